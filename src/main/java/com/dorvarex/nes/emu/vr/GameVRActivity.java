/*
 * Hosts a fullscreen, landscape VR session for one ROM. onCreate reads the emulator type and ROM
 * path from the launching intent, asks the subclass for the game through getGameVR, and builds the
 * renderer and input handler around that one game object. Keys go through dispatchKeyEvent, which
 * either opens the VR menu activity or forwards them to the game; the menu's choice comes back to
 * onActivityResult as a command. Activity pause and resume pause and resume the game, and touches
 * toggle head tracking.
 */
package com.dorvarex.nes.emu.vr;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorvarex.nes.emu.emuutils.R;
import com.dorvarex.nes.emu.ui.EmuMenuVR;

public abstract class GameVRActivity extends RajawaliVRActivity {

    ControlHandler controlHandler;
    private RajawaliVRRenderer mRenderer;
    private String gameType, romPath;
    private IGameVR gameVR;
    private boolean startDown, selectDown;
    private boolean pausing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before window content is added, which
        // is why this comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Intent intent = getIntent();
        gameType = intent.getStringExtra("EmuType");
        romPath = intent.getStringExtra("RomPath");

        // The game must exist before the renderer and ControlHandler are built, since both keep
        // this reference; onResume and onPause also rely on it.
        gameVR = getGameVR();


        mRenderer = new RenderVR(this, gameVR, romPath);
        this.setRenderer(mRenderer);

        controlHandler=new ControlHandler(this,gameVR);
        getSurfaceView().setFocusable(true);
        getSurfaceView().requestFocus();

        Log.d("myf", "onCreate");
    }

    /**
     * Subclasses supply the emulator core here; onCreate calls it once and shares the result with
     * every other part of the activity.
     */
    public abstract IGameVR getGameVR();

    @Override
    public void onCardboardTrigger() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("myf", "onDestroy");
        // Shutting down the renderer also calls exit on the game.
        mRenderer.onRendererShutdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EmuCmd codes: 2 resets, 3 exits, 8 loads and 9 saves state; EmuData is the state path or,
        // for the slot types, the slot. Other codes, including the default 0, do nothing.
        if (data != null) {
            Intent cmd = new Intent();
            String emuData;
            int emuCmd = data.getIntExtra("EmuCmd", 0);
            Log.d("myf", "onActivityResult:" + emuCmd);
            switch (emuCmd) {

                case 2:
                    gameVR.reset();
                    break;
                case 3:
                    gameVR.exit();
                    finish();
                    if ("ARCADE".equals(gameType))
                        android.os.Process.killProcess(android.os.Process.myPid());
                    break;

                case 8:
                    emuData = data.getStringExtra("EmuData");
                    gameVR.loadState(emuData, data.getIntExtra("EmuData", 0));
                    break;
                case 9:
                    emuData = data.getStringExtra("EmuData");
                    gameVR.saveState(emuData, data.getIntExtra("EmuData", 0));
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        gameVR.pauseGame(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        gameVR.pauseGame(true);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) { //SELECT+START=MENU键，否则直接作为游戏按键
        boolean handle = true;
        int key = event.getKeyCode();
        // Any event that is not ACTION_DOWN clears both flags below, so the chord fires only when
        // SELECT and START go down with no key release between them.
        boolean down = (event.getAction() == KeyEvent.ACTION_DOWN);
        if (down) {
            if (key == KeyEvent.KEYCODE_BUTTON_SELECT) {
                selectDown = true;
            } else if (key == KeyEvent.KEYCODE_BUTTON_START) {
                startDown = true;
            }
        } else {
            startDown = selectDown = false;
        }

        // MENU, BACK or the chord opens EmuMenuVR for a result and reports the key handled without
        // passing it to the game. Clearing the flags matters: if they stayed set, the next key
        // press would open the menu again.
        if (down && (key == KeyEvent.KEYCODE_MENU
                || key == KeyEvent.KEYCODE_BACK
                || (selectDown && startDown))) {
            startDown = selectDown = false;
            Intent intent = new Intent(GameVRActivity.this, EmuMenuVR.class);
            intent.putExtra("EmuType", gameType);
            intent.putExtra("RomPath", romPath);
            startActivityForResult(intent, 0);
        } else {
            // Any gamepad button pauses head tracking and records it in pausing, so the next touch
            // resumes tracking rather than pausing it.
            if (KeyEvent.isGamepadButton(key)) {
                getCardboardView().pauseTracking(true);
                pausing = true;
            }
            // Keys the game does not consume fall back to the default activity dispatch.
            handle = controlHandler.onKey(null, key, event);
            if (!handle)
                handle = super.dispatchKeyEvent(event);
        }

        return handle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starting unpaused, a first tap pauses tracking and shows the paused toast, and a second
        // tap resumes it. After a gamepad button has paused tracking, the first tap resumes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each ACTION_DOWN flips tracking between paused and resumed. Gamepad pauses also
            // set this flag.
            pausing = !pausing;
            getCardboardView().pauseTracking(pausing);
            if (pausing) {
                Toast.makeText(GameVRActivity.this, R.string.vrpaused, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GameVRActivity.this, R.string.vrresumed, Toast.LENGTH_SHORT).show();
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // The game's return value is ignored, so the default activity handling always runs as
        // well.
        controlHandler.onGenericMotion(null,event);
        return super.onGenericMotionEvent(event);
    }
}
