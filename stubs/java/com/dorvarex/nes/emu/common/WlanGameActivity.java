package com.dorvarex.nes.emu.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorvarex.nes.emu.ui.EmuMenuActivity;
import com.dorvarex.nes.emu.ui.GamePopupMenuSrv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the net-arcade battle screen (an arcade engine with its netplay, not rebuilt:
 * nothing is emulated or sent). It takes the extras its callers send, shows the ROM, the game and
 * the player, and returns on Back. It binds the in-game menu service (GamePopupMenuSrv) and tells
 * it the game; MENU asks it for the menu, and when the service answers (command 25, 1) it opens
 * EmuMenuActivity (type ARCADE). The choices come back as the "com.dorvarex.nes.gamepopupmenu"
 * broadcast: 3 closes the game, 9 and 8 save the (empty) machine state to the state path and load
 * it back.
 */
public class WlanGameActivity extends Activity {
	private String romPath;
	private TextView view;
	private Messenger menu;

	private final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service == null) {
				return;
			}
			menu = new Messenger(service);
			Bundle info = new Bundle();
			info.putString("EmuType", "ARCADE");
			info.putString("RomPath", romPath);
			send(GamePopupMenuSrv.MSG_GAME_INFO, info);
			Bundle config = new Bundle();
			config.putBoolean("SoundOn", true);
			config.putBoolean("SpeedUp", false);
			send(GamePopupMenuSrv.MSG_GAME_CONFIG, config);
		}

		public void onServiceDisconnected(ComponentName name) {
			menu = null;
		}
	};

	private final BroadcastReceiver menuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("EmuCmd", 0);
			if (cmd == 25 && intent.getIntExtra("EmuData", 0) == 1) {
				startActivity(new Intent(WlanGameActivity.this, EmuMenuActivity.class).putExtra("EmuType", "ARCADE")
						.putExtra("RomPath", romPath).putExtra("sound", true).putExtra("speed", false));
			} else if (cmd == 3) {
				finish();
			} else if (cmd == 8 || cmd == 9) {
				File state = new File(intent.getStringExtra("EmuData"));
				if (cmd == 9) {
					try {
						state.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(state);
						out.write(("idle arcade engine, " + romPath).getBytes("UTF-8"));
						out.close();
					} catch (IOException e) {
						return;
					}
				}
				view.append((cmd == 9 ? "\nsaved " : state.isFile() ? "\nloaded " : "\nno state ") + state.getName());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		romPath = in.getStringExtra("romPath");
		view = new TextView(this);
		view.setText(new File(romPath).getName()
				+ "\ngame " + in.getIntExtra("gameid", 0)
				+ "\nplayer " + in.getStringExtra("UID") + " (" + in.getStringExtra("BusinessCenter") + ")"
				+ "\nwatch " + in.getStringArrayListExtra("lists")
				+ "\nwin " + in.getStringExtra("p1_addr") + "=" + in.getStringExtra("p1_val")
				+ ", " + in.getStringExtra("p2_addr") + "=" + in.getStringExtra("p2_val")
				+ (in.getIntExtra("showBtn", 0) != 0 ? "\nbutton" : ""));
		setContentView(view);
		registerReceiver(menuReceiver, new IntentFilter(GamePopupMenuSrv.ACTION_NAME));
		bindService(new Intent(this, GamePopupMenuSrv.class), connection, BIND_AUTO_CREATE);
	}

	private void send(int what, Bundle data) {
		if (menu != null) {
			Message msg = Message.obtain(null, what);
			msg.setData(data);
			try {
				menu.send(msg);
			} catch (RemoteException e) {
				menu = null;
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			send(GamePopupMenuSrv.MSG_SHOW_MENU, null);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		unregisterReceiver(menuReceiver);
		super.onDestroy();
	}
}
