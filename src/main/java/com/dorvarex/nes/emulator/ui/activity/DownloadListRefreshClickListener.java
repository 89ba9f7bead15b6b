/*
 * A click only switches the DownloadList's state controller back to showing content; this listener
 * starts no reload of its own.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class DownloadListRefreshClickListener
  implements View.OnClickListener
{
  DownloadListRefreshClickListener(DownloadList downloadList)
  {
        this.downloadList=downloadList;
  }

  @Override
  public void onClick(View v)
  {
    this.downloadList.stateController.showContent();
  }
  final DownloadList downloadList;
}
