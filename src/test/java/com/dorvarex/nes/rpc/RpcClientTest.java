/*
 * Plain JUnit tests of RpcClient against a local RoomServer, covering login, logout, ping latency
 * and the failure results. Each test starts its own server on a fresh port and closes it
 * afterward, so rooms and sessions never carry from one test to the next. A failed call gives
 * null, or -1 for latency, and never an exception, which is what the last two tests check.
 */
package com.dorvarex.nes.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvarex.nes.rpc.LoginResponse.LoginStatus;
import com.dorvarex.nes.rpc.LogoutResponse.LogoutStatus;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.RoomServer;

public class RpcClientTest {

    private static final String HOST = "127.0.0.1";

    private RoomServer server;
    private int port;

    @Before
    public void startServer() throws IOException {
        // A new server per test; its port is read once and reused by every call in the test.
        server = new RoomServer();
        port = server.getPort();
    }

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    @Test
    public void loginGivesSessionAndSlotInTheRoom() {
        // Slots are handed out in login order, 1 then 2.
        LoginResponse first = RpcClient.login(HOST, port, "1001", "ticket", 3);
        LoginResponse second = RpcClient.login(HOST, port, "1002", "ticket", 3);

        assertEquals(LoginStatus.LOGIN_SUCCESS, first.status);
        assertEquals(Integer.valueOf(3), first.roomId);
        assertEquals(Integer.valueOf(1), first.playerSlot);
        assertEquals(Integer.valueOf(2), second.playerSlot);
        assertTrue(first.sessionToken.length() > 7);
        // The login message carries the session token, which other tests use to log out.
        assertEquals(first.sessionToken, first.message);
    }

    @Test
    public void loginToAFullRoomIsRefused() {
        // Two logins fill room 5, so the third one is refused.
        RpcClient.login(HOST, port, "1001", "ticket", 5);
        RpcClient.login(HOST, port, "1002", "ticket", 5);
        LoginResponse third = RpcClient.login(HOST, port, "1003", "ticket", 5);

        assertEquals(LoginStatus.LOGIN_ROOM_FULL, third.status);
        assertNull(third.sessionToken);
    }

    @Test
    public void logoutEndsTheSessionAndFreesTheSlot() {
        String session = RpcClient.login(HOST, port, "1001", "ticket", 7).message;
        RpcClient.login(HOST, port, "1002", "ticket", 7);

        assertEquals(LogoutStatus.LOGOUT_SUCCESS, RpcClient.logout(HOST, port, session).status);
        // The same session a second time is an error, since the first logout ended it.
        assertEquals(LogoutStatus.LOGOUT_ERR, RpcClient.logout(HOST, port, session).status);
        // The slot that 1001 freed is handed out again, even though 1002 still holds slot 2.
        assertEquals(Integer.valueOf(1), RpcClient.login(HOST, port, "1003", "ticket", 7).playerSlot);
    }

    @Test
    public void pingLatencyIsMeasured() {
        long latency = RpcClient.measurePingLatency(HOST, port);

        // A local round trip, bounded below one second.
        assertTrue(latency >= 0 && latency < 1000);
    }

    @Test
    public void noServerGivesNullOrMinusOne() {
        // Port 1 has no server, and lies below the ephemeral range, so a socket can't connect to itself there.
        int closed = 1;
        assertNull(RpcClient.login(HOST, closed, "1001", "ticket", 1));
        assertNull(RpcClient.logout(HOST, closed, "session"));
        assertEquals(-1, RpcClient.measurePingLatency(HOST, closed));
        // A null host fails the same way as a closed port.
        assertNull(RpcClient.login(null, port, "1001", "ticket", 1));
    }

    @Test
    public void shortFrameGivesNull() throws Exception {
        // Port 0 lets the system pick any free port.
        final ServerSocket truncating = new ServerSocket(0);
        new Thread(new Runnable() {
            public void run() {
                try (Socket socket = truncating.accept()) {
                    // The request is read before the reply, so the client's write completes first.
                    socket.getInputStream().read(new byte[1024]);
                    // A response header that announces 40 bytes, then the connection ends.
                    socket.getOutputStream().write(new byte[] { 4, 40, 0, 0, 0, 0, 0, 0, 0, 0 });
                } catch (IOException e) {
                }
            }
        }).start();

        // A reply frame that ends early gives null rather than a partial response.
        assertNull(RpcClient.login(HOST, truncating.getLocalPort(), "1001", "ticket", 1));
        truncating.close();
    }
}
