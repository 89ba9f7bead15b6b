/*
 * Handles the Umeng update check result on the home screen: statuses 0 and 2 show the library's
 * update dialog with the returned info, status 3 shows the no_network toast, and any other status
 * does nothing.
 */
package com.dorvarex.nes.emulator.ui.activity;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class HomeUpdateListener implements UmengUpdateListener {
    
    final HomeActivity activity;
    
    HomeUpdateListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0:
            case 2:
                UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                break;
            case 3:
                ToastUtil.show(activity, activity.getString(R.string.no_network));
                break;
            default:
        }
    }
}
