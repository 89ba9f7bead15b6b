/* Stand-in for a game's battle-room server (the RPC server RpcClient talks to), plain: TCP on 127.0.0.1 at an ephemeral port, frames as the client writes them. Service "e" method 0 logs in (a session and a player slot per room, LOGIN_ROOM_FULL once every slot is taken), method 1 logs out (ends the session); service "j" method 0 echoes the ping timestamp. */
package stub;

import com.c.a.a.s;
import com.dorvarex.nes.rpc.LoginRequest;
import com.dorvarex.nes.rpc.LoginResponse;
import com.dorvarex.nes.rpc.LogoutRequest;
import com.dorvarex.nes.rpc.LogoutResponse;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RoomServer implements Closeable {

    /** Players per room: a net game is player 1 against player 2. */
    public static final int ROOM_SIZE = 2;

    private static final int HEADER = 27;

    private final ServerSocket server;
    /** room index to the player slots taken in it */
    private final Map<Integer, Set<Integer>> rooms = new HashMap<Integer, Set<Integer>>();
    /** session to {room, slot} */
    private final Map<String, int[]> sessions = new HashMap<String, int[]>();

    /** Listens at once on 127.0.0.1, on the port getPort() reports. */
    public RoomServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        daemon(new Runnable() {
                            public void run() {
                                serve(socket);
                            }
                        });
                    }
                } catch (IOException closed) {
                }
            }
        });
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "RoomServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers frames until the client goes; clients may also leave the connection idle. */
    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[HEADER];
            while (true) {
                in.readFully(header);
                ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int length = fields.getShort(1) & 0xFFFF;
                String service = new String(header, 3, 20, "US-ASCII").replace("\0", "");
                int methodId = fields.getInt(23);
                byte[] payload = new byte[length - HEADER];
                in.readFully(payload);
                byte[] reply = answer(service, methodId, payload);
                // The service name stays empty: the client reads the length from bytes 1 to 4,
                // so bytes 3 and 4 must be zero.
                ByteBuffer frame = ByteBuffer.allocate(HEADER + reply.length).order(ByteOrder.LITTLE_ENDIAN);
                frame.put((byte) 4).putShort((short) (HEADER + reply.length)).putInt(23, methodId);
                frame.position(HEADER);
                frame.put(reply);
                socket.getOutputStream().write(frame.array());
            }
        } catch (IOException | RuntimeException gone) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    private byte[] answer(String service, int methodId, byte[] payload) throws IOException {
        if (service.equals("e") && methodId == 0) {
            return login((LoginRequest) new s().a(payload, LoginRequest.class)).b();
        }
        if (service.equals("e") && methodId == 1) {
            return logout((LogoutRequest) new s().a(payload, LogoutRequest.class)).b();
        }
        if (service.equals("j") && methodId == 0) {
            return payload;
        }
        return new byte[0];
    }

    /** username and password (the uid and ticket) are taken as given; clientVersion is the room index. */
    private synchronized LoginResponse login(LoginRequest request) {
        LoginResponse response = new LoginResponse();
        response.roomId = request.clientVersion;
        Set<Integer> taken = rooms.get(request.clientVersion);
        if (taken == null) {
            taken = new HashSet<Integer>();
            rooms.put(request.clientVersion, taken);
        }
        int slot = 1;
        while (taken.contains(slot)) {
            slot++;
        }
        if (slot > ROOM_SIZE) {
            response.status = LoginResponse.LoginStatus.LOGIN_ROOM_FULL;
            return response;
        }
        taken.add(slot);
        String session = UUID.randomUUID().toString();
        sessions.put(session, new int[] { request.clientVersion, slot });
        response.status = LoginResponse.LoginStatus.LOGIN_SUCCESS;
        response.sessionToken = session;
        response.playerSlot = slot;
        // The client keeps message as its session: the logout token and uploaddelay's sessionid.
        response.message = session;
        return response;
    }

    private synchronized LogoutResponse logout(LogoutRequest request) {
        int[] session = sessions.remove(request.sessionToken);
        LogoutResponse response = new LogoutResponse();
        response.status = LogoutResponse.LogoutStatus.LOGOUT_ERR;
        if (session != null) {
            rooms.get(session[0]).remove(session[1]);
            response.status = LogoutResponse.LogoutStatus.LOGOUT_SUCCESS;
        }
        return response;
    }
}
