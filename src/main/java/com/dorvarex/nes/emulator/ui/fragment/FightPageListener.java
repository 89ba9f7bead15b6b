/*
 * Keeps the page label at the selected index plus one over the total, so index 1 of 3 pages reads
 * 2/3. It also refreshes the selected page's view when the index changes and the page list has an
 * entry at that index.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.support.v4.view.ViewPager;

class FightPageListener implements ViewPager.OnPageChangeListener {
    final FightGameFragment fragment;

    FightPageListener(FightGameFragment fightgamefragment) {
        this.fragment = fightgamefragment;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i) {
        String s = (new StringBuilder(String.valueOf(i + 1))).append("/").append(fragment.count).toString();
        fragment.sizeText.setText(s);
        if (fragment.currentIndex != i && fragment.pages.size() > i && fragment.pages.get(i) != null) {
            fragment.pages.get(i).refresh();
            fragment.currentIndex = i;
        }
    }
}
