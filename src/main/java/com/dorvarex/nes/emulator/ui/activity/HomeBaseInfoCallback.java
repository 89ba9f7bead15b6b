/*
 * Stores the home screen's base info reply on the activity and shares its keypads list through the
 * application context, then refreshes the fragment for the current page. A null reply or an error
 * leaves everything unchanged.
 */
package com.dorvarex.nes.emulator.ui.activity;

import com.dorvarex.nes.emulator.common.DefaultApplicationContext;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

import java.util.ArrayList;

class HomeBaseInfoCallback implements AppStoreCallback<BaseInfo, Exception> {

    final HomeActivity activity;

    HomeBaseInfoCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseInfo result) {
        if (result != null) {
            activity.baseInfo = result;
            ((DefaultApplicationContext) activity.getApplication()).keypads = (ArrayList) result.getKeypads();
            activity.loadBaseInfo();
            // Only pages 0 and 1 are pushed the new data here; the page change listener pushes it
            // to them again whenever they are selected.
            int page = activity.viewPager.getCurrentItem();
            if (page == 0) {
                activity.recommendFragment.updateInfo(activity.baseInfo);
            } else if (page == 1) {
                activity.specialFragment.updateGeneralizes(result.getSpecials());
            }
        }
    }

    @Override
    public void onError(Exception error) {
    }
}
