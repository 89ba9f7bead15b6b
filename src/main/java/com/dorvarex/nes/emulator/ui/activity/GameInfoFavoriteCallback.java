package com.dorvarex.nes.emulator.ui.activity;

import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.User_Favorite;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.ToastUtil;

/**
 * Handles the reply to a favorite toggle. Status "1" shows the favorited toast and switches the
 * collect icon to heart1, and "2" switches it back to heart and shows the unfavorited toast. Any
 * other status, or an error, only shows the generic failure toast.
 */
class GameInfoFavoriteCallback implements AppStoreCallback<User_Favorite, Exception> {
    
    final GameInfoActivity activity;
    
    GameInfoFavoriteCallback(GameInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(User_Favorite result) {
        String status = result.getStatus();
        if ("1".equals(status)) {
            ToastUtil.show(activity, activity.getString(R.string.appinfo_favorite_success));
            // The icon is set as the start drawable of the collect container's first child, which
            // is cast to TextView, so that child must be a TextView.
            activity.setDrawableStart((TextView) activity.gameinfo_collect.getChildAt(0), R.drawable.heart1);
        }else if("2".equals(status)){
            activity.setDrawableStart((TextView) activity.gameinfo_collect.getChildAt(0), R.drawable.heart);
            ToastUtil.show(activity, activity.getString(R.string.appinfo_unfavorite_success));
        } else {
            ToastUtil.show(activity, activity.getString(R.string.change_account_operate_fail));
        }
    }

    @Override
    public void onError(Exception error) {
        ToastUtil.show(activity, activity.getString(R.string.change_account_operate_fail));
    }
}
