/*
 * Shows the locally stored games from MyGameDao in a paged grid of nine games per page. It reuses
 * the game-list layout with the uninstall titles. onCreate hands pre-draw work to
 * UninstallLayoutListener. loadUninstalledGames reads the games, splits them into pages, builds
 * the adapter and page indicator, and resets the pager to its first page. Item clicks go to the
 * shared UninstallClickListener, and installHelper provides a PopupHelper tied to this activity.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter;
import com.dorvarex.nes.emulator.ui.view.GamePageView;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.ListUtil;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UninstallGameActivity extends FragmentActivity {
	public ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	TextView pageIndexView;
	TextView emptyView;
	MyGameDao gameDao;
	ViewPager viewPager;
	int currentPage;
	int pageTotal;
	boolean loading;
	private RelativeLayout headLayout;
	private TextView headerTitleView;
	private TextView titleView;
	private ViewPageAdapter adapter;
	List<MyGame> mgames = new ArrayList<MyGame>();
	private List<List<Object>> pageRows = new ArrayList<List<Object>>();
	int rowCount;
	int columnCount;
	/**
	 * Games per pager page; both the partition of mgames and the pageTotal count use it, so
	 * changing it changes both.
	 */
	private int pageSize = 9;
	List<GamePageView> pageViews = new ArrayList<GamePageView>();
	long lastLoadTime = 0l;
	PopupHelper installHelper;
	View.OnClickListener clickListener = new UninstallClickListener(this);

	
	private ViewPager.OnPageChangeListener pageChangeListener = new UninstallPageChangeListener(this);

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.gamelistactivity);
	    this.imageLoader = ImageLoader.getInstance();
	    this.gameDao = new MyGameDao(this);
	    this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_game)
	      .showImageForEmptyUri(R.drawable.default_game).showImageOnFail(R.drawable.default_game).cacheInMemory(true).cacheOnDisc(true)
	      .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
	    this.headLayout = ((RelativeLayout)findViewById(R.id.gamelist_head));
	    this.pageIndexView = ((TextView)findViewById(R.id.gamelistactivity_pageindex));
	    this.emptyView = ((TextView)findViewById(R.id.empty));
	    this.viewPager = ((ViewPager)findViewById(R.id.gamelist_viewpager));
	    this.titleView = ((TextView)findViewById(R.id.gamelist_title));
	    this.headerTitleView = ((TextView)findViewById(R.id.gamelist_head_title));
	    // Only the two titles of the shared game-list layout are changed to the uninstall texts.
	    this.titleView.setText(getResources().getString(R.string.uninstall_game));
	    this.headerTitleView.setText(getResources().getString(R.string.game_uninstall_title));
	    this.installHelper = new PopupHelper(this);
	    this.viewPager.getViewTreeObserver().addOnPreDrawListener(new UninstallLayoutListener(this));
 
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		ImageLoader.getInstance().clearMemoryCache();
		MobclickAgent.onPause(this);
	}

	private List<GamePageView> createPageViews(int col, int row) {
		for (int i = 0; i < 4; i++) {
			GamePageView pv = new GamePageView(col, row,
					new ArrayList<Object>(), this);
			pv.setItemViewFactory(new UninstallGameItemViewFactory(this));
			pageViews.add(pv);
		}
		return pageViews;
	}

	final void loadUninstalledGames() {
		// gameDao is already set in onCreate; this check creates it again only if it is null.
		if (gameDao == null) {
			gameDao = new MyGameDao(this);
		}
		// The order returned by getAllByPlaytime fixes each game's page and position.
		mgames = gameDao.getAllByPlaytime();
		pageRows = ListUtil.partition(mgames, pageSize);
		int mcount = mgames.size();
		// Ceiling division: 20 games give 20 / 9 = 2 with remainder 2, so 3 pages; 18 games give
		// exactly 2; no games give 0 pages.
		if (mcount % pageSize == 0)
			pageTotal = (mcount / pageSize);
		else
			pageTotal = (mcount / pageSize + 1);

		// The grid size comes from columnCount and rowCount, which start at 0, so they must be set
		// before this runs.
		adapter = new ViewPageAdapter(createPageViews(columnCount, rowCount),
				pageRows);

		// With no games the indicator reads "0/0", since pageTotal is then 0; otherwise it starts
		// at page 1.
		if (mgames.size() > 0) {
			pageIndexView.setText("1/" + pageTotal);
		} else {
			pageIndexView.setText("0/" + pageTotal);
		}

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Every reload returns the pager to its first page.
		viewPager.setCurrentItem(0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// KeyEventHandler sees every key first; only the keys it does not consume reach the
		// default dispatch.
		if (KeyEventHandler.handleKeyEvent(event.getKeyCode(), event,
				UninstallGameActivity.this)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
