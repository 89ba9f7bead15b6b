/*
 * Hosts the emulator's GL view and turns Android key, generic motion and trackball events, plus
 * events from the AliSdkUtils listener, into per-player controller state in GL2JNIView's static
 * arrays, pushing each change to native code with pushInput. onCreate builds each player's key map
 * from saved preferences and the connected InputDevices, then creates the view, popups, optional
 * mic and VMU. handle_key treats every map as a flat run of key-code and button-bit pairs, and a
 * press clears the button bit in kcode_raw while a release sets it. Select plus start, and back or
 * menu on some paths, open EmuMenuDlg, whose EmuCmd result drives reset, exit, widescreen and
 * settings. onPause and onResume pause and resume the view, MOGA input, the native side and, on
 * Ali devices, the listener together.
 */
package com.veltavo.emulator;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veltavo.config.Config;
import com.veltavo.emu.FpsPopup;
import com.veltavo.emu.GL2JNIView;
import com.veltavo.emu.JNIdc;
import com.veltavo.emu.OnScreenTextMenu;
import com.veltavo.input.Gamepad;
import com.veltavo.input.HeadsetPlugReceiver;
import com.veltavo.input.MOGAInput;
import com.veltavo.input.SipEmulator;
import com.dorvarex.nes.emu.ui.EmuMenuDlg;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.input.ControllerWindow;
import com.dorvarex.nes.tvbox.check.DeviceListenerBase;
import com.dorvarex.nes.tvbox.check.DeviceUtils;
import com.yunos.tv.exdeviceservice.keyboard.CombKeyEvent;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;
import com.yunos.tv.exdeviceservice.motion.JMotionEvent;

import tv.ouya.console.api.c;

@TargetApi(12)
public class GL2JNIActivity extends Activity {

	/**
	 * Listener for the Ali device SDK, created in onCreate only when isAliDev is true; it routes
	 * SDK key and motion events into the same controller state the activity's own handlers use.
	 */
	class AliSdkUtils extends DeviceListenerBase {

		public AliSdkUtils(Context context) {
			super(context);

			// These are the outer activity's start and select latches, so a new listener starts
			// with no half-finished menu combination.
			isStartDown = false;
			isSelectDown = false;
		}

		@Override
		public void processCombKey(CombKeyEvent event) {

		}

		/**
		 * Events arrive in batches: each index of the event data is one key with its own action. A
		 * device with no slot (-1) is ignored entirely.
		 */
		@Override
		public void processDKey(DKeyEvent keyEvent) {
			Integer playerNum = DeviceUtils.findDeviceSlot(keyEvent);
			if (playerNum == -1) {
				return;
			}
			for (int i = 0; i < keyEvent.getEventData().mSize; i++) {
				int keyCode = keyEvent.getEventData().mKeyCodes[i];
				int action = keyEvent.getEventData().mActions[i];
				// Passing false uses Gamepad.map rather than the virtual-joystick map; once the
				// combination opens the menu, the rest of the batch is dropped.
				if (isToShowMenuTv(playerNum, keyCode, action, false)) {
					return;
				}
				KeyEvent event = new KeyEvent(action, keyCode);
				if (action == KeyEvent.ACTION_DOWN) {
					onAliKeyDown(keyCode, event, playerNum);
				} else if (action == KeyEvent.ACTION_UP) {
					onAliKeyUp(keyCode, event, playerNum);
				}
			}
		}

		@Override
		public void processJMotion(JMotionEvent motionEvent) {
			// Nothing is read below API 9, matching the SDK check in onGenericMotionEvent.
			if (Build.VERSION.SDK_INT < 9) {
				return;
			}
			Integer playerNum = Integer.valueOf(0);
			playerNum = DeviceUtils.findDeviceSlot(motionEvent);
			if (playerNum==null||playerNum == -1) {
				return;
			}
			// Compat-mode players get their analog input from key mappings, so their axes are
			// skipped, but pushInput still runs for every slotted event.
			if (!pad.compat[playerNum]) {
				JMotionEvent.JMotionData data = motionEvent.getEventData();
				float f31 = data.getValue(4);
				float f13 = data.getValue(5);

				float f11 = data.getValue(0);
				float f12 = data.getValue(1);
				float f21 = data.getValue(2);
				float f22 = data.getValue(3);
				// Values 0 and 1 form the left stick and 4 and 5 the triggers; a stick at 1.0
				// gives 126 and a trigger at 1.0 gives 255, the same scaling as
				// onGenericMotionEvent.
				GL2JNIView.jx[playerNum] = (int) (f11 * 126);
				GL2JNIView.jy[playerNum] = (int) (f12 * 126);

				GL2JNIView.lt[playerNum] = (int) (f31 * 255);
				GL2JNIView.rt[playerNum] = (int) (f13 * 255);
			}
			GL2JNIView.pushInput();
		}
	}

	public static byte[] syms;

	public GL2JNIView mView;
	// used for handling MOGA controllers
	MOGAInput moga = new MOGAInput();
	private SharedPreferences prefs;
	private Config config;
	boolean isSelectDown = false;
	boolean isStartDown = false;
	OnScreenTextMenu menu;

