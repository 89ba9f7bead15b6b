package com.dorvarex.nes.rpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One TCP connection to a room server. Reads time out, so a server that never answers ends the
 * call with a SocketTimeoutException, which the handler turns into null.
 */
public class RpcConnection {

    private static final int TIMEOUT_MS = 5000;

    private Socket socket = null;
    public InputStream input = null;
    public OutputStream output = null;

    public void connect(String ip, int port) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MS);
        socket.setSoTimeout(TIMEOUT_MS);
        input = socket.getInputStream();
        output = socket.getOutputStream();
    }

    /**
     * A proxy of serviceClass whose calls go out on this connection under serviceName.
     */
    public Object createProxy(String serviceName, Class<?> serviceClass) {
        return Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[] { serviceClass },
                new RpcInvocationHandler(serviceName, this, serviceClass));
    }

    public void close() throws IOException {
        socket.close();
    }
}
