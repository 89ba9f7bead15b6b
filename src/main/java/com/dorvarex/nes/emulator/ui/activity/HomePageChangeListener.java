/*
 * Keeps the home tabs and fragments in step with the pager. For the selected page it highlights
 * the matching tab and pushes data or an onShow call to that page's fragment. When the page has
 * changed, it also calls onHide on the previous fragment and records the new index in pageIndex.
 * Pages 0 to 5 map in order to recommend, special, classify, fight, manage and my games; any other
 * index is treated like page 0.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeActivity activity;

    HomePageChangeListener(HomeActivity activity) {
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
        // update tab
        switch (page) {
        case 0:
            activity.selectTab(activity.recommendTab);
            break;
        case 1:
            activity.selectTab(activity.specialTab);
            break;
        case 2:
            activity.selectTab(activity.classifyTab);
            break;
        case 3:
            activity.selectTab(activity.fightTab);
            break;
        case 4:
            activity.selectTab(activity.manageTab);
            break;
        case 5:
            activity.selectTab(activity.myGameTab);
            break;
        default:
            activity.selectTab(activity.recommendTab);
            break;
        }
        // load data for new page if needed
        switch (page) {
        case 0:
            activity.recommendFragment.updateInfo(activity.baseInfo);
            break;
        case 1:
            // The special page gets null while base info has not arrived, so its fragment must
            // accept null; the base info callback fills it in later.
            if (activity.baseInfo == null)
                activity.specialFragment.updateGeneralizes(null);
            else
                activity.specialFragment.updateGeneralizes(activity.baseInfo.getSpecials());
            break;
        case 2:
            activity.classifyFragment.onShow();
            break;
        case 3:
            activity.fightGameFragment.onShow();
            break;
        case 4:
            activity.manageFragment.onShow();
            break;
        case 5:
            activity.myGameFragment.onShow();
            break;
        default:
            activity.recommendFragment.updateInfo(activity.baseInfo);
            break;
        }
        // pageIndex still holds the old page here, so the old fragment is hidden after the new one
        // is shown; selecting the same page again skips hiding.
        if (activity.pageIndex != page) {
            switch (activity.pageIndex) {
            case 0:
                activity.recommendFragment.onHide();
                break;
            case 1:
                activity.specialFragment.onHide();
                break;
            case 2:
                activity.classifyFragment.onHide();
                break;
            case 3:
                activity.fightGameFragment.onHide();
                break;
            case 4:
                activity.manageFragment.onHide();
                break;
            case 5:
                activity.myGameFragment.onHide();
                break;
            default:
                activity.recommendFragment.onHide();
                break;
            }
            activity.pageIndex = page;
        }
    }
}
