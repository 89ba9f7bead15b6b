/*
 * Shows an alert dialog with the exit-procedure message. Its positive button calls finish() on the
 * screen that was passed in, and its negative button has no listener, so it only closes the
 * dialog.
 */
package com.dorvarex.framework.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorvarex.nes.emulator.R;

/**
 * Screen-level helpers: the quit dialog, whose Exit closes the screen.
 */
public class SystemHelper {
	public static void showQuitDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage(R.string.exit_procedure)
				.setPositiveButton(R.string.exit_emulator, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton(R.string.continue_game, null).show();
	}
}
