/*
 * Drives paging of the game list as the user swipes: it prefetches the next batch when near the
 * end of the loaded data, updates the page label, and refreshes a newly shown page view.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.support.v4.view.ViewPager;

class GameListPageChangeListener implements ViewPager.OnPageChangeListener {
    
    final GameListActivity activity;
    
    GameListPageChangeListener(GameListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageScrollStateChanged(int page) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        // Prefetch starts when the loaded full pages are within two of the selected page: 18 games
        // give 2 full pages, so even selecting page 0 triggers it. Clearing hasMore first blocks
        // duplicate requests until the data callback sets it again.
        if (activity.games.size() / 9 <= page + 2) {
            if (activity.hasMore) {
                activity.hasMore = false;
                activity.loadGames(activity.nextPage);
                activity.nextPage++;
            }
        }
        String page_tip = new StringBuilder(String.valueOf(page + 1)).append("/").append(activity.pageCount).toString();
        activity.pageIndexView.setText(page_tip);
        // The size and null checks skip the refresh when the selected page has no view yet.
        if (activity.currentPage != page &&
            activity.pageViews.size() > page &&
            activity.pageViews.get(page) != null) {
            activity.pageViews.get(page).refresh();
            activity.currentPage = page;
        }
    }
}
