/*
 * onCreate builds the helpers and a black frame holding the game view and the controls layer, then
 * takes one path. A RomPath extra is split into folder and file and run at once. Otherwise, a
 * dialog asks for the ROMs folder when none is saved, or the file picker opens. The game is paused
 * in onPause and resumed in onResume, except while a dialog is up or keys are being set. The
 * getters hand the helpers, the chosen file and the views to code that holds this activity.
 */
package com.zenvidex.mame4all;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvidex.mame4all.helpers.DialogHelper;
import com.zenvidex.mame4all.helpers.FileExplore;
import com.zenvidex.mame4all.helpers.MainHelper;
import com.zenvidex.mame4all.helpers.PrefsHelper;
import com.zenvidex.mame4all.input.InputHandler;

import java.io.File;

/**
 * The arcade (MAME) game screen: it runs the game given in extra "RomPath" (the zip's path) on the
 * MAME core, or one picked in its ROMs folder. MENU opens the options, Back the exit prompt; the
 * dialogs are DialogHelper's. Keys go to the players by the saved key map.
 */
public class MAME4all extends Activity {
    private String filePath, fileName;
    private MainHelper mainHelper;
    private PrefsHelper prefsHelper;
    private DialogHelper dialogHelper;
    private InputHandler inputHandler;
    private FileExplore fileExplore;
    private View emuView, inputView;
    private boolean settingKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers are built before any showDialog call, because onCreateDialog uses
        // dialogHelper and the branch below reads prefsHelper.
        prefsHelper = new PrefsHelper(this);
        mainHelper = new MainHelper(this);
        dialogHelper = new DialogHelper(this);
        inputHandler = new InputHandler(this);
        fileExplore = new FileExplore(this);
        FrameLayout screen = new FrameLayout(this);
        screen.setBackgroundColor(Color.BLACK);
        emuView = new View(this);
        emuView.setBackgroundColor(Color.DKGRAY);
        screen.addView(emuView);
        // the layer of the on-screen controls, which a TV shows none of
        inputView = new View(this);
        screen.addView(inputView);
        setContentView(screen);
        String rom = getIntent().getStringExtra("RomPath");
        if (rom != null) {
            // "/sdcard/roms/pacman.zip" gives filePath "/sdcard/roms" and fileName "pacman.zip".
            setGame(new File(rom));
            runMAME4all();
        } else if (prefsHelper.getROMsDIR() == null) {
            showDialog(DialogHelper.DIALOG_ROMs_DIR);
        } else {
            showDialog(DialogHelper.DIALOG_LOAD_FILE_EXPLORER);
        }
    }

    public void setGame(File rom) {
        // getParent returns null for a bare name, so "pacman.zip" alone gives a null filePath.
        filePath = rom.getParent();
        fileName = rom.getName();
    }

    public void runMAME4all() {
        // With no game chosen, the picker opens and the core is not started.
        if (fileName == null) {
            showDialog(DialogHelper.DIALOG_LOAD_FILE_EXPLORER);
            return;
        }
        // updateMAME4all runs before emulate, and that order is kept.
        mainHelper.updateMAME4all();
        Emulator.emulate(mainHelper.getLibDir(), filePath, fileName, this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs are created once per id and then prepared each time they are shown.
        return dialogHelper.createDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        dialogHelper.prepareDialog(id, dialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU and Back are consumed here and never reach the input handler.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showDialog(DialogHelper.DIALOG_FULLSCREEN);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(DialogHelper.DIALOG_EXIT);
            return true;
        }
        // Other keys go to the input handler first. Only keys it does not handle reach the default
        // handling.
        return inputHandler.onKey(keyCode, true) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return inputHandler.onKey(keyCode, false) || super.onKeyUp(keyCode, event);
    }

    /** Key definition (request 1) answers the player whose keys are to be set. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for request 1 with RESULT_OK. Any other result resumes the game.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // onActivityResult runs before onResume, so this flag makes the next onResume skip one
            // resume and the game stays paused while the key dialog is up.
            settingKeys = true;
            dialogHelper.showSetKeyDialog(data.getIntExtra("player", 0), 0, "", this);
        } else {
            Emulator.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the core each time the activity leaves the foreground.
        Emulator.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dialog that is up keeps the game paused; it resumes the game as it closes.
        if (settingKeys) {
            settingKeys = false;
        } else if (DialogHelper.savedDialog == DialogHelper.DIALOG_NONE) {
            // DIALOG_NONE in savedDialog means no dialog is open, so the game can run again.
            Emulator.resume();
        }
    }

    public FileExplore getFileExplore() {
        return fileExplore;
    }

    public MainHelper getMainHelper() {
        return mainHelper;
    }

    public PrefsHelper getPrefsHelper() {
        return prefsHelper;
    }

    public DialogHelper getDialogHelper() {
        return dialogHelper;
    }

    public InputHandler getInputHandler() {
        return inputHandler;
    }

    /**
     * null until setGame runs, and also null when the path had no folder part.
     */
    public String getfilePath() {
        return filePath;
    }

    public String getfileName() {
        return fileName;
    }

    public View getEmuView() {
        return emuView;
    }

    public View getInputView() {
        return inputView;
    }
}