	public boolean isAliDev;

	private AliSdkUtils aliSdk;

	boolean controllConnected = false;

	// gamepad state and key maps
	public Gamepad pad = new Gamepad();

	// main popup menu
	public OnScreenTextMenu.MainPopup popUp;

	// VMU popup
	OnScreenTextMenu.VmuPopup vmuPop;

	// fps display
	FpsPopup fpsPop;

	/**
	 * Set in onCreate so other classes can reach the running activity; it stays null until then.
	 */
	public static GL2JNIActivity self = null;
	ControllerWindow controllerWindow;
	private HeadsetPlugReceiver headsetReceiver;
	private SipEmulator sipEmu;
	private boolean restoreKeymap;
	/**
	 * Path of the ROM to run, taken from the launch intent; it is also passed to EmuMenuDlg as
	 * RomPath and stays null when the intent is not LAUNCH_ROM.
	 */
	String fileName = null;

	
	
	/**
	 * Runs at the start of every key-down and generic motion event, so the keymap rebuild that
	 * onCreate flags happens lazily on the first input, and only once because the flag is cleared
	 * at the end.
	 */
	void checkRestoreKeymap() {
		if(restoreKeymap){
			EmuKeyUtils.autoSetfixedModel(this);
			String id = Gamepad.portId[0];
			// Even indices of a map row hold key codes, so index 0 is A, 2 is B and so on up to 22
			// for R; only these key codes are written to preferences, under the button name plus
			// player 0's port id.
			Gamepad.map = EmuKeyUtils.loadKeytoDC(this, false);
			SharedPreferences p = PreferenceManager
					.getDefaultSharedPreferences(this);
			// commit each mapped key
			p.edit().putInt("a_button" + id, Gamepad.map[0][0])
					.commit();
			p.edit().putInt("b_button" + id, Gamepad.map[0][2])
					.commit();
			p.edit().putInt("x_button" + id, Gamepad.map[0][4])
					.commit();
			p.edit().putInt("y_button" + id, Gamepad.map[0][6])
					.commit();
			p.edit().putInt("dpad_up" + id, Gamepad.map[0][8]).commit();
			p.edit().putInt("dpad_down" + id, Gamepad.map[0][10])
					.commit();
			p.edit().putInt("dpad_left" + id, Gamepad.map[0][12])
					.commit();
			p.edit().putInt("dpad_right" + id, Gamepad.map[0][14])
					.commit();
			p.edit().putInt("start_button" + id, Gamepad.map[0][16])
					.commit();
			p.edit().putInt("select_button" + id, Gamepad.map[0][18])
					.commit();
			p.edit().putInt("l_button" + id, Gamepad.map[0][20])
					.commit();
			p.edit().putInt("r_button" + id, Gamepad.map[0][22])
					.commit();
			restoreKeymap = false;
		}
	}
	/**
	 * Fills all four player slots with the same layout, building a new array on each pass so
	 * players never share one array. The select entry (BUTTON_9) carries button bit 0, so
	 * handle_key reports it handled but leaves kcode_raw unchanged, while isToShowMenuTv still
	 * reads index 18 as select.
	 */
	void loadXiaojiVirtualJoystickKeymap() {
		for (int i = 0; i < 4; i++) {
			Gamepad.mapXiaojiVirtualJoystick[i] = new int[] {
					KeyEvent.KEYCODE_BUTTON_3, EmuKeyUtils.keyDC_CONT_A, KeyEvent.KEYCODE_BUTTON_2, EmuKeyUtils.keyDC_CONT_B,
					KeyEvent.KEYCODE_BUTTON_4, EmuKeyUtils.keyDC_CONT_X, KeyEvent.KEYCODE_BUTTON_1, EmuKeyUtils.keyDC_CONT_Y, KeyEvent.KEYCODE_DPAD_UP,
					EmuKeyUtils.keyDC_CONT_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN, EmuKeyUtils.keyDC_CONT_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, EmuKeyUtils.keyDC_CONT_DPAD_LEFT,
					KeyEvent.KEYCODE_DPAD_RIGHT, EmuKeyUtils.keyDC_CONT_DPAD_RIGHT, KeyEvent.KEYCODE_BUTTON_10, EmuKeyUtils.keyDC_CONT_START, KeyEvent.KEYCODE_BUTTON_9, 0,
					KeyEvent.KEYCODE_BUTTON_5, EmuKeyUtils.keyDC_CONT_L1, KeyEvent.KEYCODE_BUTTON_6, EmuKeyUtils.keyDC_CONT_R1 };
		}
	}

