package com.dorvarex.nes.emu.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for the net-arcade battle screen (an arcade engine with its netplay, not rebuilt:
 * nothing is emulated or sent). It takes the extras its callers send, shows the ROM, the game and
 * the player, and returns on Back.
 */
public class WlanGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		TextView view = new TextView(this);
		view.setText(new File(in.getStringExtra("romPath")).getName()
				+ "\ngame " + in.getIntExtra("gameid", 0)
				+ "\nplayer " + in.getStringExtra("UID") + " (" + in.getStringExtra("BusinessCenter") + ")"
				+ "\nwatch " + in.getStringArrayListExtra("lists")
				+ "\nwin " + in.getStringExtra("p1_addr") + "=" + in.getStringExtra("p1_val")
				+ ", " + in.getStringExtra("p2_addr") + "=" + in.getStringExtra("p2_val")
				+ (in.getIntExtra("showBtn", 0) != 0 ? "\nbutton" : ""));
		setContentView(view);
	}
}
