package com.veltavo.input;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The DC screen's pads: which device plays which of the four ports and each port's key map. A map
 * holds pairs of an Android key code and the DC button bit it drives, in the order A, B, X, Y, up,
 * down, left, right, start, select, L, R (start at index 16, select at 18).
 */
public class Gamepad {
    public static String[] portId = {"_A", "_B", "_C", "_D"};
    public static int[][] map = new int[4][];
    public static int[][] mapXiaojiVirtualJoystick = new int[4][];

    private static final String[] keys = {"a_button", "b_button", "x_button", "y_button", "dpad_up", "dpad_down",
            "dpad_left", "dpad_right", "start_button", "select_button", "l_button", "r_button"};
    private static final int[] bits = {4, 2, 1024, 512, 16, 32, 64, 128, 8, 0, 4096, 8192};

    public boolean[] compat = new boolean[4], custom = new boolean[4], joystick = new boolean[4];
    public boolean[] isActiveMoga = new boolean[4], wasKeyStick = new boolean[4];
    public int[] name = {-1, -1, -1, -1};
    public float[] globalLS_X = new float[4], globalLS_Y = new float[4], previousLS_X = new float[4],
            previousLS_Y = new float[4];
    public boolean isXperiaPlay, isOuyaOrTV;
    public Map<String, Integer> deviceDescriptor_PlayerNum = new HashMap<String, Integer>();
    public Map<Integer, String> deviceId_deviceDescriptor = new HashMap<Integer, String>();

    public boolean IsXperiaPlay() {
        return Build.MODEL.startsWith("R800");
    }

    public boolean IsOuyaOrTV(Context context) {
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return Build.MODEL.startsWith("OUYA") || ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** The port's map from the keys saved for it ("a_button_A" …), the console pad's where none is. */
    public int[] setModifiedKeys(String port, int player, SharedPreferences prefs) {
        return setModifiedKeys(port, player, prefs, getConsoleController());
    }

    /** The same, with the keys of the given map where none is saved. */
    public int[] setModifiedKeys(String port, int player, SharedPreferences prefs, int[] keymap) {
        int[] codes = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            codes[i] = prefs.getInt(keys[i] + port, keymap[i * 2]);
        }
        return pairs(codes);
    }

    public int[] getConsoleController() {
        return pairs(KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_X,
                KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_BUTTON_SELECT);
    }

    /** Xperia Play: cross is the d-pad centre and circle is Back. */
    public int[] getXPlayController() {
        return pairs(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BUTTON_X,
                KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_BUTTON_SELECT);
    }

    /** OUYA pads have no start or select: the stick clicks stand for them. */
    public int[] getOUYAController() {
        return pairs(KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_X,
                KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_THUMBR, KeyEvent.KEYCODE_BUTTON_THUMBL);
    }

    private static int[] pairs(int a, int b, int x, int y, int start, int select) {
        return pairs(new int[]{a, b, x, y, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, start, select,
                KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_R1});
    }

    private static int[] pairs(int[] codes) {
        int[] map = new int[codes.length * 2];
        for (int i = 0; i < codes.length; i++) {
            map[i * 2] = codes[i];
            map[i * 2 + 1] = bits[i];
        }
        return map;
    }
}
