package com.dorvarex.nes.emu.wsc;

import com.dorvarex.nes.emu.vr.GameVRActivity;
import com.dorvarex.nes.emu.vr.IGameVR;

/**
 * The WonderSwan game in VR mode (extras EmuType "WSC" and RomPath).
 */
public class MainVR extends GameVRActivity {

    @Override
    public IGameVR getGameVR() {
        return new WonderSwan();
    }
}
