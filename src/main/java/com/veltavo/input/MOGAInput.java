/*
 * onCreate gets the controller, initialises it and sets a listener whose callbacks are posted
 * through a Handler on the calling thread, so that thread needs a Looper. Key events go to port 0,
 * and connection changes set isActiveMoga[0]. onPause, onResume and onDestroy forward the
 * lifecycle to the controller, and they need onCreate to have run first, because controller stays
 * null until then.
 */
package com.veltavo.input;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;

import com.bda.controller.Controller;
import com.bda.controller.ControllerListener;
import com.veltavo.emulator.GL2JNIActivity;

/** A MOGA pad on the DC screen: it plays port A while it is connected. */
public class MOGAInput {
    private Controller controller;

    public void onCreate(Activity activity, final Gamepad pad) {
        final GL2JNIActivity screen = (GL2JNIActivity) activity;
        controller = Controller.getInstance(activity);
        controller.init();
        controller.setListener(new ControllerListener() {
            public void onKeyEvent(KeyEvent event) {
                screen.handle_key(0, event.getKeyCode(), event.getAction() == KeyEvent.ACTION_DOWN, false, false);
            }

            public void onConnectionChanged(boolean connected) {
                pad.isActiveMoga[0] = connected;
                // On connect, port A's map is reset to the console pad layout, replacing any saved
                // keys. A disconnect leaves the map unchanged.
                if (connected) Gamepad.map[0] = pad.getConsoleController();
            }
        }, new Handler());
    }

    public void onPause() {
        controller.onPause();
    }

    public void onResume() {
        controller.onResume();
    }

    public void onDestroy() {
        controller.exit();
    }
}
