/*
 * Turns the base info fetched by InfoFetchRunnable into navigation. Guide entries become a list of
 * full icon addresses passed to the guide, no entries lead straight home, and an error also leads
 * home but with no info.
 */
package com.dorvarex.nes.emulator;

import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.entity.Generalize;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.ToastUtil;

import java.util.ArrayList;

class InfoFetchCallback implements AppStoreCallback<BaseInfo, Exception> {

    final InfoFetchRunnable parent;
    InfoFetchCallback(InfoFetchRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(BaseInfo baseInfo) {
        if (baseInfo == null) {
            // A null result only shows a toast, so the screen stays where it is.
            ToastUtil.show(parent.activity, parent.activity.getResources().getString(R.string.no_data));
        } else {
            ArrayList<Generalize> guideList = (ArrayList<Generalize>) baseInfo
                    .getGuide();
            ArrayList<String> iconList = new ArrayList<>();
            if (guideList != null && guideList.size() > 0) {
                for (Generalize icon : guideList) {

                    // Each relative icon path gets the same host prefix, so three guide entries
                    // give three addresses in list order.
                    iconList.add("http://img.gamestore.example" + icon.getIcon());
                }

                parent.activity.showGuide(false, iconList);
            } else {
                parent.activity.openHome(baseInfo);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        Logger.error("entry", "in--", e);
        ToastUtil.show(parent.activity,
                parent.activity.getResources().getString(R.string.status_error));
        parent.activity.openHome(null);
    }
}
