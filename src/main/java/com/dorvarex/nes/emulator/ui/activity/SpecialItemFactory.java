/*
 * Creates one topic tile. It inflates the item layout, shows the topic name and banner image, and
 * makes the activity the click handler, with the Special stored as the view's tag.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Special;
import com.dorvarex.nes.emulator.ui.view.GamePageView;

class SpecialItemFactory implements GamePageView.GameListItemFactory{
	final SpecialActivity activity;

	SpecialItemFactory(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public View createView(Object data, int... position) {
		Special special = (Special) data;
		LinearLayout layout = (LinearLayout) View.inflate(
				activity,
				R.layout.specialactivity_item,
				null
		);
		TextView nameView = (TextView) layout
		.findViewById(R.id.special_name);
		ImageView iconView = (ImageView) layout
				.findViewById(R.id.special_icon);

		nameView.setText(special.getName());
		nameView.setVisibility(View.VISIBLE);
		// The banner path from the Special is appended to a fixed image host.
		activity.imageLoader.displayImage("http://img.appstore.example"
				+ special.getBanner(), iconView,
				activity.displayOptions);

		// The activity's click handler reads the Special back from this tag.
		layout.setOnClickListener(activity);
		layout.setTag(special);
		return layout;
	}


}
