package com.tencent.tauth;

/** Stand-in for the QQ open SDK's error (obfuscated name): code, message and detail. */
public class d {
    public final int a;
    public final String b;
    public final String c;

    public d(int code, String message, String detail) {
        a = code;
        b = message;
        c = detail;
    }
}
