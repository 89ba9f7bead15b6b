/*
 * Lets the user reassign the buttons of one game controller for one player. Clicking an on-screen
 * button arms a capture, and the next key press is stored into the player's key array through
 * DeviceUtils. That press can arrive from the external-device service (onDKey) or from normal
 * Android dispatch (onKeyDown), and it raises a per-button flag in keyMappings that drives the
 * button backgrounds. While no capture is armed, presses and stick motion from certain controllers
 * are passed to HandleSetKeyUtil.execKeyEvent as key codes. On pause, if anything changed, the
 * flags and a combined device-to-keys string are written to the "input_device" preferences.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarex.nes.tvbox.check.DeviceUtils;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emu.utils.HandleSetKeyUtil;
import com.dorvarex.nes.emulator.common.DefaultApplicationContext;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.entity.HandKey;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.tvbox.R;
import com.yunos.tv.exdeviceservice.client.BaseActivity;
import com.yunos.tv.exdeviceservice.client.EXDeviceManager;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;
import com.yunos.tv.exdeviceservice.motion.JMotionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SetKeyALIActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{
	/**
	 * Position in the player's key array (from DeviceUtils.loadOneKeys) that receives the next
	 * captured code. onClick sets it: up 0, down 1, left 2, right 3, X 4, A 5, Y 6, B 7, L1 8, R1
	 * 9, select 10, start 11, L2 12, R2 13.
	 */
	int keyIndex = 0;
	/**
	 * Position in keyMappings that is flagged on capture; onClick always sets it to the clicked
	 * button's position in mButtons. It stays -1 until the first click, and capture cannot happen
	 * before a click because waitingForKey starts false.
	 */
	int flagIndex = -1;
	/**
	 * Set by a button click and cleared as soon as one key is captured; while true,
	 * dispatchKeyEvent skips KeyEventHandler so the press reaches onKeyDown.
	 */
	boolean waitingForKey = false;
	boolean mappingChanged = false; // True if any input has changed.
	TextView tipText;
	private SharedPreferences inputDevicePrefs;
	/**
	 * One flag per remappable button, in mButtons order (x, y, a, b, up, down, left, right, L1,
	 * L2, R1, R2, select, start); nonzero means a key has been captured for that button. Saved as
	 * a comma list under deviceKey.
	 */
	private int []keyMappings;
	private Button outButton;
	  /**
	   * Device key to key array, filled by saveKeyMap; as a field its entries remain between calls
	   * during the activity's life.
	   */
	  private HashMap<String, int[]> keyMaps = new HashMap<String, int[]>();
	private ArrayList<HandKey> handkeys = new ArrayList<HandKey>();
	private String deviceKey = "";
	/**
	 * Used only as a set of product names (the values are empty strings); listed devices have
	 * their keys and stick motion forwarded while idle.
	 */
	private HashMap<String, String> deviceName = new HashMap<String, String>();
	private Button[] mButtons;
	/**
	 * Read from DeviceUtils.getSensorSdkVersion(); at 2.2 or above, idle forwarding is limited to
	 * listed devices plus d-pad codes from other devices.
	 */
	private float mAliVersion ;
	/**
	 * Time in ms of the last stick-generated key, shared by all four directions to enforce a 200
	 * ms gap.
	 */
	private long time;
	int player;
	int inputDeviceId;
	String inputDeviceName;
	String inputDeviceDescriptor;

	/**
	 * Reads mAliVersion, so it must run after onCreate assigns it; below 2.2 only the first name
	 * is listed.
	 */
	private void addSpecialDevices() {
		deviceName.put("PXN-9633","");
		if (mAliVersion >= 2.2) {
			deviceName.put("Memsart controller","");
			deviceName.put("Broadcom Bluetooth HID","");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setkey);
		Intent intent = getIntent();
		player = intent.getIntExtra("player", -1);
		inputDeviceId = intent.getIntExtra("inputDeviceId", -1);

		inputDeviceName = intent.getStringExtra("inputDeviceName");
		inputDeviceDescriptor = intent.getStringExtra("inputDeviceDescriptor");

		// Input device descriptors exist from API 16, so newer systems key the preferences by
		// descriptor and older ones by device name.
		if (Build.VERSION.SDK_INT >= 16){
			deviceKey = inputDeviceDescriptor;
		}else{
			deviceKey = inputDeviceName;
		}

		handkeys = ((DefaultApplicationContext) getApplication()).handKeys;
		// 配置文件保存的信息
		inputDevicePrefs = this.getSharedPreferences("input_device", Context.MODE_MULTI_PROCESS);
		// View控件的创建
		tipText = (TextView) findViewById(R.id.tip);
		tipText.setText(getResources().getString(R.string.confirm_button_settings));
		
		Button s_x_btn = (Button) this.findViewById(R.id.handle_set_btn_x);
		Button s_y_btn = (Button) this.findViewById(R.id.handle_set_btn_y);
		Button s_l1_btn = (Button) this.findViewById(R.id.handle_set_btn_L1);
		Button s_l2_btn = (Button) this.findViewById(R.id.handle_set_btn_L2);
		Button s_r1_btn = (Button) this.findViewById(R.id.handle_set_btn_R1);
		Button s_r2_btn = (Button) this.findViewById(R.id.handle_set_btn_R2);
		Button s_a_btn = (Button) this.findViewById(R.id.handle_set_btn_a);
		Button s_b_btn = (Button) this.findViewById(R.id.handle_set_btn_b);
		Button s_up_btn = (Button) this.findViewById(R.id.handle_set_btn_up);
		Button s_left_btn = (Button) this.findViewById(R.id.handle_set_btn_left);
		Button s_right_btn = (Button) this.findViewById(R.id.handle_set_btn_right);
		Button s_down_btn = (Button) this.findViewById(R.id.handle_set_btn_down);
		Button s_start_btn = (Button) this.findViewById(R.id.handle_set_btn_start);
		Button s_select_btn = (Button) this.findViewById(R.id.handle_set_btn_select);
		Button restore_default_btn = (Button) this.findViewById(R.id.handle_set_restore_default);
		
		outButton = (Button) this.findViewById(R.id.handle_set_out);
		outButton.setOnClickListener(this);
		outButton.setOnFocusChangeListener(this);
		
		TextView name = (TextView) this.findViewById(R.id.handle_set_title_text);
		String exdevicename = ControllerNameResolver.getExControllerName(EXDeviceManager.getInstance().getDevice(inputDeviceId));
		name.setText(getString(R.string.current_device)+exdevicename);
		// The order here fixes the index each button uses in keyMappings; restore_default is last,
		// at 14, and has no flag.
		mButtons = new Button[]{s_x_btn, s_y_btn, s_a_btn, s_b_btn,
				s_up_btn, s_down_btn, s_left_btn, s_right_btn, s_l1_btn,s_l2_btn,s_r1_btn,s_r2_btn,
				s_select_btn, s_start_btn, restore_default_btn};

		// 获取保存的配置
		String keys = inputDevicePrefs.getString(deviceKey, null);
		// With nothing saved, 14 zero flags mark every button as unset. The background code reads
		// flags 0 to 13, so a saved list needs at least 14 entries.
		if (keys == null) {
			keyMappings = new int[14];
		} else {
			String[] tmp = keys.split(",");
			keyMappings = new int[tmp.length];
			for (int i = 0; i < tmp.length; i++){
				// Integer.parseInt throws NumberFormatException on a non-numeric entry; saveKeys
				// writes only integers.
				keyMappings[i] = Integer.parseInt(tmp[i]);
			}
		}

		// 绑定监听事件
		for (int i = 0; i < mButtons.length; i++) {
			mButtons[i].setOnClickListener(this);
			mButtons[i].setOnFocusChangeListener(this);
		}

		// Reads keyMappings, so it must come after the flags are loaded above.
		refreshButtonBackgrounds();//刷新按钮背景

		mAliVersion = DeviceUtils.getSensorSdkVersion();

		addSpecialDevices();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Gives each button its "ok" drawable when its flag is nonzero and its "bg" drawable
	 * otherwise, reading the flag at the button's own position i. Example: keyMappings[8] == 1
	 * gives L1 handle_l1_btn_ok. restore_default always gets the plain background.
	 */
	private void refreshButtonBackgrounds() {
		for (int i = 0; i < mButtons.length; i++) {
			switch (mButtons[i].getId()) {
			case R.id.handle_set_btn_x:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
			case R.id.handle_set_btn_y:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
			case R.id.handle_set_btn_L1:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_l1_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_l1_btn_ok);
				break;
			case R.id.handle_set_btn_L2:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;
			case R.id.handle_set_btn_R1:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_r1_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_r1_btn_ok);
				break;
			case R.id.handle_set_btn_R2:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;
			case R.id.handle_set_btn_a:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
			case R.id.handle_set_btn_b:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
			case R.id.handle_set_btn_up:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_up_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_up_btn_ok);
				break;
			case R.id.handle_set_btn_left:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_left_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_left_btn_ok);
				break;
			case R.id.handle_set_btn_right:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_right_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_right_btn_ok);
				break;
			case R.id.handle_set_btn_down:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_down_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_down_btn_ok);
				break;
			case R.id.handle_set_btn_select:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;
			case R.id.handle_set_btn_start:
				if (keyMappings[i] == 0)
					mButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				else
					mButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;
			case R.id.handle_set_restore_default:
				mButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;
			case R.id.handle_set_out:
				mButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
			}
		}
	}
	
	@Override
	protected void onPause() {
		// Both the combined keyMap and the flags are persisted only if a key was captured or the
		// defaults were restored in this session.
		if (this.mappingChanged){
			 saveKeyMap();
			 saveKeys();
		}

		super.onPause();
	}

	
	
    
    /**
     * Joins the flags with commas, so [1,0,1] becomes "1,0,1", and stores the result under
     * deviceKey. commit writes synchronously before returning.
     */
    private void saveKeys() {
		String keyList = "";
		for (int i = 0; i < keyMappings.length; i++) {
			if (i == keyMappings.length - 1){
				keyList += keyMappings[i];
			}else{
				keyList += keyMappings[i] + ",";
			}
		}
	
		SharedPreferences.Editor editor = inputDevicePrefs.edit();
		editor.putString(deviceKey, keyList);
		editor.commit();
	}
    
    /**
     * Merges the key arrays of every controller into one "keyMap" preference in the form
     * "name#k,k,...#name#k,k,...". The current device's entry is taken from the player's key array
     * as it is now.
     */
    private void saveKeyMap(){
    	String ketMapString = inputDevicePrefs.getString("keyMap","");
    	String keyMapStrings []=ketMapString.split("#");
    	// 将全部的按键映射转到map中
    	if(keyMapStrings.length>1){
    		for(int i=0;i<keyMapStrings.length;i+=2){
    			String keyMap_tmp []=keyMapStrings[i+1].split(",");
    			// Each stored list overwrites the start of a fresh copy of the player's keys, so
    			// positions past the stored length keep the player's values. Example: stored
    			// "19,20" over player keys [a,b,c,...] gives [19,20,c,...].
    			int[] keyMap_tmp_ex = DeviceUtils.loadOneKeys(this, player);
    			for(int j=0;j<keyMap_tmp.length;j++){
    		    		 keyMap_tmp_ex[j] = Integer.parseInt(keyMap_tmp[j]);
    		    	 }
    			keyMaps.put(keyMapStrings[i], keyMap_tmp_ex);
    		}
    	}
        // 将当前手柄的按键映射转到map中
    	keyMaps.put(deviceKey, DeviceUtils.loadOneKeys(this, player));
   	   Logger.log("keymap", "keyMap"+keyMaps.toString());
   	   //生成拼接字符串
   	   String inputString="";
   	   // HashMap iteration order is unspecified, so device order in the saved string can change
   	   // between saves.
   	   for(Iterator<Map.Entry<String, int[]>> it = keyMaps.entrySet().iterator(); it.hasNext();){
   		Map.Entry<String, int[]> entry = it.next();
   		   String gamePadName=entry.getKey();
   		   int[]keys=entry.getValue();
   		inputString+="#"+gamePadName+"#"+joinKeys(keys);
   	   }
   	   
   	 Logger.log("keymap", "inputString"+inputString);
   	   if(inputString.length()>0){
   		   // Drops the leading '#'. Example: pad→[19,20] builds "#pad#19,20" and stores
   		   // "pad#19,20".
   		   inputString=inputString.substring(1, inputString.length());
   		   SharedPreferences.Editor editor = inputDevicePrefs.edit();
   			editor.putString("keyMap", inputString);
   			editor.commit();
   	   }
    }
    /**
     * Prefixes every value with a comma and then cuts the first character: [19,20,21] gives
     * ",19,20,21" and then "19,20,21". The array must be non-empty, because substring(1, 0) on ""
     * throws.
     */
    private String joinKeys(int []keys){
    	String joinKeys = "";
		for (int i = 0; i < keys.length; i++)
			joinKeys+=","+String.valueOf(keys[i]);
		joinKeys = joinKeys.substring(1, joinKeys.length());
		return joinKeys;
    }

    /**
     * Set when onDKey captures a key. The next event reaching dispatchKeyEvent or onKeyDown is
     * then consumed and the flag cleared, so it is neither captured again nor handled as
     * navigation.
     */
    private boolean isOnDKeySet = false;

	@Override
	public void onDKey(DKeyEvent mDkeyEvent) {
		// Only the first action and the first key code of the event data are read.
		int mActionCode = mDkeyEvent.getEventData().mActions[0];
		try{
			switch (mActionCode) {
			// Only action code 0 is handled; any other code falls out of the switch with no
			// effect.
			case 0: {
				int deviceId = mDkeyEvent.getDeviceId();
			    String DeviceName = EXDeviceManager.getInstance().getDevice(deviceId).getProductName();
			    Logger.log("xt debug", "DeviceName is = "+DeviceName+",onDKey key code is = "+mDkeyEvent.getEventData().mKeyCodes[0]+"mAliVersion="+mAliVersion);
			    int key_code=mDkeyEvent.getEventData().mKeyCodes[0];
			    if(!waitingForKey){
			    	if (mAliVersion >= 2.2){
			    		// This break leaves the switch, so these devices' keys are ignored while
			    		// idle.
			    		if ((DeviceName.startsWith("aml_keypad")) || (DeviceName.startsWith("ALITV"))){
			    			break;
			    		} else if (deviceName.containsKey(DeviceName)) {
			    			HandleSetKeyUtil.execKeyEvent(key_code);
						} else if ((key_code==19)||(key_code==20)||(key_code==21)||(key_code==22)){
			    			HandleSetKeyUtil.execKeyEvent(key_code);
			    		}else{
			    			break;
			    		}
			    	}else{
			    		HandleSetKeyUtil.execKeyEvent(key_code);
			    	}
			    	
			    }else{
			    	 // Capture: the code is written at keyIndex of the player's stored keys, saved
			    	 // back, and the button's flag set. An IOException from this block or from
			    	 // forwarding is printed and otherwise ignored.
			    	 int[] keys = DeviceUtils.loadOneKeys(SetKeyALIActivity.this, player);
				     keys[keyIndex] = key_code;
				     keyMappings[flagIndex]=1;
			            DeviceUtils.saveOneKey(SetKeyALIActivity.this, keys, player);
					     Logger.log("xt debug", "onDKey Keys = "+keys[keyIndex]);
					     
				     // Consumes the next Android key event, so this press does not reach onKeyDown
				     // as well.
				     isOnDKeySet=true;
				     waitingForKey = false;
				     mappingChanged=true;
				     refreshButtonBackgrounds();//刷新按键背景

				     Toast.makeText(SetKeyALIActivity.this, getResources().getString(R.string.setting_success), Toast.LENGTH_SHORT).show();
				     tipText.setText(getResources().getString(R.string.confirm_button_settings));
			    }
			}break;
			}
			}catch (IOException e) {
				e.printStackTrace();
			}
	}
		
	@Override
	public void onJMotion(JMotionEvent mJMotionEvent) {
		
		JMotionEvent.JMotionData mData = mJMotionEvent.getEventData();
		int deviceId = mJMotionEvent.getDeviceId();
		String DeviceName = EXDeviceManager.getInstance().getDevice(deviceId).getProductName();
		Logger.log("xt debug", "DeviceName is = " + DeviceName + ",onJMotion:mAliVersion=" + mAliVersion);
		// Axis 0 is read as horizontal and axis 1 as vertical; only deflection beyond ±0.9
		// produces a d-pad key.
		final float x = mData.getValue(0);
		final float y = mData.getValue(1);
		// Listed devices always forward stick motion; other devices forward it only when the
		// version is below 2.2.
		if (deviceName.containsKey(DeviceName)) {
			if (x <= -0.9) {
				// Inside 200 ms of the last generated key the method returns at once, so the
				// vertical axis is not checked either.
				if ((System.currentTimeMillis() - time) >= 200) {
					try {
						HandleSetKeyUtil.execKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
						time = System.currentTimeMillis();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			} else if (x >= 0.9) {
				if ((System.currentTimeMillis() - time) >= 200) {
					try {
						HandleSetKeyUtil.execKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
						time = System.currentTimeMillis();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			}
			// The horizontal branch just updated time, so a diagonal yields only its horizontal
			// key. Example: x=-1, y=1 at time 1000 with time=500 sends LEFT and sets time to 1000;
			// the y check sees a 0 ms gap and returns.
			if (y <= -0.9) {
				if ((System.currentTimeMillis() - time) >= 200) {
					try {
						HandleSetKeyUtil.execKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
						time = System.currentTimeMillis();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			} else if (y >= 0.9) {
				if ((System.currentTimeMillis() - time) >= 200) {
					try {
						HandleSetKeyUtil.execKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
						time = System.currentTimeMillis();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			}
		} else  {
			if (mAliVersion >= 2.2) {
				return;
			} else {
				if (x <= -0.9) {
					if ((System.currentTimeMillis() - time ) >= 200) {
						try {
							HandleSetKeyUtil.execKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
							time = System.currentTimeMillis();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						return;
					}
				} else if (x >= 0.9) {
					if ((System.currentTimeMillis() - time) >= 200) {
						try {
							HandleSetKeyUtil.execKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
							time = System.currentTimeMillis();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						return;
					}
				}
				if (y <= -0.9) {
					if ((System.currentTimeMillis() - time) >= 200) {
						try {
							HandleSetKeyUtil.execKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
							time = System.currentTimeMillis();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						return;
					}
				} else if (y >= 0.9) {
					if ((System.currentTimeMillis() - time) >= 200) {
						try {
							HandleSetKeyUtil.execKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
							time = System.currentTimeMillis();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						return;
					}

				}
			}
		}
	}
	
	/**
	 * Checks run in this order: a press already captured by onDKey is swallowed, then an armed
	 * capture goes to super so onKeyDown can record it, then KeyEventHandler may consume the
	 * event, and anything left goes to normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		String DeviceName = event.getDevice().getName();
		Logger.log("xt debug", "DeviceName is = " + DeviceName + ",pid is = ,dispatchKeyEvent1 key code is = "+event.getKeyCode());

		if(isOnDKeySet){
			isOnDKeySet = false;
			Logger.log("xt debug", "onKeyDown isOnDKeySet return true");
			return true;
		}else if(waitingForKey){
			return super.dispatchKeyEvent(event);
		}else if(KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, this)){
            Logger.log("xt debug", "DeviceName is = " + DeviceName + ",pid is = ,dispatchKeyEvent2 key code is = "+event.getKeyCode());
            return true;
        }else{
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A press already captured through onDKey is consumed here too, in case it arrives without
		// passing through dispatchKeyEvent first.
		if(isOnDKeySet){
			isOnDKeySet = false;
			Logger.log("xt debug", "onKeyDown isOnDKeySet return true");
			return true;
		}
		
		Logger.log("xt debug", "onKeyDown1 Keycode = "+event.getKeyCode());
		// Same capture steps as onDKey, without setting isOnDKeySet, because this path already
		// consumes the event by returning true.
		if(waitingForKey) {
			Logger.log("xt debug", "onKeyDown2 Keycode = "+event.getKeyCode());
			int[] keys = DeviceUtils.loadOneKeys(this, player);
			keys[keyIndex] = keyCode;
			keyMappings[flagIndex]=1;
            DeviceUtils.saveOneKey(this, keys, player);
		     Logger.log("xt debug", "onKeyDown2 Keys = "+keys[keyIndex]);
		     waitingForKey = false;
		     mappingChanged=true;
		     refreshButtonBackgrounds();//刷新按键背景

		     Toast.makeText(this, getResources().getString(R.string.setting_success), Toast.LENGTH_SHORT).show();
		     tipText.setText(getResources().getString(R.string.confirm_button_settings));
		}else{
			Logger.log("xt debug", "onKeyDown3 Keycode = "+event.getKeyCode());
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Remappable buttons show their pressed drawable and arm capture by setting keyIndex,
	 * flagIndex and the prompt. Example: tapping L2 sets keyIndex 12 and flagIndex 9, so the next
	 * press is written to keys[12] and raises keyMappings[9].
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.handle_set_btn_x:
			v.setBackgroundResource(R.drawable.handle_abxy_btn_press);
			waitingForKey = true;
			keyIndex = 4;
			flagIndex = 0;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_x));
			
			break;

		case R.id.handle_set_btn_y:
			v.setBackgroundResource(R.drawable.handle_abxy_btn_press);
			waitingForKey = true;
			keyIndex = 6;
			flagIndex = 1;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_y));
			
			break;

		case R.id.handle_set_btn_L1:
			v.setBackgroundResource(R.drawable.handle_l1_btn_press);
			waitingForKey = true;
			keyIndex = 8;
			flagIndex = 8;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_l1));
			
			break;

		case R.id.handle_set_btn_L2:
			v.setBackgroundResource(R.drawable.handle_2_btn_press);
			waitingForKey = true;
			keyIndex = 12;
			flagIndex = 9;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_l2));
			
			break;

		case R.id.handle_set_btn_R1:
			v.setBackgroundResource(R.drawable.handle_r1_btn_press);
			waitingForKey = true;
			keyIndex = 9;
			flagIndex = 10;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_r1));
			
			break;
		case R.id.handle_set_btn_R2:
			v.setBackgroundResource(R.drawable.handle_2_btn_press);
			waitingForKey = true;
			keyIndex = 13;
			flagIndex = 11;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_r2));
			
			break;

		case R.id.handle_set_btn_b:
			v.setBackgroundResource(R.drawable.handle_abxy_btn_press);
			waitingForKey = true;
			keyIndex = 7;
			flagIndex = 3;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_b));
			
			break;

		case R.id.handle_set_btn_a:
			v.setBackgroundResource(R.drawable.handle_abxy_btn_press);
			waitingForKey = true;
			keyIndex = 5;
			flagIndex = 2;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_a));
			
			break;


		case R.id.handle_set_btn_up:
			v.setBackgroundResource(R.drawable.handle_up_btn_press);
			waitingForKey = true;
			keyIndex = 0;
			flagIndex = 4;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_up));
			
			break;

		case R.id.handle_set_btn_down:
			v.setBackgroundResource(R.drawable.handle_down_btn_press);
			waitingForKey = true;
			keyIndex = 1;
			flagIndex = 5;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_down));
			
			break;

		case R.id.handle_set_btn_left:
			v.setBackgroundResource(R.drawable.handle_left_btn_press);
			waitingForKey = true;
			keyIndex = 2;
			flagIndex = 6;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_left));
			
			break;

		case R.id.handle_set_btn_right:
			v.setBackgroundResource(R.drawable.handle_right_btn_press);
			waitingForKey = true;
			keyIndex = 3;
			flagIndex = 7;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_right));
			
			break;

		case R.id.handle_set_btn_select:
			v.setBackgroundResource(R.drawable.handle_2_btn_press);
			waitingForKey = true;
			keyIndex = 10;
			flagIndex = 12;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_select));
			
			break;


		case R.id.handle_set_btn_start:
			v.setBackgroundResource(R.drawable.handle_2_btn_press);
			waitingForKey = true;
			keyIndex = 11;
			flagIndex = 13;
            tipText.setText(getResources().getString(R.string.please_handle_on_press_start));
			
			break;

		// Restores the player's keys from DeviceUtils.defaultBTKeymap[0] and clears all 14 flags.
		// saveKeys writes the cleared flags at once, and mappingChanged makes onPause still
		// rebuild the keyMap string.
		case R.id.handle_set_restore_default:
			Toast.makeText(this, getResources().getString(R.string.restore_the_default_success), Toast.LENGTH_SHORT).show();
			//手柄按键恢复默认设置
			DeviceUtils.saveOneKey(this, DeviceUtils.defaultBTKeymap[0], player);
			keyMappings = new int[14];
			mappingChanged = true;
			refreshButtonBackgrounds();//刷新按键背景
			saveKeys();//保存设置
			
			break;
			
		case R.id.handle_set_out:
			// finish leads to onPause, which persists any changes made during the session.
			this.finish();
			break;
	
		}
	}

	/**
	 * A button gaining focus shows its plain background. On losing focus it shows "ok" if its flag
	 * is set and "off" if not, reading the fixed index that matches its position in mButtons.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.handle_set_btn_x:
				v.setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				break;

			case R.id.handle_set_btn_y:
				v.setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				break;

			case R.id.handle_set_btn_L1:
				v.setBackgroundResource(R.drawable.handle_l1_btn_bg);
				break;

			case R.id.handle_set_btn_L2:
				v.setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;

			case R.id.handle_set_btn_R1:
				v.setBackgroundResource(R.drawable.handle_r1_btn_bg);
				break;
			case R.id.handle_set_btn_R2:
				v.setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;
				
			case R.id.handle_set_btn_b:
				v.setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				break;

			case R.id.handle_set_btn_a:
				v.setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				break;
			case R.id.handle_set_btn_up:
				v.setBackgroundResource(R.drawable.handle_up_btn_bg);
				break;

			case R.id.handle_set_btn_down:
				v.setBackgroundResource(R.drawable.handle_down_btn_bg);
				break;

			case R.id.handle_set_btn_left:
				v.setBackgroundResource(R.drawable.handle_left_btn_bg);
				break;

			case R.id.handle_set_btn_right:
				v.setBackgroundResource(R.drawable.handle_right_btn_bg);
				break;

			case R.id.handle_set_btn_select:
				v.setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;


			case R.id.handle_set_btn_start:
				v.setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;
			case R.id.handle_set_restore_default:
				v.setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;
			case R.id.handle_set_out:
				// Only the exit button calls KeyEventHandler.bindListeners when it gains focus.
				KeyEventHandler.bindListeners(v, true);
				v.setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.handle_set_btn_x:
				if (keyMappings[0] == 0)
					v.setBackgroundResource(R.drawable.handle_abxy_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;

			case R.id.handle_set_btn_y:
				if (keyMappings[1] == 0)
					v.setBackgroundResource(R.drawable.handle_abxy_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;

			case R.id.handle_set_btn_L1:
				if (keyMappings[8] == 0)
					v.setBackgroundResource(R.drawable.handle_l1_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_l1_btn_ok);
				break;

			case R.id.handle_set_btn_L2:
				if (keyMappings[9] == 0)
					v.setBackgroundResource(R.drawable.handle_2_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;

			case R.id.handle_set_btn_R1:
				if (keyMappings[10] == 0)
					v.setBackgroundResource(R.drawable.handle_r1_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_r1_btn_ok);
				break;
			case R.id.handle_set_btn_R2:
				if (keyMappings[11] == 0)
					v.setBackgroundResource(R.drawable.handle_2_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;
				
			case R.id.handle_set_btn_b:
				if (keyMappings[3] == 0)
					v.setBackgroundResource(R.drawable.handle_abxy_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;

			case R.id.handle_set_btn_a:
				if (keyMappings[2] == 0)
					v.setBackgroundResource(R.drawable.handle_abxy_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;

			case R.id.handle_set_btn_up:
				if (keyMappings[4] == 0)
					v.setBackgroundResource(R.drawable.handle_up_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_up_btn_ok);
				break;

			case R.id.handle_set_btn_down:
				if (keyMappings[5] == 0)
					v.setBackgroundResource(R.drawable.handle_down_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_down_btn_ok);
				break;

			case R.id.handle_set_btn_left:
				if (keyMappings[6] == 0)
					v.setBackgroundResource(R.drawable.handle_left_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_left_btn_ok);
				break;

			case R.id.handle_set_btn_right:
				if (keyMappings[7] == 0)
					v.setBackgroundResource(R.drawable.handle_right_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_right_btn_ok);
				break;

			case R.id.handle_set_btn_select:
				if (keyMappings[12] == 0)
					v.setBackgroundResource(R.drawable.handle_2_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;

			case R.id.handle_set_btn_start:
				if (keyMappings[13] == 0)
					v.setBackgroundResource(R.drawable.handle_2_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;
			case R.id.handle_set_restore_default:
				v.setBackgroundResource(R.drawable.handle_2_btn_off);
				break;
			case R.id.handle_set_out:
				v.setBackgroundResource(R.drawable.handle_2_btn_off);
				break;
			}
		}
	}
	
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Events recognised by EmuKeyUtils.isVirtualJoyStickEvent are consumed, so only other
		// trackball events reach default handling.
		if (EmuKeyUtils.isVirtualJoyStickEvent(event)) {
			return true;
		}
		return super.onTrackballEvent(event);
	}
	

}
