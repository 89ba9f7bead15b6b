/*
 * Drives the app's game screens end to end under Robolectric on a landscape 1280x720 TV
 * configuration, using the shared Tv helper and its stub store (Tv.store). The class-level hooks
 * call Tv.on and Tv.off once around all tests. Before each test, Tv.box builds the application
 * around a fresh temporary work folder, and downloaded ROMs then appear under Roms/<type>/<id> in
 * that folder. Each test opens an activity with an intent, presses views through Tv, waits with
 * Tv.await or Tv.serve for the store's answers to show, and checks the text shown, the extras of
 * the activities started, or the game library in MyGameDao. Tests that change process-wide
 * settings (a property file, a proxy port, a room server port) restore them in finally blocks.
 */
package com.dorvarex.nes.emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.InputDevice;
import android.widget.ListView;
import android.content.Context;
import android.hardware.input.InputManager;
import android.widget.TextView;

import com.dorvarex.nes.emu.common.WlanGameActivity;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.Comment_ListComment;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.ui.activity.BattleRoomActivity;
import com.dorvarex.nes.emulator.ui.activity.GameInfoActivity;
import com.dorvarex.nes.emulator.ui.activity.GameListActivity;
import com.dorvarex.nes.emulator.ui.fragment.CommentFragment;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.tvbox.startgame.ControllerNameResolver;
import com.dorvarex.nes.tvbox.startgame.SetKeyActivity;
import com.dorvarex.nes.tvbox.startgame.StartGameALIActivity;
import com.dorvarex.nes.tvbox.startgame.StartGameActivity;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;

import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.RoomServer;

