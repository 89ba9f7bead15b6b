/*
 * Holder for saved emulator state: the three register classes are empty, and RAM is the only
 * declared data.
 */
package com.dorvarex.nes.emu.wsc;

/////////////////////////////////////////////////////////////////////////////
//  SaveState class
/////////////////////////////////////////////////////////////////////////////

public class SaveState{
    public class CPURegisters {

    }
    public class GFXRegisters {

    }
    public class SoundRegisters {

    }
    
    byte[] RAM;
}
