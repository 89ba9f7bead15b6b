/*
 * Turns the share upload reply into one of four toasts. Success gives "ok". An unsuccessful reply
 * flagged as repeat gives "repeat". A null reply or any other unsuccessful one gives "failure". A
 * request error gives the network failure text.
 */
package com.dorvarex.nes.tvbox.startgame;

import com.dorvarex.nes.emulator.entity.PreparedShare;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.ToastUtil;

class AliShareResultCallback implements AppStoreCallback<PreparedShare, Exception> {
    final AliShareLongClickListener longClickListener;

    AliShareResultCallback(AliShareLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onSuccess(PreparedShare result) {
        if (result == null || !result.isSuccess()) {
            // A null result short-circuits into the failure branch before isRepeat is called.
            if (result == null || !result.isRepeat()) {
                ToastUtil.show(longClickListener.activity, "failure");
                return;
            } else {
                ToastUtil.show(longClickListener.activity, "repeat");
                return;
            }
        }
        ToastUtil.show(longClickListener.activity, "ok");
    }

    @Override
    public void onError(Exception error) {
        ToastUtil.show(longClickListener.activity, "nonetwork_share_failure");
    }
}
