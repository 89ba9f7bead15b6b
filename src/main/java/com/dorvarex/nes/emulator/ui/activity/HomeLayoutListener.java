/*
 * Runs the home pager's page measuring and setup once, after the first layout pass has given the
 * pager real sizes.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.ViewTreeObserver;

class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final HomeActivity activity;
    
    HomeLayoutListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so later layout passes don't rebuild the pages.
        activity.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.measureAndInitPages();
    }
}
