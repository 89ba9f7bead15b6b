/*
 * Click handler for a popup button: clicking dismisses the PopupHelper passed to the constructor
 * and performs no other action.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

import com.dorvarex.nes.emulator.util.PopupHelper;

class InstallClickListener
  implements View.OnClickListener
{
  InstallClickListener(GameInfoActivity activity, PopupHelper popupHelper){
        this.activity = activity;
    this.popupHelper = popupHelper;
  }

  @Override
  public void onClick(View v)
  {
    this.popupHelper.dismiss();
  }
  final GameInfoActivity activity;
  private final PopupHelper popupHelper;
}
