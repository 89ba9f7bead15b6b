/*
 * Routes the dialog's negative button to the owning DownloadDialog's cancel callback with
 * interrupt true; if no callback is set, the press does nothing.
 */
package qualeren.sharep.download;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  final DownloadDialog dialog;

  CancelClickListener(DownloadDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if(this.dialog.callback != null){
      this.dialog.callback.onCancel(true);
    }
  }
}
