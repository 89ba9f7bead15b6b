/*
 * Turns a tap on the AliMapPopup list into a setWifiHand call on the activity, then closes the
 * popup.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class AliMapPopupItemClickListener implements AdapterView.OnItemClickListener
{
	AliMapPopupItemClickListener(AliMapPopup popup)
	  {
	    this.owner = popup;
	  }
	  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	  {
	    // Row 0 is the empty choice and is reported as index -1 with an empty key; row n reports
	    // n-1 and the key of items[n-1].
	    if(position == 0){
	    	owner.activity.setWifiHand(-1, "");
	    }else{
	    	for (Map.Entry<String, String> entry : owner.items.get(position -1).entrySet()) {
	    		owner.activity.setWifiHand(position -1, entry.getKey());
	    		break;
	    	}
	    }

	    

	    
	    owner.popupWindow.dismiss();
	};

	  final AliMapPopup owner;
}
