/*
 * Drives the screens opened from the app's Home activity under Robolectric on a landscape 1280x720
 * TV configuration, using the shared Tv helper and its stub store. Before each test a fresh
 * application is built around a temporary work folder, and Home is opened and waited on until its
 * search tile exists. Most tests go through open(), which focuses a Home tab, presses one of its
 * tiles and returns the activity that opens. They then work lists and popups and check the text
 * shown, toasts, files and the MyGameDao library. The store's pace is reset after every test,
 * because the download test slows it.
 */
package com.dorvarex.nes.emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.entity.User_Favorite;
import com.dorvarex.nes.emulator.ui.activity.HomeActivity;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.appstore.api.DownloadManager;
import com.dorvarex.nes.sdk.config.AppStorage;

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The jobs reached from Home: search, specials, favourites, uninstall, the download list, storage, gamepads, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class HomeJobsTest {
    @Rule
    public TemporaryFolder work = new TemporaryFolder();
    /**
     * The application built for the current test by Tv.box.
     */
    private Application app;
    /**
     * The Home activity opened for the current test, from which open() starts every other screen.
     */
    private HomeActivity home;

    @BeforeClass
    public static void on() throws Exception {
        Tv.on();
    }

    @AfterClass
    public static void off() {
        Tv.off();
    }

    @Before
    public void home() throws Exception {
        app = Tv.box(work.getRoot());
        // Tv.baseInfo runs before Home is built, so Home starts with it already in place.
        Tv.baseInfo(app);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The search tile exists only once Home has built its first tab, so tests start from a
        // filled screen.
        Tv.await(() -> home.findViewById(R.id.game_search) != null);
    }

    @After
    public void fast() {
        // Undoes the ten-second pace the download test sets, so a slow store does not carry into
        // later tests.
        Tv.store.setPace(0);
    }

    /**
     * The tile is looked up again after the focus change because it does not exist until the tab
     * it belongs to has been focused.
     */
    private <T extends Activity> T open(int tab, int tile) throws Exception {
        home.findViewById(tab).requestFocus();
        Tv.await(() -> home.findViewById(tile) != null);
        Tv.press(home, home.findViewById(tile));
        return Tv.next(home);
    }

    /**
     * Tv.pace() runs before each item click. The position is passed as both position and row id,
     * and the row's view is built from the adapter as in a real click.
     */
    private static void click(AdapterView<?> list, int position) throws InterruptedException {
        Tv.pace();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void searchByLettersAndByAHotWordWhoseGamesShowTheirIcons() throws Exception {
        Activity search = open(R.id.home_recommend, R.id.game_search);
        GridView letters = (GridView) search.findViewById(R.id.search_gridview);
        // Letters Q then B leave 拳霸天下 and not 忍者突击.
        click(letters, 16); // Q
        click(letters, 1); // B
        Tv.await(() -> Tv.shown(search).contains("拳霸天下"));
        assertFalse(Tv.shown(search).contains("忍者突击"));

        GridView hot = (GridView) search.findViewById(R.id.search_grid_hot);
        // Tapping the empty background brings up the eight hot words in their own grid.
        search.findViewById(R.id.empty_bg).performClick();
        Tv.await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 8);
        click(hot, 7); // 射击, the category of two games
        ListView results = (ListView) search.findViewById(R.id.search_listview);
        Tv.await(() -> Tv.shown(search).contains("星际战机") && Tv.shown(search).contains("太空突围"));
        for (int i = 0; i < results.getChildCount(); i++) {
            ImageView icon = (ImageView) results.getChildAt(i).findViewById(R.id.search_list_item_image);
            // the store's 8-pixel icon, not the 32-pixel stand-in the list shows while it has none
            Tv.await(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap() != null
                    && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 8);
        }
        click(results, 0);
        // The first result opens game 101's page through the "gameid" extra.
        assertEquals("101", shadowOf(search).getNextStartedActivity().getStringExtra("gameid"));
    }

    @Test
    public void theSpecialsAndASpecialsGames() throws Exception {
        Activity specials = open(R.id.home_special, 100 + 8);
        Tv.await(() -> Tv.shown(specials).contains("经典赛车"));
        Tv.press(specials, Tv.find(specials.getWindow().getDecorView(), "经典赛车"));
        // A special opens a list with only that special's games.
        Activity games = Tv.next(specials);
        Tv.await(() -> Tv.shown(games).contains("赛车狂飙") && Tv.shown(games).contains("极速飞车"));
    }

    @Test
    public void favouritesListAndRemoveOne() throws Exception {
        AccountPrefs user = new AccountPrefs(app);
        for (String id : new String[] {"102", "105"}) {
            boolean[] done = {false};
            // Both games are made favourites through the API with the stored user's uid and
            // ticket; "" + uid turns the id into the string the call takes.
            AppStoreApi.getInstance(app).collectGame("" + user.getUid(), user.getTicket(), id, new AppStoreCallback<User_Favorite, Exception>() {
                public void onSuccess(User_Favorite f) {
                    done[0] = true;
                }

                public void onError(Exception e) {
                    // An error becomes an AssertionError thrown from the callback, and no
                    // favourite is recorded.
                    throw new AssertionError(e);
                }
            });
            Tv.await(() -> done[0]);
        }
        Activity favourites = open(R.id.home_manage_tv, R.id.manage_collect);
        Tv.await(() -> Tv.shown(favourites).contains("方块迷城"));
        assertTrue(Tv.shown(favourites).contains("拳霸天下"));
        Tv.press(favourites, Tv.find(favourites.getWindow().getDecorView(), "拳霸天下"));
        Tv.find(Tv.popup(), "取消收藏").performClick();
        // The removal counts once either title has left the list; the toast is then checked.
        Tv.await(() -> !Tv.shown(favourites).contains("拳霸天下") || !Tv.shown(favourites).contains("方块迷城"));
        assertEquals(app.getString(R.string.appinfo_unfavorite_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myGamesListsAGameWhoseSizeIsUnknownAndWhoseFileIsGone() throws Exception {
        MyGame game = Tv.installed(app, work.getRoot(), "101", "FC");
        // The ROM file is deleted and the size blanked, yet My Games must still list the game.
        new File(game.getFilePath(), game.getFileName()).delete();
        game.setSize("");
        new MyGameDao(app).update(game);
        home.findViewById(R.id.home_mygame).requestFocus();
        Tv.await(() -> Tv.shown(home).contains("game 101"));
    }

    @Test
    public void uninstallAGame() throws Exception {
        MyGame game = Tv.installed(app, work.getRoot(), "101", "FC");
        File rom = new File(game.getFilePath(), game.getFileName());
        Activity uninstall = open(R.id.home_manage_tv, R.id.manage_uninstall);
        Tv.await(() -> Tv.shown(uninstall).contains("game 101"));
        Tv.press(uninstall, Tv.find(uninstall.getWindow().getDecorView(), "game 101"));
        // Confirming deletes the ROM file from disk and the game's row from the library.
        Tv.popup().findViewById(R.id.uninstall_yes).performClick();
        Tv.await(() -> !rom.exists());
        assertFalse(new MyGameDao(app).exists("101"));
    }

    @Test
    public void theDownloadListShowsARunningDownloadAndPausesContinuesAndDeletesIt() throws Exception {
        // Pace 10000 spreads the file over ten seconds, so the list can be seen with the download
        // still running.
        Tv.store.setPace(10000); // the game's file arrives over ten seconds, as over a network
        AppStorage.setWorkPath(app, work.getRoot().getPath());
        // Asking for game 104's button text with a fresh Button is what puts the game into the
        // downloads before the list is opened.
        new DownloadManager(app).getGameButtonText(new AccountPrefs(app), Tv.game(app, "104"), new Button(app));
        DownloadManager downloads = new DownloadManager(app);
        Activity list = open(R.id.home_manage_tv, R.id.manage_down);
        ListView rows = (ListView) list.findViewById(R.id.download_listview);
        // the download service fetches it: the list shows it running, part of it there
        Tv.serve(() -> Tv.shown(list).contains(app.getString(R.string.download_running))
                && ((ProgressBar) rows.getChildAt(0).findViewById(R.id.download_progress)).getProgress() > 0);
        assertTrue(Tv.shown(list).contains("绿茵球王"));

        click(rows, 0);
        // For a running download the row's popup offers pause; once paused it offers continue,
        // which puts it back in the queue.
        assertEquals(app.getString(R.string.game_pause), ((TextView) Tv.popup().findViewById(R.id.download_about)).getText().toString());
        Tv.popup().findViewById(R.id.download_about).performClick();
        Tv.await(() -> Tv.shown(list).contains(app.getString(R.string.download_paused)));
        Tv.key(list, KeyEvent.KEYCODE_DPAD_DOWN);
        click(rows, 0);
        assertEquals(app.getString(R.string.game_continue), ((TextView) Tv.popup().findViewById(R.id.download_about)).getText().toString());
        Tv.popup().findViewById(R.id.download_about).performClick();
        Tv.await(() -> Tv.shown(list).contains(app.getString(R.string.download_queued)));
        Tv.key(list, KeyEvent.KEYCODE_DPAD_DOWN);
        click(rows, 0);
        // Deleting empties the list and leaves DownloadManager with no id for 104, shown by -1.
        Tv.popup().findViewById(R.id.download_delete).performClick();
        Tv.await(() -> rows.getCount() == 0);
        assertEquals(-1, downloads.getDownloadIdByGameId("104"));
    }

    @Test
    public void theStoragePathChoice() throws Exception {
        home.findViewById(R.id.home_manage_tv).requestFocus();
        Tv.await(() -> home.findViewById(R.id.manage_storage) != null);
        Tv.press(home, home.findViewById(R.id.manage_storage));
        ListView paths = (ListView) Tv.popup().findViewById(R.id.listview_sdpaths);
        // The storage popup is at least 800 dp wide, converted to pixels with the screen density.
        assertTrue(Tv.popup().getWidth() >= 800 * app.getResources().getDisplayMetrics().density);
        // the box's mount table lists its SD card
        click(paths, 0);
        // Choosing the first path records that the work path was chosen and sets it to the folder
        // the next assertion names.
        assertTrue(app.getSharedPreferences("sdsize", 0).getBoolean("workpathSetted", false));
        assertEquals(Environment.getExternalStorageDirectory() + "/XiaoJi", AppStorage.getWorkPath(app));
    }

    @Test
    public void theGamepadListAndAPadsQrCode() throws Exception {
        Activity pads = open(R.id.home_manage_tv, R.id.manage_handShankHelp);
        Tv.await(() -> Tv.shown(pads).contains("无线手柄"));
        GridView grid = (GridView) pads.findViewById(R.id.gamepadgridview);
        // a cell the grid hands back for reuse shows the pad of its new place
        TextView reused = (TextView) grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid).findViewById(R.id.gamePadDescription);
        assertEquals("有线手柄", reused.getText().toString());
        click(grid, 0);
        Activity qr = Tv.next(pads);
        // The first pad's QR code image address is passed to the next screen in the
        // "Dimensionalcode" extra.
        assertEquals("http://img.example/pad/1qr.png", qr.getIntent().getStringExtra("Dimensionalcode"));
    }

    @Test
    public void backOpensTheExitDialogAndContinueClosesIt() throws Exception {
        // BACK on Home opens the exit popup instead of closing the activity; cancel closes the
        // popup and Home stays open.
        Tv.key(home, KeyEvent.KEYCODE_BACK);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertTrue(Tv.texts(Tv.popup()).contains(app.getString(R.string.exit_emulator)));
        Tv.popup().findViewById(R.id.alert_btn_cancel).performClick();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertFalse(home.isFinishing());
    }
}
