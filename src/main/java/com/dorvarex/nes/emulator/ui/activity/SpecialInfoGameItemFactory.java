/*
 * Builds one game tile for the topic pager. It inflates the list item layout, fills in the name,
 * platform, size and icon, stores the Game as the view's tag and picks a status badge from the
 * client's game status.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarex.nes.emu.utils.DeviceCap;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.ui.view.GamePageView;
import com.dorvarex.nes.emulator.util.TextUtil;

class SpecialInfoGameItemFactory implements GamePageView.GameListItemFactory{
	final SpecialInfoActivity activity;

	SpecialInfoGameItemFactory(SpecialInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public View createView(Object data, int... position) {
		Game game = (Game) data;
		View view = View.inflate(activity, R.layout.gamelist_item,
				null);
		TextView platformTextView = (TextView) view
				.findViewById(R.id.gamelist_item_platform);
		TextView typeTextView = (TextView) view
				.findViewById(R.id.gamelist_item_size);
		TextView nameTextView = (TextView) view
				.findViewById(R.id.gamelist_item_name);
		ImageView logoView = (ImageView) view
				.findViewById(R.id.gamelist_item_image);
		ImageView statusImageView = (ImageView) view
				.findViewById(R.id.gamelist_item_downloadstatus);

		nameTextView.setText(game.getGamename());

		// The TV icon is preferred; the regular icon is used only when the TV icon is empty.
		String imageUrl = TextUtil.isEmpty(game.getTv_icon()) ? game
				.getIcon() : game.getTv_icon();

		activity.imageLoader.displayImage("http://img.appstore.example" + imageUrl,
				logoView, activity.displayOptions);

		platformTextView.setText(activity.getResources().getString(
				R.string.info_type)
				+ game.getCategoryshortname()
				+ "    "
				+ game.getEmulatorshortname());
		typeTextView.setText(TextUtil.formatFileSize(game.getSize()));

		// The tag lets the shared click listener read the Game back from the view.
		view.setTag(game);
		view.setOnClickListener(activity.clickListener);
		// Statuses 14, 13 and 18 each get their own badge. Any remaining value except 16 gets the
		// downloading badge.
		int status = activity.appStoreClient.getGameStatus(game);

		if (status == 14) {
			statusImageView.setImageResource(R.drawable.installed);
			statusImageView.setVisibility(View.VISIBLE);
		} else if (status == 13) {
			statusImageView.setImageResource(R.drawable.pausing);
			statusImageView.setVisibility(View.VISIBLE);
		} else if (status == 18) {
			statusImageView.setImageResource(R.drawable.installing);
			statusImageView.setVisibility(View.VISIBLE);
		} else if (status != 16
				&& status != 14) {
			statusImageView.setImageResource(R.drawable.downloading);
			statusImageView.setVisibility(View.VISIBLE);
		} else {
			// Only status 16 reaches here, since 14 is taken above. The badge comes from DeviceCap
			// for the emulator short name, with cap_2 for any value outside 1 to 3.
			if (status == 16) {
				statusImageView.setVisibility(View.VISIBLE);
				switch (DeviceCap
						.getDeviceCap(game.getEmulatorshortname())) {
				case 1:
					statusImageView.setImageResource(R.drawable.cap_1);
					break;

				case 2:
					statusImageView.setImageResource(R.drawable.cap_2);
					break;

				case 3:
					statusImageView.setImageResource(R.drawable.cap_3);
					break;

				default:
					statusImageView.setImageResource(R.drawable.cap_2);
					break;
				}
			} else {
				statusImageView.setImageResource(R.drawable.cap_1);
			}
		}
		return view;
	}
	

}
