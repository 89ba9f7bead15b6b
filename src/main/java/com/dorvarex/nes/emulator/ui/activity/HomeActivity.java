/*
 * Runs the home screen of a TV-oriented game app. It shows a six-page pager of fragments under a
 * row of focusable tabs, plus a title bar with network, gamepad, phone and storage status.
 * onCreate loads the base data, either from the launching intent or from a JSON copy in
 * preferences, and then wires up the views. It also attaches a layout listener to the pager, and
 * measureAndInitPages then sizes and builds the pages once from the pager's measured size. Tab
 * clicks, tab focus, onStart and the pager all share one index mapping from 0 to 5. The
 * input-device and virtual-handset receivers live from onCreate to onDestroy, while the storage
 * receiver lives from onResume to onPause.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvarex.nes.emu.utils.DeviceCap;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.common.DefaultApplicationContext;
import com.dorvarex.nes.emulator.dao.MyGameBackup;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.ui.adapter.FragmentPageAdapter;
import com.dorvarex.nes.emulator.ui.fragment.ClassifyFragment;
import com.dorvarex.nes.emulator.ui.fragment.FightGameFragment;
import com.dorvarex.nes.emulator.ui.fragment.ManageFragment;
import com.dorvarex.nes.emulator.ui.fragment.MyGameFragment;
import com.dorvarex.nes.emulator.ui.fragment.RecommendFragment;
import com.dorvarex.nes.emulator.ui.fragment.SpecialFragment;
import com.dorvarex.nes.emulator.ui.view.TVViewPager;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.emulator.util.StorageUtil;
import com.dorvarex.nes.emulator.util.TextUtil;
import com.dorvarex.nes.gamepad.server.VirtualHandService;
import com.dorvarex.nes.gamepad.server.VirtualHandsetReceiver;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.config.AppMetaData;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.NetworkMonitor;
import com.dorvarex.nes.sdk.config.StoragePaths;
import com.dorvarex.nes.tvbox.startgame.InputDeviceReceiver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click and focus listener for all six tab layouts, so onClick and onFocusChange only
 * ever receive those tab views.
 */
