package com.dorvarex.nes.emu.wsc.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.dorvarex.nes.emu.wsc.WonderSwan;
import com.dorvarex.nes.emu.wsc.WonderSwanRenderer;

/**
 * The WonderSwan game view: draws through WonderSwanRenderer and hands the keys of the pads that
 * don't come through the view (Gamesir, audio jack) to the core as player 1.
 */
public class EmuView extends View {
    public static boolean gamepadUploaded;
    public static GamepadUpload gamepadUpload = new GamepadUpload();
    private static WonderSwan core;
    private final WonderSwan ownCore;
    private final WonderSwanRenderer renderer;

    public EmuView(Context context, WonderSwan core) {
        super(context);
        EmuView.core = core;
        this.ownCore = core;
        renderer = new WonderSwanRenderer(core.getWidth(), core.getHeight());
        setFocusable(true);
    }

    public static void decodeKeyXiaoji(int keyCode, boolean down) {
        if (core != null) {
            core.onKeyEvent(0, keyCode, down);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        core = ownCore;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (core == ownCore) {
            core = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.draw(canvas);
    }

    /** Notes which kind of gamepad a player plays with. */
    public static class GamepadUpload {
        public void upload(int player, String hand) {
            Log.i("EmuView", "gamepad " + hand + ", player " + player);
        }
    }
}
