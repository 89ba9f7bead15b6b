/*
 * Finds writable storage locations and picks the app's data root. getSdCardPath tries the
 * vold.fstab table, then environment variables, then the platform external directory and its
 * siblings. getStoragePaths lists writable mount points from /proc/mounts and drops nested ones.
 * setupDataDirectory uses that list and the mount state to save a "RetroBox" path through
 * AppStorage, then resets the SDK helper.
 */
package com.dorvarex.nes.emulator.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StorageUtil {

    /**
     * 获取可写的sd卡路径
     */
    public static String getSdCardPath() {
        String tempPath;
        try {
            // If this file cannot be opened, the exception branch below tries environment
            // variables instead.
            FileReader fr = new FileReader("/system/etc/vold.fstab");
            BufferedReader bf = new BufferedReader(fr);
            while (bf.ready()) {
                String str = bf.readLine().trim(); // sdcard line shows like
                // this:
                // dev_mount sdcard
                // /mnt/sdcard/storage
                // 2 point_mount_path[/mnt/sdcard/storage]
                if (str.startsWith("dev_mount")) {
                    // For "dev_mount sdcard /mnt/sdcard 2 path" the split gives five parts, and
                    // parts[2] is "/mnt/sdcard".
                    String[] parts = str.split(" ");
                    if (parts.length >= 5 && parts[0].equals("dev_mount")
                            && parts[1].equals("sdcard")) {
                        // The reader is closed before the path check. If the path is rejected, the
                        // next ready() call throws and control moves to the environment-variable
                        // branch.
                        bf.close();
                        if(pathExists(parts[2])&&new File(parts[2]).canWrite()) {

                            return parts[2];
                        }
                    }

                }
            }
            bf.close();
        } catch (Exception ex) {
            tempPath="";
            Map<String, String> options = System.getenv();
            if (options.containsKey("SECONDARY_STORAGE")) {
                // SECONDARY_STORAGE may list several paths joined by ':'; only the first is tried.
                tempPath = options.get("SECONDARY_STORAGE").split(":")[0];
            } else if (options.containsKey("EXTERNAL_STORAGE")) {
                tempPath = options.get("EXTERNAL_STORAGE");
            }
            if(pathExists(tempPath)&&new File(tempPath).canWrite())
                return tempPath;
        }
        tempPath = Environment.getExternalStorageDirectory().getPath();
        if (!pathExists(tempPath)) {
            File file = Environment.getExternalStorageDirectory();
            if(null != file) {
                // If the default path is missing, the first writable existing entry beside it is
                // returned; if there is none, the result is "".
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
    public static boolean pathExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 系统命令法 找到所有存储路径
     * 
     * @return
     */
    public static List<String> getStoragePaths() {
        // 外部存储可能有多个 且没有提供好的接口 尝试用下面的方法获取所有存储路径

        List<String> pathList = new ArrayList<String>();
        Runtime runtime = Runtime.getRuntime();
        try {
            Process proc = runtime.exec(CMD_MOUNT);
            BufferedInputStream in = new BufferedInputStream(proc.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    reader.close();
                    in.close();
                    break;
                }
                // In each /proc/mounts line, lines[1] is the mount point. tmpfs mounts and paths
                // with the listed fragments are skipped, and the rest must be readable and
                // writable directories.
                String[] lines = TextUtils.split(line, " ");
                String path = lines[1];
                File f = new File(path);
                // 判断目录是否存在 只有存在的才加入 有之前没用的路径 也会出现 需要过滤掉
                if (!lines[0].equalsIgnoreCase("tmpfs") && !path.contains("\\\\") && !path.contains("/smb")
                        && !path.contains("legacy") && !path.contains("skydir") && !path.contains("tmp")
                        && f.isDirectory() && f.canRead() && f.canWrite()) {
                    pathList.add(path);

                }
                // 检验命令执行结果
                if ((proc.waitFor() != 0) && proc.exitValue() == 1) {
                    Logger.error("CommonUtil:getSDCardPath", "命令执行失败!");
                }
            }
        } catch (Exception e) {
            Logger.warn("getSDCardPath1", "getsdcardpath error.........", e);
            // On any failure the list holds just the platform external directory.
            String mount = Environment.getExternalStorageDirectory().getAbsolutePath();

            pathList.add(mount);

        }
        removeNestedPaths(pathList);
        for (String path : pathList) {
        }
        return pathList;
    }

    /**
     * Removes entries that contain an earlier entry as a substring, then removes earlier entries
     * that contain the last one. E.g. ["/mnt/sdcard", "/mnt/sdcard/usb", "/storage"] becomes
     * ["/mnt/sdcard", "/storage"], and ["/storage/a", "/storage"] becomes ["/storage"].
     */
    private static void removeNestedPaths(List<String> preferedPaths) {
        if (preferedPaths.size() > 0) {
            for (int i = 0; i < preferedPaths.size() - 1; i++) {
                String path = preferedPaths.get(i);
                for (int j = i + 1; j < preferedPaths.size(); j++) {
                    if (preferedPaths.get(j).contains(path)) {
                        preferedPaths.remove(j);
                        j--;
                    }
                }
            }

            String path = preferedPaths.get(preferedPaths.size() - 1);
            for (int i = preferedPaths.size() - 2; i >= 0; i--) {
                if (preferedPaths.get(i).contains(path)) {
                    preferedPaths.remove(i);
                }
            }
        } else {
            return;
        }
    }

    private static final String CMD_MOUNT = "cat /proc/mounts";

    public static void setupDataDirectory(Context context) {

        List<String> sto = getStoragePaths();
        // The cast holds because getStoragePaths builds an ArrayList.
        ArrayList<String> storagePaths = (ArrayList<String>) sto;
        AppSdkHelper sdkHelper = new AppSdkHelper(context);
        if (storagePaths.size() > 0) {
            // With mounted external storage, the list only has to be non-empty; the path comes
            // from StoragePaths.storageRoot.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 外置存储存在，优先使用
                AppStorage.saveStoragePath(context,
                        StoragePaths.storageRoot + File.separator + "RetroBox");
                sdkHelper.reset();
            } else {
                // 外置存储不存在，使用文件中挂载的
                String dir = "";
                // The three loops run in order and each overwrites dir, so a path containing
                // "sdcard" beats "external", which beats "usb"; within one loop the last match
                // wins. E.g. ["/mnt/usb0", "/mnt/external_sd"] picks "/mnt/external_sd".
                for (String path : storagePaths) {
                    if (path.contains("usb")) {
                        dir = path;
                    }
                }
                for (String path : storagePaths) {
                    if (path.contains("external")) {
                        dir = path;
                    }
                }
                for (String path : storagePaths) {
                    if (path.contains("sdcard")) {
                        dir = path;
                    }
                }
                // No keyword matched, so the first listed path is used.
                if ("".equals(dir)) {
                    dir = storagePaths.get(0);
                }
                AppStorage.saveStoragePath(context, dir + File.separator + "RetroBox");
                sdkHelper.reset();
            }
        } else {
            // No writable mounts were found, so the app's private files directory is used.
            AppStorage.saveStoragePath(context,
                    context.getFilesDir().getAbsolutePath() + File.separator + "RetroBox");
            sdkHelper.reset();
        }

    }
}
