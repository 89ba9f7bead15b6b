/*
 * Turns the share reply into a toast. Success is checked first, so a reply flagged both successful
 * and repeated shows "ok". A repeat shows "repeat", a null or any other reply shows "failure", and
 * a request error shows its own message.
 */
package com.dorvarex.nes.tvbox.startgame;

import com.dorvarex.nes.emulator.entity.PreparedShare;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.ToastUtil;

class ShareResultCallback implements AppStoreCallback<PreparedShare, Exception> {
    final ShareLongClickListener longClickListener;

    ShareResultCallback(ShareLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void onSuccess(PreparedShare res) {
        if ((res != null) && (res.isSuccess())) {
            ToastUtil.showToast(this.longClickListener.activity, "ok");
        } else if ((res != null) && (res.isRepeat())) {
            ToastUtil.showToast(this.longClickListener.activity, "repeat");
        } else {
            ToastUtil.showToast(this.longClickListener.activity, "failure");
        }
    }

    public void onError(Exception error) {
        ToastUtil.showToast(this.longClickListener.activity, "nonetwork_share_failure");
    }
}
