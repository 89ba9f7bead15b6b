/*
 * Holds one frame bitmap sized by the core's dimensions and three button drawables built once.
 * draw fits the frame into the canvas at the frame's own aspect ratio, centres it on black, and
 * places the buttons from the bottom-right corner and the bottom centre. The shown flag is static,
 * so toggling it changes every renderer.
 */
package com.dorvarex.nes.emu.wsc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

/**
 * Draws the WonderSwan screen: a frame of the core's size scaled to the view, and the on-screen
 * buttons (A, B, START) unless a gamepad has hidden them. The core hands it no picture, so the
 * frame stays black.
 */
public class WonderSwanRenderer {
    private static boolean buttonsShown = true;
    private final Bitmap frame;
    private final Button[] buttons = new Button[3];

    public WonderSwanRenderer(int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Paint text = new Paint();
        text.setColor(Color.WHITE);
        text.setTextSize(24);
        String[] names = {"A", "B", "START"};
        for (int i = 0; i < buttons.length; i++) {
            ColorDrawable base = new ColorDrawable(0x80404040);
            base.setBounds(0, 0, i < 2 ? 80 : 120, 80);
            buttons[i] = new Button(base, text, names[i]);
        }
    }

    public static void hideButtons() {
        buttonsShown = false;
    }

    public static void showButtons(boolean show) {
        buttonsShown = show;
    }

    public static boolean isButtonsShown() {
        return buttonsShown;
    }

    public void draw(Canvas canvas) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        canvas.drawColor(Color.BLACK);
        // The frame width is the smaller of the canvas width and the width that matches the canvas
        // height, and fh follows from the aspect ratio. For example, a 224x144 frame on a
        // 1920x1080 canvas gives min(1920, 1080*224/144 = 1680) = 1680, and fh = 1680*144/224 =
        // 1080.
        int fw = Math.min(w, h * frame.getWidth() / frame.getHeight());
        int fh = fw * frame.getHeight() / frame.getWidth();
        canvas.drawBitmap(frame, null, new Rect((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2), null);
        if (buttonsShown) {
            buttons[0].setCenterPos(w - 60, h - 160);
            buttons[1].setCenterPos(w - 160, h - 80);
            buttons[2].setCenterPos(w / 2, h - 50);
            for (Button button : buttons) {
                canvas.drawBitmap(button.normal, null, button.rect, null);
            }
        }
    }
}
