/*
 * Copies one asset from an AssetManager to a file path and makes the file readable and executable
 * by all users. The overlay flag decides whether an existing target is kept or replaced. Errors
 * are printed and swallowed, so callers get no result.
 */
package qualeren.sharep.install;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {
  private static final String TAG = AssetCopier.class.getName();
  private AssetManager assets;

  public AssetCopier(AssetManager assets) {
    this.assets = assets;
  }

  public void copyAsset(String name, String targetFile, boolean overlay) {
    InputStream inputStream = null;
    try {
      // A missing asset ends the call before the target is checked or touched.
      inputStream = assets.open(name);
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }
    File file = new File(targetFile);
    if (file.exists()) {
      // Without overlay an existing file is left untouched, so a repeat install with overlay false
      // copies nothing.
      if (!overlay) {
        //do nothing
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        return;
      } else {
        file.delete();
      }
    }
    Log.d(TAG, "copy " + name + " to " + targetFile);
    FileOutputStream outputStream = null;
    try {
      file.createNewFile();
      // With ownerOnly false, execute and read are granted to every user; both are set before any
      // bytes are written.
      file.setExecutable(true, false);
      file.setReadable(true, false);
      outputStream = new FileOutputStream(file);
      byte[] tmp = new byte[1024 * 4];
      int rlen = 0;
      while ((rlen = inputStream.read(tmp)) > 0) {
        outputStream.write(tmp, 0, rlen);
      }
      inputStream.close();
      outputStream.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        inputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
