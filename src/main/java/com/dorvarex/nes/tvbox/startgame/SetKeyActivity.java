/*
 * Lets the user bind each of fourteen gamepad buttons for one player to a physical key on one
 * input device. Clicking a button puts the screen into a waiting state. The next key press is
 * written into the player's key-code array through EmuKeyUtils, and a 0/1 flag in keyMapping marks
 * that slot as set, which drives the button drawables. The tip text doubles as the mode indicator:
 * dispatchKeyEvent lets KeyEventHandler take events only while the idle prompt is shown, so during
 * a capture keys fall through to onKeyDown. On pause, if anything changed, this device's codes are
 * merged into the shared '#'-separated keyMap preference and the flags are stored under the device
 * key; restore-default resets both.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emulator.common.DefaultApplicationContext;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.entity.HandKey;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.tvbox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class SetKeyActivity extends Activity implements OnClickListener,
														OnFocusChangeListener {
	/**
	 * Index into the player's key-code array from EmuKeyUtils that receives the next captured key.
	 * Its order (up 0, down 1, left 2, right 3, X 4, A 5, Y 6, B 7, L1 8, R1 9, Select 10, Start
	 * 11, L2 12, R2 13) differs from mappingIndex, and onClick always sets both together.
	 */
	int selectedKeyIndex = 0;
	/**
	 * Player slot from the "player" extra, -1 if absent; every load and save of key codes goes
	 * through it.
	 */
	int playerIndex;
	/**
	 * Only used to look up the InputDevice whose name is shown in the title.
	 */
	int inputDeviceId;
	String inputDeviceName;
	String inputDeviceDescriptor;
	/**
	 * Stays -1 until the first click. onKeyDown reads it only while waitingForKey is true, and
	 * that flag is set only by onClick cases that also assign a valid index.
	 */
	int mappingIndex = -1;//0,X,1,Y,2,A,3,B,4,上,5,下,6,左,7,右,8,L1,9,L2,10,R1,11,R2,12,Select,13,Start
	TextView tipView;

	/**
	 * The tip text mirrors this state: while true, it shows a per-button prompt, which is what
	 * dispatchKeyEvent tests.
	 */
	boolean waitingForKey = false;//false,列表点击状态   true，按键输入状态

	private Button[] keyButtons;
	/**
	 * One flag per slot in mappingIndex order: 0 means unset and 1 means a key was captured. It
	 * only selects drawables and is stored under deviceKey; the actual key codes live in
	 * EmuKeyUtils storage.
	 */
	private int[] keyMapping;
	/**
	 * Set only when a key is captured; onPause writes the device preferences only when it is true,
	 * so opening and leaving the screen saves nothing.
	 */
	boolean modified = false;
	private SharedPreferences keyPrefs;
	/**
	 * Kept outside keyButtons, so it gets its listeners separately and is not repainted by
	 * updateButtonBackgrounds.
	 */
	private Button outButton;
	/**记录每个设备个各个键值角键映射关系*/
	private HashMap<String, int[]> keyMaps = new HashMap<String, int[]>();
	private ArrayList<HandKey> handKeys = new ArrayList<HandKey>();
	/**区分不同设备上的各个按键键映射*/
	private String deviceKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setkey);
		Intent intent = getIntent();
		this.playerIndex = intent.getIntExtra("player", -1);
		this.inputDeviceId = intent.getIntExtra("inputDeviceId", -1);
		// Missing extras give -1 for the int values and null for the strings.
		this.inputDeviceName = intent.getStringExtra("inputDeviceName");
		this.inputDeviceDescriptor = intent.getStringExtra("inputDeviceDescriptor");
		// Chooses which intent value keys this device's entries in both preferences: the
		// descriptor on API 16 and above, the name below it.
		if(Build.VERSION.SDK_INT >= 16){
			deviceKey = inputDeviceDescriptor;
		}else{
			deviceKey = inputDeviceName;
		}

		handKeys = ((DefaultApplicationContext)this.getApplication()).handKeys;
		// Values written by another process are reread from the file.
		this.keyPrefs = getSharedPreferences("input_device", Context.MODE_MULTI_PROCESS);
		this.tipView= (TextView) findViewById(R.id.tip);
		tipView.setText(this.getResources().getString(R.string.confirm_button_settings));
		Button x = (Button) findViewById(R.id.handle_set_btn_x);
		Button y = (Button) findViewById(R.id.handle_set_btn_y);
		Button a = (Button) findViewById(R.id.handle_set_btn_a);
		Button b = (Button) findViewById(R.id.handle_set_btn_b);
		Button up = (Button) findViewById(R.id.handle_set_btn_up);
		Button down = (Button) findViewById(R.id.handle_set_btn_down);
		Button left = (Button) findViewById(R.id.handle_set_btn_left);
		Button right = (Button) findViewById(R.id.handle_set_btn_right);
			
		Button l1 = (Button) findViewById(R.id.handle_set_btn_L1);
		Button l2 = (Button) findViewById(R.id.handle_set_btn_L2);
		Button r1 = (Button) findViewById(R.id.handle_set_btn_R1);
		Button r2 = (Button) findViewById(R.id.handle_set_btn_R2);
		Button select = (Button) findViewById(R.id.handle_set_btn_select);
		Button start = (Button) findViewById(R.id.handle_set_btn_start);
		Button restore = (Button) findViewById(R.id.handle_set_restore_default);
		outButton = (Button) findViewById(R.id.handle_set_out);
		outButton.setOnClickListener(this);
		outButton.setOnFocusChangeListener(this);
		TextView deviceNameText = (TextView) findViewById(R.id.handle_set_title_text);

		String inputDeviceName = this.inputDeviceName;
		// The title uses the name ControllerNameResolver derives from the live InputDevice for
		// inputDeviceId, not the name passed in the intent.
		String string = ControllerNameResolver.getControllerName(InputDevice.getDevice(inputDeviceId));
		String setDeviceName = this.getString(R.string.current_device)+string;
		deviceNameText.setText(setDeviceName);
		// Restore-default sits last. The first fourteen buttons match keyMapping slots but are
		// listed in a different order, so updateButtonBackgrounds matches by view id rather than
		// by position.
		this.keyButtons = new Button[]{x,y,a,b,up,down,left,right,l1, l2, r1, r2, select, start, restore};
		// Stored as comma-separated flags in the format saveMapping writes; with no entry for this
		// device, every slot starts unset.
		String mapping = this.keyPrefs.getString(deviceKey, null);
		if (mapping == null) {
			this.keyMapping = new int[14];
		}else{
			String[] mapStr = mapping.split(",");
			// The array length follows the stored string, which saveMapping writes from the whole
			// array.
			this.keyMapping = new int[mapStr.length];
			for(int i=0;i<mapStr.length;i++){
				keyMapping[i] = Integer.parseInt(mapStr[i]);
			}
		}
		for(int i = 0; i < this.keyButtons.length; i++) {
			this.keyButtons[i].setOnClickListener(this);
			this.keyButtons[i].setOnFocusChangeListener(this);
		}
		// Paints each button from the loaded flags before the screen is shown.
		updateButtonBackgrounds();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Captures only in the waiting state, storing any key code (Back included) into the player's
	 * array at selectedKeyIndex and setting the matching flag. For example, after clicking A,
	 * selectedKeyIndex is 5 and mappingIndex is 2, so the code goes to keyCodes[5] and
	 * keyMapping[2] becomes 1. The method returns true then, so the key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean keyHandled = true;
		Logger.log("keylog", keyCode+"");
		if(waitingForKey){
			// Reloads the full stored array each time so only the selected slot changes and all
			// other slots keep their stored codes.
			int[] keyCodes = EmuKeyUtils.loadOneKeys(this, playerIndex);
			keyCodes[selectedKeyIndex] = keyCode;
			keyMapping[mappingIndex] = 1;
			// The player's codes are saved here at once; the per-device keyMap preference is
			// updated only later, in onPause.
			EmuKeyUtils.saveOneKey(this, keyCodes, playerIndex);
			waitingForKey = false;
			modified = true;
			updateButtonBackgrounds();
			Toast.makeText(this,this.getResources().getString(R.string.setting_success), Toast.LENGTH_SHORT).show();
			// Restoring the idle prompt is what lets dispatchKeyEvent hand later keys to
			// KeyEventHandler again.
			tipView.setText(this.getResources().getString(R.string.confirm_button_settings));
		}else{
			keyHandled = super.onKeyDown(keyCode, event);
		}
		
		return keyHandled;
	}
	
	/**
	 * saveAllKeyMaps reads the player's codes that onKeyDown already saved, so it files the latest
	 * bindings under deviceKey; both writes use commit, which writes synchronously.
	 */
	@Override
	protected void onPause() {
		if (this.modified) {
			saveAllKeyMaps();
			saveMapping();
		}
		super.onPause();
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Events that EmuKeyUtils classifies as virtual joystick input are consumed here instead
		// of reaching the default trackball handling.
		if (EmuKeyUtils.isVirtualJoyStickEvent(event)) {
			return true;
		}
		return super.onTrackballEvent(event);
	}
	
	/**
	 * Joins keyMapping with commas, so {1,0,1} becomes "1,0,1", and commits it under deviceKey in
	 * the format onCreate parses.
	 */
	private void saveMapping() {
		String result = "";
		for (int i = 0; i < this.keyMapping.length; i++) {
			if (i == this.keyMapping.length - 1) {
				result = result + this.keyMapping[i];
			} else {
				result = result + this.keyMapping[i] + ",";
			}
		}
		Editor editor = this.keyPrefs.edit();
		editor.putString(deviceKey, result);
		editor.commit();
	}
	
	/**
	 * The keyMap preference holds alternating device keys and comma lists joined by '#', such as
	 * "padA#1,2#padB#3,4". Each stored list is parsed into keyMaps, this device's entry is
	 * replaced with the player's current codes, and the whole map is written back.
	 */
	private void saveAllKeyMaps(){
		String string = this.keyPrefs.getString("keyMap", "");
		String[] splits = string.split("#");
		// An empty preference splits into one empty part, so the length check skips parsing; the
		// loop expects parts in key/list pairs.
		if(splits.length>1){
			for(int i=0;i<splits.length;i=i+2){
				String[] keys = splits[i+1].split(",");
				// Each parsed array starts from what loadOneKeys returns, so it has that length,
				// and positions the stored list does not cover keep the player's current codes.
				int[] intKeys = EmuKeyUtils.loadOneKeys(this, playerIndex);
				for(int j=0;j<keys.length;j++){
					intKeys[j] = Integer.parseInt(keys[j]);
				}
				keyMaps.put(splits[i], intKeys);
			}
		}
		// Overwrites any entry just parsed for this device.
		keyMaps.put(deviceKey, EmuKeyUtils.loadOneKeys(this, playerIndex));
		Logger.log("keylog", "keyMap"+keyMaps.toString());
		/////保存到shareprefense
		String inputString = "";
		// HashMap order is unspecified, so the order of pairs in the saved string can change
		// between saves; parsing pairs parts by position, so only the key-to-list pairing matters.
		Iterator<Entry<String, int[]>> iterator = keyMaps.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String, int[]> entry = iterator.next();
			String key = entry.getKey();
			int[] value = entry.getValue();
			// Each entry adds a leading '#', giving "#padA#1,2#padB#3,4"; the substring below
			// drops the first one.
			inputString = inputString+"#"+key+"#"+joinKeyCodes(value);
		}
		Logger.log("keylog", "inputString"+inputString);
		if(inputString.length()>0){
			String substring = inputString.substring(1, inputString.length());
			Editor editor = this.keyPrefs.edit();
			editor.putString("keyMap", substring);
			editor.commit();
		}else{
			Editor editor = this.keyPrefs.edit();
			editor.putString("keyMap", "");
			editor.commit();
		}
	}
	/**
	 * Uses the same parse and rewrite as saveAllKeyMaps, but drops this device's entry instead of
	 * adding it.
	 */
	private void removeDeviceKeyMap(){
		String string = this.keyPrefs.getString("keyMap", "");
		String[] splits = string.split("#");
		if(splits.length>1){
			for(int i=0;i<splits.length;i=i+2){
				String[] keys = splits[i+1].split(",");
				int[] intKeys = EmuKeyUtils.loadOneKeys(this, playerIndex);
				for(int j=0;j<keys.length;j++){
					intKeys[j] = Integer.parseInt(keys[j]);
				}
				keyMaps.put(splits[i], intKeys);
			}
		}
		// Because keyMaps is a field, entries parsed by an earlier save in this instance are
		// written back too.
		keyMaps.remove(deviceKey);
		Logger.log("keylog", "keyMap"+keyMaps.toString());
		/////保存到shareprefense
		String inputString = "";
		Iterator<Entry<String, int[]>> iterator = keyMaps.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String, int[]> entry = iterator.next();
			String key = entry.getKey();
			int[] value = entry.getValue();
			inputString = inputString+"#"+key+"#"+joinKeyCodes(value);
		}
		Logger.log("keylog", "inputString"+inputString);
		if(inputString.length()>0){
			String substring = inputString.substring(1, inputString.length());
			Editor editor = this.keyPrefs.edit();
			editor.putString("keyMap", substring);
			editor.commit();
		}else{
			Editor editor = this.keyPrefs.edit();
			editor.putString("keyMap", "");
			editor.commit();
		}
	}
	
	/**
	 * Sets each button's resting drawable from keyMapping: the "_ok" variant when its flag is
	 * nonzero, and the "_bg" variant when it is 0. Restore-default always gets the plain one. Each
	 * case reads the flag at that button's mappingIndex position; for example, L1 reads
	 * keyMapping[8] and B reads keyMapping[3].
	 */
	private void updateButtonBackgrounds() {
		for (int i = 0; i < this.keyButtons.length; i++) {
			switch(this.keyButtons[i].getId()) {
			case R.id.handle_set_btn_L1:
				if(this.keyMapping[8] == 0 ){
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_l1_btn_bg);
				}else{
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_l1_btn_ok);
				}
					
				break;
			case R.id.handle_set_btn_L2:
				if(this.keyMapping[9] == 0 ){
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				}else{
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				}
				break;
			case R.id.handle_set_restore_default:
				this.keyButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;
			case R.id.handle_set_btn_R1:
				if (this.keyMapping[10] == 0 ){
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_r1_btn_bg);
				}else{
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_r1_btn_ok);
				}
					
				break;	
			case R.id.handle_set_btn_R2:
				if( this.keyMapping[11] == 0 )
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				else
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;	
			case R.id.handle_set_btn_select:
				if( this.keyMapping[12] == 0 )
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				else
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;	
			case R.id.handle_set_btn_start:
				if( this.keyMapping[13] == 0 )
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				else
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;	
			case R.id.handle_set_btn_up:
				if( this.keyMapping[4] == 0 )
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_up_btn_bg);
				else
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_up_btn_ok);
				break;
			case R.id.handle_set_btn_down:
				if( this.keyMapping[5] == 0 )
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_down_btn_bg);
				else
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_down_btn_ok);
				break;
			case R.id.handle_set_btn_left:
				if( this.keyMapping[6] == 0 )
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_left_btn_bg);
				else
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_left_btn_ok);
				break;
			case R.id.handle_set_btn_right:
				if( this.keyMapping[7] == 0 )
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_right_btn_bg);
				else
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_right_btn_ok);
				break;
			case R.id.handle_set_out:
				this.keyButtons[i].setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;
			case R.id.handle_set_btn_y:
				if( this.keyMapping[1] == 0 )
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				else
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
			case R.id.handle_set_btn_x:
				if( this.keyMapping[0] == 0 )
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				else
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
			case R.id.handle_set_btn_a:
				if( this.keyMapping[2] == 0 )
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				else
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
			case R.id.handle_set_btn_b:
				if( this.keyMapping[3] == 0 )
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				else
					this.keyButtons[i].setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
			}
		}
		
	}

	/**
	 * Prefixes each code with ',' and drops the first character, so {7,8} gives ",7,8" and then
	 * "7,8". It needs a non-empty array, since an empty one leaves "" and substring(1, 0) throws.
	 */
	private String joinKeyCodes(int[] keyCodes){
		String inputString = "";
		for(int i=0;i<keyCodes.length;i++){
			inputString = inputString+","+String.valueOf(keyCodes[i]);
		}
		return inputString.substring(1, inputString.length());
	}
	/**
	 * Each key button enters the waiting state by showing its pressed drawable, setting both
	 * indices and replacing the tip with a prompt. Clicking another button before pressing a key
	 * simply retargets the capture. The out button finishes the activity, which runs onPause and
	 * its save.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.handle_set_btn_up:
			v.setBackgroundResource(R.drawable.handle_up_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 0;
			mappingIndex = 4;
			tipView.setText(this.getString(R.string.please_handle_on_press_up));
			break;
		case R.id.handle_set_btn_down:
			v.setBackgroundResource(R.drawable.handle_down_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 1;
			mappingIndex = 5;
			tipView.setText(this.getString(R.string.please_handle_on_press_down));
			break;
		case R.id.handle_set_btn_left:
			v.setBackgroundResource(R.drawable.handle_left_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 2;
			mappingIndex = 6;
			tipView.setText(this.getString(R.string.please_handle_on_press_left));
			break;
		case R.id.handle_set_btn_right:
			v.setBackgroundResource(R.drawable.handle_right_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 3;
			mappingIndex = 7;
			tipView.setText(this.getString(R.string.please_handle_on_press_right));
			break;
			
		case R.id.handle_set_out:
			this.finish();
			break;
		case R.id.handle_set_btn_y:
			v.setBackgroundResource(R.drawable.handle_abxy_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 6;
			mappingIndex = 1;
			tipView.setText(this.getString(R.string.please_handle_on_press_y));
			break;
		case R.id.handle_set_btn_x:
			v.setBackgroundResource(R.drawable.handle_abxy_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 4;
			mappingIndex = 0;
			tipView.setText(this.getString(R.string.please_handle_on_press_x));
			break;
			
		case R.id.handle_set_btn_a:
			v.setBackgroundResource(R.drawable.handle_abxy_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 5;
			mappingIndex = 2;
			tipView.setText(this.getString(R.string.please_handle_on_press_a));
			break;
		case R.id.handle_set_btn_b:
			v.setBackgroundResource(R.drawable.handle_abxy_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 7;
			mappingIndex = 3;
			tipView.setText(this.getString(R.string.please_handle_on_press_b));
			break;
		
			
		case R.id.handle_set_btn_L1:
			v.setBackgroundResource(R.drawable.handle_l1_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 8;
			mappingIndex = 8;
			tipView.setText(this.getString(R.string.please_handle_on_press_l1));
			break;
		case R.id.handle_set_btn_L2:
			v.setBackgroundResource(R.drawable.handle_2_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 12;
			mappingIndex = 9;
			tipView.setText(this.getString(R.string.please_handle_on_press_l2));
			break;
		case R.id.handle_set_btn_R1:
			v.setBackgroundResource(R.drawable.handle_r1_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 9;
			mappingIndex = 10;
			tipView.setText(this.getString(R.string.please_handle_on_press_r1));
			break;
		case R.id.handle_set_btn_R2:
			v.setBackgroundResource(R.drawable.handle_2_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 13;
			mappingIndex = 11;
			tipView.setText(this.getString(R.string.please_handle_on_press_r2));
			break;
		case R.id.handle_set_btn_select:
			v.setBackgroundResource(R.drawable.handle_2_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 10;
			mappingIndex = 12;
			tipView.setText(this.getString(R.string.please_handle_on_press_select));
			break;
		case R.id.handle_set_btn_start:
			v.setBackgroundResource(R.drawable.handle_2_btn_press);
			waitingForKey = true;
			selectedKeyIndex = 11;
			mappingIndex = 13;
			tipView.setText(this.getString(R.string.please_handle_on_press_start));
			break;

		case R.id.handle_set_restore_default:
			Toast.makeText(this, this.getResources().getString(R.string.restore_the_default_success),Toast.LENGTH_SHORT).show();
			// The player's codes are replaced by the defaults EmuKeyUtils supplies for this player
			// slot.
			EmuKeyUtils.saveOneKey(this, EmuKeyUtils.getNetDefaultIntArrayKeymap(this, playerIndex), playerIndex);
			// Clears every flag, and saveMapping below stores them. modified is left as it was, so
			// if a key was captured earlier in this visit, onPause still writes this device back
			// into keyMap with the restored codes.
			this.keyMapping = new int[14];
			// Runs before saveMapping, and both commit, so this device's keyMap entry is gone when
			// the cleared flags are stored.
			removeDeviceKeyMap();
			updateButtonBackgrounds();
			saveMapping();
			break;
		}
	}

	/**
	 * On gaining focus, each button shows its "_bg" drawable whatever its flag. On losing focus,
	 * it shows "_off" when unset or "_ok" when set, reading the same keyMapping positions as
	 * updateButtonBackgrounds.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			switch(v.getId()) {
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
				
			case R.id.handle_set_out:
				// The out button is passed to KeyEventHandler.bindListeners each time it gains
				// focus.
				KeyEventHandler.bindListeners(v,true);
				v.setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;
			case R.id.handle_set_btn_y:
				v.setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				break;
			case R.id.handle_set_btn_x:
				v.setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				break;
				
			case R.id.handle_set_btn_a:
				v.setBackgroundResource(R.drawable.handle_abxy_btn_bg);
				break;
			case R.id.handle_set_btn_b:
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
			case R.id.handle_set_btn_select:
				v.setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;
			case R.id.handle_set_btn_start:
				v.setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;
			case R.id.handle_set_restore_default:
				v.setBackgroundResource(R.drawable.handle_lr2_btn_bg);
				break;
			}
		else{
			// These cases run on every focus loss, including right after a click, so an unset
			// button returns to its "_off" look when focus moves away.
			switch(v.getId()) {
			case R.id.handle_set_btn_up:
				if( this.keyMapping[4] == 0 )
					v.setBackgroundResource(R.drawable.handle_up_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_up_btn_ok);
				break;
			case R.id.handle_set_btn_down:
				if( this.keyMapping[5] == 0 )
					v.setBackgroundResource(R.drawable.handle_down_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_down_btn_ok);
				break;
			case R.id.handle_set_btn_left:
				if( this.keyMapping[6] == 0 )
					v.setBackgroundResource(R.drawable.handle_left_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_left_btn_ok);
				break;
			case R.id.handle_set_btn_right:
				if( this.keyMapping[7] == 0 )
					v.setBackgroundResource(R.drawable.handle_right_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_right_btn_ok);
				break;
				
			case R.id.handle_set_btn_y:
				if( this.keyMapping[1] == 0 )
					v.setBackgroundResource(R.drawable.handle_abxy_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
			case R.id.handle_set_btn_x:
				if( this.keyMapping[0] == 0 )
					v.setBackgroundResource(R.drawable.handle_abxy_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
				
			case R.id.handle_set_btn_a:
				if( this.keyMapping[2] == 0 )
					v.setBackgroundResource(R.drawable.handle_abxy_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
			case R.id.handle_set_btn_b:
				if( this.keyMapping[3] == 0 )
					v.setBackgroundResource(R.drawable.handle_abxy_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_abxy_btn_ok);
				break;
				
			case R.id.handle_set_btn_L1:
				if(this.keyMapping[8] == 0 )
					v.setBackgroundResource(R.drawable.handle_l1_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_l1_btn_ok);
				break;
			case R.id.handle_set_btn_L2:
				if( this.keyMapping[9] == 0 )
					v.setBackgroundResource(R.drawable.handle_2_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;
			case R.id.handle_set_btn_R1:
				if( this.keyMapping[10] == 0 )
					v.setBackgroundResource(R.drawable.handle_r1_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_r1_btn_ok);				
				break;
			case R.id.handle_set_btn_R2:
				if( this.keyMapping[11] == 0 )
					v.setBackgroundResource(R.drawable.handle_2_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;
			case R.id.handle_set_btn_select:
				if( this.keyMapping[12] == 0 )
					v.setBackgroundResource(R.drawable.handle_2_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;
			case R.id.handle_set_btn_start:
				if( this.keyMapping[13] == 0 )
					v.setBackgroundResource(R.drawable.handle_2_btn_off);
				else
					v.setBackgroundResource(R.drawable.handle_lr2_btn_ok);
				break;
			case R.id.handle_set_out:
				v.setBackgroundResource(R.drawable.handle_2_btn_off);
				break;
			case R.id.handle_set_restore_default:
				v.setBackgroundResource(R.drawable.handle_2_btn_off);
				break;
			}
			
		}
	}
	
	/**
	 * While the tip shows the idle prompt, or before onCreate has set tipView, KeyEventHandler
	 * gets the first chance at every event, and events it consumes stop here. During a capture the
	 * prompt differs, so events take the normal route and the key-down reaches onKeyDown.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(tipView==null || getResources().getString(R.string.confirm_button_settings).equals(tipView.getText().toString())){
			if (KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, this)) {
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}
}
