/*
 * Runtime annotation pairing a service method's name with the numeric id that RpcInvocationHandler
 * puts into each request packet.
 */
package com.dorvarex.nes.rpc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})

public @interface RpcMethod {
    String methodName();
    int methodId();
}
