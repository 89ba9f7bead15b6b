/*
 * Hashes a file's bytes with MD5, streaming it in 8 KB chunks so a large file need not fit in
 * memory.
 */
package com.dorvarex.nes.sdk.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

    /**
     * MD5 of a file's content as 32 lowercase hex characters, or null when the file can't be read.
     */
    public static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // & 0xff makes the byte unsigned and %02x pads it to two digits, so byte -1
                // becomes "ff" and byte 10 becomes "0a"; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing or unreadable file ends up here: the file path is logged as the message
            // and null is returned.
            Logger.logError("Md5Util", String.valueOf(file), e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
