package com.tencent.a.b.e;

/** Stand-in for the WeChat SDK's web page object (obfuscated name): its URL. */
public class e implements b {
    public String a;
}
