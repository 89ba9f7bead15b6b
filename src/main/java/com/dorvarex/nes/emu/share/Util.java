package com.dorvarex.nes.emu.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers of the share code.
 */
class Util {

    /** The bitmap as PNG bytes (the WeChat thumbnail); recycles it afterwards when asked. */
    static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
