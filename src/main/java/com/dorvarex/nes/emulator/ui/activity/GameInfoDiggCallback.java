package com.dorvarex.nes.emulator.ui.activity;

import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Digg;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.ToastUtil;

/**
 * Handles the server reply to a vote on a game. Status "1" updates the vote count text and thanks
 * the user, and "-3" reports that the user already voted. Any other status, or an error, shows the
 * generic failure toast.
 */
class GameInfoDiggCallback implements AppStoreCallback<Digg, Exception> {
    
    final GameInfoActivity activity;
    
    GameInfoDiggCallback(GameInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(Digg result) {
        String status = result.getStatus();
        if ("1".equals(status)) {
            ((TextView) activity.gameinfo_assist.getChildAt(0)).setText(activity.getResources().getString(R.string.assist, result.getGood()));
            ToastUtil.show(activity, activity.getString(R.string.appinfo_vote_success_thanks));
        } else if ("-3".equals(status)) {
            ToastUtil.show(activity, activity.getString(R.string.appinfo_voted));
        } else {
            ToastUtil.show(activity, activity.getString(R.string.change_account_operate_fail));
        }
    }

    @Override
    public void onError(Exception error) {
        ToastUtil.show(activity, activity.getString(R.string.change_account_operate_fail));
    }
}
