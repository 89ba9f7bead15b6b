/*
 * Shows one game's detail screen, keyed by the "gameid" intent extra, and keeps its download state
 * current. onCreate opens a download cursor for that id. bindViews looks up widgets and wires the
 * click and focus listeners, and loadGameInfo hides the content, shows a loading state and sends
 * the asynchronous game-info request; bindGameInfo fills the header from a Game. While resumed, a
 * ContentObserver on the downloads URI calls refreshDownloadProgress and a broadcast receiver
 * relabels the download button; both are registered in onResume and removed in onPause. The title
 * bar also shows Wi-Fi, free storage, attached gamepads and phone connection, and bindViews must
 * run before loadGameInfo, which uses floor, contentLayout and controller.
 */
package com.dorvarex.nes.emulator.ui.activity;

import java.lang.reflect.Method;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emu.utils.DeviceCap;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.common.DefaultApplicationContext;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.ui.fragment.CommentFragment;
import com.dorvarex.nes.emulator.ui.fragment.GameCorrelationFragment;
import com.dorvarex.nes.emulator.ui.fragment.GameDescFragment;
import com.dorvarex.nes.emulator.ui.fragment.PrintScreenFragment;
import com.dorvarex.nes.emulator.ui.view.TVViewPager;
import com.dorvarex.nes.emulator.util.GameClickHandler;
import com.dorvarex.nes.emulator.util.GeneralizeClickHandler;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.emulator.util.StateViewController;
import com.dorvarex.nes.emulator.util.StorageUtil;
import com.dorvarex.nes.emulator.util.TextUtil;
import com.dorvarex.nes.providers.DownloadProvider;
import com.dorvarex.nes.providers.downloads.DownloadsContract;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.GameStore;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.appstore.api.DownloadManager;
import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.NetworkMonitor;
import com.umeng.analytics.MobclickAgent;

/**
 * 游戏详情
 *
 */
