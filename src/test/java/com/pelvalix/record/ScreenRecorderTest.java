/*
 * Robolectric tests for ScreenRecorder start-up, recording and the record panel, with the addon
 * loader and recording library classes replaced through @Config shadows. Each test starts from an
 * armeabi-v7a ABI and cleared SharePlus singletons. initialise() starts the SDK and polls until
 * SharePlus has a temp directory, and waitFor() is reused by other test classes. After each test,
 * sdkWorkEnds() drains the AsyncTask serial queue and the main looper so that background results
 * cannot spill into the next test. Timing is checked by advancing the main looper's clock rather
 * than by sleeping.
 */
package com.pelvalix.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dorvarex.nes.emu.utils.aipaiDiy;
import com.dorvarex.nes.emulator.Tv;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import net.qualeren.sdk.FileUtil;
import net.qualeren.sdk.PathUtil;
import net.qualeren.sdk.shareplus.SharePlus;
import net.qualeren.sdk.shareplus.SharePlusMessenger;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import stub.AddonDexLoader;
import stub.RecnowLibrary;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AddonDexLoader.class, RecnowLibrary.Loader.class, RecnowLibrary.Natives.class, RecnowLibrary.Media.class})
public class ScreenRecorderTest {

    // Codes handed to the init listener; JUnit makes a new instance per test, so the list starts
    // empty each time.
    private final List<Integer> initResults = new ArrayList<Integer>();

    /** The box's store stand-in, which answers the SDK's update check (update.example). */
    @BeforeClass
    public static void storeOnTheBox() throws Exception {
        // Runs once for the whole class, paired with off() in storeOff().
        Tv.on();
    }

    @AfterClass
    public static void storeOff() {
        Tv.off();
    }

    /** The box: an armeabi-v7a TV box with the recording library (its stand-in, RecnowLibrary). */
    @Before
    public void boxWithTheRecordingLibrary() {
        // CPU_ABI is a static final field, so it is overwritten by reflection rather than set
        // through an API.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        // Clearing both singletons makes each test's initialise build them anew instead of reusing
        // the last test's state.
        ReflectionHelpers.setStaticField(SharePlus.class, "instance", null);
        ReflectionHelpers.setStaticField(SharePlusMessenger.class, "instance", null);
    }

    /**
     * The SDK's background work (the addon load, the update check) ends in its own test: its
     * results would otherwise reach the next test's SharePlus, which the reset leaves with no context.
     */
    @After
    public void sdkWorkEnds() throws Exception {
        // An empty task queued behind the serial executor completes only after every AsyncTask
        // queued before it; idling the looper then runs their posted results, which may queue more
        // work, so the loop repeats until the looper was already idle.
        for (boolean busy = true; busy; ) {
            FutureTask<Void> queued = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(queued);
            // A 30-second bound turns a hung background task into a TimeoutException instead of a
            // stalled run.
            queued.get(30, TimeUnit.SECONDS);
            busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper so posted callbacks
    // can run. It returns quietly on timeout, so callers must assert afterwards; the final idle
    // runs anything posted after the last check.
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the SDK as the application does and waits until the addon has set up SharePlus. */
    public static Application initialise(ScreenRecorder.InitListener listener) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenRecorder.initializeWithApplication(app, null, listener);
        // A non-empty temp directory is the signal that the addon has configured SharePlus.
        waitFor(() -> !SharePlus.getInstance().getTempDir().isEmpty());
        return app;
    }

    @Test
    public void initialisesWithTheApplicationAndInstallsTheAddonAssets() throws Exception {
        Application app = initialise(initResults::add);

        assertTrue(SharePlus.getInstance().getTempDir().endsWith("shareplus/com.dorvarex.nes.emulator/temp"));
        assertEquals(1, SharePlus.getInstance().getGameId());
        // The installed conv file must match the addon's asset byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/addon/assets/shareplus/conv").toPath()),
                Files.readAllBytes(new File(app.getFilesDir(), "shareplus/conv").toPath()));
        assertTrue(new File(app.getFilesDir(), "shareplus/top_logo.png").exists());
        assertTrue(new File(app.getCacheDir(), "shareplus/whitelist.json").exists());
        // the native library answers the init: recording is on and the listener hears 0
        assertTrue(ScreenRecorder.isEnabled());
        // Exactly one call, with 0; a second init callback would make the list longer.
        assertEquals(Arrays.asList(0), initResults);
    }

