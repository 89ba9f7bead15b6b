/*
 * Handles a pick in the category filter popup: the popup closes, and the game list reloads from
 * page one only when the chosen category differs from the current one.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Classify;

class GameClassifyItemClickListener implements AdapterView.OnItemClickListener {
    
    final GameListActivity activity;
    
    GameClassifyItemClickListener(GameListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.filterPopup.dismiss();
		View holder = view
				.findViewById(R.id.classify_name);
		// The Classify comes from the tag on the item's name view, not from the adapter position.
		Classify classify = (Classify) holder.getTag();
		if (!activity.categoryId.equals(classify.getId())) {
			activity.categoryId = classify.getId();
			// The category list is notified before games are fetched, so it redraws with the new
			// selection.
			activity.categoryAdapter.notifyDataSetChanged();
			activity.loadGames(1);
		}
	}
}
