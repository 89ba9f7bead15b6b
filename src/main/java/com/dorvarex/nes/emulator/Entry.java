/*
 * A launch activity that first shows a splash ad and then runs SplashTask, at once if the ad fails
 * to open or after the ad closes. initialize prepares the work directory. On first install it also
 * stores start values, adds a launcher shortcut and imports game rows from a backup database.
 * After that it refreshes the game store, may register an account and copies PSP ini assets to
 * storage. dispatchKeyEvent steps through a guide ViewPager that GuidePagerAdapter fills. openHome
 * saves the version and hands baseInfo to HomeActivity. The initialized flag makes every BACK
 * press be swallowed once setup has started.
 */
package com.dorvarex.nes.emulator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.android.api.listener.AdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.framework.dangbeiad.SplashAdPlugin;
import com.dorvarex.framework.helpers.FileHelper;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.ui.activity.GameListActivity;
import com.dorvarex.nes.emulator.ui.activity.HomeActivity;
import com.dorvarex.nes.emulator.util.ConfigFileUtil;
import com.dorvarex.nes.emulator.util.StorageUtil;
import com.dorvarex.nes.sdk.account.AccountApi;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.appstore.AppStoreManager;
import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.FileUtils;
import com.dorvarex.nes.sdk.config.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Launch activity. It shows a splash ad, then the splash images and the guide (first start) or the
 * loading screen (later starts), sets the app up and opens the home screen.
 */
