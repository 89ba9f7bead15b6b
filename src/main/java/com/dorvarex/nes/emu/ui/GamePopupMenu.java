/*
 * Builds and drives an in-game popup menu for several emulator types. The constructor picks a
 * layout from the emulator type string, wires each menu item to a shared click listener and, if a
 * preference allows it, adds a floating button to the activity that opens the menu. Opening the
 * menu hides that button, pauses the game through PopupMenuListener and refreshes icons and labels
 * from the listener's state. Clicking an item turns its view id into a numeric command through
 * cmdMap and passes it to onMenuSelected. Closing the menu shows the button again and unpauses the
 * game, except for ARCADE or WSC after command 20. When the layout has a recording section, a
 * timer sends a message every second so the handler can update the elapsed-time text while the
 * window is attached.
 */
package com.dorvarex.nes.emu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarex.nes.emu.emuutils.R;
import com.dorvarex.nes.emu.utils.aipaiDiy;

import java.util.Timer;
import java.util.TimerTask;

public class GamePopupMenu extends PopupWindow {
	/**
	 * Callbacks to the host. The three queries are read in updateMenuState to choose icons and
	 * labels, pauseGame is called when the menu opens and when it closes, and onMenuSelected
	 * receives the command code from cmdMap.
	 */
	public interface PopupMenuListener{
		public boolean isFullScreen();
		public boolean isSoundOn();
		public boolean isSpeedUp();
		public void pauseGame(boolean paused);
		public void onMenuSelected(int cmd);
	}
	private View restart;
	private View loadState;
	private View saveState;
	private View sound;
	private View orientation;
	private View stretch;
	private View screenshot;
	private View extrakey;
	private View virtualpad;
	private View cheat;
	private View advance;
	private View close;
	private View close2;
	private View changedisc;
	private View speedup;
	private View netplay;
	private View playerclub;
	private View aipaiView;
	private View videostore;
	private View or_rec;
	private View stop_rec;
	private View menuView;
	PopupMenuListener menuListener;
	View virtualMenu;
	/**
	 * Last command chosen. showMenu resets it to 0, so the dismiss listener only sees a command
	 * picked while the menu was open this time.
	 */
	int cmdSelected = 0;
	final SparseIntArray cmdMap = new SparseIntArray();
	Activity mContext;
	private View parentView;
	private boolean showFloatBtn;
	/**
	 * Orientation read when the menu opens and flipped here on command 15, so the labels change at
	 * once without waiting for a configuration change.
	 */
	boolean isLandscape ;
	private ImageView imvOrient,imvSound,imvSpeedup,imvScreenshot,imvFullscreen,imvOrRec;
	private TextView txtvOrient,txtvSpeedup,txtvStretch,txtvOrRec;
	String emuType;

    private Timer timer;
	Chronometer cmTime;
	
