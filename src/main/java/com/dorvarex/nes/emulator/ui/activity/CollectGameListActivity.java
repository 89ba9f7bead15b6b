/*
 * Shows the user's favourite games in a paged ViewPager, fetching them from AppStoreApi with the
 * stored uid and ticket in pages of 54. onCreate sets the titles, builds the image options,
 * registers a receiver for download-complete broadcasts and adds a pre-draw listener to the pager.
 * onDestroy unregisters the receiver. When a download finishes, the receiver refreshes the page at
 * selectedIndex. Key events go to KeyEventHandler first, and Enter or D-pad centre reloads from
 * page 1 when the loading controller is in state 3.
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
import android.view.ViewTreeObserver;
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
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.emulator.util.StateViewController;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.appstore.api.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectGameListActivity extends FragmentActivity{
	    public ImageLoader imageLoader;
	    List<Game> games = new ArrayList();
	    List<List<Object>> gameData = new ArrayList();
	    /**
	     * Reset to 2 whenever reloadGames loads page 1 again.
	     */
	    int pageNum = 2;
	    ViewPager gamePager;
	    List<GamePageView> gameViews = new ArrayList();
	    ViewPageAdapter gameAdapter;
	    DisplayImageOptions imageOptions;
	    StateViewController loadingDialog;
	    AccountPrefs userSession;
	    PopupHelper dialogHelper;
	    DownloadManager appStoreSession;
	    TextView emptyView;
	    private BroadcastReceiver downloadReceiver;
	    private IntentFilter filter;
	    private TextView titleView;
	    private TextView myCollectView;
	    boolean refreshing;
	    boolean loaded;
	    boolean isLoading;
	    int pageTotal;
	    /**
	     * The receiver uses it to index gameViews, so it must stay below gameViews.size().
	     */
	    int selectedIndex;
	    int listOffset;
	    TextView pageIndexView;
	    int currentPage;
	    long lastTime = 0L;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.gamelistactivity);
	        userSession = new AccountPrefs(this);
	        appStoreSession = new DownloadManager(this);
	        imageLoader = ImageLoader.getInstance();
	        // The same default_game drawable covers the loading, empty-URI and failed cases.
	        // RGB_565 uses two bytes per pixel instead of four.
	        imageOptions = new DisplayImageOptions.Builder()
	                .showImageOnLoading(R.drawable.default_game)
	                .showImageForEmptyUri(R.drawable.default_game)
	                .showImageOnFail(R.drawable.default_game).cacheInMemory(true)
	                .cacheOnDisc(true).considerExifParams(false)
	                .bitmapConfig(Bitmap.Config.RGB_565)
	                .imageScaleType(ImageScaleType.EXACTLY).build();
	        dialogHelper = new PopupHelper(this);
	        pageIndexView = (TextView) findViewById(R.id.gamelistactivity_pageindex);
	        gamePager = (ViewPager) findViewById(R.id.gamelist_viewpager);
	        titleView = (TextView) findViewById(R.id.gamelist_title);
	        myCollectView = (TextView) findViewById(R.id.gamelist_head_title);
	        myCollectView.setText(getResources()
	                .getString(R.string.my_collect));
	        titleView.setText(getResources().getString(R.string.collect_title));

	        // The receiver is registered for the whole life of the activity and removed in
	        // onDestroy.
	        downloadReceiver = new BootReceiver();
	        filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
	        registerReceiver(downloadReceiver, filter);

	        ViewTreeObserver viewTreeObserver = gamePager.getViewTreeObserver();
	        viewTreeObserver
	                .addOnPreDrawListener(new CollectGamePreDrawListener(this));

	        loadingDialog = new StateViewController(this, null);
	    }

	    @Override
	    protected void onStop() {
	        // Drops the bitmaps that cacheInMemory kept, once the screen is no longer visible.
	        ImageLoader.getInstance().clearMemoryCache();
	        super.onStop();
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	        MobclickAgent.onResume(this);
	    }

	    View.OnClickListener clickListener = new CollectGameClickListener(this);
	    ViewPager.OnPageChangeListener pageChangeListener = new CollectGamePageChangeListener(this);

	    /**
	     * Clears the list first, so repeated calls always leave exactly four pages. Both arguments
	     * go straight to the GamePageView constructor.
	     */
	    final List<GamePageView> createGameViews(int listSize, int pageSize) {
	        gameViews.clear();
	        for (int i = 0; i < 4; i++) {
	            GamePageView gamePageView = new GamePageView(listSize, pageSize,
	                    new ArrayList(), CollectGameListActivity.this);
	            gamePageView.setItemViewFactory(new CollectGameItemViewFactory(this));
	            gameViews.add(gamePageView);
	        }
	        return gameViews;
	    }


	    @Override
	    public boolean onTrackballEvent(MotionEvent event) {
	        // Consumes virtual joystick trackball events so they do not reach the default
	        // handling.
	        if (EmuKeyUtils.isVirtualJoyStickEvent(event)) {
	            return true;
	        }
	        return super.onTrackballEvent(event);
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only in controller state 3 do these keys reload page 1 and consume the event;
	        // otherwise they fall through to the default handling.
	        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
	                && loadingDialog.getState() == 3) {
	            reloadGames(1);
	            return true;
	        } else {
	            return super.onKeyDown(keyCode, event);
	        }
	    }

	    @Override
	    protected void onDestroy() {
	        unregisterReceiver(downloadReceiver);
	        super.onDestroy();
	    }

	    @Override
	    public boolean dispatchKeyEvent(KeyEvent event) {
	        int keyCode = event.getKeyCode();
	        // The shared key handler runs before the framework's dispatch, and a key it handles
	        // never reaches onKeyDown.
	        if (KeyEventHandler.handleKeyEvent(keyCode, event, this)) {
	            return true;
	        } else {

	            return super.dispatchKeyEvent(event);
	        }
	    }

	    public class BootReceiver extends BroadcastReceiver {

	        public BootReceiver() {

	        }

	        @Override
	        public void onReceive(Context context, Intent intent) {
	            if (intent.getAction().equals(
	                    "android.intent.action.DOWNLOAD_COMPLETE")) {
	                // The size check stops the receiver from indexing gameViews before any pages
	                // have been built. Clearing the memory cache keeps the refreshed page from
	                // reusing stale in-memory bitmaps.
	                if (gameViews.size()>0 ) {
	                    ImageLoader.getInstance().clearMemoryCache();
	                    gameViews.get(selectedIndex).refresh();
	                }
	            }
	            
	        }

	    }

	    /**
	     * Passing 1 starts over: the game list is cleared and pageNum reset. The loading state is
	     * shown unless a load is already flagged, in which case the adapter is dropped instead.
	     * Every call requests 54 favourites for the given page.
	     */
	    final void reloadGames(int index) {
	        if (index == 1) {
	            games.clear();
	            pageNum = 2;
	            if (!isLoading) {
	                loadingDialog.showLoading();
	            } else {
	                gameAdapter = null;
	            }
	            
	        }
	        AppStoreApi.getInstance(this).getFavorites(userSession.getUid() + "", userSession.getTicket(),
	                "","1", new CollectGameFavoriteListCallback(this,index),
	                index, 54);
	    }

	}
