/*
 * Shows a game's screenshots as a row of images whose height fits the list. onViewCreated
 * registers a pre-draw listener on the list. Once the list has a positive height, that listener
 * pads it, stores imageHeight and calls addScreens. Each image's width is set from imageHeight and
 * its aspect ratio when it loads, and a tap opens the viewer at that index.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emulator.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PrintScreenFragment extends Fragment{
	/**
	 * Package-private so the click listener can pass the whole list on; it starts empty, so the
	 * no-arg constructor builds no tiles.
	 */
	List<String> screenUrls = new ArrayList<String>();
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_game).showImageForEmptyUri(R.drawable.default_game)
			.showImageOnFail(R.drawable.default_game).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
			.build();
	LinearLayout imageList;
	boolean sizeReady;
	/**
	 * Usable image height after the list's vertical padding, set by the pre-draw listener before
	 * addScreens runs.
	 */
	int imageHeight;
	public PrintScreenFragment() {
		super();
	}

	public PrintScreenFragment(List<String> screenUrls) {
		super();
		this.screenUrls = screenUrls;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gameinfoprintscreenfragment, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		imageList = (LinearLayout) view.findViewById(R.id.printscreen_list);
		
		imageList.getViewTreeObserver().addOnPreDrawListener(new PrintScreenPreDrawListener(this));
	}

	/**
	 * Must run after imageHeight is set, because each image listener reads it when its load
	 * completes.
	 */
	final void addScreens() {
		for (int i = 0; i < screenUrls.size(); i++) {
			View view = View.inflate(getActivity(), R.layout.gameinfoprintscreenfragment_item, null);
			ImageView iconview = (ImageView) view.findViewById(R.id.printscreenfragment_item_icon);
			imageLoader.displayImage("http://img.example" + screenUrls.get(i),
					iconview, displayOptions, new PrintScreenImageListener(this));
			// The tag is the index into screenUrls that the click listener sends as the start
			// position.
			view.setTag(i);
			view.setNextFocusUpId(R.id.gameinfo_game_printscreen);
			view.setOnClickListener(new PrintScreenClickListener(this));
			imageList.addView(view);
			// Read after addView: the inflated view has no params until its LinearLayout parent
			// supplies them, so the cast only holds here. Margins are 10 pixels per side.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			lp.leftMargin = 10;
			lp.rightMargin = 10;
		}
	}

	@Override
	public void onStop() {
		super.onPause();
		// Clears the memory cache of the shared loader singleton, not only this fragment's
		// screenshots.
		ImageLoader.getInstance().clearMemoryCache();
	}
	
}
