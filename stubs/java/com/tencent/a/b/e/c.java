package com.tencent.a.b.e;

import android.graphics.Bitmap;

/** Stand-in for the WeChat SDK's image object (obfuscated name): a bitmap or an image path. */
public class c implements b {
    public Bitmap b;
    public String c;

    public c() {
    }

    public c(Bitmap bitmap) {
        b = bitmap;
    }

    public void a(String path) {
        c = path;
    }
}
