package com.dorvarex.nes.emulator.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * The wait shown while the room server logs the player in.
 */
public class LoginDialog extends Dialog {
	LoginDialog(Activity activity) {
		super(activity);
		setContentView(new ProgressBar(activity));
	}

	public static LoginDialog create(Activity activity) {
		return new LoginDialog(activity);
	}
}
