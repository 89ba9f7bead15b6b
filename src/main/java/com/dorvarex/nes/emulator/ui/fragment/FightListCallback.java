/*
 * Applies the fight-game list reply to FightGameFragment. page is the pager page to land on, and 0
 * marks the first load. On the first load, errors and empty replies set the counter to 0/0 and a
 * full-screen state; for any other page they only show a toast. A non-empty list is split into
 * pages of nine, each page gets a view sized to the measured pager, and a new adapter is set on
 * the pager.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.view.View;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.FightGameList;
import com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter;
import com.dorvarex.nes.emulator.util.ListUtil;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.ToastUtil;

class FightListCallback implements AppStoreCallback<FightGameList, Exception> {
    final FightGameFragment fragment;
    private final int page;

    FightListCallback(FightGameFragment fightgamefragment, int i) {
        this.fragment = fightgamefragment;
        page = i;
    }

    @Override
    public void onError(Exception exception) {
        if (page == 0) {
            fragment.sizeText.setText("0/0");
            fragment.stateViewController.showNoNetwork();
        } else {
            ToastUtil.show(fragment.context, R.string.net_error);
        }
    }

    @Override
    public void onSuccess(FightGameList fightgamelist) {
        if (fightgamelist != null) {
            fragment.pageType = fightgamelist.getGamelist().size();
            // count is the page total rounded up: 20 games give 20 / 9 = 2 with remainder 2, so 3
            // pages and a 1/3 label.
            fragment.count = fragment.pageType % 9 != 0 ? fragment.pageType / 9 + 1 : fragment.pageType / 9;
            if (fragment.pageType > 0) {
                fragment.games = ListUtil.partition(fightgamelist.getGamelist(), 9);
                fragment.stateViewController.showContent();
                fragment.viewPager.setVisibility(View.VISIBLE);
                fragment.sizeText.setText((new StringBuilder("1/")).append(fragment.count).toString());
                fragment.adapter = new ViewPageAdapter(fragment.createPageViews(fragment.itemWidth, fragment.itemHeight),
                        fragment.games);
                fragment.viewPager.setAdapter(fragment.adapter);
                fragment.viewPager.setOnPageChangeListener(fragment.pageChangeListener);
                // The label is written for page 1 even when page is later; FightPageListener
                // rewrites it when a page is selected.
                fragment.viewPager.setCurrentItem(page);
                fragment.adapter.notifyDataSetChanged();
            } else if (fragment.pageType == 0) {
                if (page == 0) {
                    fragment.sizeText.setText("0/0");
                    fragment.stateViewController.showNoData();
                } else {
                    ToastUtil.show(fragment.context, R.string.no_data);
                }
            }
        } else if (page == 0) {
            fragment.sizeText.setText("0/0");
            fragment.stateViewController.showNoData();
            fragment.viewPager.setVisibility(View.INVISIBLE);
        } else {
            ToastUtil.show(fragment.context, R.string.no_data);
        }
    }
}
