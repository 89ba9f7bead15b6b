/*
 * Lists games found on local storage as pages of a ViewPager with four GamePageView pages. Each
 * load starts a LoadGamesTask. In the background, scanGames walks the storage folder, collects
 * files accepted by GameFileFilter, carries playtime over from records already stored, deletes the
 * getDummyGames records and inserts the new list. Back on the main thread, games are read with
 * getAllByPlaytime, split into groups of nine and bound to a new adapter. Loads run on resume,
 * from onShow, and on a download-complete broadcast registered only between onResume and onPause.
 * scannedGames is cleared at the start of each scan.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.ui.view.GamePageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyGameFragment extends Fragment {
	/**
	 * Filled from the database after every scan, not from scannedGames directly.
	 */
	private List<MyGame> games = new ArrayList<MyGame>();
	/**
	 * games split into lists of at most nine, one list per pager page.
	 */
	private List<List<Object>> gameRows = new ArrayList<List<Object>>();
	ViewPager viewPager;
	int itemWidth, itemHeight;
	int currentIndex = 0;
	boolean loading = false;
	/**
	 * Number of nine-game pages, rounded up; see updateViews.
	 */
	int pageCount;
	private com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter adapter;
	com.dorvarex.nes.emulator.dao.MyGameDao gameDatabase;
	Context context;
	TextView sizeText;
	com.dorvarex.nes.sdk.config.AppSdkHelper appSdkHelper;
	/* 本地游戏路径 */
	private TextView localPathText;

	private BootReceiver receiver;
	private IntentFilter receiverFilter;
	/**
	 * From R.array.emulator_name; an ordinary folder's subfolders are scanned only when their name
	 * is in this array.
	 */
	private String[] emulatorNames;

	private View rootView;

	private TextView emptyText;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_game)
			.showImageForEmptyUri(R.drawable.default_game)
			.showImageOnFail(R.drawable.default_game).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	long timestamp = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		appSdkHelper = new com.dorvarex.nes.sdk.config.AppSdkHelper(activity);
		gameDatabase = new com.dorvarex.nes.emulator.dao.MyGameDao(activity);
		// Created here, so a scan depends on onAttach having run.
		gameFilter = new GameFileFilter();
		emulatorNames = getActivity().getResources().getStringArray(
				R.array.emulator_name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mygame_fragment,null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView=view;
		initViews();
		receiver = new BootReceiver();
		receiverFilter = new IntentFilter(
				"android.intent.action.DOWNLOAD_COMPLETE");
	}

	View.OnClickListener clickListener = new MyGameClickListener(this);

	@Override
	public void onPause() {
		super.onPause();
		// Paired with registerReceiver in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		context.unregisterReceiver(receiver);
		MobclickAgent.onPause(getActivity());
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		context.registerReceiver(receiver, receiverFilter);
		// Every resume rescans storage and rebuilds the pages.
		loadPage(viewPager.getCurrentItem());// 刷新本页面
		MobclickAgent.onResume(getActivity());

	}

	public void initViews() {
		if (rootView != null) {
			loading = false;
			sizeText = (TextView) rootView.findViewById(R.id.mygame_size);
			emptyText = (TextView) rootView.findViewById(R.id.empty);
			localPathText = (TextView) rootView.findViewById(R.id.mygame_local_path);
			viewPager = (ViewPager) rootView.findViewById(R.id.mygame_viewPager);
			// 14dp in pixels becomes padding on the pager's parent, which must be a LinearLayout
			// or the cast throws.
			int dp14 = (int) getResources().getDimension(R.dimen.dp_14);
			((LinearLayout)viewPager.getParent()).setPadding(dp14, dp14, dp14, dp14);
			viewPager.getViewTreeObserver().addOnPreDrawListener(new LayoutReadyListener(this));

		}
	}

	List<GamePageView> pages = new ArrayList<GamePageView>();

	private List<GamePageView> createPageViews(int itemWidth,
			int itemHeight) {
		// Cleared before each rebuild, so onHide only reaches the newest four pages.
		pages.clear();
		for (int c = 0; c < 4; c++) {

			// item size is taken from the fields measured once the pager is laid out
			GamePageView page = new GamePageView(this.itemWidth,
					this.itemHeight, new ArrayList<>(), context);
			page.setItemViewFactory(new GameItemViewProvider(this,page));
			pages.add(page);
		}
		return pages;
	}

	/**
	 * 加载数据
	 */
	public void loadPage(int index) {
		// Keeps the background scan and updateViews from running without a DAO.
		if (gameDatabase == null) {
			gameDatabase = new com.dorvarex.nes.emulator.dao.MyGameDao(context);
		}
		// index is not used; each load rescans the whole storage folder.
		startLoading();
	}

	/*
	 * 暂停当前页面
	 */
	/** The page came into view: its games are read again. */
	public void onShow() {
		if (viewPager != null) {
			loadPage(viewPager.getCurrentItem());
		}
	}

	public void onHide() {
		if (pages != null && pages.size() > currentIndex
				&& pages.get(currentIndex) != null) {
			pages.get(currentIndex).pause();
		}
	}

	private GameFileFilter gameFilter;
	private LoadGamesTask loadTask;
	/**
	 * Holds the last name segment of the storage folder. Files lying directly in a folder with
	 * this name are skipped, and that folder lists every entry instead of only filtered ones.
	 */
	private String excludedDirName = "";

	class LoadGamesTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The varargs array is the String[] that startLoading passes to execute, so this cast
			// matches.
			return runScan((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// result is "-1" after a failed scan and null otherwise; updateViews ignores it and
			// shows whatever the database holds.
			updateViews((String) result);
		}

		protected String runScan(String... params) {
			try {
				// The empty suffix makes the scan start at the storage folder itself. Any
				// exception aborts the scan, including a null directory listing from listFiles.
				scanGames("");
			} catch (Exception e) {
				e.printStackTrace();
				return "-1";
			}
			return null;
		}

		protected void updateViews(String result) {
			// Runs on the main thread, after doInBackground has finished writing to the database.
			games = gameDatabase.getAllByPlaytime();
			gameRows = com.dorvarex.nes.emulator.util.ListUtil.partition(
					games, 9);
			int pageSize = games.size();
			// Ceiling of size / 9: 0 games give 0 pages, 9 give 1, 10 give 2.
			pageCount = pageSize % 9 == 0 ? pageSize / 9 : pageSize / 9 + 1;
			adapter = new com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter(createPageViews(itemWidth, itemHeight),
					gameRows);
			if (games.size() > 0) {
				// Shows page one of pageCount, for example 1/2 for 10 games.
				sizeText.setText(1 + "/" + pageCount);
				emptyText.setVisibility(View.INVISIBLE);
			}else{
				sizeText.setText("0/0");
				emptyText.setVisibility(View.VISIBLE);
			}
			localPathText.setText(context.getResources().getString(R.string.local_game_path)+com.dorvarex.nes.sdk.config.AppStorage.getStoragePath(context));
			// A new adapter is set on every load; the page change listener is attached again with
			// it.
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(pageChangeListener);
		}

	}

	/**
	 * 数据读取
	 * 
	 */
	private void startLoading() {
		loadTask = new LoadGamesTask();
		loadTask.execute(new String[] { "" });
	}

	private List<MyGame> scannedGames = new ArrayList<MyGame>();
	private List<MyGame> savedGames = new ArrayList<MyGame>();

	private void scanGames(String fileName) throws Exception {
		// Cleared so results do not pile up across scans, since scanDirectory only appends.
		scannedGames.clear();
		File romsdirectory = new File(
				com.dorvarex.nes.sdk.config.AppStorage.getStoragePath(context)
						+ fileName);
		// With the empty name from runScan, this is the storage folder; mkdir creates only its
		// last level.
		if (!romsdirectory.exists()) {
			romsdirectory.mkdir();
		}
		try {
			String string = com.dorvarex.nes.sdk.config.AppStorage
					.getStoragePath(getActivity());
			excludedDirName = string;
			File root = new File(excludedDirName);
			if (!root.exists()) {
				root.mkdirs();
			}
			// Only the folder's own name is kept; a storage path ending in /Games gives Games. If
			// the code above throws, the previous value stays.
			excludedDirName = root.getName();
		} catch (Exception e) {
		}
		scanDirectory(romsdirectory);

		savedGames = gameDatabase.getDummyGames();
		HashMap<String, MyGame> map = new HashMap<String, MyGame>();
		for (MyGame myGame : savedGames) {
			// Path and name are joined with the file separator to form the match key.
			map.put(myGame.getFilePath() + File.separator + myGame.getFileName(), myGame);
		}
		for (MyGame game : scannedGames) {
			MyGame game2 = map.get(game.getFilePath() + File.separator + game.getFileName());
			// A scanned file already stored keeps its stored playtime and gets isplay 1. New files
			// keep the current time and 0 set by scanDirectory.
			if (game2 != null) {
				game.setPlaytime(game2.getPlaytime());
				game.setIsplay(1);
			}
		}
		// The old records are deleted before the fresh list, which already carries the kept
		// playtimes, is inserted.
		gameDatabase.deleteDummyGames();
		gameDatabase.insertAll(scannedGames);

	}

	public void scanDirectory(File directory) {
		// A MAME folder is read through its roms subfolder, created if missing. The emulator type
		// is the file's grandparent folder name, which here is the MAME folder.
		if ("MAME".equals(directory.getName())) {
			File romsdirectory = new File(directory.getPath() + File.separator
					+ "roms");
			if (!romsdirectory.exists()) {
				romsdirectory.mkdir();
			}
			// The filter also applies to directories, so only a subfolder whose name ends in an
			// accepted extension reaches the recursive call.
			for (File file : romsdirectory.listFiles(gameFilter)) {
				if (!file.isDirectory()) {
					String name = file.getName();
					// These three file names are never listed as games, in this branch or the
					// general one.
					if ("neogeo.zip".equals(name) || "pgm.zip".equals(name)
							|| "SCPH1001.BIN".equals(name)) {
					} else {
						if (file.getParentFile().getName()
								.equals(excludedDirName)) {
						} else {

							MyGame game = new MyGame();
							game.setGameid("-1");
							game.setGamename(name);
							game.setSize(file.length() + "");
							game.setFilePath(file.getParentFile().getPath());
							game.setFileName(file.getName());
							game.setEmulatorType(file.getParentFile()
									.getParentFile().getName());
							game.setIsplay(0);
							game.setPlaytime(System.currentTimeMillis());
							scannedGames.add(game);
						}
					}
				} else {
					scanDirectory(file);
				}
			}
		} else if ("ONS".equals(directory.getName())) {
			File romsdirectory = new File(directory.getPath());
			if (!romsdirectory.exists()) {
				romsdirectory.mkdir();
			}
			for (File file : romsdirectory.listFiles()) {
				if (file.isDirectory()) {
					String name = file.getName();
					MyGame game = new MyGame();
					game.setGameid("-1");
					game.setGamename(name);
					game.setSize(getDirectorySize(file) + "");
					game.setFilePath(file.getPath());
					game.setFileName(file.getName());
					game.setEmulatorType(file.getParentFile().getName());
					game.setIsplay(0);
					game.setPlaytime(System.currentTimeMillis());
					scannedGames.add(game);
				}
			}
		} else {
			File[] listFiles = null;
			// The storage folder itself lists every entry. Its files are then skipped below, so
			// only its allowed subfolders contribute.
			if (directory.getName().equals(excludedDirName)) {
				listFiles = directory.listFiles();
			} else {
				listFiles = directory.listFiles(gameFilter);
			}
			for (File file : listFiles) {
				if (!file.isDirectory()) {
					String name = file.getName();
					if ("neogeo.zip".equals(name) || "pgm.zip".equals(name)
							|| "SCPH1001.BIN".equals(name)) {
					} else {
						if (file.getParentFile().getName()
								.equals(excludedDirName)) {
						} else {
							MyGame game = new MyGame();
							game.setGameid("-1");
							game.setGamename(name);
							game.setSize(file.length() + "");
							game.setFilePath(file.getParentFile().getPath());
							game.setFileName(file.getName());
							// The emulator type is the name of the folder the file sits in.
							game.setEmulatorType(file.getParentFile().getName());
							game.setIsplay(0);
							game.setPlaytime(System.currentTimeMillis());
							scannedGames.add(game);
						}
					}
				} else {
					// Only subfolders whose name exactly matches an entry are scanned; a name that
					// appears twice in the array would be scanned twice.
					for (String allowedDirName : this.emulatorNames) {
						if (allowedDirName.equals(file.getName())) {
							scanDirectory(file);
						}
					}
				}
			}
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	public class GameFileFilter implements FileFilter {

		@Override
		public boolean accept(File pathname) {
			// Matching runs on the lower-cased name, so .NES and .nes both pass. A directory whose
			// name ends this way passes too.
			String path = pathname.getName().toLowerCase();
			if (path.endsWith(".zip") || path.endsWith(".gba")
					|| path.endsWith(".gbc") || path.endsWith(".fc")
					|| path.endsWith(".nes")
					|| path.endsWith(".sfc")
					|| path.endsWith(".smc")
					|| path.endsWith(".snes")
					|| path.endsWith(".md")
					|| path.endsWith(".nds")
					|| path.endsWith(".smd")
					|| path.endsWith(".ws")
					|| path.endsWith(".wsc")
					|| path.endsWith(".dc")
					|| path.endsWith(".gen")
					|| path.endsWith(".v64")
					|| path.endsWith(".n64")
					|| path.endsWith(".bin") || path.endsWith(".iso")
					|| path.endsWith(".img")
					|| path.endsWith(".ccd")
					|| path.endsWith(".cso")
					|| path.endsWith(".apk")
					|| path.endsWith(".pbp")
					|| path.endsWith(".ids")
					|| path.endsWith(".cdi")
					|| path.endsWith(".gdi")
					|| path.endsWith(".chd")
					|| path.endsWith(".cue")
					|| path.endsWith(".mds")
					|| path.endsWith(".gb")
					|| path.endsWith(".ecm") || path.endsWith(".ngc")
					|| path.endsWith(".ngp")) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Adds up file sizes recursively through all subfolders.
	 */
	private static long getDirectorySize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				size += getDirectorySize(files[i]);
			} else {
				size += getFileSize(files[i]);
			}
		}
		return size;
	}

	private static long getFileSize(File f) {
		long size = 0;
		try {
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				try {
					// For a local file, available gives the bytes left to read, which is the whole
					// length on a freshly opened stream.
					size = fis.available();
				} finally {
					fis.close();
				}
			} else {
				// A missing file is created empty and counted as 0.
				f.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}
		return size;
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
