/*
 * Robolectric tests for the DC screen, GL2JNIActivity, always reached through dc.Main the way the
 * launcher starts it. Each test resets the shared static pad state (Gamepad.map,
 * GL2JNIView.kcode_raw) and the home directory preference, because these statics outlive a test.
 * Work the screen hands to its core is checked through messages logged under the JNIdc tag. The
 * tests cover the FPS and VMU popups and the on-screen menu, the in-game menu round trip through
 * EmuMenuDlg, button and trigger mapping for a saved pad, the shared key map, and the settings
 * screen's restart.
 */
package com.veltavo.emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvarex.nes.emu.dc.Main;
import com.dorvarex.nes.emu.emuutils.R;
import com.dorvarex.nes.emu.ui.EmuMenuDlg;
import com.veltavo.emu.GL2JNIView;
import com.veltavo.input.Gamepad;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DcScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final String home = Environment.getExternalStorageDirectory() + "/dc";
    /**
     * The ROM name contains a space, so it has to pass through Uri.parse and the intent without
     * being cut.
     */
    private final String rom = Environment.getExternalStorageDirectory() + "/XiaoJi/Roms/DC/sonic adventure.cdi";

    @Before
    public void clearPads() {
        // Four empty rows, one per port; a row stays null until a key map is loaded.
        Gamepad.map = new int[4][];
        // All sixteen bits set means no button pressed on port 0, because a set bit is a released
        // button.
        GL2JNIView.kcode_raw[0] = 0xFFFF;
        // Written before each start so the screen's config and data folder land under this path.
        prefs.edit().putString("home_directory", home).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Needs an exact match against a JNIdc message, such as "config " followed by the home path.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JNIdc")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    /** Starts the DC screen as the launcher does, through dc.Main. */
    private GL2JNIActivity start() {
        Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class).setData(Uri.parse(rom))).setup().get();
        assertTrue(main.isFinishing());
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals("com.reciast.LAUNCH_ROM", launch.getAction());
        GL2JNIActivity screen = Robolectric.buildActivity(GL2JNIActivity.class, launch).setup().get();
        idle();
        return screen;
    }

    /**
     * The source is passed through as given; the other fields are zero, so device id 0 belongs to
     * no saved pad.
     */
    private static KeyEvent key(int action, int code, int source) {
        return new KeyEvent(0, 0, action, code, 0, 0, 0, 0, 0, source);
    }

    @Test
    public void theScreenStartsWithItsRomAndConfigAndShowsItsMenuAndFps() {
        // Set before start() so the screen reads both preferences while it is created.
        prefs.edit().putBoolean("show_fps", true).putBoolean("vmu_floating", true).commit();
        GL2JNIActivity screen = start();
        assertTrue(logged("config " + home));
        assertTrue(logged("started " + rom));
        assertTrue(new File(home, "data").isDirectory());
        // the FPS popup counts what is drawn each second; the VMU floats as it did
        assertTrue(screen.fpsPop.isShowing());
        // One second of clock lets the FPS popup write its first count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) screen.fpsPop.getContentView()).getText().toString().startsWith("FPS: "));
        assertTrue(screen.vmuPop.isShowing());
        // A floating VMU means the VMU view sits inside the VMU popup's content view.
        assertSame(screen.vmuPop.getContentView(), screen.menu.getVmu().getParent());

        // the core asks for the on-screen menu; its VMU button takes the VMU back in
        screen.postShowMenu();
        idle();
        assertTrue(screen.popUp.isShowing());
        ViewGroup buttons = (ViewGroup) screen.popUp.getContentView();
        // The second-to-last child of the menu's button list is the VMU button; moving the VMU
        // back also stores vmu_floating as false.
        buttons.getChildAt(buttons.getChildCount() - 2).performClick();
        assertFalse(screen.vmuPop.isShowing());
        assertSame(buttons, screen.menu.getVmu().getParent());
        assertFalse(prefs.getBoolean("vmu_floating", true));
    }

    @Test
    public void menuOpensTheInGameMenuAndTheScreenActsOnItsAnswer() {
        GL2JNIActivity screen = start();
        // Order matters: restart logs "reset", show advance opens SettingTabActivity, and exit
        // comes last because it finishes the screen and logs "stopped".
        int[] choices = {R.id.gamemenu_restart, R.id.gamemenu_show_advance, R.id.gamemenu_exit};
        for (int choice : choices) {
            // MENU from the remote, a device no port has
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            Intent request = shadowOf(screen).getNextStartedActivity();
            assertEquals("DC", request.getStringExtra("EmuType"));
            assertEquals(rom, request.getStringExtra("RomPath"));
            EmuMenuDlg menu = Robolectric.buildActivity(EmuMenuDlg.class, request).setup().get();
            menu.findViewById(choice).performClick();
            // The menu's own result intent is passed back as the screen's activity result, so the
            // screen acts on the chosen item.
            shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(menu).getResultIntent());
            if (choice == R.id.gamemenu_show_advance) {
                assertEquals(SettingTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
        }
        assertTrue(logged("reset"));
        assertTrue(screen.isFinishing());
        assertTrue(logged("stopped"));
    }

    @Test
    public void selectAndStartOnTheVirtualJoystickOpenTheMenuAndSelectPressesNoButton() {
        GL2JNIActivity screen = start();
        // BUTTON_9 from this source sets no bit and opens nothing, while BUTTON_10 from the same
        // source opens EmuMenuDlg.
        screen.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_9, 101));
        assertEquals(0xFFFF, GL2JNIView.kcode_raw[0]);
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_10, 101));
        assertEquals(EmuMenuDlg.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedPadPlaysItsPortWithItsOwnKeys() {
        // Device 7, with descriptor pad-1, is the device that player 1's saved descriptor names
        // below.
        shadowOf(app.getSystemService(InputManager.class)).addInputDevice(
                InputDeviceBuilder.newBuilder().setId(7).setName("Pad").setDescriptor("pad-1").build());
        // Remaps the A button on layout A to BUTTON_C, so BUTTON_C from this pad must press A.
        prefs.edit().putString("device_descriptor_player_1", "pad-1").putBoolean("modified_key_layout_A", true)
                .putInt("a_button_A", KeyEvent.KEYCODE_BUTTON_C).commit();
        GL2JNIActivity screen = start();
        KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_C);
        shadowOf(press).setDevice(android.view.InputDevice.getDevice(7));
        screen.dispatchKeyEvent(press);
        // the DC's A button is bit 4, active low
        assertEquals(0xFFFF & ~4, GL2JNIView.kcode_raw[0]);
    }

    @Test
    public void aPadsLeftTriggerCountsWhileItsRightStickRests() {
        shadowOf(app.getSystemService(InputManager.class)).addInputDevice(
                InputDeviceBuilder.newBuilder().setId(7).setName("Pad").setDescriptor("pad-1").build());
        // right_buttons set to false is the condition under which the trigger axis is read.
        prefs.edit().putString("device_descriptor_player_1", "pad-1").putBoolean("right_buttons", false).commit();
        GL2JNIActivity screen = start();
        MotionEvent.PointerCoords trigger = new MotionEvent.PointerCoords();
        trigger.setAxisValue(MotionEvent.AXIS_LTRIGGER, 1);
        // Pointer coordinates carry only the trigger axis, and device id 7 with a joystick source
        // ties the event to the saved pad.
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[] {new MotionEvent.PointerProperties()},
                new MotionEvent.PointerCoords[] {trigger}, 0, 0, 1, 1, 7, 0, InputDevice.SOURCE_JOYSTICK, 0);
        shadowOf(move).setDevice(InputDevice.getDevice(7));
        screen.onGenericMotionEvent(move);
        // A full trigger value of 1 maps to 255, the top of the trigger range.
        assertEquals(255, GL2JNIView.lt[0]);
    }

    @Test
    public void withNoPadTheFirstKeyLoadsTheSharedKeyMap() {
        GL2JNIActivity screen = start();
        // No stored key yet, so the first key press has to load the key map and save it.
        assertFalse(prefs.contains("a_button_A"));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        // The loaded map and the saved preference must agree, and both must hold BUTTON_A for the
        // A slot of port 0.
        assertEquals(Gamepad.map[0][0], prefs.getInt("a_button_A", -1));
        assertEquals(KeyEvent.KEYCODE_BUTTON_A, Gamepad.map[0][0]);
    }

    @Test
    public void theConfigurationScreenSavesASettingAndRestartsWithTheBios() throws Exception {
        GL2JNIActivity screen = start();
        // The settings screen is built on its own while the DC screen stays alive, so the restart
        // can be seen finishing it.
        SettingTabActivity settings = Robolectric.buildActivity(SettingTabActivity.class).setup().get();
        idle();
        settings.findViewById(com.dorvarex.nes.emulator.R.id.dc_show_fps).performClick();
        assertTrue(prefs.getBoolean("show_fps", false));

        // with no BIOS the restart does nothing; with it, the screen ends and the emulator starts again
        settings.findViewById(com.dorvarex.nes.emulator.R.id.l).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // The restart checks for data/dc_boot.bin under the home folder, so creating it there
        // changes the second click's outcome.
        new File(home, "data/dc_boot.bin").createNewFile();
        settings.findViewById(com.dorvarex.nes.emulator.R.id.l).performClick();
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart reopens MainActivity with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, restart.getAction());
    }
}
