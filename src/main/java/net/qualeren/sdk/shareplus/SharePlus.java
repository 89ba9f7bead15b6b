/*
 * Process-wide singleton that sets up the recording SDK from an Application and a settings Bundle,
 * then runs most work as numbered messages on one Handler. onNativeNotify is the entry point for
 * codes: 97–101, 113 and 114 go to SharePlusMessenger, and every other code is posted to
 * MessageHandler, whose switch calls the matching method on the handler's looper thread. Many of
 * those methods build an Intent whose extras hold "__function_code__" and pass it to SdkInvoker.
 * Starting, stopping, pausing and resuming recording and registering result listeners all wait on
 * the initialized flag, which only code 341 with a zero result sets.
 */
package net.qualeren.sdk.shareplus;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;

import qualeren.sharep.lifecycle.LifecycleCallbacks;
import qualeren.sharep.graphics.GraphicsHelper;
import qualeren.sharep.update.UpdateChecker;
import net.qualeren.util.PathResolver;
import net.qualeren.sdk.ContainerActivity;
import net.qualeren.sdk.FileUtil;
import net.qualeren.sdk.SdkInvoker;
import net.qualeren.sdk.callback.EmptyBundleCallback;
import net.qualeren.sdk.shareplus.util.ContextHolder;

/** SharePlus SDK abstract object, all of functions and splecial methods of SDK's called by this class. */
public class SharePlus {
    static final String TAG = SharePlus.class.getName();

    /**
     * Created by the first getInstance call; nothing in this class clears it.
     */
    private static SharePlus instance = null;

    /**
     * The Application given to setup; it is null before setup, when getTempDir returns "" and
     * getScreenSize cannot reach a WindowManager.
     */
    private Context context = null;

    /**
     * Built once by getSdkMediaPlus and passed as the callback of function 69.
     */
    private EmptyBundleCallback sdkMediaPlus = null;

    /**
     * Receives the native init result code from onNativeInitCompleted, whether init succeeded or
     * not.
     */
    private com.pelvalix.record.ScreenRecorder.InitListener bundleListener;

    /**
     * Created on the first getMediaPlus call; while null, getRecordedTimeMs reports 0 without
     * touching native code.
     */
    private JMediaPlus mediaPlus = null;
    private GraphicsHelper graphicsHelper = null;

    /**
     * Set true only by onNativeInitCompleted with retcode 0; nothing in this class sets it back to
     * false.
     */
    private boolean initialized = false;

    private boolean updateEnabled = true;

    /**
     * Starts as the inverse of the "hidebar" setting; showToolbar does nothing while it is false.
     */
    private boolean toolbarVisible = true;

    /**
     * From the "gameid" setting, 0 when absent, and passed to UpdateChecker.
     */
    private int gameId;

    private boolean overlayEnabled = true;

    /**
     * Created on the first message 512 and reused for later ones.
     */
    private RecordPanel gameMonitor = null;

    /**
     * Used by resolveExistingPath when the caller passes a null or empty path.
     */
    private String defaultPath = "";

    private String pendingPath = "";

    private int videoQuality = 0;

    private boolean updateSilent = true;

    private UpdateChecker updater = null;
    private boolean debugEnabled = false;
    /**
     * Caps update checks: each checkUpdate run with updates enabled uses one, so at most three
     * checkers start.
     */
    private int updateRetries = 3;

    /**
     * Registered with the Application at most once, guarded by the null check in initLifecycle.
     */
    private LifecycleCallbacks lifecycleCallbacks;

    private InvokeCallback addonResultListener;

    private RecordMessageHandler sdkResultListener;

    /**
     * Every code that onNativeNotify does not send to SharePlusMessenger goes through this
     * handler; it is null only when no looper was found, and then those codes are dropped.
     */
    private MessageHandler handler;

    private com.pelvalix.record.ScreenRecorder.StartListener startListener;

    private com.pelvalix.record.ScreenRecorder.StopListener stopListener;

