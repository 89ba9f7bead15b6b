/*
 * Builds one cell of the collected-games pager for GamePageView. It fills the name, platform and
 * formatted size from a Game, loads the icon through the activity's image loader, and picks a
 * badge from the status reported by appStoreSession. The cell carries its Game as tag and shares
 * the activity's click listener, which opens the action popup.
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

class CollectGameItemViewFactory implements GamePageView.GameListItemFactory {
	    final CollectGameListActivity activity;

	    CollectGameItemViewFactory(CollectGameListActivity game_activity) {
            activity = game_activity;
        }

		@Override
		public View createView(Object gameObj, int... params) {
			final Game game = (Game) gameObj;

			View view = View.inflate(activity, R.layout.gamelist_item, null);
			TextView name = (TextView) view.findViewById(R.id.gamelist_item_name);
			ImageView downloadView = (ImageView) view.findViewById(R.id.gamelist_item_downloadstatus);
			name.setText(game.getGamename());
			TextView platform = (TextView) view.findViewById(R.id.gamelist_item_platform);
			platform.setText(activity.getResources().getString(R.string.info_type) + game.getEmulatorshortname());
			TextView size = (TextView) view.findViewById(R.id.gamelist_item_size);
			size.setText(activity.getResources().getString(R.string.info_size) + TextUtil.formatFileSize(game.getSize()));
			ImageView image = (ImageView) view.findViewById(R.id.gamelist_item_image);
			// tv_icon is preferred; the plain icon is used only when TextUtil.isEmpty reports
			// tv_icon as empty.
			String url = TextUtil.isEmpty(game.getTv_icon()) ? game.getIcon()
					: game.getTv_icon();
			// The icon path is appended to a fixed image host prefix, so it has to be a path
			// relative to that host.
			activity.imageLoader.displayImage("http://img.example" + url, image, activity.imageOptions);
			view.setTag(game);
			view.setOnClickListener(activity.clickListener);
			// Status values map to drawables: 14 shows installed, 13 pausing, 18 installing, and
			// 16 a capability badge. Every value not matched shows downloading, and each of these
			// cases makes the badge visible.
			int status = activity.appStoreSession.getGameStatus(game);
			if (status == 14) {
				downloadView.setImageResource(R.drawable.installed);
				downloadView.setVisibility(View.VISIBLE);
			} else if (status == 13) {
				downloadView.setImageResource(R.drawable.pausing);
				downloadView.setVisibility(View.VISIBLE);
			} else if (status == 18) {
				downloadView.setImageResource(R.drawable.installing);
				downloadView.setVisibility(View.VISIBLE);
			} else if (status == 16 || status == 14) {
				if (status == 16) {
					// The capability badge follows DeviceCap.getDeviceCap for the emulator short
					// name. Values 1 to 3 pick cap_1 to cap_3, and any other value falls back to
					// cap_2.
					downloadView.setVisibility(View.VISIBLE);
					// 显示能力值
					switch (DeviceCap.getDeviceCap(game.getEmulatorshortname())) {
					case 1:
						downloadView.setImageResource(R.drawable.cap_1);
						break;
					case 2:
						downloadView.setImageResource(R.drawable.cap_2);
						break;
					case 3:
						downloadView.setImageResource(R.drawable.cap_3);
						break;
					default:
						downloadView.setImageResource(R.drawable.cap_2);
						break;
					}
				} else {
					downloadView.setImageResource(R.drawable.cap_1);
				}
			} else {
				downloadView.setImageResource(R.drawable.downloading);
				downloadView.setVisibility(View.VISIBLE);
			}
			return view;
		}

	}
