/*
 * Logout reply holding one required status, which RpcInvocationHandler fills by decoding the
 * response payload into this type.
 */
package com.dorvarex.nes.rpc;

import com.c.a.a.i;
import com.c.a.a.n;
import com.c.a.a.o;

public final class LogoutResponse extends i {

    public static final LogoutStatus DEFAULT_STATUS = LogoutStatus.LOGOUT_SUCCESS;

    @o(a = 1, b = b_2.ENUM, c = c.REQUIRED)
    public LogoutStatus status;
    
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof LogoutResponse)) return false;
      LogoutResponse o = (LogoutResponse) other;
      return a(status, o.status);
    }
    
    @Override
    public int hashCode() {
      // Cached in b after the first nonzero result; a null status gives 0 and is recomputed each
      // time.
      int result = b;
      if (result == 0) {
        result = status != null ? status.hashCode() : 0;
        b = result;
      }
      return result;
    }
    
    /**
     * Two outcomes, success as code 0 and error as code 1, returned by a().
     */
    public enum LogoutStatus implements n {
        
    	LOGOUT_SUCCESS(0),
    	LOGOUT_ERR(1),
        ;

        private final int code;

        private LogoutStatus(int code) {
          this.code = code;
        }

        @Override
        public int a() {
          return code;
        }
      }
}
