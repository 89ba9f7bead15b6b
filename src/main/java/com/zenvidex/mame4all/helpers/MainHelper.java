package com.zenvidex.mame4all.helpers;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvarex.nes.sdk.config.AppStorage;
import com.zenvidex.mame4all.Emulator;
import com.zenvidex.mame4all.MAME4all;

import java.io.File;

/** The MAME screen's chores: its folders, and the game's size on the screen by scaling mode. */
public class MainHelper {
    /** The core's picture, in pixels. */
    private static final int WIDTH = 320, HEIGHT = 240;
    private final MAME4all mm;

    public MainHelper(MAME4all mm) {
        this.mm = mm;
    }

    public String getLibDir() {
        return mm.getApplicationInfo().nativeLibraryDir;
    }

    public String getDefaultROMsDIR() {
        return AppStorage.getWorkPath(mm) + File.separator + "Roms" + File.separator + "MAME4all" + File.separator + "roms";
    }

    /** Makes the folder; on failure shows the write error and answers false. */
    public boolean ensureROMsDir(String dir) {
        File folder = new File(dir);
        if (folder.isDirectory() || folder.mkdirs()) return true;
        mm.getDialogHelper().setErrorMsg("Can't write to " + dir);
        mm.showDialog(DialogHelper.DIALOG_ERROR_WRITING);
        return false;
    }

    /** The project names no support page: the game goes on. */
    public void showWeb() {
        Emulator.resume();
    }

    public void updateMAME4all() {
        updateMAME4all(mm.getPrefsHelper().getScalingMode());
    }

    /**
     * Sizes the game by the index of pref_scaleMode_options: 1x, 2x, 3x, 4:3 or 16:9 at the
     * screen's height, or the whole screen.
     */
    public void updateMAME4all(int mode) {
        int height = mm.getResources().getDisplayMetrics().heightPixels;
        int w = FrameLayout.LayoutParams.MATCH_PARENT, h = FrameLayout.LayoutParams.MATCH_PARENT;
        if (mode >= 0 && mode <= 2) {
            w = WIDTH * (mode + 1);
            h = HEIGHT * (mode + 1);
        } else if (mode == 3 || mode == 4) {
            h = height;
            w = mode == 3 ? height * 4 / 3 : height * 16 / 9;
        }
        View view = mm.getEmuView();
        view.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
    }
}
