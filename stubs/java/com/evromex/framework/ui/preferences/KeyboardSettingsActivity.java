package com.evromex.framework.ui.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the NES emulator framework's keyboard-profile editor (part of the engine, not
 * rebuilt): it shows the profile it was opened for ("EXTRA_PROFILE_NAME") and returns on Back
 * without creating one.
 */
public class KeyboardSettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(getIntent().getStringExtra("EXTRA_PROFILE_NAME"));
		setContentView(view);
	}
}
