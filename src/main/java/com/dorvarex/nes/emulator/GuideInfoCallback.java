/*
 * Receives the store's base info, keeps it on the activity and warms the image loader's cache with
 * each guide icon, without showing anything. A null result or an error only produces a toast.
 */
package com.dorvarex.nes.emulator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.entity.Generalize;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.ToastUtil;

import java.util.ArrayList;

class GuideInfoCallback implements AppStoreCallback<BaseInfo, Exception> {
    final Entry activity;

    GuideInfoCallback(Entry activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(BaseInfo baseInfo) {

        if (baseInfo == null) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.no_data));
        } else {
            // Stored here so the retry click and failed guide image loads can later open home with
            // this info.
            activity.baseInfo = baseInfo;
            ArrayList<Generalize> guideList = (ArrayList<Generalize>) baseInfo
                    .getGuide();
            ArrayList<String> iconList = new ArrayList<>();
            if (guideList != null && guideList.size() > 0) {
                for (Generalize icon : guideList) {

                    iconList.add("http://img.gamestore.example" + icon.getIcon());
                    try {
                        // Each icon is fetched with no listener, only to prime the cache. The
                        // catch keeps one failing icon from stopping the rest of the loop.
                        ImageLoader.getInstance().loadImage("http://img.gamestore.example" + icon.getIcon(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {
        Logger.error("entry", "in--", e);
        ToastUtil.show(activity,
                activity.getResources().getString(R.string.status_error));
        Logger.debug("xt debug", "onFailed");
    }
}
