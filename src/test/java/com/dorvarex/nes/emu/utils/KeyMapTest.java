/*
 * Tests the pad key mapping utilities against a server layout stored in shared preferences under
 * "baseinfo". A known pad name gets its layout's 14 keys and its confirm and return keys, while
 * other pads fall back to the built-in default maps.
 */
package com.dorvarex.nes.emu.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;

@RunWith(RobolectricTestRunner.class)
public class KeyMapTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** The server's layout "p1" for the pad "Pad X": 14 keys, confirm 99, return 100. */
    private static final String BASEINFO = "{\"keyassign\":{\"equip\":[{\"driveName\":\"Pad X \",\"keyName\":\"X\",\"pid\":\"\",\"vid\":\"\",\"pair\":\"p1\"}],"
            + "\"pair\":[{\"pairName\":\"p1\",\"keys\":\"19,20,21,22,99,96,100,97,102,103,109,108,104,105\",\"keyConfirm\":\"99\",\"keyReturn\":\"100\"}]}}";

    /**
     * Each test stores the layout first; commit writes it synchronously, so the utilities can read
     * it at once.
     */
    private void storeBaseInfo() {
        context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).edit().putString("baseinfo", BASEINFO).commit();
    }

    @Test
    public void serverKeyMapIsSavedReadBackAndAppliedForDc() {
        storeBaseInfo();
        // Binds the pad name to player 1; the layout's driveName ends in a space, yet the test
        // expects "Pad X" to find it.
        EmuKeyUtils.saveDeviceName(context, "Pad X", 1);
        int[] server = EmuKeyUtils.getNetDefaultIntArrayKeymap(context, 1);
        assertArrayEquals(new int[]{19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 109, 108, 104, 105}, server);
        // SetKeyActivity's "restore default" saves the server's keys for the player
        EmuKeyUtils.saveOneKey(context, server, 1);

        // The stored row may be longer than 14, so only its first 14 entries are compared; players
        // 0 and 2 saved nothing and read back the built-in rows.
        assertArrayEquals(server, Arrays.copyOf(EmuKeyUtils.loadOneKeys(context, 1), 14));
        assertArrayEquals(EmuKeyUtils.defaultBTKeymap[0], EmuKeyUtils.loadOneKeys(context, 0));
        assertArrayEquals(EmuKeyUtils.defaultBTKeymap[2], EmuKeyUtils.loadOneKeys(context, 2));
        // Row 1 holds pairs of a pad key code and a DC control: 96, the layout's sixth key, pairs
        // with A at 0 and 1, and 108, the twelfth, pairs with Start at 16 and 17.
        int[] dc = EmuKeyUtils.loadKeytoDC(context, false)[1];
        assertEquals(96, dc[0]);
        assertEquals(EmuKeyUtils.keyDC_CONT_A, dc[1]);
        assertEquals(108, dc[16]);
        assertEquals(EmuKeyUtils.keyDC_CONT_START, dc[17]);
    }

    @Test
    public void aPadTheServerDoesNotKnowGetsTheDefaultMapOfItsKind() {
        storeBaseInfo();
        EmuKeyUtils.saveDeviceName(context, "Some pad", 2);
        EmuKeyUtils.saveDeviceName(context, EmuKeyUtils.XiaoJi_DEVICE_NAME, 3);
        // An unknown name gets the defaultBTKeymap row and the constant name gets the
        // defaultKeymap row, each for its own player.
        assertArrayEquals(EmuKeyUtils.defaultBTKeymap[2], EmuKeyUtils.getNetDefaultIntArrayKeymap(context, 2));
        assertArrayEquals(EmuKeyUtils.defaultKeymap[3], EmuKeyUtils.getNetDefaultIntArrayKeymap(context, 3));
    }

    @Test
    public void serverKeyAssignPicksThePadsConfirmAndReturnKeys() throws Exception {
        storeBaseInfo();
        File log = new File(System.getenv("INPUT_LOG"));
        log.delete();

        assertTrue(HandleSetUtil.setHandle_A_B(99, key("Pad X", 99), context));
        assertTrue(HandleSetUtil.setHandle_A_B(100, key("Pad X", 100), context));
        // The layout is tied to "Pad X", so the same key from another pad is not handled and adds
        // nothing to the log.
        assertFalse(HandleSetUtil.setHandle_A_B(99, key("Other pad", 99), context));
        // Log lines may land after the calls return, so this polls up to 50 times, 100 ms apart,
        // for two lines.
        for (int i = 0; i < 50 && (!log.exists() || Files.readAllLines(log.toPath()).size() < 2); i++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList("keyevent 66", "keyevent 4"), Files.readAllLines(log.toPath()));
    }

    private static KeyEvent key(String pad, int code) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        shadowOf(event).setDevice(InputDeviceBuilder.newBuilder().setId(7).setName(pad).build());
        return event;
    }
}
