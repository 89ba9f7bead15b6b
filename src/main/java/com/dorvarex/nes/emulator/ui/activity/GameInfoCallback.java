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

/**
 * Fills the game info screen from the store response, or shows the no-data or no-network state.
 */
class GameInfoCallback
  implements AppStoreCallback<Appstore_GameInfo, Exception>
{
  GameInfoCallback(GameInfoActivity activity){
        this.activity = activity;
  }

  @Override
  public void onSuccess(Appstore_GameInfo gameinfo)
  {
    // A null response is shown as no network, and a response without game info as no data.
    if (gameinfo != null) {
      if (gameinfo.getGameinfo() != null) {
          this.activity.game = gameinfo.getGameinfo();
          // The game is bound before the tab fragments are built from the same game info.
          this.activity.bindGameInfo(this.activity.game);
          this.activity.correlationFragment = new GameDescFragment(gameinfo.getGameinfo());
          this.activity.commentFragment = new PrintScreenFragment(gameinfo.getGameinfo().getScreens());
          this.activity.printScreenFragment = new GameCorrelationFragment(gameinfo.getRelates(),
                  this.activity.tabPager);
          this.activity.introFragment = new CommentFragment(this.activity.gameId, "game");
          // Only the first two fragments built above go into the pager.
          List<Fragment> fragmentList = new ArrayList<>();
          fragmentList.add(this.activity.correlationFragment);
          fragmentList.add(this.activity.commentFragment);
          FragmentPageAdapter fragmentAdapter = new FragmentPageAdapter(fragmentList, this.activity.getSupportFragmentManager());
          this.activity.tabPager.setAdapter(fragmentAdapter);
          Locale locale = Locale.getDefault();
          // Locale.CHINESE.toString() is "zh", so a Chinese device opens on page 0 and any other
          // language on page 1.
          if (Locale.CHINESE.toString().equals(locale.getLanguage()))
              this.activity.tabPager.setCurrentItem(0);
            else
              this.activity.tabPager.setCurrentItem(1);
          this.activity.tabPager.setOnPageChangeListener(new GameInfoPageListener(this));
          // The content layout is made visible before the controller leaves its loading state.
          this.activity.contentLayout.setVisibility(View.VISIBLE);
          this.activity.downloadController.showContent();
      } else {
          this.activity.downloadController.showNoData();
      }
    } else {
        this.activity.downloadController.showNoNetwork();
    }
  }

  @Override
  public void onError(Exception e)
  {
    this.activity.downloadController.showNoNetwork();
  }
  final GameInfoActivity activity;
}
