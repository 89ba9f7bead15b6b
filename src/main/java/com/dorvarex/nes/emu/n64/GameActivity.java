/*
 * Hosts a running N64 game and turns Android input into core controller state. onCreate checks
 * list preferences against their allowed values, creates the save directories, and runs the
 * lifecycle handler's begin and end callbacks around AppMupen64Plus.record. It then shows a
 * loading dialog and attaches the controller window. Pressing MENU, or select and start together,
 * opens a separate menu activity; onActivityResult maps the command code it returns to a lifecycle
 * handler action or to a native save or load. Joystick and virtual-joystick motion is scaled to
 * plus or minus 80 and sent to CoreInterfaceNative.setControllerState with that player's current
 * button map from GameLifecycleHandler.
 */
package com.dorvarex.nes.emu.n64;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.dorvarex.nes.emu.n64.input.HeadsetPlugReceiver;
import com.dorvarex.nes.emu.n64.persistent.AppData;
import com.dorvarex.nes.emu.n64.persistent.UserPrefs;
import com.dorvarex.nes.emu.n64.util.PrefUtil;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.input.ControllerWindow;

import java.io.File;

import paulscode.android.mupen64plusae.CoreInterfaceNative;

public class GameActivity extends Activity {

	// User preference keys
	public static ProgressDialog prgDialog;
	private static final String ACRA_USER_EMAIL = "acra.user.email";
	private static final String PLUGIN_RSP = "pluginRsp";
	private static final String PLUGIN_AUDIO = "pluginAudio";
	private static final String PLUGIN_VIDEO = "pluginVideo";
	private static final String PLUGIN_INPUT = "pluginInput";
	private static final String PLUGIN_CORE = "pluginCore";
	private static final String PATH_CUSTOM_TOUCHSCREEN = "pathCustomTouchscreen";
	private static final String PATH_HI_RES_TEXTURES = "pathHiResTextures";
	private static final String R4300_EMULATOR = "r4300Emulator";
	private static final String NAVIGATION_MODE = "navigationMode";
	private static final String VIDEO_RESOLUTION = "videoResolution";
	private static final String VIDEO_SCALING = "videoScaling";
	private static final String VIDEO_POSITION = "videoPosition";
	private static final String VIDEO_ACTION_BAR_TRANSPARENCY = "videoActionBarTransparency";
	private static final String TOUCHSCREEN_HEIGHT = "touchscreenHeight";
	private static final String TOUCHSCREEN_LAYOUT = "touchscreenLayout";
	private static final String TOUCHSCREEN_STYLE = "touchscreenStyle";
	private static final String TOUCHSCREEN_FEEDBACK = "touchscreenFeedback";
	private static final String TOUCHSCREEN_ENABLED = "touchscreenEnabled";
	private static final String TOUCHSCREEN_AUTO_HOLDABLES = "touchscreenAutoHoldables";
	private static final String TOUCHPAD_LAYOUT = "touchpadLayout";
	private static final String TOUCHPAD_FEEDBACK = "touchpadFeedback";
	private static final String TOUCHPAD_ENABLED = "touchpadEnabled";
	private static final String CUSTOM_POLYGON_OFFSET = "customPolygonOffset";
	private static final String INPUT_VOLUME_MAPPABLE = "inputVolumeMappable";
	private static final String LOCALE_OVERRIDE = "localeOverride";
	private static final String AUDIO_BUFFER_SIZE = "audioBufferSize";
	/**
	 * Null until the end of onCreate assigns the running instance; static, so it keeps that
	 * reference after the activity is destroyed.
	 */
	public static GameActivity self;
	private AppData mAppData = null;
	/** Manages persistent user preferences */
	private UserPrefs mUserPrefs = null;
	/** Drawing surface for the on-screen touch controls */
	private GameSurface mSurface;
	private GameOverlay mOverlay;
	
