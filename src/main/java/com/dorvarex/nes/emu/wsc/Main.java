/*
 * Runs a WonderSwan core inside an activity. onCreate builds the core, its view, the popup menu,
 * the state dialog, the controller window and the headset receiver, then starts the core. onResume
 * and onPause unpause and pause the core. onDestroy releases those parts and makes the core exit.
 * Menu choices arrive as numeric codes in onMenuSelected, and the state dialog calls onSelectState
 * to save or load a slot. The full-screen, sound and speed flags live here; the menu code toggles
 * them, and others read them through the getters.
 */
package com.dorvarex.nes.emu.wsc;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.dorvarex.nes.emu.ui.EmuStateDialog;
import com.dorvarex.nes.emu.ui.GamePopupMenu;
import com.dorvarex.nes.emu.wsc.input.HeadsetPlugReceiver;
import com.dorvarex.nes.emu.wsc.views.EmuView;
import com.dorvarex.nes.input.ControllerWindow;

/**
 * The WonderSwan game screen, started with the game in extra "RomPath". MENU opens the in-game
 * menu (GamePopupMenu); save and load go through the state dialog.
 */
public class Main extends BaseActivity implements GamePopupMenu.PopupMenuListener, EmuStateDialog.onStateDialogListener {
    /** The kind of gamepad noted for a player on its first key. */
    public static String handUpload = "Gamesir";
    private WonderSwan core;
    private EmuView emuView;
    private GamePopupMenu menu;
    private EmuStateDialog stateDialog;
    private HeadsetPlugReceiver headsetReceiver;
    private ControllerWindow controllerWindow;
    /**
     * The full-screen, sound and speed flags are toggled by menu codes 5, 14 and 18.
     * controllConnected keeps the last state passed to updateControllerWindow, so a repeated call
     * with the same value does nothing.
     */
    private boolean controllConnected, soundOn = true, speedUp, fullScreen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String romPath = getIntent().getStringExtra("RomPath");
        core = new WonderSwan();
        // EmuView's constructor reads core.getWidth() and getHeight() to size its renderer, so the
        // core is created and given the game before the view is built.
        core.init(this, romPath);
        emuView = new EmuView(this, core);
        setContentView(emuView);
        core.startRun();
        menu = new GamePopupMenu(this, emuView, "WSC", this);
        stateDialog = new EmuStateDialog(this, "WSC", romPath, this);
        controllerWindow = new ControllerWindow();
        controllerWindow.attach(this);
        headsetReceiver = new HeadsetPlugReceiver(this);
        // The receiver registered here is unregistered first in onDestroy; the two calls must stay
        // paired, or unregisterReceiver throws for a receiver that isn't registered.
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    protected void onResume() {
        super.onResume();
        core.pauseGame(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        core.pauseGame(true);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy. The receiver, controller window and menu are
        // released, and the core exits last.
        unregisterReceiver(headsetReceiver);
        headsetReceiver.stopCapture();
        controllerWindow.detach(this);
        menu.dismiss();
        core.exit();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU is consumed here to open the in-game menu; every other key goes on to the base
        // activity.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            menu.showMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a change of state is acted on. The update is posted to the main looper, so this may be
     * called from another thread. The posted task reads the field when it runs, not the value
     * passed in.
     */
    public void updateControllerWindow(boolean connected) {
        if (controllConnected != connected) {
            controllConnected = connected;
            new Handler(getMainLooper()).post(new Runnable() {
                public void run() {
                    controllerWindow.setConnectionState(controllConnected ? 1 : 0);
                }
            });
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public boolean isSpeedUp() {
        return speedUp;
    }

    public void pauseGame(boolean paused) {
        core.pauseGame(paused);
    }

    /**
     * Codes not handled below are ignored.
     */
    public void onMenuSelected(int cmd) {
        switch (cmd) {
            case 2:
                core.reset();
                break;
            case 3:
                finish();
                break;
            case 5:
                fullScreen = !fullScreen;
                break;
            case 8:
                stateDialog.showStateDlg(false);
                break;
            case 9:
                stateDialog.showStateDlg(true);
                break;
            case 11:
                startActivity(new Intent(this, Prefs.class));
                break;
            case 14:
                soundOn = !soundOn;
                break;
            case 15:
                // Any orientation other than landscape, including square or undefined, switches to
                // landscape; only landscape switches to portrait.
                setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 18:
                speedUp = !speedUp;
                break;
            case 20:
                // The shown flag is static in the renderer, so it affects every renderer.
                // invalidate asks for a redraw so the change appears at once.
                WonderSwanRenderer.showButtons(!WonderSwanRenderer.isButtonsShown());
                emuView.invalidate();
                break;
        }
    }

    public void onShowDlg() {
    }

    public void onSelectState(boolean saveState, int slot, String filePath) {
        if (saveState) {
            core.saveState(filePath, slot);
        } else {
            core.loadState(filePath, slot);
        }
        // After a save or load, the popup menu is shown again.
        menu.showMenu(false);
    }

    public void onCancelState() {
    }
}