public class GameInfoActivity extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * TV
	 */
	TVViewPager myViewPager;
	/**
	 * 下载,收藏,赞
	 */
	LinearLayout gameinfo_download, gameinfo_collect, gameinfo_assist;
	/**
	 * 游戏介绍, 截屏, 相关游戏, 评论
	 */
	LinearLayout gameinfo_introduce, gameinfo_printscreen,
			gameinfo_gamecorrelation, gameinfo_comment;

	/**
	 * Created in loadGameInfo and reused by bindGameInfo; every image falls back to the default
	 * game drawable while loading, for an empty URI, or when loading fails.
	 */
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * 游戏图标
	 */
	private ImageView gameInfoIcon;
	CommentFragment listfragment;
	GameDescFragment descFragment;
	PrintScreenFragment printScreenFragment;
	GameCorrelationFragment correlationFragment;
	private LinearLayout floor;
	/**
	 * Parsed from the "baseinfo" JSON in the "SharedPreferences" file on the first loadGameInfo
	 * call; only its first gamedetail entry is used, for the floor banner.
	 */
	private BaseInfo baseInfo;
	private TextView sd_text;
	ImageView wifiImage;
	private ImageView sdCardImage,handle_image,phone_image,handleStatusImage;
	private TextView home_handle_info;
	private NetworkMonitor.NetworkListener networkListener;
	private SharedPreferences preferences; 
	/**
	 * Column indices of total_bytes and current_bytes in the download cursor, resolved again each
	 * time the cursor is read.
	 */
	private int totalBytesColumn;
	private int currentBytesColumn;
	/**
	 * Download rows for gameId: opened in onCreate, replaced by refreshDownloadProgress after the
	 * old cursor is closed, and closed in onDestroy.
	 */
	private Cursor c;
	private IntentFilter intentFilter;
	private ProgressBar gameDownloadProgressBar;
	private TextView gameDownloadProgressTV;
	private DownloadProvider downloadProvider;
	/**
	 * A new receiver is created in each onResume and unregistered in onPause, so each registration
	 * has one matching unregister.
	 */
	private BootReceiver download_receiver;

	/**
	 * 过关状态
	 */
	private ImageView gameCapStatusIcon;
	private TextView gameAttributeOne,gameAttributeTwo,gameAttributeThree;

	/**
	 * refreshDownloadProgress and BootReceiver return or skip when this is null, while onClick and
	 * bindGameInfo use it without a check.
	 */
	Game game;
	// 加载状态视图控制
	StateViewController controller;

	/**
	 * Checks the saved download record before the download button reuses the file.
	 */
	private AppSdkHelper gameFileChecker;

	/**
	 * 传进来的gameid参数
	 */
	String gameId;

	/**
	 * Gives a Game a numeric status and turns a status into the download button label.
	 */
	private GameStore downloadStatusHelper;

	/**
	 * 用户的session
	 */
	private AccountPrefs userSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: gameId is read before the cursor query that uses it, and bindViews
		// runs before loadGameInfo, which needs controller, floor and contentLayout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameinfoactivity);
		final Intent intent = getIntent();
		gameFileChecker = new AppSdkHelper(this);
		this.gameId = intent.getStringExtra("gameid");
		downloadProvider = new DownloadProvider(this, getContentResolver(), getPackageName());
		downloadProvider.setAccessAll(true);
		// 初始化下载cursor
		c = new DownloadProvider.DownloadQueryBuilder().query(getContentResolver(), new String[]{gameId}, DownloadsContract.DOWNLOAD_COLUMNS);
		bindViews();
		loadGameInfo();
		initNetworkState();
	}
	
	/**
	 * 计算进度
	 */
	public int calculatePercent(long max, long progress) {
		// Integer percentage with truncation: max 2000 and progress 500 give 500*100/2000 = 25,
		// and 1999 of 2000 gives 99. A max of -1 yields 0, so an unknown total reads as 0%, and a
		// max of 0 throws ArithmeticException from the integer division.
		return max == -1 ? 0 : (int)(progress * 100 / max);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate, so views are looked up again and the info request is sent a second
		// time, this time using the saved id rather than the intent extra.
		super.onRestoreInstanceState(savedInstanceState);
		bindViews();
		this.gameId = savedInstanceState.getString("gameid");
		loadGameInfo();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so onRestoreInstanceState can reload the same game.
		outState.putString("gameid", this.gameId);
		super.onSaveInstanceState(outState);
	}

	private void loadGameInfo() {		
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_game).showImageForEmptyUri(R.drawable.default_game)
	             .showImageOnFail(R.drawable.default_game).cacheInMemory(true)
	             .cacheOnDisc(true).considerExifParams(false)
	             .bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.NONE)
	             .build();
		
		// The preference is read only once, so later calls, such as retries from onKeyDown, reuse
		// the parsed object.
		if(baseInfo == null) {
			SharedPreferences preferences = getSharedPreferences("SharedPreferences",Activity.MODE_PRIVATE);	//获取SharedPreferences对象
			String baseinfo = preferences.getString("baseinfo", "");
			if(!TextUtil.isEmpty(baseinfo)){
				baseInfo = JsonParser.parse(baseinfo, BaseInfo.class);
			}
		}
		// The banner shows only when the first gamedetail entry exists; otherwise it is INVISIBLE
		// and keeps its layout space. Its icon goes into floor's first child, and the entry
		// becomes the tag that onClick hands to GeneralizeClickHandler.
		if (baseInfo != null && baseInfo.getGamedetail().size() > 0 && null != baseInfo.getGamedetail().get(0)) {
			imageLoader.displayImage("http://img.cdn.example" + baseInfo.getGamedetail().get(0).getIcon(), (ImageView) floor.getChildAt(0), options);
			floor.setTag(baseInfo.getGamedetail().get(0));
			floor.setVisibility(View.VISIBLE);
		} else {
			floor.setVisibility(View.INVISIBLE);
		}
		
		this.downloadStatusHelper = new DownloadManager(
				GameInfoActivity.this);
		userSession = new AccountPrefs(GameInfoActivity.this);
		// 将内容布局隐藏
		contentLayout.setVisibility(View.INVISIBLE);
		// The content stays hidden and the loading view shows until the game-info callback
		// answers; onKeyDown calls this method again while the controller reports state 2 or 3.
		controller.showLoading();
		AppStoreApi.getInstance(this).getGameInfo(gameId,
				new GameInfoCallback(this));
		//检查提示提醒窗体
		try {
			// An empty tip record means prompts are fetched now. Otherwise the record's first
			// comma-separated field is read as milliseconds, and prompts are fetched only when
			// more than 86,400,000 ms have passed: a stamp 90,000,000 ms old triggers a fetch, one
			// 3,600,000 ms old does not. Any exception, such as a non-numeric field, is printed
			// and the prompt check is skipped.
			if("".equals(AppStorage.getTipRecord(this, gameId))){
				//检查提示提醒窗体
				AppStoreApi.getInstance(GameInfoActivity.this).getPromptTips(
					userSession.getUid() + "",
					userSession.getTicket(), gameId,
					new PromptTipsLoader(GameInfoActivity.this));
			} else if((System.currentTimeMillis()-Long.parseLong(AppStorage.getTipRecord(this, gameId).split(",")[0]))>24*60*60*1000){//判断距上次提示是否超过一天
				//检查提示提醒窗体
				AppStoreApi.getInstance(GameInfoActivity.this).getPromptTips(
					userSession.getUid() + "",
					userSession.getTicket(), gameId,
					new PromptTipsLoader(GameInfoActivity.this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void bindGameInfo(Game t) {
		
		// The capability value picks the status icon: 1, 2 and 3 each have their own drawable, and
		// any other value falls back to cap_2.
		switch(DeviceCap.getDeviceCap(t.getEmulatorshortname())) {
			case 1: 
				gameCapStatusIcon.setImageResource(R.drawable.cap_1);
				break;
			case 2:
				gameCapStatusIcon.setImageResource(R.drawable.cap_2);
				break;
			case 3:
				gameCapStatusIcon.setImageResource(R.drawable.cap_3);
				break;
			default:
				gameCapStatusIcon.setImageResource(R.drawable.cap_2);
				break;
		}

		gameNameText.setText(t.getGamename()); 
		String attributeone=getResources().getString(R.string.info_type)+t.getCategoryshortname()+"     "+t.getEmulatorshortname()+"     "+TextUtil.formatFileSize(t.getSize()); 
		String attributetwo= getResources().getString(R.string.game_source)+t.getUsername()+"     "+t.getLanguage();
		
		// The needed size comes from the game field, not from t, so game must be set before this
		// runs. It is divided by 1024*1024, so "5242880" becomes 5.0 and is passed on as the text
		// "5.0"; a non-numeric value throws NumberFormatException.
		String needSize = game.getNeedsize();
		float f = Float.parseFloat(needSize) / (1024*1024);
		String attributethree = getString(R.string.game_needsize_tip)+TextUtil.formatFileSize(Float.toString(f));
		gameAttributeOne.setText(attributeone); 

		gameAttributeTwo.setText(attributetwo); 
		gameAttributeThree.setText(attributethree);
		
		// The TV icon is preferred and an empty one falls back to the regular icon; either path is
		// appended to the image host prefix.
		String path = TextUtil.isEmpty(t.getTv_icon()) ? t.getIcon() : t.getTv_icon();
		if(TextUtil.isEmpty(t.getTv_icon())){
			Logger.log("tvicon", t.getIcon());
		}else {
			Logger.log("tvicon", "TV_ICON---" + t.getTv_icon());
		}
		imageLoader.displayImage("http://img.cdn.example" + path, gameInfoIcon, options);
		
		int dlStatus=downloadStatusHelper.getGameStatus(t);
		// Status 11 is shown with the label for 12; refreshDownloadProgress and BootReceiver apply
		// the same remap, so all three show the same text.
		if(11 == dlStatus){
			dlStatus  = 12;
		}
		
		// 根据游戏对象, 重新设置按键状态
		((TextView) gameinfo_download.getChildAt(0))
				.setText(downloadStatusHelper.getItemType(dlStatus));
		((TextView) gameinfo_assist.getChildAt(0)).setText(getResources().getString(R.string.assist,t.getGood()));

		float level;
		try {
			// An unparsable rating becomes 0, and a value outside 0 to 5, such as "7", leaves the
			// bar at its previous rating.
			level = Float.parseFloat(t.getRating());
		} catch (NumberFormatException e) {// 转换失败 设置为 0
			level = 0;
		}
		if (level >= 0 && level <= 5)
			game_level.setRating(level);
		
		// The uid becomes a string by concatenation; FavoriteStatusCallback handles the reply.
		AppStoreApi.getInstance(GameInfoActivity.this).getFavoriteStatus(userSession.getUid() + "", userSession.getTicket(), t.getGameid(), new FavoriteStatusCallback(GameInfoActivity.this));
	}

	private void bindViews() {
		// Each call creates a new controller and resolves every view again, replacing earlier
		// references; onRestoreInstanceState relies on this.
		controller = new StateViewController(GameInfoActivity.this, null);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		myViewPager = (TVViewPager) findViewById(R.id.gameinfo_viewpager);
		gameinfo_download = (LinearLayout) findViewById(R.id.gameinfo_download);
		gameinfo_collect = (LinearLayout) findViewById(R.id.gameinfo_collect);
		gameinfo_assist = (LinearLayout) findViewById(R.id.gameinfo_assist);
		gameinfo_introduce = (LinearLayout) findViewById(R.id.gameinfo_game_introduce);
		gameinfo_printscreen = (LinearLayout) findViewById(R.id.gameinfo_game_printscreen);
		gameinfo_gamecorrelation = (LinearLayout) findViewById(R.id.gameinfo_game_correlation);
		gameinfo_comment = (LinearLayout) findViewById(R.id.gameinfo_game_comment);
		gameInfoIcon = (ImageView) findViewById(R.id.gameinfo_icon);
		gameDownloadProgressBar = (ProgressBar) findViewById(R.id.game_download_progress);
		gameDownloadProgressTV = (TextView) findViewById(R.id.game_download_progress_tv);
		gameCapStatusIcon = (ImageView) findViewById(R.id.cap_status);
		handleStatusImage = (ImageView) findViewById(R.id.home_title_handle);
		phone_image = (ImageView) findViewById(R.id.home_title_phone);
		gameNameText = (TextView) findViewById(R.id.gameinfo_gamename);
		//给底部推广栏动态设置图片以及内容提示
		if(Build.MODEL.toLowerCase().contains("magicbox")){
			// Only models whose name contains this marker get the bottom banner image and text
			// replaced; on other models handle_image and home_handle_info stay null.
			handle_image = (ImageView) findViewById(R.id.handle_img);
			home_handle_info = (TextView) findViewById(R.id.handle_txt);
			handle_image.setImageDrawable(getResources().getDrawable(R.drawable.handle_qrcode_magic));
			home_handle_info.setText(R.string.download_handle_magic);
		}
		gameAttributeOne = (TextView) findViewById(R.id.gameinfo_gameattribute1);
		gameAttributeTwo = (TextView) findViewById(R.id.gameinfo_gameattribute2);
		gameAttributeThree = (TextView) findViewById(R.id.gameinfo_gameattribute3);
		floor = (LinearLayout) findViewById(R.id.floor);

		sd_text = (TextView)findViewById(R.id.home_title_sdcard_size);
		wifiImage = (ImageView)findViewById(R.id.home_title_wifi);
		sdCardImage = (ImageView)findViewById(R.id.home_title_sdcard_img);
		game_level = (RatingBar) findViewById(R.id.gameinfo_level);

		// Eight views get click handling, including the floor banner, but only the seven buttons
		// get focus handling below.
		gameinfo_download.setOnClickListener(this);
		gameinfo_collect.setOnClickListener(this);
		gameinfo_assist.setOnClickListener(this);
		gameinfo_introduce.setOnClickListener(this);
		gameinfo_printscreen.setOnClickListener(this);
		gameinfo_gamecorrelation.setOnClickListener(this);
		gameinfo_comment.setOnClickListener(this);
		floor.setOnClickListener(this);

		// 这七个按钮可以得到焦点
		gameinfo_download.setOnFocusChangeListener(this);
		gameinfo_collect.setOnFocusChangeListener(this);
		gameinfo_assist.setOnFocusChangeListener(this);
		gameinfo_introduce.setOnFocusChangeListener(this);
		gameinfo_printscreen.setOnFocusChangeListener(this);
		gameinfo_gamecorrelation.setOnFocusChangeListener(this);
		gameinfo_comment.setOnFocusChangeListener(this);
		}

	/**
	 * 按钮的获得焦点事件的处理
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// For all seven buttons, focus moves the highlight, but only the four page tabs also run
		// onClick. D-pad focus alone therefore flips the pager, while download, collect and assist
		// need a real click.
		if(hasFocus == true){
			switch (v.getId()) {
			case R.id.gameinfo_download:
				selectTab(v);
				break;
			case R.id.gameinfo_collect:
				selectTab(v);
				break;
			case R.id.gameinfo_assist:
				selectTab(v);
				break;
			case R.id.gameinfo_game_introduce:
				selectTab(v);
				onClick(v);
				break;
			case R.id.gameinfo_game_printscreen:
				selectTab(v);
				onClick(v);
				break;
			case R.id.gameinfo_game_correlation:
				selectTab(v);
				onClick(v);
				break;
			case R.id.gameinfo_game_comment:
				selectTab(v);
				onClick(v);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The one highlighted button; selectTab clears it before marking the new one, so at most one
	 * stays selected.
	 */
	private View selectedTab;
	private RatingBar game_level;
	private TextView gameNameText;

	void selectTab(View v) {
		if (selectedTab != null) {
			selectedTab.setSelected(false);
		}
		selectedTab = v;
		selectedTab.setSelected(true);
	}

	/**
	 * tabs的点击事件
	 */
	@Override
	public void onClick(View v) {
		int index = 0;
		switch (v.getId()) {
		case R.id.floor:
			// Uses the gamedetail entry that loadGameInfo stored as the banner's tag.
			GeneralizeClickHandler.handleGeneralizeClick(v,GameInfoActivity.this);
			break;
		case R.id.gameinfo_download:
			//游戏下载完成后游戏文件找不到
			if(14 == downloadStatusHelper.getGameStatus(game)){
				
				// For status 14 the saved record is checked. When the file is not valid, a popup
				// offers a restart button and a cancel button with an InstallClickListener, and
				// the break leaves the switch so the normal download path below is skipped.
				MyGameDao myGameDao = new MyGameDao(GameInfoActivity.this);
				MyGame myGame = myGameDao.findByGameId(game.getGameid());
				if(!gameFileChecker.isValid(myGame)){
					Logger.log("mydownload", getString(R.string.game_file_empty));
					PopupHelper popupHelper = new PopupHelper(this);
					View npView= popupHelper.showPopup(R.layout.alert_dialog, R.id.parent);
					popupHelper.setMessage(npView, getString(R.string.game_file_empty));
					Button b0 = (Button) npView.findViewById(R.id.alert_btn_ok);
					b0.setText(R.string.restart_download);
					// Focus goes to the restart button so a remote can confirm right away.
					b0.requestFocus();
					KeyEventHandler.bindListeners(b0, true);
					Button b1 = (Button) npView.findViewById(R.id.alert_btn_cancel);
					b1.setOnClickListener(new InstallClickListener(this, popupHelper));
					b0.setOnClickListener(new DownloadStartClickListener(this, myGameDao, myGame, v, popupHelper));
					Logger.log("mydownload", "break");
					break;
				}
			}
			Logger.log("mydownload", "正常下载");
			GameClickHandler handler = new GameClickHandler(GameInfoActivity.this);
			// The game goes on the view's tag before GameClickHandler receives the view.
			v.setTag(game);
			handler.setView(v);
			handler.onGameClicked(game);

			break;
		// Collect and assist send the session uid and ticket with the game id, so the game field
		// must already be loaded; results arrive in their callbacks.
		case R.id.gameinfo_collect:
			AppStoreApi.getInstance(GameInfoActivity.this).collectGame(
					userSession.getUid() + "", userSession.getTicket(), game.getGameid(),
					new GameInfoFavoriteCallback(GameInfoActivity.this));
			break;
		case R.id.gameinfo_assist:
			AppStoreApi.getInstance(GameInfoActivity.this).postDigg(
					userSession.getTicket(), userSession.getUid() + "", game.getGameid(),
					"good", new GameInfoDiggCallback(GameInfoActivity.this));

			break;
		// 下面的四个按钮, index 对应不同的fragment
		case R.id.gameinfo_game_introduce:
			// The four tabs map to pager pages 0 to 3.
			index = 0;
			myViewPager.setCurrentItem(index);

			break;
		case R.id.gameinfo_game_printscreen:
			index = 1;
			myViewPager.setCurrentItem(index);

			break;
		case R.id.gameinfo_game_correlation:
			index = 2;
			myViewPager.setCurrentItem(index);

			break;
		case R.id.gameinfo_game_comment:
			index = 3;
			myViewPager.setCurrentItem(index);

			break;
		default:
			break;
		}
	}

	/**
	 * 显示无法获取sdcard大小的信息
	 */
	private void showUnknownSdcardSize() {
		// Zero bytes, a dim color and the off icon mark storage that could not be read.
		String size = Formatter.formatShortFileSize(this, 0);
		sd_text.setText(size);
		sd_text.setTextColor(Color.parseColor("#6A6D70"));
		sdCardImage.setImageResource(R.drawable.home_title_sdcard_off);
	}

	/**
	 * 网络状态切换监听
	 */
	private NetworkMonitor networkMonitor;
	
	/**
	 * 显示sdcard的大小
	 */
	private void showStorageSize(String dir) {
		// Free space is available blocks times block size: 1,000,000 blocks of 4096 bytes give
		// 4,096,000,000 bytes before formatting. The network listener is also attached here, so it
		// is added only when storage can be read, once per onResume, and removed in onPause.
		StatFs fs = new StatFs(dir);
		long blockSize = fs.getBlockSize();
		long aviableBlockCount = fs.getAvailableBlocks();
		networkMonitor.addListener(networkListener);
		String size = Formatter
				.formatShortFileSize(this, aviableBlockCount * blockSize);
		sd_text.setText(size);
		sd_text.setTextColor(Color.parseColor("#FCFCFC"));
		sdCardImage.setImageResource(R.drawable.home_title_sdcard);
	}
	
	/**
	 * Bound to a Handler created when the activity's fields are initialized, so onChange is
	 * delivered on that thread's looper; it pauses that thread for 200 ms before refreshing.
	 */
	private class ProgressObserver extends ContentObserver {

		public ProgressObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			try {
				new Thread();
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			refreshDownloadProgress();
		}
	}

	/**
	 * 刷新下载进度
	 */
	public void refreshDownloadProgress() {
		// Nothing is drawn until the game is loaded.
		if(this.game == null){
			return;
		}
			// The cursor is queried again on each change so the byte counts are current; the old
			// cursor is closed first.
			if (c != null && !c.isClosed()) {
				c.close();
			}
			c = new DownloadProvider.DownloadQueryBuilder().query(getContentResolver(), new String[]{gameId}, DownloadsContract.DOWNLOAD_COLUMNS);
			if (c.getCount() > 0) {
				// Only the first row is read; with no rows the bar keeps its last state.
				c.moveToFirst();
				totalBytesColumn = c.getColumnIndexOrThrow("total_bytes");
				currentBytesColumn = c.getColumnIndexOrThrow("current_bytes");
				long totalBytes = c.getLong(totalBytesColumn);
				long currentBytes = c.getLong(currentBytesColumn);
				gameDownloadProgressBar.setIndeterminate(false);
				// The bar hides at exactly 0% and 100% and shows in between; for example, 3,000 of
				// 10,000 bytes gives 30% and is shown.
				if (calculatePercent(totalBytes, currentBytes) == 100 || calculatePercent(totalBytes, currentBytes) == 0) {
					gameDownloadProgressBar.setVisibility(View.INVISIBLE);
					gameDownloadProgressTV.setVisibility(View.INVISIBLE);
				}else {
					gameDownloadProgressBar.setVisibility(View.VISIBLE);
					gameDownloadProgressTV.setVisibility(View.VISIBLE);
				}
				gameDownloadProgressBar.setProgress(calculatePercent(totalBytes, currentBytes));
				gameDownloadProgressTV.setText(calculatePercent(totalBytes, currentBytes) + "%");
			}
			if(gameinfo_download == null){
				gameinfo_download = (LinearLayout) findViewById(R.id.gameinfo_download);
			}
			// Once the label reads download_success it is left alone, so a finished download keeps
			// that text.
			if(!((TextView) gameinfo_download.getChildAt(0)).getText().toString().trim().equals(getResources().getString(R.string.download_success))){
				int dlStatus = downloadStatusHelper.getGameStatus(game);
				if(11 == dlStatus){
					dlStatus  = 12;
				}
				((TextView) gameinfo_download.getChildAt(0)).setText(downloadStatusHelper.getItemType(dlStatus));
			}
			// Status 14 hides the progress even when the cursor reported a partial percentage.
			if(14 == downloadStatusHelper.getGameStatus(game)){
				gameDownloadProgressBar.setVisibility(View.INVISIBLE);
				gameDownloadProgressTV.setVisibility(View.INVISIBLE);
			}
	}
	
	/**
	 * Registered in onResume for the downloads URI and its descendants, and unregistered in
	 * onPause.
	 */
	private ProgressObserver progressObserver  = new ProgressObserver();
	LinearLayout contentLayout;
	
	
	private void initNetworkState() {
		// The monitor and listener are created once and reused across retries from onKeyDown;
		// showStorageSize attaches the listener later.
		if (networkMonitor == null) {
			networkMonitor = new NetworkMonitor(GameInfoActivity.this);
		}
		
		if (networkMonitor.isWifiConnected()) {
			wifiImage.setImageResource(R.drawable.home_title_wifi_on);
		} else {
			wifiImage.setImageResource(R.drawable.home_title_wifi_off);
		}
		if (networkListener == null) {
			networkListener = new GameInfoNetworkListener(this);
		}
		preferences = getSharedPreferences("sdsize",Activity.MODE_PRIVATE);
	}
	
	void setDrawableStart(TextView tv, Integer resid) {
		Drawable start = getResources().getDrawable(resid);
		// setCompoundDrawables draws nothing unless bounds are set, so the drawable is first sized
		// to its minimum width and height.
		start.setBounds(0, 0, start.getMinimumWidth(), start.getMinimumHeight());
		tv.setCompoundDrawables(start, null, null, null);
	}

	/**
	 * 设置手柄图标的显示
	 */
	public void setHandleStatus(boolean status) {
		if(status){
			handleStatusImage.setBackgroundResource(R.drawable.home_title_handle_on);
		} else {
			handleStatusImage.setBackgroundResource(R.drawable.home_title_handle_off);
		}
	}
	
	public boolean hasExternalGamepad() {
		int hasExternalGamepad = 0;
		// One matching device is enough for a true result.
		int[] ids = InputDevice.getDeviceIds();
		for (int i = 0; i < ids.length; i++) {
			InputDevice device = InputDevice.getDevice(ids[i]);
			if (isExternalGamepad(device)) {
				hasExternalGamepad++;
			}
		}
		return hasExternalGamepad == 0 ? false : true;
	}
	
	/**
	 * 检测手柄
	 */
	private boolean isExternalGamepad(InputDevice dev) {
    	// Two specific device names are rejected before any source check, the first only when it
    	// reports an alphabetic keyboard type.
    	String devName = dev.getName().trim();
    	if((devName.equals("Flydigi Motionelf X9") && dev.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) || "FlydigiKeyboard".equals(devName)) {
    		return false;
    	}
      	
        int sources = dev.getSources();
        Class[] ps = {};
        
        boolean isExternal = true;
        try {
			// isExternal is looked up by reflection; if the lookup or call fails, the device is
			// treated as external.
			Method method = InputDevice.class.getMethod("isExternal", ps);
			isExternal = (Boolean) method.invoke(dev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A device passes when it is external and its sources include the full gamepad, joystick
		// or keyboard mask; for example, a device reporting SOURCE_GAMEPAD | SOURCE_KEYBOARD
		// counts.
		if(isExternal && (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
				|| ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
                || ((sources & InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD))) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter or D-pad center reloads the page only while the controller reports state 2 or 3,
		// and the key is consumed in that case.
		if((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && (controller.getState() == 3 || controller.getState() == 2)) {
			loadGameInfo();
			initNetworkState();
			return true;
		}	
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			default:
				// Every key goes to KeyEventHandler first; only keys it does not consume reach
				// normal dispatch and onKeyDown.
				if( KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, GameInfoActivity.this)) {	
					return true;
				}
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Releases what onResume registered: the observer, the network listener and the receiver
		// created in the latest onResume.
		if (progressObserver != null) {
			getContentResolver().unregisterContentObserver(progressObserver);
		}
		if(networkMonitor != null && networkListener != null) {
			networkMonitor.removeListener(networkListener);
		}
		// 手动清除缓存
		ImageLoader.getInstance().clearMemoryCache();
		// umeng
		MobclickAgent.onPause(this);
		unregisterReceiver(download_receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Observes the whole downloads URI with descendants, so a change to any download triggers
		// a refresh, not only this game's.
		final Uri contentUri = Uri.parse(DownloadsContract.BASE_URI + "");
		getContentResolver().registerContentObserver(contentUri, true, progressObserver);
		// The initial bar comes from whichever cursor c holds, without a new query, and uses the
		// same 0% and 100% hiding rule as refreshDownloadProgress.
		if(c.getCount() > 0){
			c.moveToFirst();
			totalBytesColumn = c.getColumnIndexOrThrow("total_bytes");
			currentBytesColumn = c.getColumnIndexOrThrow("current_bytes");
			long totalBytes = c.getLong(totalBytesColumn);
			long currentBytes = c.getLong(currentBytesColumn);
			if (calculatePercent(totalBytes, currentBytes) == 100 || calculatePercent(totalBytes, currentBytes) == 0) {
				gameDownloadProgressBar.setVisibility(View.INVISIBLE);
				gameDownloadProgressTV.setVisibility(View.INVISIBLE);
			}else {
				gameDownloadProgressBar.setVisibility(View.VISIBLE);
				gameDownloadProgressTV.setVisibility(View.VISIBLE);
			}
			gameDownloadProgressBar.setProgress(calculatePercent(totalBytes, currentBytes));
			gameDownloadProgressTV.setText(calculatePercent(totalBytes, currentBytes) + "%");
		}
		//注册下载完成的广播接收
		download_receiver = new BootReceiver();
		intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
		registerReceiver(download_receiver, intentFilter);
		//SD卡容量显示的调整
		
		boolean isStatus = true;
		String storagePath = AppStorage.getStoragePath(GameInfoActivity.this);
		try {
			// StatFs is built only to test the path. If it throws, StorageUtil sets up the data
			// directory and the path is fetched and tested once more before falling back to the
			// unknown-size display.
			new StatFs(storagePath);
		} catch (Exception e) {
			e.printStackTrace();
			isStatus = false;
		}

		if (isStatus) {
			showStorageSize(storagePath);
		} else {	
			StorageUtil.setupDataDirectory(this);
			//重新尝试获取容量
			boolean isStatus1 = true;	
			String newStoragePath = AppStorage.getStoragePath(GameInfoActivity.this);
			try {
				new StatFs(newStoragePath);
			} catch (Exception e) {
				e.printStackTrace();
				isStatus1 = false;
			}
			if (isStatus1) {			
				showStorageSize(newStoragePath);
			} else {
				showUnknownSdcardSize();
			}
		}
		
		// Gamepad and phone icons are updated on each resume, since devices may change while the
		// activity is paused.
		boolean status = hasExternalGamepad();
		setHandleStatus(status);
		
		MobclickAgent.onResume(this);
		
		if(((DefaultApplicationContext)getApplication()).isPhoneConnected()) {
			phone_image.setBackgroundResource(R.drawable.home_title_phone_on);
		} else {
			phone_image.setBackgroundResource(R.drawable.home_title_phone_off);
		}
	}
	
	/**
	 * 监听下载完成广播
	 */
	public class BootReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Other actions are ignored, as are broadcasts that arrive before the game is loaded.
			// Missing helpers and views are created or looked up on demand before the label is
			// refreshed with the 11-to-12 remap.
			if(action.equals("android.intent.action.DOWNLOAD_COMPLETE") && game!=null){
				if(downloadStatusHelper == null) {
					downloadStatusHelper = new DownloadManager(GameInfoActivity.this);
				}
				
				if(gameinfo_download == null) {
					gameinfo_download = (LinearLayout) findViewById(R.id.gameinfo_download);
				}
				int dlStatus = downloadStatusHelper.getGameStatus(game);
				if(11 == dlStatus){
					dlStatus  = 12;
				}
				((TextView) gameinfo_download.getChildAt(0)).setText(downloadStatusHelper.getItemType(dlStatus));
			}
		}
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Trackball events from the virtual joystick are consumed so they never reach default
		// handling.
		if(EmuKeyUtils.isVirtualJoyStickEvent(event)) {
			return true;
		}
		return super.onTrackballEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the last cursor, whether it came from onCreate or from refreshDownloadProgress.
		if(c != null && !c.isClosed()){
			c.close();			
		}
	}
}
