package com.dorvarex.nes.emu.wsc;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.dorvarex.nes.emu.vr.IGameVR;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the native WonderSwan core (an engine, not rebuilt): nothing is emulated. It
 * answers as an idle core does: a 224x144 screen that stays blank, keys taken and not acted on,
 * its (empty) machine state saved to a file and loaded back. The WonderSwan screen and its VR
 * screen drive it.
 */
public class WonderSwan implements IGameVR {
    private static final String TAG = "WonderSwan";
    private String gamePath;
    private boolean running, paused;

    public void init(Context context, String gamePath) {
        this.gamePath = gamePath;
    }

    public void uploadTexture(int index, int textureId) {
    }

    public void startRun() {
        running = true;
        Log.i(TAG, "started " + gamePath);
    }

    public void reset() {
        Log.i(TAG, "reset " + gamePath);
    }

    public void exit() {
        running = false;
    }

    public void saveState(String path, int slot) {
        try {
            FileOutputStream out = new FileOutputStream(new File(path));
            out.write(("idle WonderSwan core, " + gamePath + ", slot " + slot).getBytes("UTF-8"));
            out.close();
            Log.i(TAG, "saved " + path);
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + path, e);
        }
    }

    public void loadState(String path, int slot) {
        Log.i(TAG, (new File(path).isFile() ? "loaded " : "no state at ") + path);
    }

    public boolean onKeyEvent(int player, int keyCode, boolean down) {
        return false;
    }

    public boolean onJoystick(int player, MotionEvent ev) {
        return false;
    }

    public void pauseGame(boolean pause) {
        paused = pause;
    }

    public int getWidth() {
        return 224;
    }

    public int getHeight() {
        return 144;
    }
}
