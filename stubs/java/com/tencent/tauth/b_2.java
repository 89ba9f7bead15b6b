package com.tencent.tauth;

/** Stand-in for the QQ open SDK's result listener (obfuscated name). */
public interface b_2 {
    void onComplete(Object response);

    void onError(d error);

    void onCancel();
}
