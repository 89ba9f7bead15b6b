package com.bda.controller;

import android.view.KeyEvent;

/** Stand-in for the MOGA SDK's listener (see Controller): a pad's keys and its connection. */
public interface ControllerListener {
    void onKeyEvent(KeyEvent event);

    void onConnectionChanged(boolean connected);
}
