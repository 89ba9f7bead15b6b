/*
 * Redraws a fragment on the handler's thread: each message must carry a Fragment in obj whose view
 * already exists, and that view is invalidated.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

class HomeFragmentHandler extends Handler {
    
    final HomeActivity activity;
    
    HomeFragmentHandler(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        Fragment f = (Fragment) msg.obj;
        f.getView().invalidate();
    }
}
