package com.bda.controller;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the MOGA controller SDK (a device SDK that no registry serves): the members
 * MOGAInput calls. The MOGA service is not installed on this box, so init() fails and no pad ever
 * connects or sends an event to the listener.
 */
public class Controller {
    private ControllerListener listener;

    public static Controller getInstance(Context context) {
        return new Controller();
    }

    public boolean init() {
        return false;
    }

    public void setListener(ControllerListener listener, Handler handler) {
        this.listener = listener;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void exit() {
        listener = null;
    }
}
