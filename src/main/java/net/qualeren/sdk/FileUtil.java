/*
 * Static helpers for files, streams, JSON, assets and APK archives on Android, with I/O exceptions
 * caught inside the helpers and reported by return value, log or printed stack trace. Reading text
 * is layered: readJsonFile calls readFileText, which opens the file and hands the stream to
 * readStream, while readJson goes to readStream directly. The directory helpers turn a
 * slash-separated name into nested File objects under the app cache dir or a Context.getDir
 * directory. checkIntegrity and getArchiveInfo both ask PackageManager to parse an archive file.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {
    private static final String TAG = FileUtil.class.getName();
    protected static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Only checks that something exists at the path, so a directory also counts.
     */
    public static boolean fileExists(String target) {
        File file = new File(target);
        return file.exists();
    }

    /**
     * Copies until read returns 0 or -1, then closes os, also on a failure, but not is, so the caller still owns is.
     * Returns true only if the copy and the close both finish without an IOException.
     */
    public static boolean copyStream(InputStream is, OutputStream os) {
        boolean success = false;
        byte buffer[] = new byte[4096];
        try {
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            os.close();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                os.close();
            } catch (IOException ignored) {
            }
        }
        return success;
    }

    /**
     * Splits dirname on runs of slashes and nests each piece under the app cache dir, e.g.
     * "logs//day" gives <cache>/logs/day; no directory is created.
     */
    public static String getCacheDirPath(Context context, String dirname) {
        String[] paths = dirname.split("/+");
        File file = context.getCacheDir();
        for (int i = 0; i < paths.length; i++) {
            file = new File(file, paths[i]);
        }
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * The first piece names a Context.getDir directory, which Android creates if needed and which
     * alone gets mode; later pieces are nested under it without being created, e.g. "data/img"
     * gives the getDir("data") path plus /img.
     */
    public static String getDirPath(Context context, String dirname, int mode) {
        String path = null;
        String[] paths = dirname.split("/+");
        File file = null;
        for (int i = 0; i < paths.length; i++) {
            if (file == null) {
                file = context.getDir(paths[i], mode);
            } else {
                file = new File(file, paths[i]);
            }
        }
        return file != null ? file.getAbsolutePath() : path;
    }

    /**
     * A missing or empty file logs a warning and returns null, because readFileText yields "" in
     * both cases; text that is not a JSON object prints the stack trace and also returns null.
     */
    public static JSONObject readJsonFile(String filename) {
        JSONObject json = null;
        String content = readFileText(filename);
        if (content.equals("")) {
            Log.w(TAG, "loadStringFromFile error: " + filename);
        } else {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Returns null when the stream's text does not parse as a JSON object.
     */
    public static JSONObject readJson(InputStream stream) {
        JSONObject json = null;
        String content = readStream(stream);
        if (null != content) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Returns "" rather than null when the file is missing or cannot be opened, so callers test
     * for the empty string; readStream is what closes the opened stream.
     */
    public static String readFileText(String file) {
        File filename = new File(file);
        String content = "";
        if (!filename.exists()) {
            Log.w(TAG, file + " not exists");
        } else {
            try {
                InputStream stream = new FileInputStream(filename);
                content = readStream(stream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Reads line by line in the platform default charset and appends "\n" after every line, so
     * "a\r\nb" becomes "a\nb\n". Closing the reader also closes stream, but that only happens when
     * reading finishes without an exception; on a read error the lines read so far are returned.
     */
    public static String readStream(InputStream stream) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String oneline = "";
            while ((oneline = reader.readLine()) != null) {
                builder.append(oneline).append("\n");
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }


    /**
     * Creates or truncates the file and writes content in the platform default charset; failures
     * are printed, not thrown.
     */
    public static void writeFile(String content, String file) {
        try {
            File outfile = new File(file);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outfile)));
            writer.write(content);
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An asset counts as present when AssetManager.open succeeds, and the stream is closed
     * straight away; a null manager or an empty path returns false without trying.
     */
    public static boolean assetExists(AssetManager assets, String path) {
        boolean exists = false;
        if (assets != null && !path.equals("")) {
            try {
                String assetPath = path;
                InputStream input = assets.open(assetPath);
                exists = true;
                input.close();
            } catch (IOException e) {
            }
        }
        return exists;
    }

    /**
     * True when PackageManager can parse the file at archive as a package; the signature, metadata
     * and configuration flags only change what the parsed result holds.
     */
    public static boolean checkIntegrity(Context context, String archive) {
        Log.d(TAG, "checkIntegrity:" + archive);
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(archive, PackageManager.GET_SIGNATURES |
                PackageManager.GET_META_DATA | PackageManager.GET_CONFIGURATIONS);
        return (packageInfo != null);
    }

    /**
     * Same parse as checkIntegrity, but returns the PackageInfo itself, or null when the file
     * cannot be parsed.
     */
    public static PackageInfo getArchiveInfo(Context context, String archive) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(archive, PackageManager.GET_SIGNATURES |
                PackageManager.GET_META_DATA | PackageManager.GET_CONFIGURATIONS);
        return packageInfo;
    }

    /**
     * Deletes only if something exists at the path and ignores whether delete succeeded, so a
     * non-empty directory stays.
     */
    public static void deleteFile(Context context, String file) {
        File filename = new File(file);
        if (filename.exists()) {
            filename.delete();
        }
    }
}
