package com.dorvarex.nes.sdk.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Makes sure the app's data folder exists. */
    public static void init(String dataPath) {
        if (dataPath != null) {
            new File(dataPath).mkdirs();
        }
    }

    /** Copies src into the folder dstDir under its own name; an existing copy is kept unless overwrite. */
    public static boolean copyFile(File src, File dstDir, boolean overwrite) throws IOException {
        File dst = new File(dstDir, src.getName());
        if (dst.exists() && !overwrite) {
            return false;
        }
        dstDir.mkdirs();
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return true;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
