/* Stand-in for a piece of the ad SDK (com.db.android.api) that the project does not ship. No ad service is rebuilt: this box never has an ad. */
package com.db.android.api.bitmap.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

    /** Decodes data[offset, offset+length), sampled down to about width x height. */
    public static Bitmap decode(byte[] data, int offset, int length, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, opts);
        int sample = 1;
        while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, offset, length, opts);
    }
}