    @Test
    public void aGameScreenRecordsAndTheListenersHearIt() throws Exception {
        initialise(null);
        List<String> heard = new ArrayList<String>();
        // Each listener records its event, and start and stop also record the video path.
        ScreenRecorder.setOnStartListener((width, height, path) -> heard.add("start " + path));
        ScreenRecorder.setOnPauseListener(() -> heard.add("pause"));
        ScreenRecorder.setOnResumeListener(() -> heard.add("resume"));
        ScreenRecorder.setOnStopListener((width, height, path) -> heard.add("stop " + path));

        assertEquals(0, aipaiDiy.startRecord());
        // The clock runs 2 s recording, 5 s paused and 1 s after resume; only the 3 recorded
        // seconds count, which gives "00:03" below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        aipaiDiy.pauseRecord();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        aipaiDiy.resumeRecord();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        aipaiDiy.stopRecord();
        shadowOf(Looper.getMainLooper()).idle();

        String video = SharePlus.getInstance().getTempDir() + "/perf.mp4";
        assertEquals(Arrays.asList("start " + video, "pause", "resume", "stop " + video), heard);
        assertEquals("00:03", aipaiDiy.getVideoTimes());
        assertEquals(video, ScreenRecorder.getVideoPath());
        assertTrue(new File(video).exists());
    }

    @Test
    public void aMissingAddonLeavesTheRecorderOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bytes that are not an APK, written where the addon archive is read, make the addon load
        // fail.
        FileOutputStream damaged = new FileOutputStream(FileUtil.getDirPath(app, PathUtil.addonPath(".apk"), 0));
        damaged.write("not an apk".getBytes());
        damaged.close();

        ScreenRecorder.initializeWithApplication(app, null, initResults::add);
        // The "doInBackground done" log line marks the end of the background load, whether it
        // succeeded or not.
        Callable<Boolean> loaded = () -> ShadowLog.getLogs().stream().anyMatch(l -> "doInBackground done".equals(l.msg));
        waitFor(loaded);

        assertTrue(loaded.call());
        // With no addon, the temp directory stays empty, no assets are copied, startRecord answers
        // -1 and the listener is never called.
        assertEquals("", SharePlus.getInstance().getTempDir());
        assertFalse(new File(app.getFilesDir(), "shareplus/conv").exists());
        assertEquals(-1, ScreenRecorder.startRecord());
        assertTrue(initResults.isEmpty());
    }

    @Test
    public void recordPanelButtonsReachTheRecorderAndComeBackAsABoxWithoutTheLibrary() throws Exception {
        // an arm64 box, where the armeabi-v7a recording library is not loaded
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        initialise(null);
        // Notify code 512 is the call after which the popup checked below is showing.
        SharePlus.onNativeNotify(512, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup panel = (ViewGroup) popup.getContentView();
        // The second child of the panel is the button row: start first, pause second.
        Button start = (Button) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        Button pause = (Button) ((ViewGroup) panel.getChildAt(1)).getChildAt(1);
        start.performClick();
        pause.performClick();
        // Stop and resume are called without a running recording to show they leave the panel and
        // timer unchanged.
        ScreenRecorder.stopRecord();
        ScreenRecorder.resumeRecord();

        // startRecord answers -1 (not ready), so the panel stays idle and pause is ignored
        assertEquals("Start", start.getText().toString());
        assertEquals("Pause", pause.getText().toString());
        assertEquals(0, ScreenRecorder.getVideoTimesMs());
    }
}
