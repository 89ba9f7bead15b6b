/*
 * A click reaches the DownloadList through the stored DownloadRowClickListener and only switches
 * its state controller back to showing content.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class RefreshClickListener
  implements View.OnClickListener
{
  RefreshClickListener(DownloadRowClickListener listener)
  {
        this.listener=listener;
  }

  @Override
  public void onClick(View v)
  {
    this.listener.downloadList.stateController.showContent();
  }
  final DownloadRowClickListener listener;
}
