package com.tencent.a.b.f;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's API factory (obfuscated name). WeChat is not installed on this
 * box: registering and sending are refused (false).
 */
public class b_2 {

    public static a_2 a(Context context, String appId) {
        return new a_2() {
            public boolean a(String id) {
                return false;
            }

            public boolean a(com.tencent.a.b.e.a_2.a_3 req) {
                return false;
            }
        };
    }
}