	/**
	 * Same preference writes as checkRestoreKeymap, but the map comes from DeviceUtils and runs
	 * unconditionally at startup on Ali devices.
	 */
	void LoadKey4Ali() {
		String id = Gamepad.portId[0];
		Gamepad.map = DeviceUtils.loadKeytoDC(this, false);
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(this);
		p.edit().putInt("a_button" + id, Gamepad.map[0][0]).commit();
		p.edit().putInt("b_button" + id, Gamepad.map[0][2]).commit();
		p.edit().putInt("x_button" + id, Gamepad.map[0][4]).commit();
		p.edit().putInt("y_button" + id, Gamepad.map[0][6]).commit();
		p.edit().putInt("dpad_up" + id, Gamepad.map[0][8]).commit();
		p.edit().putInt("dpad_down" + id, Gamepad.map[0][10]).commit();
		p.edit().putInt("dpad_left" + id, Gamepad.map[0][12]).commit();
		p.edit().putInt("dpad_right" + id, Gamepad.map[0][14]).commit();
		p.edit().putInt("start_button" + id, Gamepad.map[0][16]).commit();
		p.edit().putInt("select_button" + id, Gamepad.map[0][18])
				.commit();
		p.edit().putInt("l_button" + id, Gamepad.map[0][20]).commit();
		p.edit().putInt("r_button" + id, Gamepad.map[0][22]).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, which happens later
		// through setContentView(mView).
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		self = this;
		restoreKeymap = false;
		// initialize preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// A missing render_type counts as 2, so hardware acceleration is on unless another
		// renderer was saved.
		if (prefs.getInt("render_type", 2) == 2)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		config = new Config(this);
		config.getConfigurationPrefs();
		// preinitialize tabs
		menu = new OnScreenTextMenu(this, prefs);
		
		// Only its presence matters below: a non-null keymap extra makes the player keymap be
		// rebuilt by checkRestoreKeymap instead of loaded from compat preferences.
		final int []  intentKeymap=getIntent().getIntArrayExtra("keymap");
		
		loadXiaojiVirtualJoystickKeymap();
		pad.isXperiaPlay = pad.IsXperiaPlay();
		pad.isOuyaOrTV = pad.IsOuyaOrTV(this);
		super.onCreate(savedInstanceState);
		c.a(this);
		// map saved device descriptors to player numbers
		pad.deviceDescriptor_PlayerNum.put(prefs.getString(
				"device_descriptor_player_1", null), 0);
		// Players without a saved descriptor insert a null key, and since put replaces, every
		// missing one collapses to a single null entry that is removed next.
		pad.deviceDescriptor_PlayerNum.put(prefs.getString(
				"device_descriptor_player_2", null), 1);
		pad.deviceDescriptor_PlayerNum.put(prefs.getString(
				"device_descriptor_player_3", null), 2);
		pad.deviceDescriptor_PlayerNum.put(prefs.getString(
				"device_descriptor_player_4", null), 3);
		// get rid of any null <key, value> pairs
		pad.deviceDescriptor_PlayerNum.remove(null);
		
		//create and preload mogaInput and preference keystubs
		moga.onCreate(this, pad);
		isAliDev = DeviceUtils.isAliDevice();
		if (isAliDev == true) {
			Log.d("Ali key Event", "isAliDev");
			aliSdk = new AliSdkUtils(this);
			LoadKey4Ali();
		}
		// Below API 9 InputDevice cannot be queried, so only compat-mode players get maps, through
		// runCompatibilityMode.
		if (Build.VERSION.SDK_INT >= 9) {
			// initialize all controllers
			boolean[] buf = new boolean[] { true, true, true };
			JNIdc.initControllers(buf);
			// query for all InputDevice IDs
			int[] deviceIds = InputDevice.getDeviceIds();
			// First pass records each device's identity: the descriptor on API 16 and up,
			// otherwise the device name, so saved descriptors must have been stored in the same
			// form.
			for (int deviceId : deviceIds) {
				// extract device descriptor and device name for ID
				String deviceDescriptor = null;
				if (Build.VERSION.SDK_INT >= 16) {
					deviceDescriptor = InputDevice.getDevice(deviceId)
							.getDescriptor();
				} else {
					deviceDescriptor = InputDevice.getDevice(deviceId)
							.getName();
				}
				Log.d("reidc", "InputDevice ID: " + deviceId);
				Log.d("reidc",
						"InputDevice Name: "
								+ InputDevice.getDevice(deviceId).getName());
				Log.d("reidc", "InputDevice Descriptor: " + deviceDescriptor);
				// save deviceId to descriptor
				pad.deviceId_deviceDescriptor.put(deviceId, deviceDescriptor);
			}
			// Second pass matches each connected device to a saved player; devices no player was
			// assigned are skipped.
			for (int deviceId : deviceIds) {
				Integer playerNum = pad.deviceDescriptor_PlayerNum
						.get(pad.deviceId_deviceDescriptor.get(deviceId));
				if ((playerNum == null))
					continue;
				String port = Gamepad.portId[playerNum];
				pad.custom[playerNum] = prefs.getBoolean(
						"modified_key_layout" + port, false);
				pad.compat[playerNum] = prefs.getBoolean(
						"controller_compat" + port, false);
				// A separate joystick is honoured only for custom or compat layouts; plain default
				// layouts always use the left stick as the stick.
				if((!pad.custom[playerNum])&&(!pad.compat[playerNum]))
					pad.joystick[playerNum]=false;
				else 
				pad.joystick[playerNum] = prefs
						.getBoolean("separate_joystick" + port, false);
				// Map priority is compat, then custom, then a default chosen by device name; an
				// unmatched name falls back to the OUYA layout unless a MOGA is active for that
				// player, in which case the map is left as is.
				if (pad.compat[playerNum]) {
					if(intentKeymap!=null){
						restoreKeymap = true;
					}else{
						getCompatibilityMap(playerNum, port);
					}
				} else if (pad.custom[playerNum]) {
					Gamepad.map[playerNum] = pad.setModifiedKeys(port, playerNum, prefs);
				} else {
					if (InputDevice.getDevice(deviceId).getName()
							.equals("Sony PLAYSTATION(R)3 Controller")) {
						Gamepad.map[playerNum] = pad.getConsoleController();
					} else if (InputDevice.getDevice(deviceId).getName()
							.equals("Microsoft X-Box 360 pad")) {
						Gamepad.map[playerNum] = pad.getConsoleController();
					} else if (InputDevice.getDevice(deviceId).getName()
							.contains("NVIDIA Corporation NVIDIA Controller")) {
						Gamepad.map[playerNum] = pad.getConsoleController();
					} else if (InputDevice.getDevice(deviceId).getName()
							.contains("keypad-zeus")) {
						Gamepad.map[playerNum] = pad.getXPlayController();
					}  else if (!pad.isActiveMoga[playerNum]) {
						Gamepad.map[playerNum] = pad.getOUYAController();
					}
				}
				initJoyStickLayout(playerNum);
			}
			// With no input devices at all, compat-mode players still get their maps.
			if (deviceIds.length == 0) {
				runCompatibilityMode();
			}
		} else {
			runCompatibilityMode();
		}
		// A missing player-0 map also forces the rebuild, so the first input event always finds a
		// map for player 0.
		if(intentKeymap!=null||Gamepad.map[0]==null){
			restoreKeymap = true;
		}
		config.loadConfigurationPrefs();

		Intent intent = getIntent();
		
		// Only this action carries a ROM; the data URI is decoded before being passed on, so
		// percent-escapes in the path become plain characters.
		if (intent.getAction().equals("com.reciast.LAUNCH_ROM")) {
			fileName = Uri.decode(intent.getData().toString()); 

		}
		mView = new GL2JNIView(getApplication(),
				config, fileName, false, prefs.getInt("depth_render", 24),
				0, false);
		setContentView(mView);
		controllerWindow = new ControllerWindow();
		controllerWindow.attach(this);

		if (prefs.getBoolean("mic_plugged_in", false)) {
			sipEmu = new SipEmulator();
			sipEmu.startRecording();
			JNIdc.setupMic(sipEmu);
		}
		popUp = menu.new MainPopup(this);
		vmuPop = menu.new VmuPopup(this);

		// restore the floating VMU if it was floating before
		if (prefs.getBoolean("vmu_floating", false)) {
			// toggleVmu flips the saved flag, so it is cleared here first and the posted toggle
			// sets it back to true while moving the VMU into its floating popup; posting waits
			// until the view can anchor a popup.
			prefs.edit().putBoolean("vmu_floating", false)
					.commit();
			mView.post(new Runnable() {
				public void run() {
					toggleVmu();
				}
			});
		}
		// Called whether or not the VMU floats, so native code always has the VMU view.
		JNIdc.setupVmu(menu.getVmu());

		if (prefs.getBoolean("show_fps", false)) {
			fpsPop = new FpsPopup(menu, this);
			mView.setFpsDisplay(fpsPop);
			mView.post(new Runnable() {
				public void run() {
					displayFPS();
				}

			});
		}
		JNIdc.widescreen(1);
	}

