package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

/**
 * Returns the download list to its content state on click.
 */
class RefreshClickListener
  implements View.OnClickListener
{
  RefreshClickListener(DownloadItemClickListener2 listener)
  {
        this.listener=listener;
  }

  @Override
  public void onClick(View v)
  {
    this.listener.downloadList.stateController.showContent();
  }
  final DownloadItemClickListener2 listener;
}
