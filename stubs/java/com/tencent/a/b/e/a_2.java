package com.tencent.a.b.e;

/** Stand-in for the WeChat SDK's send-message holder (obfuscated name). */
public class a_2 {

    /** The request: transaction, message, scene (0 chat, 1 timeline). */
    public static class a_3 {
        public String a;
        public d c;
        public int d_3;
    }
}
