/*
 * Downloads one URL to one file on an AsyncTask background thread. It can mirror progress in a
 * DownloadDialog and reports an integer code to a ResultListener. execute takes {url, outputPath};
 * downloadFile returns 1 on completion or -2 on an I/O error, and onPostExecute passes that code
 * on. A cancelled task runs onCancelled instead and reports -1.
 */
package qualeren.sharep.download;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask{

  private static final String TAG = DownloadTask.class.getName();
  private DownloadDialog dialog;
  /**
   * Set by cancelDownload on the caller's thread and polled by the read loop, which stops before
   * writing the next chunk.
   */
  private boolean cancelled = false;
  private boolean verbose = false;
  /**
   * Taken from the response header; getContentLength gives -1 when the server sends no length.
   */
  private int totalBytes = 0;
  private ResultListener listener;

  public interface ResultListener{
    void onResult(int result);
  }

  public DownloadTask(ResultListener listener, DownloadDialog dialog) {
    this.listener = listener;
    this.dialog = dialog;
  }

  public DownloadTask(ResultListener listener, DownloadDialog dialog, boolean verbose) {
    this.listener = listener;
    this.dialog = dialog;
    this.verbose = verbose;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return downloadFile((String[]) params);
  }

  @Override
  protected void onPostExecute(Object result) {
    // Not called for a cancelled task; AsyncTask runs onCancelled in its place.
    handleResult((Integer)result);
  }

  @Override
  protected void onProgressUpdate(Object[] values) {
    handleProgress((Integer[]) values);
  }


  protected Integer downloadFile(String... params) {
    int result = 1;
    Log.d(TAG, "doInBackground task "+params[0] + " " + params[1]);
    InputStream input = null;
    OutputStream output = null;
    try {
      URL url = new URL(params[0]);
      String outputPath = params[1];
      URLConnection connection = url.openConnection();
      connection.addRequestProperty("User-Agent", "SharePlus/Android");
      connection.setConnectTimeout(1000);
      connection.connect();
      totalBytes = connection.getContentLength();
      if(dialog != null){
        // Max is in KB: a 10240-byte body gives 10, and an unknown length of -1 gives 0 because
        // integer division truncates.
        dialog.setMax(totalBytes/1024);
      }
      input = new BufferedInputStream(connection.getInputStream());
      output = new FileOutputStream(new File(outputPath));
      byte data[] = new byte[4096];
      int count;
      int total = 0;
      Log.d(TAG, outputPath+" download start...");
      long lastTick = System.currentTimeMillis();
      while ((count = input.read(data)) != -1) {
        if(cancelled){
          break;
        }
        total += count;
        // Progress is cumulative KB, so after two 4096-byte reads it publishes 8.
        publishProgress(new Integer[]{total/1024});
        output.write(data, 0, count);
        if(verbose){
          long now = System.currentTimeMillis();
          if(now - lastTick > 5000 && totalBytes > 0){
            // Multiplies in long so large byte counts cannot overflow int; for example, 512000 of
            // 1024000 bytes logs 50, at most once per 5 seconds.
            int p = (int) (total * 100L / totalBytes);
            Log.d(TAG, " downloading "+p+"%");
            lastTick = now;
          }
        }
      }
      output.flush();
      output.close();
      input.close();
      Log.d(TAG, outputPath+" download successfully");
    } catch (IOException e) {
      // An I/O error anywhere, including during connect, yields -2; the finally block still closes
      // whichever streams were opened.
      result = -2;
      e.printStackTrace();
    } finally {
      closeQuietly(output);
      closeQuietly(input);
    }
    return result;
  }

  private static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  protected void handleResult(Integer integer){
    super.onPostExecute(integer);
    if(dialog != null){
      dialog.dismiss();
    }
    if(listener != null){
      listener.onResult(integer);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if(dialog != null){
      dialog.setCallback(new DownloadCancelBridge(this));
      dialog.show();
    }
  }

  protected void handleProgress(Integer... values){
    super.onProgressUpdate(values);
    if(dialog != null){
      dialog.setProgress(values[0]);
    }
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    if(dialog != null){
      dialog.dismiss();
    }
    if(listener != null){
      // -1 tells the listener the download was cancelled; CpuMarkResultHandler deletes the temp
      // file on it.
      listener.onResult(-1);
    }
  }

  public void cancelDownload(boolean mayInterruptIfRunning) {
    super.cancel(mayInterruptIfRunning);
    cancelled = true;
  }
}
