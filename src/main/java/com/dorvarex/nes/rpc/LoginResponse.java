/*
 * Login reply that RpcInvocationHandler decodes from the response payload into this type. It holds
 * a status, room id, session token, player slot and message. Its fields are public and mutable,
 * equality compares all five, and the hash is cached in b.
 */
package com.dorvarex.nes.rpc;

import com.c.a.a.i;
import com.c.a.a.n;
import com.c.a.a.o;

public final class LoginResponse extends i {

    public static final LoginStatus DEFAULT_STATUS = LoginStatus.LOGIN_SUCCESS;
    public static final Integer DEFAULT_ROOM_ID = 0;
    public static final Integer DEFAULT_PLAYER_SLOT = 0;

    /**
     * Status is the only field marked REQUIRED; the other four carry no such marker.
     */
    @o(a = 1, b = b_2.ENUM, c = c.REQUIRED)
    public LoginStatus status;

    @o(a = 2, b = b_2.INT32)
    public Integer roomId;

    @o(a = 3, b = b_2.STRING)
    public String sessionToken;

    @o(a = 4, b = b_2.INT32)
    public Integer playerSlot;

    @o(a = 5, b = b_2.STRING)
    public String message;
    
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof LoginResponse)) return false;
      LoginResponse o = (LoginResponse) other;
      return a(status, o.status)
          && a(roomId, o.roomId)
          && a(sessionToken, o.sessionToken)
          && a(playerSlot, o.playerSlot)
          && a(message, o.message);
    }
    
    @Override
    public int hashCode() {
      // Computed on the first call and cached in b; a result of 0 is recomputed each time.
      int result = b;
      if (result == 0) {
        result = status != null ? status.hashCode() : 0;
        result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
        result = result * 37 + (sessionToken != null ? sessionToken.hashCode() : 0);
        result = result * 37 + (playerSlot != null ? playerSlot.hashCode() : 0);
        result = result * 37 + (message != null ? message.hashCode() : 0);
        b = result;
      }
      return result;
    }
    
    /**
     * Status codes returned by a(); no status uses a code from 5 to 9, so LOGIN_OTHER_ERR sits at
     * 10.
     */
    public enum LoginStatus implements n {
        
    	LOGIN_SUCCESS(0),
    	LOGIN_CHECK_FAIL(1),
    	LOGIN_GET_ROOM_FAIL(2),
    	LOGIN_ROOM_FULL(3),
    	LOGIN_ADD_SESSION_FAIL(4),
        LOGIN_OTHER_ERR(10),
        ;

        private final int code;

        private LoginStatus(int code) {
          this.code = code;
        }

        @Override
        public int a() {
          return code;
        }
      }
}
