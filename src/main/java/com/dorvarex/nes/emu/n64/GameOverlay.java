package com.dorvarex.nes.emu.n64;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer over the N64 game surface for the on-screen controls.
 */
public class GameOverlay extends View {

    public GameOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
