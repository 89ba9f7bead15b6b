/*
 * Raises SpecialFragment's tiles in index order up to the first empty slot, then raises slot 6
 * again, the third column's first-row tile, so it is drawn on top.
 */
package com.dorvarex.nes.emulator.ui.fragment;

class SpecialFocusRaiser implements Runnable {
    final SpecialFragment fragment;

    SpecialFocusRaiser(SpecialFragment specialfragment) {
        this.fragment = specialfragment;
    }

    public void run() {
        for (int i = 0; fragment.itemViews != null && i < fragment.itemViews.length && fragment.itemViews[i] != null; i++) {
            fragment.itemViews[i].bringToFront();
        }

        if (fragment.itemViews[fragment.itemViews.length - 3] != null) {
            fragment.itemViews[fragment.itemViews.length - 3].bringToFront();
        }
    }
}
