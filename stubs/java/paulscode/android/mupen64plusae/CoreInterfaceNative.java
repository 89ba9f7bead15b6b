package paulscode.android.mupen64plusae;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the bridge to the native Mupen64Plus core (an engine, not rebuilt): nothing is
 * emulated. The calls answer as an idle core does: it holds the ROM it was started on, runs no
 * frames, takes controller states, and saves its (empty) machine state to a file and loads it back.
 */
public class CoreInterfaceNative {
    private static final String TAG = "CoreInterfaceNative";
    private static String rom;
    private static boolean running;

    public static void emuStart(String romPath) {
        rom = romPath;
        running = true;
        Log.i(TAG, "started " + romPath);
    }

    public static void emuPause() {
        running = false;
    }

    public static void emuResume() {
        running = rom != null;
    }

    public static void emuReset() {
        Log.i(TAG, "reset " + rom);
    }

    public static void emuStop() {
        rom = null;
        running = false;
    }

    public static void emuSaveFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(("idle N64 core, " + rom + ", running " + running).getBytes("UTF-8"));
            out.close();
            Log.i(TAG, "saved " + path);
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + path, e);
        }
    }

    public static void emuLoadFile(String path) {
        Log.i(TAG, (new File(path).isFile() ? "loaded " : "no state at ") + path);
    }

    public static void setControllerState(int player, boolean[] buttons, int axisX, int axisY) {
    }
}
