package com.tencent.a.b.f;

/** Stand-in for the WeChat SDK's API (obfuscated name): register the app, send a request. */
public interface a_2 {
    boolean a(String appId);

    boolean a(com.tencent.a.b.e.a_2.a_3 req);
}
