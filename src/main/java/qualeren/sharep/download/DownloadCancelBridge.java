/*
 * Adapts the dialog's cancel callback to DownloadTask.cancelDownload; DownloadTask installs it on
 * its dialog in onPreExecute.
 */
package qualeren.sharep.download;

class DownloadCancelBridge implements DownloadDialog.CancelCallback {

  final DownloadTask task;

  DownloadCancelBridge(DownloadTask task) {
    this.task = task;
  }
  @Override
  public void onCancel(boolean interrupt) {
    task.cancelDownload(interrupt);
  }
}
