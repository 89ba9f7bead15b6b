package com.dorvarex.nes.emulator.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the page indicator and the selected room page in step with the pager.
 */
class BattleRoomPageListener
  implements ViewPager.OnPageChangeListener
{
  BattleRoomPageListener(BattleRoomActivity activity)
  {
        this.activity=activity;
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
    StringBuilder sb = new StringBuilder();
    // position is zero-based, so the first page shows as "1/pageCount".
    sb.append(position + 1).append("/").append(activity.pageCount);
    activity.pageIndexView.setText(sb.toString());
    // select() runs only when the page actually changed and a view exists at that position;
    // currentPage then records it so the same page is not selected twice.
    if ((activity.currentPage != position) && (activity.roomViews.size() > position) && (activity.roomViews.get(position) != null)){
        activity.roomViews.get(position).refresh();
        activity.currentPage = position;
    }
  }
  final BattleRoomActivity activity;
}
