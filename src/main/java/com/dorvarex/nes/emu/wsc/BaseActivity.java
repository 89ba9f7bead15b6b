/*
 * Base screen for the emulator's activities: on creation each one registers with
 * ExitWscApplication, then sets its window to full screen.
 */
package com.dorvarex.nes.emu.wsc;

import android.os.Bundle;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockActivity;

//基类
public class BaseActivity extends SherlockActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		ExitWscApplication.addActivity(this); 

		getWindow().setFlags(
    			WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	}
}
