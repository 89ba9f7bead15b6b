/*
 * Logout request carrying one session token, built through LogoutRequestBuilder by
 * RpcClient.logout; equality and the cached hash use that token alone.
 */
package com.dorvarex.nes.rpc;

import com.c.a.a.i;
import com.c.a.a.o;

public final class LogoutRequest extends i {

    @o(a = 1, b = b_2.STRING, c = c.REQUIRED)
    public final String sessionToken;

    public LogoutRequest(String sessionToken) {
      this.sessionToken = sessionToken;
    }
    
    /**
     * Takes the token from the builder, then passes the builder to a().
     */
    private LogoutRequest(LogoutRequestBuilder builder) {
      this(builder.sessionToken);
      a(builder);
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof LogoutRequest)) return false;
      LogoutRequest o = (LogoutRequest) other;
      return a(sessionToken, o.sessionToken);
    }
    
    @Override
    public int hashCode() {
      // A null token hashes to 0, which is never cached, so the hash is recomputed on each call.
      int result = b;
      if (result == 0) {
        result = sessionToken != null ? sessionToken.hashCode() : 0;
        b = result;
      }
      return result;
    }
    
  public static final class LogoutRequestBuilder extends a_2 {
      
      public String sessionToken;
      
      @Override
      public i c() {
        return build();
      }
      
      public LogoutRequestBuilder setSessionToken(String sessionToken) {
          this.sessionToken = sessionToken;
          return this;
      }
      
      public LogoutRequest build() {
      	b();
        return new LogoutRequest(this);
      }
  }
}
