/*
 * Ping message holding one timestamp, used both as the request and as the reply of
 * PingService.ping; RpcClient fills it with the current time in milliseconds through
 * PingRequestBuilder.
 */
package com.dorvarex.nes.rpc;

import com.c.a.a.i;
import com.c.a.a.o;

public final class PingRequest extends i {

    public static final Long DEFAULT_TIMESTAMP = 0L;

    @o(a = 1, b = b_2.INT64, c = c.REQUIRED)
    public final Long timestamp;

    public PingRequest(Long timestamp) {
      this.timestamp = timestamp;
    }
    
    private PingRequest(PingRequestBuilder builder) {
      this(builder.timestamp);
      a(builder);
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PingRequest)) return false;
      PingRequest o = (PingRequest) other;
      return a(timestamp, o.timestamp);
    }
    
    @Override
    public int hashCode() {
      // A null timestamp, or one whose Long hash is 0 such as 0L, is never cached and is
      // recomputed on each call.
      int result = b;
      if (result == 0) {
        result = timestamp != null ? timestamp.hashCode() : 0;
        b = result;
      }
      return result;
    }
    
    /**
     * build() calls the builder's b() before the private constructor copies the timestamp.
     */
    public static final class PingRequestBuilder extends a_2 {
        
        public Long timestamp;
        
        @Override
        public i c() {
          return build();
        }
        
        public PingRequestBuilder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }
        
        public PingRequest build() {
          b();
          return new PingRequest(this);
        }
    }
}
