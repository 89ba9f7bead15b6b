/*
 * Robolectric tests that drive the emulator screens through their in-game menus with real key
 * events and clicks, then check files on disk, log lines and intent extras. Roms are empty files
 * made under a folder in external storage. The N64 tests chain three steps in order: the game's
 * menu request, the menu dialog's choice, and delivery of the dialog's result back to the game,
 * linked through the shared request field. The slot tests check both the state files written and
 * the EmuCmd and EmuData extras the menus return or broadcast.
 */
package com.dorvarex.nes.emu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvarex.nes.emu.common.WlanGameActivity;
import com.dorvarex.nes.emu.emuutils.R;
import com.dorvarex.nes.emu.n64.GameActivity;
import com.dorvarex.nes.emu.utils.EmuStates;
import com.dorvarex.nes.emu.wsc.Main;
import com.dorvarex.nes.emu.wsc.MainVR;
import com.dorvarex.nes.emu.wsc.views.EmuView;
import com.evromex.framework.ui.gamegallery.GameDescription;
import com.evromex.framework.ui.preferences.GeneralPreferenceActivity;
import com.evromex.framework.ui.preferences.GeneralPreferenceFragment;
import com.evromex.nes1.NesEmulatorActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class InGameTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every rom lives under this folder, and several asserts rebuild expected paths from it.
     */
    private final String roms = Environment.getExternalStorageDirectory() + "/XiaoJi/Roms";

    /**
     * setup() takes the activity through create, start and resume, so its start-up work has run
     * when this returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs every task posted to the main looper, so work the screens post is finished before the
     * asserts look.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a full down and up pair, because a screen may act on either edge, then drains the
     * looper.
     */
    private static void press(Activity screen, int keyCode) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /**
     * Creates an empty file, along with its folders, at the roms folder plus path; the tests give
     * the screens an existing but empty rom.
     */
    private String rom(String path) throws Exception {
        File rom = new File(roms + path);
        rom.getParentFile().mkdirs();
        rom.createNewFile();
        return rom.getPath();
    }

    /**
     * True only on an exact message match under the tag, for example "started " plus the rom path.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    /** The rows of the open state dialog: their names. */
    private static String rows() {
        // Each adapter item is a map whose "StateName" entry is the row's label; a '|' follows
        // each label, so five rows give five labels, each followed by '|'.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            names.append(((Map<?, ?>) dialog.getListView().getAdapter().getItem(i)).get("StateName")).append('|');
        }
        return names.toString();
    }

    private Intent n64(String rom) {
        return new Intent(app, GameActivity.class).putExtra("RomPath", rom);
    }

    private Intent nes(String rom) {
        return new Intent(app, NesEmulatorActivity.class).putExtra("game", new GameDescription(new File(rom)))
                .putExtra("slot", 0).putExtra("fromGallery", true);
    }

    /**
     * Set by n64Menu and read by answer, so answer must come after it; receiveResult is matched
     * against this request intent.
     */
    private Intent request;

    /** Opens the N64 screen's menu and picks "choice" in it. */
    private EmuMenuDlg n64Menu(GameActivity game, int choice) {
        // Pressing Menu makes the game start the menu dialog for a result, and the dialog is
        // opened with that same intent so it gets the game's extras.
        press(game, KeyEvent.KEYCODE_MENU);
        request = shadowOf(game).getNextStartedActivityForResult().intent;
        EmuMenuDlg menu = open(EmuMenuDlg.class, request);
        menu.findViewById(choice).performClick();
        return menu;
    }

    /** Hands the menu's answer to the game screen, as Android does when the menu finishes. */
    private Intent answer(GameActivity game, EmuMenuDlg menu) {
        // The result intent that the dialog set on the click is delivered with RESULT_OK and
        // returned for the caller's asserts.
        Intent answer = shadowOf(menu).getResultIntent();
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, answer);
        return answer;
    }

    @Test
    public void theN64ScreenStartsWithItsRomAndPrefs() throws Exception {
        String rom = rom("/N64/mario/mario.z64");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The screen is expected to replace "huge" with "fit", keep 4096 and add the RSP plugin
        // setting.
        prefs.edit().putString("videoScaling", "huge").putString("audioBufferSize", "4096").commit();
        open(GameActivity.class, n64(rom));
        idle();
        assertTrue(logged("CoreInterfaceNative", "started " + rom));
        assertFalse(GameActivity.prgDialog.isShowing());
        assertEquals("fit", prefs.getString("videoScaling", null));
        assertEquals("4096", prefs.getString("audioBufferSize", null));
        assertEquals("rsp-hle", prefs.getString("pluginRsp", null));
        // Start-up makes a save folder beside the rom and a manual folder inside a folder named
        // after the rom.
        assertTrue(new File(roms + "/N64/mario/tvSave").isDirectory());
        assertTrue(new File(roms + "/N64/mario/mario/manual").isDirectory());
    }

    @Test
    public void theInGameMenuOpensFromAGameScreen() throws Exception {
        // the net-arcade screen asks the menu service, which answers 25/1; the screen then opens the menu
        GamePopupMenuSrv service = Robolectric.buildService(GamePopupMenuSrv.class).create().get();
        // Makes bindService for the menu service connect to this service's binder, so the screen
        // gets the service's real answer.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GamePopupMenuSrv.class), service.onBind(null));
        WlanGameActivity arcade = open(WlanGameActivity.class, new Intent(app, WlanGameActivity.class)
                .putExtra("romPath", rom("/ARCADE/kof97.zip")).putExtra("gameid", 7));
        idle();
        press(arcade, KeyEvent.KEYCODE_MENU);
        // The menu request carries the emulator type and the rom path the screen was opened with.
        Intent menu = shadowOf(arcade).getNextStartedActivity();
        assertEquals(EmuMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("ARCADE", menu.getStringExtra("EmuType"));
        assertEquals(roms + "/ARCADE/kof97.zip", menu.getStringExtra("RomPath"));
    }

    @Test
    public void saveToASlotTheDialogListsItThenLoadItBack() throws Exception {
        // Row index 1 is the second slot, and its state file is 1.sav in the tvSave folder.
        String rom = rom("/N64/mario/mario.z64"), slot2 = roms + "/N64/mario/tvSave/1.sav";
        GameActivity game = open(GameActivity.class, n64(rom));
        EmuMenuDlg menu = n64Menu(game, R.id.gamemenu_save_progress);
        // Every slot starts empty, so all five rows show the same empty-slot label.
        assertEquals("空存档|空存档|空存档|空存档|空存档|", rows());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent saved = answer(game, menu);
        // A save returns command 9 with the slot file as EmuData, and the game writes that file.
        assertEquals(9, saved.getIntExtra("EmuCmd", 0));
        assertEquals(slot2, saved.getStringExtra("EmuData"));
        assertTrue(new File(slot2).isFile());

        menu = n64Menu(game, R.id.gamemenu_load_progress);
        // After the save, the second row carries its own label numbered 2, while the other rows
        // stay empty.
        assertEquals("空存档|存档 2|空存档|空存档|空存档|", rows());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A load returns command 8, and the native side logs the slot file it loaded.
        assertEquals(8, answer(game, menu).getIntExtra("EmuCmd", 0));
        assertTrue(logged("CoreInterfaceNative", "loaded " + slot2));
    }

    @Test
    public void keySettingsOpenFromTheMenu() throws Exception {
        NesEmulatorActivity game = open(NesEmulatorActivity.class, nes(rom("/FC/mario/mario.nes")));
        press(game, KeyEvent.KEYCODE_MENU);
        EmuMenuActivity menu = open(EmuMenuActivity.class, shadowOf(game).getNextStartedActivity());
        // The advanced entry finishes the menu and makes the game start the preferences screen.
        menu.findViewById(R.id.ll_advance).performClick();
        idle();
        assertTrue(menu.isFinishing());
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(GeneralPreferenceActivity.class.getName(), settings.getComponent().getClassName());
        // its page: the keyboard profiles with the new-profile entry, their editor, the PRO-only settings locked
        GeneralPreferenceActivity prefs = open(GeneralPreferenceActivity.class, settings.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, GeneralPreferenceFragment.class.getName()));
        PreferenceFragment page = (PreferenceFragment) prefs.getFragmentManager().getFragments().get(0);
        String newProfile = app.getString(com.evromex.framework.R.string.key_profile_new);
        ListPreference profiles = (ListPreference) page.findPreference("pref_game_keyboard_profile");
        assertEquals(Arrays.asList("default", newProfile), Arrays.asList(profiles.getEntries()));
        assertEquals("default", page.findPreference("pref_game_keyboard_edit_profile").getIntent().getStringExtra("EXTRA_PROFILE_NAME"));
        assertFalse(page.findPreference("general_pref_shader").isEnabled());
        // Calling the change listener directly with the new-profile entry has it start the profile
        // editor for a result with EXTRA_NEW_BOOL set.
        profiles.getOnPreferenceChangeListener().onPreferenceChange(profiles, newProfile);
        assertTrue(shadowOf(prefs).getNextStartedActivityForResult().intent.getBooleanExtra("EXTRA_NEW_BOOL", false));
    }

    @Test
    public void thePadsConfirmAndReturnKeysWorkInTheMenu() throws Exception {
        // The file named by INPUT_LOG receives the key events the menu passes on; deleting it
        // first keeps earlier runs out of the result.
        File log = new File(System.getenv("INPUT_LOG"));
        log.delete();
        EmuMenuDlg menu = open(EmuMenuDlg.class, new Intent(app, EmuMenuDlg.class).putExtra("EmuType", "N64").putExtra("RomPath", rom("/N64/mario/mario.z64")));
        for (int code : new int[]{KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B}) {
            KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, code);
            // Gives the key a source device named "Pad" with id 5.
            shadowOf(key).setDevice(InputDeviceBuilder.newBuilder().setId(5).setName("Pad").build());
            assertTrue(menu.dispatchKeyEvent(key));
        }
        // Log writes may land after dispatch returns, so this polls up to 50 times, 100 ms apart
        // (about five seconds), for two lines; A must yield 66 (Enter) and B 4 (Back).
        for (int i = 0; i < 50 && (!log.exists() || Files.readAllLines(log.toPath()).size() < 2); i++) Thread.sleep(100);
        assertEquals(Arrays.asList("keyevent 66", "keyevent 4"), Files.readAllLines(log.toPath()));
    }

    @Test
    public void exitReturnsToTheCaller() throws Exception {
        NesEmulatorActivity nes = open(NesEmulatorActivity.class, nes(rom("/FC/mario/mario.nes")));
        press(nes, KeyEvent.KEYCODE_MENU);
        // Closing from the NES menu finishes the game with RESULT_OK and kills the app's process,
        // which ShadowProcess records.
        open(EmuMenuActivity.class, shadowOf(nes).getNextStartedActivity()).findViewById(R.id.ll_close_game).performClick();
        idle();
        assertTrue(nes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(nes).getResultCode());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        String rom = rom("/N64/mario/mario.z64");
        GameActivity n64 = open(GameActivity.class, n64(rom));
        // The N64 exit choice returns command 3, and the game finishes on receiving it.
        assertEquals(3, answer(n64, n64Menu(n64, R.id.gamemenu_exit)).getIntExtra("EmuCmd", 0));
        assertTrue(n64.isFinishing());
    }

    @Test
    public void theWonderSwanScreenStartsAndSavesThroughItsMenu() throws Exception {
        String rom = rom("/WSC/game/game.wsc");
        Main game = open(Main.class, new Intent(app, Main.class).putExtra("RomPath", rom));
        assertTrue(logged("WonderSwan", "started " + rom));
        // The emulator view must be the first child of the content frame.
        assertTrue(((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof EmuView);
        press(game, KeyEvent.KEYCODE_MENU);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Save in the popup opens the slot dialog; item 3 writes game.sav.3 beside the rom and
        // dismisses the popup.
        popup.getContentView().findViewById(R.id.ll_save_game).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertTrue(new File(roms + "/WSC/game/game.sav.3").isFile());
        assertFalse(popup.isShowing());
    }

    @Test
    public void vrModeOpensAndItsMenuSaves() throws Exception {
        String rom = rom("/WSC/game/game.wsc");
        MainVR vr = open(MainVR.class, new Intent(app, MainVR.class).putExtra("EmuType", "WSC").putExtra("RomPath", rom));
        idle();
        assertTrue(logged("WonderSwan", "started " + rom));
        press(vr, KeyEvent.KEYCODE_MENU);
        // In VR mode the menu is EmuMenuVR, started for a result, and its slots are a list inside
        // the menu rather than a dialog.
        Intent request = shadowOf(vr).getNextStartedActivityForResult().intent;
        assertEquals(EmuMenuVR.class.getName(), request.getComponent().getClassName());
        EmuMenuVR menu = open(EmuMenuVR.class, request);
        menu.findViewById(R.id.gamemenu_save_progress).performClick();
        ListView slots = (ListView) menu.findViewById(R.id.listState);
        assertEquals(5, slots.getAdapter().getCount());
        // Clicking row 2 sets the menu's result; delivering that result to the game writes
        // game.sav.2.
        shadowOf(slots).performItemClick(2);
        shadowOf(vr).receiveResult(request, Activity.RESULT_OK, shadowOf(menu).getResultIntent());
        assertTrue(new File(roms + "/WSC/game/game.sav.2").isFile());
    }

    /** What the broadcast menu sends for the third slot, by emulator type; null when it opens no slot list. */
    private Object emuData(String type, String rom, int choice) throws Exception {
        // A load lists only slots that hold a state, so the slot 2 state file is created first at
        // the path EmuStates gives.
        if (choice == R.id.ll_load_game) { // a load takes a slot that holds a state
            File state = new File(EmuStates.getSlotState(app, type, rom, 2).statePath);
            state.getParentFile().mkdirs();
            state.createNewFile();
        }
        EmuMenuActivity menu = open(EmuMenuActivity.class, new Intent(app, EmuMenuActivity.class)
                .putExtra("EmuType", type).putExtra("RomPath", rom));
        // A click that opens no dialog leaves the latest dialog unchanged, which is how the null
        // case is detected; before may itself be null.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        menu.findViewById(choice).performClick();
        if (ShadowAlertDialog.getLatestAlertDialog() == before) return null;
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The chosen slot goes out as a broadcast, and the last one sent carries EmuData.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getExtras().get("EmuData");
    }

    @Test
    public void eachEmulatorTypeGetsItsStateAsSlotOrPath() throws Exception {
        // EmuData is a slot number for some types and a file path for others, and PSP sends the
        // number on save but a path on load. The expected 2 is boxed to an Integer, so those
        // extras must be Integers.
        String sd = Environment.getExternalStorageDirectory().getPath();
        assertEquals(2, emuData("FC", rom("/FC/mario/mario.nes"), R.id.ll_save_game));
        assertEquals(2, emuData("PS", rom("/PS/ff7.bin"), R.id.ll_load_game));
        assertEquals(2, emuData("PSP", rom("/PSP/game.iso"), R.id.ll_save_game));
        assertEquals(sd + "/PSP/PPSSPP_STATE/game_2.ppst", emuData("PSP", rom("/PSP/game.iso"), R.id.ll_load_game));
        assertEquals(roms + "/N64/mario/tvSave/2.sav", emuData("N64", rom("/N64/mario/mario.z64"), R.id.ll_save_game));
        assertEquals(sd + "/happyfba/.states/kof97.2", emuData("ARCADE", rom("/ARCADE/kof97.zip"), R.id.ll_load_game));
        // a type with no slots (MAMEPlus) opens no slot list
        assertNull(emuData("MAMEPlus", rom("/MAME/sf2.zip"), R.id.ll_save_game));
    }
}
