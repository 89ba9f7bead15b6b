/*
 * Robolectric tests for the SDK's network jobs, run against a local server that each test starts,
 * routes HTTP through and stops afterwards. They cover the silent addon update, which replaces the
 * archive and initialises the addon again, the CPU mark fetch that stores the server's JSON in the
 * cache, and DownloadTask with its progress dialog, which reports 1 for a finished download and -1
 * when cancelled. Waiting relies on ScreenRecorderTest.waitFor, so each check comes after a poll
 * that may have timed out.
 */
package qualeren.sharep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.pelvalix.record.ScreenRecorderTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.qualeren.addon.Dispatcher;
import net.qualeren.sdk.FileUtil;
import net.qualeren.sdk.PathUtil;
import net.qualeren.sdk.shareplus.SharePlus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import qualeren.sharep.benchmark.CpuMarkFetcher;
import qualeren.sharep.download.DownloadDialog;
import qualeren.sharep.download.DownloadTask;
import stub.AddonDexLoader;
import stub.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddonDexLoader.class)
public class ServerJobsTest {

    /**
     * The file the server serves as the addon; downloads are compared against it byte for byte.
     */
    private static final File ADDON = new File("target/assets/shareplus/addon.apk");

    private StoreServer server;

    private final List<Integer> results = new ArrayList<Integer>();

    private Application app;

    /** The store stand-in answers update.example: the update check, the CPU mark and the addon file. */
    @Before
    public void serverOnThisMachine() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        // Cleared so initialise in the update test builds a new SharePlus rather than reusing
        // another test's.
        ReflectionHelpers.setStaticField(SharePlus.class, "instance", null);
        server = new StoreServer();
        server.start();
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // The proxy properties are JVM-wide, so clearing them keeps later tests from reaching the
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void updateCheckInstallsTheServersAddonAndReloadsIt() throws Exception {
        ScreenRecorderTest.initialise(null);
        File archive = new File(FileUtil.getDirPath(app, PathUtil.addonPath(".apk"), 0));
        // Removing the archive shows that the update wrote it again from the server's copy.
        archive.delete();
        // Counts Dispatcher "initialize" log lines: one from the first load, a second after the
        // update reloads the addon.
        Callable<Long> addonInits = () -> ShadowLog.getLogsForTag(Dispatcher.class.getName()).stream()
                .filter(l -> l.msg.startsWith("initialize")).count();

        // Notify code 70 is the call that, in this test, starts the update check.
        SharePlus.onNativeNotify(70, 0, 0, null);
        ScreenRecorderTest.waitFor(() -> addonInits.call() == 2);

        // the silent update replaced the archive, and the SDK loaded and initialised the addon again
        assertArrayEquals(Files.readAllBytes(ADDON.toPath()), Files.readAllBytes(archive.toPath()));
        assertEquals(2, (long) addonInits.call());
    }

    @Test
    public void cpuMarkFetchStoresTheServersAnswer() throws Exception {
        // Base URL of the local server; the result lands in the cache as cpumark.json.
        new CpuMarkFetcher(app, "http://update.example/").requestCpuMark();
        File mark = new File(app.getCacheDir(), "shareplus/cpumark.json");
        ScreenRecorderTest.waitFor(mark::exists);

        JSONObject json = new JSONObject(FileUtil.readFileText(mark.getPath()));
        assertEquals(app.getPackageName(), json.getString("app"));
        assertEquals(Build.MODEL, json.getString("device"));
        // The temporary file must be gone once the final file is written.
        assertFalse(new File(app.getCacheDir(), "shareplus/cpumark.tmp.json").exists());
    }

    private ProgressDialog download(File target) {
        // The listener receives the task's result code; the task is handed the URL first and the
        // target path second.
        new DownloadTask(results::add, new DownloadDialog(app)).execute(new String[]{"http://update.example/addon.apk", target.getPath()});
        // The dialog is read immediately after execute, so the task must show it before its
        // background work begins.
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadDialogShowsTheDownloadOfAFile() throws Exception {
        File target = new File(app.getCacheDir(), "addon.apk");
        ProgressDialog dialog = download(target);
        assertTrue(dialog.isShowing());
        ScreenRecorderTest.waitFor(() -> !results.isEmpty());

        // A finished download reports 1, copies the served bytes and closes the dialog.
        assertEquals(Integer.valueOf(1), results.get(0));
        assertArrayEquals(Files.readAllBytes(ADDON.toPath()), Files.readAllBytes(target.toPath()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheDownloadDialogReportsMinusOne() throws Exception {
        ProgressDialog dialog = download(new File(app.getCacheDir(), "addon.apk"));
        // The negative button cancels the task, which then reports -1 and closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ScreenRecorderTest.waitFor(() -> !results.isEmpty());

        assertEquals(Integer.valueOf(-1), results.get(0));
        assertFalse(dialog.isShowing());
    }
}
