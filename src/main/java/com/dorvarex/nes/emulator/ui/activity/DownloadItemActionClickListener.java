/*
 * On a click, switches the owning DownloadList's state view back to its content and asks that list
 * to download the item given by the stored id and path.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class DownloadItemActionClickListener
  implements View.OnClickListener
{
  DownloadItemActionClickListener(DownloadList downloadList2,long id, String path)
  {
        this.downloadList=downloadList2;
    this.id = id;
    this.name = path;
  }

  @Override
  public void onClick(View v)
  {
    this.downloadList.stateController.showContent();
    this.downloadList.downloadItem(this.id, this.name );
  }

  private final long id;
  private final String name;
  final DownloadList downloadList;
}