public class Entry extends Activity{
    public int loadCount = 0;
	ViewPager pager;
	TextView hintText;
	LinearLayout guideLayout;
	GuidePagerAdapter adapter;
	public int retryCount = 0;
	/**
	 * Set at the start of initialize; from then on dispatchKeyEvent consumes every BACK key-down.
	 */
	private boolean initialized = false;
	/**
	 * True while a splash ad is on screen, from a successful onAdOpened until onAdCloseed.
	 */
	boolean isAdOpening = false;
	private AnimationDrawable loadingAnimation;
	private ImageView loadingView;
	private AppSdkHelper sdkHelper;
	SharedPreferences versionPrefs;
	private SharedPreferences configPrefs, workPrefs;
	/**
	 * Flag in the "sdsize" preferences that initialize checks to decide whether the work directory
	 * must be set up.
	 */
	private static final String KEY_WORKPATH_SETTED = "workpathSetted";
	private static String romDir = "";
	private static String cachePath = null;
    private static String sdcardPath = null;
	/**
	 * Handed to openHome when a key press leaves the last guide page; it stays null unless
	 * assigned before that.
	 */
	protected BaseInfo baseInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both preference files are loaded before the ad starts, because initialize reads
		// workPrefs and openHome writes versionPrefs, and either can run from the ad callbacks.
		versionPrefs = getSharedPreferences("Version", MODE_PRIVATE);
		workPrefs = getSharedPreferences("sdsize", MODE_PRIVATE);
		SplashAdPlugin.show(this, new SplashAdListener());
	}
	
	/**
	 * Links the splash ad to the launch flow: SplashTask runs immediately when the ad fails to
	 * open, otherwise only after the ad is closed.
	 */
	class SplashAdListener extends AdListener {
		@Override
		public void onAdOpened(boolean isSuccess) {
			// A failed ad goes straight to the splash. A shown ad waits for onAdCloseed
			// instead.
			if(isSuccess) {
				isAdOpening = true;
			} else {
				new SplashTask(Entry.this).execute();
			}
		}
		
		@Override
		public void onAdCloseed() {
			isAdOpening = false;
			new SplashTask(Entry.this).execute();
		}
	}

	void startGameListActivity() {
		// Copies the raw game resource into the app's private data folder, e.g.
		// /data/data/<package>/game.zip. It then opens the game list sorted by "hot" for the fixed
		// list type and emulator id and waits for a result.
		String dataPath = Environment.getDataDirectory()+ "/data/"+ getPackageName()+"/game.zip";
		FileHelper.copyResource(this, R.raw.game, dataPath);
		
		Intent intent = new Intent(this, GameListActivity.class);
		intent.putExtra("orderby", "hot");
		intent.putExtra("gamelisttype", "SFC/FC");
		intent.putExtra("emulatorid", "125");
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from the started activity ends this activity and then the whole process, so
		// nothing returns to the launch screen.
		finish();
		System.exit(0);
	}
	
	void initialize(boolean isTeaching) {
		// Setting the flag first makes dispatchKeyEvent swallow BACK for the rest of this
		// activity's life.
		initialized = true;
		MobclickAgent.openActivityDurationTrack(false);
		configPrefs = getSharedPreferences("Config_DataUpdate", MODE_PRIVATE);
		
		sdkHelper = new AppSdkHelper(this);
		
        // The data directory is set up again when it was never set up or when the saved work path
        // no longer exists on disk, e.g. after that folder was deleted.
        boolean workpathSetted = workPrefs.getBoolean(KEY_WORKPATH_SETTED, false);
        if(!workpathSetted) {
        	StorageUtil.setupDataDirectory(this);
        } else {
        	String wspath = AppStorage.getWorkPath(this);
        	File file = new File(wspath);
        	if(file == null || !file.exists()) {
        		StorageUtil.setupDataDirectory(this);
        	}
        }
        
        FileUtils.init(AppStorage.getDataPath(this));
        
        // The flag is cleared and committed synchronously before the shortcut and the import run,
        // so later launches skip this whole block whatever happens inside it.
        boolean isFirstInstall = configPrefs.getBoolean("isFirstInstall", true);
		if(isFirstInstall) {
			SharedPreferences.Editor tempEditor = configPrefs.edit();
			// Stores a time 3,610,000 ms, one hour and ten seconds, before now.
			tempEditor.putLong("TIME_TEXT", (System.currentTimeMillis() - 3610000));
			tempEditor.putBoolean("isFirstInstall", false);
			tempEditor.putBoolean("isFirstInstall108", false);
			tempEditor.commit();
			createShortcut();
		
			/** 检测备份数据文件 */
			File dbdir = new File("data/data/com.dorvarex.nes.tvbox/databases/gameinfo.db");
			if (!dbdir.exists()) {
				dbdir.mkdir();
			}/** 检测游戏库数据库文件 */
			
			// The backup database is opened, or created when absent, on external storage. If it
			// has no mygame table the query throws, and the catch below skips the import so
			// startup goes on.
			try {
				if (dbdir.exists()) {
					SQLiteDatabase mygameDB = SQLiteDatabase
							.openOrCreateDatabase(
									Environment.getExternalStorageDirectory()
											.getAbsolutePath()
											+ File.separator
											+ "XiaoJi"
											+ File.separator
											+ "dbback"
											+ File.separator
											+ "gameinfo_tv.db",
									null);
					List<MyGame> mygameList = new ArrayList<MyGame>();
					// Every row is mapped with MyGameDao.fromCursor. The nested finally blocks
					// close the cursor and then the database even when mapping throws.
					try {
						Cursor cas = mygameDB.query("mygame", null, null, null,
								null, null, null);
						try {
							while (cas.moveToNext()) {
								mygameList.add(MyGameDao.fromCursor(cas));
							}
						} finally {
							cas.close();
						}
					} finally {
						mygameDB.close();
					}
					MyGameDao mmdao = new MyGameDao(this);
					// The collected rows are handed to the local DAO only after the backup
					// database has been closed.
					mmdao.insertAllMissing(mygameList);

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
		
		AppStoreManager.getInstance(this).getGameStore().refresh();
		
		// The ROM folder sits two levels below the work path, under Roms, joined with the platform
		// separator.
		romDir = AppStorage.getWorkPath(this) + File.separator + "Roms" + File.separator + "MAME4all";
		showVersion();
		
		// Runs on every initialize, not only on first install; requestAd itself acts only while no
		// account is logged in.
		requestAd();
		
		// Guide info is fetched only when asked for, and GuideInfoCallback receives the result.
		if(isTeaching) {
			AppStoreApi.getInstance(this).getBaseInfo(this, new GuideInfoCallback(Entry.this));
		}
		
    	File sdcardDir = Environment.getExternalStorageDirectory();  
    	String sdcardPath = null;  
    	// PSP ini files go to external storage when it can be read, otherwise under the work path.
    	if (sdcardDir.canRead()){  
    		sdcardPath = sdcardDir.getAbsolutePath();  
    	} else {  
    		sdcardPath = AppStorage.getWorkPath(this);
    	}  
    	
    	String[] files = {"ppsspp9000001.ini","ppsspp9000008.ini","ppsspp9100066.ini",
    			"ppsspp9100220.ini","ppsspp9100458.ini","ppsspp9100483.ini",};
    	
    	// Each listed asset is copied in its own call, so one failure does not stop the rest.
    	for(int i=0;i<files.length;i++){
    		copyPspIni(sdcardPath,files[i]);	
    	}

	}
	
	/**
	 * Copies the asset of the given name to <sdPath>/PSP/SYSTEM/<name>, creating parent folders as
	 * needed. It writes only when the target is absent, so a file already there is never
	 * overwritten.
	 */
	private void copyPspIni(String sdPath,String name){	
		try{
		   File file = new File(sdPath+"/PSP/SYSTEM/"+name);
		   if(!file.exists()){

			   if(!file.getParentFile().exists()){
				   file.getParentFile().mkdirs();
			   }
			   AssetManager am = getAssets();
			   InputStream is = null;
			   FileOutputStream fos = null;
			try {
				is = am.open(name);
				fos = new FileOutputStream(file);  
			    byte[] buffer = new byte[1024];    
			    int len;    
			    // Copies in 1024-byte chunks until read returns -1 at end of stream.
			    while((len = is.read(buffer)) != -1){    
			        fos.write(buffer, 0, len);    
			    }    
			    fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Each stream is closed in its own try, so a failure closing the input still lets
				// the output be closed.
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			   
			  
		   }
		} catch(Exception e){
			// The outer catch takes any exception the inner handlers miss, so the caller's loop
			// over the ini files continues.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	private String randomNumber(int min, int max) {
		// nextInt(max - min) + min yields min up to max - 1. With 10000000 and 99999999 the result
		// is an 8-digit string from 10000000 to 99999998. max must exceed min or nextInt throws.
		return String.valueOf(new Random().nextInt(max - min) + min);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void requestAd() {
		AccountPrefs accountPrefs = new AccountPrefs(this);
		// Only for a signed-out user: the config file value is read and written back. Registration
		// with a random 8-digit number starts only when that write returns false, and
		// RegisterCallback gets the outcome.
		if (!accountPrefs.isLoggedIn()) {
			String mac = ConfigFileUtil.readConfigFile();

			boolean isCancel = ConfigFileUtil.writeConfigFile(mac);
			
			if(!isCancel) {
				AccountApi.getInstance(this).register("",
						randomNumber(10000000, 99999999), "", "", "",
						new RegisterCallback(this));
			}

		}
	}

	/**
	 * Shows the version name without the code; the current content view must contain the version
	 * text view.
	 */
	private void showVersion() {
		((TextView) findViewById(R.id.version)).setText(getVersion(0));
	}
	
	/**
	 * Asks the launcher, through the INSTALL_SHORTCUT broadcast, to add a home-screen icon that
	 * starts this activity by its class name.
	 */
	private void createShortcut() {
      
        // add shortcut
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        
        // shortcut name
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        
        // do not allow duplicate
        shortcut.putExtra("duplicate", false);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(this, "com.dorvarex.nes.emulator.Entry"); 
        // set shortcut to start Activity
        
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); 
        
        // shortcut icon
        Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        sendBroadcast(shortcut);
      }
	
	final void startDelayed() {
		Handler handler = new Handler(getMainLooper());
		// InfoFetchRunnable runs on the main thread two seconds after this call.
		handler.postDelayed(new InfoFetchRunnable(this), 2000);
	}
	
	
	void openHome(BaseInfo bi) {
		// Saves the version name with the code appended, e.g. name 2.1 and code 15 give 2.115. The
		// BaseInfo, which may be null, goes to HomeActivity under "baseinfo", and finish keeps the
		// launch screen off the back stack.
		versionPrefs.edit().putString("Version", getVersion(1)).commit();
		Intent intent = new Intent(this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle extras = new Bundle();
		extras.putSerializable("baseinfo", bi);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}
	
	@Override
	protected void onStop() {
		System.gc();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The animation exists only if showLoading ran.
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The branches are checked in order, and all but the last consume the event. Only
		// key-downs are handled, so key-ups fall through to the default dispatch. Before
		// initialize, BACK reaches the default handler, because every later branch excludes it or
		// needs another key.
		if (initialized
				&& KeyEvent.KEYCODE_BACK == event.getKeyCode()
				&& KeyEvent.ACTION_DOWN == event.getAction()) {
			return true;
		} else if (pager != null
				&& adapter != null
				&& KeyEvent.KEYCODE_BACK != event.getKeyCode()
				&& KeyEvent.KEYCODE_DPAD_LEFT != event.getKeyCode()
				&& KeyEvent.ACTION_DOWN == event.getAction()
				&& pager.getCurrentItem() == adapter.getCount() - 1) {
			// Any key-down but BACK or LEFT on the last page leaves the guide, e.g. OK on page 3
			// of 3.
			openHome(baseInfo);
		} else if (pager != null && adapter != null
				&& KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()
				&& KeyEvent.ACTION_DOWN == event.getAction()
				&& pager.getCurrentItem() >= 1) {
			// LEFT steps back one page, except on the first page.
			pager.setCurrentItem(pager.getCurrentItem() - 1);
		} else if (pager != null && adapter != null
				&& KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()
				&& KeyEvent.ACTION_DOWN == event.getAction()
				&& pager.getCurrentItem() < pager.getChildCount() - 1) {
			// RIGHT advances only while the current index is below the pager's child count minus
			// one. That count is the number of page views currently added to the pager, not the
			// adapter's page count.
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else if (pager != null && adapter != null
				&& KeyEvent.KEYCODE_BACK != event.getKeyCode()
				&& KeyEvent.KEYCODE_DPAD_LEFT != event.getKeyCode()
				&& KeyEvent.ACTION_DOWN == event.getAction()) {
			// Any other key-down except BACK and LEFT also moves forward one page, including RIGHT
			// when the check above failed; e.g. OK on page 1 of 3 shows page 2.
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
	
	final void showLoading() {
		// The frame animation is kept in a field so onDestroy can stop it; the content view must
		// contain the loading image view.
		loadingView = (ImageView) findViewById(R.id.loading);
		loadingAnimation = (AnimationDrawable) getResources().getDrawable(
				R.anim.loadering);
		loadingView.setBackgroundDrawable(loadingAnimation);
		loadingAnimation.start();
	}
	
	/**
	 * Returns the version name, with the version code appended only when isWithCode is 1. If the
	 * package lookup fails, the error is logged and an empty string is returned.
	 */
	String getVersion(int isWithCode) {
		PackageManager manager = getPackageManager();
		String name = "";
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			name = info.versionName;
			if (isWithCode == 1)
				name += info.versionCode;
		} catch (Exception e) {
			Logger.d("getVersion", "获取版本失败", e);
		}
		return name;
	}
	
	/**
	 * Serves the guide pages either from drawable ids or from image URLs; useResources also picks
	 * which list getCount measures. As the page-change listener it updates the hint text.
	 */
	class GuidePagerAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {
		private ArrayList<String> urls = new ArrayList<String>();
		private ArrayList<Integer> resIds = new ArrayList<Integer>();
		private DisplayImageOptions imageOptions;
		private boolean useResources = true;
		final Entry entry = Entry.this;

		/**
		 * With this constructor urls stays an empty list, so pages exist only in resource mode.
		 */
		public GuidePagerAdapter(boolean useResources, ArrayList<Integer> resIds) {
			this.useResources = useResources;
			this.resIds = resIds;
		}

		public GuidePagerAdapter(boolean useResources,
				ArrayList<Integer> resIds, ArrayList<String> urls) {
			this(useResources, resIds);
			this.urls = urls;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pos) {
			View item = LayoutInflater.from(Entry.this).inflate(
					R.layout.guide_item, null);
			LinearLayout logoLayout = (LinearLayout) item.findViewById(R.id.guide_logo);
			ImageView image = (ImageView) item.findViewById(R.id.guide_image);
			image.setFocusable(true);
			String uri = null;
			if (useResources) {
				uri = "drawable://" + resIds.get(pos);
				logoLayout.setVisibility(View.INVISIBLE);
				imageOptions = new DisplayImageOptions.Builder()
						.cacheOnDisc(false).considerExifParams(false)
						.imageScaleType(ImageScaleType.NONE).build();
			} else {
				logoLayout.setVisibility(View.VISIBLE);
				uri = urls.get(pos);
				imageOptions = new DisplayImageOptions.Builder()
						.cacheOnDisc(true).considerExifParams(false)
						.imageScaleType(ImageScaleType.NONE).build();

			}
			ImageLoader.getInstance().displayImage(uri, image, imageOptions,
					new GuideImageLoadListener(this));
			// only the last page reacts to clicks
			if (pos == getCount() - 1) {
					image.setClickable(true);
					image.setOnClickListener(new RetryClickListener(this));
			}

			// The page must be added to the container here. The same view is returned as the key
			// that isViewFromObject compares by identity.
			container.addView(item);
			return item;
		}

		@Override
		public int getCount() {
			return useResources ? resIds.size() : urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Hint counters are 1-based: with 3 pages, index 1 shows the next-page text with
			// (2/3), and index 2 shows the lobby text with (3/3).
			if (position + 1 == getCount()) {
				hintText.setText(getString(R.string.anykey_enter_gamelobby)
						+ "(" + (position + 1) + "/" + getCount() + ")");
			} else {
				hintText.setText(getString(R.string.anykey_enter_nextpage)
						+ "(" + (position + 1) + "/" + getCount() + ")");
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	/**
	 * pager, hintText and guideLayout must be set before this is called.
	 */
	void showGuide(boolean useResources, ArrayList<String> urls) {
		hintText.setVisibility(View.VISIBLE);
		// For URL pages the static guide layout is hidden and the pager is shown; in resource mode
		// their visibility is left unchanged.
		if (!useResources) {
			guideLayout.setVisibility(View.INVISIBLE);
			pager.setVisibility(View.VISIBLE);
		}
		ArrayList<Integer> resIds = new ArrayList<Integer>();
		// The first image depends on whether the device model contains "magicbox", ignoring case;
		// the list always holds three ids.
		if(Build.MODEL.toLowerCase().contains("magicbox")){
			resIds.add(R.drawable.guide_img_1_magic);
		}else{
			resIds.add(R.drawable.guide_img_1);
		}
		resIds.add(R.drawable.guide_img_2);
		resIds.add(R.drawable.guide_img_3);
		adapter = new GuidePagerAdapter(useResources, resIds, urls);
		// An offscreen limit of 2 keeps up to two pages on each side of the current one alive, so
		// all three resource pages stay loaded.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(adapter);
		// The adapter also implements the page-change listener, so it refreshes the hint on each
		// page change.
		pager.setOnPageChangeListener(adapter);
		int count = useResources ? resIds.size() : urls.size();
		// The first page's hint is set here. A single page gets the lobby text with no counter;
		// three pages start at (1/3).
		if (1 == count) {
			hintText.setText(R.string.anykey_enter_gamelobby);
		} else {
			hintText.setText(getString(R.string.anykey_enter_nextpage) + "("
					+ (1) + "/" + count + ")");
		}
	}
	
}