	/**
	 * With no separate joystick, zeroing both the current and previous stick values makes the
	 * first motion event start from a resting stick.
	 */
	private void initJoyStickLayout(int playerNum) {
		if (pad.joystick[playerNum] == false) {
			pad.globalLS_X[playerNum] = pad.previousLS_X[playerNum] = 0;
			pad.globalLS_Y[playerNum] = pad.previousLS_Y[playerNum] = 0;
		}
	}

	/**
	 * Visits all four ports but only acts on those whose compat flag was set earlier in onCreate.
	 */
	private void runCompatibilityMode() {
		for (int i = 0; i < 4; i++) {
			if (pad.compat[i]) {
				String port = Gamepad.portId[i];
				pad.joystick[i] = prefs.getBoolean(
						"separate_joystick" + port, false);
				getCompatibilityMap(i, port);
				initJoyStickLayout(i);
			}
		}
	}

	/**
	 * A saved controller value of -1 means none was chosen; the player's map is then left as it
	 * was.
	 */
	private void getCompatibilityMap(int whichPad, String port) {
		pad.name[whichPad] = prefs.getInt("controller" + port, -1);
		if (pad.name[whichPad] != -1) {
			Gamepad.map[whichPad] = pad.setModifiedKeys(port, whichPad, prefs);
		}
	}

