package qualeren.sharep.util;

import android.content.Context;

import java.io.File;

import qualeren.sharep.install.StoragePaths;

/**
 * Files the SDK writes for itself, under the app's cache directory.
 */
public class Storage {

    /**
     * The path of relativePath in the cache, with its parent directories made, ready to write.
     */
    public static String resolvePath(Context context, String relativePath) {
        String path = StoragePaths.getFileInCache(context, relativePath);
        new File(path).getParentFile().mkdirs();
        return path;
    }
}
