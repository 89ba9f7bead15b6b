/*
 * Robolectric tests of the app's start on a landscape 1280x720 screen, pressed through with remote
 * keys. Tv.on starts one StoreServer for the whole class and routes HTTP to it as a proxy, and
 * Tv.off clears that proxy. Each test first calls Tv.box on its own temporary folder, which resets
 * the app's singletons and storage before any screen is built. The tests then poll the main looper
 * until the store's answers land, and read screens through the texts they show.
 */
package com.dorvarex.nes.emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.ui.activity.HomeActivity;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: Entry (no ad), its splash, the guide on a first start or the loading screen later, then Home and its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class StartTest {
    /**
     * A new folder for each test, deleted after it, so no library or settings carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder work = new TemporaryFolder();

    @BeforeClass
    public static void on() throws Exception {
        Tv.on();
    }

    @AfterClass
    public static void off() {
        Tv.off();
    }

    /**
     * The guide's page counter is the suffix of this text, e.g. "(2/3)" on the second page.
     */
    private static String hint(Entry entry) {
        return ((TextView) entry.findViewById(R.id.guide_next_page)).getText().toString();
    }

    @Test
    public void firstStartShowsTheSplashTheThreeGuidePagesThenHomeWithItsTabs() throws Exception {
        // This must come before the activity is built, or Entry would read the previous test's
        // singletons and work path.
        Tv.box(work.getRoot());
        Entry entry = Robolectric.buildActivity(Entry.class).setup().get();
        // Right after setup only the splash is up; the pager's adapter is set later, once the
        // store has answered.
        assertNull(entry.findViewById(R.id.viewpager));
        // Polls 10 ms of looper time plus a 10 ms sleep per round, up to 1000 rounds, then fails
        // with "not done".
        Tv.await(() -> entry.adapter != null);
        assertEquals(3, entry.adapter.getCount());
        assertTrue(hint(entry).endsWith("(1/3)"));
        // Tv.key waits 510 ms before each press, because the screens drop a second press within
        // 500 ms.
        Tv.key(entry, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(hint(entry).endsWith("(2/3)"));
        // LEFT returns to page 1, then two RIGHTs reach page 3.
        Tv.key(entry, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(entry.getString(R.string.anykey_enter_gamelobby) + "(3/3)", hint(entry));
        // set up on the way: the PSP settings copied from the assets, an anonymous account
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PSP/SYSTEM/ppsspp9100483.ini").exists());
        Tv.await(() -> entry.baseInfo != null);

        // OK on the last page ends Entry and stores the version, which is the mark the later-start
        // test fakes.
        Tv.key(entry, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(entry.isFinishing());
        assertEquals(entry.getVersion(1), entry.getSharedPreferences("Version", 0).getString("Version", null));
        // peek leaves the intent queued, so Tv.next below still opens this same Home.
        Intent opened = shadowOf(entry).peekNextStartedActivity();
        assertNotNull(((BaseInfo) opened.getSerializableExtra("baseinfo")).getSpecials());
        HomeActivity home = Tv.next(entry);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // The three arrays match by index, and each index is also the pager page that tab should
        // show.
        int[] tabs = {R.id.home_recommend, R.id.home_special, R.id.home_classify, R.id.home_fight_tv, R.id.home_manage_tv, R.id.home_mygame};
        String[] tags = {"RecommendFragment", "SpecialFragment", "ClassifyFragment", "FightGameFragment", "ManageFragment", "MyGameFragment"};
        // the fight tab lists the store's net games
        String[] shown = {"排行榜", "全部专题", "SFC/FC", "忍者突击", "下载管理", "本地游戏路径"};
        for (int i = 0; i < tabs.length; i++) {
            // Focus alone switches the tab here; no key is pressed.
            home.findViewById(tabs[i]).requestFocus();
            View page = home.getSupportFragmentManager().findFragmentByTag(tags[i]).getView();
            String text = shown[i];
            try {
                // The texts are joined with "|" and searched, and a timeout is rethrown naming the
                // tab and what it did show.
                Tv.await(() -> String.join("|", Tv.texts(page)).contains(text));
            } catch (AssertionError e) {
                throw new AssertionError(tags[i] + " shows " + Tv.texts(page));
            }
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void aLaterStartShowsTheLoadingScreenThenHome() throws Exception {
        Context app = Tv.box(work.getRoot());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Same concatenation as the stored version, e.g. name "1.0" and code 5 give "1.05", so
        // Entry treats this as a later start.
        app.getSharedPreferences("Version", 0).edit().putString("Version", info.versionName + info.versionCode).commit();
        Entry later = Robolectric.buildActivity(Entry.class).setup().get();
        Tv.await(() -> later.findViewById(R.id.loading) != null);
        assertTrue(((AnimationDrawable) later.findViewById(R.id.loading).getBackground()).isRunning());
        // the store's own guide pages (its base info has two), then Home
        Tv.await(() -> later.adapter != null || later.isFinishing());
        // The number of guide presses depends on the store's base info, so OK is pressed until
        // Entry finishes, each press about half a second.
        while (!later.isFinishing()) {
            Tv.key(later, KeyEvent.KEYCODE_DPAD_CENTER);
        }
        HomeActivity home = Tv.next(later);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void withoutANetworkHomeOpensOnMyGames() throws Exception {
        Context app = Tv.box(work.getRoot());
        // No active network at all, not merely a disconnected one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Returns after a single 10 ms idle of the main looper.
        Tv.await(() -> true);
        // Index 5 is the MyGame tab, last in the first test's tab order.
        assertEquals(5, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(home.findViewById(R.id.home_mygame).isSelected());
    }
}
