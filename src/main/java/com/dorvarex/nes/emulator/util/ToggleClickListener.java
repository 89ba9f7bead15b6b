package com.dorvarex.nes.emulator.util;

import android.view.View;

/**
 * Any click closes GeneralizeClickHandler's shared popup, but only if it is showing.
 */
class ToggleClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (GeneralizeClickHandler.popupHelper != null && GeneralizeClickHandler.popupHelper.isShowing()) {
            GeneralizeClickHandler.popupHelper.dismiss();
        }
    }
}
