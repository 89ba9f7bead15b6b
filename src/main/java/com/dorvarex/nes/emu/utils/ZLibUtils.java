package com.dorvarex.nes.emu.utils;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * zlib decompression for the thumbnails stored inside save states.
 */
public class ZLibUtils {

    /** Inflates data, keeping at most maxLen bytes. */
    public static byte[] decompress(byte[] data, int maxLen) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        byte[] buf = new byte[maxLen];
        int len = 0;
        while (len < maxLen && !inflater.finished() && !inflater.needsInput() && !inflater.needsDictionary()) {
            len += inflater.inflate(buf, len, maxLen - len);
        }
        inflater.end();
        byte[] out = new byte[len];
        System.arraycopy(buf, 0, out, 0, len);
        return out;
    }
}
