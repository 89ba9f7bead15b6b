/*
 * Unpacks the bundled shareplus assets. Seven binaries, libraries and images go into
 * files/shareplus, and whitelist.json goes to shareplus/whitelist.json under the cache directory.
 * Target paths come from context, while the assets are read from assetScope, which may be a
 * different context.
 */
package qualeren.sharep.install;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class AssetInstaller {
  private static final String TAG = AssetInstaller.class.getName();

  public static void install(Context context, Context assetScope, boolean overlay) {
    // The File permission calls used by AssetCopier need API level 9.
    if (Build.VERSION.SDK_INT < 9) {
      Log.e(TAG, "android version: " + Build.VERSION.SDK_INT + " not supported");
      return;
    }
    StoragePaths storagePaths = new StoragePaths(context);
    AssetCopier copier = new AssetCopier(assetScope.getAssets());
    Log.d(TAG, "overlay = " + overlay);
    String[] files = new String[]{"conv", "qtfs", "libxmedia.so", "libmediaplus.so",
      "top_logo.png", "bottom_logo.png", "libomxcodec.so"};

    for (String file : files) {
      copier.copyAsset("shareplus" + "/" + file,
        storagePaths.getStorageDir() + "/" + file, overlay);
    }

    String targetFileName = "shareplus" + "/" + "whitelist.json";
    copier.copyAsset(targetFileName, StoragePaths.getFileInCache(context, targetFileName), overlay);
  }
}
