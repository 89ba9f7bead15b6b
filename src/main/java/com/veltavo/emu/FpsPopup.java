package com.veltavo.emu;

import android.app.Activity;
import android.graphics.Color;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The frame rate the DC screen draws, shown in its corner. */
public class FpsPopup extends PopupWindow {
    private final TextView text;

    public FpsPopup(OnScreenTextMenu menu, Activity context) {
        super(context);
        text = new TextView(context);
        text.setTextColor(Color.YELLOW);
        setContentView(text);
        setText(0);
    }

    public void setText(int fps) {
        text.setText("FPS: " + fps);
    }
}
