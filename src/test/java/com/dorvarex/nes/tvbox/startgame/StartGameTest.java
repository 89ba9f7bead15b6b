/*
 * Robolectric tests that build StartGameActivity with a MyGame extra, click its begin button and
 * check the intent the screen starts for a result. The start() helper fills in the game's type,
 * path, file name and package and marks game id 7 in startGameTitle before the screen is built.
 * The first test maps each emulator type to the activity class it must launch, and checks that the
 * screen finishes once that activity returns. The second checks that a PSP launch carries the
 * shared setting text in its "setting" extra.
 */
package com.dorvarex.nes.tvbox.startgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.Tv;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.evromex.framework.ui.gamegallery.GameDescription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartGameTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the controller after the click, so a caller can read the intent the click started;
     * type also picks the folder, so "FC" yields "/roms/FC/game.rom".
     */
    private ActivityController<StartGameActivity> start(String type, String packageName) {
        MyGame game = new MyGame();
        game.setEmulatorType(type);
        game.setFilePath("/roms/" + type);
        game.setFileName("game.rom");
        game.setPackage_name(packageName);
        game.setGameid("7");
        // the game's title was shown before
        context.getSharedPreferences("startGameTitle", 0).edit().putBoolean("7", false).commit();
        // The flag must be written before setup(), because the screen is created inside setup().
        ActivityController<StartGameActivity> screen = Robolectric.buildActivity(StartGameActivity.class,
                new Intent(context, StartGameActivity.class).putExtra("myGame", game)).setup();
        screen.get().findViewById(R.id.start_game_btn_begin).performClick();
        return screen;
    }

    @Test
    public void theStartScreenLaunchesTheEmulatorOfTheGamesTypeAndClosesWhenItReturns() {
        // FC, SFC and PSP all expect the nes class, and ARCADE and MAME share the mame class.
        String nes = "com.evromex.nes1.NesEmulatorActivity", mame = "com.zenvidex.mame4all.MAME4all";
        String[][] screens = {{"FC", nes}, {"SFC", nes}, {"N64", "com.dorvarex.nes.emu.n64.GameActivity"},
                {"DC", "com.dorvarex.nes.emu.dc.Main"}, {"ARCADE", mame}, {"MAME", mame},
                {"WSC", "com.dorvarex.nes.emu.wsc.Main"}, {"PSP", nes}};
        for (String[] s : screens) {
            Activity screen = start(s[0], null).get();
            Intent game = shadowOf(screen).getNextStartedActivityForResult().intent;
            // The type is the failure message, so a wrong mapping names the type that broke.
            assertEquals(s[0], s[1], game.getComponent().getClassName());
            assertEquals("/roms/" + s[0] + "/game.rom", game.getStringExtra("RomPath"));
            // The serialized GameDescription must carry the same path as the plain RomPath extra.
            assertEquals("/roms/" + s[0] + "/game.rom", ((GameDescription) game.getSerializableExtra("game")).path);
            // Returning RESULT_OK with the launch intent acts as the emulator closing, which must
            // finish the start screen.
            shadowOf(screen).receiveResult(game, Activity.RESULT_OK, null);
            assertTrue(screen.isFinishing());
        }
        // an Android game starts by its package's launcher screen
        ComponentName launcher = new ComponentName("com.example.androidgame", "com.example.androidgame.Main");
        // Robolectric's package manager knows no such activity until it is added, and resolving a
        // launcher also needs the MAIN/LAUNCHER filter added on the next lines.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // ANDROID is the only type here that is given a package name; the click must then start
        // that package's launcher component.
        Activity screen = start("ANDROID", "com.example.androidgame").get();
        assertEquals(launcher, shadowOf(screen).getNextStartedActivityForResult().intent.getComponent());
    }

    @Test
    public void aPspGameStartsWithTheSettingSharedForIt() throws Exception {
        Tv.on();
        try {
            Application app = Tv.box(context.getFilesDir());
            MyGame game = Tv.installed(app, context.getFilesDir(), "115", "PSP");
            // Game id 115 gets the same title flag as start() sets, but in the application
            // returned by box().
            app.getSharedPreferences("startGameTitle", 0).edit().putBoolean("115", false).commit();
            StartGameActivity screen = Robolectric.buildActivity(StartGameActivity.class,
                    new Intent(app, StartGameActivity.class).putExtra("myGame", game)).setup().get();
            // the setting the store shares for the game on this model, the first of its list
            Tv.await(() -> !StartGameActivity.getGameSetting(screen).isEmpty());
            screen.findViewById(R.id.start_game_btn_begin).performClick();
            Intent nes = shadowOf(screen).getNextStartedActivityForResult().intent;
            // Two key=value lines, each ending in a newline, must arrive unchanged.
            assertEquals("InternalResolution=2\nFrameSkip=0\n", nes.getStringExtra("setting"));
        } finally {
            // Kept in finally so off() runs even when an assertion above fails.
            Tv.off();
        }
    }
}
