/*
 * Opens the game detail screen for a tapped related-game tile, reading the game id that buildList
 * stored as the tag of the tile's name view and passing it as the "gameid" extra.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.ui.activity.GameInfoActivity;

class CorrelationItemClickListener implements View.OnClickListener{
	final GameCorrelationFragment fragment;
	CorrelationItemClickListener(GameCorrelationFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		View textView = v.findViewById(R.id.gamelist_item_name);
		String gameid =  (String) textView.getTag();
		Intent infoIntent = new Intent(fragment.getActivity(),GameInfoActivity.class);
		
		infoIntent.putExtra("gameid", gameid);
		fragment.getActivity().startActivity(infoIntent);
	}
}
