/*
 * Little-endian integer and byte-string helpers that Packet uses to write and read its header
 * fields.
 */
package com.dorvarex.nes.rpc;

public class ByteUtils {
    /**
     * Builds an int from up to four bytes at start, lowest byte first, and uses fewer bytes when
     * the buffer ends sooner; e.g. bytes 0x34, 0x12 at the very end give 0x1234.
     */
    public static int readIntLE(byte[] buf, int start) 
    {   
        int rv = 0;
        int len = buf.length;
        int last = 0;

        if ((buf == null) || (len < start)) {
        	return 0;
        }
        
        int size = 4;
        if (size > (len - start)) {
        	size = len - start;
        }
        
        last = start + size - 1;
        
        for (int i = last; i >= start; --i) {
            rv <<= 8;
            rv |= buf[i] & 0x00ff;
        }
        
        return rv;
    }
    
    public static void writeIntLE(int rv, byte[] buf, int start)
    {
        int len = buf.length;

        if ((buf == null) || (len <= start)) {
        	return;
        }
        
        int size = len - start;
        if (size > 4) {
        	size = 4;
        }
        
        // Cases fall through, so only as many low-order bytes are written as fit: with two bytes
        // of room, 0x1234 stores 0x12 at start + 1 and 0x34 at start.
        switch (size) {
        case 4:
        	buf[start + 3] = (byte) ((rv >> 24) & 0x00ff);
        case 3:
        	buf[start + 2] = (byte) ((rv >> 16) & 0x00ff);
        case 2:
        	buf[start + 1] = (byte) ((rv >> 8) & 0x00ff);
        case 1:
        	buf[start]     = (byte) ((rv >> 0) & 0x00ff);
        	break;
        	
        default:
        	break;
        }
    }
    
    public static void writeStringPadded(String data, byte[] buf)
    {
        int i;
        int len = buf.length;
        byte[] stringBytes = data.getBytes();
        
        // A shorter string gets the rest of buf zeroed, and a longer one is cut to buf's length.
        if (len > stringBytes.length) {
        	len = stringBytes.length;
        	
            for (i = len; i < buf.length; i++) {
                buf[i] = 0x00;
            }
        }
        
        for (i = 0; i < len; i++) {
            buf[i] = stringBytes[i];
        }
    }
    
    public static String readString(byte[] buf, int start, int size)
    {
    	return new String(buf, start, size);
    }
}
