/*
 * Lists gamepads from a BaseInfo object parsed from JSON stored under "baseinfo" in the
 * "SharedPreferences" preference file, and shows them in a grid through GamePadAdapter. When
 * nothing is stored, the grid is hidden and the nonetwork layout is shown, with a
 * GamepadBackClickListener attached to it. Key events go through KeyEventHandler before normal
 * dispatch.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.ui.adapter.GamePadAdapter;
import com.dorvarex.nes.emulator.util.JsonUtil;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.TextUtil;
import com.dorvarex.nes.sdk.config.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GamepadListActivity extends Activity{
    BaseInfo	baseInfo;
	private LinearLayout emptyLayout;
	private GridView gamepadGrid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The display metrics are only logged; nothing else here uses them.
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenWidth = dm.widthPixels;  
        int screenHeight = dm.heightPixels;  
        float density = dm.density;  
        int densityDPI = dm.densityDpi;  
        Logger.info("xt debug", "width = " + screenWidth);  
        Logger.info("xt debug", "height = " + screenHeight);  
        Logger.info("xt debug", "density = " + density);  
        Logger.info("xt debug", "densityDpi = " + densityDPI);  
		setContentView(R.layout.gamepadlist_activity);
		gamepadGrid = (GridView)findViewById(R.id.gamepadgridview);
		emptyLayout = (LinearLayout)findViewById(R.id.nonetwork_layout);
	
		gamepadGrid.setOnItemSelectedListener(new GamepadItemSelectedListener(this));
		gamepadGrid.setOnItemClickListener(new GamepadItemClickListener(this));
		emptyLayout.setOnClickListener(new GamepadBackClickListener(this));
		
		// Runs after the views and listeners are set up, because refreshGamepadList changes the
		// visibility of both views.
		refreshGamepadList();
	}
	
	@Override
    protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
    }    	
    	
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
	 	
	/**
	 * Preferences are read only while baseInfo is null, so after one successful parse, later calls
	 * reuse the cached object. If baseInfo exists but getGamePadInfo() is null, neither the
	 * visibility nor the adapter changes.
	 */
	final void refreshGamepadList() {
		if ( baseInfo == null ) {
			SharedPreferences sp = getSharedPreferences( "SharedPreferences", Context.MODE_PRIVATE);	  
			String s = sp.getString( "baseinfo", "");
			if ( !TextUtil.isEmpty(s)) {
				baseInfo = JsonUtil.fromJson(s, BaseInfo.class);
			}
		}
		
		if (baseInfo == null) {
			gamepadGrid.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else if(baseInfo.getGamePadInfo()!=null){
			gamepadGrid.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			new ArrayList<>();
			
			GamePadAdapter gamePadAdapter = new GamePadAdapter(this, baseInfo.getGamePadInfo());
	        gamepadGrid.setAdapter(gamePadAdapter);
		}
	}	

	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		// When KeyEventHandler consumes a key, the grid and the activity's default handling never
		// see it.
		if (KeyEventHandler.handleKeyEvent(key.getKeyCode(), key, GamepadListActivity.this) ) {
			return true;
		}

		return super.dispatchKeyEvent(key);
	}
}
