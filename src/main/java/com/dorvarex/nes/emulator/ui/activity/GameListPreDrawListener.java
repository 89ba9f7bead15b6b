/*
 * Starts the first game list load once the ViewPager has a size, since the page views are built
 * from its width and height.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.ViewTreeObserver;

class GameListPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    
    final GameListActivity activity;
    
    GameListPreDrawListener(GameListActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onPreDraw() {
        // isLoading is set whether or not the load ran, so only the first pre-draw pass measures
        // and loads; returning true lets drawing go ahead.
        if (!activity.isLoading) {
            activity.displayWidth = activity.viewPager.getWidth();
            activity.displayHeight = activity.viewPager.getHeight();
            if (activity.displayWidth > 0 && activity.displayHeight > 0)
                activity.loadGames(1);
            activity.isLoading = true;
        }
        return true;
    }
}
