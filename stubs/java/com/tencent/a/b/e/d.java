package com.tencent.a.b.e;

/** Stand-in for the WeChat SDK's message (obfuscated name): title, description, thumbnail, media. */
public class d {
    public String b;
    public String c;
    public byte[] d;
    public b e;

    public d() {
    }

    public d(b media) {
        e = media;
    }
}
