/*
 * Passes the tapped row of an EXDevicePopup to setPlayerDevice on the activity and closes the
 * popup.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.view.View;
import android.widget.AdapterView;

class EXDeviceItemClickListener implements AdapterView.OnItemClickListener
{
  EXDeviceItemClickListener(EXDevicePopup popup)
  {
    this.owner = popup;
  }
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The fixed first row becomes -1; row n becomes devices index n-1.
    this.owner.activity.setPlayerDevice(position - 1);
    
    
    owner.popupWindow.dismiss();
};

  final EXDevicePopup owner;
}
