package com.dorvarex.nes.emulator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvarex.nes.emulator.dao.MyGameBackup;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.providers.downloads.DownloadService;
import com.dorvarex.nes.providers.downloads.InstallService;
import com.dorvarex.nes.emulator.entity.Appstore_GameInfo;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.appstore.api.NetGameApi;
import com.dorvarex.nes.sdk.appstore.AppStoreManager;
import com.dorvarex.nes.sdk.config.AppStorage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stub.StoreServer;

/** The TV box of the screen tests: the store stand-in behind the proxy, the remote's keys, the screens the app opens. */
public class Tv {
    public static StoreServer store;

    public static void on() throws Exception {
        store = new StoreServer();
        store.start();
        store.useAsProxy();
    }

    public static void off() {
        store.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A fresh box: the app's singletons forget the previous test's application; the work folder is given room. */
    public static Application box(File work) throws Exception {
        for (Field f : new Field[] {AppStoreManager.class.getDeclaredField("instance"), MyGameBackup.class.getDeclaredField("database"), NetGameApi.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        AppStorage.setWorkPath(app, work.getPath());
        // the account Entry's first start registers
        new AccountPrefs(app).setUid(10001);
        new AccountPrefs(app).setTicket("ticket");
        ShadowStatFs.registerStats(work, 1000000, 1000000, 1000000);
        // its SD card is in, with room, and is the volume its mount table lists: the app's own set-up stays on the box
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // (seen by the tests' own folder, /proc/self/cwd, as the app drops mount points whose path holds "tmp")
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/proc/self/cwd").resolve(Paths.get("").toAbsolutePath().relativize(Environment.getExternalStorageDirectory().toPath())));
        File sd = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(sd, 1000000, 1000000, 1000000);
        Files.write(Paths.get(System.getenv("BOX_MOUNTS")), ("/dev/block/vold/179:1 " + sd + " vfat rw 0 0\n").getBytes(StandardCharsets.UTF_8));
        return app;
    }

    /** Runs the main looper until done (the store answers on other threads). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("not done");
    }

    /** Runs the main looper, and the download and install services each time the app starts them, until done. */
    public static void serve(Callable<Boolean> done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService downloads = Robolectric.setupService(DownloadService.class);
        await(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.getComponent().getClassName().equals(DownloadService.class.getName())) {
                    downloads.onStartCommand(next, 0, 0);
                } else if (next.getComponent().getClassName().equals(InstallService.class.getName())) {
                    Robolectric.buildService(InstallService.class, next).create().startCommand(0, 1);
                }
            }
            return done.call();
        });
    }

    /** A game in the local library, its file in the work folder. */
    public static MyGame installed(Application app, File work, String id, String type) throws Exception {
        File dir = new File(work, "Roms/" + type + "/" + id);
        dir.mkdirs();
        new File(dir, id + ".zip").createNewFile();
        MyGame game = new MyGame();
        game.setGameid(id);
        game.setGamename("game " + id);
        game.setEmulatorType(type);
        game.setFilePath(dir.getPath());
        game.setFileName(id + ".zip");
        game.setSize("1024");
        game.setIcon("");
        new MyGameDao(app).insert(game);
        return game;
    }

    /** A remote key, pressed and released on the screen. */
    public static void key(Activity screen, int... codes) throws InterruptedException {
        for (int code : codes) {
            pace();
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A person's pace: the screens ignore a second press within 500 ms (of the clock the app reads). */
    public static void pace() throws InterruptedException {
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
    }

    /** The remote moves the focus to the view and presses OK. */
    public static void press(Activity screen, View view) throws InterruptedException {
        view.requestFocus();
        key(screen, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** The store's base info, fetched as the app does (it keeps it for the screens). */
    public static void baseInfo(Application app) throws Exception {
        boolean[] done = {false};
        AppStoreApi.getInstance(app).getBaseInfo(app, new AppStoreCallback<BaseInfo, Exception>() {
            public void onSuccess(BaseInfo info) {
                done[0] = true;
            }

            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        await(() -> done[0]);
    }

    /** A game of the store, as its page fetches it. */
    public static Game game(Application app, String id) throws Exception {
        Game[] game = {null};
        AppStoreApi.getInstance(app).getGameInfo(id, new AppStoreCallback<Appstore_GameInfo, Exception>() {
            public void onSuccess(Appstore_GameInfo info) {
                game[0] = info.getGameinfo();
            }

            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        await(() -> game[0] != null);
        return game[0];
    }

    /** The screen the app opened from this one, started as the box starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no screen opened from " + from);
        }
        T screen = (T) Robolectric.buildActivity(classOf(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The popup the screen shows last (popups are windows of their own: their buttons are clicked). */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The texts the screen shows. */
    public static String shown(Activity screen) {
        return String.join("|", texts(screen.getWindow().getDecorView()));
    }

    /** The view a person picks by the text it shows: the nearest clickable view around that text. */
    public static View find(View root, String text) {
        View view = text(root, text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The text view showing this text. */
    public static View text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the view shows. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
