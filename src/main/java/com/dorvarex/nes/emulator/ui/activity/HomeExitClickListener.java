/*
 * Exits the app from the home popup. It dismisses the popup, stops the virtual gamepad service
 * except on models whose name contains the checked marker, then ends the process with exit status
 * 1.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dorvarex.nes.gamepad.server.VirtualHandService;

class HomeExitClickListener implements View.OnClickListener {
    
    final HomeActivity activity;
    
    HomeExitClickListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
    	activity.popupHelper.dismiss();
        if(!Build.MODEL.toLowerCase().contains("magicbox")){
        	activity.stopService(new Intent(activity, VirtualHandService.class));
        }
        // System.exit ends the whole process, so no lifecycle code runs after this point.
        System.exit(1);
    }
}
