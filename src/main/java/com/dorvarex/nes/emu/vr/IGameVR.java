/*
 * Contract between the VR activity and renderer and one emulator core: setup, uploading frames
 * into a GL texture, run control, save states, and player input.
 */
package com.dorvarex.nes.emu.vr;

import android.content.Context;
import android.view.MotionEvent;

public interface IGameVR {
    void init(Context context, String gamePath);

    void uploadTexture(int index, int textureId);

    void startRun();

    void reset();

    void exit();

    void saveState(String path, int slot);

    void loadState(String path, int slot);

    boolean onKeyEvent(int player, int keyCode, boolean down);

    boolean onJoystick(int player, MotionEvent ev);

    void pauseGame(boolean pause);

    int getWidth();

    int getHeight();

}
