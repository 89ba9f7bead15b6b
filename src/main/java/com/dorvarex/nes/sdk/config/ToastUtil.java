/*
 * Wraps Toast.makeText so callers pass only a context and a text or a resource id. Every call
 * builds and shows a new toast at once, short unless a duration is given, and the showToast
 * methods forward to show.
 */
package com.dorvarex.nes.sdk.config;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a text or a string resource.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * The duration goes straight to makeText, so it takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