@SuppressLint({ "NewApi" })
public class HomeActivity extends FragmentActivity implements View.OnClickListener,
		View.OnFocusChangeListener {

	// Receives headset, USB and Bluetooth connection broadcasts; it is registered in onCreate and
	// unregistered in onDestroy.
	InputDeviceReceiver inputDeviceReceiver;
	// Page padding and tile spacing in pixels, read from dimension resources in
	// measureAndInitPages and passed to the fragments that take sizes.
	protected int padding;
	protected int space;
	// Set at the end of the first measureAndInitPages call, so later calls return at once and the
	// pages and adapter are built at most once.
	private boolean measured = false;
	TVViewPager viewPager;
	// Page content size in pixels after padding is removed and the area is fitted to a fixed
	// width-to-height ratio.
	private int viewWidth, viewHeight;
	RecommendFragment recommendFragment;
	SpecialFragment specialFragment;
	ClassifyFragment classifyFragment;
	ManageFragment manageFragment;
	MyGameFragment myGameFragment;
	FightGameFragment fightGameFragment;
	// Lets checkForUpdate start the update check at most once per activity instance.
	private boolean checkUpdate = true;
	private FragmentPageAdapter pageAdapter;
	LinearLayout recommendTab, specialTab, classifyTab, fightTab, manageTab, myGameTab;
	private TextView sdcardSizeText;
	private TextView deviceCapText;
	ImageView wifiIcon;
	// The order of this list is the pager index: 0 recommend, 1 special, 2 classify, 3 fight, 4
	// manage, 5 my games.
	private List<Fragment> fragments = new ArrayList<Fragment>();
	// Comes from the launching intent's "baseinfo" extra, or else from the JSON cached in
	// preferences. It may stay null, in which case fragments get null data and onStart skips tab
	// selection.
	BaseInfo baseInfo = null;
	boolean firstLoad = true;
	boolean firstShow = true;
	File configFile = new File("config.txt");
	PopupHelper popupHelper;
	private NetworkMonitor networkMonitor;
	// The tab currently drawn as selected with bold text; it is null until selectTab first runs.
	private LinearLayout selectedTab;
	int pageIndex;
	private SharedPreferences sdSizePrefs;
	// Created in initNetworkState, added to the monitor when storage space is shown, and removed
	// in onPause.
	private NetworkMonitor.NetworkListener networkListener;
	int storageSize;
	// A new instance is registered on every onResume and unregistered on every onPause.
	private StorageReceiver storageReceiver;
	private VirtualHandsetReceiver virtualHandsetReceiver;

	private ImageView handleIcon, phoneIcon, sdcardIcon;
	private DefaultApplicationContext appContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// The virtual handset service is not started on devices whose lowercased model name
		// contains the string checked here.
		if(!Build.MODEL.toLowerCase().contains("magicbox"))
		{
			startService(new Intent(this, VirtualHandService.class));
		}
		
		
		//初始化广播
		registerInputDeviceReceiver();
		registerVirtualHandsetReceiver();
		viewPager = (TVViewPager) findViewById(R.id.viewpager);

		Bundle bs = getIntent().getExtras();

		if (bs != null) {
			baseInfo = (BaseInfo) bs.get("baseinfo");
		}
		// Must run before initViewPager, because the fragments built in measureAndInitPages read
		// baseInfo.
		loadBaseInfo();
		initViews();
		initViewPager();
		// Creates networkListener, which showStorageSpace adds during onResume, so it has to exist
		// before the first onResume.
		initNetworkState();
		checkForUpdate();
		DefaultApplicationContext dtapp = (DefaultApplicationContext) this.getApplication();
		// Copies the keypad list into the application object; loadBaseInfo does the same when the
		// data came from preferences instead.
		if (baseInfo != null) {
			dtapp.keypads = (ArrayList<String>) baseInfo.getKeypads();
		}
		
		queryStorage(this, AppStorage.getStoragePath(this));
	}

	/**
	 * 获取数据
	 */
	final void loadBaseInfo() {
		// Preferences are only read when the intent brought no data. An empty stored string, which
		// is also the default for a missing key, leaves baseInfo null.
		if (baseInfo == null) {
			SharedPreferences sdf = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
			String data = sdf.getString("baseinfo", "");
			if (!TextUtil.isEmpty(data)) {
				baseInfo = JsonParser.fromJson(data, BaseInfo.class);
			} 
			
			DefaultApplicationContext dtapp = (DefaultApplicationContext) this.getApplication();
			if(baseInfo!=null){
				dtapp.keypads = (ArrayList<String>) baseInfo.getKeypads();
			}

			
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(viewPager!=null&&baseInfo!=null){
			// Re-highlights the tab that matches the current page; these cases must follow the
			// fragments list order.
			switch (viewPager.getCurrentItem()) {
			case 0:
				selectTab(recommendTab);
				break;
			case 1:
				selectTab(specialTab);
				break;
			case 2:
				selectTab(classifyTab);
				break;
			case 3:
				selectTab(fightTab);
				break;
			case 4:
				selectTab(manageTab);
				break;
			case 5:
				selectTab(myGameTab);
				break;
			default:
				selectTab(recommendTab);
				break;
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		ImageLoader.getInstance().clearMemoryCache();

		// Paired with the unregisterReceiver call in onPause.
		registerStorageReceiver();
		

		boolean isMounted = false;
		String path = AppStorage.getStoragePath(this);
		// Constructing StatFs on an unusable path throws, so a construction that succeeds serves
		// as the mounted test.
		try
		{
			new StatFs(path);
			isMounted = true;
		}catch (Exception e)
		{
			isMounted = false;
			e.printStackTrace();
		}
		
		if(isMounted)
		{
			showStorageSpace(path);
		}
		else
		{
			// When the stored path is unusable, the data directory is set up again and the new
			// path is probed once more; if that also fails, zero space is shown.
			StorageUtil.setupDataDirectory(this);
			
			isMounted = false;
			path = AppStorage.getStoragePath(this);
			try
			{
				new StatFs(path);
				isMounted = true;
			}catch (Exception e)
			{
				isMounted = false;
				e.printStackTrace();
			}
			
			if(isMounted)
			{
				showStorageSpace(path);
			}
			else
			{
				showNoStorage();
			}
		}
		
		
		//设置手柄连接状态
		updateHandleIcon(hasGamepadConnected());
		appContext = (DefaultApplicationContext) this.getApplication();
		// The phone connection state lives in the application object, written by updatePhoneIcon,
		// so it outlasts this activity.
		if (appContext.isPhoneConnected()) {
			phoneIcon.setBackgroundResource(R.drawable.home_title_phone_on);
		} else {
			phoneIcon.setBackgroundResource(R.drawable.home_title_phone_off);
		}
	}

	private void showNoStorage() {
		// Shows a formatted zero size in a dim color, with the "off" storage icon.
		String tot = Formatter.formatShortFileSize(this, 0L);

		sdcardSizeText.setText(tot);

		sdcardSizeText.setTextColor(Color.parseColor("#6A6D70"));
		sdcardIcon.setImageResource(R.drawable.home_title_sdcard_off);
	}
	
	private void showStorageSpace(String path)
	{
		StatFs sf = new StatFs(path);
		// Free space is available blocks times block size, computed as a long. For example,
		// 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes before formatting.
		long blockSize = sf.getBlockSize();

		long availCount = sf.getAvailableBlocks();
		// The network listener is attached only on this path, where storage is readable; onPause
		// removes it.
		networkMonitor.addListener(networkListener);
		String spaceAvail = Formatter.formatShortFileSize(this, availCount
				* blockSize);
		sdcardSizeText.setText(spaceAvail);

		sdcardSizeText.setTextColor(Color.parseColor("#FCFCFC"));
		sdcardIcon.setImageResource(R.drawable.home_title_sdcard);
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceiver(this.storageReceiver);

		if (this.networkMonitor != null && this.networkListener != null) {
			this.networkMonitor.removeListener(this.networkListener);
		}
		
		ImageLoader.getInstance().clearMemoryCache();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Paired with the two registrations made in onCreate.
		unregisterReceiver(inputDeviceReceiver);
		unregisterReceiver(virtualHandsetReceiver);
	}
	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		// Virtual joystick motion is consumed here, so it is not turned into trackball navigation.
		if (EmuKeyUtils.isVirtualJoyStickEvent(event)) {
			return true;
		}
		
		return super.onTrackballEvent(event);
	}
	private void initViews() {
		popupHelper = new PopupHelper(this);

		// For the target channel, the logo is swapped and re-laid out at 200 by 25 dp with a 25 dp
		// top margin. Rule 15 with -1 is the platform's CENTER_VERTICAL set to true.
		if (AppMetaData.isTargetChannel(this)) {
			ImageView imageView = (ImageView) findViewById(R.id.imageView1);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) getResources().getDimension(R.dimen.dp_200),
					(int) getResources().getDimension(R.dimen.dp_25));
			params.topMargin = (int) getResources().getDimension(R.dimen.dp_25);
			params.addRule(15,-1);
			imageView.setLayoutParams(params);
			imageView.setImageResource(R.drawable.home_title_logo_geek);
		}

		recommendTab = (LinearLayout) findViewById(R.id.home_recommend);
		classifyTab = (LinearLayout) findViewById(R.id.home_classify);
		fightTab = (LinearLayout) findViewById(R.id.home_fight_tv);
		specialTab = (LinearLayout) findViewById(R.id.home_special);
		manageTab = (LinearLayout) findViewById(R.id.home_manage_tv);
		myGameTab = (LinearLayout) findViewById(R.id.home_mygame);

		handleIcon = (ImageView) findViewById(R.id.home_title_handle);

		phoneIcon = (ImageView) findViewById(R.id.home_title_phone);

		sdcardIcon = (ImageView) findViewById(R.id.home_title_sdcard_img);
		sdcardSizeText = (TextView) findViewById(R.id.home_title_sdcard_size);
		deviceCapText = (TextView) findViewById(R.id.device_cap);
		deviceCapText.setText(getString(R.string.device_grade) + DeviceCap.getDeviceScore());

		wifiIcon = (ImageView) findViewById(R.id.home_title_wifi);

		recommendTab.setOnClickListener(this);
		classifyTab.setOnClickListener(this);
		specialTab.setOnClickListener(this);
		manageTab.setOnClickListener(this);
		myGameTab.setOnClickListener(this);
		fightTab.setOnClickListener(this);

		recommendTab.setOnFocusChangeListener(this);
		classifyTab.setOnFocusChangeListener(this);
		specialTab.setOnFocusChangeListener(this);
		manageTab.setOnFocusChangeListener(this);
		myGameTab.setOnFocusChangeListener(this);
		fightTab.setOnFocusChangeListener(this);
		
		// Each tab gets its own wrap-content params object instead of sharing one.
		LinearLayout.LayoutParams aa = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams bb = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams cc = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams dd = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams ee = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout.LayoutParams ff = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		recommendTab.setLayoutParams(aa);
		classifyTab.setLayoutParams(bb);
		specialTab.setLayoutParams(cc);
		manageTab.setLayoutParams(dd);
		myGameTab.setLayoutParams(ee);
		fightTab.setLayoutParams(ff);
		
		
	
		// The leftmost and rightmost tabs send D-pad focus back to themselves, so pressing left or
		// right at either end keeps focus on that tab.
		recommendTab.setNextFocusLeftId(R.id.home_recommend);
		myGameTab.setNextFocusRightId(R.id.home_mygame);
	}

	private void initViewPager() {
		// Keeps up to three pages on each side of the current one alive instead of rebuilding
		// their views.
		viewPager.setOffscreenPageLimit(3);
		// The pager has no size yet in onCreate; measureAndInitPages reads the measured size once
		// layout has happened.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new HomeLayoutListener(this));
	}
	
	final void measureAndInitPages() {
		if(measured)
		{
			return;
		}
		
		viewWidth = viewPager.getMeasuredWidth();
		viewHeight= viewPager.getHeight();
		
		Logger.debug("MeasuredControl", "viewW  = "+viewWidth);
		Logger.debug("MeasuredControl", "viewH  = "+viewHeight);
		
		space = (int) getResources().getDimension(R.dimen.dp_2);
		padding = (int) getResources().getDimension(R.dimen.dp_20);
		
		Logger.debug("MeasuredControl", "space  = "+space);
		Logger.debug("MeasuredControl", "padding  = "+padding);
		
		// Removes eight paddings horizontally and two vertically. With padding 20 px, a 1280 by
		// 600 pager leaves 1120 by 560.
		viewWidth -=padding*4*2;
		viewHeight -=padding*2;
		
		Logger.debug("MeasuredControl", "viewW  = "+viewWidth);
		Logger.debug("MeasuredControl", "viewH  = "+viewHeight);
		
		int w = viewWidth;
		int h = viewHeight;
		
		// Fits the area to a width-to-height ratio of about 2.38: a wider area loses width,
		// anything else loses height. For 1120 by 560 the ratio is 2.0, so height becomes
		// (int)(1120 / 2.3821) = 470.
		if (viewWidth * 1.0 / viewHeight > 2.382113821138211) {
			viewWidth = (int) (viewHeight * 2.382113821138211);
		} else {
			viewHeight = (int) (viewWidth / 2.382113821138211);
		}
		
		Logger.debug("MeasuredControl", "viewW  = "+viewWidth);
		Logger.debug("MeasuredControl", "viewH  = "+viewHeight);

		// The space left over is split evenly as pager padding to center the pages. With w 1120, h
		// 560 and a 1120 by 470 result, left and right get 0 and top and bottom get 45.
		viewPager.setPadding((w - viewWidth) / 2, (h - viewHeight) / 2, (w - viewWidth) / 2,
				(h - viewHeight) / 2);
		
		Logger.debug("MeasuredControl", "(w - viewW) / 2 = "+ (w - viewWidth) / 2);
		Logger.debug("MeasuredControl", "(h - viewH) / 2 = "+ (h - viewHeight) / 2);
		
		// Fragments and the adapter are only created for a positive fitted size.
		if (viewWidth > 0 && viewHeight > 0) {
			recommendFragment = new RecommendFragment(viewWidth, viewHeight, padding, space, baseInfo);
			
			if (baseInfo != null) {
				specialFragment = new SpecialFragment(viewWidth, viewHeight, padding, space, baseInfo.getSpecials());
			} else {
				specialFragment = new SpecialFragment(viewWidth, viewHeight, padding, space, null);
			}
			classifyFragment = new ClassifyFragment(viewWidth, viewHeight, padding, space);
			manageFragment = new ManageFragment(viewWidth, viewHeight, padding, space);
			myGameFragment = new MyGameFragment();
			fightGameFragment = new FightGameFragment();

			// The add order fixes the page indexes used by onClick, onStart and dispatchKeyEvent;
			// fight is index 3.
			fragments.add(recommendFragment);
			fragments.add(specialFragment);
			fragments.add(classifyFragment);
			fragments.add(fightGameFragment);
			fragments.add(manageFragment);
			fragments.add(myGameFragment);
			
			pageAdapter = new FragmentPageAdapter(
					fragments, getSupportFragmentManager());

			viewPager.setAdapter(pageAdapter);

			viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
			// Replaces the monitor created in initNetworkState with a new one kept in the same
			// field.
			networkMonitor = new NetworkMonitor(this);
			// With no network connection the pager opens on my games (index 5); otherwise it opens
			// on recommend (index 0).
			if (!networkMonitor.isConnected()) {
				viewPager.setCurrentItem(5);
			} else {
				viewPager.setCurrentItem(0);
			}
		}

		measured = true;
	}

	// Assumes each tab's first child is a TextView. The previous tab loses its selected state and
	// bold text, and the new tab gains both.
	final void selectTab(LinearLayout so) {
		if (selectedTab != null) {
			selectedTab.setSelected(false);
			((TextView) selectedTab.getChildAt(0)).getPaint().setFakeBoldText(false);
		}
		selectedTab = so;
		selectedTab.setSelected(true);
		((TextView) selectedTab.getChildAt(0)).getPaint().setFakeBoldText(true);
	}

	@Override
	public void onClick(View view) {
		// These cases must match the fragments list order; any other view id goes to page 0.
		switch (view.getId()) {
		case R.id.home_recommend:
			viewPager.setCurrentItem(0);
			break;
		case R.id.home_special:
			viewPager.setCurrentItem(1);
			break;
		case R.id.home_classify:
			viewPager.setCurrentItem(2);
			break;
		case R.id.home_fight_tv:
			viewPager.setCurrentItem(3);
			break;
		case R.id.home_manage_tv:
			viewPager.setCurrentItem(4);
			break;

		case R.id.home_mygame:
			viewPager.setCurrentItem(5);
			break;

		default:
			viewPager.setCurrentItem(0);
			break;

		}
		// The cast holds because only the tab layouts use this activity as their click listener.
		selectTab((LinearLayout) view);

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Moving D-pad focus onto a tab acts like clicking it, so browsing along the tab row
		// switches pages.
		if (hasFocus == true) {
			onClick(v);
		}

	}

	private void initNetworkState() {

		// The wifi icon is set once here from the current connection state.
		networkMonitor = new NetworkMonitor(this);

		if (networkMonitor.isConnected()) {
			wifiIcon.setImageResource(R.drawable.home_title_wifi_on);
		} else {
			wifiIcon.setImageResource(R.drawable.home_title_wifi_off);
		}
		networkListener = new HomeNetworkListener(this);
		sdSizePrefs = getSharedPreferences("sdsize", Context.MODE_PRIVATE);

	}
	
	

	// Asks the store API for base data only when none is loaded; HomeBaseInfoCallback handles the
	// reply.
	final void requestBaseInfo() {
		if (baseInfo == null) {
			AppStoreApi.getInstance(this).getBaseInfo(this, new HomeBaseInfoCallback(this));
		}
	}

	private void checkForUpdate() {
		if (checkUpdate) {
			// Sets the update agent to check on any network type, with no popup of its own,
			// reporting to HomeUpdateListener. Clearing the flag afterwards makes later calls do
			// nothing.
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new HomeUpdateListener(this));
			UmengUpdateAgent.update(this);
			checkUpdate = false;
		}
	}
	


	private void registerInputDeviceReceiver() {
		inputDeviceReceiver = new InputDeviceReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		// Covers headset plugging, USB attach and detach, and Bluetooth link connect and
		// disconnect.
		intentFilter.addAction("android.intent.action.HEADSET_PLUG");
		intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		registerReceiver(inputDeviceReceiver, intentFilter);
	}
	
	private void registerStorageReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry a file URI as data, and a filter with no data scheme does not
		// match intents that carry data, so without this line none of these actions would arrive.
		intentFilter.addDataScheme("file");

		storageReceiver = new StorageReceiver();
		registerReceiver(storageReceiver, intentFilter);
	}

	private void registerVirtualHandsetReceiver() {
		virtualHandsetReceiver = new VirtualHandsetReceiver(this);
		IntentFilter skyIntentFilter = new IntentFilter();
		skyIntentFilter.addAction("com.dorvarex.nes.virtual.handset");
		registerReceiver(virtualHandsetReceiver, skyIntentFilter);
	}
	
	
	// Sets the background drawable to the on or off handle image; onResume calls this with the
	// live scan result.
	public void updateHandleIcon(boolean enb) {

		if (enb) {
			Logger.debug("handle", "setBackgroundResource(home_title_handle_on)");
			handleIcon.setBackgroundResource(R.drawable.home_title_handle_on);
		} else {
			Logger.debug("handle", "setBackgroundResource(home_title_handle_off)");
			handleIcon.setBackgroundResource(R.drawable.home_title_handle_off);
		}
	}

	public void updatePhoneIcon(boolean enb) {
		((DefaultApplicationContext) this.getApplication()).setPhoneConnected(enb);
		if (enb) {
			phoneIcon.setBackgroundResource(R.drawable.home_title_phone_on);
		} else {
			phoneIcon.setBackgroundResource(R.drawable.home_title_phone_off);
		}
	}
	
	
	// Checks every input device id and returns true if any device passes isGamepadDevice; it keeps
	// scanning after a match.
	public boolean hasGamepadConnected()
	{
		boolean isGrcError = false;
		int[] deviceIds = InputDevice.getDeviceIds();
		for (int i = 0; i < deviceIds.length; ++i) {
			if (isGamepadDevice(InputDevice.getDevice(deviceIds[i]))) {
				isGrcError = true;
			}
		}
		return isGrcError;
	}
	
	private boolean isGamepadDevice(InputDevice device)
	{
		boolean isGamepad = false;
		// Two specific device names are rejected: one only when it reports keyboard type 2
		// (alphabetic), the other always.
		String name = device.getName().trim();
		if ((name.equals("Flydigi Motionelf X9"))
				&& (device.getKeyboardType() == 2))
		{
			return isGamepad;
		}
		else if ("FlydigiKeyboard".equals(name))
		{
			return isGamepad;
		}
		else
		{
			int sources = device.getSources();

			// Starts as true and ANDs in InputDevice.isExternal, which is called by reflection
			// because it is not public API; if that call fails, the value stays true.
			isGamepad = true;
			Class[] paramTypes = new Class[0];
			try
			{
				isGamepad &= (Boolean) InputDevice.class.getMethod("isExternal", paramTypes).invoke(device);
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// A joystick, gamepad or keyboard source keeps the current value; a device with none
			// of these sources is rejected.
			if((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
			{
				isGamepad &= true;
			}
			else if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
			{
				isGamepad &= true;
			}
			else if ((sources & InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD)
			{
				isGamepad &= true;
			}
			else
			{
				isGamepad = false;
			}
		}

		return isGamepad;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		boolean isGrcError = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			// A back press within 500 ms of the dialog being shown is consumed without opening it
			// again.
			if (System.currentTimeMillis() - lastBackPressTime < 500L) {
				isGrcError = true;
				return isGrcError;
			}
			// 切换到自己的Dialog
			exitDialogView = popupHelper.showPopup(R.layout.alert_dialog_exit, R.id.parent);

			TextView tips_1 = (TextView) exitDialogView.findViewById(R.id.exit_tips_1);

			TextView tips_2 = (TextView) exitDialogView.findViewById(R.id.exit_tips_2);

			if (AppMetaData.isTargetChannel(this)) {
				exitDialogView.findViewById(R.id.logo_channel).setVisibility(View.GONE);

				 ((TextView) exitDialogView.findViewById(R.id.alert_message)).setText(R.string.exit_procedure_geek);
			}

			ImageView img_tips = (ImageView) exitDialogView.findViewById(R.id.exit_tips_img);

			if (!AppMetaData.isTargetChannel(this)) {
				// Outside the target channel, one of two tip texts and images is picked at random
				// each time.
				if (randomBinary() == 0) {
					tips_1.setText(R.string.xiaoji_mobile_tip);
					tips_2.setText(R.string.scan_code_download);
					img_tips.setImageResource(R.drawable.APKTOOL_DUMMY_278);
				} else {
					tips_1.setText(R.string.xiaoji_public_number);
					tips_2.setText(R.string.scan_code_follow);
					img_tips.setImageResource(R.drawable.weixin_xj);
				}
			} else {
				tips_1.setText(R.string.xiaoji_mobile_tip_geek);
				tips_2.setText(R.string.scan_code_download);
				img_tips.setImageResource(R.drawable.APKTOOL_DUMMY_279);

			}

			int title = AppMetaData.isTargetChannel(this) ? R.string.exit_emulator_geek
					: R.string.exit_emulator;

			popupHelper.setOkButton(exitDialogView, title, new HomeExitClickListener(this));
			
			popupHelper.setCancelButton(exitDialogView, R.string.continue_game, new HomeCloseClickListener(this));
			// Timestamp for the 500 ms repeat guard above.
			lastBackPressTime = System.currentTimeMillis();
			isGrcError = true;
		}
		else if(KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, this))
		{
			isGrcError = true;
		}
		else if (fightGameFragment.pageType == 0
				&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& viewPager.getCurrentItem() == 3)
		{
			fightGameFragment.initViews();
			isGrcError = super.dispatchKeyEvent(event);
		}
		else
		{
			isGrcError = super.dispatchKeyEvent(event);
		}

		return isGrcError;
	}
	
	private long lastBackPressTime = 0L;
	private Handler handler = new HomeFragmentHandler(this);
	private View exitDialogView = null;
	
	// Returns 0 or 1 with equal chance.
	private int randomBinary() {
		return new Random().nextInt(2);
	}
	
	// Handles media broadcasts while the activity is resumed. An eject resets the data directory
	// if that directory sat on the ejected volume, and a mount offers to import game backups found
	// on the new volume.
	class StorageReceiver extends BroadcastReceiver
	{
		boolean mounted = false;
		final HomeActivity activity = HomeActivity.this;

		@Override
		public void onReceive(final Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_EJECT))
			{
				// 判断为存储分区
				String data = intent.getData().toString().substring(7);

				// A plain substring test: the current storage path counts as affected whenever it
				// contains the ejected path.
				boolean mountedError = AppStorage.getStoragePath(HomeActivity.this).contains(data);

				if (mountedError)
				{
					// 重置存储位置
					StorageUtil.setupDataDirectory(HomeActivity.this);
				}
			}
			else if (action.equals(Intent.ACTION_MEDIA_MOUNTED))
			{
					// The backup database is looked for in two places on the mounted volume: the
					// app folder at the volume root, and the same folder under the app-specific
					// Android/data directory.
					File MYGAMESDB1 = new File(intent
							.getData().toString()
							.substring(7)
							+ File.separator
							+ "XiaoJi"
							+ StoragePaths.backupDirName
							+ File.separator
							+ "mygame_tv.db");
					
						final File MYGAMESDB2 = new File(intent
								.getData().toString()
								.substring(7)
								+ File.separator
								+ "Android/data/" + getPackageName() + "/files/"
								+ "XiaoJi"
								+ StoragePaths.backupDirName
								+ File.separator
								+ "mygame_tv.db");
						
				if (MYGAMESDB1.exists() || MYGAMESDB2.exists())
				{
					int count = 0;
					// Closes any open popup first, so the import prompt is the only one shown.
					if (popupHelper.isShowing()) {
						popupHelper.dismiss();
					}
					// The root location wins when both exist. count is the size of the list that
					// MyGameBackup.recoverGames returns for that folder.
					if (MYGAMESDB1.exists()) 
					{
						List<?> gameL = MyGameBackup
								.recoverGames(
										context,
										intent
												.getData().toString()
												.substring(7)
												+ File.separator + "XiaoJi");
						count = gameL.size();

					} else if (MYGAMESDB2.exists()) 
					{
						List<?> gameL = MyGameBackup
								.recoverGames(
										context,
										intent
												.getData().toString()
												.substring(7)
												+ File.separator
												+ "Android/data/"
												+ getPackageName()
												+ "/files/" + "XiaoJi");
						count = gameL.size();
					}

					// The prompt appears only when at least one game was found.
					if (count != 0) 
					{

						View parent = popupHelper.showPopupWithSize(R.layout.alert_dialog,
								R.id.parent,
								(int) getResources().getDimension(R.dimen.dp_500),
								(int) getResources().getDimension(R.dimen.dp_200));

						final Button button_ok = (Button) parent
								.findViewById(R.id.alert_btn_ok);
						final Button button_cancel = (Button) parent
								.findViewById(R.id.alert_btn_cancel);
						
						// The message shows the mount path and the number of games found.
						popupHelper.setMessage(parent, getString(R.string.find_new_device)
								+ intent.getData().toString().substring(7)
								+ getString(R.string.count_game) + count);
						// The import listener receives both buttons, both candidate database
						// files, the intent and the popup view.
						popupHelper.setOkButton(
							parent, 
							getString(R.string.import_game), 
							new ImportGameClickListener(this, button_ok, button_cancel, MYGAMESDB1, intent, parent, MYGAMESDB2)
						);

						popupHelper.setCancelButton(parent, R.string.cancle, new HomeDialogDismissListener(this));

					}
				}
			}
		}
	}
	
	/**
	 * 扫描数据库
	 * 
	 * @param path
	 */
	final int[] queryStorage(Context paramContext,String path) {
		// Delegates to a MyGameDao built on this activity, passing the given context and path;
		// what the array holds is defined by recoverCounts.
		int[] array = new MyGameDao(this).recoverCounts(paramContext,path);
		return array;
	}
}
