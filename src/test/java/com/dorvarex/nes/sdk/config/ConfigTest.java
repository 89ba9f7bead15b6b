/*
 * Checks the config helpers under Robolectric: JsonParser filling plain classes by field name,
 * AppStorage keeping the work and storage paths and per-game tip records, FileNameCodec
 * round-tripping names, Md5Util hashing files, and NetworkMonitor reading a shadowed
 * ConnectivityManager.
 */
package com.dorvarex.nes.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Plain fields named after the JSON keys, with no accessors, so parsing works by field name
     * alone.
     */
    static class Reply {
        String count;
        List<Item> gamelist;
    }

    static class Item {
        String gameid;
        String gamename;
    }

    @Test
    public void jsonParserReadsAReplyByFieldNames() {
        // The second item has no gamename; parsing still succeeds, and only gameid is read from
        // it.
        Reply reply = new JsonParser().parse("{\"count\":\"2\",\"gamelist\":[{\"gameid\":\"7\",\"gamename\":\"魂斗罗\"},{\"gameid\":\"8\"}]}", Reply.class);
        assertEquals("2", reply.count);
        assertEquals("魂斗罗", reply.gamelist.get(0).gamename);
        assertEquals("8", reply.gamelist.get(1).gameid);
        // Empty text gives null instead of throwing.
        assertNull(JsonParser.fromJson("", Reply.class));
    }

    @Test(expected = JsonSyntaxException.class)
    public void jsonParserRefusesTextThatIsNotTheShape() {
        // gamelist is a string here, where a list is declared.
        JsonParser.parseObject("{\"gamelist\":\"none\"}", Reply.class);
    }

    @Test
    public void appStorageKeepsTheWorkPathAndOneTipRecordPerGame() {
        // Before anything is set, the work path is the storage root plus "/XiaoJi".
        assertEquals(StoragePaths.storageRoot + "/XiaoJi", AppStorage.getWorkPath(context));
        AppStorage.setWorkPath(context, "/mnt/usb/XiaoJi");
        assertEquals("/mnt/usb/XiaoJi", AppStorage.getRootPath(context));
        AppStorage.saveStoragePath(context, "/mnt/sdcard/RetroBox");
        assertEquals("/mnt/sdcard/RetroBox", AppStorage.getStoragePath(context));

        assertEquals("", AppStorage.getTipRecord(context, "7"));
        // The record is a comma-separated pair; index 1 after splitting is the URL.
        AppStorage.saveTips(context, "7", "100,http://img.example/t.png");
        assertEquals("http://img.example/t.png", AppStorage.getStorageInfo(context, "7").split(",")[1]);
        AppStorage.savePromptTips(context, "7", "200,u");
        // savePromptTips overwrites game 7's record; game 8 was never saved and reads back as "".
        assertEquals("200,u", AppStorage.getTipRecord(context, "7"));
        assertEquals("", AppStorage.getPromptRecord(context, "8"));

        AppStorage.setCloudConfigMarked(context, "7", true);
        // The cloud-config mark is read back through isPrefetched, and setting it to false clears
        // it.
        assertTrue(AppStorage.isPrefetched(context, "7"));
        AppStorage.setCloudConfigMarked(context, "7", false);
        assertFalse(AppStorage.isPrefetched(context, "7"));
    }

    @Test
    public void fileNameCodecGoesBothWaysAndLeavesPlainNames() {
        // Spaces, brackets, a plus sign and non-ASCII letters all go through the codec.
        String name = "超级马里奥 3 (J)+.nes";
        String encoded = FileNameCodec.encode(name);
        assertFalse(encoded.contains(" "));
        assertEquals(name, FileNameCodec.decode(encoded));
        // decode leaves a name that was never encoded unchanged.
        assertEquals(name, FileNameCodec.decode(name));
    }

    @Test
    public void md5OfAFileIsLowercaseHex() throws Exception {
        File file = new File(context.getCacheDir(), "rom.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        // The MD5 of "abc" as lowercase hex; a missing file gives null instead of throwing.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5(file));
        assertNull(Md5Util.md5(new File(context.getCacheDir(), "missing.bin")));
    }

    @Test
    public void networkMonitorAnswersWithAndWithoutANetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkMonitor monitor = new NetworkMonitor(context);
        assertTrue(monitor.isConnected());
        assertTrue(monitor.isWifiConnected());
        assertFalse(monitor.isMobileNetwork());

        // With no active network, the checks answer false instead of throwing.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(monitor.isNetworkAvailable());
        assertFalse(monitor.isWifiConnected());
    }
}
