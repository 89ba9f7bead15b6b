/*
 * Login request message carrying username, password and client version, made either with the
 * public constructor or through LoginRequestBuilder, whose build() calls b() and then the private
 * constructor. RpcClient.login builds one and passes it to the AuthService proxy, whose handler
 * takes the payload bytes from the message's b(). Equality compares all three fields, and the hash
 * is cached in b.
 */
package com.dorvarex.nes.rpc;

import com.c.a.a.i;
import com.c.a.a.o;

public final class LoginRequest extends i {

    public static final Integer DEFAULT_CLIENT_VERSION = 0;

    @o(a = 1, b = b_2.STRING, c = c.REQUIRED)
    public final String username;

    @o(a = 2, b = b_2.STRING, c = c.REQUIRED)
    public final String password;

    @o(a = 3, b = b_2.INT32, c = c.REQUIRED)
    public final Integer clientVersion;
    
    public LoginRequest(String username, String password, Integer clientVersion) {
      this.username = username;
      this.password = password;
      this.clientVersion = clientVersion;
    }
    
    /**
     * Copies the builder's fields through the public constructor, then hands the builder to a().
     */
    private LoginRequest(LoginRequestBuilder builder) {
      this(builder.username, builder.password, builder.clientVersion);
      a(builder);
    }
    
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof LoginRequest)) return false;
      LoginRequest o = (LoginRequest) other;
      return a(username, o.username)
          && a(password, o.password)
          && a(clientVersion, o.clientVersion);
    }
    
    @Override
    public int hashCode() {
      // The hash is computed once and kept in b, with zero meaning not yet computed, so a request
      // whose fields combine to 0 is recomputed on every call.
      int result = b;
      if (result == 0) {
        result = username != null ? username.hashCode() : 0;
        result = result * 37 + (password != null ? password.hashCode() : 0);
        result = result * 37 + (clientVersion != null ? clientVersion.hashCode() : 0);
        b = result;
      }
      return result;
    }
    
  /**
   * Mutable builder whose fields stay null until set; c() returns the same kind of object as
   * build().
   */
  public static final class LoginRequestBuilder extends a_2 {
  
      public String username;
      public String password;
      public Integer clientVersion;
      
      @Override
      public i c() {
        return build();
      }
      
      public LoginRequestBuilder setUsername(String username) {
          this.username = username;
          return this;
      }
      
      public LoginRequestBuilder setPassword(String password) {
          this.password = password;
          return this;
      }
      
      public LoginRequestBuilder setClientVersion(Integer clientVersion) {
          this.clientVersion = clientVersion;
          return this;
      }
      
      public LoginRequest build() {
    	b();
        return new LoginRequest(this);
      }
  }
}
