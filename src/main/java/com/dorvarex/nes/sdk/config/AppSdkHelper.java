package com.dorvarex.nes.sdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorvarex.nes.emulator.entity.MyGame;
import com.evromex.framework.ui.gamegallery.GameDescription;

import java.io.File;
import java.util.Arrays;

/**
 * The games' side of the work folder: its layout, and whether a game's file is in it. It also
 * starts a game: the emulator screen for the game's type, by class name, or an Android game by
 * its package.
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

    /** True when the game is in the library and its file is in its folder. */
    public boolean isValid(MyGame game) {
        return game != null && rom(game.getFilePath(), game.getFileName()).exists();
    }

    /** The ROM's full path, or "" when the file is not on the device. */
    public String getRomPath(String filePath, String fileName, String gameId) {
        File rom = rom(filePath, fileName);
        return rom.exists() ? rom.getPath() : "";
    }

    /**
     * The game's file in its folder (Roms/type/id): its archive, or, for a type the app unpacks
     * after its download (PSP, PS, NDS, DC) once the archive was removed, the file unpacked from it.
     */
    private File rom(String filePath, String fileName) {
        File archive = new File(filePath, fileName), folder = archive.getParentFile();
        if (!archive.exists() && folder != null && folder.getParentFile() != null
                && Arrays.asList("PSP", "PS", "NDS", "DC").contains(folder.getParentFile().getName().toUpperCase())) {
            File[] unpacked = folder.listFiles(File::isFile);
            if (unpacked != null && unpacked.length > 0) {
                Arrays.sort(unpacked);
                return unpacked[0];
            }
        }
        return archive;
    }

    /**
     * Starts the game: an Android game by its package, any other in its emulator's screen with the
     * chosen (PSP shared) setting as the extra "setting".
     */
    public void startGame(MyGame game, String setting, String extra) {
        if ("ANDROID".equalsIgnoreCase(game.getEmulatorType())) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(game.getPackage_name());
            if (launch != null) {
                start(launch);
            }
            return;
        }
        start(emulatorIntent(game.getEmulatorType(), rom(game.getFilePath(), game.getFileName()).getPath())
                .putExtra("setting", setting));
    }

    /** Starts a ROM alone (a room game that got no network session). */
    public void startGame(String romPath) {
        start(emulatorIntent(null, romPath));
    }

    /** Starts a ROM as a network game with the room server's session and this player's slot. */
    public void startNetGame(String romPath, String sessionToken, int playerSlot, String message) {
        Intent intent = emulatorIntent(null, romPath);
        intent.putExtra("sessionToken", sessionToken);
        intent.putExtra("playerSlot", playerSlot);
        intent.putExtra("message", message);
        start(intent);
    }

    /**
     * The emulator screen for the type: NES/FC/SFC the NES screen, N64, DC, arcade (MAME) and
     * WonderSwan their own; any other type the NES screen, which the start screen always used.
     */
    private Intent emulatorIntent(String type, String romPath) {
        String screen = "com.evromex.nes1.NesEmulatorActivity";
        if ("N64".equalsIgnoreCase(type)) {
            screen = "com.dorvarex.nes.emu.n64.GameActivity";
        } else if ("DC".equalsIgnoreCase(type)) {
            screen = "com.dorvarex.nes.emu.dc.Main";
        } else if ("ARCADE".equalsIgnoreCase(type) || "MAME".equalsIgnoreCase(type)) {
            screen = "com.zenvidex.mame4all.MAME4all";
        } else if ("WSC".equalsIgnoreCase(type)) {
            screen = "com.dorvarex.nes.emu.wsc.Main";
        }
        Intent intent = new Intent();
        intent.setClassName(context, screen);
        intent.setData(Uri.fromFile(new File(romPath)));
        intent.putExtra("EmuType", type);
        intent.putExtra("RomPath", romPath);
        intent.putExtra("game", new GameDescription(new File(romPath)));
        intent.putExtra("slot", 0);
        intent.putExtra("fromGallery", true);
        return intent;
    }

    /** From a screen, for a result, so the screen learns when the game ends. */
    private void start(Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
