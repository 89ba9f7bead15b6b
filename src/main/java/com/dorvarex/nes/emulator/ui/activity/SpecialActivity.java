/*
 * Lists specials in a paged grid and opens one on click. onCreate prepares the state view, image
 * options and pager and hands pre-draw work to SpecialLayoutListener; loadSpecialList requests the
 * specials and SpecialLoadCallback handles the reply. Grid item clicks reach onClick, which opens
 * SpecialInfoActivity for the Special held in the clicked view's tag.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Special;
import com.dorvarex.nes.emulator.ui.view.GamePageView;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.StateViewController;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends FragmentActivity implements View.OnClickListener {

	public ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	StateViewController helper;

	ViewPager viewPager;
	TextView pageIndexView;
	int currentPage = 1;
	int rowCount;
	int columnCount;
	int selectedIndex;
	boolean loading;
	int totalPages;

	List<Special> specials = new ArrayList<Special>();
	List<List<Object>> pageRows = new ArrayList<List<Object>>();
	List<GamePageView> pageViews = new ArrayList<GamePageView>();
	ViewPager.OnPageChangeListener pageChangeListener = new SpecialPageChangeListener(
			this);

	@Override
	protected void onResume() {
		// The memory cache is cleared on resume as well as on pause, so bitmaps left by the
		// previous screen are dropped before this one loads its own.
		ImageLoader.getInstance().clearMemoryCache();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Virtual joystick events are consumed here so they never reach the default trackball
		// handling.
		if (EmuKeyUtils.isVirtualJoyStickEvent(event)) {
			return true;
		}
		return super.onTrackballEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImageLoader.getInstance().clearMemoryCache();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.specialactivity);
		helper = new StateViewController(this, null);

		imageLoader = ImageLoader.getInstance();
		// Every image shows default_game while loading, for an empty URI and on failure; images
		// are cached in memory and on disk, decoded as RGB_565 and scaled exactly to the target
		// size.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_game)
				.showImageForEmptyUri(R.drawable.default_game)
				.showImageOnFail(R.drawable.default_game).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		viewPager = (ViewPager) findViewById(R.id.specialactivity_viewpager);
		pageIndexView = (TextView) findViewById(R.id.specialactivity_pageindex);
		viewPager.getViewTreeObserver().addOnPreDrawListener(
				new SpecialLayoutListener(this));

	}

	final void loadSpecialList() {
		helper.showLoading();
		// Asks for page 1 with up to 100 specials in one request; SpecialLoadCallback receives the
		// result.
		AppStoreApi.getInstance(this).getSpecialList(new SpecialLoadCallback(this),
				1, 100);
	}

	/**
	 * Appends four pages, each a col by row grid with an empty item list and SpecialItemFactory
	 * for its items, and returns the shared pageViews list.
	 */
	final List<GamePageView> createPageViews(int col, int row) {
		for (int i = 0; i < 4; i++) {
			GamePageView pv = new GamePageView(col, row,
					new ArrayList<Object>(), this);
			pv.setItemViewFactory(new SpecialItemFactory(this));
			pageViews.add(pv);
		}
		return pageViews;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold a Special; its id and name travel as the specialid and
		// specialName extras that SpecialInfoActivity reads in onCreate.
		Intent intent = new Intent(this, SpecialInfoActivity.class);
		Special special = (Special) v.getTag();
		intent.putExtra("specialid", special.getId());
		intent.putExtra("specialName", special.getName());
		startActivity(intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, this))
			return true;
		// retry loading when the network error state is shown
		if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
				&& (helper.getState() == 3)) {
			loadSpecialList();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
