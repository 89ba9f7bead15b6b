/*
 * Opens the image viewer for a tapped screenshot, passing the whole URL list and the index that
 * addScreens stored as the view's tag.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dorvarex.nes.emulator.ui.activity.ImageDetailsActivity;

import java.util.ArrayList;

class PrintScreenClickListener implements View.OnClickListener {
	final PrintScreenFragment fragment;

	PrintScreenClickListener(PrintScreenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ImageDetailsActivity.class);
		// The cast needs screenUrls to be an ArrayList, as the default field is; any other List
		// type throws ClassCastException.
		intent.putStringArrayListExtra("screens", (ArrayList<String>) fragment.screenUrls);
		intent.putExtra("position", (Integer) (v.getTag()));
		fragment.getActivity().startActivity(intent);
	}
}
