/*
 * Keeps GameInfoActivity's tab row in step with its pager: a selected page index from 0 to 3
 * highlights the matching introduce, screenshot, related or comment tab, reaching the activity
 * through the GameInfoCallback that created this listener. Scroll events are ignored, and an index
 * outside 0 to 3 selects nothing.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.support.v4.view.ViewPager;

class GameInfoPageListener
  implements ViewPager.OnPageChangeListener
{
  GameInfoPageListener(GameInfoCallback callback)
  {
        this.callback = callback;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageSelected(int position)
  {
    switch (position)
    {
    case 0:
        this.callback.activity.selectTab(this.callback.activity.gameinfo_introduce);
      break;
    case 1:
        this.callback.activity.selectTab(this.callback.activity.gameinfo_printscreen);
      break;
    case 2:
        this.callback.activity.selectTab(this.callback.activity.gameinfo_gamecorrelation);
      break;
    case 3:
        this.callback.activity.selectTab(this.callback.activity.gameinfo_comment);
    }
  }
  final GameInfoCallback callback;
}
