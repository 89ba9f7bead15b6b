/*
 * Makes a view clickable again when run; DownloadActionClickListener posts it 500 ms after
 * disabling its button.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class ButtonReenableRunnable implements Runnable {
    final DownloadActionClickListener owner;
    private final View view;

    ButtonReenableRunnable(DownloadActionClickListener listener, View view) {
        owner = listener;
        this.view = view;
    }


    @Override
    public void run() {
        view.setEnabled(true);
    }
}
