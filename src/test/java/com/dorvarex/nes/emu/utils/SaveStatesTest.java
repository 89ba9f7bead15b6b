/*
 * Checks where the save-state lookup puts each emulator type's slot file and thumbnail, and which
 * slots it lists for one game. The tests run under Robolectric against its external storage
 * directory. Each test builds the expected paths by hand from that root and a ROM path, then
 * compares them with what EmuStates returns. Some tests first write state files, or a game-code
 * file, so that the lookup finds saved slots or reads what it needs from disk.
 */
package com.dorvarex.nes.emu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.dorvarex.nes.entity.StateInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SaveStatesTest {
    /**
     * The Robolectric application context that every EmuStates call in these tests receives.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The external storage root as an absolute path, so the expected paths can be compared as
     * plain strings with what EmuStates returns.
     */
    private final String sd = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Asks EmuStates for slot 3 of the given emulator and ROM and checks both paths and the slot
     * number; the emulator name is the assertion message, so a failure shows which type broke.
     */
    private void assertSlot(String emu, String rom, String state, String png) {
        StateInfo info = EmuStates.getSlotState(context, emu, rom, 3);
        assertEquals(emu, state, info.statePath);
        assertEquals(emu, png, info.pngPath);
        assertEquals(3, info.slot);
    }

    private static void write(File file, byte[] data) throws Exception {
        // The parents are created first because the state folders do not exist in a fresh
        // Robolectric file system, and opening the stream would fail without them.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    @Test
    public void eachEmulatorTypeHasItsSlotPathAndThumbnail() throws Exception {
        String r = sd + "/XiaoJi/Roms", fc = r + "/FC/mario/mario.zip";
        // Slot 3 appears in the formats these lines expect: one digit after the extension for FC,
        // two digits ("03") before the extension for SFC, and three digits ("003") in every
        // thumbnail name that sits beside the ROM.
        assertSlot("FC", fc, r + "/FC/mario/mario.fc3", r + "/FC/mario/mario.003.png");
        assertSlot("SFC", fc, r + "/FC/mario/mario.03.frz", r + "/FC/mario/mario.003.png");
        assertSlot("GBC", fc, r + "/FC/mario/mario.03.gqs", r + "/FC/mario/mario.003.png");
        // GBA puts the slot digit on the base name itself ("mario3") rather than after it.
        assertSlot("GBA", fc, r + "/FC/mario/mario3.sgm", r + "/FC/mario/mario.003.png");
        assertSlot("MD", fc, r + "/FC/mario/mario.03.gp", r + "/FC/mario/mario.003.png");
        assertSlot("NGP", fc, r + "/FC/mario/mario.03.ngs", r + "/FC/mario/mario.003.png");
        assertSlot("PCE", fc, r + "/FC/mario/mario.nc3", r + "/FC/mario/mario.003.png");
        // For WSC the thumbnail is the state path with ".png" appended, instead of a separate
        // numbered name.
        assertSlot("WSC", r + "/WSC/game/game.zip", r + "/WSC/game/game.sav.3", r + "/WSC/game/game.sav.3.png");
        // Arcade states are kept in a hidden folder on the storage root, away from the ROM tree,
        // and are named by the zip's base name ("dino") plus the slot.
        assertSlot("ARCADE", r + "/ARCADE/dino.zip", sd + "/happyfba/.states/dino.3", sd + "/happyfba/.states/dino.3.png");
        // Both N64 cases end in a tvSave folder inside a folder named after the ROM. Here the ROM
        // already sits in that folder; on the next line it sits beside it (Games/mario.zip maps to
        // Games/mario/tvSave).
        assertSlot("N64", r + "/N64/mario/mario.zip", r + "/N64/mario/tvSave/3.sav", r + "/N64/mario/tvSave/3.sav.png");
        assertSlot("N64", r + "/Games/mario.zip", r + "/Games/mario/tvSave/3.sav", r + "/Games/mario/tvSave/3.sav.png");
        // PSP swaps the ".ppst" extension for ".png" to name the thumbnail, and its states live
        // under the storage root rather than the ROM folder.
        assertSlot("PSP", r + "/PSP/game/game.iso", sd + "/PSP/PPSSPP_STATE/game_3.ppst", sd + "/PSP/PPSSPP_STATE/game_3.png");
        // PS states are named after the game code that ePSXe keeps in <rom file>.txt
        write(new File(sd + "/epsxe/sstates/game.bin.txt"), "SLUS_000.01".getBytes("GBK"));
        // The game code is written in the GBK charset. The state is that code plus ".003", and the
        // thumbnail adds ".png" to it.
        assertSlot("PS", r + "/PS/game/game.bin", sd + "/epsxe/sstates/SLUS_000.01.003", sd + "/epsxe/sstates/SLUS_000.01.003.png");
        // an empty NDS slot still has its paths
        assertSlot("NDS", r + "/NDS/game/game.nds", sd + "/DraSticCN/savestates/game_3.dss", sd + "/DraSticCN/savestates/game_3.png");
        // the menus list no slots for these
        assertNull(EmuStates.getSlotState(context, "ONS", fc, 3));
        // Both unsupported types give null instead of a StateInfo, so callers must check before
        // reading any field.
        assertNull(EmuStates.getSlotState(context, "MAMEPlus", fc, 3));
    }

    @Test
    public void aGamesSavedSlotsAreListedAndEmptyOnesLeftOut() throws Exception {
        String rom = sd + "/XiaoJi/Roms/FC/mario/mario.zip";
        // Slots 0 and 2 each get a one-byte file and slot 1 gets none, so the listing has exactly
        // one gap to skip.
        write(new File(sd + "/XiaoJi/Roms/FC/mario/mario.fc0"), new byte[]{1});
        write(new File(sd + "/XiaoJi/Roms/FC/mario/mario.fc2"), new byte[]{1});
        ArrayList<StateInfo> states = EmuStates.getGameState(context, "FC", rom);
        // Two entries for three possible slots shows the missing slot 1 is dropped rather than
        // returned with an empty path.
        assertEquals(2, states.size());
        assertEquals(sd + "/XiaoJi/Roms/FC/mario/mario.fc2", states.get(1).statePath);
        assertEquals(sd + "/XiaoJi/Roms/FC/mario/mario.002.png", states.get(1).pngPath);
        // The second entry is slot 2, so positions in the list are not slot numbers once a slot is
        // skipped.
        assertEquals(2, states.get(1).slot);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anNdsSlotGetsTheThumbnailStoredInItsState() throws Exception {
        // Native graphics mode makes Robolectric really draw and encode bitmaps, so the thumbnail
        // cut out of the state can be written as a file with bytes in it.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
        // 256 * 384 * 2 = 196,608 zero bytes are deflated; being all zeros keeps the compressed
        // block small.
        deflater.write(new byte[256 * 384 * 2]);
        deflater.close();
        // The state layout built here is 64 leading bytes, then a little-endian int at offset 64
        // holding the compressed length, then the compressed data from offset 68. The buffer is
        // sized for exactly those parts.
        ByteBuffer dss = ByteBuffer.allocate(68 + zipped.size()).order(ByteOrder.LITTLE_ENDIAN);
        dss.position(64);
        dss.putInt(zipped.size()).put(zipped.toByteArray());
        write(new File(sd + "/DraSticCN/savestates/game_2.dss"), dss.array());

        StateInfo info = EmuStates.getSlotState(context, "NDS", sd + "/XiaoJi/Roms/NDS/game/game.nds", 2);
        assertEquals(sd + "/DraSticCN/savestates/game_2.dss", info.statePath);
        // A non-empty thumbnail file shows the compressed block at offset 68 was found, inflated
        // and saved as the slot's picture.
        assertTrue(new File(info.pngPath).length() > 0);
    }
}
