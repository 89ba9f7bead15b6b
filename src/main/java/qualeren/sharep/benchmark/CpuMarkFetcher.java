/*
 * Fetches a per-device CPU mark JSON document and stores it in app storage. The constructor
 * initialises AppInfo, whose static fields buildUrl reads into a query string. requestCpuMark
 * starts a DownloadTask with no dialog that writes to the .tmp.json path. CpuMarkResultHandler
 * later keeps or removes that file, using getFileFor so both sides resolve the same paths.
 */
package qualeren.sharep.benchmark;

import android.content.Context;
import android.provider.Settings;

import qualeren.sharep.download.DownloadTask;
import qualeren.sharep.util.AppInfo;
import qualeren.sharep.util.Storage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.qualeren.sdk.PathUtil;

public class CpuMarkFetcher {

  private static final String TAG = CpuMarkFetcher.class.getName();
  private Context context;
  private String baseUrl;

  public CpuMarkFetcher(Context context, String url) {
    this.context = context;
    this.baseUrl = url;
    // Must run before buildUrl, which reads AppInfo.appId and the device fields.
    AppInfo.init(context);
  }

  public void requestCpuMark(){
    DownloadTask task = new DownloadTask(new CpuMarkResultHandler(this), null);

    try {
      // If any URL encoding throws, the task is never started and no result callback runs.
      task.execute(new String[]{buildUrl(), getFileFor(".tmp.json")});
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

  }

  private String buildUrl() throws UnsupportedEncodingException {
    StringBuilder builder = new StringBuilder();
    builder.append(baseUrl);
    // Appended directly after baseUrl, so the base needs a trailing slash to form base +
    // api/2/apps/<appId>?format=cpumark.
    builder.append("api/2/apps/");
    builder.append(AppInfo.appId);
    builder.append("?format=cpumark");
    String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    if (android_id != null) {
      builder.append("&udid=" + URLEncoder.encode(android_id, "UTF-8"));
    }
    builder.append("&os=Android");
    builder.append("&os_version=" + URLEncoder.encode(AppInfo.osVersion, "UTF-8"));
    builder.append("&device=" + URLEncoder.encode(AppInfo.device, "UTF-8"));
    builder.append("&oem=" + URLEncoder.encode(AppInfo.oem, "UTF-8"));
    builder.append("&app_version=" + URLEncoder.encode(AppInfo.appVersion, "UTF-8"));
    return builder.toString();
  }

  final String getFileFor(String extension){
    return Storage.resolvePath(context, PathUtil.cpuMarkPath(extension));
  }

}
