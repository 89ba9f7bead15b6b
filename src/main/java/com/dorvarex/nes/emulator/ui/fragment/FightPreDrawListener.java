/*
 * Starts the first fight-list load once the pager has been measured, waiting until both its width
 * and height are above zero. Setting loading afterwards stops later passes from loading again, and
 * returning true lets every draw go ahead.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.view.ViewTreeObserver;

class FightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FightGameFragment fragment;

    FightPreDrawListener(FightGameFragment fightgamefragment) {
        this.fragment = fightgamefragment;
    }

    public boolean onPreDraw() {
        if (!fragment.loading) {
            fragment.itemWidth = fragment.viewPager.getWidth();
            fragment.itemHeight = fragment.viewPager.getHeight();
            if (fragment.itemWidth > 0 && fragment.itemHeight > 0) {
                fragment.loadPage(0);
                fragment.loading = true;
            }
        }
        return true;
    }
}
