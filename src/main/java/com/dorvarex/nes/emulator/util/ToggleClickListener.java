package com.dorvarex.nes.emulator.util;

import android.view.View;

/**
 * Any click closes PopupUtil's shared popup, but only if it is showing.
 */
class ToggleClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (PopupUtil.popupHelper != null && PopupUtil.popupHelper.isShowing()) {
            PopupUtil.popupHelper.dismiss();
        }
    }
}
