package com.dorvarex.nes.emulator.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;

public class StorageUtil {

    /**
     * 获取可写的sd卡路径
     */
    public static String getSdCardPath() {
        String tempPath;
        try {
            // First choice: the path in the "dev_mount sdcard" line of vold.fstab, if it exists
            // and is writable.
            FileReader fr = new FileReader("/system/etc/vold.fstab");
            BufferedReader bf = new BufferedReader(fr);
            while (bf.ready()) {
                String str = bf.readLine().trim(); // sdcard line shows like
                // this:
                // dev_mount sdcard
                // /mnt/sdcard/storage
                // 2 point_mount_path[/mnt/sdcard/storage]
                if (str.startsWith("dev_mount")) {
                    String[] parts = str.split(" ");
                    // Needs at least five fields, for example "dev_mount sdcard /mnt/sdcard 2
                    // /devices/...". Field 2 is the mount path.
                    if (parts.length >= 5 && parts[0].equals("dev_mount")
                            && parts[1].equals("sdcard")) {
                        bf.close();
                        if(pathExists(parts[2])&&new File(parts[2]).canWrite()) {

                            return parts[2];
                        }
                    }

                }
            }
            bf.close();
        } catch (Exception ex) {
            // The environment variables are tried only when reading the fstab throws. If the file
            // reads fine but has no usable entry, control goes straight to the primary storage
            // below.
            tempPath="";
            Map<String, String> options = System.getenv();
            if (options.containsKey("SECONDARY_STORAGE")) {
                // SECONDARY_STORAGE may list several paths joined by ':'; only the first is used.
                tempPath = options.get("SECONDARY_STORAGE").split(":")[0];
            } else if (options.containsKey("EXTERNAL_STORAGE")) {
                tempPath = options.get("EXTERNAL_STORAGE");
            }
            if(pathExists(tempPath)&&new File(tempPath).canWrite())
                return tempPath;
        }
        // Last resort is primary external storage. If it does not exist, the first writable entry
        // beside it is used, and "" if none is.
        tempPath = Environment.getExternalStorageDirectory().getPath();
        if (!pathExists(tempPath)) {
            File file = Environment.getExternalStorageDirectory();
            if(null != file) {
                File[] files = file.getParentFile().listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    if (files[i].canWrite()&&pathExists(files[i].getPath()))
                        return files[i].getPath();
                }
            }
            return "";
        }
        return tempPath;
    }
    /**
     * Checks existence only. Callers test writability separately.
     */
    public static boolean pathExists(String path) {
        File file = new File(path);
        return file.exists();
    }
}
