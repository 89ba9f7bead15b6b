package com.tencent.a.b.e;

/** Stand-in for the WeChat SDK's media object type (obfuscated name): web page or image. */
public interface b {
}
