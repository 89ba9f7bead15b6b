package com.dorvarex.nes.emu.n64;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the N64 core draws on.
 */
public class GameSurface extends SurfaceView {

    public GameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
