/*
 * Makes the retry button clickable again when run, 500 ms after RetryClickListener disabled it and
 * posted this.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class RetryReenableRunnable implements Runnable {
    final RetryClickListener owner;
    private final View view;

    RetryReenableRunnable(RetryClickListener listener, View view) {
        owner = listener;
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
