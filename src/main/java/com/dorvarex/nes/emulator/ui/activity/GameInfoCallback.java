/*
 * Receives the game-detail response for GameInfoActivity and builds its tabbed detail screen from
 * it. A response with game info stores and binds the game, creates the description, screenshot,
 * related-games and comment fragments, places them in a pager adapter, chooses a start tab by
 * locale and shows the content. A null response or an error shows the no-network state, and a
 * response without game info shows the no-data state. GameInfoPageListener is attached at the end
 * so the tab row follows later page changes.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorvarex.nes.emulator.entity.Appstore_GameInfo;
import com.dorvarex.nes.emulator.ui.adapter.FragmentPageAdapter;
import com.dorvarex.nes.emulator.ui.fragment.CommentFragment;
import com.dorvarex.nes.emulator.ui.fragment.GameCorrelationFragment;
import com.dorvarex.nes.emulator.ui.fragment.GameDescFragment;
import com.dorvarex.nes.emulator.ui.fragment.PrintScreenFragment;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class GameInfoCallback
  implements AppStoreCallback<Appstore_GameInfo, Exception>
{
  GameInfoCallback(GameInfoActivity activity){
        this.activity = activity;
  }

  @Override
  public void onSuccess(Appstore_GameInfo gameinfo)
  {
    if (gameinfo != null) {
      if (gameinfo.getGameinfo() != null) {
          this.activity.game = gameinfo.getGameinfo();
          this.activity.bindGameInfo(this.activity.game);
          this.activity.descFragment = new GameDescFragment(gameinfo.getGameinfo());
          this.activity.printScreenFragment = new PrintScreenFragment(gameinfo.getGameinfo().getScreens());
          this.activity.correlationFragment = new GameCorrelationFragment(gameinfo.getRelates(),
                  this.activity.myViewPager);
          // The comment tab is keyed by the activity's gameId with the type "game".
          this.activity.listfragment = new CommentFragment(this.activity.gameId, "game");
          // The four tabs' fragments go into the pager in tab order.
          List<Fragment> fragmentList = new ArrayList<>();
          fragmentList.add(this.activity.descFragment);
          fragmentList.add(this.activity.printScreenFragment);
          fragmentList.add(this.activity.correlationFragment);
          fragmentList.add(this.activity.listfragment);
          FragmentPageAdapter fragmentAdapter = new FragmentPageAdapter(fragmentList, this.activity.getSupportFragmentManager());
          this.activity.myViewPager.setAdapter(fragmentAdapter);
          // A device language of Chinese ("zh") opens the description tab at index 0; every other
          // language opens the screenshot tab at index 1.
          Locale locale = Locale.getDefault();
          if (Locale.CHINESE.toString().equals(locale.getLanguage()))
              this.activity.myViewPager.setCurrentItem(0);
            else
              this.activity.myViewPager.setCurrentItem(1);
          // Attached after setCurrentItem, so the initial page choice above is not routed through
          // this listener.
          this.activity.myViewPager.setOnPageChangeListener(new GameInfoPageListener(this));
          this.activity.contentLayout.setVisibility(View.VISIBLE);
          this.activity.controller.showContent();
      } else {
          this.activity.controller.showNoData();
      }
    } else {
        this.activity.controller.showNoNetwork();
    }
  }

  @Override
  public void onError(Exception e)
  {
    this.activity.controller.showNoNetwork();
  }
  final GameInfoActivity activity;
}
