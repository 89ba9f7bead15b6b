/*
 * Dismisses the home screen popup through the activity's popup helper when clicked.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class HomeCloseClickListener implements View.OnClickListener {
    
    final HomeActivity activity;
    
    HomeCloseClickListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
    	activity.popupHelper.dismiss();
    }
}
