/*
 * Declares the login and logout calls; a proxy finds each call's wire id through its RpcMethod
 * annotation.
 */
package com.dorvarex.nes.rpc;

import java.io.IOException;

public interface AuthService {
    
    @RpcMethod(methodName = "login", methodId = 0)
    public LoginResponse login(LoginRequest request) throws IOException;
    
    @RpcMethod(methodName = "logout", methodId = 1)
    public LogoutResponse logout(LogoutRequest request) throws IOException;
}
