/*
 * Stores in pendingExtra the share setting of the first prepared item. The raw setting text is
 * parsed by PSPShare and replaced with the parsed setting's custom string, or with an empty string
 * if parsing yields nothing.
 */
package com.dorvarex.nes.tvbox.startgame;

import com.dorvarex.nes.emulator.entity.Prepared;
import com.dorvarex.nes.emulator.entity.PreparedList;
import com.dorvarex.nes.psp.sharesetting.PSPShare;
import com.dorvarex.nes.psp.sharesetting.PSPSharedSetting;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class AliPreparedListCallback implements AppStoreCallback<PreparedList,Exception>{

	final StartGameALIActivity activity;
	
	AliPreparedListCallback(StartGameALIActivity activity) {
        this.activity = activity;
    }
     
   @Override
    public void onSuccess(PreparedList data) {
        // With no data, a zero count or a request error, pendingExtra keeps its earlier value.
        if (data != null && data != null && data.getCount() > 0) {
            Prepared preparedItem = (Prepared) data.getList().get(0);
            activity.pendingExtra = preparedItem.getSetting();
            // pendingExtra briefly holds the raw text here and is overwritten on both branches
            // below.
            PSPSharedSetting shareSetting = PSPShare.getPSPSharedSetting(activity.pendingExtra);
            if (shareSetting != null) {
           	 activity.pendingExtra = shareSetting.toCustomString();
            } else {
           	 activity.pendingExtra = "";
            }

        }
    }
   @Override
    public void onError(Exception error) {
       }
}
