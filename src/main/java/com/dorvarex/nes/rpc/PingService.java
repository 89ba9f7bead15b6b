/*
 * Declares the ping call, whose reply is decoded as a PingRequest.
 */
package com.dorvarex.nes.rpc;

import java.io.IOException;

public interface PingService {
    @RpcMethod(methodName = "ping", methodId = 0)
    public PingRequest ping(PingRequest request) throws IOException;
}
