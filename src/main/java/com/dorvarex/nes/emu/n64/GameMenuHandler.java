package com.dorvarex.nes.emu.n64;

import android.app.Activity;

/**
 * The N64 screen's options menu: where manual saves and the game's auto save go. The screen's
 * options menu has no items; its in-game menu is EmuMenuDlg.
 */
public class GameMenuHandler {
    final Activity activity;
    final GameLifecycleHandler lifecycleHandler;
    final String manualSaveDir;
    final String autoSaveFile;

    public GameMenuHandler(Activity activity, GameLifecycleHandler lifecycleHandler, String manualSaveDir, String autoSaveFile) {
        this.activity = activity;
        this.lifecycleHandler = lifecycleHandler;
        this.manualSaveDir = manualSaveDir;
        this.autoSaveFile = autoSaveFile;
    }
}
