/*
 * Builds one cell of the uninstall games pager from a locally stored MyGame. It shows the name,
 * the emulator type and a short formatted size when the size is known. The icon is either a
 * bundled platform image or one fetched by the activity's image loader. The cell keeps its MyGame
 * as tag and uses the activity's shared click listener.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.ui.view.GamePageView;

class UninstallGameItemViewFactory implements GamePageView.GameListItemFactory {
	    final UninstallGameActivity activity;

	    UninstallGameItemViewFactory(UninstallGameActivity activity) {
	        this.activity = activity;
	    }

		@Override
		public View createView(Object gameObj, int... params) {
			MyGame game = (MyGame) gameObj;

			View view = View.inflate(activity, R.layout.gamelist_item, null);
			TextView name = (TextView) view.findViewById(R.id.gamelist_item_name);
			name.setText(game.getGamename());
			
			TextView platform = (TextView) view.findViewById(R.id.gamelist_item_platform);
			platform.setText(activity.getResources().getString(R.string.info_type) + game.getEmulatorType());
			
			TextView size = (TextView) view.findViewById(R.id.gamelist_item_size);
			// getSize() holds a byte count as a decimal string; an empty size or "-1" is unknown and
			// left blank.
			if (!"".equals(game.getSize().trim()) && !"-1".equals(game.getSize().trim())) {
				// Long.parseLong throws NumberFormatException on non-numeric text after trimming,
				// so any other size must be a plain number. Formatter shows it in a short unit
				// form such as KB or MB.
				size.setText(activity.getResources().getString(R.string.info_size) + Formatter.formatShortFileSize(activity, Long.parseLong(game.getSize().trim())));
			}

			ImageView image = (ImageView) view.findViewById(R.id.gamelist_item_image);
			String icon = game.getIcon();

			// A trailing "tv" is cut off the icon path, so "/a/b.pngtv" becomes "/a/b.png".
			if (icon.endsWith("tv")) {
				icon = icon.substring(0, icon.length() - 2);
			}

			// Local games without a server id get a platform placeholder image
			if ("-1".equals(game.getGameid())) {
				// The emulator type is matched exactly and case-sensitively against nine codes. An
				// unmatched type leaves the image view as the layout defines it.
				if ("N64".equals(game.getEmulatorType())) {
					image.setBackgroundResource(R.drawable.n64);
				} else if ("SFC".equals(game.getEmulatorType())) {
					image.setBackgroundResource(R.drawable.sfc);
				} else if ("FC".equals(game.getEmulatorType())) {
					image.setBackgroundResource(R.drawable.fc);
				} else if ("MD".equals(game.getEmulatorType())) {
					image.setBackgroundResource(R.drawable.md);
				} else if ("ARCADE".equals(game.getEmulatorType())) {
					image.setBackgroundResource(R.drawable.arcade);
				} else if ("MAME".equals(game.getEmulatorType())) {
					image.setBackgroundResource(R.drawable.mame);
				} else if ("PSP".equals(game.getEmulatorType())) {
					image.setBackgroundResource(R.drawable.psp);
				} else if ("PS".equals(game.getEmulatorType())) {
					image.setBackgroundResource(R.drawable.ps);
				} else if ("DC".equals(game.getEmulatorType())) {
					image.setBackgroundResource(R.drawable.dc);
				}
			} else {
				// Server games load their icon from a fixed image host prefix plus the trimmed
				// path, using the activity's displayOptions.
				activity.imageLoader.displayImage("http://img.example" + icon,
						image, activity.displayOptions);
			}
			view.setTag(game);
			view.setOnClickListener(activity.clickListener);
			return view;
		}

	}
