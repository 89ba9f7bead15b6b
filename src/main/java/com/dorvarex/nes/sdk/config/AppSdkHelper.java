package com.dorvarex.nes.sdk.config;

import android.content.Context;

import com.dorvarex.nes.emulator.entity.MyGame;

import java.io.File;

/**
 * The games' side of the work folder: its layout, and whether a game's file is in it.
 */
public class AppSdkHelper {
    private final Context context;

    public AppSdkHelper(Context context) {
        this.context = context;
    }

    /** Lays the work folder out (its Roms folder) once the work path is chosen. */
    public void init() {
        new File(AppStorage.getWorkPath(context), "Roms").mkdirs();
    }

    /** The same, once the storage path was set up anew. */
    public void reset() {
        init();
    }

    /** True when the game's file is in its folder. */
    public boolean isValid(MyGame game) {
        return new File(game.getFilePath(), game.getFileName()).exists();
    }
}
