/*
 * Robolectric tests for the MAME4all screen, driven through its dialogs and checked through the
 * preferences named by EmuKeyUtils.PREF_NAME and through "started" messages logged under the
 * Emulator tag. option() walks MENU, then Options, then one button of the options row; latest()
 * idles the main looper before fetching the newest dialog, so dialogs that are posted rather than
 * shown at once are found. The tests cover display scaling, pausing around the menu, per-player
 * key definition and picking a game from the default ROM folder.
 */
package com.zenvidex.mame4all;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.zenvidex.mame4all.prefs.DefineKeys;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MameScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These preferences are the ones that loadKeys2D and the scaling and ROM folder checks read
     * back.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(EmuKeyUtils.PREF_NAME, 0);
    /**
     * The default folder that a screen with no RomPath offers and saves.
     */
    private final String roms = AppStorage.getWorkPath(app) + "/Roms/MAME4all/roms";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static boolean started(String game) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Emulator")) {
            if (item.msg.equals("started " + game)) return true;
        }
        return false;
    }

    private MAME4all start() {
        MAME4all screen = Robolectric.buildActivity(MAME4all.class,
                new Intent(app, MAME4all.class).putExtra("RomPath", roms + "/sf2.zip")).setup().get();
        // Shows the RomPath extra reached the emulator at start.
        assertTrue(started(roms + "/sf2.zip"));
        return screen;
    }

    /** MENU, then Options, then the options row's button "index" (keys, reset, display, exit, cancel). */
    private void option(MAME4all screen, int index) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(latest()).clickOnItem(0);
        ViewGroup row = (ViewGroup) shadowOf(latest()).getView();
        row.getChildAt(index * 2).performClick();
        idle();
    }

    @Test
    public void theScreenStartsAndItsDisplaySettingIsSaved() {
        MAME4all screen = start();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, screen.getEmuView().getLayoutParams().width);
        option(screen, 2);
        // Display item 2 stores scaling mode 2 and sets the emulator view's width to 960 instead
        // of MATCH_PARENT.
        shadowOf(latest()).clickOnItem(2);
        assertEquals(2, prefs.getInt("PREF_LANDSCAPE_SCALING_MODE", -1));
        assertEquals(960, screen.getEmuView().getLayoutParams().width);
    }

    @Test
    public void aGameLeftAndReturnedToRunsOnUnlessItsMenuIsUp() {
        ActivityController<MAME4all> screen = Robolectric.buildActivity(MAME4all.class,
                new Intent(app, MAME4all.class).putExtra("RomPath", roms + "/sf2.zip")).setup();
        screen.pause().resume();
        // The private static field is read by reflection; leaving and returning with no menu open
        // must leave the game running.
        assertFalse((Boolean) ReflectionHelpers.getStaticField(Emulator.class, "paused"));
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        latest();
        // With the menu open, the same pause and resume leave the game paused.
        screen.pause().resume();
        assertTrue((Boolean) ReflectionHelpers.getStaticField(Emulator.class, "paused"));
        shadowOf(latest()).clickOnItem(2); // Cancel resumes the game
        assertFalse((Boolean) ReflectionHelpers.getStaticField(Emulator.class, "paused"));
    }

    @Test
    public void keyDefinitionSavesAPlayersKeysWhereTheSharedKeyCodeReadsThem() {
        MAME4all screen = start();
        option(screen, 0);
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(DefineKeys.class.getName(), request.getComponent().getClassName());
        DefineKeys players = Robolectric.buildActivity(DefineKeys.class, request).setup().get();
        // Item 1 picks the player whose keys are checked below as row 1 of loadKeys2D.
        shadowOf(players.getListView()).performItemClick(1);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(players).getResultIntent());

        // Sixteen keys, KEYCODE_A up to KEYCODE_A + 15, one per prompt; each gets a down and an up
        // from a pad device with id 5.
        int[] keys = new int[16];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = KeyEvent.KEYCODE_A + i;
            AlertDialog ask = latest();
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, keys[i]);
                shadowOf(key).setDevice(InputDeviceBuilder.newBuilder().setId(5).setName("Pad").build());
                ask.dispatchKeyEvent(key);
            }
        }
        // The positive button saves the keys entered so far.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(keys, EmuKeyUtils.loadKeys2D(app)[1]);
    }

    @Test
    public void withNoGameTheDefaultRomsFolderIsSavedAndAGameIsPickedThere() throws Exception {
        // The folder and one game must exist before the screen starts with no RomPath extra.
        new File(roms).mkdirs();
        new File(roms, "kof98.zip").createNewFile();
        Robolectric.buildActivity(MAME4all.class).setup();
        // The first dialog's positive button accepts the default ROM folder, which is stored as
        // PREF_ROMsDIR.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(roms, prefs.getString("PREF_ROMsDIR", null));
        // The next dialog lists the folder's games, and item 0 is kof98.zip.
        shadowOf(latest()).clickOnItem(0);
        assertTrue(started(roms + "/kof98.zip"));
    }
}