	public GamePopupMenu(Activity context,View parent,String EmuType,PopupMenuListener menuListener) {
		super(context);
		mContext = context;
		parentView = parent;
		this.menuListener = menuListener;
		this.emuType = EmuType;
		// Defaults to true when the preference has never been written, so the floating button
		// appears unless it was turned off.
		showFloatBtn = context.getSharedPreferences("emu_menu_setting",
				Context.MODE_PRIVATE).getBoolean("is_show_emu_menu", true);
		// Must run before setContentView, which needs the menuView this call inflates, and before
		// any item field is used.
		setupMenuView(emuType);
		setContentView(menuView);
		initCmdMap() ;
		setFocusable(true);
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.game_popwnd_bg));
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Together with the background drawable set above, this lets a touch outside the window
		// dismiss it, which runs the dismiss listener below.
		this.setOutsideTouchable(true);
		
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(virtualMenu != null)
					virtualMenu.setVisibility(View.VISIBLE) ;
				if(menuListener != null) {
					// For these two types, command 20 leaves the game paused after the menu
					// closes. For example, cmdSelected 20 gives pauseGame(true), while 0 from an
					// outside tap gives pauseGame(false).
					if("ARCADE".equals(emuType) || "WSC".equals(emuType)) {
						if(cmdSelected == 20) {
							menuListener.pauseGame(true) ;
						} else {
							menuListener.pauseGame(false) ;
						}
					} else {
				    	menuListener.pauseGame(false);
					}
				}
			}
		});
		if(showFloatBtn) {
			addFloatMenu(parent) ;
		}
		
	}
	
	/**
	 * Inflates the floating button and adds it to the activity's content at bottom centre; a tap
	 * on it opens the menu. It is only called when the preference allows, so otherwise virtualMenu
	 * stays null and every later use checks for that.
	 */
	private void addFloatMenu(View parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		virtualMenu = inflater.inflate(R.layout.emu_float_menu, null) ;
		
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mContext.addContentView(virtualMenu, lp);
		
		virtualMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
	}

	// menu item view id -> command code passed to onMenuSelected
	private void initCmdMap() {
		cmdMap.put(R.id.ll_restart,2) ;
		cmdMap.put(R.id.ll_save_game,9) ;
		cmdMap.put(R.id.ll_load_game,8) ;
		cmdMap.put(R.id.ll_set_sound_state,14) ;
		cmdMap.put(R.id.ll_set_orientation,15) ;
		cmdMap.put(R.id.ll_set_display,5) ;
		cmdMap.put(R.id.ll_screenshot,21) ;
		cmdMap.put(R.id.ll_netplay,24) ;
		cmdMap.put(R.id.ll_virtualpad,20) ;
		cmdMap.put(R.id.ll_cheat,17) ;
		cmdMap.put(R.id.ll_advance,11) ;
		cmdMap.put(R.id.ll_close_game,3) ;
		cmdMap.put(R.id.ll_change_disc,16) ;
		cmdMap.put(R.id.ll_speedup,18) ;
		cmdMap.put(R.id.ll_close_game2,3) ;
	}
	private boolean isLandscape() {
		return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ;
	}
	public void showMenu(boolean show){
		if(show) showMenu() ;
		else dismiss() ;
	}
	/**
	 * Runs before the menu is shown and after in-place toggles. For ARCADE, N64, DC and PS,
	 * aipaiDiy.isSupport() decides whether the close item or the recording section is visible;
	 * other types show close and hide the section. Each run calls pauseGame(true) and then sets
	 * the icons from the listener and from the cached isLandscape.
	 */
	final void updateMenuState() {
		if("ARCADE".equals(emuType) || "N64".equals(emuType) || "DC".equals(emuType)  || "PS".equals(emuType)){ 
			if(aipaiDiy.isSupport()) {
				if (close != null) 
					close.setVisibility(View.GONE);
				if (aipaiView != null) 
					aipaiView.setVisibility(View.VISIBLE);
			} else {
				if (close != null) 
					close.setVisibility(View.VISIBLE);
				if (aipaiView != null) 
					aipaiView.setVisibility(View.GONE);
			}
		} else {
			if (close != null) 
				close.setVisibility(View.VISIBLE);
			if (aipaiView != null) 
				aipaiView.setVisibility(View.GONE);
		}
		if(menuListener != null) {
			menuListener.pauseGame(true);
			
			if (imvSound != null){
				if(menuListener.isSoundOn()){
					imvSound.setImageResource(R.drawable.slt_game_soundon);
				}else{
					imvSound.setImageResource(R.drawable.slt_game_soundoff);
				}
			}
			
			if (imvSpeedup != null){
				if(menuListener.isSpeedUp()){
					// Icons and labels name the action a tap would take, so while speed-up is on,
					// the normal-speed icon and text are shown.
					imvSpeedup.setImageResource(R.drawable.slt_game_speednormal);
				}else{
					imvSpeedup.setImageResource(R.drawable.slt_game_speedup);
				}
			}
			
			if(imvFullscreen != null){
				if(menuListener.isFullScreen()){
					imvFullscreen.setImageResource(R.drawable.game_fullscreen);
				}else{
					imvFullscreen.setImageResource(R.drawable.game_normalscreen);
				}
			}
			
			if (txtvSpeedup!= null){
				if(menuListener.isSpeedUp()){
					txtvSpeedup.setText(mContext.getText(R.string.gameNormalSpeed));
				}else{
					txtvSpeedup.setText(mContext.getText(R.string.gamespeedup));
				}
			}
			
			if(txtvStretch!=null){
				if(menuListener.isFullScreen()){
					txtvStretch.setText(mContext.getText(R.string.gameFullscreen));
				}else{
					txtvStretch.setText(mContext.getText(R.string.gameStretchNormal));
				}
			}
		}
		if(imvOrient != null)  {
			// Shows the opposite orientation as the action. For example, isLandscape true shows
			// the portrait icon and label.
			if(this.isLandscape)
			{
				imvOrient.setImageResource(R.drawable.slt_game_portrait);
				txtvOrient.setText(R.string.gamePortrait);
			}else{				
				this.setWidth(LayoutParams.WRAP_CONTENT);
				imvOrient.setImageResource(R.drawable.slt_game_landscape);
				txtvOrient.setText(R.string.gameLandscape);				
			}
		}
		
		if(imvScreenshot != null)
		{
			if(this.isLandscape)
			{
				imvScreenshot.setImageResource(R.drawable.slt_game_screenshot);
			}else{				
				imvScreenshot.setImageResource(R.drawable.slt_game_screenshot_port);					
			}
		}
		
		if(txtvOrRec!=null) {
			// State codes as handled here: 1 shows pause, 0 shows start and 2 shows resume; any
			// other value leaves the label as it was. The icon below uses pause only for 1.
			if(aipaiDiy.isAipaiRecording() == 1) {
				txtvOrRec.setText(R.string.recordPause) ;
			} else if(aipaiDiy.isAipaiRecording() == 0) {
				txtvOrRec.setText(R.string.recordStart) ;
			} else if (aipaiDiy.isAipaiRecording() == 2) { // 恢复
				txtvOrRec.setText(R.string.recordResume);
			}
		}
		if(imvOrRec!=null) {
			if(aipaiDiy.isAipaiRecording() == 1) {
				imvOrRec.setImageResource(R.drawable.slt_record_pause);
			} else {
				imvOrRec.setImageResource(R.drawable.slt_record_start);
			}
			
		}

	}
	/**
	 * cmdSelected is cleared and the floating button hidden on every call. The orientation read,
	 * state refresh and placement run only when the window is not already showing, so a repeated
	 * call does not pause again or move the window.
	 */
	public void showMenu() {
		if(virtualMenu != null) virtualMenu.setVisibility(View.GONE) ;
		cmdSelected = 0 ;
		if(!this.isShowing()) {
			this.isLandscape = isLandscape() ;
			updateMenuState() ;
			showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
		}
		
	}

	/**
	 * Views missing from the chosen layout come back null from findViewById; setListenerIfExists
	 * and the null checks in updateMenuState skip them.
	 */
	void setupMenuView(String emuType_) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		if (emuType_.equals("PS")) {
			menuView = inflater.inflate(R.layout.psx_popwind, null);
		} else if (emuType_.equals("ARCADE")) {
			menuView = inflater.inflate(R.layout.fba_popwind, null);
		} else if(emuType_.equals("MAME"))
		{
			menuView = inflater.inflate(R.layout.mame_popwind, null);
		}else if(emuType_.equals("MAMEPlus"))
		{
			menuView = inflater.inflate(R.layout.mameadv_popwind, null);
		}else if (emuType_.equals("WSC")) {
			menuView = inflater.inflate(R.layout.wsc_popwind, null);
		} else if (emuType_.equals("DC")) {
			menuView = inflater.inflate(R.layout.dc_popwind, null);
		} else if (emuType_.equals("FC")) {
			menuView = inflater.inflate(R.layout.fc_popwind, null);
		} else if (emuType_.equals("N64")) {
			menuView = inflater.inflate(R.layout.n64_popwind, null);
		}

		menuView.findViewById(R.id.layout_popwind);
		restart = menuView.findViewById(R.id.ll_restart);
		saveState = menuView.findViewById(R.id.ll_save_game);
		loadState= menuView.findViewById(R.id.ll_load_game);
		sound = menuView.findViewById(R.id.ll_set_sound_state);
		orientation = menuView.findViewById(R.id.ll_set_orientation);
		stretch = menuView.findViewById(R.id.ll_set_display);
		
		if (emuType_.equals("MAMEPlus")) {
			saveState.setVisibility(View.VISIBLE);
			loadState.setVisibility(View.VISIBLE);
		}

		screenshot = menuView.findViewById(R.id.ll_screenshot);
		virtualpad = menuView.findViewById(R.id.ll_virtualpad);
		cheat = menuView.findViewById(R.id.ll_cheat);
		advance = menuView.findViewById(R.id.ll_advance);
		close = menuView.findViewById(R.id.ll_close_game);
		close2 = menuView.findViewById(R.id.ll_close_game2);
		changedisc = menuView.findViewById(R.id.ll_change_disc);
		speedup = menuView.findViewById(R.id.ll_speedup);
		netplay = menuView.findViewById(R.id.ll_netplay);
		
		imvOrient = (ImageView) menuView.findViewById(R.id.iv_set_orient);
		imvSound = (ImageView) menuView.findViewById(R.id.iv_set_sound_state);
		imvSpeedup = (ImageView) menuView.findViewById(R.id.iv_speedup);
		imvScreenshot = (ImageView) menuView.findViewById(R.id.iv_screenshot);
		imvFullscreen = (ImageView) menuView.findViewById(R.id.iv_set_display);
		txtvOrient = (TextView) menuView.findViewById(R.id.tv_set_orient);
		txtvSpeedup = (TextView) menuView.findViewById(R.id.tv_speedup);
		txtvStretch = (TextView) menuView.findViewById(R.id.tv_stretch);
		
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
		setListenerIfExists(close2);	
		setListenerIfExists(changedisc);
		setListenerIfExists(speedup);
		setListenerIfExists(netplay);
		
		// Only some layouts contain the recording section. Its views, listeners and the one-second
		// timer are set up only when it is present.
		aipaiView = menuView.findViewById(R.id.aipai_layout) ;
		if(aipaiView != null) {
			or_rec = menuView.findViewById(R.id.ll_or_rec);
			stop_rec = menuView.findViewById(R.id.ll_stop);
            videostore = menuView.findViewById(R.id.ll_videostore);
			playerclub = menuView.findViewById(R.id.ll_playerclub);
			
			imvOrRec = (ImageView) menuView.findViewById(R.id.iv_or_rec);
			txtvOrRec = (TextView) menuView.findViewById(R.id.tv_or_rec) ;
			cmTime = (Chronometer) menuView.findViewById(R.id.cm_time) ;
			
			setaipaiListenerIfExists(or_rec);
			setaipaiListenerIfExists(stop_rec);
			setaipaiListenerIfExists(videostore);
			setaipaiListenerIfExists(playerclub);

            // Daemon timer, so its thread does not keep the process alive.
            timer = new Timer(true);
            timer.schedule(task, 1000, 1000); //延时1000ms后执行，1000ms执行一次
            // The timer stops when the menu window goes away and starts again when it is shown.
            menuView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// A cancelled Timer cannot be reused and a TimerTask cannot be scheduled
					// twice, so on reattach both are created anew.
					if(timer == null) {
						timer = new Timer(true);
						task = new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						};
						timer.schedule(task, 1000, 1000);
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					// Setting timer to null is what tells the attach callback to build a new one
					// next time.
					if(timer != null) {
						timer.cancel();
						timer = null;
					}
				}
			});
		}
	}
	/**
	 * Gives a present item the focus background and the shared click handler; making it focusable
	 * also lets it be selected by key navigation.
	 */
	private void setListenerIfExists(View v) {
		if(v != null) {
			v.setBackgroundResource(R.drawable.slt_layout_focus) ;
			v.setOnClickListener(itemsOnClick) ;
			v.setFocusable(true) ;
			v.setClickable(true) ;
		}
	}
    private void setaipaiListenerIfExists(View v) {
        if(v != null) {
        	v.setBackgroundResource(R.drawable.slt_layout_focus);
        	v.setOnClickListener(aipaiitemsOnClick) ;
        	v.setFocusable(true) ;
        	v.setClickable(true) ;
        }
    }
	private OnClickListener itemsOnClick = new OnClickListener(){ 
        public void onClick(View v) { 
        	int vId = v.getId() ;
        	// An id missing from cmdMap gives 0, which is still passed to onMenuSelected and then
        	// closes the menu.
        	cmdSelected = cmdMap.get(vId, 0) ;
        	if(menuListener!= null) {
        		menuListener.onMenuSelected(cmdSelected);
        		// sound, speed-up, orientation and display toggle in place; save/load state keep the menu open
        		if(cmdSelected == 14 ||
        				cmdSelected == 18 ||
        				cmdSelected == 15 || cmdSelected == 5 ) {
        			// The flip comes before updateMenuState so the labels swap. For example,
        			// landscape true becomes false, and the landscape icon and label are shown.
        			if(cmdSelected == 15) isLandscape = !isLandscape ;
        			// On ARCADE, the display toggle closes the menu instead of refreshing it. Save
        			// (9) and load (8) below keep the menu open without a refresh.
        			if("ARCADE".equals(emuType) && cmdSelected == 5) {
        				showMenu(false) ;
        				
        			} else {
        				updateMenuState() ;
        			}
        		} else if (cmdSelected != 9 && cmdSelected != 8) {
        			showMenu(false) ;
        		}
        	} else {
        		// With no listener, any tap just closes the menu.
        		showMenu(false) ;
        	}
        } 
    }; 
    
    /**
     * Created on the thread that builds the menu. TimerTask runs on the timer's own thread, so it
     * sends message 1 here instead of touching cmTime directly. While the state is 2, the time
     * text is not updated.
     */
    Handler handler = new Handler() { 
  	    @Override 
  	    public void handleMessage(Message msg) { 
  	      if(msg.what == 1) {   //消息
  	    	  
  	          if(aipaiDiy.isAipaiRecording() != 2) {
	  	    	  cmTime.setText(aipaiDiy.getVideoTimes()) ; 
  	          }
  	      }   
  	    } 
  	};  
  	TimerTask task = new TimerTask() { 
  	    @Override 
  	    public void run() { 
  	          // Once the activity is finishing, the task cancels the current timer and sends
  	          // nothing more, so no updates reach a view that is going away.
  	          if(mContext.isFinishing()) {
  	              Timer t = timer;
  	              if(t != null) t.cancel();
  	              return;
  	          }
  	          Message message = new Message(); 
  	          message.what = 1; 
  	          handler.sendMessage(message); 
  	    } 
  	};
  	
  
	/**
	 * The record item moves through the states: 0 starts recording, with a toast if startRecord
	 * returns non-zero; 1 pauses; 2 resumes. The menu is then refreshed and closed.
	 */
	private OnClickListener aipaiitemsOnClick = new OnClickListener(){ 
        public void onClick(View v) { 
        	int vId = v.getId() ;
        	if(vId == R.id.ll_or_rec) {
        		if(aipaiDiy.isAipaiRecording() == 0) {
	        		int ret = aipaiDiy.startRecord() ;
	        		if(ret != 0) Toast.makeText(mContext, R.string.recordNotSupport, Toast.LENGTH_SHORT).show();
        		} else if(aipaiDiy.isAipaiRecording() == 1) {
        			aipaiDiy.pauseRecord() ;
        		} else if(aipaiDiy.isAipaiRecording() == 2) {
        			aipaiDiy.resumeRecord() ;
        		}
        		updateMenuState() ;
        		showMenu(false) ;
        	} else if(vId == R.id.ll_stop) {
        		aipaiDiy.stopRecord() ;
        		showMenu(false) ;
        	}  else if(vId == R.id.ll_videostore) {
        		// While the state is 1, the video store and player club items only show a toast
        		// and the menu stays open. In any other state they open their screen and close the
        		// menu.
        		if(aipaiDiy.isAipaiRecording() == 1) {
        			Toast.makeText(mContext, "请先暂停录像后再打开", Toast.LENGTH_SHORT).show() ;	
        		} else {
		    		aipaiDiy.showVideoStore() ;
		    		showMenu(false) ;
        		}
        	} else if(vId == R.id.ll_playerclub) {
        		if(aipaiDiy.isAipaiRecording() == 1) {
        			Toast.makeText(mContext, "请先暂停录像后再打开", Toast.LENGTH_SHORT).show() ;	
        		} else {
		    		aipaiDiy.showPlayerClub() ;
		    		showMenu(false) ;
        		}
        	}
        } 
    }; 
  	
    /**
     * 显示或隐藏游戏菜单按钮
     */
    public void showFloatButton(boolean show) {
    	// Does nothing when the preference kept the floating button from being added.
    	if(virtualMenu != null) {
    		if(show) {
				virtualMenu.setVisibility(View.VISIBLE);
			} else {
				virtualMenu.setVisibility(View.GONE);
			}
    	}
    }
}
