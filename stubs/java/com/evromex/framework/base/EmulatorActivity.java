package com.evromex.framework.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorvarex.nes.emu.ui.EmuMenuActivity;
import com.dorvarex.nes.emu.utils.EmuStates;
import com.evromex.framework.ui.gamegallery.GameDescription;
import com.evromex.framework.ui.preferences.GeneralPreferenceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the NES emulator framework's game screen (the engine is not rebuilt, nothing is
 * emulated): it shows the ROM it was started with ("game", "slot"), the setting it was given
 * ("setting") and a net game's session and player slot ("sessionToken", "playerSlot"), and returns
 * on Back. MENU opens the in-game menu (EmuMenuActivity, type FC), whose choices come back as the
 * "com.dorvarex.nes.gamepopupmenu" broadcast: 3 closes the game, 11 opens the NES settings
 * (GeneralPreferenceActivity, which leads on to the key settings), 9 and 8 save the (empty) machine
 * state to the slot's file and load it back, 2 restarts.
 */
public abstract class EmulatorActivity extends Activity {
	private GameDescription game;
	private TextView view;

	private final BroadcastReceiver menuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("EmuCmd", 0);
			if (cmd == 3) {
				finish();
			} else if (cmd == 11) {
				startActivity(new Intent(EmulatorActivity.this, GeneralPreferenceActivity.class));
			} else if (cmd == 8 || cmd == 9) {
				int slot = intent.getIntExtra("EmuData", 0);
				File state = new File(EmuStates.getSlotState(EmulatorActivity.this, "FC", game.path, slot).statePath);
				if (cmd == 9) {
					try {
						FileOutputStream out = new FileOutputStream(state);
						out.write(("idle NES engine, " + game.path).getBytes("UTF-8"));
						out.close();
					} catch (IOException e) {
						return;
					}
				}
				show((cmd == 9 ? "saved to slot " : state.isFile() ? "loaded slot " : "empty slot ") + slot);
			} else if (cmd == 2) {
				show("restarted");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = (GameDescription) getIntent().getSerializableExtra("game");
		view = new TextView(this);
		show("slot " + getIntent().getIntExtra("slot", 0));
		setContentView(view);
		setResult(RESULT_OK);
		registerReceiver(menuReceiver, new IntentFilter("com.dorvarex.nes.gamepopupmenu"));
	}

	private void show(String state) {
		String setting = getIntent().getStringExtra("setting"), session = getIntent().getStringExtra("sessionToken");
		view.setText(game.name + "\n" + game.path + "\n" + state + (setting == null || setting.isEmpty() ? "" : "\n" + setting)
				+ (session == null ? "" : "\nnet game " + session + ", player " + getIntent().getIntExtra("playerSlot", 0)));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			startActivity(new Intent(this, EmuMenuActivity.class).putExtra("EmuType", "FC")
					.putExtra("RomPath", game.path).putExtra("sound", true).putExtra("speed", false));
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(menuReceiver);
		super.onDestroy();
	}
}
