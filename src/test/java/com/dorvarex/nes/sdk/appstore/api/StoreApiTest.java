/*
 * Calls the app's store, net-game and account APIs against a StoreServer used as the HTTP proxy,
 * and checks the parsed replies. Each call reports to a Reply callback that keeps the data or the
 * error. Reply.await idles the main looper until either callback fires; get also requires that no
 * error came. Some tests rely on server state across calls in order, since a second digg, share or
 * collect gets a different answer from the first. The last test points the proxy elsewhere to
 * check that connection failures and non-JSON pages reach onError, then restores the server as
 * proxy.
 */
package com.dorvarex.nes.sdk.appstore.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.NoConnectionError;
import com.dorvarex.nes.emulator.entity.AccountRegister;
import com.dorvarex.nes.emulator.entity.Appstore_GameInfo;
import com.dorvarex.nes.emulator.entity.Appstore_HotKeyword;
import com.dorvarex.nes.emulator.entity.Appstore_Special;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.entity.Comment_ListComment;
import com.dorvarex.nes.emulator.entity.Digg;
import com.dorvarex.nes.emulator.entity.DownFilePath;
import com.dorvarex.nes.emulator.entity.FightGameList;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.entity.GameResultData;
import com.dorvarex.nes.emulator.entity.GetFightGame;
import com.dorvarex.nes.emulator.entity.HandlePrompt;
import com.dorvarex.nes.emulator.entity.PreparedList;
import com.dorvarex.nes.emulator.entity.PreparedShare;
import com.dorvarex.nes.emulator.entity.RoomInfo;
import com.dorvarex.nes.emulator.entity.RoomList;
import com.dorvarex.nes.emulator.entity.ServerInfo;
import com.dorvarex.nes.emulator.entity.SpecialInfo;
import com.dorvarex.nes.emulator.entity.UploadDelay;
import com.dorvarex.nes.emulator.entity.User_Favorite;
import com.dorvarex.nes.emulator.entity.User_FavoriteList;
import com.dorvarex.nes.sdk.account.AccountApi;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StoreServer;

