/*
 * Drives game downloads end to end under Robolectric. A StoreServer is started once per class and
 * answers the app's HTTP requests as proxy. Before each test the app's singletons are reset, the
 * work path is pointed at a fresh temporary folder, and a DownloadService, DownloadManager and
 * MyGameDao are built on one shared application. A test starts a download through
 * getGameButtonText, then calls await. await hands each service intent the app started to the real
 * DownloadService or to a newly built InstallService, and idles the main looper until a condition
 * on the library or the download table holds. Results are read back from MyGameDao, the ROM
 * folder, toasts and broadcasts.
 */
package com.dorvarex.nes.sdk.appstore.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.dorvarex.nes.emulator.dao.MyGameBackup;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.Appstore_GameInfo;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.providers.DownloadProvider;
import com.dorvarex.nes.providers.downloads.DownloadService;
import com.dorvarex.nes.providers.downloads.DownloadsContract;
import com.dorvarex.nes.providers.downloads.InstallService;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.AppStoreManager;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.tvbox.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stub.StoreServer;

/** Downloading a game through DownloadManager, DownloadProvider and DownloadService against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Shared by every test in the class; started in startServer and stopped in stopServer.
     */
    private static StoreServer server;
    @Rule
    public TemporaryFolder work = new TemporaryFolder();
    /**
     * The service, manager and DAO all use this one Application, so services they start and
     * broadcasts they send are all read through shadowOf(app).
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built once per test; await calls its onStartCommand directly with each intent the app
     * started, instead of letting Robolectric start it.
     */
    private DownloadService service;
    private DownloadManager downloads;
    private MyGameDao library;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StoreServer();
        server.start();
        // Routes HTTP requests through the server, which is how the client.appstore.example URL in
        // served() reaches it.
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Both proxy properties are JVM-wide, so clearing them keeps the proxy from outliving the
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void setUp() throws Exception {
        // the app's singletons hold the previous test's application
        for (Field f : new Field[] {AppStoreManager.class.getDeclaredField("instance"), MyGameBackup.class.getDeclaredField("database")}) {
            // Both fields are static, hence the null target; setAccessible lets set work whatever
            // access the field is declared with.
            f.setAccessible(true);
            f.set(null, null);
        }
        // Every ROM path then falls under the per-test folder, laid out as romFile builds it:
        // Roms/<emulator>/<id>/<id>.zip.
        AppStorage.setWorkPath(app, work.getRoot().getPath());
        // Registers a million total, free and available blocks for the folder so a free-space
        // check on it sees room.
        ShadowStatFs.registerStats(work.getRoot(), 1000000, 1000000, 1000000);
        service = Robolectric.setupService(DownloadService.class);
        downloads = new DownloadManager(app);
        library = new MyGameDao(app);
    }

    /**
     * Fetches the game through the real getGameInfo call; Reply.get blocks and fails the test on
     * an error or when no reply comes in time.
     */
    private Game game(String id) throws Exception {
        StoreApiTest.Reply<Appstore_GameInfo> info = new StoreApiTest.Reply<Appstore_GameInfo>();
        AppStoreApi.getInstance(app).getGameInfo(id, info);
        return info.get().getGameinfo();
    }

    /** Runs the main looper and, when runService, the download and install services each time they were started, until done. */
    private void await(boolean runService, Callable<Boolean> done) throws Exception {
        // 2000 rounds with a 10 ms sleep give the condition about 20 seconds before the test
        // fails, with the latest toast as a clue.
        for (int i = 0; i < 2000; i++) {
            // Each round drains all intents started since the previous one; with runService false
            // they are thrown away, so only main-looper work goes on.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (runService && next.getComponent().getClassName().equals(DownloadService.class.getName())) {
                    service.onStartCommand(next, 0, 0);
                } else if (runService) {
                    // Any other started service is run as InstallService, through a freshly built
                    // instance with start id 1.
                    Robolectric.buildService(InstallService.class, next).create().startCommand(0, 1);
                }
            }
            // Idling delivers posted callbacks, such as network replies and UI updates, before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("not done; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private File romFile(String emulator, String id) {
        return new File(work.getRoot(), "Roms/" + emulator + "/" + id + "/" + id + ".zip");
    }

    @Test
    public void downloadRecordsTheGameAndBroadcasts() throws Exception {
        Game game = game("101");
        Button button = new Button(app);
        // 16 is the status of a game with nothing downloaded; after recording, the test expects
        // 14.
        assertEquals(16, downloads.getGameStatus(game));
        // No login happens in this test, yet isLoggedIn is asserted below, so this call path
        // leaves the account logged in.
        downloads.getGameButtonText(new AccountPrefs(app), game, button);
        await(true, () -> library.exists("101"));

        MyGame mine = library.findByGameId("101");
        File file = new File(mine.getFilePath(), mine.getFileName());
        assertEquals(romFile("FC", "101"), file);
        // The recorded size is the file's byte length written as a decimal string.
        assertEquals(String.valueOf(file.length()), mine.getSize());
        assertEquals("101.fc", new ZipFile(file).entries().nextElement().getName());
        assertTrue(new AccountPrefs(app).isLoggedIn());
        assertTrue(button.isEnabled());
        assertEquals(14, downloads.getGameStatus(game));
        // -1 is the value returned when no download is known for the game; other tests wait for it
        // to change from -1.
        assertEquals(-1, downloads.getDownloadIdByGameId("101"));
        // Index 0 holds only if the completion broadcast is the first one sent in this test.
        Intent done = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.DOWNLOAD_COMPLETE", done.getAction());
        assertEquals(game.getGamename(), done.getStringExtra("extra_download_gamename"));
    }

    @Test
    public void aGameWithAFeeIsRefused() throws Exception {
        Game game = game("106");
        Button button = new Button(app);
        downloads.getGameButtonText(new AccountPrefs(app), game, button);
        // The button is disabled while the request runs and is enabled again once the refusal is
        // handled; await waits for that.
        assertFalse(button.isEnabled());
        await(true, button::isEnabled);
        assertEquals(app.getString(R.string.dialog_title_lack_of_integration), ShadowToast.getTextOfLatestToast());
        // Status stays at the never-downloaded value.
        assertEquals(16, downloads.getGameStatus(game));
    }

    /**
     * Fetches the store's own zip for the id through the proxy and writes it where the app keeps
     * that game, so its bytes and MD5 are the ones the store serves.
     */
    private File served(String emulator, String id) throws Exception {
        File file = romFile(emulator, id);
        file.getParentFile().mkdirs();
        InputStream in = new URL("http://client.appstore.example/files/" + id + ".zip").openStream();
        FileOutputStream out = new FileOutputStream(file);
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        out.close();
        return file;
    }

    @Test
    public void aFileAlreadyThereIsCheckedByMd5() throws Exception {
        // the bytes the store serves: recorded without a download
        served("FC", "105");
        downloads.getGameButtonText(new AccountPrefs(app), game("105"), new Button(app));
        await(false, () -> library.exists("105"));
        // Download id 0: the record was made from the file found on disk, not from a download.
        assertEquals(0, library.findByGameId("105").getDownloadId());
        assertEquals(-1, downloads.getDownloadIdByGameId("105"));

        // other bytes: downloaded again
        File file = romFile("MD", "104");
        file.getParentFile().mkdirs();
        // An empty file cannot match the store's MD5, so the app starts a download and says so in
        // a toast.
        new FileOutputStream(file).close();
        downloads.getGameButtonText(new AccountPrefs(app), game("104"), new Button(app));
        // Services are not run here, so the download stays queued and the game is never recorded.
        await(false, () -> downloads.getDownloadIdByGameId("104") != -1);
        assertEquals(app.getString(R.string.toast_hasfile_ischange), ShadowToast.getTextOfLatestToast());
        assertFalse(library.exists("104"));
    }

    @Test
    public void anArchiveIsUnpackedAndTheGameRecorded() throws Exception {
        // a PSP game's archive is unpacked into its folder by InstallService, then dropped
        File zip = served("PSP", "111");
        downloads.getGameButtonText(new AccountPrefs(app), game("111"), new Button(app));
        await(true, () -> library.exists("111"));
        assertTrue(new File(zip.getParentFile(), "111.psp").exists());
        assertEquals("131072", library.findByGameId("111").getSize());
        // The zip is removed and the download cleared only after the record appears, so this
        // second wait covers that cleanup.
        await(false, () -> !zip.exists() && downloads.getDownloadIdByGameId("111") == -1);
    }

    @Test
    public void pauseResumeAndDeleteADownload() throws Exception {
        Game game = game("104");
        downloads.getGameButtonText(new AccountPrefs(app), game, new Button(app));
        await(false, () -> downloads.getDownloadIdByGameId("104") != -1);
        assertEquals(11, downloads.getGameStatus(game));
        // Selecting a game whose download is running moves it from 11 to 13; the provider then
        // holds exactly one row with status 13.
        downloads.onGameSelected("104");
        assertEquals(13, downloads.getGameStatus(game));
        assertEquals(1, new DownloadProvider(app, app.getContentResolver(), app.getPackageName())
                .query(new DownloadProvider.DownloadQueryBuilder().setFilterByStatus(13), false).getCount());
        // An always-true condition runs one round of await: the started services are drained and
        // each is run once.
        await(true, () -> true);
        // Running the service again with a null intent must leave the status at 13.
        service.onStartCommand(null, 0, 0);
        assertEquals(13, downloads.getGameStatus(game));

        // showMessage sets the paused download going again; it completes once the services run.
        downloads.showMessage("104");
        await(true, () -> library.exists("104"));
        assertTrue(romFile("MD", "104").exists());

        Game other = game("108");
        downloads.getGameButtonText(new AccountPrefs(app), other, new Button(app));
        await(false, () -> downloads.getDownloadIdByGameId("108") != -1);
        // Removing the queued download and running the service puts the game back to the
        // never-downloaded value 16.
        downloads.onGameRemoved("108");
        service.onStartCommand(null, 0, 0);
        assertEquals(16, downloads.getGameStatus(other));
    }

    @Test
    public void aDownloadAStoppedAppLeftRunningGoesOnWhenTheAppStartsAgain() throws Exception {
        downloads.getGameButtonText(new AccountPrefs(app), game("104"), new Button(app));
        await(false, () -> downloads.getDownloadIdByGameId("104") != -1);
        // the app stopped with its row running and a quarter of the file fetched
        byte[] whole = Files.readAllBytes(served("MD", "104").toPath());
        // Leaves a quarter of the real bytes on disk; the final byte-for-byte check passes only if
        // the rest is fetched.
        Files.write(romFile("MD", "104").toPath(), Arrays.copyOf(whole, whole.length / 4));
        ContentValues running = new ContentValues();
        // 192 is written straight into the status column, past the manager.
        running.put("status", 192);
        app.getContentResolver().update(ContentUris.withAppendedId(DownloadsContract.ALL_CONTENT_URI,
                downloads.getDownloadIdByGameId("104")), running, null, null);
        // Clearing the started services means any service run below was started by the provider on
        // creation, not by the earlier request.
        shadowOf(app).clearStartedServices();

        // Creating the provider again is the app starting; it has to find the running row and
        // start the download service, or await never finishes.
        Robolectric.setupContentProvider(DownloadProvider.class);
        await(true, () -> library.exists("104"));
        assertArrayEquals(whole, Files.readAllBytes(romFile("MD", "104").toPath()));
    }
}
