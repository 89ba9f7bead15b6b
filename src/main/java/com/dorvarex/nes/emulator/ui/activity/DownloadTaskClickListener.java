/*
 * A click shows the DownloadList content state and then removes the download with the stored id
 * through the list's downloader.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class DownloadTaskClickListener
  implements View.OnClickListener
{
  DownloadTaskClickListener(DownloadList downloadList,long id)
  {
        this.downloadList=downloadList;
    this.id = id;
  }

  @Override
  public void onClick(View v)
  {
    this.downloadList.stateController.showContent();
    this.downloadList.downloader.removeDownload(this.id);
  }
  final DownloadList downloadList;
  private final long id;
}
