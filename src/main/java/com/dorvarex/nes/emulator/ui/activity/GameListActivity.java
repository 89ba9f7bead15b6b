/*
 * Shows a paged grid of games fetched through AppStoreApi, filtered by category, an emulator id
 * list, keyword, pinyin, order, and special id. All of these are read from the launching intent,
 * and onCreate fills in defaults for any that are missing. loadGames sends the current filter
 * fields to queryGames with a GameListDataCallback. The MENU key opens a filter popup: clicking an
 * option rewrites a filter field, paints the chosen label white and its siblings grey, and reloads
 * from the start only when the value really changed. Both onResume and a download-complete
 * broadcast refresh the page view at currentPage.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.framework.helpers.SystemHelper;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Category;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter;
import com.dorvarex.nes.emulator.ui.view.GamePageView;
import com.dorvarex.nes.emulator.util.HomeCategories;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.emulator.util.StateViewController;
import com.dorvarex.nes.emulator.util.TextUtil;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.appstore.api.DownloadManager;
import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Games loaded so far; loadGames(1) clears it before a fresh query.
     */
    List<Game> games = new ArrayList<Game>();
    private GridView categoryGrid;
    String categoryId;
    private String keyword;
    /**
     * Comma-separated list that stands for "all emulators". onCreate overwrites it with the intent
     * extra and puts this same string back when the extra is missing. onClick and showFilterPopup
     * compare against it to decide whether the emulator (all) option is the selected one.
     */
    private String emulatorId = "121,122,123,125,126,133";
    private String ucPinyin;
    private String orderBy;
    private String specialId;
    private String gameListType;

    private LinearLayout recommendLayout;
    private LinearLayout categoryLayout;
    private LinearLayout emulatorLayout;
    private LinearLayout hotLayout;
    private LinearLayout newLayout;
    private LinearLayout sfcLayout;
    private LinearLayout mdLayout;
    private LinearLayout arcadeLayout;
    private LinearLayout dcLayout;
    private LinearLayout pspLayout;
    private LinearLayout n64Layout;

    private TextView titleView;
    public ImageLoader imageLoader;
    TextView pageIndexView;
    CategoryAdapter categoryAdapter;
    int displayWidth;
    int displayHeight;
    int pageCount;
    int currentPage;
    /**
     * loadGames(1) resets this to 2 each time it starts a fresh query.
     */
    int nextPage = 2;
    DisplayImageOptions imageOptions;
    List<GamePageView> pageViews = new ArrayList<GamePageView>();
    ViewPager viewPager;
    ViewPageAdapter pageAdapter;
    List<List<Object>> rowItems = new ArrayList<List<Object>>();
    boolean hasMore = true;
    boolean isLoading;
    long lastBackPress = 0;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so it must not be
     * replaced in between.
     */
    private BootReceiver bootReceiver;

    DownloadManager appStoreApi;
    /**
     * Holds the loading state; source_onKeyDown reloads on the confirm key only when getState() is
     * 3.
     */
    StateViewController gameLoader;
    AppSdkHelper sdkHelper;
    /**
     * Stays null until the first MENU press, which is why dismiss calls elsewhere check for null.
     * onClick can skip that check because it is only set as a listener on views inside this popup.
     */
    PopupHelper filterPopup;

    View.OnClickListener itemClickListener = new GameListItemClickListener(this);

    ViewPager.OnPageChangeListener pageChangeListener = new GameListPageChangeListener(this);

    AdapterView.OnItemClickListener categoryItemClickListener = new GameClassifyItemClickListener(this);

    /**
     * MENU opens the filter popup in source_onKeyDown, which consumes it, so the options menu never
     * opens. All other keys go through source_onKeyDown too.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return source_onKeyDown(keyCode, event);
        }
        return source_onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the activity here; the quit dialog is shown
        // instead.
        SystemHelper.showQuitDialog(this);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Trackball events that EmuKeyUtils classifies as virtual joystick input are consumed and
        // never reach the default handling.
        if (EmuKeyUtils.isVirtualJoyStickEvent(event)) {
            return true;
        }
        return super.onTrackballEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageViews stays empty until createPageViews runs, and get(currentPage) would throw on an
        // empty list.
        if (pageViews.size() > 0) {
            pageViews.get(currentPage).refresh();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registerReceiver call in onCreate.
        unregisterReceiver(bootReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Drops the shared loader's in-memory bitmaps on every stop. Because imageOptions sets
        // cacheOnDisc, images can later be reloaded from disc.
        ImageLoader.getInstance().clearMemoryCache();
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamelistactivity);
        Intent intent = getIntent();
        // getStringExtra returns null for any missing extra, and that null also replaces
        // emulatorId's field initializer; the defaults below repair this.
        categoryId = intent.getStringExtra("categoryid");
        emulatorId = intent.getStringExtra("emulatorid");
        keyword = intent.getStringExtra("keyword");
        ucPinyin = intent.getStringExtra("ucpinyin");
        orderBy = intent.getStringExtra("orderby");
        specialId = intent.getStringExtra("specialid");
        gameListType = intent.getStringExtra("gamelisttype");
        sdkHelper = new AppSdkHelper(this);
        // Restores the all-emulators list. The other fields become empty strings, and orderBy
        // becomes "hot", so the equals calls and the query never see null.
        emulatorId = emulatorId == null ? "121,122,123,125,126,133" : emulatorId;
        Logger.debug("YUAN", "emulatorid == " + emulatorId);
        categoryId = categoryId == null ? "" : categoryId;
        keyword = keyword == null ? "" : keyword;
        ucPinyin = ucPinyin == null ? "" : ucPinyin;
        orderBy = orderBy == null ? "hot" : orderBy;
        specialId = specialId == null ? "" : specialId;
        gameListType = gameListType == null ? "" : gameListType;
        imageLoader = ImageLoader.getInstance();
        appStoreApi = new DownloadManager(this);
        // The default_game drawable is shown while loading, for an empty URI, and on failure.
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_game).showImageForEmptyUri(R.drawable.default_game)
                .showImageOnFail(R.drawable.default_game).cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        pageIndexView = (TextView) findViewById(R.id.gamelistactivity_pageindex);
        viewPager = (ViewPager) findViewById(R.id.gamelist_viewpager);

        viewPager.getViewTreeObserver().addOnPreDrawListener(new GameListPreDrawListener(this));

        titleView = (TextView) findViewById(R.id.gamelist_title);
        // When the extra is missing, gameListType is the empty string, so the title is blank.
        titleView.setText(gameListType);
        gameLoader = new StateViewController(this, null);
        bootReceiver = new BootReceiver();
        // Only this action is delivered to bootReceiver, and BootReceiver checks for it again.
        IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(bootReceiver, filter);
    }

    /**
     * Appends four empty pages of pageWidth by pageHeight, each with its own
     * GameListItemViewFactory, and returns the shared pageViews list itself. A second call would
     * append four more pages rather than replace them.
     */
    final List<GamePageView> createPageViews(int pageWidth, int pageHeight) {
        for (int i = 0; i < 4; i++) {
            GamePageView pageView = new GamePageView(pageWidth, pageHeight, new ArrayList<>(), this);
            pageView.setItemViewFactory(new GameListItemViewFactory(this));
            pageViews.add(pageView);
        }
        return pageViews;
    }

    /**
     * type is passed to both the callback and the query. Type 1 starts over by showing the loading
     * view, clearing games, hiding the pager, and resetting nextPage. Any other type leaves the
     * list and nextPage as they are.
     */
    final void loadGames(int type) {
        // Closes the popup so a reload started from a popup option or a key press never leaves it
        // open.
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        if (type == 1) {
            gameLoader.showLoading();
            games.clear();
            viewPager.setVisibility(View.INVISIBLE);
            nextPage = 2;
        }
        AppStoreApi.getInstance(this).queryGames(categoryId, emulatorId, keyword, ucPinyin, orderBy, specialId, new GameListDataCallback(this, type),
                type, 54);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A one-item menu is created, but MENU key presses are consumed in source_onKeyDown before
        // they can open it.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 选择 filter
     */
    private void showFilterPopup() {
        if (filterPopup == null) {
            filterPopup = new PopupHelper(this);
        }
        // The popup is three fifths of the display in each direction, and the division happens
        // first. For example, a width of 1920 gives 1920/5 = 384, then ×3 = 1152; a width of 1918
        // gives 383×3 = 1149.
        View view = filterPopup.showPopupWithSize(R.layout.game_filter, R.id.gamelist_parent, displayWidth / 5 * 3, displayHeight / 5 * 3);

        // These fields are looked up again from the returned view on every show. onClick and
        // CategoryAdapter read them, so they hold the most recently shown popup's views.
        categoryGrid = (GridView) view.findViewById(R.id.game_filter_categorylist);
        categoryLayout = (LinearLayout) view.findViewById(R.id.game_filter_category);
        emulatorLayout = (LinearLayout) view.findViewById(R.id.game_filter_emulator);
        hotLayout = (LinearLayout) view.findViewById(R.id.game_filter_hot);
        newLayout = (LinearLayout) view.findViewById(R.id.game_filter_new);
        recommendLayout = (LinearLayout) view.findViewById(R.id.game_filter_recommend);
        sfcLayout = (LinearLayout) view.findViewById(R.id.game_filter_sfc);
        mdLayout = (LinearLayout) view.findViewById(R.id.game_filter_md);
        arcadeLayout = (LinearLayout) view.findViewById(R.id.game_filter_arcadegame);
        pspLayout = (LinearLayout) view.findViewById(R.id.game_filter_psp);
        n64Layout = (LinearLayout) view.findViewById(R.id.game_filter_n64);
        dcLayout = (LinearLayout) view.findViewById(R.id.game_filter_dc);

        // The category grid starts unfocusable and PSP takes the initial focus. The grid becomes
        // focusable only after one of the four layouts given a focus listener below gains focus.
        categoryGrid.setFocusable(false);
        pspLayout.setFocusable(true);
        pspLayout.setFocusableInTouchMode(true);
        pspLayout.requestFocus();
        pspLayout.requestFocusFromTouch();

        pspLayout.setOnFocusChangeListener(this);
        sfcLayout.setOnFocusChangeListener(this);
        mdLayout.setOnFocusChangeListener(this);
        arcadeLayout.setOnFocusChangeListener(this);

        categoryLayout.setOnClickListener(this);
        emulatorLayout.setOnClickListener(this);
        hotLayout.setOnClickListener(this);
        newLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        sfcLayout.setOnClickListener(this);
        mdLayout.setOnClickListener(this);
        arcadeLayout.setOnClickListener(this);
        pspLayout.setOnClickListener(this);
        n64Layout.setOnClickListener(this);
        dcLayout.setOnClickListener(this);

        KeyEventHandler.bindListeners(categoryLayout, true);
        KeyEventHandler.bindListeners(emulatorLayout, true);
        KeyEventHandler.bindListeners(hotLayout, true);
        KeyEventHandler.bindListeners(newLayout, true);
        KeyEventHandler.bindListeners(recommendLayout, true);
        KeyEventHandler.bindListeners(sfcLayout, true);
        KeyEventHandler.bindListeners(mdLayout, true);
        KeyEventHandler.bindListeners(arcadeLayout, true);
        KeyEventHandler.bindListeners(pspLayout, true);
        KeyEventHandler.bindListeners(n64Layout, true);
        KeyEventHandler.bindListeners(dcLayout, true);

        // Highlights the current category, emulator, and order. An empty or all-emulators list
        // lights the emulator option. Each other exact list lights one platform option, compared
        // ignoring case. Any unrecognised list, such as "121", lights none.
        if (TextUtil.isEmpty(categoryId)) {
            ((TextView) categoryLayout.getChildAt(0)).setTextColor(Color.WHITE);
        }
        if (TextUtil.isEmpty(emulatorId) || emulatorId.equals("121,122,123,125,126,133")) {
            ((TextView) emulatorLayout.getChildAt(0)).setTextColor(Color.WHITE);
        } else if (emulatorId.equalsIgnoreCase("121,125")) {
            ((TextView) sfcLayout.getChildAt(0)).setTextColor(Color.WHITE);
        } else if(emulatorId.equalsIgnoreCase("122")){
            ((TextView) mdLayout.getChildAt(0)).setTextColor(Color.WHITE);
        }else if(emulatorId.equalsIgnoreCase("123,126")){
            ((TextView) arcadeLayout.getChildAt(0)).setTextColor(Color.WHITE);
        }else if(emulatorId.equalsIgnoreCase("119,129")){
            ((TextView) pspLayout.getChildAt(0)).setTextColor(Color.WHITE);
        }else if(emulatorId.equalsIgnoreCase("130")){
            ((TextView) n64Layout.getChildAt(0)).setTextColor(Color.WHITE);
        }else if(emulatorId.equalsIgnoreCase("133")){
            ((TextView) dcLayout.getChildAt(0)).setTextColor(Color.WHITE);
        }
        
        // Only "hot", "new", and "recommend" light a label; any other orderBy leaves all three as
        // the layout drew them.
        if (!TextUtil.isEmpty(orderBy)) {
            if (orderBy.equals("hot"))
                ((TextView) hotLayout.getChildAt(0)).setTextColor(Color.WHITE);
            else if (orderBy.equals("new"))
                ((TextView) newLayout.getChildAt(0)).setTextColor(Color.WHITE);
            else if (orderBy.equals("recommend"))
                ((TextView) recommendLayout.getChildAt(0)).setTextColor(Color.WHITE);
        }

        // The category list is rebuilt from HomeCategories on each show, and CategoryAdapter
        // paints the currently selected category.
        categoryAdapter = new CategoryAdapter(HomeCategories.getCategories(this));
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(categoryItemClickListener);
        KeyEventHandler.bindListeners(categoryGrid, true);
    }

    /**
     * Each case sets one filter field. needLoad becomes true only when the old value was non-empty
     * and differs from the option, so clicking the already-selected option just recolours the
     * labels and closes the popup. Example: with emulatorId "122", clicking SFC sets it to
     * "121,125", greys the other labels, and calls loadGames(1).
     */
    @Override
    public void onClick(View clicked) {
        filterPopup.dismiss();
        boolean needLoad = false;
        switch (clicked.getId()) {
        // Resets categoryId to empty, the value that showFilterPopup treats as the category option
        // being selected.
        case R.id.game_filter_category:
            if (!TextUtil.isEmpty(categoryId)) {
                categoryId = "";
                needLoad = true;
            }
            break;
        // Restores the all-emulators list, the same value onCreate uses when the intent has none.
        case R.id.game_filter_emulator:
            if (!TextUtil.isEmpty(emulatorId) && !emulatorId.equals("121,122,123,125,126,133")) {
                emulatorId = "121,122,123,125,126,133";
                needLoad = true;
            }
            ((TextView) sfcLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) mdLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) arcadeLayout.getChildAt(0)).setTextColor(Color.GRAY);
            break;
        case R.id.game_filter_sfc:
            if (!TextUtil.isEmpty(emulatorId) && !emulatorId.equals("121,125")) {
                emulatorId = "121,125";
                needLoad = true;
            }
            ((TextView) emulatorLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) mdLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) arcadeLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) pspLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) n64Layout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) dcLayout.getChildAt(0)).setTextColor(Color.GRAY);
            break;
        case R.id.game_filter_md:
            if (!TextUtil.isEmpty(emulatorId) && !emulatorId.equals("122")) {
                emulatorId = "122";
                needLoad = true;
            }
            ((TextView) emulatorLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) sfcLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) arcadeLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) pspLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) n64Layout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) dcLayout.getChildAt(0)).setTextColor(Color.GRAY);
            
            break;
        case R.id.game_filter_arcadegame:
            if (!TextUtil.isEmpty(emulatorId) && !emulatorId.equals("123,126")) {
                emulatorId = "123,126";
                needLoad = true;
            }
            ((TextView) emulatorLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) sfcLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) mdLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) pspLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) n64Layout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) dcLayout.getChildAt(0)).setTextColor(Color.GRAY);
            break;
        case R.id.game_filter_psp:
            if (!TextUtil.isEmpty(emulatorId) && !emulatorId.equals("119,129")) {
                emulatorId = "119,129";
                needLoad = true;
            }
            ((TextView) arcadeLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) emulatorLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) sfcLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) mdLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) n64Layout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) dcLayout.getChildAt(0)).setTextColor(Color.GRAY);
            break;
        case R.id.game_filter_n64:
            if (!TextUtil.isEmpty(emulatorId) && !emulatorId.equals("130")) {
                emulatorId = "130";
                needLoad = true;
            }
            ((TextView) arcadeLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) emulatorLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) sfcLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) mdLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) pspLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) dcLayout.getChildAt(0)).setTextColor(Color.GRAY);
            break;
        case R.id.game_filter_dc:
            if (!TextUtil.isEmpty(emulatorId) && !emulatorId.equals("133")) {
                emulatorId = "133";
                needLoad = true;
            }
            ((TextView) arcadeLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) emulatorLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) sfcLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) mdLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) pspLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) n64Layout.getChildAt(0)).setTextColor(Color.GRAY);
            break;

        // The order options work like the emulator options, but only the other two order labels
        // are greyed.
        case R.id.game_filter_hot:
            if (!TextUtil.isEmpty(orderBy) && !orderBy.equals("hot")) {
                orderBy = "hot";
                needLoad = true;
            }
            ((TextView) newLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) recommendLayout.getChildAt(0)).setTextColor(Color.GRAY);
            break;
        case R.id.game_filter_new:
            if (!TextUtil.isEmpty(orderBy) && !orderBy.equals("new")) {
                orderBy = "new";
                needLoad = true;
            }
            ((TextView) hotLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) recommendLayout.getChildAt(0)).setTextColor(Color.GRAY);
            break;
        case R.id.game_filter_recommend:
            if (!TextUtil.isEmpty(orderBy) && !orderBy.equals("recommend")) {
                orderBy = "recommend";
                needLoad = true;
            }
            ((TextView) hotLayout.getChildAt(0)).setTextColor(Color.GRAY);
            ((TextView) newLayout.getChildAt(0)).setTextColor(Color.GRAY);
            break;

        }

        ((TextView) ((LinearLayout) clicked).getChildAt(0)).setTextColor(Color.WHITE);
        // When no field changed, the popup is closed with the current list kept and no query sent.
        if (needLoad) {
            loadGames(1);
        }
    }

    /**
     * Backs the popup's category grid. getView reads the activity's categoryId and categoryLayout,
     * so it must only run after showFilterPopup has looked up categoryLayout.
     */
    class CategoryAdapter extends BaseAdapter {
        private List<Category> categories;

        public CategoryAdapter(List<Category> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public Object getItem(int position) {
            return this.categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the name view for each recycled row so findViewById runs once per inflated row.
         */
        class ViewHolder {
            TextView nameView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when the grid has none to recycle; otherwise the holder comes
            // back from the view's tag.
            if (convertView == null) {
                convertView = View.inflate(GameListActivity.this, R.layout.game_filter_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.classify_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(categories.get(position).getName());
            // Stores the Category on the name view so it can be read back from the view later.
            holder.nameView.setTag(categories.get(position));

            // The row matching categoryId is painted white, and the category (all) label is
            // greyed; every other row is grey. This runs whenever that row is drawn, so the all
            // label is greyed again on each redraw.
            if (!TextUtil.isEmpty(categoryId) && categoryId.equals(categories.get(position).getId())) {
                ((TextView) categoryLayout.getChildAt(0)).setTextColor(Color.GRAY);
                holder.nameView.setTextColor(Color.WHITE);
            } else {
                holder.nameView.setTextColor(Color.GRAY);
            }
            return convertView;
        }
    }

    /**
     * Every key press first closes any open popup, so pressing MENU while the popup is shown
     * closes it and opens a fresh one. The confirm keys reload only in gameLoader state 3. Every
     * other key falls through to Activity.onKeyDown.
     */
    public boolean source_onKeyDown(int keyCode, KeyEvent event) {
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showFilterPopup();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // 加载失败状态下按确认键重新加载
            if (gameLoader.getState() == 3) {
                loadGames(1);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // KeyEventHandler sees every key event before normal dispatch. When it returns true,
        // neither the focused view nor onKeyDown receives the event.
        if (KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, GameListActivity.this)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public void onFocusChange(View v, boolean arg1) {
        // arg1 is true when the view gains focus. The grid is never made unfocusable again here;
        // only the next showFilterPopup call resets it.
        if(arg1){
            categoryGrid.setFocusable(true);
        }
    }

    /**
     * 收到下载完成广播时刷新当前页的游戏列表
     */
   public class BootReceiver extends BroadcastReceiver {
       @Override
       public void onReceive(Context context, Intent intent) {
           if(intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")){
               // Same empty-list guard as in onResume, since a broadcast can arrive before any
               // pages exist.
               if (pageViews.size() > 0) {
                   pageViews.get(currentPage).refresh();
               }
           }  
       }
       
   }
}