    private com.pelvalix.record.ScreenRecorder.PauseListener pauseListener;

    private com.pelvalix.record.ScreenRecorder.ResumeListener resumeListener;

    private com.pelvalix.record.ScreenRecorder.ErrorListener errorListener;
    private com.pelvalix.record.ScreenRecorder.ScreenshotListener screenshotListener;

    /**
     * The handler binds to the looper of the thread that makes the first getInstance call, falling
     * back to the main looper, so that thread decides where all handled messages run.
     */
    private SharePlus() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new MessageHandler(looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                handler = new MessageHandler(looper);
            } else {
                handler = null;
            }
        }
    }

    public static SharePlus getInstance() {
        if (instance == null) {
            instance = new SharePlus();
        }
        return instance;
    }

    /**
     * Public entry point; the settings keys used are the ones read in readSettings.
     */
    public static void setUp2(Application application, Bundle settings, com.pelvalix.record.ScreenRecorder.InitListener listener) {
        getInstance().setup(application, settings, listener);
    }

    private void setup(Application context, Bundle settings, com.pelvalix.record.ScreenRecorder.InitListener listener) {
        Log.d(TAG, "SharePlus::_setup");
        // Null arguments end setup silently, leaving context unset and nothing posted.
        if (context == null || settings == null) {
            return;
        }
        if(!(context instanceof Application)) {
            Log.e(TAG, "context is not a instance of Application");
            return;
        }        
        // Settings are read before any code is posted, so showToolbar and the later update check
        // see the configured flags.
        this.context = context;
        bundleListener = listener;
        initLifecycle(context, settings);
        readSettings(settings);
        ContextHolder.setContext(context);
        Log.d(TAG, "CPU_ABI:" + Build.CPU_ABI);
        // Native work runs only on armeabi-v7a; on other ABIs setup just shows the toolbar and
        // initialized stays false.
        if (!Build.CPU_ABI.equals("armeabi-v7a")) {
            Log.e(TAG, "only supported CPU_ABI:armeabi-v7a");
            showToolbar();
        } else {
            // These are posted, not run here: the handler later runs native init (129), the update
            // check (70) and graphics init (86), in that order on one looper.
            onNativeNotify(129, 0, 0, null);
            onNativeNotify(70, 0, 0, null);
            onNativeNotify(86, 0, 0, null);
            Log.d(TAG, "SharePlus::_setup done");
        }
    }

    /** notify graphics helper */
    private void initGraphics() {
        GraphicsHelper.init(context);
    }
    private void resumeGraphics() {
        GraphicsHelper.resume(context);
    }
    private void releaseGraphics() {
        GraphicsHelper.release(context);
    }

    private void readSettings(Bundle settings) {
        // For example, hidebar=true makes toolbarVisible false, so showToolbar sends nothing.
        toolbarVisible = !Boolean.valueOf(settings.getBoolean("hidebar", false));
        updateSilent = settings.getBoolean("update-silent", true);
        updateEnabled = settings.getBoolean("update-enable", true);
        debugEnabled = settings.getBoolean("debug-enable", false);
        gameId = settings.getInt("gameid");
    }

    private void initLifecycle(Application context, Bundle settings) {
        // registerActivityLifecycleCallbacks needs API 14, and the null check keeps repeated setup
        // calls from registering twice.
        if (lifecycleCallbacks == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            lifecycleCallbacks = new LifecycleCallbacks(settings);
            context.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Runs native release whether or not init finished; on ABIs other than armeabi-v7a it does
     * nothing.
     */
    public static void release() {
        releaseNative();
    }

    public static void pause() {
        if (getInstance().isReady()) {
            pauseNative();
        }
    }

    /**
     * Before init completes, resume only shows the toolbar, when toolbarVisible allows, instead of
     * calling native code.
     */
    public static void resume() {
        if (getInstance().isReady()) {
            resumeNative();
        } else {
            getInstance().showToolbar();
        }
    }

    /**
     * Reached through message 341 with arg1 as retcode; the listener and native code are both told
     * the result, whether it is 0 for success or an error code.
     */
    private void onNativeInitCompleted(int retcode) {
        Log.d(TAG, "onNativeInitCompleted: " + retcode);
        if (retcode == 0) {
            Log.d(TAG, "native initialize ok");
            initialized = true;
        } else {
            Log.e(TAG, "native initialize error: " + retcode);
        }
        if (bundleListener != null) {
            bundleListener.onResult(retcode);
        }
        notifyNativeInit(retcode);
    }

    public boolean isReady() {
        return initialized;
    }

    /**
     * The first call also creates the JMediaPlus, which registers itself with native code.
     */
    private EmptyBundleCallback getSdkMediaPlus() {
        if (sdkMediaPlus == null) {
            sdkMediaPlus = new MediaPlusCallback(getMediaPlus());
        }
        return sdkMediaPlus;
    }

    public JMediaPlus getMediaPlus() {
        if (mediaPlus == null) {
            mediaPlus = new JMediaPlus();
        }
        return mediaPlus;
    }

    public void setVideoQuality(int quality) {
        Log.d(TAG, "setVideoQuality:" + quality);
        this.videoQuality = quality;
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    /**
     * Does not create the recorder, so the result is 0 until getMediaPlus has run once.
     */
    public long getRecordedTimeMs() {
        return null != mediaPlus? mediaPlus.getTotalTimesMs() : 0;
    }

    /**
     * Returns -1 before init completes, otherwise the native result code.
     */
    public int startRecord() {
        return initialized ? getMediaPlus().startRecord() : -1;
    }

    public void stopRecord() {
        if (initialized) {
            getMediaPlus().stopRecord();
        }
    }

    public void pauseRecord() {
        if (initialized) {
            getMediaPlus().pauseRecord();
        }
    }

    public void resumeRecord() {
        if (initialized) {
            getMediaPlus().resumeRecord();
        }
    }

    /** hands the media plus callback to the SDK invoker */
    private void registerMediaPlusActionListener() {
        Log.d(TAG, "registerMediaPlusActionListener");
        // Before init this logs and returns, so message 69 takes effect only after 341 has
        // succeeded.
        if (!initialized) {
            Log.e(TAG, "device not ready");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("__function_code__", 69);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        SdkInvoker.invoke(intent, getSdkMediaPlus());
    }

    public void showToolbar() {
        // Sends function 65 only while toolbarVisible is true; hideToolbar has no such gate.
        if (toolbarVisible) {
            Bundle bundle = new Bundle();
            bundle.putInt("__function_code__", 65);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            SdkInvoker.invoke(intent, null);
        }
    }

    private void startGameMonitor() {
        if (gameMonitor == null) {
            gameMonitor = new RecordPanel(context);
        }
        gameMonitor.show();
    }

    public void hideToolbar() {
        Bundle bundle = new Bundle();
        bundle.putInt("__function_code__", 66);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        SdkInvoker.invoke(intent, null);
    }

    public void showOverlay() {
        if (overlayEnabled) {
            Bundle bundle = new Bundle();
            bundle.putInt("__function_code__", 67);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            SdkInvoker.invoke(intent, null);
        }
    }

    public void takeScreenshot() {
        getMediaPlus().takeScreenshot();
    }

    private void checkUpdate() {
        if (updateEnabled) {
            // updateRetries starts at 3, so the fourth call with updates enabled only logs and
            // returns; with updates disabled, no retries are used.
            if (updateRetries <= 0) {
                Log.d(TAG, "update counts exceed 3 times");
                return;
            }
            updateRetries--;
            updater = new UpdateChecker(context, "http://update.example/", updateSilent, getGameId());
            updater.start(new UpdateCallback(this));
        }
    }

    private void registerAddonResultListener() {
        Log.d(TAG, "registerMediaPlusResultListenerForAddon");
        if (!initialized) {
            Log.e(TAG, "device not ready");
            return;
        }
        // The null check makes registration happen once; later 519 messages do nothing.
        if (addonResultListener == null) {
            addonResultListener = new InvokeCallback();
            SharePlusMessenger.getInstance().registerListener(addonResultListener);
        }
    }

    private void registerSdkResultListener() {
        Log.d(TAG, "registerMediaPlusResultListenerForSDK");
        if (!initialized) {
            Log.e(TAG, "device not ready");
            return;
        }
        // Registered once with the same messenger as the addon listener, which is where
        // onNativeNotify hands codes 97–101, 113 and 114.
        if (sdkResultListener == null) {
            sdkResultListener = new RecordMessageHandler();
            SharePlusMessenger.getInstance().registerListener(sdkResultListener);
        }
    }

    /** delete temporary video file in temp dir */
    private void deleteTempVideo() {
        String tmpdir = getTempDir();
        // Only the fixed name perf.mp4 under the temp dir is removed; other files there stay.
        String tmpfile = tmpdir + "/perf.mp4";
        File video = new File(tmpfile);
        if (video.exists()) {
            video.delete();
        }
    }

    /**
     * Static, so it can be called without holding an instance; apart from the messenger codes,
     * handling happens later on the handler's looper thread, not the caller's. Example: (71, 0, 0,
     * p) is posted, and the handler then calls playVideo with p, so obj must be a String for that
     * code.
     */
    public static void onNativeNotify(int msg, int arg1, int arg2, Object obj) {
        Log.d(TAG, "notify from native: " + msg + ", " + arg1 + ", " + arg2);
        // These codes are handed directly to SharePlusMessenger.send in this call and never reach
        // MessageHandler.
        if (msg == 97 || msg == 98 || msg == 99
                || msg == 100 || msg == 101 || msg == 113
                || msg == 114) {
            SharePlusMessenger.getInstance().send(msg, arg1, arg2, obj);
            return;
        }
        Handler handler = getInstance().handler;
        if (handler != null) {
            Message message = handler.obtainMessage(msg, arg1, arg2, obj);
            handler.sendMessage(message);
        }
    }

    /**
     * Function 85 carries the current toolbarVisible value, so the receiver learns the state just
     * set by enableToolbar or disableToolbar.
     */
    private void sendToolbarState() {
        Bundle bundle = new Bundle();
        bundle.putInt("__function_code__", 85);
        bundle.putBoolean("toolbar-enabled", toolbarVisible);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        SdkInvoker.invoke(intent, null);
    }

    public void enableToolbar() {
        toolbarVisible = true;
        sendToolbarState();
    }

    public void disableToolbar() {
        toolbarVisible = false;
        sendToolbarState();
    }

    /** resolve the full path of a file relative path */
    private String resolveAppPath(String relativePath) {
        // Returns "" before setup rather than calling PathResolver with a null context.
        return instance == null ? "" : instance.context == null ? "" : PathResolver.resolve(instance.context, relativePath);
    }

    public String getTempDir() {
        String tmpdir = "";
        if (instance == null) {
            tmpdir = "";
        } else if (instance.context == null) {
            tmpdir = "";
        } else {
            // For a package p the relative path is shareplus/p/temp, which PathResolver turns into
            // a full path; a null result becomes "".
            String dirname = "shareplus/" + getInstance().getPackageName() + "/temp";
            tmpdir = resolveAppPath(dirname);
            if (tmpdir == null) {
                tmpdir = "";
            }
        }
        return tmpdir;
    }

    private String getPackageName() {
        return instance == null ? null : instance.context == null ? null : instance.context.getPackageName();
    }

    public void setStartListener(com.pelvalix.record.ScreenRecorder.StartListener startListener) {
        this.startListener = startListener;
    }

    public com.pelvalix.record.ScreenRecorder.StartListener getStartListener() {
        return startListener;
    }

    public void setStopListener(com.pelvalix.record.ScreenRecorder.StopListener stopListener) {
        this.stopListener = stopListener;
    }

    public com.pelvalix.record.ScreenRecorder.StopListener getStopListener() {
        return stopListener;
    }

    public void setPauseListener(com.pelvalix.record.ScreenRecorder.PauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }

    public com.pelvalix.record.ScreenRecorder.PauseListener getPauseListener() {
        return pauseListener;
    }

    public void setResumeListener(com.pelvalix.record.ScreenRecorder.ResumeListener resumeListener) {
        this.resumeListener = resumeListener;
    }

    public com.pelvalix.record.ScreenRecorder.ResumeListener getResumeListener() {
        return resumeListener;
    }

    public void setErrorListener(com.pelvalix.record.ScreenRecorder.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public com.pelvalix.record.ScreenRecorder.ErrorListener getErrorListener() {
        return errorListener;
    }

    public void setScreenshotListener(com.pelvalix.record.ScreenRecorder.ScreenshotListener screenshotListener) {
        this.screenshotListener = screenshotListener;
    }

    public com.pelvalix.record.ScreenRecorder.ScreenshotListener getScreenshotListener() {
        return screenshotListener;
    }

    /** check the existence of video file */
    private String resolveExistingPath(String videoPath) {
        String path = videoPath;
        // A null or empty argument falls back to defaultPath, and a path with no existing file
        // comes back as "", which the callers treat as nothing to do.
        if (path == null || path.equals("")) {
            path = defaultPath;
        }
        File video = new File(path);
        if (!video.exists()) {
            path = "";
        }
        return path;
    }

    /** play video file */
    public void playVideo(String videoPath) {
        // Function 71 is sent only when a file exists at the resolved path.
        String path = resolveExistingPath(videoPath);
        if (path != "") {
            Bundle bundle = new Bundle();
            bundle.putInt("__function_code__", 71);
            bundle.putString("path", path);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            SdkInvoker.invoke(intent, null);
        }
    }

    public void shareVideo(String videoPath) {
        // Same existence check as playVideo, but sends function 80.
        String path = resolveExistingPath(videoPath);
        if (path != "") {
            Bundle bundle = new Bundle();
            bundle.putInt("__function_code__", 80);
            bundle.putString("path", path);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            SdkInvoker.invoke(intent, null);
        }
    }

    public void saveVideo(String videoPath) {
        // Same existence check as playVideo, but sends function 81.
        String path = resolveExistingPath(videoPath);
        if (path != "") {
            Bundle bundle = new Bundle();
            bundle.putInt("__function_code__", 81);
            bundle.putString("path", path);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            SdkInvoker.invoke(intent, null);
        }
    }

    /** A missing file is ignored. */
    public void deleteVideo(String videoPath) {
        FileUtil.deleteFile(context, videoPath);
    }

    public void showPlayerClub() {
        showAddonPage("playerclub");
    }

    public void showWelfareCenter() {
        showAddonPage("welfare");
    }

    /** The addon's pages open through ContainerActivity; the addon names the page's activity. */
    private void showAddonPage(String page) {
        Intent intent = new Intent(context, ContainerActivity.class);
        // The context is the Application, and starting an activity from a non-Activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", page);
        SdkInvoker.startActivity(intent, null);
    }

    public void openGallery() {
        Bundle bundle = new Bundle();
        bundle.putInt("__function_code__", 82);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        SdkInvoker.invoke(intent, null);
    }

    public void postToAddon(Message msg) {
        Log.d(TAG, "post messsage to addon what: " + msg.what + ", arg1: " + msg.arg1 + ", arg2: " + msg.arg2 + ", ext: " + msg.obj);
        Bundle bundle = new Bundle();
        bundle.putInt("__function_code__", 83);
        bundle.putInt("what", msg.what);
        bundle.putInt("arg1", msg.arg1);
        bundle.putInt("arg2", msg.arg2);
        // msg.obj must be a String or null or this cast throws; what, arg1 and arg2 go under the
        // same keys that CallbackDispatcher uses.
        bundle.putString("ext", (String) msg.obj);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        SdkInvoker.invoke(intent, null);
    }

    public void stopAddon() {
        Bundle bundle = new Bundle();
        bundle.putInt("__function_code__", 84);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        SdkInvoker.invoke(intent, null);
    }

    public int getGameId() {
        return gameId;
    }

    /**
     * Needs setup to have stored a context; fills the default display size in pixels.
     */
    public Point getScreenSize() {
        Point screen = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screen);
        Log.d(TAG, "screen size: " + screen.x + "x" + screen.y);
        return screen;
    }

    /**
     * Each of these wrappers reaches native code only when Build.CPU_ABI is armeabi-v7a, matching
     * the check in setup.
     */
    private static void initNative() {
        if (Build.CPU_ABI.equals("armeabi-v7a")) {
            nativeInit();
        }
    }

    private static void releaseNative() {
        if (Build.CPU_ABI.equals("armeabi-v7a")) {
            nativeRelease();
        }
    }

    private static void pauseNative() {
        if (Build.CPU_ABI.equals("armeabi-v7a")) {
            nativeOnPause();
        }
    }

    private static void resumeNative() {
        // On other ABIs it shows the toolbar instead, as resume does before init.
        if (Build.CPU_ABI.equals("armeabi-v7a")) {
            nativeOnResume();
        } else {
            getInstance().showToolbar();
        }
    }

    private static void notifyNativeInit(int retcode) {
        if (Build.CPU_ABI.equals("armeabi-v7a")) {
            nativeOnInit(retcode);
        }
    }

    private static native void nativeInit();

    private static native void nativeRelease();

    private static native void nativeOnPause();

    private static native void nativeOnResume();

    private static native void nativeOnInit(int retcode);

    /**
     * Runs on the looper picked in the constructor; the case values are the codes that
     * onNativeNotify posts, including the ones setup posts.
     */
    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65:
                    getInstance().showToolbar();
                    break;
                case 66:
                    getInstance().hideToolbar();
                    break;
                case 67:
                    getInstance().showOverlay();
                    break;
                // registerMediaPlusActionListener does nothing unless 341 has already set
                // initialized.
                case 69:
                    registerMediaPlusActionListener();
                    break;
                case 70:
                    checkUpdate();
                    break;
                case 71:
                    playVideo((String)msg.obj);
                    break;
                case 80:
                    shareVideo((String)msg.obj);
                    break;
                case 81:
                    saveVideo((String)msg.obj);
                    break;
                case 82:
                    openGallery();
                    break;
                case 83:
                    postToAddon(msg);
                    break;
                case 84:
                    stopAddon();
                    break;
                case 86:
                    initGraphics();
                    break;
                case 87:
                    resumeGraphics();
                    break;
                case 88:
                    releaseGraphics();
                    break;
                case 129:
                    Log.d(TAG, "before nativeInit");
                    initNative();
                    Log.d(TAG, "after nativeInit");
                    break;
                case 132:
                    pauseRecord();
                    break;
                case 133:
                    // Reinitialises SdkInvoker, then posts 129 again so that native init runs
                    // after it; initialized is not cleared in between.
                    Log.d(TAG, "before shareplus reinitialize");
                    SdkInvoker.getInstance().setUp();
                    onNativeNotify(129, 0, 0, null);
                    Log.d(TAG, "after shareplus reinitialize");
                    break;
                // The only path that can set initialized, through onNativeInitCompleted.
                case 341:
                    onNativeInitCompleted(msg.arg1);
                    break;
                case 512:
                    getInstance().startGameMonitor();
                    break;
                case 513:
                    deleteTempVideo();
                    break;
                case 514:
                    // The result code from startRecord is dropped here.
                    startRecord();
                    break;
                case 515:
                    stopRecord();
                    break;
                case 517:
                    resumeRecord();
                    break;
                case 519:
                    registerAddonResultListener();
                    break;
                case 520:
                    registerSdkResultListener();
                    break;
                default:
                    // Unknown codes fall to Handler's default handleMessage, which does nothing.
                    super.handleMessage(msg);
            }
        }
    }
}
