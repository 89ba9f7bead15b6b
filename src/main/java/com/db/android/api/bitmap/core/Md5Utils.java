/*
 * Computes MD5 digests as lowercase hexadecimal strings. md5 hashes the UTF-8 bytes of a string.
 * md5File streams a file through the digest in 10 KB chunks, and toHexString applies the same
 * byte-to-hex conversion to any array. A digest is 16 bytes, which gives 32 hex characters.
 */
package com.db.android.api.bitmap.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static int instanceCount = 0;
    private static int poolSize = 1;

    private ImageOptions config;

    public Md5Utils() {
    }

    private Md5Utils(ImageOptions config) {
    }

    public static String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(string.getBytes("utf-8"));
            byte[] bs = digest.digest();
            StringBuilder sbDes = new StringBuilder();
            for (byte b : bs) {
                int bt = b;
                // Java bytes are signed, so adding 256 maps -16 to 240, which prints as f0. Values
                // below 16 get a leading zero, so 5 becomes 05.
                if (bt < 0) {
                    bt += 256;
                }
                if (bt < 16) {
                    sbDes.append("0");
                }
                sbDes.append(Integer.toHexString(bt));
            }
            string = sbDes.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is rethrown unchecked, while an encoding failure returns an
            // empty string.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            string = "";
        }
        return string;
    }

    private static String md5File(String filePath) {
        try {
            File file = new File(filePath);
            MessageDigest digest = MessageDigest.getInstance("md5");
            int len;
            //创建一个输入流来读取指定的文件进行加密
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[10240];//10k的缓冲区
            // Only the len bytes read on each pass are fed in, so a short final read does not hash
            // stale buffer content.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            //获得文件的哈希值
            byte[] digestValue = digest.digest();
            //转成16进制数并放到一个StringBuffer对象中
            StringBuffer sb = new StringBuffer();
            String hex;
            for (byte b : digestValue) {
                // b & 0xff gives the same unsigned value as the add-256 step in md5.
                hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex);
            }
            //关闭输入流
            try {
                in.close();
            } catch (Exception ex) {

            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        int bt;
        for (byte aB : b) {
            bt = aB;
            if (bt < 0) {
                bt += 256;
            }
            if (bt < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(bt));
        }
        return sb.toString();
    }
}
