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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.qualeren.sdk.ContextRegistry;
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
import org.robolectric.util.ReflectionHelpers;

import qualeren.sharep.benchmark.CpuMarkFetcher;
import qualeren.sharep.download.DownloadDialog;
import qualeren.sharep.download.DownloadTask;
import stub.AddonDexLoader;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddonDexLoader.class)
public class ServerJobsTest {

    private static final File ADDON = new File("target/assets/shareplus/addon.apk");

    private HttpServer server;

    private final List<String> requests = new ArrayList<String>();

    private final List<Integer> results = new ArrayList<Integer>();

    private Application app;

    /** update.example answers the update check, the CPU mark and the addon file. */
    @Before
    public void serverOnThisMachine() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        ReflectionHelpers.setStaticField(SharePlus.class, "instance", null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        app = RuntimeEnvironment.getApplication();
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        requests.add(path + "?" + query);
        byte[] body;
        if (path.equals("/addon.apk")) {
            body = Files.readAllBytes(ADDON.toPath());
        } else if (path.startsWith("/api/2/apps/")) {
            String device = query.replaceAll(".*&device=([^&]*).*", "$1");
            body = ("{\"app\":\"" + path.substring(12) + "\",\"device\":\"" + device + "\",\"cpumark\":0}").getBytes();
        } else {
            body = "{\"version\":1,\"url\":\"http://update.example/addon.apk\"}".getBytes();
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void updateCheckInstallsTheServersAddonAndReloadsIt() throws Exception {
        ScreenRecorderTest.initialise(null);
        File archive = new File(FileUtil.getDirPath(app, PathUtil.addonPath(".apk"), 0));
        archive.delete();
        int loads = ContextRegistry.contexts.size();

        SharePlus.onNativeNotify(70, 0, 0, null);
        ScreenRecorderTest.waitFor(() -> ContextRegistry.contexts.size() > loads);

        assertEquals("/?gameid=1&version=0", requests.get(0));
        assertArrayEquals(Files.readAllBytes(ADDON.toPath()), Files.readAllBytes(archive.toPath()));
        assertEquals(loads + 1, ContextRegistry.contexts.size());
    }

    @Test
    public void cpuMarkFetchStoresTheServersAnswer() throws Exception {
        new CpuMarkFetcher(app, "http://update.example/").requestCpuMark();
        File mark = new File(app.getCacheDir(), "shareplus/cpumark.json");
        ScreenRecorderTest.waitFor(mark::exists);

        JSONObject json = new JSONObject(FileUtil.readFileText(mark.getPath()));
        assertEquals(app.getPackageName(), json.getString("app"));
        assertEquals(Build.MODEL, json.getString("device"));
        assertFalse(new File(app.getCacheDir(), "shareplus/cpumark.tmp.json").exists());
    }

    private ProgressDialog download(File target) {
        new DownloadTask(results::add, new DownloadDialog(app)).execute(new String[]{"http://update.example/addon.apk", target.getPath()});
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadDialogShowsTheDownloadOfAFile() throws Exception {
        File target = new File(app.getCacheDir(), "addon.apk");
        ProgressDialog dialog = download(target);
        assertTrue(dialog.isShowing());
        ScreenRecorderTest.waitFor(() -> !results.isEmpty());

        assertEquals(Integer.valueOf(1), results.get(0));
        assertArrayEquals(Files.readAllBytes(ADDON.toPath()), Files.readAllBytes(target.toPath()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheDownloadDialogReportsMinusOne() throws Exception {
        ProgressDialog dialog = download(new File(app.getCacheDir(), "addon.apk"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ScreenRecorderTest.waitFor(() -> !results.isEmpty());

        assertEquals(Integer.valueOf(-1), results.get(0));
        assertFalse(dialog.isShowing());
    }
}
