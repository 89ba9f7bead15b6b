/*
 * Wraps a horizontal ProgressDialog that shows download progress in kilobytes. DownloadTask drives
 * it: onPreExecute sets a CancelCallback and shows the dialog, the download sets max and progress,
 * and completion or cancellation dismisses it. The negative button reaches the callback through
 * CancelClickListener.
 */
package qualeren.sharep.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.qualeren.sdk.Reflect;

public class DownloadDialog{
  private ProgressDialog progressDialog;
  /**
   * Package-visible so CancelClickListener can read it at click time; it stays null until a
   * DownloadTask registers itself.
   */
  CancelCallback callback;

  public void setCallback(CancelCallback callback) {
    this.callback = callback;
  }

  public DownloadDialog(Context context) {
    progressDialog = new ProgressDialog(context);
    PackageManager packageManager = context.getPackageManager();
    try {
      // If the app icon can't be found, the dialog is simply shown without an icon.
      Drawable icon = packageManager.getApplicationIcon(context.getPackageName());
      if(icon != null){
        progressDialog.setIcon(icon);
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    progressDialog.setTitle("\u4e0b\u8f7d\u4e2d...");
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "\u53d6\u6d88", new CancelClickListener(this));
    progressDialog.setProgress(0);
    progressDialog.setCancelable(true);
    // setProgressNumberFormat is looked up by reflection so older platforms without it still work
    try {
      Method method = Reflect.findMethod(progressDialog.getClass(), "setProgressNumberFormat", String.class);
      method.setAccessible(true);
      // Shows values as current/max KB, matching DownloadTask, which divides byte counts by 1024
      // before setting max and progress.
      method.invoke(progressDialog, "%1d/%2d KB");
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  public void setProgress(int progress){
    progressDialog.setProgress(progress);
  }

  public void show(){
    progressDialog.show();
  }

  public void dismiss(){
    progressDialog.dismiss();
  }

  public void setMax(int max){
    progressDialog.setMax(max);
  }

  public interface CancelCallback{
    void onCancel(boolean interrupt);
  }
}
