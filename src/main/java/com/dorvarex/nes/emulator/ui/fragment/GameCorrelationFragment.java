/*
 * Shows up to four related games as a row of tiles sized from a parent view's measured area. The
 * two-argument constructor trims the list, and onViewCreated registers a pre-draw listener on the
 * parent view. That listener fills width and height and calls buildList once both are positive.
 * buildList inflates one tile per game with icon, name, platform, size and a download-status
 * badge, and wires shared click and focus listeners that open the game's detail screen.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorvarex.nes.emu.utils.DeviceCap;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.entity.Relate;
import com.dorvarex.nes.emulator.ui.adapter.FadeInImageListener;
import com.dorvarex.nes.emulator.util.TextUtil;
import com.dorvarex.nes.sdk.appstore.api.DownloadManager;

import java.util.List;

@SuppressLint("ValidFragment")
public class GameCorrelationFragment extends Fragment {
	private DownloadManager appStoreHelper;
	private List<Relate> relatedGames;
	private LinearLayout relatedList;
	/**
	 * Package-private so the pre-draw listener can copy the parent's size into width and height
	 * and set sizeReady before calling buildList.
	 */
	View parentView;
	boolean sizeReady;
	int width, height;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener imageListener = new FadeInImageListener();
	/**
	 * Shared by all tiles: the placeholder drawable shows while loading, for empty URIs and on
	 * failure, with memory and disk caching and RGB_565 bitmaps.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_game)
			.showImageForEmptyUri(R.drawable.default_game)
			.showImageOnFail(R.drawable.default_game).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * Multiplier for every margin and gap in buildList; at 1 the values are raw pixels.
	 */
	private int spacingUnit = 1;

	@Override
	public void onPause() {
		ImageLoader.getInstance().clearMemoryCache();
		super.onPause();
	}

	public GameCorrelationFragment(List<Relate> relatedGames, View ParentView) {
		super();
		this.relatedGames = relatedGames;
		this.parentView = ParentView;
		// keep at most four related games
		while (this.relatedGames.size() > 4) {
			this.relatedGames.remove(4);
		}
	}

	/**
	 * The framework uses this constructor when it recreates the fragment; relatedGames and
	 * parentView stay null, so onViewCreated adds no listener and no tiles are built.
	 */
	public GameCorrelationFragment() {
		super();
	}

	View.OnClickListener itemClickListener = new CorrelationItemClickListener(this);

	View.OnFocusChangeListener itemFocusListener = new CorrelationItemFocusListener(
			this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gameinfocorrelationffragment, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		relatedList = (LinearLayout) view.findViewById(R.id.pcorrelationf_list);

		appStoreHelper = new DownloadManager(getActivity());
		// With no games no listener is added, the list stays empty and parentView is not used.
		if (relatedGames != null && relatedGames.size() > 0) {
			parentView.getViewTreeObserver().addOnPreDrawListener(
					new CorrelationPreDrawListener(this));
		}
	}

	/**
	 * Precondition: width and height hold the parent's positive size. Each call first removes any
	 * existing tiles.
	 */
	public void buildList() {
		relatedList.removeAllViews();

		FrameLayout.LayoutParams listLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		listLp.topMargin = 5 * spacingUnit;
		listLp.bottomMargin = 5 * spacingUnit;
		relatedList.setLayoutParams(listLp);

		// Subtracts the 10-unit top and bottom margins. Example: a 900 by 300 parent gives height
		// 290 and tiles of 298 by 288, a third of the width each. Because height is overwritten, a
		// second call would shrink it again.
		height = height - spacingUnit * 10;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width
				/ 3 - spacingUnit * 2, height - spacingUnit * 2);
		for (int i = 0; i < relatedGames.size(); i++) {
			View view = View.inflate(getActivity(),
					R.layout.correlationfgamelist_item, null);
			TextView platformTextView = (TextView) view
					.findViewById(R.id.gamelist_item_platform);
			TextView sizeTextView = (TextView) view
					.findViewById(R.id.gamelist_item_size);
			TextView nameTextView = (TextView) view
					.findViewById(R.id.gamelist_item_name);
			ImageView iconView = (ImageView) view
					.findViewById(R.id.gamelist_item_image);
			ImageView downloadstatus = (ImageView) view
					.findViewById(R.id.gamelist_item_downloadstatus);
			view.setLayoutParams(lp);
			String iconurl;
			// Prefers the TV icon path and falls back to the plain icon when it is empty.
			if (TextUtil.isEmpty(relatedGames.get(i).getTv_icon())) {
				iconurl = relatedGames.get(i).getIcon();
			} else {
				iconurl = relatedGames.get(i).getTv_icon();
			}
			imageLoader.displayImage("http://img.example" + iconurl, iconView,
					displayOptions, imageListener);
			nameTextView.setText(relatedGames.get(i).getGamename());
			// The click listener reads this tag back as the id of the game to open.
			nameTextView.setTag(relatedGames.get(i).getGameid());

			String platform = getResources().getString(R.string.game_alias)
					+ relatedGames.get(i).getOrgname();
			platformTextView.setText(platform);
			String size = getResources().getString(R.string.info_size)
					+ TextUtil.formatFileSize(relatedGames.get(i).getSize());
			sizeTextView.setText(size);
			Game game = new Game();
			game.setGameid(relatedGames.get(i).getGameid());
			int gameStatus = appStoreHelper.getGameStatus(game);
			// Each matched status code picks its own badge drawable; any code not matched below
			// gets the downloading badge.
			if (gameStatus == 14) {
				downloadstatus.setImageResource(R.drawable.installed);
				downloadstatus.setVisibility(View.VISIBLE);
			} else if (gameStatus == 13) {
				downloadstatus.setImageResource(R.drawable.pausing);
				downloadstatus.setVisibility(View.VISIBLE);
			} else if (gameStatus == 18) {
				downloadstatus.setImageResource(R.drawable.installing);
				downloadstatus.setVisibility(View.VISIBLE);
			} else if (gameStatus == 16
					|| gameStatus == 14) {
				if (gameStatus == 16) {
					downloadstatus.setVisibility(View.VISIBLE);
					// Status 16 shows a badge chosen from the capability level returned for the
					// game's emulator short name, and any level other than 1, 2 or 3 shows cap_2.
					switch (DeviceCap.getDeviceCap(game.getEmulatorshortname())) {
					case 1:
						downloadstatus
								.setImageResource(R.drawable.cap_1);
						break;
					case 2:
						downloadstatus
								.setImageResource(R.drawable.cap_2);
						break;
					case 3:
						downloadstatus
								.setImageResource(R.drawable.cap_3);
						break;
					default:
						downloadstatus
								.setImageResource(R.drawable.cap_2);
						break;
					}
				} else {
					downloadstatus.setImageResource(R.drawable.cap_1);
				}

			} else {
				downloadstatus.setImageResource(R.drawable.downloading);
				downloadstatus.setVisibility(View.VISIBLE);
			}
			// Pressing up from any tile moves focus to the view with id gameinfo_game_correlation.
			view.setNextFocusUpId(R.id.gameinfo_game_correlation);
			view.setOnClickListener(itemClickListener);
			view.setOnFocusChangeListener(itemFocusListener);
			relatedList.addView(view);
		}
	}
}
