/*
 * Builds the row view for one saved game on a GamePageView page, setting its name, platform label,
 * size text, icon, click listener and focus exits. A missing size ("" or "-1") is filled in from
 * the game file's length and written back through gameDatabase. Games with id "-1" get a bundled
 * drawable chosen by emulator type, and all others load their icon through the fragment's
 * imageLoader. The page's game list, read from the page view's tag, decides which rows send focus
 * down or right to the home_mygame view.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.ui.view.GamePageView;

import java.io.File;
import java.util.List;

class GameItemViewProvider implements GamePageView.GameListItemFactory {
	private final GamePageView gameView;
	final MyGameFragment fragment;

    GameItemViewProvider(MyGameFragment fragment, GamePageView gameView) {
		this.fragment = fragment;
		this.gameView = gameView;
	}

	@Override
	public View createView(Object item, int... attrs) {
		MyGame game = (MyGame) item;
		View view = View.inflate(fragment.context, R.layout.mygamelist_item, null);

		((TextView) view.findViewById(R.id.gamelist_item_name)).setText(game.getGamename());
		((TextView) view.findViewById(R.id.gamelist_item_platform)).setText(fragment.getResources()
				.getString(R.string.info_type) + game.getEmulatorType());

		TextView size = (TextView) view.findViewById(R.id.gamelist_item_size);
		// getSize() must be non-null, since trim() is called on it. If the file is missing or is a
		// directory, the size stays empty and no size text is shown.
		if ("".equals(game.getSize().trim()) || "-1".equals(game.getSize().trim())) {
			File file = new File(game.getFilePath() + File.separator + game.getFileName());
			if (file.exists() && file.isFile()) {
				long gameSize = file.length();
				game.setSize(gameSize + "");
				fragment.gameDatabase.update(game);
			}
		}
		String sizeValue = game.getSize().trim();
		if (!"".equals(sizeValue) && !"-1".equals(sizeValue)) {
			// parseLong throws if the stored size is not a whole number.
			size.setText(fragment.getResources().getString(R.string.info_size) + Formatter.formatShortFileSize(fragment.context, Long.parseLong(sizeValue)));
		}
		ImageView image = (ImageView) view.findViewById(R.id.gamelist_item_image);
		String icon = game.getIcon();
		// A path ending in "tv" loses those two letters, so "abctv" becomes "abc".
		if (icon.endsWith("tv")) {
			icon = icon.substring(0, icon.length() - 2);
		}
		// An emulator type outside the nine listed leaves the image with no background.
		if ("-1".equals(game.getGameid())) {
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
			// The icon path is appended to a fixed image host.
			fragment.imageLoader.displayImage("http://img.romstore.example" + icon, image, fragment.displayOptions);
		}

		view.setTag(game);
		view.setOnClickListener(fragment.clickListener);
		
		// The page view's tag must hold the List<MyGame> shown on this page.
		List<MyGame> tempGames = (List<MyGame>) gameView.getView().getTag();
		// Only the first entry with this game id decides the down focus
		for (int i = 0; i < tempGames.size(); i++) {
			if ((tempGames.get(i).getGameid()).equals(game.getGameid())) {
				if ((i+1)%3==0 || i==tempGames.size()-1) {
					view.setNextFocusDownId(R.id.home_mygame);
				}
				break;
			}
		}
		// Scanning from the end, only the last three indices can match, so with five games,
		// indices 2, 3 and 4 send focus right.
		for(int i = tempGames.size()-1;i>=0;i--){
			if (i >= tempGames.size() - 3) {
				if (tempGames.get(i).getGameid()
						.equals(game.getGameid())) {
					view.setNextFocusRightId(R.id.home_mygame);
					break;
				}
			} 
		}

		return view;
	}
}