	/** Manages activity lifecycle for touch controls */
	private GameLifecycleHandler mLifecycleHandler = new GameLifecycleHandler(this);
	private GameMenuHandler mMenuHandler;
	/**
	 * Set to true together with GAME_STATE_FILE when the menu returns command 9, after the native
	 * save call has been made with the same path.
	 */
	public static boolean shotFlag = false;
	public static String GAME_STATE_FILE = null;
	// 判断N64手柄是否为小鸡手柄
	public static boolean isXiaojiGamepad = false;
	private HeadsetPlugReceiver headsetReceiver;
	
	/**
	 * Last connection state passed to updateControllerWindow, so a repeated report of the same
	 * state posts nothing.
	 */
	boolean controllConnected=false;
	ControllerWindow controllerWindow;

	public GameActivity() {
		// The flag is static and outlives any one activity, so each new instance starts from false
		// again.
		isXiaojiGamepad = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be shown, but no items are added to it.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Consumes every menu selection without acting on it.
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止屏幕锁定
		
		mUserPrefs = new UserPrefs( this );
		mUserPrefs.enforceLocale( this );
		
		
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences( this );
		Resources res = getResources();
		
		// Make sure our values are within range
		PrefUtil.validateListPreference( res, mPrefs, TOUCHSCREEN_STYLE, R.string.touchscreenStyle_default, R.array.touchscreenStyle_values );
		// Each call pairs one preference key with its default string resource and the array of
		// values allowed for it.
		PrefUtil.validateListPreference( res, mPrefs, TOUCHSCREEN_HEIGHT, R.string.touchscreenHeight_default, R.array.touchscreenHeight_values );
		PrefUtil.validateListPreference( res, mPrefs, TOUCHSCREEN_LAYOUT, R.string.touchscreenLayout_default, R.array.touchscreenLayout_values );
		PrefUtil.validateListPreference( res, mPrefs, TOUCHPAD_LAYOUT, R.string.touchpadLayout_default, R.array.touchpadLayout_values );
		PrefUtil.validateListPreference( res, mPrefs, VIDEO_POSITION, R.string.videoPosition_default, R.array.videoPosition_values );
		PrefUtil.validateListPreference( res, mPrefs, VIDEO_RESOLUTION, R.string.videoResolution_default, R.array.videoResolution_values );
		PrefUtil.validateListPreference( res, mPrefs, VIDEO_SCALING, R.string.videoScaling_default, R.array.videoScaling_values );
		PrefUtil.validateListPreference( res, mPrefs, PLUGIN_INPUT, R.string.pluginInput_default, R.array.pluginInput_values );
		PrefUtil.validateListPreference( res, mPrefs, PLUGIN_VIDEO, R.string.pluginVideo_default, R.array.pluginVideo_values );
		PrefUtil.validateListPreference( res, mPrefs, PLUGIN_AUDIO, R.string.pluginAudio_default, R.array.pluginAudio_values );
		PrefUtil.validateListPreference( res, mPrefs, PLUGIN_RSP, R.string.pluginRsp_default, R.array.pluginRsp_values );
		PrefUtil.validateListPreference( res, mPrefs, PLUGIN_CORE, R.string.pluginCore_default, R.array.pluginCore_values );
		PrefUtil.validateListPreference( res, mPrefs, AUDIO_BUFFER_SIZE, R.string.audioBufferSize_default, R.array.audioBufferSize_values );
		PrefUtil.validateListPreference( res, mPrefs, R4300_EMULATOR, R.string.r4300Emulator_default, R.array.r4300Emulator_values );
		PrefUtil.validateListPreference( res, mPrefs, NAVIGATION_MODE, R.string.navigationMode_default, R.array.navigationMode_values );
		
		

		// Ensure that the save directories exist (don't care if this
		// succeeds or fails)
		UserPrefs userPrefs = new UserPrefs( this );
		(new File( userPrefs.manualSaveDir )).mkdirs();
		(new File( userPrefs.slotSaveDir )).mkdirs();
		(new File( userPrefs.autoSaveDir )).mkdirs();
		(new File( userPrefs.startSaveDir )).mkdirs();
		(new File( userPrefs.tvSaveDir )).mkdirs();
		// Make an initial callback for onCreate()
		mLifecycleHandler.onCreateBegin(savedInstanceState);
		AppMupen64Plus.record(this);
		 
		mLifecycleHandler.onCreateEnd(savedInstanceState);
		// The final true makes the dialog indeterminate; it is kept in a static field and is not
		// dismissed anywhere in this class.
		prgDialog = ProgressDialog.show(this,(String) getResources().getText(R.string.prg_title),(String) getResources().getText(R.string.prg_loadgame), true);
		// Keep the menu handler in sync with the lifecycle handler
		mMenuHandler = new GameMenuHandler(this, mLifecycleHandler, mUserPrefs.manualSaveDir, mUserPrefs.selectedGameAutoSavefile);
        self=this;
        
        // Attached here and detached in onDestroy, so the window lives exactly as long as this
        // activity.
        controllerWindow=new ControllerWindow();
        controllerWindow.attach(this);
	}
	
