package com.dorvarex.nes.emulator.ui.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvarex.nes.emulator.entity.HandlePrompt;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.AppStorage;

/**
 * Stores and preloads the tips image for the current game.
 */
class PromptTipsLoaderCopy
  implements AppStoreCallback<HandlePrompt, Exception>
{
  PromptTipsLoaderCopy(GameInfoActivity activity){  
  this.activity = activity;
  }

  @Override
  public void onSuccess(HandlePrompt result)
  {
    // Tips that are null, empty or the text "null" in any case are ignored, so nothing is stored
    // or loaded.
    if ((result != null) && (result.getTips() != null) && (!"null".equalsIgnoreCase(result.getTips()))
      && (!"".equals(result.getTips())))
    {
      // The record is "<millis>,<image url>", with the save time before the comma.
      AppStorage.saveRecord(this.activity, this.activity.gameId, System.currentTimeMillis() + "," + "http://img.games.example" + result.getTips());
      // A null listener preloads the image into the loader's caches without displaying it.
      ImageLoader.getInstance().loadImage("http://img.games.example" + result.getTips(), null);
    }
  }

  @Override
  public void onError(Exception e)
  {
  }
  final GameInfoActivity activity;
}
