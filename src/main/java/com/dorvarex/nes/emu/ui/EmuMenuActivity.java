/*
 * Shows the in-game menu as a window anchored at the bottom centre. The window lets outside
 * touches through while still being told about them. onCreate reads the emulator type, ROM path
 * and sound and speed flags from the launching intent. It fills cmdMap from item view ids to
 * command numbers, wires each item present in the layout and sets icons and labels. A tap looks up
 * its command; 8 and 9 open EmuStateDialog instead of broadcasting at once, and stateListener
 * broadcasts the chosen slot later. Back, gamepad B, an outside touch and cancelling the dialog
 * all send command 25 with data 0.
 */
package com.dorvarex.nes.emu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarex.nes.emu.emuutils.R;
import com.dorvarex.nes.emu.utils.EmuSetting;
import com.dorvarex.nes.emu.utils.EmuStates;
import com.dorvarex.nes.entity.StateInfo;

/**
 * In-game popup menu. Every choice leaves as a broadcast on "com.dorvarex.nes.gamepopupmenu" carrying
 * EmuCmd, and the menu then finishes without animation.
 */
public class EmuMenuActivity extends Activity {


	/**
	 * screenshot and extrakey are set to null in setupMenuView, so they never get a listener.
	 */
	private View restart, saveState, loadState, cheat, virtualpad, sound,
			orientation, stretch, screenshot, extrakey, close, advance,
			changedisc, speedup;
	private ImageView imvScreenshot, imvSound, imvSpeedup, imvOrient;
	private TextView txtvOrient, txtvSpeedup, txtvStretch;

	/**
	 * Last command looked up from cmdMap; an id missing from the map yields 0.
	 */
	int cmdSelected = 0;
	/**
	 * Overwritten in onCreate by the "EmuType" extra; if that extra is missing this becomes null
	 * and onSelectState throws on emuType.equals.
	 */
	String emuType = "FC";
	final SparseIntArray cmdMap = new SparseIntArray();
	String romPath = "";
	/**
	 * Both flags start from the "sound" and "speed" extras; a tap flips them, but the broadcast
	 * carries only EmuCmd, not the new value.
	 */
	boolean isSoundOn = false;
	boolean isSpeedup = false;
	EmuStateDialog stateDialog;

