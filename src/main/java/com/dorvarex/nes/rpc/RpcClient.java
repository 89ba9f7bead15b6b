/*
 * Static entry points that each open a fresh RpcConnection, wrap it in a service proxy with
 * createProxy and make their calls through that proxy. They return null, or -1 for latency, when
 * the ip is null, the port is not positive or a call fails, and they print exceptions rather than
 * throw them.
 */
package com.dorvarex.nes.rpc;

public class RpcClient {
    
    /**
     * Sends one login with the given credentials and client version and returns the decoded
     * LoginResponse, which is null whenever the handler yields no reply.
     */
    public static LoginResponse login(String ip, int port, String username, String password,
    		int clientVersion) {
        if ((ip == null) || (port <= 0)) {
            return null;
        }
        try {
        	RpcConnection conn = new RpcConnection();
            conn.connect(ip, port);
            
            // service name sent with each request
            AuthService authService = (AuthService) conn.createProxy("e", AuthService.class);
            LoginRequest.LoginRequestBuilder request = new LoginRequest.LoginRequestBuilder();
            request.setUsername(username);
            request.setPassword(password);
            request.setClientVersion(clientVersion);
            LoginResponse response = authService.login(request.build());
            
            return response;
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return null;
    }
    
    public static LogoutResponse logout(String ip, int port, String sessionToken) {
        if ((ip == null) || (port <= 0)) {
            return null;
        }
        try {
        	RpcConnection conn = new RpcConnection();
            conn.connect(ip, port);
            
            // service name sent with each request
            AuthService authService = (AuthService) conn.createProxy("e", AuthService.class);
            LogoutRequest.LogoutRequestBuilder request = new LogoutRequest.LogoutRequestBuilder();
            request.setSessionToken(sessionToken);
            LogoutRequest logoutRequest = request.build();
            
            // When the call throws, the connection is closed and the method falls through to
            // return null.
            try {
            	LogoutResponse response = authService.logout(logoutRequest);
                return response;
            } catch (Exception e) {
            	conn.close();
            }
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Averages five round trips in milliseconds over one connection, and returns -1 on bad
     * arguments, a null reply, a negative reply timestamp or an exception outside the loop.
     */
    public static long measurePingLatency(String ip, int port) {
    	try {
            if ((ip == null) || (port <= 0)) {
                return -1;
            }
            
            RpcConnection conn = new RpcConnection();
            conn.connect(ip, port);
            
            // service name sent with each request
            PingService pingService = (PingService) conn.createProxy("j", PingService.class);
            
            long total = 0;
            boolean error = false;
            int repeats = 5;
            // Runs six pings (i from 0 to 5) and does not add the reply for i = 0; the other five
            // are summed and divided by repeats, e.g. 10, 12, 8, 11 and 9 ms give 50 / 5 = 10.
            for (int i = 0; i <= repeats; ++i) {
                PingRequest.PingRequestBuilder builder = new PingRequest.PingRequestBuilder();
                builder.setTimestamp(System.currentTimeMillis());
                PingRequest request = builder.build();
                try {
                	PingRequest response = pingService.ping(request);
                	if (response == null) {
                		return -1;
                	}
                    if (i != 0) {
                    	if (response.timestamp < 0) {
                    		error = true;
                    	} else {
                    		// Adds the milliseconds from the reply's timestamp to now.
                    		total += System.currentTimeMillis() - response.timestamp;
                    	}
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
            
            conn.close();
            
            if (!error) {
            	return total / repeats;
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return -1;
    }
}
