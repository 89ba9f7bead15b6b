/*
 * Recommendation page of ten focusable tiles: hot list, new list and search, four ad tiles and
 * three special tiles, placed by pixel arithmetic from screen size, margin and gap. onViewCreated
 * runs layoutViews, which finds and sizes the tiles, then refresh, which tags ad and special tiles
 * with BaseInfo entries, loads their icons and binds this fragment as click and focus listener.
 * Focus enlarges a tile and whitens its inner background. On the C022 channel the last special
 * tile installs, launches or downloads a separate game hall app. DownloadThread and
 * CancelDownloadListener share the downloading flag and progressDialog with downloadApk.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.ui.activity.GameListActivity;
import com.dorvarex.nes.emulator.ui.activity.SearchActivity;
import com.dorvarex.nes.emulator.util.GeneralizeClickHandler;
import com.dorvarex.nes.sdk.config.AppMetaData;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.NetworkMonitor;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Meant to be built with the five-argument constructor. The empty one leaves every size zero and
 * baseInfo null, so tiles get zero-based sizes and loadImages draws nothing.
 */
@SuppressLint("ValidFragment")
public class RecommendFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set to the shared loader singleton in onViewCreated, so it is null before the view exists.
     */
    public ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private LinearLayout hotLayout;
    private LinearLayout newLayout;
    private LinearLayout searchLayout;
    private LinearLayout ad1Layout;
    private LinearLayout ad2Layout;
    private LinearLayout ad3Layout;
    private LinearLayout ad4Layout;
    private LinearLayout special1Layout;
    private LinearLayout special2Layout;
    private LinearLayout special3Layout;
    /**
     * Slot order is hot, new, search, ad1 to ad4, special1 to special3. loadImages writes data
     * slot i into index i + 3, and BringFrontTask counts from the end, so changing the order
     * breaks both.
     */
    LinearLayout[] itemLayouts = new LinearLayout[10];
    /**
     * Tile that last gained focus. It is cleared on focus loss, and onResume re-highlights it.
     */
    private View focusedView;

    private View rootView;

    private int screenWidth;
    private int screenHeight;

    private int itemWidth;
    private int itemHeight;
    private int margin;
    private int gap;

    private BaseInfo baseInfo;
    /**
     * True once baseInfo holds at least one ad and one special. While it stays false, updateInfo
     * may still replace the data.
     */
    private boolean hasContent;

    public RecommendFragment() {
    }

    /**
     * hasContent is set only when both the index-ad list and the specials list have at least one
     * entry.
     */
    public RecommendFragment(int screenWidth, int screenHeight, int margin, int gap, BaseInfo baseInfo) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.baseInfo = baseInfo;
        this.margin = margin;
        this.gap = gap;
        if (baseInfo != null) {
            if (baseInfo.getIndexads().size() > 0
                    && baseInfo.getSpecials().size() > 0) {
                hasContent = true;
            }
        }
    }

    /** The page went out of view: its tiles hold nothing to stop. */
    public void onHide() {
    }

    /**
     * Needs the fragment attached, because getActivity() supplies the UI thread that runs the
     * task.
     */
    public void bringItemsToFront() {
        this.getActivity().runOnUiThread(new BringFrontTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the focus look that an earlier pause may have dropped: raise, magnify, white
        // background.
        if (focusedView != null) {
            focusedView.bringToFront();
            Animation magnifier = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.magnifier);
            focusedView.startAnimation(magnifier);
            // The white background goes on the icon's parent container, not on the tile itself.
            View view = (View) focusedView.findViewById(R.id.icon).getParent();
            view.setBackgroundColor(Color.WHITE);
        }
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees decoded bitmaps held in the shared loader's memory cache while this page is
        // paused.
        ImageLoader.getInstance().clearMemoryCache();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout_ attributes are not turned into
        // LayoutParams here.
        View view = inflater.inflate(R.layout.recommend_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        imageLoader = ImageLoader.getInstance();
        // layoutViews must run first, because refresh uses the tile fields and itemLayouts that it
        // fills.
        layoutViews();
        refresh();
    }

    /**
     * Also called from updateInfo when usable data arrives after the view exists.
     */
    public void refresh() {
        loadImages();
        bindListeners();
    }

    private void loadImages() {

        // default_game is shown while loading, for an empty URI and on failure. RGB_565 uses two
        // bytes per pixel instead of four for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_game)
                .showImageForEmptyUri(R.drawable.default_game)
                .showImageOnFail(R.drawable.default_game).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // len counts tiles that take no data, so the loop runs 10 - 3 = 7 times over slots 3 to 9.
        // On C022 len becomes 4 (6 passes, slot 9 untouched) and skips lowers the usable specials
        // by one. Example with 3 specials: normally i = 4, 5, 6 gives i - 4 = 0, 1, 2 < 3, filling
        // slots 7 to 9. On C022, i = 4, 5 gives 0, 1 < 2, filling slots 7 and 8.
        int skips = 0;
        int len = 3;

        if (baseInfo != null) {
            // channel C022 keeps the last special slot for the game hall entry
            if ("C022".equalsIgnoreCase(AppMetaData.getChannel(getActivity(),
                    "UMENG_CHANNEL"))) {
                skips++;
                len++;
            }
            for (int i = 0; i < itemLayouts.length - len; i++) {
                // Ad i goes to tile i + 3, slots 3 to 6. When the list is shorter, the remaining
                // tiles keep no tag and no loaded icon.
                if (i < 4 && baseInfo.getIndexads() != null
                        && i < baseInfo.getIndexads().size()) {
                    itemLayouts[i + 3].setTag(baseInfo.getIndexads().get(i));
                    // The entry's icon path is appended to a fixed image host.
                    imageLoader.displayImage("http://img.game-portal.example"
                            + baseInfo.getIndexads().get(i).getIcon(),
                            ((ImageView) itemLayouts[i + 3].findViewById(R.id.icon)),
                            displayOptions);
                } else if (i >= 4 && baseInfo.getSpecials() != null
                        && i - 4 < baseInfo.getSpecials().size() - skips) {
                    // The tag is the data entry that GeneralizeClickHandler later receives through
                    // the clicked view.
                    itemLayouts[i + 3].setTag(baseInfo.getSpecials().get(i - 4));
                    imageLoader.displayImage("http://img.game-portal.example"
                            + baseInfo.getSpecials().get(i - 4).getIcon(),
                            ((ImageView) itemLayouts[i + 3].findViewById(R.id.icon)),
                            displayOptions);
                }
            }
            if ("C022".equalsIgnoreCase(AppMetaData.getChannel(getActivity(),
                    "UMENG_CHANNEL"))) {
                // On C022, slot 9 shows a bundled drawable addressed by its resource number and
                // gets no tag; onClick routes that tile by channel instead.
                imageLoader.displayImage("drawable://2130838156", (ImageView) itemLayouts[9]
                        .findViewById(R.id.icon), displayOptions);
            }
        }
    }

    /**
     * This fragment is both click and focus listener for all ten tiles, so onClick and
     * onFocusChange tell them apart by view id.
     */
    private void bindListeners() {
        hotLayout.setOnClickListener(this);
        newLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        ad1Layout.setOnClickListener(this);
        ad2Layout.setOnClickListener(this);
        ad3Layout.setOnClickListener(this);
        ad4Layout.setOnClickListener(this);
        special1Layout.setOnClickListener(this);
        special2Layout.setOnClickListener(this);
        special3Layout.setOnClickListener(this);

        hotLayout.setOnFocusChangeListener(this);
        newLayout.setOnFocusChangeListener(this);
        searchLayout.setOnFocusChangeListener(this);
        ad1Layout.setOnFocusChangeListener(this);
        ad2Layout.setOnFocusChangeListener(this);
        ad3Layout.setOnFocusChangeListener(this);
        ad4Layout.setOnFocusChangeListener(this);
        special1Layout.setOnFocusChangeListener(this);
        special2Layout.setOnFocusChangeListener(this);
        special3Layout.setOnFocusChangeListener(this);
    }

    public void layoutViews() {
        // Example with screen 1280x720, margin 10, gap 20: itemWidth = (1280 + 120 - 100) / 7 =
        // 185 (integer division), itemHeight = (720 - 40) / 3 = 226.
        itemWidth = (screenWidth + margin * 12 - gap * 5) / 7;
        itemHeight = (screenHeight + (margin - gap) * 4) / 3;

        hotLayout = (LinearLayout) rootView.findViewById(R.id.game_hot);
        newLayout = (LinearLayout) rootView.findViewById(R.id.game_new);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.game_search);
        ad1Layout = (LinearLayout) rootView.findViewById(R.id.advertisement1);
        ad2Layout = (LinearLayout) rootView.findViewById(R.id.advertisement2);
        ad3Layout = (LinearLayout) rootView.findViewById(R.id.advertisement3);
        ad4Layout = (LinearLayout) rootView.findViewById(R.id.advertisement4);
        special1Layout = (LinearLayout) rootView.findViewById(R.id.special1);
        special2Layout = (LinearLayout) rootView.findViewById(R.id.special2);
        special3Layout = (LinearLayout) rootView.findViewById(R.id.special3);

        FrameLayout.LayoutParams hotLp = new FrameLayout.LayoutParams(
                itemWidth, itemHeight);
        FrameLayout.LayoutParams newLp = new FrameLayout.LayoutParams(
                itemWidth, itemHeight);
        FrameLayout.LayoutParams searchLp = new FrameLayout.LayoutParams(
                itemWidth, itemHeight);
        // Double-width tiles are (itemWidth - margin) * 2 wide, 350 in the example. ad1 and ad4
        // also span two rows: (226 + 20 - 10) * 2 = 472 high.
        FrameLayout.LayoutParams ad1Lp = new FrameLayout.LayoutParams(
                (itemWidth - margin) * 2, (itemHeight + gap - margin) * 2);
        FrameLayout.LayoutParams ad2Lp = new FrameLayout.LayoutParams(
                (itemWidth - margin) * 2, itemHeight);
        FrameLayout.LayoutParams ad3Lp = new FrameLayout.LayoutParams(
                (itemWidth - margin) * 2, itemHeight);
        FrameLayout.LayoutParams ad4Lp = new FrameLayout.LayoutParams(
                (itemWidth - margin) * 2, (itemHeight + gap - margin) * 2);
        FrameLayout.LayoutParams special1Lp = new FrameLayout.LayoutParams(
                (itemWidth - margin) * 2, itemHeight);
        FrameLayout.LayoutParams special2Lp = new FrameLayout.LayoutParams(
                (itemWidth - margin) * 2, itemHeight);
        FrameLayout.LayoutParams special3Lp = new FrameLayout.LayoutParams(
                (itemWidth - margin) * 2, itemHeight);

        special1Lp.topMargin = margin;
        ad3Lp.topMargin = margin;
        ad1Lp.topMargin = margin;
        hotLp.topMargin = margin;

        // Second-row top: 226 - (10 - 20) * 2 + 10 = 256 in the example. The third-row top below
        // comes to 452 - 40 + 80 + 10 = 502.
        special2Lp.topMargin = ad4Lp.topMargin = newLp.topMargin = itemHeight - (margin - gap) * 2 + margin;

        special3Lp.topMargin = ad2Lp.topMargin = searchLp.topMargin = itemHeight * 2 - margin * 4 + gap * 4 + margin;

        // Column lefts in the example: fixed tiles at 40, ad1/ad2 at 185 + 20 + 40 = 245, ad3/ad4
        // at 555 - 60 + 80 + 40 = 615, and specials at 925 - 100 + 120 + 40 = 985. The tall ad1
        // sits above ad2, and ad3 sits above the tall ad4.
        searchLp.leftMargin = newLp.leftMargin = hotLp.leftMargin = margin * 4;
        ad1Lp.leftMargin = ad2Lp.leftMargin = itemWidth - (margin - gap) * 2 + margin * 4;
        ad3Lp.leftMargin = ad4Lp.leftMargin = itemWidth * 3 - margin * 6 + gap * 4 + margin * 4;

        special3Lp.leftMargin = special2Lp.leftMargin = special1Lp.leftMargin = itemWidth * 5 - margin * 10 + gap * 6 + margin * 4;

        hotLayout.setLayoutParams(hotLp);
        newLayout.setLayoutParams(newLp);
        searchLayout.setLayoutParams(searchLp);
        ad1Layout.setLayoutParams(ad1Lp);
        ad2Layout.setLayoutParams(ad2Lp);
        ad3Layout.setLayoutParams(ad3Lp);
        ad4Layout.setLayoutParams(ad4Lp);
        special1Layout.setLayoutParams(special1Lp);
        special2Layout.setLayoutParams(special2Lp);
        special3Layout.setLayoutParams(special3Lp);

        itemLayouts[0] = hotLayout;
        itemLayouts[1] = newLayout;
        itemLayouts[2] = searchLayout;
        itemLayouts[3] = ad1Layout;
        itemLayouts[4] = ad2Layout;
        itemLayouts[5] = ad3Layout;
        itemLayouts[6] = ad4Layout;
        itemLayouts[7] = special1Layout;
        itemLayouts[8] = special2Layout;
        itemLayouts[9] = special3Layout;

        ((TextView) itemLayouts[0].findViewById(R.id.title)).getPaint()
                .setAntiAlias(true);
        ((TextView) itemLayouts[1].findViewById(R.id.title)).getPaint()
                .setAntiAlias(true);
        ((TextView) itemLayouts[2].findViewById(R.id.title)).getPaint()
                .setAntiAlias(true);
    }

    /**
     * On gain the tile is stored, raised, magnified and whitened. On loss, shrink and the
     * transparent background go to the stored focusedView, not to the view argument, and then the
     * field is cleared.
     */
    @Override
    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            this.focusedView = view;
            // Raised first so the magnified tile draws over its neighbours.
            this.focusedView.bringToFront();
            Animation magnifier = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.magnifier);
            this.focusedView.startAnimation(magnifier);
            switch (focusedView.getId()) {
                case R.id.game_hot:
                case R.id.game_new:
                case R.id.game_search:
                    ((RelativeLayout) (((LinearLayout) focusedView).getChildAt(0))).setBackgroundColor(Color.WHITE);
                    break;
                default:
                    LinearLayout inner = (LinearLayout) ((LinearLayout) focusedView).getChildAt(0);
                    View textView = inner.getChildAt(0);
                    textView.setBackgroundColor(Color.WHITE);
                    break;
            }
        } else {
            Animation shrink = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.shrink);
            this.focusedView.startAnimation(shrink);
            switch (focusedView.getId()) {
                case R.id.game_hot:
                case R.id.game_new:
                case R.id.game_search:
                    ((RelativeLayout) (((LinearLayout) focusedView).getChildAt(0)))
                            .setBackgroundColor(Color.TRANSPARENT);
                    break;
                default:
                    LinearLayout inner = (LinearLayout) ((LinearLayout) focusedView).getChildAt(0);
                    View textView = inner.getChildAt(0);
                    textView.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
            // Cleared so onResume does not re-highlight a tile that has lost focus.
            this.focusedView = null;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.game_hot:
                intent = new Intent(getActivity(), GameListActivity.class);
                intent.putExtra("orderby", "hot");
                intent.putExtra("gamelisttype", getResources().getString(R.string.top_ranking));
                getActivity().startActivity(intent);
                break;
            case R.id.game_new:
                intent = new Intent(getActivity(), GameListActivity.class);
                intent.putExtra("orderby", "new");
                intent.putExtra("gamelisttype", getResources().getString(R.string.latest_online));
                getActivity().startActivity(intent);
                break;
            case R.id.game_search:
                intent = new Intent(this.getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.advertisement1:
            case R.id.advertisement2:
            case R.id.advertisement3:
            case R.id.advertisement4:
            case R.id.special1:
            case R.id.special2:
                GeneralizeClickHandler.handleGeneralizeClick(view, getActivity());
                break;
            case R.id.special3:
                // Matches loadImages: on C022 slot 9 has no data tag, so it opens the game hall
                // flow instead.
                if ("C022".equalsIgnoreCase(AppMetaData.getChannel(getActivity(),
                        "UMENG_CHANNEL"))) {
                    installOrDownload(getActivity(), "葡萄游戏厅");
                } else {
                    GeneralizeClickHandler.handleGeneralizeClick(view, getActivity());
                }
                break;
        }
    }

    /**
     * Accepts only the first info with non-null, non-empty ad and special lists. Once hasContent
     * is true, later calls are ignored.
     */
    public void updateInfo(BaseInfo info) {
        if (!hasContent && info != null) {
            if (info.getIndexads() != null
                    && info.getIndexads().size() > 0
                    && info.getSpecials() != null
                    && info.getSpecials().size() > 0) {
                this.baseInfo = info;
                hasContent = true;
                refresh();
            }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when no package has this name, which is read
     * as not installed.
     */
    private boolean isPutaoInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo("com.putaolab.ptgame",
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: installed app is launched, a finished "putao.apk" is installed, no
     * network shows a toast, otherwise a download starts.
     */
    public void installOrDownload(final Context context, final String title) {
        if (isPutaoInstalled(context)) {
            launchPutao(context);
        } else {
            File file = new File(AppStorage.getStoragePath(context)
                    + File.separator + "Emulators"
                    + File.separator + "putao.apk");
            if (file.exists()) {
                installApk(context, file);
            } else if (!new NetworkMonitor(context).isNetworkAvailable()) {
                Toast.makeText(context, context.getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The dialog must exist before the thread starts, because downloadApk calls setMax
                // and setProgress on it.
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle(title + "正在下载中");
                // Not cancelable, so only the cancel button closes it early, and that runs
                // CancelDownloadListener.
                progressDialog.setCancelable(false);
                progressDialog.setButton(context.getString(R.string.cancel),
                        new CancelDownloadListener(this, context));
                progressDialog.show();
                new DownloadThread(this, context).start();
            }
        }

    }

    /**
     * ACTION_VIEW with the APK MIME type opens the system package installer.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    void installApk(Context context, File fileDir) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(fileDir),
                "application/vnd.android.package-archive");
        context.startActivity(intent);

    }

    /**
     * When the package has no launch intent, getLaunchIntentForPackage returns null and nothing
     * starts.
     */
    private void launchPutao(Context context) {
        Intent intent;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(
                    "com.putaolab.ptgame");
            if (intent != null) {
                intent.putExtra("flag", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Written by the UI thread (cancel) and read by the download thread between chunks.
     */
    protected boolean downloading = true;
    ProgressDialog progressDialog;
    private File downloadFile;
    /**
     * Byte length from the response header; HttpURLConnection returns -1 when the server sends
     * none.
     */
    private int contentLength;

    public void downloadApk(Context context, String title) {

        // Reset so an earlier cancel does not stop this new run at once.
        downloading = true;
        String tmpPath = "";

        try {
            // The connection is only made when getContentLength() runs, after the target folder is
            // prepared.
            URL url = new URL("https://front.game-hall.example/vendor/hall/partner/");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            File downloadPath = new File(AppStorage.getStoragePath(context)
                    + File.separator + "Emulators"
                    + File.separator);
            if (!downloadPath.exists())
                downloadPath.mkdirs();
            tmpPath = AppStorage.getStoragePath(context) + File.separator
                    + "Emulators" + File.separator
                    + "putao.apk.tmp";
            contentLength = conn.getContentLength();
            // Progress is counted in bytes, so the bar's maximum is the content length.
            progressDialog.setMax(contentLength);

            InputStream inputStream = conn.getInputStream();

            downloadFile = new File(tmpPath);
            FileOutputStream output = new FileOutputStream(downloadFile);
            byte[] buf = new byte[1024];

            int numread;

            int count = 0;
            // Ends at end of stream or on cancel. A cancelled run leaves a short ".tmp" file that
            // the length check below does not rename.
            while ((numread = inputStream.read(buf)) != -1 && downloading == true) {
                output.write(buf, 0, numread);
                count += numread;
                progressDialog.setProgress(count);
            }
            output.flush();
            output.close();
            inputStream.close();

            // The dialog closes after the loop, whether the stream ended or the user cancelled.
            progressDialog.setProgress(0);
            progressDialog.dismiss();
        } catch (Exception e) {
            // prepare gives this worker thread a Looper so the Toast can be shown. loop() then
            // keeps the thread in that message loop, so later lines wait until it quits.
            Looper.prepare();
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            Toast.makeText(context, context.getString(R.string.status_download_fail), Toast.LENGTH_SHORT).show();
            // Any partial file from the failed attempt is deleted.
            File tmpFile = new File(tmpPath);
            Logger.logError("file", tmpPath, e);
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            Looper.loop();
            e.printStackTrace();
        }

        // a complete download drops the ".tmp" suffix
        if (downloadFile.length() == contentLength) {
            // Cut at the last dot, so "putao.apk.tmp" becomes "putao.apk", the name DownloadThread
            // and installOrDownload check.
            String fileName = downloadFile.getName();
            File file = new File(downloadFile.getParent() + File.separator
                    + fileName.substring(0, fileName.lastIndexOf(".")));
            downloadFile.renameTo(file);
        }
    }

}
