package com.dorvarex.nes.emu.n64.input;

import android.app.Activity;

/**
 * The audio-jack gamepad receiver, the WonderSwan screen's one (the N64 screen only declares a
 * field of this type).
 */
public class HeadsetPlugReceiver extends com.dorvarex.nes.emu.wsc.input.HeadsetPlugReceiver {

    public HeadsetPlugReceiver(Activity t) {
        super(t);
    }
}
