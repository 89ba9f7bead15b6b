/*
 * Proxy handler that turns one call on a service interface into one request packet and waits for
 * the matching response. It takes the message bytes from b(), finds the method id in the
 * interface's RpcMethod annotations, and writes the encoded Packet to the connection's output. It
 * then reads input until a whole TYPE_RESPONSE frame has arrived and decodes its payload into the
 * method's return type.
 */
package com.dorvarex.nes.rpc;

import com.c.a.a.i;
import com.c.a.a.s;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;

public class RpcInvocationHandler implements InvocationHandler {
	
	private RpcConnection con = null;
    private String serviceName = null;
    private Class<?> serviceClass = null;
    
    public RpcInvocationHandler(String serviceName, RpcConnection con, Class<?> serviceClass) {
        this.serviceName = serviceName;
        this.con = con;
        this.serviceClass = serviceClass;
    }

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		try {
			Packet pkt = new Packet();
			// A call with no argument returns null without sending anything.
			if (args == null || args[0] == null)
				return null;
			byte[] payload = ((i)args[0]).b();
			pkt.setType(Packet.TYPE_REQUEST);
			pkt.setServiceName(serviceName);
			// -1 marks that no annotated method with this name was found, and in that case nothing
			// is sent.
			pkt.setMethodId(-1);
			// find the method id declared for the invoked method name
			Method[] methods = serviceClass.getMethods();
    		for (int i = 0; i < methods.length; ++i) {
    			RpcMethod rpcMethod = methods[i].getAnnotation(RpcMethod.class);
    			if (rpcMethod != null && method.getName().equals(rpcMethod.methodName())) {
    				pkt.setMethodId(rpcMethod.methodId());
    				break;
    			}
    		}
    		if (pkt.getMethodId() == -1)
    			return null;
    		pkt.setPayload(payload);
    		byte[] pktBytes = new byte[pkt.getTotalSize()];
    		pkt.encode(pktBytes, 0);
    		
    		try {
    			con.output.write(pktBytes, 0, pktBytes.length);
    		} catch (IOException e) {
    			e.printStackTrace();
    			return null;
    		}
    		
    		byte[] buf = new byte[2048];
			int ret;
			boolean blocked = true;
    		int dataSize = 0;
    		while (blocked) {
    			try {
    				// Each read appends up to 1024 bytes after the data already held; end of
    				// stream leaves the loop, and the call returns null.
    				ret = con.input.read(buf, dataSize, 1024);
    			} catch (SocketTimeoutException e) {
    				e.printStackTrace();
        			return null;
    			} catch (Exception e) {
    				e.printStackTrace();
        			return null;
    			}
				if (ret == 0) {
					continue;
				} else if (ret == -1) {
					break;
				}
				// Bytes are kept only while the buffer starts with a response type, and otherwise
				// they are dropped and reading starts over; the frame length at offset 1 is
				// compared with the bytes held, so decoding waits for the whole frame.
				if (buf[0] == Packet.TYPE_RESPONSE) {
					dataSize += ret;
					int size = ByteUtils.readIntLE(buf, 1);
					if (size > dataSize) {
						continue;
					}
				} else {
					dataSize = 0;
					continue;
				}
				
				Packet response = Packet.decode(buf, 0);
				if (response == null) {
					return null;
				}
				byte[] responseData = response.getPayload();
				// A response with an empty payload ends the loop, and the call returns null.
				if (responseData != null && responseData.length > 0) {
					i result = new s().a(responseData, method.getReturnType());
					return result;
				}
				blocked = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
