/* Stand-in for the protobuf runtime (obfuscated Square Wire 1.x): an enum that has a wire code. */
package com.c.a.a;

public interface n {
    int a();
}
