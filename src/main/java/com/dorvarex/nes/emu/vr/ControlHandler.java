/*
 * Adapts Android view input to the game interface: joystick motion events and key events are both
 * forwarded as player 0, and the boolean the game returns becomes the listener's handled result.
 */
package com.dorvarex.nes.emu.vr;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class ControlHandler implements View.OnGenericMotionListener, View.OnKeyListener {
    private Activity mContext;
    private IGameVR gameVR;

    private final int[] jsAxis = {
            MotionEvent.AXIS_HAT_X,
            MotionEvent.AXIS_HAT_Y,
            MotionEvent.AXIS_X,
            MotionEvent.AXIS_Y,
            MotionEvent.AXIS_Z,
            MotionEvent.AXIS_RZ,
    };


    public ControlHandler(Activity context, IGameVR gameVR) {
        mContext = context;
        this.gameVR=gameVR;

    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent ev) {
        boolean handled = false;

        // Only events whose source includes the joystick class reach the game; any other motion
        // reports unhandled.
        if ((ev.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK)
                != 0) {
            handled = gameVR.onJoystick(0,ev);
        }
        return handled;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Any action other than ACTION_DOWN, such as ACTION_UP, is passed to the game as a
        // release.
        return gameVR.onKeyEvent(0,keyCode,keyEvent.getAction() == KeyEvent.ACTION_DOWN);
    }

}