	/**
	 * Same as the two-argument form but hands an explicit keymap to setModifiedKeys.
	 */
	private void getCompatibilityMap(int whichPad, String port,int []keymap) {
		pad.name[whichPad] = prefs.getInt("controller" + port, -1);
		if (pad.name[whichPad] != -1) {
			Gamepad.map[whichPad] = pad.setModifiedKeys(port, whichPad, prefs,keymap);
		}
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		boolean result = false;
		boolean isVirtualJoystick = EmuKeyUtils.isVirtualJoyStickEvent(event);
		if (Build.VERSION.SDK_INT >= 9) {
			// An unknown device (-1) is saved as player 0 when player 0 has no saved device, then
			// looked up again; if player 0 already has one, the event is ignored.
			Integer player = EmuKeyUtils.deviceMarktoPlayer(event);
			if (player == -1) {
				if (!EmuKeyUtils.isPlayerDeviceSaved(0, event.getDevice())) {
					EmuKeyUtils.saveInputDevice(this, event, 0);
					player = EmuKeyUtils.deviceMarktoPlayer(event);
				}
			}
			checkRestoreKeymap();
			if ((player != null) && (player != -1)) {
				if ((!pad.compat[player])
						&& (event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
					float LS_X = event.getAxisValue(MotionEvent.AXIS_X);
					float LS_Y = event.getAxisValue(MotionEvent.AXIS_Y);
					float RS_X = event.getAxisValue(MotionEvent.AXIS_Z);
					float RS_Y = event.getAxisValue(MotionEvent.AXIS_RZ);
					float LT = event.getAxisValue(MotionEvent.AXIS_LTRIGGER);
					float RT = event.getAxisValue(MotionEvent.AXIS_RTRIGGER);
					// Previous and current left-stick values are tracked only without a separate
					// joystick; the return value below compares them.
					if ((pad.joystick[player] == false)) {
						pad.previousLS_X[player] = pad.globalLS_X[player];
						pad.previousLS_Y[player] = pad.globalLS_Y[player];
						pad.globalLS_X[player] = LS_X;
						pad.globalLS_Y[player] = LS_Y;
					}
					// Axes in -1..1 scale to -126..126 and triggers in 0..1 to 0..255; for example
					// LS_X 0.5 gives jx 63.
					GL2JNIView.jx[player] = (int) (LS_X * 126);
					GL2JNIView.jy[player] = (int) (LS_Y * 126);

					GL2JNIView.lt[player] = (int) (255 * LT);
					GL2JNIView.rt[player] = (int) (255 * RT);
					// either use the right stick as buttons or feed it into
					// the triggers
					if (prefs.getBoolean("right_buttons", true)) {
						// The right stick's vertical axis acts as a pair of keys beyond ±0.5.
						// wasKeyStick makes the return toward centre release both keys once; for
						// example RS_Y 0.8 presses, 0.2 releases and clears the flag, and later
						// centred events send nothing.
						if (RS_Y > 0.5) {
							handle_key(player, Gamepad.map[player][0], true,
									isVirtualJoystick, false);
							pad.wasKeyStick[player] = true;
						} else if (RS_Y < -0.5) {
							handle_key(player, Gamepad.map[player][1], true,
									isVirtualJoystick, false);
							pad.wasKeyStick[player] = true;
						} else if (pad.wasKeyStick[player]) {
							handle_key(player, Gamepad.map[player][0], false,
									isVirtualJoystick, false);
							handle_key(player, Gamepad.map[player][1], false,
									isVirtualJoystick, false);
							pad.wasKeyStick[player] = false;
						}
					} else {
						// Otherwise the stick drives a trigger: RS_Y 0.8 sets rt to 204 and RS_Y
						// -0.6 sets lt to 153, with the other trigger keeping its axis value.
						if (RS_Y > 0.5) {
							GL2JNIView.rt[player] = (int) (RS_Y * 255);
							GL2JNIView.lt[player] = (int) (255 * LT);
						} else if (RS_Y < -0.5) {
							GL2JNIView.rt[player] = (int) (255 * RT);
							GL2JNIView.lt[player] = (int) (-RS_Y * 255);
						} else {
							GL2JNIView.lt[player] = (int) (255 * LT);
							GL2JNIView.rt[player] = (int) (255 * RT);
						}
					}
				}
				GL2JNIView.pushInput();
				// The event counts as handled only with a separate joystick or when the left stick
				// moved, and even then a previous position of exactly (0,0) reports false.
				if ((pad.joystick[player] == true)
						|| (pad.globalLS_X[player] != pad.previousLS_X[player])
						|| (pad.globalLS_Y[player] != pad.previousLS_Y[player])) {
					// a stick resting at the origin is not reported as handled
					if ((pad.previousLS_X[player] == 0)
							&& (pad.previousLS_Y[player] == 0)) {
						result = false;
					} else {
						result = true;
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		boolean result = true;
		// Virtual-joystick trackball events carry stick data in non-standard fields; other
		// trackball events go to the default handling.
		if (EmuKeyUtils.isVirtualJoyStickEvent(event)) {
			int eventType = event.getEdgeFlags(); // eventType is stored in
													// edgeFlags
			float xPos = event.getX(); // x-axis is stored in x
			float yPos = event.getY(); // y-axis is stored in y

			// convert to DC coordinates (normalized around 512)
			float ljx = (xPos - 512) / 512;
			float ljy = (yPos - 512) / 512;
			int player = EmuKeyUtils.deviceMarktoPlayer(event);

			// Only event type 1 updates the stick; other virtual-joystick types are consumed
			// without effect.
			if (eventType == 1) {

				GL2JNIView.jx[player] = (int) (ljx * 126);
				GL2JNIView.jy[player] = (int) (ljy * 126);
				GL2JNIView.pushInput();
			}
		} else {
			result = super.onTrackballEvent(event);
		}
		return result;
	}


	// simulate analog trigger presses
	public boolean simulatedTouchEvent(int player, float LT, float RT) {
		// 1 gives full travel (255) and 0 releases; L and R key presses and releases are routed
		// here instead of through handle_key.
		GL2JNIView.lt[player] = (int) (LT * 255);
		GL2JNIView.rt[player] = (int) (RT * 255);
		GL2JNIView.pushInput();
		return true;
	}

	public boolean handle_key(Integer player, int k, boolean isDown,
			boolean isVirtualJoyStick, boolean isXiaoJi) {
		// The flag is always true, so every key that reaches handle_key hides the on-screen
		// controls.
		if (isHideVirkeyboard)
			JNIdc.hide_osd();

		boolean handled = false;
		int key_idx = 0;
		int[] maptmp = null;
		int[][] maptmp2 = null;
		if (player == null || player == -1) {
			return handled;
		}
		// The isXiaoJi flag forces Gamepad.map; otherwise virtual-joystick events use the virtual
		// map for that player.
		if (isXiaoJi) {
			maptmp2 = Gamepad.map;
		} else {
			if (isVirtualJoyStick){
				maptmp2 = Gamepad.mapXiaojiVirtualJoystick;
			}
			else {
				maptmp2 = Gamepad.map;
			}
		}

		int k1;
		maptmp = maptmp2[player];
		// A player with no map reports unhandled and skips pushInput.
		if (maptmp == null)
			return false;

		// the map holds pairs of key code and button bit
		for (key_idx = 0; key_idx < maptmp.length; key_idx += 2) {
			k1 = maptmp[0 + key_idx];
			if (k == k1) {
				handled = true;

				if (isDown) {
					// Controller bits are active-low: a press clears the button's bit and a
					// release sets it. Only the first matching pair is applied.
					GL2JNIView.kcode_raw[player] &= ~maptmp[1 + key_idx];
				} else {
					GL2JNIView.kcode_raw[player] |= maptmp[1 + key_idx];
				}
				break;
			}
		}
		GL2JNIView.pushInput();

		return handled;
	}

	public void displayPopUp(PopupWindow windows) {

		// From API 19 the popup sits 60 pixels above the bottom edge, otherwise flush with it;
		// displayDebug and displayConfig place theirs the same way.
		if(Build.VERSION.SDK_INT>=19){
			windows.showAtLocation(mView, Gravity.BOTTOM, 0, 60);
		}else{
			windows.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
		}
		windows.update(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void displayDebug(PopupWindow windows) {
		if(Build.VERSION.SDK_INT>=19){
			windows.showAtLocation(mView, Gravity.BOTTOM, 0, 60);
		}else{
			windows.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
		}
		windows.update(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void displayFPS() {
		fpsPop.showAtLocation(mView, Gravity.LEFT | Gravity.TOP, 20, 20);
		fpsPop.update(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void toggleVmu() {
		// The saved flag records the current state, so its inverse is the state being switched to
		// and is written back at the end.
		boolean floating = !prefs.getBoolean("vmu_floating",
				false);
		if (floating) {
			// ensure vmuScreen is  not currently in use
			if (popUp.isShowing()) {
				popUp.dismiss();
			}
			((LinearLayout) popUp.getContentView())
					.removeView(menu.getVmu());
			vmuPop.showVmu();
			vmuPop.showAtLocation(mView, Gravity.RIGHT | Gravity.TOP, 4, 4);
			vmuPop.update(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			vmuPop.dismiss();
			((LinearLayout) vmuPop.getContentView()).removeView(menu
					.getVmu());
			popUp.showVmu();
		}
		prefs.edit().putBoolean("vmu_floating", floating)
				.commit();
	}

	public void displayConfig(PopupWindow windows) {
		if(Build.VERSION.SDK_INT>=19){
			windows.showAtLocation(mView, Gravity.BOTTOM, 0, 60);
		}else{
			windows.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
		}
		windows.update(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	/**
	 * Never changed in this class, so handle_key always hides the on-screen controls.
	 */
	private boolean isHideVirkeyboard = true;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		boolean isVirtualJoystick = EmuKeyUtils.isVirtualJoyStickEvent(event);
		
		// On Ali devices physical keys come through AliSdkUtils, so releases from them here are
		// consumed without effect.
		if ((!isVirtualJoystick)&&(isAliDev)) {
			handled = true;
			return handled;
		}
		Integer player = EmuKeyUtils.deviceMarktoPlayer(event);		
		// A release (0) clears both latches in isToShowMenuTv, so this returns true only for the
		// menu combination's press path, not here.
		handled =isToShowMenuTv(player, keyCode, 0,isVirtualJoystick);
		if(handled) return handled;
		if ((player != null) && (player != -1)) {
			String id = Gamepad.portId[player];
			// The default key codes 102 and 103 apply when no L or R button was saved for the
			// port.
			if ((keyCode == (prefs
					.getInt("l_button" + id, 102)))
					|| (keyCode == (prefs.getInt("r_button" + id,
							103)))) {
				return simulatedTouchEvent(player, 0, 0);
			}
		}
		if (handle_key(player, keyCode, false, isVirtualJoystick, false)
				|| super.onKeyUp(keyCode, event))
			handled = true;
		return handled;
	}

	public void postShowMenu() {
		// Both this and updateControllerWindow post to the main looper, so they can be called from
		// threads that are not the UI thread.
		Handler handler = new Handler(getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				showMenu();
			}
		});
	}

	public void updateControllerWindow(boolean connected) {
		// Repeated calls with the same state return early, so the window is updated only on a
		// change.
		if (controllConnected == connected)
			return;
		controllConnected = connected;
		Handler handler = new Handler(getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				if (controllConnected)
					controllerWindow.setConnectionState(1);
				else
					controllerWindow.setConnectionState(0);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;		
		boolean isVirtualJoystick = EmuKeyUtils.isVirtualJoyStickEvent(event); 		 
		// On Ali devices physical key presses here only open the menu for back or menu; every
		// other key is consumed, since AliSdkUtils delivers them.
		if ((isVirtualJoystick == false)&&(isAliDev)) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					|| (keyCode == KeyEvent.KEYCODE_MENU)) {
				handled = showMenuActivity();
			}
			return handled;
		}
		Integer player = EmuKeyUtils.deviceMarktoPlayer(event); // -1: unknown device
		if (player == -1) {
			if (!EmuKeyUtils.isPlayerDeviceSaved(0, event.getDevice())) {
				EmuKeyUtils.saveInputDevice(this, event, 0);
				player = EmuKeyUtils.deviceMarktoPlayer(event);
			}
		}
		checkRestoreKeymap();
        if(isToShowMenuTv(player, keyCode, 1,isVirtualJoystick)) return true;
		// Keys from devices that were never saved can still open the menu with back or menu before
		// any mapping is tried.
		if (EmuKeyUtils.isSavedDeviceEvent(event) == false) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					|| (keyCode == KeyEvent.KEYCODE_MENU)) {
				handled = showMenuActivity();
				return handled;
			}
		}
		 
		// map the L and R buttons to the analog triggers
		if ((player != null) && (player != -1)) {
			String id = Gamepad.portId[player];
			if (keyCode == (prefs
					.getInt("l_button" + id, 102))) {
				return simulatedTouchEvent(player, 1, 0);
			} else if (keyCode == (prefs.getInt("r_button" + id,
					103))) {
				return simulatedTouchEvent(player, 0, 1);
			}
		}
		
		
		// A mapped press from player 0 on that gamepad marks the controller window connected.
		if (handle_key(player, keyCode, true, isVirtualJoystick, false)) {
			if((player==0)&&(EmuKeyUtils.isXiajiGamepad(event))){
				updateControllerWindow(true);
			}
		} else if (((Build.VERSION.SDK_INT > 10)
				&& ((Build.VERSION.SDK_INT < 14) || !(ViewConfiguration.get(this)
						.hasPermanentMenuKey())))
				|| (keyCode != KeyEvent.KEYCODE_MENU)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (!isVirtualJoystick && !pad.isXperiaPlay) {
					handled = showMenuActivity();
				}
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		} else {
			handled = showMenuActivity();
		}
		return handled;
	}

	public boolean showMenuActivity() {
		Intent intent = new Intent();
		intent.setClass(this, EmuMenuDlg.class);
		intent.putExtra("EmuType", "DC");
		intent.putExtra("RomPath", fileName);
		// Request code 0 is used here, and onActivityResult ignores only request code 1, so this
		// screen's result is handled.
		startActivityForResult(intent, 0);
		overridePendingTransition(0, 0);
		return true;
	}
	
	/**
	 * up_down is 1 for a press and 0 for a release. Start and select latch while pressed, and any
	 * release clears both, so the two must be down together with no release in between. player
	 * is a port, or -1 for an unknown device, which latches nothing.
	 */
	public boolean isToShowMenuTv(int player, int keyCode, int up_down,
			boolean isVirtualJoyStick) {
		boolean hasExit = false;
		int[][] usemap = null;
		// Virtual-joystick events use the virtual map, so the select and start indices read here
		// follow that layout.
		if (isVirtualJoyStick) {
			usemap = Gamepad.mapXiaojiVirtualJoystick;
		}
		else {
			usemap = Gamepad.map;
		}
		if (up_down == 1) {
			if (isVirtualJoyStick && keyCode == KeyEvent.KEYCODE_MENU) {
				showMenuActivity();
				return true;
			}
			if (isVirtualJoyStick && keyCode == KeyEvent.KEYCODE_BACK) {
				return hasExit;
			}
		}

		// Select and Start held together open the menu
		if (up_down == 1) {
			// Each latch, once set, stays set until the menu opens or any release arrives; for
			// example start then select, with no release between, opens the menu and returns true.
			if (player != -1 && usemap[player] != null) {
				isSelectDown = isSelectDown ? true
						: (keyCode == usemap[player][18]);
				isStartDown = isStartDown ? true : (keyCode == usemap[player][16]);
			}
			if (isSelectDown && isStartDown) {
				showMenuActivity();
				hasExit = true;
				isStartDown = false;
				isSelectDown = false;
			}
		} else {
			isStartDown = false;
			isSelectDown = false;
		}
		return hasExit;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EmuCmd 2 resets, 3 finishes and stops the emulator, 4 and 5 set widescreen to 0 or 1,
		// and 11 opens the advanced settings; a missing command reads as 0 and does nothing.
		if ((requestCode != 1) && (data != null)) {
			switch (data.getIntExtra("EmuCmd", 0)) {
			case 2:
				JNIdc.reset();
				break;
			case 3:
				finish();
				exitEmu();
				break;
			case 4:
		    	JNIdc.widescreen(0);				
				break;
			case 5:
				JNIdc.widescreen(1);				
				break;
			case 11:
				openAdvanceSetting();
				break;
			default:
				break;			
			}
		}
	}

	public GL2JNIView getGameView() {
		return mView;
	}

	public void screenGrab() {
		mView.screenGrab();
	}

	final boolean showMenu() {
		if (popUp != null) {
			// dismissPopUps returning true means it closed something, and then the main popup is
			// not toggled; otherwise the popup toggles and the view stays paused while it shows.
			if (!menu.dismissPopUps()) {
				// controls tab is not showing
				if (!popUp.isShowing()) {
					mView.onPause();
					displayPopUp(popUp);
				}
				// hide it
				else {
					popUp.dismiss();
					mView.onResume();
				}
			}
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mView.onPause();
		moga.onPause();
		// onResume sends the same command with 0 in place of 1.
		JNIdc.send(2, 1);
		if(isAliDev){
			// aliSdk is only created when isAliDev is true, so the same guard protects pause and
			// resume.
			aliSdk.pause();
		}
	}

 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controllerWindow.detach(this);
		// exitEmu also runs when EmuCmd 3 finishes the activity, so it can be reached from both
		// paths.
		exitEmu();
		if (sipEmu != null) sipEmu.stopRecording();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void exitEmu() {
		JNIdc.stop();
		mView.onStop();
		moga.onDestroy();
	}

	public void openAdvanceSetting(){
		startActivity(new Intent(this, SettingTabActivity.class));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mView.onResume();
		moga.onResume();
		JNIdc.send(2, 0);
		if(isAliDev){
			aliSdk.resume();
		}
		JNIdc.hide_osd();
	}
	
	
	/**
	 * Broadcasts an open flag before registering for headset plug events;
	 * unregisterHeadsetPlugReceiver reverses these steps and broadcasts the flag as false.
	 */
	private void registerHeadsetPlugReceiver() {
		Intent localIntent = new Intent();  
		localIntent.setAction("xiaoji_open_ation");   
		localIntent.putExtra("open", true);
		sendBroadcast(localIntent);
		
		headsetReceiver = new HeadsetPlugReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(headsetReceiver, intentFilter);
	}
	
	private void unregisterHeadsetPlugReceiver() {
		headsetReceiver.stopCapture();
		unregisterReceiver(headsetReceiver);
		
		Intent localIntent = new Intent();  
		localIntent.setAction("xiaoji_open_ation");   
		localIntent.putExtra("open", false);
		sendBroadcast(localIntent);
	}


	/**
	 * player is a port index from AliSdkUtils; the isXiaoJi flag passed to handle_key makes it use
	 * Gamepad.map.
	 */
	public boolean onAliKeyUp(int keyCode, KeyEvent event, Integer player) {
		String id = Gamepad.portId[player];
		if ((keyCode == (prefs
				.getInt("l_button" + id, 102)))
				|| (keyCode == (prefs.getInt("r_button" + id,
						103)))) {
			return simulatedTouchEvent(player, 0, 0);
		}
		return handle_key(player, keyCode, false, false,true);
	}

	public boolean onAliKeyDown(int keyCode, KeyEvent event, Integer player) {
		boolean handled = true;
		String id = Gamepad.portId[player];
		if (keyCode == (prefs
				.getInt("l_button" + id, 102))) {
			return simulatedTouchEvent(player, 1, 0);
		} else if (keyCode == (prefs.getInt("r_button" + id,
				103))) {
			return simulatedTouchEvent(player, 0, 1);
		}
		// Handled keys need no more work; unmatched keys follow the same menu rules as onKeyDown,
		// except back opens the menu with no virtual-joystick or Xperia Play check.
		if (handle_key(player, keyCode, true, false,true)) {
			// do nothing
		} else if (((Build.VERSION.SDK_INT > 10)
				&& ((Build.VERSION.SDK_INT < 14) || !(ViewConfiguration.get(this)
						.hasPermanentMenuKey())))
				|| (keyCode != KeyEvent.KEYCODE_MENU)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				handled = showMenuActivity();
			}
		} else {
			handled = showMenuActivity();
		}
		return handled;
	}

}