/** From the game list to playing: the list, its filter, a game's page, favourite and digg, download, start, fight game, battle rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class GameJobsTest {
    /**
     * A new folder for each test; its root is handed to Tv.box and is where the downloaded and
     * unpacked ROMs land.
     */
    @Rule
    public TemporaryFolder work = new TemporaryFolder();
    private Application app;

    @BeforeClass
    public static void on() throws Exception {
        // Runs once before any test of the class; Tv.off runs once after the last.
        Tv.on();
    }

    @AfterClass
    public static void off() {
        Tv.off();
    }

    @Before
    public void box() throws Exception {
        // Every test gets an application bound to its own work folder, so games downloaded or
        // installed in one test are absent in the next.
        app = Tv.box(work.getRoot());
    }

    /** The list as Home's ranking tile opens it: every game, by popularity. */
    private GameListActivity list() throws Exception {
        // The extras match the ranking entry: order by "hot" with the ranking title, which the
        // first test finds in the shown text.
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class, new Intent(app, GameListActivity.class)
                .putExtra("orderby", "hot").putExtra("gamelisttype", "排行榜")).setup().get();
        // The page counter reads "current/total"; seeing "/2" means the store's answer has arrived
        // and filled two pages.
        Tv.await(() -> Tv.shown(list).contains("/2"));
        return list;
    }

    /**
     * Returns the page counter text, for example "1/2".
     */
    private static String pageIndex(Activity list) {
        return ((TextView) list.findViewById(R.id.gamelistactivity_pageindex)).getText().toString();
    }

    @Test
    public void theListShowsTheStoresGamesAndPagesOn() throws Exception {
        GameListActivity list = list();
        assertEquals("1/2", pageIndex(list));
        assertTrue(Tv.shown(list).contains("排行榜"));
        Tv.find(list.getWindow().getDecorView(), "拳霸天下").requestFocus();
        // RIGHT goes through the page's three columns, then turns the page
        Tv.key(list, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("1/2", pageIndex(list));
        Tv.key(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        Tv.await(() -> true);
        assertEquals("2/2", pageIndex(list));
    }

    @Test
    public void theFilterPopupChangesTheList() throws Exception {
        GameListActivity list = list();
        // MENU opens the filter popup; the MD filter leaves one page holding 绿茵球王 and no longer
        // 拳霸天下.
        Tv.key(list, KeyEvent.KEYCODE_MENU);
        Tv.popup().findViewById(R.id.game_filter_md).performClick();
        Tv.await(() -> Tv.shown(list).contains("1/1"));
        assertTrue(Tv.shown(list).contains("绿茵球王"));
        assertFalse(Tv.shown(list).contains("拳霸天下"));
    }

    @Test
    public void aGamesPageShowsItsDetailsScreenshotsRelatedGamesAndComments() throws Exception {
        GameListActivity list = list();
        Tv.press(list, Tv.find(list.getWindow().getDecorView(), "拳霸天下"));
        GameInfoActivity page = Tv.next(list);
        Tv.await(() -> Tv.shown(page).contains("街头格斗，支持联网对战。"));
        assertTrue(Tv.shown(page).contains("赞(80)"));
        // The screenshot tab fills printscreen_list with one view per picture; the store has two
        // for this game.
        Tv.press(page, page.findViewById(R.id.gameinfo_game_printscreen));
        ViewGroup screens = (ViewGroup) page.findViewById(R.id.printscreen_list);
        Tv.await(() -> screens.getChildCount() == 2);
        Tv.press(page, screens.getChildAt(1));
        Activity full = Tv.next(page);
        // Pressing the second screenshot opens the full viewer at "2/2", so the position is
        // carried into the viewer.
        assertEquals("2/2", ((TextView) full.findViewById(R.id.page_text)).getText().toString());
        Tv.press(page, page.findViewById(R.id.gameinfo_game_correlation));
        Tv.press(page, Tv.find(page.getWindow().getDecorView(), "勇者传说"));
        // Pressing a related game asks for its page with game id 108 in the "gameid" extra.
        assertEquals("108", shadowOf(page).getNextStartedActivity().getStringExtra("gameid"));
        Tv.press(page, page.findViewById(R.id.gameinfo_game_comment));
        Tv.await(() -> Tv.shown(page).contains("手感很好") && Tv.shown(page).contains("玩家乙"));

        // a later page that comes back with no comments hides the footer shown while it loaded
        View footer = page.findViewById(R.id.footView);
        // The footer is made visible first so that the GONE check below can only pass if the
        // callback hid it.
        footer.setVisibility(View.VISIBLE);
        // The callback class is found by swapping "Fragment" for "Callback" in the fragment's
        // class name. Its constructor takes the fragment and a page number, and page 2 stands for
        // a later page.
        Constructor<?> callback = Class.forName(CommentFragment.class.getName().replace("Fragment", "Callback")).getDeclaredConstructor(CommentFragment.class, int.class);
        callback.setAccessible(true);
        ((AppStoreCallback<Comment_ListComment, Exception>) callback.newInstance(page.getSupportFragmentManager().findFragmentByTag("CommentFragment"), 2))
                .onSuccess(new Gson().fromJson("{count: '0'}", Comment_ListComment.class));
        assertEquals(View.GONE, footer.getVisibility());
    }

    /**
     * Opens a game's page by id and returns once "所需空间" is shown, which the tests use as the sign
     * the details have loaded.
     */
    private GameInfoActivity page(String id) throws Exception {
        GameInfoActivity page = Robolectric.buildActivity(GameInfoActivity.class,
                new Intent(app, GameInfoActivity.class).putExtra("gameid", id)).setup().get();
        Tv.await(() -> Tv.shown(page).contains("所需空间"));
        return page;
    }

    /**
     * Reads the resource id that the left compound drawable of the favourite button's first child
     * was created from: heart when not a favourite, heart1 when it is.
     */
    private int heart(GameInfoActivity page) {
        TextView collect = (TextView) ((ViewGroup) page.findViewById(R.id.gameinfo_collect)).getChildAt(0);
        return shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void favouriteAndDiggAGameAndAnAlreadyFavouriteOne() throws Exception {
        GameInfoActivity page = page("104");
        // Game 104 starts out as not a favourite.
        assertEquals(R.drawable.heart, heart(page));
        Tv.press(page, page.findViewById(R.id.gameinfo_collect));
        Tv.await(() -> app.getString(R.string.appinfo_favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.heart1, heart(page));
        Tv.press(page, page.findViewById(R.id.gameinfo_assist));
        // One digg raises the count shown to 13; a second digg on the same page only brings up the
        // "already voted" toast.
        Tv.await(() -> Tv.shown(page).contains("赞(13)"));
        Tv.press(page, page.findViewById(R.id.gameinfo_assist));
        Tv.await(() -> app.getString(R.string.appinfo_voted).equals(ShadowToast.getTextOfLatestToast()));

        // opened again: the store has it as a favourite
        GameInfoActivity again = page("104");
        // A new page for the same game reads the favourite state back from the store rather than
        // from the earlier page, and pressing again clears it.
        Tv.await(() -> heart(again) == R.drawable.heart1);
        Tv.press(again, again.findViewById(R.id.gameinfo_collect));
        Tv.await(() -> heart(again) == R.drawable.heart);
    }

    @Test
    public void downloadAGameFromItsPageOverTheListThenTheListOpensItsStartScreen() throws Exception {
        GameListActivity list = list();
        Tv.press(list, Tv.find(list.getWindow().getDecorView(), "方块迷城"));
        GameInfoActivity page = Tv.next(list);
        Tv.await(() -> Tv.shown(page).contains("所需空间"));
        Tv.press(page, page.findViewById(R.id.gameinfo_download));
        // the list refreshes on the download's end, before the game is in the library
        Tv.serve(() -> new MyGameDao(app).exists("105"));
        // The download lands at Roms/<type>/<id>/<id>.zip under the work folder.
        assertTrue(new File(work.getRoot(), "Roms/FC/105/105.zip").exists());

        Tv.press(list, Tv.find(list.getWindow().getDecorView(), "方块迷城"));
        // Once the game is installed, pressing it in the list opens the start screen instead of
        // its page, with the MyGame passed as "myGame".
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(StartGameActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("105", ((MyGame) start.getSerializableExtra("myGame")).getGameid());
    }

    @Test
    public void aPsGameUnpackedAfterItsDownloadStartsWithTheUnpackedRomOnceItsArchiveIsRemoved() throws Exception {
        // The same preference entry start() writes before opening a start screen, written here
        // because this test reaches the start screen through the game's page.
        app.getSharedPreferences("startGameTitle", 0).edit().putBoolean("103", false).commit();
        GameInfoActivity page = page("103");
        Tv.press(page, page.findViewById(R.id.gameinfo_download));
        // A PS game is expected unpacked to <id>.ps next to its archive, so the wait covers both
        // the library row and that file.
        File rom = new File(work.getRoot(), "Roms/PS/103/103.ps");
        Tv.serve(() -> new MyGameDao(app).exists("103") && rom.exists());
        // the app removes the archive some seconds after unpacking it
        new File(rom.getParentFile(), "103.zip").delete();
        // With the game installed, the download button opens the start screen, and its begin
        // button must still pass the unpacked .ps path as "RomPath" even though the zip is gone.
        Tv.press(page, page.findViewById(R.id.gameinfo_download));
        StartGameActivity start = Tv.next(page);
        start.findViewById(R.id.start_game_btn_begin).performClick();
        assertEquals(rom.getPath(), shadowOf(start).getNextStartedActivityForResult().intent.getStringExtra("RomPath"));
    }

    @Test
    public void aGameWhoseZipIsAlreadyInTheWorkFolderIsRecordedInBytes() throws Exception {
        File zip = new File(work.getRoot(), "Roms/FC/105/105.zip");
        zip.getParentFile().mkdirs();
        // The zip is fetched from the stub store and placed where a download would put it, before
        // the page is opened.
        Files.copy(new URL("http://client.appstore.example/files/105.zip").openStream(), zip.toPath());
        GameInfoActivity page = page("105");
        Tv.press(page, page.findViewById(R.id.gameinfo_download));
        Tv.await(() -> new MyGameDao(app).exists("105"));
        // the store's 0.1 MB in bytes, as every library row holds its size
        assertEquals("104857", new MyGameDao(app).findByGameId("105").getSize());
    }

    @Test
    public void aPaidGamesDownloadIsRefused() throws Exception {
        GameInfoActivity page = page("106");
        View download = page.findViewById(R.id.gameinfo_download);
        // For a paid game the download button first asks for confirmation in a dialog.
        Tv.press(page, download);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Tv.await(download::isEnabled); // declined, the button still answers
        Tv.press(page, download);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming leads to the lack-of-points toast, and the game never enters the library.
        Tv.await(() -> app.getString(R.string.dialog_title_lack_of_integration).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new MyGameDao(app).exists("106"));
    }

    /**
     * Opens a start screen for an installed game; "comeFrom" chooses the flow, and only the fight
     * game test passes a value for it.
     */
    private StartGameActivity start(MyGame game, String from) throws Exception {
        app.getSharedPreferences("startGameTitle", 0).edit().putBoolean(game.getGameid(), false).commit();
        return Robolectric.buildActivity(StartGameActivity.class, new Intent(app, StartGameActivity.class)
                .putExtra("myGame", game).putExtra("comeFrom", from)).setup().get();
    }

    /** The gamepad plugged into the box besides the remote. */
    private final InputDevice pad = new InputDevice.Builder().setId(7).setName("Game Controller").setDescriptor("pad7").setExternal(true)
                .setSources(InputDevice.SOURCE_GAMEPAD).build();

    /**
     * Registers the gamepad with the shadow InputManager, so the start screen's pad list offers it
     * besides the remote.
     */
    private void plugPad() {
        shadowOf((InputManager) app.getSystemService(Context.INPUT_SERVICE)).addInputDevice(pad);
    }

    /** A key mapping screen takes the pad's X for L1 (slot 8 of the player's keys: up, down, left, right, X, A, Y, B, L1 …). */
    private void mapL1(Activity setKey) {
        // Pressing the L1 button starts waiting for a key; the pad's X is then sent as a down and
        // an up event.
        setKey.findViewById(R.id.handle_set_btn_L1).performClick();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(0, 0, action, KeyEvent.KEYCODE_BUTTON_X, 0, 0, pad.getId(), 0, 0, InputDevice.SOURCE_GAMEPAD);
            ((ShadowInputEvent) Shadow.extract(key)).setDevice(pad);
            setKey.dispatchKeyEvent(key);
        }
        // Index 8 of player 1's saved keys is L1, so the mapping is read back from storage and not
        // from the screen.
        assertEquals(KeyEvent.KEYCODE_BUTTON_X, EmuKeyUtils.loadOneKeys(app, 0)[8]);
    }

    @Test
    public void theStartScreenPicksAPadWhoseKeysAreMappedAndKept() throws Exception {
        plugPad();
        MyGame game = Tv.installed(app, work.getRoot(), "102", "SFC");
        StartGameActivity start = start(game, null);
        View keyMap = start.findViewById(R.id.start_game_btn_handle_set1);
        // The key map button stays disabled until a pad is chosen for player 1.
        assertFalse(keyMap.isEnabled());
        Tv.press(start, start.findViewById(R.id.player_handle1));
        ListView pads = (ListView) Tv.popup().findViewById(R.id.popmenu_list);
        // The popup lists two entries, the remote and the plugged pad; item 1 is the pad.
        assertEquals(2, pads.getCount());
        pads.performItemClick(pads.getAdapter().getView(1, null, pads), 1, 1);
        assertEquals("Game Controller", ((TextView) start.findViewById(R.id.player_handle1)).getText().toString());
        Tv.press(start, keyMap);
        // The key screen is built from the intent the start screen sent, so it gets the same
        // extras a real launch would.
        ActivityController<SetKeyActivity> setKey = Robolectric.buildActivity(SetKeyActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        mapL1(setKey.get());
        // Pausing the key screen ends its visit before the start screen opens it again.
        setKey.pause();
        // a later visit shows L1 as set once the remote leaves it
        Tv.press(start, keyMap);
        SetKeyActivity again = Tv.next(start);
        // Moving focus to L2 takes focus off L1, so L1's background shows its saved state rather
        // than the focused look.
        again.findViewById(R.id.handle_set_btn_L2).requestFocus();
        assertEquals(R.drawable.handle_l1_btn_ok, shadowOf(again.findViewById(R.id.handle_set_btn_L1).getBackground()).getCreatedFromResId());
        // a later start screen shows the pad picked
        StartGameActivity later = start(game, null);
        assertEquals("Game Controller", ((TextView) later.findViewById(R.id.player_handle1)).getText().toString());
        // A new start screen brings back the chosen pad and enables key mapping at once.
        assertTrue(later.findViewById(R.id.start_game_btn_handle_set1).isEnabled());
    }

    @Test
    public void aPadWithKeysIsPickedOnTheStartScreenBeforeThePadNamesAreKnown() throws Exception {
        // Clearing these two static fields of ControllerNameResolver makes the start screen run
        // before any pad name has been looked up.
        ReflectionHelpers.setStaticField(ControllerNameResolver.class, "context", null);
        ReflectionHelpers.setStaticField(ControllerNameResolver.class, "baseInfo", null);
        // A second pad with id 8 and a non-alphabetic keyboard type is added; it must still be
        // offered and chosen under its device name.
        shadowOf((InputManager) app.getSystemService(Context.INPUT_SERVICE)).addInputDevice(new InputDevice.Builder().setId(8)
                .setName("Gamepad").setDescriptor("pad8").setExternal(true).setSources(InputDevice.SOURCE_GAMEPAD)
                .setKeyboardType(InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC).build());
        StartGameActivity start = start(Tv.installed(app, work.getRoot(), "102", "SFC"), null);
        Tv.press(start, start.findViewById(R.id.player_handle1));
        ListView pads = (ListView) Tv.popup().findViewById(R.id.popmenu_list);
        pads.performItemClick(pads.getAdapter().getView(1, null, pads), 1, 1);
        assertEquals("Gamepad", ((TextView) start.findViewById(R.id.player_handle1)).getText().toString());
    }

    @Test
    public void onAnAliBoxAGameStartsOnTheAliScreenWhichTakesThePadAndMapsItsKeys() throws Exception {
        // BOX_PROPS names the file of box properties the app reads; writing this line to it makes
        // the app pick the other start screen, StartGameALIActivity.
        File props = new File(System.getenv("BOX_PROPS"));
        Files.write(props.toPath(), "ro.aliyun.sensorsdkversion=2.2\n".getBytes());
        try {
            plugPad();
            Tv.baseInfo(app);
            Tv.installed(app, work.getRoot(), "102", "SFC");
            app.getSharedPreferences("startGameTitle", 0).edit().putBoolean("102", false).commit();
            GameInfoActivity page = page("102");
            // The game is already installed, so the download button leads to a start screen, here
            // the alternative one.
            Tv.press(page, page.findViewById(R.id.gameinfo_download));
            StartGameALIActivity start = Tv.next(page);
            // That screen chooses the plugged pad for player 1 without being asked.
            Tv.await(() -> "Game Controller".equals(((TextView) start.findViewById(R.id.player_handle1)).getText().toString()));
            start.findViewById(R.id.start_game_btn_handle_set1).performClick();
            mapL1(Tv.next(start));
        } finally {
            // The property file is removed even if the test fails, so later tests get the normal
            // start screen.
            props.delete();
        }
    }

    @Test
    public void aFightGameStartsOnlineOrAlone() throws Exception {
        // The "fightGameFragment" origin makes the begin button ask whether to play online or
        // alone.
        StartGameActivity start = start(Tv.installed(app, work.getRoot(), "112", "ARCADE"), "fightGameFragment");
        Tv.press(start, start.findViewById(R.id.start_game_btn_begin));
        // Cancel picks online: the network game screen gets the ROM path and a list of three
        // entries.
        Tv.popup().findViewById(R.id.alert_btn_cancel).performClick();
        Tv.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent net = shadowOf(start).getNextStartedActivity();
        assertEquals(WlanGameActivity.class.getName(), net.getComponent().getClassName());
        assertTrue(net.getStringExtra("romPath").endsWith("Roms/ARCADE/112/112.zip"));
        assertEquals(3, net.getStringArrayListExtra("lists").size());

        Tv.press(start, start.findViewById(R.id.start_game_btn_begin));
        Tv.popup().findViewById(R.id.alert_btn_ok).performClick();
        // OK picks playing alone and starts the arcade emulator's activity for a result.
        assertEquals("com.zenvidex.mame4all.MAME4all", shadowOf(start).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aBattleRoomsListDetailsAndJoin() throws Exception {
        // The stub room server is started first so its port can be given to the store; it is
        // closed in finally.
        RoomServer rooms = new RoomServer();
        Tv.store.setRoomServerPort(rooms.getPort());
        try {
            Tv.installed(app, work.getRoot(), "102", "SFC");
            Activity battle = Robolectric.buildActivity(BattleRoomActivity.class,
                    new Intent(app, BattleRoomActivity.class).putExtra("gameid", "102")).setup().get();
            Tv.await(() -> Tv.shown(battle).contains("高手房"));
            // The room's text view sits directly in its row, so its parent holds that room's enter
            // button.
            View room = (View) Tv.text(battle.getWindow().getDecorView(), "新手房").getParent();
            Tv.press(battle, room.findViewById(R.id.battle_room_enter));
            View details = Tv.popup();
            // the room's players (four free slots) and this box's ping to the room server
            Tv.await(() -> Tv.texts(details).contains("0ms") || Tv.texts(details).contains("1ms"));
            assertTrue(Tv.texts(details).contains("玩家4:等待加入…"));
            details.findViewById(R.id.battle_room_details_enter).performClick();
            Tv.await(() -> shadowOf(battle).peekNextStartedActivity() != null);
            Intent game = shadowOf(battle).peekNextStartedActivity();
            // Joining starts the game with a session token of more than seven characters from the
            // room server.
            assertTrue(game.getStringExtra("sessionToken").length() > 7);
            // the game screen shows the net game's session and this player's slot
            assertTrue(Tv.shown(Tv.next(battle)).contains("net game " + game.getStringExtra("sessionToken") + ", player 1"));
        } finally {
            rooms.close();
        }
    }

    @Test
    public void withoutTheStoreTheListShowsNoNetworkAndAFilterWithNoGamesShowsNoData() throws Exception {
        // Port 1 makes every proxied request fail, so the list shows the no-network layout.
        System.setProperty("http.proxyPort", "1");
        try {
            GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
            Tv.await(() -> list.findViewById(R.id.nonetwork_layout).isShown());
        } finally {
            // Sends requests through the stub store again before the second half of this test and
            // before later tests.
            Tv.store.useAsProxy();
        }
        // Category 999 has no games in the store, so this list shows the no-data layout instead.
        GameListActivity none = Robolectric.buildActivity(GameListActivity.class, new Intent(app, GameListActivity.class)
                .putExtra("categoryid", "999")).setup().get();
        Tv.await(() -> none.findViewById(R.id.nodata_layout).isShown());
    }
}
