/*
 * Adds an image to an activity's content, pinned to the top right at its own size, that shows the
 * connected or the not-connected drawable. The image exists only between attach and detach, and
 * setConnectionState does nothing outside that span.
 */
package com.dorvarex.nes.input;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvarex.nes.emu.emuutils.R;

/**
 * The gamepad status mark a game screen shows in its top corner: connected or not.
 */
public class ControllerWindow {
    private ImageView mark;

    public void attach(Activity activity) {
        mark = new ImageView(activity);
        // The mark starts on the not-connected image until a state is set.
        setConnectionState(0);
        activity.addContentView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void detach(Activity activity) {
        // A mark that was never added, or that was already removed, is simply dropped.
        if (mark != null && mark.getParent() != null) {
            ((ViewGroup) mark.getParent()).removeView(mark);
        }
        mark = null;
    }

    /** 1: a gamepad is connected, 0: none. */
    public void setConnectionState(int state) {
        // Any state other than 1 shows the not-connected image.
        if (mark != null) {
            mark.setImageResource(state == 1 ? R.drawable.connected : R.drawable.not_connect);
        }
    }
}
