/*
 * Shows the games of one special in a paged grid, titled with the name passed in by the caller.
 * onCreate reads the special's id and name from the intent, prepares the pager and hands pre-draw
 * work to SpecialInfoLayoutListener. loadGames requests pages of games, and
 * SpecialInfoLoadCallback handles each reply. A receiver registered from onCreate until onDestroy,
 * together with onResume, refreshes the visible page view so download state shown in the grid
 * stays current. Key events go to KeyEventHandler first, and unconsumed Enter or D-pad center
 * presses can retry the first load.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter;
import com.dorvarex.nes.emulator.ui.view.GamePageView;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.StateViewController;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.appstore.api.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SpecialInfoActivity extends FragmentActivity {
	public ImageLoader imageLoader;
	TextView nameView;
	private String specialId;
	boolean loading;
	int pageCount = 1;
	StateViewController helper;
	ViewPageAdapter pageAdapter;

	DownloadManager appStoreClient;
	/** The ViewPager which holds game views */
	ViewPager viewPager;
	TextView pageNumView;
	int rowCount;
	int columnCount;
	/** The index of the current page view */
	int currentIndex;
	boolean hasMore;

	List<Game> games = new ArrayList<Game>();
	List<List<Object>> pageRows = new ArrayList<List<Object>>();
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_game)
			.showImageForEmptyUri(R.drawable.default_game)
			.showImageOnFail(R.drawable.default_game).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Page number for the next request after the first; loadGames(1) sets it back to 2.
	 */
	int nextPage = 2;
	List<GamePageView> pageViews = new ArrayList<GamePageView>();
	View.OnClickListener clickListener = new SpecialInfoGameClickListener(
			SpecialInfoActivity.this);
	ViewPager.OnPageChangeListener pageChangeListener = new SpecialInfoPageChangeListener(
			this);

	private BootReceiver downloadReceiver;

	/**
	 * When a download completes, refreshes the page view at currentIndex; before any page views
	 * exist, it does nothing.
	 */
	public class BootReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This is the action the platform DownloadManager broadcasts when a download finishes.
			if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
				if (pageViews.size() > 0) {
					GamePageView view = pageViews.get(currentIndex);
					view.refresh();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.specialinfoactivity);
		Intent intent = this.getIntent();
		// Both extras are put by SpecialActivity.onClick.
		specialId = intent.getStringExtra("specialid");
		String title = intent.getStringExtra("specialName");
		helper = new StateViewController(this, null);
		imageLoader = ImageLoader.getInstance();
		appStoreClient = new DownloadManager(this);
		viewPager = (ViewPager) findViewById(R.id.specialinfo_viewpager);
		pageNumView = (TextView) findViewById(R.id.special_pageNum);
		nameView = (TextView) findViewById(R.id.special_name);
		nameView.setText(title);
		viewPager.getViewTreeObserver().addOnPreDrawListener(
				new SpecialInfoLayoutListener(this));
		// Registered here and unregistered in onDestroy, so download-complete broadcasts refresh
		// the grid for the whole life of the activity, including while it is stopped.
		downloadReceiver = new BootReceiver();
    	IntentFilter intentFilter = new IntentFilter(
    			"android.intent.action.DOWNLOAD_COMPLETE");
    	registerReceiver(downloadReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the visible page on every return to the activity; before the first load
		// pageViews is empty and this step is skipped.
		if (pageViews.size() > 0) {
			GamePageView view = pageViews.get(currentIndex);
			view.refresh();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (EmuKeyUtils.isVirtualJoyStickEvent(event)) {
			return true;
		}
		return super.onTrackballEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		ImageLoader.getInstance().clearMemoryCache();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; a receiver still registered after destroy would
		// leak the activity.
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	/**
	 * Page 1 starts a fresh load: shows the loading state, drops earlier games, hides the pager
	 * and resets nextPage to 2. Later pages keep the games already loaded. Each request asks for
	 * 54 games.
	 */
	final void loadGames(int pageNo) {
		if (pageNo == 1) {
			helper.showLoading();
			games.clear();
			viewPager.setVisibility(View.INVISIBLE);
			nextPage = 2;
		}
		AppStoreApi appStoreApi = AppStoreApi.getInstance(this);
		appStoreApi.getSpecialInfo(specialId, new SpecialInfoLoadCallback(this,
				pageNo), pageNo, 54);

	}

	/**
	 * Clears the list first, so each call leaves exactly four pages, each a col by row grid whose
	 * items come from SpecialInfoGameItemFactory; the returned list is the shared pageViews field.
	 */
	final List<GamePageView> createPageViews(int col, int row) {
		pageViews.clear();
		for (int i = 0; i < 4; i++) {
			GamePageView pv = new GamePageView(col, row,
					new ArrayList<Object>(), this);
			pv.setItemViewFactory(new SpecialInfoGameItemFactory(this));
			pageViews.add(pv);
		}
		return pageViews;
	}

	/**
	 * Reached through super.dispatchKeyEvent only for keys that KeyEventHandler did not consume; a
	 * retry reloads from page 1, which clears the games already loaded.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// retry loading when the network error state is shown
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				&& (helper.getState() == 3)) {
			loadGames(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (KeyEventHandler.handleKeyEvent(event.getKeyCode(), event,
				SpecialInfoActivity.this)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}


}