	EmuStateDialog.onStateDialogListener stateListener = new EmuStateDialog.onStateDialogListener() {

		@Override
		public void onShowDlg() {
		}

		@Override
		public void onCancelState() {
			Intent myIntent = new Intent("com.dorvarex.nes.gamepopupmenu");
			myIntent.putExtra("EmuCmd", 25);
			myIntent.putExtra("EmuData", 0);
			sendBroadcast(myIntent);
			EmuMenuActivity.this.finish();
			overridePendingTransition(0, 0);
		}

		@Override
		public void onSelectState(boolean save, int id, String name) {
			StateInfo stateinfo = EmuStates.getSlotState(EmuMenuActivity.this, emuType,
					romPath, id);
			if (stateinfo != null) {
				Intent myIntent = new Intent("com.dorvarex.nes.gamepopupmenu");
				// 9 means save and 8 means load, matching the ids given to ll_save_game and
				// ll_load_game in initCmdMap.
				if (save)
					myIntent.putExtra("EmuCmd", 9);
				else
					myIntent.putExtra("EmuCmd", 8);
				// PSP sends the slot number when saving but the state file path when loading. The
				// listed types always send the slot, and any other type always sends the path. For
				// example, loading on GBA sends stateinfo.slot.
				if (emuType.equals("PSP")) {
					if (save)
						myIntent.putExtra("EmuData", stateinfo.slot);
					else
						myIntent.putExtra("EmuData", stateinfo.statePath);
				} else if (emuType.equals("FC") || emuType.equals("SFC")
						|| emuType.equals("GBC") || emuType.equals("GBA")
						|| emuType.equals("MD") || emuType.equals("NGP")
						|| emuType.equals("PCE") || emuType.equals("PS"))
					myIntent.putExtra("EmuData", stateinfo.slot);
				else
					myIntent.putExtra("EmuData", stateinfo.statePath);
				sendBroadcast(myIntent);
				EmuMenuActivity.this.finish();
				overridePendingTransition(0, 0);
			}
		}
		
	};
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent myIntent = new Intent("com.dorvarex.nes.gamepopupmenu");
			int id = view.getId();
			// A tapped view whose id is not in cmdMap broadcasts command 0 and still closes the
			// menu.
			cmdSelected = cmdMap.get(id, 0);
			if (cmdSelected == 8) {
				stateDialog.showStateDlg(false, emuType, romPath);
			} else if (cmdSelected == 9) {
				stateDialog.showStateDlg(true, emuType, romPath);
			} else {
				// 15 falls through to the plain broadcast with no local change.
				if (cmdSelected == 14) {
					isSoundOn = !isSoundOn;
				} else if (cmdSelected == 15) {
				} else if (cmdSelected == 18) {
					isSpeedup = !isSpeedup;
				}
				myIntent.putExtra("EmuCmd", cmdSelected);
				sendBroadcast(myIntent);
				EmuMenuActivity.this.finish();
				overridePendingTransition(0, 0);
				// Close game kills the whole process right after broadcasting and finishing, so no
				// later lifecycle callbacks of this activity run.
				if (cmdSelected == 3) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		EmuSetting.setLanguage(EmuMenuActivity.this);
		// Outside touches pass to the windows behind, and with WATCH_OUTSIDE_TOUCH this activity
		// still receives them as ACTION_OUTSIDE in onTouchEvent.
		this.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		initCmdMap();
		setContentView(R.layout.fc_popwind);

		Intent intent = getIntent();
		emuType = intent.getStringExtra("EmuType");
		romPath = intent.getStringExtra("RomPath");
		isSoundOn = intent.getBooleanExtra("sound", false);
		isSpeedup = intent.getBooleanExtra("speed", false);
		 Log.e("myf", "EmuMenuActivity onCreate:"+emuType+","+romPath);
		// setupMenuView must run before updateMenuState, which reads the image and text views it
		// looks up.
		setupMenuView(emuType);
		updateMenuState();
		stateDialog = new EmuStateDialog(this, emuType, romPath,
				stateListener);

		Window dialogWindow = getWindow();
		// The attributes are read and set back unchanged; only the gravity set above differs.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Keys are item view ids; the values are the EmuCmd numbers broadcast, e.g. ll_close_game maps
	 * to 3.
	 */
	private void initCmdMap() {
		cmdMap.put(R.id.ll_restart, 2);
		cmdMap.put(R.id.ll_save_game, 9);
		cmdMap.put(R.id.ll_load_game, 8);
		cmdMap.put(R.id.ll_set_sound_state, 14);
		cmdMap.put(R.id.ll_set_orientation, 15);
		cmdMap.put(R.id.ll_set_display, 5);
		cmdMap.put(R.id.ll_virtualpad, 20);
		cmdMap.put(R.id.ll_cheat, 17);
		cmdMap.put(R.id.ll_advance, 11);
		cmdMap.put(R.id.ll_close_game, 3);
		cmdMap.put(R.id.ll_change_disc, 16);
		cmdMap.put(R.id.ll_speedup, 18);
	}

	/**
	 * findViewById returns null for ids absent from the layout, and setListenerIfExists skips
	 * those.
	 */
	void setupMenuView(String emuType) {
		getWindow().setBackgroundDrawableResource(R.drawable.game_popwnd_bg);
		restart = findViewById(R.id.ll_restart);
		saveState = findViewById(R.id.ll_save_game);
		loadState = findViewById(R.id.ll_load_game);
		sound = findViewById(R.id.ll_set_sound_state);
		orientation = findViewById(R.id.ll_set_orientation);
		stretch = findViewById(R.id.ll_set_display);
		screenshot = null;
		extrakey = null;
		virtualpad = findViewById(R.id.ll_virtualpad);
		cheat = findViewById(R.id.ll_cheat);
		advance = findViewById(R.id.ll_advance);
		close = findViewById(R.id.ll_close_game);
		changedisc = findViewById(R.id.ll_change_disc);
		speedup = findViewById(R.id.ll_speedup);


		imvOrient = (ImageView) findViewById(R.id.iv_set_orient);
		imvSound = (ImageView) findViewById(R.id.iv_set_sound_state);
		imvSpeedup = (ImageView) findViewById(R.id.iv_speedup);
		imvScreenshot = null;

		txtvOrient = (TextView) findViewById(R.id.tv_set_orient);
		txtvSpeedup = (TextView) findViewById(R.id.tv_speedup);
		txtvStretch = (TextView) findViewById(R.id.tv_stretch);


		setListenerIfExists(restart);
		setListenerIfExists(saveState);
		setListenerIfExists(loadState);
		setListenerIfExists(sound);
		setListenerIfExists(orientation);
		setListenerIfExists(stretch);
		setListenerIfExists(screenshot);
		setListenerIfExists(extrakey);
		setListenerIfExists(virtualpad);
		setListenerIfExists(cheat);
		setListenerIfExists(advance);
		setListenerIfExists(close);
		setListenerIfExists(changedisc);
		setListenerIfExists(speedup);


	}

	private void setListenerIfExists(View v) {
		if (v != null) {
			v.setBackgroundResource(R.drawable.slt_layout_focus);
			v.setOnClickListener(itemsOnClick);
			v.setFocusable(true);
			v.setClickable(true);
		}
	}

	/**
	 * Compares raw display size, so a 1920x1080 display counts as landscape and an equal width and
	 * height does not.
	 */
	private boolean isLandscape() {
		return (getWindowManager().getDefaultDisplay().getWidth() > getWindowManager()
				.getDefaultDisplay().getHeight());
	}

	/**
	 * Speed and orientation show the action a tap will take: with speedup on, the normal-speed
	 * icon and label appear, and in landscape the portrait ones appear. The sound icon shows the
	 * current state instead.
	 */
	private void updateMenuState() {
		if(imvSound != null) {
			if (isSoundOn) {
				imvSound.setImageResource(R.drawable.slt_game_soundon);
			} else {
				imvSound.setImageResource(R.drawable.slt_game_soundoff);
			}
		}

		if(imvSpeedup != null) {
			if (isSpeedup) {
				imvSpeedup.setImageResource(R.drawable.slt_game_speednormal);
			} else {
				imvSpeedup.setImageResource(R.drawable.slt_game_speedup);
			}
		}

		if(imvOrient != null) {
			if (isLandscape()) {
				imvOrient.setImageResource(R.drawable.slt_game_portrait);
				// txtvOrient is used without a null check, so the layout must hold tv_set_orient
				// whenever it holds iv_set_orient.
				txtvOrient.setText(R.string.gamePortrait);
			} else {
				imvOrient.setImageResource(R.drawable.slt_game_landscape);
				txtvOrient.setText(R.string.gameLandscape);
			}
		}

		if (imvScreenshot != null) {
			if (isLandscape())
				imvScreenshot
						.setImageResource(R.drawable.slt_game_screenshot);
			else
				imvScreenshot
						.setImageResource(R.drawable.slt_game_screenshot_port);
		}

		if (txtvSpeedup != null) {
			if (isSpeedup) {
				txtvSpeedup.setText(getText(R.string.gameNormalSpeed));
			} else {
				txtvSpeedup.setText(getText(R.string.gamespeedup));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Every other key goes to the default handling; back and gamepad B act like cancelling the
		// state dialog.
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_BUTTON_B){
			result = super.onKeyDown(keyCode, event);
		}else{
			Intent myIntent = new Intent("com.dorvarex.nes.gamepopupmenu");
			myIntent.putExtra("EmuCmd", 25);
			myIntent.putExtra("EmuData", 0);
			sendBroadcast(myIntent);
			EmuMenuActivity.this.finish();
			overridePendingTransition(0, 0);
			result = true;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// Arrives only because FLAG_WATCH_OUTSIDE_TOUCH was set in onCreate.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			Intent myIntent = new Intent("com.dorvarex.nes.gamepopupmenu");
			myIntent.putExtra("EmuCmd", 25);
			myIntent.putExtra("EmuData", 0);
			sendBroadcast(myIntent);
			EmuMenuActivity.this.finish();
			overridePendingTransition(0, 0);
			result = true;
		} else {
			result = super.onTouchEvent(event);
		}

		return result;
	}

}
