/*
 * Sets the heart icon on the first child TextView of the activity's gameinfo_collect view from a
 * favorite-status lookup. Status "1" gets heart1, status "2" gets heart, and any other status
 * leaves the icon unchanged; errors are ignored.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.User_Favorite;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class FavoriteStatusCallback
  implements AppStoreCallback<User_Favorite, Exception>
{
  FavoriteStatusCallback(GameInfoActivity activity){
  this.activity = activity;
  }

  @Override
  public void onSuccess(User_Favorite favorite)
  {
    String status = favorite.getStatus();
    if ("1".equals(status))
      this.activity.setDrawableStart((TextView)this.activity.gameinfo_collect.getChildAt(0), R.drawable.heart1);
    else if ("2".equals(status))
      this.activity.setDrawableStart((TextView)this.activity.gameinfo_collect.getChildAt(0), R.drawable.heart);
  }

  @Override
  public void onError(Exception e)
  {
  }
  final GameInfoActivity activity;
}
