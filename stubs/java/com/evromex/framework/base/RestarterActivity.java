package com.evromex.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the NES emulator framework's restarter: it opens the app's start screen afresh.
 */
public class RestarterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (start != null) {
			start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(start);
		}
		finish();
	}
}
