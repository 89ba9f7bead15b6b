/*
 * Applies one batch of the game list reply to the activity's shared paging state: page count, the
 * accumulated games, their nine-per-page split, hasMore and the ViewPager adapter. pageType marks
 * whether this is the first batch or a later one. The first batch drives the empty or error views
 * and the page label. A later batch only toasts on failure and rewinds nextPage so the batch can
 * be requested again. The adapter is created on the first success and refreshed after that.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.GameResultData;
import com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter;
import com.dorvarex.nes.emulator.util.ListUtil;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.ToastUtil;

class GameListDataCallback implements AppStoreCallback<GameResultData, Exception> {
    
    final GameListActivity activity;
    
    private final int pageType;  // requested page; 1 is the first page
    
    GameListDataCallback(GameListActivity activity, int pageType) {
    	this.activity = activity;
        this.pageType = pageType;
    }
    @Override
    public void onSuccess(GameResultData result) {
        if (result != null) {
        	Logger.info("GameList", "getEmulatorgroup == "+result.getEmulatorgroup().toString());
            int count = Integer.parseInt(result.getCount());
            // Page count is the ceiling of count over nine: count 20 gives 20/9 = 2 plus 1, so 3
            // pages, while count 18 gives exactly 2.
            activity.pageCount = count % 9 == 0 ? count / 9 : (count / 9 + 1);
            if (result.getGamelist().size() > 0) {
            	activity.gameLoader.showContent();
            	activity.viewPager.setVisibility(View.VISIBLE);
                // New games are appended to the existing list, and the whole list is split again
                // into groups of nine, one group per pager page.
                activity.games.addAll(result.getGamelist());
                activity.rowItems = ListUtil.partition(activity.games, 9);
            } else if (result.getGamelist().size() == 0) {
                if (pageType == 1) {
                	activity.pageIndexView.setText("0/0");
                	activity.gameLoader.showNoData();
                } else {
                    ToastUtil.show(activity, R.string.no_data);
                }
            }
            // hasMore stays true while the server total is larger than what has been loaded, e.g.
            // 20 total with 18 loaded; the page change listener reads it to decide whether to
            // fetch the next batch.
            if (count > activity.games.size()) {
            	activity.hasMore = true;
            } else {
            	activity.hasMore = false;
            }
            if (pageType == 1 && result.getGamelist().size() > 0) {
            	activity.pageIndexView.setText("1/" + activity.pageCount);
                if (activity.pageAdapter != null) 
                	activity.viewPager.setCurrentItem(0);
            }
            // The adapter is built only once, from page views sized to the measured pager; later
            // batches just swap in the new groups and notify.
            if (activity.pageAdapter == null) {
            	activity.pageAdapter = new ViewPageAdapter(activity.createPageViews(activity.displayWidth, activity.displayHeight), activity.rowItems);
            	activity.viewPager.setAdapter(activity.pageAdapter);
            	activity.viewPager.setOnPageChangeListener(activity.pageChangeListener);
            	activity.viewPager.setCurrentItem(0);
            } else {
            	activity.pageAdapter.setPageData(activity.rowItems);
            	activity.pageAdapter.notifyDataSetChanged();
            }
        } else {
            if (pageType == 1) {
            	activity.pageIndexView.setText("0/0");
            	activity.gameLoader.showNoData();
            } else {
                ToastUtil.show(activity, R.string.net_error);
                // A null reply on a later batch sets hasMore again and points nextPage back at
                // this batch, so the next page change retries it.
                activity.hasMore = true;
                activity.nextPage = pageType;
            }
        }
    }

    @Override
    public void onError(Exception error) {
        if (pageType == 1) {
        	activity.pageIndexView.setText("0/0");
        	activity.gameLoader.showNoNetwork();
        } else {
            ToastUtil.show(activity, R.string.net_error);
            activity.nextPage = pageType;
        }
        // Setting hasMore, with nextPage back on the failed batch, lets it be requested again on a
        // later page change.
        activity.hasMore = true;
    }
}
