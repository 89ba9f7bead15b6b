package com.dorvarex.nes.emulator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvarex.nes.emulator.dao.MyGameBackup;
import com.dorvarex.nes.sdk.appstore.AppStoreManager;
import com.dorvarex.nes.sdk.config.AppStorage;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        for (Field f : new Field[] {AppStoreManager.class.getDeclaredField("instance"), MyGameBackup.class.getDeclaredField("database")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        AppStorage.setWorkPath(app, work.getPath());
        ShadowStatFs.registerStats(work, 1000000, 1000000, 1000000);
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

    /** A remote key, pressed and released on the screen. */
    public static void key(Activity screen, int... codes) {
        for (int code : codes) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            shadowOf(Looper.getMainLooper()).idle();
        }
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
