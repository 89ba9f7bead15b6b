/*
 * Shows games as pages of a ViewPager, with four GamePageView pages built per load. When pageType
 * is 0, the default, loadPage shows a loading state and asks NetGameApi for the fight game list,
 * passing a FightListCallback that holds this fragment and the page index. Otherwise it binds a
 * new adapter over the games field straight away. Loads run on resume, from onShow, and on a
 * download-complete broadcast whose receiver is registered in onResume and unregistered in
 * onPause. Page views are built by createPageViews from itemWidth and itemHeight, and onHide
 * pauses the one at currentIndex.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.ui.view.GamePageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FightGameFragment extends Fragment {
	ViewPager viewPager;
	Context context;
	/* 状态控制器 */
	com.dorvarex.nes.emulator.util.StateViewController stateViewController;
	boolean loading = false;
	com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter adapter;
	/**
	 * Handed unchanged to ViewPageAdapter by the non-network branch of loadPage.
	 */
	List<List<Object>> games = new ArrayList<List<Object>>();
	com.dorvarex.nes.emulator.dao.MyGameDao gameDatabase;

	int itemWidth, itemHeight;
	TextView sizeText;
	/**
	 * Index into pages of the page that onHide pauses; onHide checks the range before use.
	 */
	int currentIndex = 0;

	private BootReceiver receiver;
	private IntentFilter receiverFilter;

	com.dorvarex.nes.sdk.appstore.api.DownloadManager downloadManager;
	com.dorvarex.nes.sdk.config.AppSdkHelper appSdkHelper;
	int count;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_game)
			.showImageForEmptyUri(R.drawable.default_game)
			.showImageOnFail(R.drawable.default_game).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	List<GamePageView> pages = new ArrayList<GamePageView>();
	long timestamp = 0;
	public boolean paused = false;
	public int pageType = 0;// 0:在线1：本地
	private View rootView;
	private TextView emptyText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attaching activity; receiver registration and page view creation use it, so they
		// depend on onAttach having run.
		context = activity;
		appSdkHelper = new com.dorvarex.nes.sdk.config.AppSdkHelper(activity);
		gameDatabase = new com.dorvarex.nes.emulator.dao.MyGameDao(activity);
		downloadManager = new com.dorvarex.nes.sdk.appstore.api.DownloadManager(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container does not supply layout params for the
		// layout's root.
		return inflater.inflate(R.layout.fight_fragment,null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView=view;
		initViews();
		// Receiver and filter are only created here; registering them is left to onResume, which
		// comes after view creation.
		receiver = new BootReceiver();
		receiverFilter = new IntentFilter(
				"android.intent.action.DOWNLOAD_COMPLETE");
	}

	View.OnClickListener clickListener = new FightClickListener(this);
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registerReceiver in onResume; Android throws IllegalArgumentException
		// when unregistering a receiver that is not registered.
		context.unregisterReceiver(receiver);
		MobclickAgent.onPause(getActivity());
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		context.registerReceiver(receiver, receiverFilter);
		loadPage(viewPager.getCurrentItem());// 刷新本页面
		MobclickAgent.onResume(getActivity());

	}

	public void initViews() {
		if (rootView != null) {
			stateViewController = new com.dorvarex.nes.emulator.util.StateViewController(
					rootView, null);

			if (pageType == 0) {
				loading = false;
			}
			sizeText = (TextView) rootView.findViewById(R.id.fightgame_size);
			emptyText = (TextView) rootView.findViewById(R.id.fightgame_empty);
			viewPager = (ViewPager) rootView.findViewById(R.id.fightgame_viewPager);
			// 14dp in pixels is set as padding on all four sides of the pager's parent. That
			// parent must be a LinearLayout or the cast throws.
			int dp14 = (int) getResources().getDimension(R.dimen.dp_14);
			((LinearLayout)viewPager.getParent()).setPadding(dp14, dp14, dp14, dp14);
			viewPager.getViewTreeObserver().addOnPreDrawListener(
					new FightPreDrawListener(this));
		}
	}

	final List<GamePageView> createPageViews(int itemWidth,
			int itemHeight) {
		// The list is rebuilt on every call, so onHide only reaches the newest set of
		// pages.
		pages.clear();
		// The count is fixed at four, whatever the number of games.
		for (int c = 0; c < 4; c++) {

			// item size is taken from the fields measured once the pager is laid out
			GamePageView page = new GamePageView(this.itemWidth,
					this.itemHeight, new ArrayList<>(), context);
			page.setItemViewFactory(new FightItemViewFactory(this,page));
			pages.add(page);
		}
		return pages;
	}

	/**
	 * 加载数据
	 */
	public void loadPage(int index) {
		if (pageType == 0) {
			if (stateViewController == null) {
				stateViewController = new com.dorvarex.nes.emulator.util.StateViewController(
						rootView,
						null);
			}
			// The pager stays hidden and the loading state stays up until something else shows
			// them again, such as the callback built with this fragment and index.
			viewPager.setVisibility(View.INVISIBLE);
			stateViewController.showLoading();
			com.dorvarex.nes.sdk.appstore.api.NetGameApi.getInstance(context).getFightGameList("1.2.6",
					"", "", "", new FightListCallback(this,index), index, 54);
		} else {
			// Non-network branch: a fresh adapter over four new page views and the current games
			// list, shown immediately.
			adapter = new com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter(createPageViews(itemWidth, itemHeight),
					games);
			adapter.notifyDataSetChanged();
			stateViewController.showContent();
			viewPager.setVisibility(View.VISIBLE);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(pageChangeListener);
			// Selected after setAdapter, because a pager with no adapter has no pages to select.
			viewPager.setCurrentItem(index);
		}

	}

	ViewPager.OnPageChangeListener pageChangeListener = new FightPageListener(this);

	/** The page came into view: its games are read again. */
	public void onShow() {
		if (viewPager != null) {
			loadPage(viewPager.getCurrentItem());
		}
	}

	public void onHide() {
		// Guards against the pager hiding before any pages exist or with an index past the list.
		if (pages != null && pages.size() > currentIndex
				&& pages.get(currentIndex) != null) {
			pages.get(currentIndex).pause();
		}
	}

	public class BootReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 下载完成
			if (intent.getAction().equals(
					"android.intent.action.DOWNLOAD_COMPLETE")) {
				// Before createPageViews has filled pages, the broadcast is ignored.
				if (pages.size() > 0) {
					ImageLoader.getInstance().clearMemoryCache();
					int index = viewPager.getCurrentItem();
					loadPage(index);// 刷新本页面
				}
			}
		}
	}


}
