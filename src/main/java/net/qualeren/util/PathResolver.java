package net.qualeren.util;

import android.content.Context;

import net.qualeren.sdk.FileUtil;

/**
 * Resolves a path relative to the app's cache directory.
 */
public class PathResolver {

    public static String resolve(Context context, String relativePath) {
        return FileUtil.getCacheDirPath(context, relativePath);
    }
}