	@Override
	protected void onResume() {
		Log.d("GameActivity","onResume");
		super.onResume();
   	       mLifecycleHandler.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLifecycleHandler.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the controller window before the lifecycle handler tears down its own state.
		controllerWindow.detach(this);
		mLifecycleHandler.onDestroy();
	}
	/**
	 * Safe to call off the UI thread because the window update is posted to the main looper.
	 * Example: calling it with true while the field is already true does nothing; a later call
	 * with false stores false and posts one update.
	 */
	public  void updateControllerWindow(boolean connected){
	    if( controllConnected!=connected )
	    {
	    	controllConnected=connected;
	    	Handler mainHandler=new Handler( getMainLooper() );
	    	mainHandler.post( new Runnable(){

				@Override
				public void run() {
					// Reads the field when the runnable runs, not the argument, so a change made
					// before it runs is the one shown.
					if(controllConnected)
					controllerWindow.setConnectionState(1);//有手柄链接
					else
					controllerWindow.setConnectionState(0);//无手柄连接
				}} );
	    }
	}
	/**
	 * Starts the menu by class name with request code 0, passing the emulator type and the
	 * selected ROM path. overridePendingTransition(0, 0) turns off the switch animation.
	 */
	public void showMenuActivity(){
		Intent intent = new Intent();
		intent.setClassName(this, "com.dorvarex.nes.emu.ui.EmuMenuDlg");
		intent.putExtra("EmuType", "N64");
		intent.putExtra("RomPath", mUserPrefs.selectedGame);
		
		startActivityForResult(intent, 0); 
		overridePendingTransition(0, 0);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The menu can close without returning an Intent; in that case nothing is done.
        if(data==null)
        	return;
        // A missing EmuCmd reads as 0, which like 1 is a no-op, and unknown codes fall through the
        // switch. Codes 2, 4 and 5 go to the lifecycle handler, 3 ends both this activity and the
        // app, 8 loads and 9 saves the file named by EmuData.
        int nEmuCmd=data.getIntExtra("EmuCmd", 0);
        
        switch(nEmuCmd)
        {
        case 0:
        case 1:
        	break;
        case 5:
        	mLifecycleHandler.onFullScaling();
        	break;
        
        case 4:
        	mLifecycleHandler.onNormalScaling();
        	break;
        case 3:
        	// AppMupen64Plus.finish is called after this activity has been asked to finish.
        	GameActivity.this.finish();
		    AppMupen64Plus.finish();
        	break;
        case 2:
        	mLifecycleHandler.onResetGame();
        	break;
        case 9:
        	{
        		String emuData=data.getStringExtra("EmuData");
        		CoreInterfaceNative.emuSaveFile(emuData);
        		// Records the save path and raises shotFlag so other code can tell a save has just
        		// been requested.
        		GAME_STATE_FILE = emuData;
        		shotFlag = true;
        		Log.e("GameActivity", emuData);
        	}
        	break;
        case 8:
        	{
        		String emuData=data.getStringExtra("EmuData");
        		CoreInterfaceNative.emuLoadFile(emuData);
        		break;
        	}
        }
    }	
	/**
	 * These flags persist across dispatchKeyEvent calls and track whether select and start are
	 * both held.
	 */
	private boolean isSelectDown = false;
	private boolean isStartDown = false;
	  @Override
	    public boolean dispatchKeyEvent(KeyEvent event){
	        boolean isSelect = false;
	        boolean isStart = false;
	        
	        int code=event.getKeyCode();
	        // MENU (the remote's menu key) opens the emulator menu as well
	        if (code == KeyEvent.KEYCODE_MENU) {
	            if (event.getAction() == KeyEvent.ACTION_UP) showMenuActivity();
	            return true;
	        }
	        // A key counts as select if it matches entry 10, 26, 42 or 58 of the mapped key table,
	        // or gamepad button 9. Start is checked the same way with entries 11, 27, 43 and 59
	        // and button 10.
	        if(code==UserPrefs.keys[10]||code==UserPrefs.keys[26]
	        		||code==UserPrefs.keys[42]||code==UserPrefs.keys[58]
	        		||code==KeyEvent.KEYCODE_BUTTON_9)
	        	isSelect=true;
	        if(code==UserPrefs.keys[11]||code==UserPrefs.keys[27]
	        		||code==UserPrefs.keys[43]||code==UserPrefs.keys[59]
	        		||code==KeyEvent.KEYCODE_BUTTON_10)
	        	isStart=true;
	        // Select and start held together open the emulator menu
	        if(isSelect && event.getAction() == KeyEvent.ACTION_DOWN){
	            isSelectDown = true;
	        }else if(isStart && event.getAction() == KeyEvent.ACTION_DOWN){
	            isStartDown = true;
	        }else if((isSelect && !isSelectDown)||(isStart && !isStartDown)){
	            isSelectDown = false;
	            isStartDown = false;
	        }else if(isSelectDown && isStartDown && (isSelect || isStart)){
	        		showMenuActivity();
		        
	            isSelectDown = false;
	            isStartDown = false;
	            
	            return true;
	        }else{
	            isSelectDown = false;
            	isStartDown = false;
	        }
	        // Everything except MENU and the combo release goes on to the normal key dispatch.
	        return super.dispatchKeyEvent(event);
   }

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		Log.d("Motion", "(x,y):"+event.getAxisValue(MotionEvent.AXIS_X)+","+event.getAxisValue(MotionEvent.AXIS_Y));
		// Maps the event's source device to a player index from 0 to 3, or -1 when no player
		// matches.
		int player = EmuKeyUtils.deviceMarktoPlayer(event);
        if(player == -1){
            Log.d("GameActivity","player get failed!");
        }else{
        	if(player==0){
        		// Android axes run from -1 to 1 with Y positive downward. Scaling by 80 and
        		// negating Y gives values from -80 to 80 with up positive; for example X 0.5
        		// becomes 40 and Y -1.0 (full up) becomes 80.
        		axisXMap1 = Math.round(event.getAxisValue(MotionEvent.AXIS_X)*80);
				axisYMap1 = Math.round(-event.getAxisValue(MotionEvent.AXIS_Y)*80);
				// Sends the player's current button map along with the new axes, because the core
				// call takes buttons and stick together.
				CoreInterfaceNative.setControllerState(0, GameLifecycleHandler.buttonsMap1,
				axisXMap1, axisYMap1);
        	}
        	else if(player==1){
        		axisXMap2 = Math.round(event.getAxisValue(MotionEvent.AXIS_X)*80);
				axisYMap2 = Math.round(-event.getAxisValue(MotionEvent.AXIS_Y)*80);
				CoreInterfaceNative.setControllerState(1, GameLifecycleHandler.buttonsMap2,
				axisXMap2, axisYMap2);
        	}
        	else if(player==2){
        		axisXMap3 = Math.round(event.getAxisValue(MotionEvent.AXIS_X)*80);
				axisYMap3 = Math.round(-event.getAxisValue(MotionEvent.AXIS_Y)*80);
				CoreInterfaceNative.setControllerState(2, GameLifecycleHandler.buttonsMap3,
				axisXMap3, axisYMap3);
        	}
        	else if(player==3){
        		axisXMap4 = Math.round(event.getAxisValue(MotionEvent.AXIS_X)*80);
				axisYMap4 = Math.round(-event.getAxisValue(MotionEvent.AXIS_Y)*80);
				CoreInterfaceNative.setControllerState(3, GameLifecycleHandler.buttonsMap4,
				axisXMap4, axisYMap4);
        	}
        	else
            Log.d("GameActivity","player get failed!");
            // Every player other than -1 consumes the event, including an index above 3 that was
            // only logged; only a failed lookup returns false.
            return true;
        }
        return false;
	}
	/**
	 * Stick positions for players 1 to 4, written by both motion paths and static so other classes
	 * can read them.
	 */
	public static int axisXMap1=0;
	public static int axisYMap1=0;
	public static int axisXMap2=0;
	public static int axisYMap2=0;
	public static int axisXMap3=0;
	public static int axisYMap3=0;
	public static int axisXMap4=0;
	public static int axisYMap4=0;
	/**
	 * Written by the virtual joystick path for players 2 to 4; in that path player 1 writes
	 * axisXMap1 and axisYMap1 instead.
	 */
	public static int axisXVpadMap1=0;
	public static int axisYVpadMap1=0;
	public static int axisXVpadMap2=0;
	public static int axisYVpadMap2=0;
	public static int axisXVpadMap3=0;
	public static int axisYVpadMap3=0;
	public static int axisXVpadMap4=0;
	public static int axisYVpadMap4=0;
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if(EmuKeyUtils.isVirtualJoyStickEvent(event)){
			float mx = event.getX();
	        float my = event.getY();
	        // Virtual joystick coordinates are centred on 512, so 0 to 1024 maps to -1 to 1. For
	        // example mx 768 gives 0.5, sent as 40, and my 0 gives -1, sent as 80 after Y is
	        // negated.
	        float x = (mx - 512) / 512;
	        float y = (my - 512) / 512;
	        // The edge flags field carries an index, and only index 1 updates the stick; events
	        // with any other index are still consumed without effect.
	        int index = event.getEdgeFlags();
	        Log.d("GameActivity", "index: "+index);
	        if(index == 1){
	            int player = EmuKeyUtils.deviceMarktoPlayer(event);
	            
	            Log.d("GameActivity", "valueX: "+x);
	            Log.d("GameActivity", "valueY: "+y);
	            
	            if(player == -1){
	                Log.d("GameActivity","player get failed!");
	            }else{
	            	if(player==0){
	            		axisXMap1 = Math.round(x*80);
						axisYMap1 = Math.round(-y*80);
						CoreInterfaceNative.setControllerState(0, GameLifecycleHandler.buttonsMap1,
						axisXMap1, axisYMap1);
	            	}
	            	else if(player==1){
	            		axisXVpadMap2 = Math.round(x*80);
						axisYVpadMap2 = Math.round(-y*80);
						CoreInterfaceNative.setControllerState(1, GameLifecycleHandler.buttonsMap2,
						axisXVpadMap2, axisYVpadMap2);
	            	}
	            	else if(player==2){
	            		axisXVpadMap3 = Math.round(x*80);
						axisYVpadMap3 = Math.round(-y*80);
						CoreInterfaceNative.setControllerState(2, GameLifecycleHandler.buttonsMap3,
						axisXVpadMap3, axisYVpadMap3);
	            	}
	            	else if(player==3){
	            		axisXVpadMap4 = Math.round(x*80);
						axisYVpadMap4 = Math.round(-y*80);
						CoreInterfaceNative.setControllerState(3, GameLifecycleHandler.buttonsMap4,
						axisXVpadMap4, axisYVpadMap4);
	            	}
	            	else
	                Log.d("GameActivity","player get failed!");
	            }
	        }
	        // Every virtual joystick event is consumed, whether or not a player was found.
	        return true;
		}
		else{
			// Real trackball events go to the default handling.
			return super.onTrackballEvent(event);
		}
	}
	
}