/** The store jobs through AppStoreApi, NetGameApi and AccountApi against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreApiTest {
    /**
     * Shared by every test in the class; started in startServer and stopped in stopServer.
     */
    private static StoreServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppStoreApi api = AppStoreApi.getInstance(context);
    /**
     * Both are built per test instance from the same application context.
     */
    private final NetGameApi api2 = NetGameApi.getInstance(context);

    /**
     * AppStoreCallback that keeps whichever result arrived; done is set by both callbacks, so
     * await also returns on failure. DownloadTest uses it too.
     */
    static class Reply<T> implements AppStoreCallback<T, Exception> {
        T data;
        Exception error;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(Exception error) {
            this.error = error;
            done = true;
        }

        // Volley delivers on the main looper
        Reply<T> await() throws InterruptedException {
            // Up to 500 rounds of idle plus a 10 ms sleep, about five seconds, before the "no
            // reply" assertion fails.
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no reply", done);
            return this;
        }

        /**
         * Fails on any error, so callers can read data afterwards without checking.
         */
        T get() throws InterruptedException {
            await();
            assertNull(error);
            return data;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StoreServer();
        server.start();
        // getServerInfo in fightGamesRoomsServerInfoAndDelay reads this port back as the ping
        // port.
        server.setRoomServerPort(7000);
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void gameListFiltersOrdersAndPages() throws Exception {
        Reply<GameResultData> r = new Reply<GameResultData>();
        // Filtering on "121,125" with order "hot" leaves four games, all with emulator short name
        // SFC or FC, and 拳霸天下 first.
        api.queryGames(null, "121,125", null, null, "hot", null, r, 1, 54);
        assertEquals("4", r.get().getCount());
        assertEquals("拳霸天下", r.data.getGamelist().get(0).getGamename());
        for (Game g : r.data.getGamelist()) {
            assertTrue(g.getEmulatorshortname().matches("SFC|FC"));
        }
        // With "002" as the first argument and order "new", two games come back, with 102 listed
        // first.
        api.queryGames("002", null, null, null, "new", null, r = new Reply<GameResultData>(), 1, 54);
        assertEquals("102", r.get().getGamelist().get(0).getGameid());
        assertEquals("2", r.data.getCount());
        api.queryGames(null, " ", "赛车", null, null, null, r = new Reply<GameResultData>(), 1, 54);
        assertEquals("2", r.get().getCount()); // 赛车狂飙 by its name, and 极速飞车 by its category
        // "qb" in the fourth argument finds 拳霸天下 as the first result.
        api.queryGames(null, " ", null, "qb", null, null, r = new Reply<GameResultData>(), 1, 54);
        assertEquals("拳霸天下", r.get().getGamelist().get(0).getGamename());
        // Page 2 with page size 2: count stays the total, 3, and the page holds 3 - 2 = 1 game,
        // 112.
        api.queryGames(null, null, null, null, "recommend", "1", r = new Reply<GameResultData>(), 2, 2);
        assertEquals("3", r.get().getCount());
        assertEquals(1, r.data.getGamelist().size());
        assertEquals("112", r.data.getGamelist().get(0).getGameid());
    }

    @Test
    public void gameInfoBaseInfoSpecialsAndHotKeywords() throws Exception {
        Reply<Appstore_GameInfo> info = new Reply<Appstore_GameInfo>();
        api.getGameInfo("106", info);
        Game game = info.get().getGameinfo();
        assertEquals("龙之远征", game.getGamename());
        // Fee "5" makes 106 the game refused in DownloadTest.aGameWithAFeeIsRefused.
        assertEquals("5", game.getFee());
        assertEquals(2, game.getScreens().size());
        assertEquals("111", info.data.getRelates().get(0).getGameid());

        Reply<BaseInfo> base = new Reply<BaseInfo>();
        api.getBaseInfo(context, base);
        assertEquals("special", base.get().getIndexads().get(1).getAction());
        // getBaseInfo also stores the raw reply under "baseinfo" in the "SharedPreferences" file,
        // recognised here by its gamePadInfo content.
        assertTrue(context.getSharedPreferences("SharedPreferences", 0).getString("baseinfo", "").contains("gamePadInfo"));

        Reply<Appstore_Special> specials = new Reply<Appstore_Special>();
        api.getSpecialList(specials, 1, 100);
        assertEquals("经典赛车", specials.get().getSpecials().get(1).getName());
        Reply<SpecialInfo> special = new Reply<SpecialInfo>();
        api.getSpecialInfo("2", special, 1, 54);
        assertEquals("2", special.get().getCount());
        // Special 2 holds two games; 109 is the second.
        assertEquals("109", special.data.getGamelist().get(1).getGameid());

        Reply<Appstore_HotKeyword> words = new Reply<Appstore_HotKeyword>();
        // An empty first argument with a limit of 3 gives exactly three words.
        api.getHotKeywords("", 3, words);
        assertEquals(3, words.get().getHotkeyword().size());
        assertEquals("格斗", words.data.getHotkeyword().get(0).getWord());
    }

    @Test
    public void commentsAndDiggsWithAlreadyVoted() throws Exception {
        Reply<Comment_ListComment> comments = new Reply<Comment_ListComment>();
        // Page 1 with size 2 returns two of the three comments; count is still the total.
        api.getComments("102", "", comments, 1, 2, "1");
        assertEquals("3", comments.get().getCount());
        assertEquals("玩家甲", comments.data.getComments().get(0).getUsename());
        assertEquals(2, comments.data.getComments().size());

        Reply<Digg> digg = new Reply<Digg>();
        api.postDigg("ticket", "30001", "105", "good", digg);
        assertEquals("1", digg.get().getStatus());
        assertEquals("45", digg.data.getGood());
        // The same user, game and vote a second time gets status -3 instead of 1, so the order of
        // the two calls matters.
        api.postDigg("ticket", "30001", "105", "good", digg = new Reply<Digg>());
        assertEquals("-3", digg.get().getStatus());
    }

    @Test
    public void favouritesAreCheckedToggledAndListed() throws Exception {
        Reply<User_Favorite> fav = new Reply<User_Favorite>();
        api.getFavoriteStatus("30002", "t", "108", fav);
        // Status goes 2, then 1 after collecting; the last collectGame in this test brings it back
        // to 2.
        assertEquals("2", fav.get().getStatus());
        api.collectGame("30002", "t", "108", fav = new Reply<User_Favorite>());
        assertEquals("1", fav.get().getStatus());
        api.getFavoriteStatus("30002", "t", "108", fav = new Reply<User_Favorite>());
        assertEquals("1", fav.get().getStatus());

        Reply<User_FavoriteList> list = new Reply<User_FavoriteList>();
        // The listing is made while 108 is collected, between the two toggles.
        api.getFavorites("30002", "t", "", "1", list, 1, 54);
        assertEquals("1", list.get().getCount());
        assertEquals("勇者传说", list.data.getGamelist().get(0).getGamename());

        api.collectGame("30002", "t", "108", fav = new Reply<User_Favorite>());
        assertEquals("2", fav.get().getStatus());
    }

    @Test
    public void promptTipsAndPspSettingsListAndShare() throws Exception {
        Reply<HandlePrompt> tips = new Reply<HandlePrompt>();
        api.getPromptTips("30003", "t", "101", tips);
        assertEquals("/tips/101.png", tips.get().getTips());

        Reply<PreparedList> list = new Reply<PreparedList>();
        // Page size 1 gives one prepared setting for 106.
        api.getPreparedList(30003, "t", "106", "MODEL", "", "", list, 1, 1);
        assertEquals(1, list.get().getCount());
        assertEquals("frameskip=1", list.data.getList().get(0).getSetting());

        Reply<PreparedShare> share = new Reply<PreparedShare>();
        // Sharing the same setting twice: the first reply reports success, the second repeat. The
        // list for 111 then holds the shared setting.
        api.getPreparedShare(30003, "t", "111", "testshare", "MODEL", "frameskip=2", share);
        assertTrue(share.get().isSuccess());
        api.getPreparedShare(30003, "t", "111", "testshare", "MODEL", "frameskip=2", share = new Reply<PreparedShare>());
        assertTrue(share.get().isRepeat());
        api.getPreparedList(30003, "t", "111", "MODEL", "", "", list = new Reply<PreparedList>(), 1, 1);
        assertEquals("frameskip=2", list.get().getList().get(0).getSetting());
    }

    @Test
    public void fightGamesRoomsServerInfoAndDelay() throws Exception {
        Reply<FightGameList> games = new Reply<FightGameList>();
        // Four fight games; the third carries its P1 win address as the string "0x0600".
        api2.getFightGameList("1.2.6", "", "", "", games, 1, 54);
        assertEquals(4, games.get().getGamelist().size());
        assertEquals("0x0600", games.data.getGamelist().get(2).getWin().getP1_addr());

        Reply<GetFightGame> setting = new Reply<GetFightGame>();
        api2.getFightGame("30004", "t", setting, "102");
        assertEquals("1", setting.get().getStatus());
        assertEquals("A", setting.data.getSetting().getOp().get(0).getFc());
        assertEquals("2", setting.data.getSetting().getExtdata());

        Reply<RoomList> rooms = new Reply<RoomList>();
        api2.getRoomList("30004", "t", rooms, "102");
        assertEquals("高手房", rooms.get().getRoomlist().get(1).getRoomname());

        Reply<ServerInfo> login = new Reply<ServerInfo>();
        api2.getServerInfo("30004", "t", login, "1");
        // The server info points at loopback, with the ping port set in startServer.
        assertEquals("127.0.0.1", login.get().getIp());
        assertEquals("7000", login.data.getPingport());

        Reply<UploadDelay> delay = new Reply<UploadDelay>();
        // The lag 35 uploaded here is read back for user 30004 in the room info below, so these
        // calls must keep this order.
        api2.uploadDelay("30004", "t", delay, "1", "35", "session-1");
        assertEquals("1", delay.get().getStatus());
        Reply<RoomInfo> room = new Reply<RoomInfo>();
        api2.getRoomInfo("30004", "t", room, "1");
        assertEquals("4", room.get().getRoomnumber());
        assertEquals("30004", room.data.getUserlist().get(0).getUsername());
        assertEquals("35", room.data.getUserlist().get(0).getLag());
    }

    @Test
    public void anonymousRegisterThenDownloadPathRefusesPaidGames() throws Exception {
        final AccountPrefs prefs = new AccountPrefs(context);
        assertFalse(prefs.isLoggedIn());
        // what the app's RegisterCallback does with the reply
        Reply<AccountRegister> register = new Reply<AccountRegister>() {
            @Override
            public void onSuccess(AccountRegister account) {
                prefs.setUid(Long.valueOf(account.getUid()));
                prefs.setTicket(account.getTicket());
                super.onSuccess(account);
            }
        };
        AccountApi.getInstance(context).register("", "12345678", "", "", "", register);
        // await rather than get, since the override has already used the data.
        register.await();
        assertTrue(prefs.isLoggedIn());
        assertEquals(register.data.getTicket(), prefs.getTicket());

        Reply<DownFilePath> path = new Reply<DownFilePath>();
        AccountApi.getInstance(context).fetchDownloadPath("" + prefs.getUid(), prefs.getTicket(), "110", path);
        // Game 110 is refused with status -1; 105 gets status 1, its file name and a 32-character
        // MD5 hex string.
        assertEquals("-1", path.get().getStatus());
        AccountApi.getInstance(context).fetchDownloadPath("" + prefs.getUid(), prefs.getTicket(), "105", path = new Reply<DownFilePath>());
        assertEquals("1", path.get().getStatus());
        assertEquals("105.fc", path.data.getFilelist());
        assertEquals(32, path.data.getFilemd5().length());
    }

    @Test
    public void noServerAndAnUnparseableReplyGoToOnError() throws Exception {
        // No server on port 1, below the ephemeral range, where a socket can't connect to itself.
        System.setProperty("http.proxyPort", "1");
        Reply<GameResultData> r = new Reply<GameResultData>();
        api.queryGames(null, null, null, null, null, null, r, 1, 54);
        // With nothing listening, the connection failure reaches onError as Volley's
        // NoConnectionError.
        assertTrue(r.await().error instanceof NoConnectionError);

        // Port 0 takes any free port. Every path gets status 200 and an HTML page, so the request
        // succeeds and the failure comes only from parsing.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", ex -> {
            byte[] page = "<html>busy</html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        busy.start();
        // The proxy port is now the busy server's, so the request below gets HTML instead of JSON.
        System.setProperty("http.proxyPort", "" + busy.getAddress().getPort());
        try {
            Reply<Appstore_GameInfo> info = new Reply<Appstore_GameInfo>();
            api.getGameInfo("102", info);
            assertTrue(info.await().error instanceof JsonSyntaxException);
            // A parse failure delivers no data along with the error.
            assertNull(info.data);
        } finally {
            // Runs even when an assertion fails, since the proxy properties are JVM-wide and later
            // tests need the store server as proxy again.
            busy.stop(0);
            server.useAsProxy();
        }
    }
}
