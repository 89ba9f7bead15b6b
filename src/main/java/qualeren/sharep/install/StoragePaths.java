/*
 * Resolves the app's files, cache and lib directory paths once, in the constructor. It hands out
 * the shareplus directory under files, creating that directory on first use. The static
 * getFileInCache maps a slash-separated relative path onto the cache directory without needing an
 * instance.
 */
package qualeren.sharep.install;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class StoragePaths {

  private String filesDir = "";
  private String cacheDir = "";
  private String libDir = "";

  public StoragePaths(Context context) {
    resolvePaths(context);
  }

  public String getStorageDir(){
    return getSharePlusDir();
  }

  public String getSharePlusDir(){
    String path = filesDir + "/shareplus";
    File sharePlus = new File(path);
    if (!sharePlus.exists()) {
      sharePlus.mkdir();
      // Writable only by the owner but searchable by everyone, so other users can reach files
      // inside it.
      sharePlus.setWritable(true, true);
      sharePlus.setExecutable(true, false);
    }
    return path;
  }

  private void resolvePaths(Context context) {
    setFilesDir(context.getApplicationContext().getFilesDir().getAbsolutePath());
    setCacheDir(context.getApplicationContext().getCacheDir().getAbsolutePath());
    // Canonicalised from files/../lib; if canonicalisation fails, libDir stays an empty string.
    setLibDir(filesDir+"/../lib");
  }

  private void setFilesDir(String path) {
    this.filesDir = path;
  }

  private void setCacheDir(String path) {
    this.cacheDir = path;
    File cache = new File(cacheDir);
    if (!cache.exists()) {
      cache.mkdir();
    }
  }

  private void setLibDir(String libDir) {
    File file = new File(libDir);
    try {
      this.libDir = file.getCanonicalPath();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static String getFileInCache(Context context, String relativePath){
    // Splitting on runs of slashes ignores doubled separators, so shareplus//whitelist.json still
    // gives two parts.
    String[] parts = relativePath.split("/+");
    File file = context.getCacheDir();
    for(int i=0;i<parts.length;i++){
      file = new File(file, parts[i]);
    }

    return (file != null) ? file.getAbsolutePath() : null;
  }

}
