/*
 * Frames one RPC message as a 27-byte header (type, length, service name, method id) followed by
 * the payload, and parses a response frame back. RpcInvocationHandler sets the type, service name,
 * method id and payload, sizes a buffer with getTotalSize and calls encode, then passes the reply
 * bytes to decode. The payload must be set before getTotalSize, which reads its length.
 */
package com.dorvarex.nes.rpc;

public class Packet {
    public static byte TYPE_CONNECT = 0x01;
    public static byte TYPE_DISCONNECT = 0x02;
    public static byte TYPE_REQUEST = 0x03;
    public static byte TYPE_RESPONSE = 0x04;
    public static byte TYPE_ERROR = 0x05;

    private byte type;   // 1 bytes
    private short length; // 2 bytes
    private String serviceName = null;  // 20 bytes
    private int methodId; // 4 bytes
    private byte[] payload = null;

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * The header is 1 + 2 + 20 + 4 = 27 bytes, so a 10-byte payload gives 37.
     */
    public int getTotalSize() {
        return 1 + 2 + 20 + 4 + payload.length;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getMethodId() {
        return this.methodId;
    }

    public void setMethodId(int methodId) {
        this.methodId = methodId;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int encode(byte[] buf, int start) {
        int pos = 0;
        int size = 0;

        try {
            size = (short) (1 + 2 + 20 + 4 + payload.length);
            length = (short) size;
            // Returns 0 without writing when fewer than size bytes remain after start.
            if ((buf.length - start) >= size) {
                buf[start + pos] = type;
                pos++;
                // writeIntLE writes four bytes here; for a positive length the upper two are zero
                // and land in the name field, which is written next.
                ByteUtils.writeIntLE(length, buf, start + pos);
                pos += 2;

                if (serviceName.length() > 0) {
                    // A name longer than 20 characters prints a message and ends the process
                    // through System.exit(0).
                    if (serviceName.length() > 20) {
                        System.out.println("service_name max len 20 bytes");
                        System.exit(0);
                    }

                    // Only the name's own bytes are copied, so the rest of the 20-byte field keeps
                    // what buf held, which is zero in a freshly allocated array.
                    byte[] tmpServiceName = new byte[serviceName.length()];
                    ByteUtils.writeStringPadded(serviceName, tmpServiceName);
                    for (int i = 0; i < tmpServiceName.length; i++) {
                        buf[start + pos + i] = tmpServiceName[i];
                    }
                }

                pos += 20;
                ByteUtils.writeIntLE(methodId, buf, start + pos);

                pos += 4;

                for (int i = 0; i < payload.length; i++) {
                    buf[start + pos + i] = payload[i];
                }

                return size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static Packet decode(byte[] buf, int start) {
        int pos = 0;

        try {
            byte type = buf[start + pos];
            pos++;
            // Only TYPE_RESPONSE frames are parsed; any other type, a length beyond the bytes left
            // after start, or an exception while reading gives null.
            if (type == TYPE_RESPONSE) {
                int length = ByteUtils.readIntLE(buf, start + pos);
                if (length <= (buf.length - (start + pos - 1))) {
                    pos += 2;

                    Packet packet = new Packet();
                    packet.type = type;
                    packet.length = (short) length;
                    packet.serviceName = ByteUtils.readString(buf, start + pos, 50);
                    pos += 20;

                    packet.methodId = ByteUtils.readIntLE(buf, start + pos);

                    pos += 4;

                    // The payload size is the length field minus the 27-byte header; e.g. a length
                    // of 37 gives 10 bytes copied from start + 27.
                    int dataLength = length - 1 - 2 - 20 - 4;
                    packet.payload = new byte[dataLength];
                    for (int i = 0; i < dataLength; i++) {
                        packet.payload[i] = buf[start + pos + i];
                    }
                    pos += dataLength;

                    return packet;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
