/*
 * Raises ClassifyFragment's category tiles in index order up to the first null slot, then raises
 * the third-from-last tile again so it is drawn above all the others.
 */
package com.dorvarex.nes.emulator.ui.fragment;

class FightFocusRaiser implements Runnable {
    final ClassifyFragment fragment;

    FightFocusRaiser(ClassifyFragment classifyfragment) {
        this.fragment = classifyfragment;
    }

    public void run() {
        for (int i = 0; i < fragment.categoryTiles.length && fragment.categoryTiles[i] != null; i++) {
            fragment.categoryTiles[i].bringToFront();
        }

        if (fragment.categoryTiles[fragment.categoryTiles.length - 3] != null) {
            fragment.categoryTiles[fragment.categoryTiles.length - 3].bringToFront();
        }
    }
}
