package com.evromex.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evromex.framework.ui.gamegallery.GameDescription;

/**
 * Stand-in for the NES emulator framework's game screen (the engine is not rebuilt, nothing is
 * emulated): it shows the ROM it was started with ("game", "slot") and returns on Back.
 */
public abstract class EmulatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameDescription game = (GameDescription) getIntent().getSerializableExtra("game");
		TextView view = new TextView(this);
		view.setText(game.name + "\n" + game.path + "\nslot " + getIntent().getIntExtra("slot", 0));
		setContentView(view);
		setResult(RESULT_OK);
	}
}
