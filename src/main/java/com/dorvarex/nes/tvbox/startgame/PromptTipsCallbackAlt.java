package com.dorvarex.nes.tvbox.startgame;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvarex.nes.emulator.entity.HandlePrompt;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.AppStorage;

class PromptTipsCallbackAlt implements AppStoreCallback<HandlePrompt,Exception>
{

    final StartGameALIActivity activity;

    PromptTipsCallbackAlt(StartGameALIActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onError(Exception error) {

	}

	@Override
	public void onSuccess(HandlePrompt result) {
		// A tips value of "null" (any case) or "" counts as no tips.
		if (result != null && result.getTips() != null && !"null".equalsIgnoreCase(result.getTips()) && !"".equals(result.getTips())) {
			AppStorage.savePromptTips(activity, activity.game.getGameid(), System.currentTimeMillis() + "," + "http://img.example" + result.getTips());
			ImageLoader.getInstance().loadImage("http://img.example" + result.getTips(), null);
		}
	}
}
