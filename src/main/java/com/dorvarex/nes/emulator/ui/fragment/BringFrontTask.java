/*
 * Runnable run on the UI thread that raises the fragment's tiles to the front in array order,
 * stopping at the first null slot, then raises slot length minus three again.
 */
package com.dorvarex.nes.emulator.ui.fragment;

class BringFrontTask implements Runnable {

    final RecommendFragment fragment;

    BringFrontTask(RecommendFragment recommendFragment) {
        fragment = recommendFragment;
    }

    @Override
    public void run() {
        for (int i = 0; fragment.itemLayouts != null && i < fragment.itemLayouts.length
                && fragment.itemLayouts[i] != null; i++) {
            fragment.itemLayouts[i].bringToFront();
        }
        // With the ten-slot array this is index 7, the first special tile, so it ends above all
        // the others.
        if (fragment.itemLayouts[fragment.itemLayouts.length - 3] != null) {
            fragment.itemLayouts[fragment.itemLayouts.length - 3].bringToFront();
        }
    }

}
