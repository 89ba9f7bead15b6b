/*
 * Shows a dialog listing the .zip files of the ROM folder (the saved one, else the default) with
 * the folder path as title. Tapping a name clears the saved dialog id, removes this dialog, hands
 * that file to the activity and starts the emulator. Cancelling finishes the activity.
 */
package com.zenvidex.mame4all.helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.zenvidex.mame4all.MAME4all;

import java.io.File;
import java.io.FilenameFilter;

/** Picks a game among the zips of the ROMs folder and runs it; cancelling leaves the screen. */
public class FileExplore {
    private final MAME4all mm;

    public FileExplore(MAME4all mm) {
        this.mm = mm;
    }

    public Dialog create() {
        String dir = mm.getPrefsHelper().getROMsDIR();
        if (dir == null) dir = mm.getMainHelper().getDefaultROMsDIR();
        File[] found = new File(dir).listFiles(new FilenameFilter() {
            public boolean accept(File folder, String name) {
                return name.toLowerCase().endsWith(".zip");
            }
        });
        // listFiles gives null for a missing or unreadable folder; the empty array then yields a
        // dialog with no rows instead of a NullPointerException.
        final File[] games = found == null ? new File[0] : found;
        String[] names = new String[games.length];
        for (int i = 0; i < games.length; i++) names[i] = games[i].getName();
        return new AlertDialog.Builder(mm).setTitle(dir).setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DialogHelper.savedDialog = DialogHelper.DIALOG_NONE;
                mm.removeDialog(DialogHelper.DIALOG_LOAD_FILE_EXPLORER);
                // which is the tapped row's index, and names was filled in the same order as
                // games, so it picks the file shown.
                mm.setGame(games[which]);
                mm.runMAME4all();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                mm.finish();
            }
        }).create();
    }
}
