/*
 * Keeps the key bindings and controller-to-player assignments for up to four players in one
 * preferences file, and converts the saved bindings into the layouts that several emulator cores
 * take. Bindings are stored as one string: sixteen key slots per player joined by '#', with
 * players joined by ','. When nothing is saved, default templates are chosen from fixedModel or
 * from each player's saved device name. The static DEVICE_NAME, DEVICE_MARK, DEVICE_ID and
 * DEVICE_EVENTID arrays hold the shared in-memory copy, and most load methods refresh the name and
 * mark arrays from preferences as a side effect. Input events are routed to a player by matching
 * the event's source, device id, descriptor or uniq value against those arrays; upDataInputInfo
 * must run before deviceMarktoPlayer_sp sees an event that has a device.
 */
package com.dorvarex.nes.emu.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.dorvarex.nes.entity.BanHand;
import com.dorvarex.nes.entity.BaseInfo;
import com.dorvarex.nes.entity.DeviceInfo;
import com.dorvarex.nes.entity.InputInfoUtils;

import java.util.ArrayList;

public class EmuKeyUtils {


    /**
     * Model key checked against "SHIELD", "S7800", "XIAOMI" and "iPlay" to pick a fixed default
     * template. The initial "NULL" matches none of them, so defaults then come from each player's
     * device name. Set by setfixedModel or autoSetfixedModel, which must run before defaults are
     * built for the choice to apply.
     */
    public static String fixedModel = "NULL";
    /****自定义的按键id 方便每个操作匹配位置不固定 上（0） 下（1） 左（2） 右（3） **/
    public static final int INDEX_UP = 0;
    public static final int INDEX_DOWN = 1;
    public static final int INDEX_LEFT = 2;
    public static final int INDEX_RIGHT = 3;

    /****自定义的按键id 方便每个操作匹配位置不固定 X（4）A（5）Y（6）B（7）**/
    public static final int INDEX_B = 7;
    public static final int INDEX_Y = 6;
    public static final int INDEX_X = 4;
    public static final int INDEX_A = 5;

    /****自定义的按键id 方便每个操作匹配位置不固定 R1（8） R2（9），Select（10），Start（11）L1（12） L2（13）**/
    public static final int INDEX_L1 = 12;
    public static final int INDEX_R1 = 8;
    public static final int INDEX_SELECT = 10;
    public static final int INDEX_START = 11;
    public static final int INDEX_L2 = 13;
    public static final int INDEX_R2 = 9;
    public static final int INDEX_L3 = 14;
    public static final int INDEX_R3 = 15;

    /**
     * The only instance state; every other member is static and is used without constructing this
     * class.
     */
    final int KEY_SELECT;


    /**
     * Read once when the class loads. deviceMarktoPlayer and deviceMARKisNotFound use it to choose
     * name matching below API 16 and descriptor matching from 16 on.
     */
    protected static int SDK_VER = Build.VERSION.SDK_INT;
    public static final String XiaoJi_DEVICE_NAME = "Usb Joystick Usb Joystick";
    public static final String XiaoMi_DEVICE_NAME = "小米手柄";

    /**
     * Separates key slots, and also separates entries in the device name and mark strings;
     * regularPlayerEx separates players in the key string. Example: two players with three keys
     * each are stored as "1#2#3,4#5#6".
     */
    public static String regularEx = "#";
    public static String regularPlayerEx = ",";
    /**
     * Per-player slots indexed 0 to 3. DEVICE_NAME and DEVICE_MARK mirror the persisted lists and
     * are replaced by fresh arrays each time a load method reads preferences; "none" and "-1" mean
     * no device is saved. DEVICE_ID and DEVICE_EVENTID live only in memory, with -1 meaning the
     * slot is not yet bound to a running device.
     */
    public static String[] DEVICE_NAME = {"none", "none", "none", "none"};
    public static String[] DEVICE_MARK = {"-1", "-1", "-1", "-1"};
    public static int[] DEVICE_ID = {-1, -1, -1, -1};
    public static int[] DEVICE_EVENTID = {-1, -1, -1, -1};
    public static final String IPLAY_MODEL_NAME = "iPlay";

    /**
     * Event source values that deviceMarktoPlayer and deviceMarktoPlayer_sp map straight to
     * players 0 to 3 without any device lookup. ignoreDpadKey and isVirtualJoyStickEvent test the
     * same four values.
     */
    public static final int XIAOJI_VIRTUAL_JOYSTICK_1 = 101;
    public static final int XIAOJI_VIRTUAL_JOYSTICK_2 = 102;
    public static final int XIAOJI_VIRTUAL_JOYSTICK_3 = 103;
    public static final int XIAOJI_VIRTUAL_JOYSTICK_4 = 104;
    /**
     * Source value that saveInputDevice(InputEvent) accepts when the event has no device; the
     * slot's mark is then set to XIAOJI_IME_MARK.
     */
    public static final int XIAOJI_IME_SOURCE = 10001;
    /**
     * Number of player slots held by the key string and by every map built from it.
     */
    public static final int MAX_PLAYER = 4;

    /**
     * One preferences file holds the key string under PREF_DEFINED_KEYS and the '#'-joined device
     * name and mark lists.
     */
    public static final String PREF_NAME = "com.dorvarex.nes.tvbox_preferences";
    public static final String PREF_DEFINED_DEVICE_MARK = "PREF_DEFINED_XIAOJI_DEVICE_MARK";
    public static final String PREF_DEFINED_DEVICE_NAME = "PREF_DEFINED_XIAOJI_DEVICE_NAME";
    public static final String PREF_DEFINED_KEYS = "PREF_DEFINED_XIAOJI_KEYS";
    public static final String XIAOJI_IME_MARK = "XIAOJI_IME_MARK";
    public static final String XIAOJI_VIRTUAL_JOYSTICK_MARK = "XIAOJI_VIRTUAL_JOYSTICK_MARK";
    /**
     * Sixteen slot labels. Their count fixes MAX_KEY, and so the width of every player row in the
     * key string.
     */
    public static final String[] emulatorInputLabels = new String[]{"STICK UP", "STICK DOWN", "STICK LEFT", "STICK RIGHT", "STICK B", "STICK X", "STICK A", "STICK Y", "STICK L1", "STICK R1", "STICK SELECT", "STICK START", "STICK L2", "STICK R2", "STICK L3", "STICK R3"};
    public static final int MAX_KEY;

    static {
        /**参数tips:设置MAX_KEY就是决定使用多少个按键  数值不同调用的参数就不同*/
        MAX_KEY = emulatorInputLabels.length;
    }


    /**
     * Default templates: each holds four identical player rows of MAX_KEY values, one per key
     * slot. getDefaultIntArrayKeymap, get2dDefaultKeyMap and playerNamewithDefaultKeymap hand out
     * these arrays and their rows themselves, not copies, so writing into a returned row changes
     * the template for later calls.
     */
    public static int[][] defaultKeymap = new int[][]{{19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 192, 194, 0, 0}, {19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 192, 194, 0, 0}, {19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 192, 194, 0, 0}, {19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 192, 194, 0, 0}};
    public static int[][] defaultBTKeymap = new int[][]{{19, 20, 21, 22, 99, 96, 100, 97, 103, 105, 109, 108, 102, 104, 0, 0}, {19, 20, 21, 22, 99, 96, 100, 97, 103, 105, 109, 108, 102, 104, 0, 0}, {19, 20, 21, 22, 99, 96, 100, 97, 103, 105, 109, 108, 102, 104, 0, 0}, {19, 20, 21, 22, 99, 96, 100, 97, 103, 105, 109, 108, 102, 104, 0, 0}};
    public static int[][] shddefaultKeymap = new int[][]{{19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 106, 108, 104, 105, 1, 107}, {19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 106, 108, 104, 105, 1, 107}, {19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 106, 108, 104, 105, 1, 107}, {19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 106, 108, 104, 105, 1, 107}};
    public static int[][] jxddefaultKeymap = new int[][]{{19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 109, 108, 104, 105, 0, 0}, {19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 109, 108, 104, 105, 0, 0}, {19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 109, 108, 104, 105, 0, 0}, {19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 109, 108, 104, 105, 0, 0}};
    public static int[][] xiaomidefaultKeymap = new int[][]{{19, 20, 21, 22, 96, 99, 97, 100, 102, 103, 109, 108, 104, 105, 0, 0}, {19, 20, 21, 22, 96, 99, 97, 100, 102, 103, 109, 108, 104, 105, 0, 0}, {19, 20, 21, 22, 96, 99, 97, 100, 102, 103, 109, 108, 104, 105, 0, 0}, {19, 20, 21, 22, 96, 99, 97, 100, 102, 103, 109, 108, 104, 105, 0, 0}};
    public static int[][] iplayDefaultKeymap = new int[][]{{19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 106, 107, 104, 105, 0, 0}, {19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 106, 107, 104, 105, 0, 0}, {19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 106, 107, 104, 105, 0, 0}, {19, 20, 21, 22, 99, 96, 100, 97, 102, 103, 106, 107, 104, 105, 0, 0}};
    public static final int[] fbaDefaultKeymap = new int[]{19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 192, 194};
    public static final int[][] mameDefaultKeymap = new int[][]{{19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 0, 0, 0, 0}, {19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 0, 0, 0, 0}, {19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 0, 0, 0, 0}, {19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 0, 0, 0, 0}};
    public static final int[][] happyemuDefaultKeymap = new int[][]{{19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 0, 0, 0, 0}, {19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 0, 0, 0, 0}, {19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 0, 0, 0, 0}, {19, 20, 21, 22, 191, 190, 188, 189, 193, 195, 196, 197, 0, 0, 0, 0}};
    /**
     * Row widths of the per-core arrays built below. The DC row is twice DC_MAX_KEY because each
     * DC entry is a key followed by its bit mask.
     */
    public static final int EPSXE_MAX_KEY = 28;
    public static final int DC_MAX_KEY = 14;
    /**
     * Bit masks paired with keys in loadKeytoDC; each one is a distinct power of two.
     */
    public static final int keyDC_CONT_B = 2;
    public static final int keyDC_CONT_A = 4;
    public static final int keyDC_CONT_START = 8;
    public static final int keyDC_CONT_DPAD_UP = 16;
    public static final int keyDC_CONT_DPAD_DOWN = 32;
    public static final int keyDC_CONT_DPAD_LEFT = 64;
    public static final int keyDC_CONT_DPAD_RIGHT = 128;
    public static final int keyDC_CONT_Y = 512;
    public static final int keyDC_CONT_X = 1024;
    public static final int keyDC_CONT_L1 = 4096;
    public static final int keyDC_CONT_R1 = 8192;
    public static final int keyDC_CONT_L2 = 16384;
    public static final int keyDC_CONT_R2 = 32768;
    /**
     * FBA rows have 15 slots, HappyEmu rows 16 and MAME rows 14. With MAX_KEY at 16, only the FBA
     * and MAME layouts are narrower than a saved row.
     */
    public static final int FBA_MAX_KEY = 15;
    public static final int HAPPYEMU_MAX_KEY = 16;
    public static final int MAME_MAX_KEY = 14;
    /**
     * Device table read by deviceMarktoPlayer_sp. It stays null until upDataInputInfo creates it,
     * and it is replaced whenever that method finds no entry for a device.
     */
    public static InputInfoUtils inputinfoutils;

    public EmuKeyUtils() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD){

        }
        KEY_SELECT = KeyEvent.KEYCODE_BUTTON_SELECT;
    }

    /**
     * 设置固定机型按键(如：当产品表示为SHIELD, 和PGBOX)，直接使用特定模板
     */
    static public void setfixedModel(String fixedModel) {
        EmuKeyUtils.fixedModel = fixedModel;
    }

    //获取渠道号
    public static void autoSetfixedModel(Context mContext) {

        // Starts from the device's Build.MODEL, so a model string that is exactly one of the
        // special names picks its template with no further setup. The instance is used only to
        // reach the static MODEL field.
        Build modelnow = new Build();
        fixedModel = modelnow.MODEL;

        String channel;
        try {
            android.content.pm.ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            android.content.pm.PackageManager.GET_META_DATA);
            // Reads the UMENG_CHANNEL meta-data value. This needs the application to declare a
            // meta-data bundle: metaData is null otherwise, and the resulting NullPointerException
            // is not caught here. A "PGBOX" channel, in any letter case, overrides the model with
            // "S7800".
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            //PGBOX渠道使用S7800的固定按键
            if ("PGBOX".equalsIgnoreCase(channel)) {
                fixedModel = "S7800";
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves fixedModel at Build.MODEL.
            e.printStackTrace();
        }

    }

    /**
     * 判断是不是先隐藏虚拟按键的机器
     */
    public static boolean modelNeedHideVirtualPad() {
        // Compares exact, case-sensitive strings, so the result is false until fixedModel has been
        // set to one of the two; the initial "NULL" gives false.
        return fixedModel.equals("S7800") || fixedModel.equals("SHIELD");
    }

    protected static SharedPreferences getSharedPreferences(Context context) {
        String relatedPackageName = context.getPackageName();
        // Every preference in this class goes through this one file name, whatever the caller's
        // package. The file is opened with MODE_MULTI_PROCESS.
        return context.getSharedPreferences(EmuKeyUtils.PREF_NAME, Context.MODE_MULTI_PROCESS);

    }

    /**
     * 返回默认按键，机型为特殊机型时（如：SHIELD 或者 PGBOX）直接使用特定模板
     */
    static public int[][] getDefaultIntArrayKeymap() {
        int[][] keys;

        // Fixed models win over device names: only when fixedModel matches none of these four does
        // the template depend on each player's DEVICE_NAME. The returned array is the shared
        // template itself.
        if (fixedModel.equals("SHIELD")) {
            keys = shddefaultKeymap;
        } else if (fixedModel.equals("S7800")) {
            keys = jxddefaultKeymap;
        } else if (fixedModel.equals("XIAOMI")) {
            keys = xiaomidefaultKeymap;
        } else if (fixedModel.equals(IPLAY_MODEL_NAME)) {
            keys = iplayDefaultKeymap;
        } else {
            keys = get2dDefaultKeyMap();
        }
        return keys;
    }

    /**
     * Looks up one player's keys in the "baseinfo" JSON kept in the separate private
     * "SharedPreferences" file, first by device name and then by USB product and vendor ids. It
     * falls back to that player's row of get2dDefaultKeyMap. playername is a slot index from 0 to
     * 3. Keys from the JSON are split on ',', and their count, not MAX_KEY, sets the returned
     * length; a non-numeric entry throws NumberFormatException.
     */
    static public int[] getNetDefaultIntArrayKeymap(Context context, int playername) {
        String devicename = "";
        String deviceUSB = "";
        SharedPreferences sp = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);//私有数据
        String strJson = sp.getString("baseinfo", "");
        BaseInfo mbaseInfo = null;
        // An absent or empty entry leaves mbaseInfo null, which skips both lookup loops and goes
        // straight to the default row.
        if (strJson != null && strJson.length() > 0) {
            mbaseInfo = HandleSetUtil.jsonToObj(strJson, BaseInfo.class);
        }
        // The player's saved device name, trimmed so it can be compared with the trimmed driver
        // names in the JSON.
        devicename = DEVICE_NAME[playername];
        devicename = devicename.trim();
        for (int i = 0; (mbaseInfo != null && mbaseInfo.getKeyassign() != null && i < mbaseInfo.getKeyassign().getEquip().size()); i++) {
            // An equipment entry names a pair, and the first pair with that exact name supplies
            // the keys. If the driver name matches but no pair does, the search moves on to the
            // next equipment entry.
            if (mbaseInfo.getKeyassign().getEquip().get(i).getDriveName().trim().equals(devicename)) {
                String temp = mbaseInfo.getKeyassign().getEquip().get(i).getPair();
                for (int j = 0; j < mbaseInfo.getKeyassign().getPair().size(); j++) {
                    if (temp.equals(mbaseInfo.getKeyassign().getPair().get(j).getPairName())) {
                        // Example: a pair whose keys string is "19,20,21" yields {19, 20, 21}.
                        int[] keys1 = new int[mbaseInfo.getKeyassign().getPair().get(j).getKeys().split(",").length];
                        for (int k = 0; k < mbaseInfo.getKeyassign().getPair().get(j).getKeys().split(",").length; k++) {
                            keys1[k] = (Integer.valueOf(mbaseInfo.getKeyassign().getPair().get(j).getKeys().split(",")[k]));
                        }
                        Log.i("xt debug", "keys1= " + mbaseInfo.getKeyassign().getPair().get(j).getKeys());
                        return keys1;
                    }

                }
            }
        }

        // Second pass: take the product and vendor ids of the first connected device whose trimmed
        // name equals the saved name. If there is no such device, both stay 0, so only a JSON
        // entry whose pid and vid both parse to 0 can match below.
        InputInfoUtils inputinfoutils = new InputInfoUtils();
        ArrayList<DeviceInfo> list = inputinfoutils.getInputDeviceList();
        int product = 0;
        int vendor = 0;
        for (DeviceInfo object : list) {
            if (devicename.equals((object.getName().trim()))) {
                product = object.getProduct();
                vendor = object.getVendor();
                break;
            }
        }
        for (int i = 0; (mbaseInfo != null && mbaseInfo.getKeyassign() != null && i < mbaseInfo.getKeyassign().getEquip().size()); i++) {
            deviceUSB = mbaseInfo.getKeyassign().getEquip().get(i).getPid();
            String vendorID = mbaseInfo.getKeyassign().getEquip().get(i).getVid();
            // pid and vid are hexadecimal text, so "1F" parses to 31. Empty strings are skipped
            // before parsing; any other non-hex text throws NumberFormatException.
            if (!deviceUSB.isEmpty() && !vendorID.isEmpty() && product == Integer.parseInt(deviceUSB, 16) && vendor == Integer.parseInt(vendorID, 16)) {
                String temp = mbaseInfo.getKeyassign().getEquip().get(i).getPair();
                for (int j = 0; j < mbaseInfo.getKeyassign().getPair().size(); j++) {
                    if (temp.equals(mbaseInfo.getKeyassign().getPair().get(j).getPairName())) {
                        int[] keys2 = new int[mbaseInfo.getKeyassign().getPair().get(j).getKeys().split(",").length];
                        for (int k = 0; k < mbaseInfo.getKeyassign().getPair().get(j).getKeys().split(",").length; k++) {
                            keys2[k] = (Integer.valueOf(mbaseInfo.getKeyassign().getPair().get(j).getKeys().split(",")[k]));
                        }
                        Log.i("xt debug", "keys2= " + mbaseInfo.getKeyassign().getPair().get(j).getKeys());
                        return keys2;
                    }

                }
            }
        }

        // The fallback row is shared with the template it came from.
        int[] keys = get2dDefaultKeyMap()[playername];
        return keys;
    }

    /**
     * 返回默认按键，机型为特殊机型时（如：SHIELD 或者 PGBOX）直接使用特定模板
     */
    static protected String getDefaultKeymap() {
        String keymap;
        // Applies the same fixed-model rule as getDefaultIntArrayKeymap for SHIELD, S7800 and
        // XIAOMI, flattened and serialised with intKeyToString. Any other model gets the
        // per-device string from playerDNGetKeymap.
        if (fixedModel.equals("SHIELD")) {
            keymap = intKeyToString(MAX_KEY, tooneArrayint(shddefaultKeymap));
        } else if (fixedModel.equals("S7800")) {
            keymap = intKeyToString(MAX_KEY, tooneArrayint(jxddefaultKeymap));
        } else if (fixedModel.equals("XIAOMI")) {
            keymap = intKeyToString(MAX_KEY, tooneArrayint(xiaomidefaultKeymap));
        } else {
            keymap = playerDNGetKeymap();
        }
        return keymap;
    }

    //获取默认按键，会根据各玩家手柄名称挨个返回默认
    private static int[][] get2dDefaultKeyMap() {
        // The allocated rows are replaced by template rows below, so the result holds references
        // to the static templates.
        int[][] s = new int[4][MAX_KEY];
        for (int i = 0; i < 4; i++) {

            // Per slot, a recognised device name picks its template. Otherwise an XIAOMI
            // fixedModel gives the XIAOMI template, and anything else gets the defaultBTKeymap
            // row. Example: names {"SHIELD", "none", "none", "none"} with fixedModel "NULL" give
            // one SHIELD row and three defaultBTKeymap rows. DEVICE_NAME is read as it is in
            // memory, so callers reload it first when the saved names should count.
            if (DEVICE_NAME[i].equals("SHIELD")) {
                s[i] = shddefaultKeymap[i];
            } else if (DEVICE_NAME[i].equals("S7800")) {
                s[i] = jxddefaultKeymap[i];
            } else if (DEVICE_NAME[i].equals(XiaoMi_DEVICE_NAME)) {
                s[i] = xiaomidefaultKeymap[i];
            } else if (DEVICE_NAME[i].equals(XiaoJi_DEVICE_NAME)) {
                s[i] = defaultKeymap[i];

            } else if (fixedModel.equals("XIAOMI")) {
                s[i] = xiaomidefaultKeymap[i];

            } else {
                s[i] = defaultBTKeymap[i];
            }

        }
        return s;

    }

    protected static String playerDNGetKeymap() {
        // Serialised form of get2dDefaultKeyMap, used as the fallback when no key string is saved.
        int[][] s = get2dDefaultKeyMap();
        return intKeyToString(MAX_KEY, tooneArrayint(s));
    }

    //按玩家序号取默认设置，返回一个该位置默认设置 0-3
    protected static String playerNameGetOneDefaultKeymap(int PlayerIndex) {
        String r = "-1,-1,-1";
        // Returns one player's '#'-joined defaults. The initial value is always replaced, and an
        // index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        r = playerDNGetKeymap().split(regularPlayerEx)[PlayerIndex];
        return r;
    }


    //按单个玩家名字取默认设置，返回一个该位置默认设置
    public static int[] playerNamewithDefaultKeymap(String playerName) {
        int[] keytemp = new int[MAX_KEY];

        // Row 0 of the matched template is used for every name, since each template's rows are
        // identical. Unlike get2dDefaultKeyMap, fixedModel is not consulted, and the returned
        // array is the template row itself.
        if (playerName.equals("SHIELD")) {
            keytemp = shddefaultKeymap[0];
        } else if (playerName.equals("S7800")) {
            keytemp = jxddefaultKeymap[0];
        } else if (playerName.equals(XiaoMi_DEVICE_NAME)) {
            keytemp = xiaomidefaultKeymap[0];
        } else if (playerName.equals(XiaoJi_DEVICE_NAME)) {
            keytemp = defaultKeymap[0];

        } else {
            keytemp = defaultBTKeymap[0];
        }

        return keytemp;
    }

    //保存数据，保存包含数据列表，和参数名字
    public static void saveString(Context context, String[] indata, String changName) {
        SharedPreferences preferences = getSharedPreferences(context);

        String preference = "";

        // A null or empty array writes nothing and leaves the stored value as it was. Entries are
        // joined with '#', so {"a", "b"} becomes "a#b". An entry that itself contains '#' would
        // come back as two entries on load.
        if (indata != null && indata.length > 0) {
            for (int x = 0; x < indata.length; x++) {
                preference += indata[x];

                if (x < indata.length - 1) {
                    preference += regularEx;
                }
            }


            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(changName, preference);
            // commit writes synchronously, so the value is stored by the time the method returns.
            editor.commit();
        }
    }


    /**
     * Flattens row by row: {{1, 2}, {3, 4}} becomes {1, 2, 3, 4}. The length comes from the first
     * row, so all rows must share its width. An empty outer array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] tooneArrayint(int thelat[][]) {
        int[] temp = new int[thelat.length * thelat[0].length];
        int countfor = 0;
        for (int data[] : thelat) {
            for (int daia : data) {
                temp[countfor] = daia;
                countfor++;
            }
        }

        return temp;
    }

    //把各玩家的按键拼成字符串，不足MAX_KEY的位置补-1
    public static String intKeyToString(int max_key, int[] input) {
        //需要补-1的个数
        int bukey = 0;
        //判断是否需要补数据
        int formax_key = max_key;
        String preference = "";
        // input is read as MAX_PLAYER rows of max_key values. A narrower max_key is padded up to
        // MAX_KEY with -1, and a wider one is cut to the first MAX_KEY values of each row.
        // Example: max_key 14 gives 14 values and then "#-1#-1" per player, so every player still
        // has 16 fields.
        if (max_key <= MAX_KEY) {
            bukey = MAX_KEY - max_key;
            formax_key = max_key;
        } else if (max_key > MAX_KEY) {
            bukey = 0;
            formax_key = MAX_KEY;
        }

        for (int j = 0; j < MAX_PLAYER; j++) {
            for (int i = 0; i < formax_key; i++) {
                try {
                    // Missing input values become "-1" instead of failing. Saving a single
                    // 16-value row with max_key 16 fills player 0 and writes sixteen -1 entries
                    // for each of players 1 to 3.
                    preference += (input[j * max_key + i]);
                } catch (Exception e) {
                    Log.e("intKeyToString", "出现数组个数不匹配错误，越界了");
                    preference += "-1";
                }

                if (i < formax_key - 1) {
                    preference += regularEx;
                }

            }
            for (int x = 0; x < bukey; x++) {
                preference += regularEx;
                preference += "-1";
            }

            if (j < MAX_PLAYER - 1) {
                preference += regularPlayerEx;
            }

        }
        // Turns any '#' left directly before a ',' into a plain ',', so no player string ends with
        // an empty slot.
        String prefereaa = preference.replace(regularEx + regularPlayerEx, regularPlayerEx);
        preference = prefereaa;

        return preference;
    }

    /**
     * Saves a flat array of MAX_PLAYER rows with maxkey values each, replacing every player's keys
     * at once. See intKeyToString for padding and for short input.
     */
    public static void saveKeys(Context context, int[] input, int maxkey) {

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_DEFINED_KEYS, intKeyToString(maxkey, input));
        editor.commit();
    }

    /**
     * Same as saveKeys for a rectangular 2D array, which is flattened first.
     */
    public static void saveKeys2D(Context context, int[][] input, int maxkey) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_DEFINED_KEYS, intKeyToString(maxkey, tooneArrayint(input)));
        editor.commit();
    }

    /**
     * Overwrites the first input.length keys of one player's row and rewrites the whole key
     * string. intdex must be 0 to MAX_PLAYER - 1.
     */
    public static void saveOneKey(Context context, int[] input, int intdex) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        int maxkey = input.length;
        // Reloading first keeps the other three players' saved keys, and it also refreshes
        // DEVICE_NAME and DEVICE_MARK. An input longer than MAX_KEY throws
        // ArrayIndexOutOfBoundsException before anything is written.
        int[][] intmap = loadKeys2D(context);
        for (int i = 0; i < maxkey; i++) {
            intmap[intdex][i] = input[i];
        }
        editor.putString(PREF_DEFINED_KEYS, intKeyToString(MAX_KEY, tooneArrayint(intmap)));
        editor.commit();
    }

    //保存一个玩家的其中一个按键
    public static void saveOnePlayerTheKey(Context context, int key, int keyPoase, int inPlayer) {
        // Read-modify-write of one slot: keyPoase is a slot index from 0 to 15 and inPlayer is 0
        // to 3. Example: key 99 at keyPoase 4 for player 1 changes only the fifth field of the
        // second player string.
        int[] a = loadOneKeys(context, inPlayer);
        a[keyPoase] = key;
        saveOneKey(context, a, inPlayer);
    }

    /**
     * Returns all players' saved keys as one flat array of MAX_PLAYER * MAX_KEY values, with
     * player j starting at offset j * MAX_KEY.
     */
    public static int[] loadKeys(Context context) {

        SharedPreferences preferences = getSharedPreferences(context);
        // Names are reloaded before playerDNGetKeymap runs, so the fallback defaults follow the
        // saved device names rather than whatever is in memory.
        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);
        String[] inifromfe = preferences.getString(PREF_DEFINED_KEYS, playerDNGetKeymap()).split(regularPlayerEx);

        int[] a = new int[MAX_KEY * MAX_PLAYER];
        for (int j = 0; j < MAX_PLAYER; j++) {
            //填充按键字段
            for (int i = 0; i < MAX_KEY; i++) {
                try {
                    // Any missing player, short row or non-numeric field becomes -1 instead of
                    // failing, so the result is always full size.
                    a[MAX_KEY * j + i] = (Integer.valueOf(inifromfe[j].split(regularEx)[i]));
                } catch (Exception e) {

                    a[MAX_KEY * j + i] = -1;
                }
            }

        }

        return a;
    }

    /**
     * Uses the same parse as loadKeys, but always reads from getDefaultKeymap and ignores the
     * saved string; it still refreshes DEVICE_NAME and DEVICE_MARK.
     */
    public static int[] loadDefaultKeys(Context context) {

        SharedPreferences preferences = getSharedPreferences(context);
        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);
        String[] inifromfe = getDefaultKeymap().split(regularPlayerEx);

        int[] a = new int[MAX_KEY * MAX_PLAYER];
        for (int j = 0; j < MAX_PLAYER; j++) {
            //填充按键字段
            for (int i = 0; i < MAX_KEY; i++) {
                try {
                    a[MAX_KEY * j + i] = (Integer.valueOf(inifromfe[j].split(regularEx)[i]));
                } catch (Exception e) {

                    a[MAX_KEY * j + i] = -1;
                }
            }

        }

        return a;
    }

    /**
     * 2D form of loadKeys, indexed as a[player][slot], with -1 in any field that is missing or not
     * a number.
     */
    public static int[][] loadKeys2D(Context context) {

        SharedPreferences preferences = getSharedPreferences(context);
        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);
        String[] inifromfe = preferences.getString(PREF_DEFINED_KEYS, playerDNGetKeymap()).split(regularPlayerEx);

        int[][] a = new int[MAX_PLAYER][MAX_KEY];
        for (int j = 0; j < MAX_PLAYER; j++) {
            //填充按键字段
            for (int i = 0; i < MAX_KEY; i++) {
                try {
                    a[j][i] = (Integer.valueOf(inifromfe[j].split(regularEx)[i]));
                } catch (Exception e) {
                    a[j][i] = -1;
                }
            }

        }

        return a;
    }

    //读取单个玩家的
    public static int[] loadOneKeys(Context context, int tranPlayer) {

        // Parses all players and returns one row. A tranPlayer outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        int[][] inkey = loadKeys2D(context);

        return inkey[tranPlayer];
    }

    //保存数据，保存包含数据列表，和参数名字
    public static void saveDeviceNames(Context context, String[] indata) {
        // Joins the names with '#' under PREF_DEFINED_DEVICE_NAME; nothing is written for a null
        // or empty array.
        saveString(context, indata, PREF_DEFINED_DEVICE_NAME);
    }

    //保存数据，保存包含数据列表，和参数名字
    public static void saveDeviceName(Context context, String indata, int inplayer) {
        // Replaces one name in the reloaded list and saves it back, which also updates
        // DEVICE_NAME. An out-of-range player changes nothing in storage, but DEVICE_NAME has
        // still been reloaded.
        DEVICE_NAME = loadDeviceNames(context);
        if (inplayer >= 0 && inplayer <= (MAX_PLAYER - 1)) {
            DEVICE_NAME[inplayer] = indata;
            saveDeviceNames(context, DEVICE_NAME);
        }
    }

    public static void upDataInputInfo() {
        // Builds a fresh device table for deviceMarktoPlayer_sp. Call it before routing events,
        // since that method dereferences this field for any event that has a device.
        inputinfoutils = new InputInfoUtils();
    }

    @TargetApi(16)
    public static void saveInputDevice(Context context, InputEvent event, int inplayer) {

        // Reloading first means only the chosen slot changes, and the other slots keep their saved
        // names and marks. The device id goes only into memory and is not persisted.
        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);
        InputDevice inputdv = event.getDevice();
        if (inplayer >= 0 && inplayer <= (MAX_PLAYER - 1)) {
            if (inputdv != null) {
                DEVICE_NAME[inplayer] = inputdv.getName();
                DEVICE_ID[inplayer] = inputdv.getId();
                // The descriptor needs API 16; on older systems the slot keeps its previous mark.
                if (Build.VERSION.SDK_INT >= 16) {
                    DEVICE_MARK[inplayer] = inputdv.getDescriptor();
                }
            } else {
                // Without a device, only the XIAOJI_IME_SOURCE source changes the slot, and only
                // its mark. Any other source leaves the slot as loaded, yet both lists are still
                // saved.
                if (event.getSource() == XIAOJI_IME_SOURCE) {
                    DEVICE_MARK[inplayer] = XIAOJI_IME_MARK;
                }
            }
            saveDeviceNames(context, DEVICE_NAME);
            saveDeviceMarks(context, DEVICE_MARK);
        }
    }

    @TargetApi(16)
    public static void saveInputDevice(Context context, InputDevice inputdv, int inplayer) {

        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);
        if (inplayer >= 0 && inplayer <= (MAX_PLAYER - 1)) {
            if (inputdv != null) {
                DEVICE_NAME[inplayer] = inputdv.getName();
                DEVICE_ID[inplayer] = inputdv.getId();
                if (Build.VERSION.SDK_INT >= 16) {
                    DEVICE_MARK[inplayer] = inputdv.getDescriptor();
                }
            } else {
                // A null device clears the slot's saved name and mark, but DEVICE_ID keeps its
                // previous value.
                DEVICE_NAME[inplayer] = "none";
                DEVICE_MARK[inplayer] = "-1";
            }
            saveDeviceNames(context, DEVICE_NAME);
            saveDeviceMarks(context, DEVICE_MARK);
        }
    }

    //将设置写到DEVICE缓存中
    public static void saveInputDevice(Context context, DeviceInfo inputdv, int inplayer) {

        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);
        if (inplayer >= 0 && inplayer <= (MAX_PLAYER - 1)) {
            if (inputdv != null) {
                DEVICE_NAME[inplayer] = inputdv.getName();
                // Stores one more than the DeviceInfo id, so a device id of 4 becomes 5 here.
                // DEVICE_EVENTID feeds the event-id fallback in deviceMarktoPlayer_sp.
                DEVICE_ID[inplayer] = inputdv.getDeviceId() + 1;
                DEVICE_EVENTID[inplayer] = inputdv.getEventId();
                // The mark depends on the device type: uniq for "BlueTooth" and descriptor
                // otherwise. deviceMarktoPlayer_sp compares DEVICE_MARK with uniq for Bluetooth
                // devices.
                if (inputdv.getDeviceType().equals("BlueTooth")) {
                    DEVICE_MARK[inplayer] = inputdv.getUniq();
                } else {
                    DEVICE_MARK[inplayer] = inputdv.getDescriptor();
                }
            }
            saveDeviceNames(context, DEVICE_NAME);
            saveDeviceMarks(context, DEVICE_MARK);
        }
    }

    //保存设备ID
    public static void saveInputDevice(Context context, int inmark, int inplayer) {

        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);
        InputInfoUtils inputinfoutils = new InputInfoUtils();
        // Looks up the device by the given id in a new local table, which does not refresh the
        // shared inputinfoutils field. Unlike the DeviceInfo overload, inmark is stored as
        // DEVICE_ID unchanged, and DEVICE_EVENTID is not touched.
        DeviceInfo inputdv = inputinfoutils.getDeviceInfo(inmark);
        if (inplayer >= 0 && inplayer <= (MAX_PLAYER - 1)) {
            if (inputdv != null) {
                DEVICE_NAME[inplayer] = inputdv.getName();
                DEVICE_ID[inplayer] = inmark;
                if (inputdv.getDeviceType().equals("BlueTooth")) {
                    DEVICE_MARK[inplayer] = inputdv.getUniq();
                } else {
                    DEVICE_MARK[inplayer] = inputdv.getDescriptor();
                }
            }
            saveDeviceNames(context, DEVICE_NAME);
            saveDeviceMarks(context, DEVICE_MARK);
        }
    }

    //读取数据，保存
    public static String[] loadDeviceNames(Context context) {

        SharedPreferences preferences = getSharedPreferences(context);
        // The default is four "none" entries. String.split drops trailing empty strings, so a
        // saved list that ends in an empty name yields fewer than four entries.
        String[] indata = preferences.getString(PREF_DEFINED_DEVICE_NAME, "none#none#none#none").split(regularEx);

        return indata;
    }

    //读取整合数据的其中一个数据
    public static String loadDeviceName(Context context, int mplayer) {

        SharedPreferences preferences = getSharedPreferences(context);
        String indata = preferences.getString(PREF_DEFINED_DEVICE_NAME, "none#none#none#none");


        // Returns "none" for a player outside 0 to 3 instead of throwing.
        if (mplayer >= 0 && mplayer <= (MAX_PLAYER - 1)) {
            String[] loaddata = indata.split(regularEx);
            return indata.split(regularEx)[mplayer];
        } else {
            return "none";
        }

    }

    //保存数据，保存包含数据列表，和参数名字
    public static void saveDeviceMarks(Context context, String[] indata) {
        // Stored under PREF_DEFINED_DEVICE_MARK in the same '#'-joined form as the names.
        saveString(context, indata, PREF_DEFINED_DEVICE_MARK);
    }

    public static void saveDeviceMark(Context context, String indata, int inplayer) {
        // Uses the same reload, change and save pattern as saveDeviceName, applied to the mark
        // list.
        DEVICE_MARK = loadDeviceMarks(context);
        if (inplayer >= 0 && inplayer <= (MAX_PLAYER - 1)) {
            DEVICE_MARK[inplayer] = indata;
            saveDeviceMarks(context, DEVICE_MARK);
        }
    }

    //读取如果数据，保存
    public static String[] loadDeviceMarks(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // The default is four "-1" entries, the value that the slot tests below treat as no saved
        // mark.
        String[] indata = preferences.getString(PREF_DEFINED_DEVICE_MARK, "-1#-1#-1#-1").split(regularEx);


        return indata;
    }

    //读取整合数据的其中一个数据
    public static String loadDeviceMark(Context context, int mplayer) {

        SharedPreferences preferences = getSharedPreferences(context);
        String indata = preferences.getString(PREF_DEFINED_DEVICE_MARK, "-1#-1#-1#-1");


        if (mplayer >= 0 && mplayer <= (MAX_PLAYER - 1)) {
            String[] loaddata = indata.split(regularEx);
            // An out-of-range player gives "-1" rather than an exception.
            return indata.split(regularEx)[mplayer];
        } else {
            return "-1";
        }

    }


    // setDeviceID 设备的一些定义赋值
    public static void initdeviceID() {
        // Unbinds all four in-memory ids, so deviceMarktoPlayer binds each saved slot again to the
        // next matching device it sees.
        DEVICE_ID[0] = -1;
        DEVICE_ID[1] = -1;
        DEVICE_ID[2] = -1;
        DEVICE_ID[3] = -1;
    }

    // setDeviceID 设备的一些定义赋值
    public static void initDeviceID(int inplayer) {
        // No range check here: an inplayer outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        DEVICE_ID[inplayer] = -1;

    }

    // setDeviceID 设备的一些定义赋值
    public static void setDeviceID(int index, int id) {
        // Sets one in-memory id with no range check. deviceMarktoPlayer and deviceMarktoPlayer_sp
        // also call it when they bind a slot.
        DEVICE_ID[index] = id;


    }

    // 判断是否为虚拟摇杆的事件
    @TargetApi(9)
    public static boolean isVirtualJoyStickEvent(InputEvent ievent) {
        // True only for the four source values 101 to 104.
        int source = ievent.getSource();
        return (source == XIAOJI_VIRTUAL_JOYSTICK_1 || source == XIAOJI_VIRTUAL_JOYSTICK_2
                || source == XIAOJI_VIRTUAL_JOYSTICK_3 || source == XIAOJI_VIRTUAL_JOYSTICK_4);
    }

    // setDevicePlayer 设备的一些定义转换，通过MARK
    @TargetApi(16)
    public static int deviceMarktoPlayer(InputEvent ievent) {

        // Virtual joystick sources map directly, and an event with no device gives -1. Any other
        // event that matches no slot returns this initial 0, so unmatched devices are routed to
        // player 0.
        int player = 0;
        InputDevice mInputDevice = ievent.getDevice();
        if (ievent.getSource() == XIAOJI_VIRTUAL_JOYSTICK_1) {
            player = 0;
        } else if (ievent.getSource() == XIAOJI_VIRTUAL_JOYSTICK_2) {
            player = 1;
        } else if (ievent.getSource() == XIAOJI_VIRTUAL_JOYSTICK_3) {
            player = 2;
        } else if (ievent.getSource() == XIAOJI_VIRTUAL_JOYSTICK_4) {
            player = 3;
        } else {
            if (mInputDevice == null) {
                player = -1;
            } else {
                // Below API 16 slots match by device name; from 16 on they match by descriptor. A
                // bound slot needs the same device id, while an unbound slot (id -1) is bound to
                // this device on first match, and the lowest matching slot wins. Example below API
                // 16: with one name saved in slots 0 and 1, an event from id 7 binds slot 0, and a
                // later event from id 8 skips slot 0 and binds slot 1.
                if (SDK_VER < 16) {
                    for (int j = 0; j < MAX_PLAYER; j++) {
                        if (!DEVICE_NAME[j].equals("none") && (DEVICE_NAME[j].equals(mInputDevice.getName()))) {
                            if (DEVICE_ID[j] != -1) {
                                if (DEVICE_ID[j] == (mInputDevice.getId())) {
                                    player = j;
                                    break;
                                }
                            } else {
                                if (DEVICE_ID[j] == -1) {
                                    setDeviceID(j, mInputDevice.getId());
                                    player = j;
                                    break;
                                }
                            }

                        }
                    }


                } else if (SDK_VER >= 16) {


                    for (int j = 0; j < MAX_PLAYER; j++) {
                        if (!DEVICE_MARK[j].equals("-1") && (DEVICE_MARK[j].equals(mInputDevice.getDescriptor()))) {
                            if (DEVICE_ID[j] != -1) {
                                if (DEVICE_ID[j] == (mInputDevice.getId())) {
                                    player = j;
                                    break;
                                }
                            } else {
                                if (DEVICE_ID[j] == -1) {
                                    setDeviceID(j, mInputDevice.getId());
                                    player = j;
                                    break;
                                }
                            }

                        }
                    }
                }

            }
        }
        return player;
    }

    // setDevicePlayer 设备的一些定义转换，通过MARK
    @TargetApi(16)
    public static int deviceMarktoPlayer_sp(InputEvent ievent) {
        // Needs inputinfoutils to have been set by upDataInputInfo, since it is dereferenced
        // whenever the event has a device, even for virtual sources.
        int player = 0;
        InputDevice mInputDevice = ievent.getDevice();
        DeviceInfo inputdv = mInputDevice != null ? inputinfoutils.getDeviceInfo(mInputDevice.getId()) : null;
        if (ievent.getSource() == XIAOJI_VIRTUAL_JOYSTICK_1) {
            player = 0;
        } else if (ievent.getSource() == XIAOJI_VIRTUAL_JOYSTICK_2) {
            player = 1;
        } else if (ievent.getSource() == XIAOJI_VIRTUAL_JOYSTICK_3) {
            player = 2;
        } else if (ievent.getSource() == XIAOJI_VIRTUAL_JOYSTICK_4) {
            player = 3;
        } else {
            if (mInputDevice == null) {
                player = -1;
            } else {
                // A device missing from the table triggers one rebuild; if it is still missing,
                // the method returns -1.
                if (inputdv == null) {
                    upDataInputInfo();
                    inputdv = inputinfoutils.getDeviceInfo(mInputDevice.getId());
                    if (inputdv == null) {
                        return -1;
                    }
                }
                // Bluetooth devices match by uniq against DEVICE_MARK, and DEVICE_ID is not
                // consulted.
                if (inputdv.getDeviceType().equals("BlueTooth")) {
                    for (int j = 0; j < MAX_PLAYER; j++) {
                        if (!DEVICE_MARK[j].equals("-1") && (DEVICE_MARK[j].equals(inputdv.getUniq()))) {
                            player = j;
                            return j;
                        }
                    }
                } else {
                    // Other devices match a bound slot by device id, or else by event id. In the
                    // event-id case the slot is rebound to the current device id, so later events
                    // match directly. Slots with DEVICE_ID -1 are skipped even when their event id
                    // would match.
                    for (int j = 0; j < MAX_PLAYER; j++) {
                        if (DEVICE_ID[j] != -1) {
                            if (DEVICE_ID[j] == (mInputDevice.getId())) {
                                Log.e("player", "player:" + j);
                                player = j;
                                return j;
                            } else if (DEVICE_EVENTID[j] != -1 && DEVICE_EVENTID[j] == (inputdv.getEventId())) {
                                Log.e("player", "player:" + j);
                                setDeviceID(j, mInputDevice.getId());
                                player = j;
                                return j;
                            }
                        }
                    }
                }
                // No match: device ids 0, 1 and -1 give -1, and any other id falls through with 0.
                // For example, an unknown device with id 5 is routed to player 0.
                if (mInputDevice.getId() == 1 || mInputDevice.getId() == 0 || mInputDevice.getId() == -1) {
                    player = -1;
                }
            }
        }
        return player;
    }

    // 判断事件的设备是否未被保存
    @TargetApi(16)
    public static boolean deviceMARKisNotFound(KeyEvent mkeyEvent) {

        boolean marekNotFound = true;

        // Needs a KeyEvent with a device, since getDevice() is dereferenced. Below API 16 a slot
        // counts only if both name and device id match; from 16 on the descriptor alone decides.
        // True means no slot matched.
        if (SDK_VER < 16) {
            for (int j = 0; j < MAX_PLAYER; j++) {
                if ((DEVICE_NAME[j].equals(mkeyEvent.getDevice().getName()))) {
                    if (DEVICE_ID[j] == (mkeyEvent.getDeviceId())) {
                        marekNotFound = false;
                        break;
                    }
                }
            }
        } else if (SDK_VER >= 16) {
            for (int j = 0; j < MAX_PLAYER; j++) {
                if ((DEVICE_MARK[j].equals(mkeyEvent.getDevice().getDescriptor()))) {
                    marekNotFound = false;
                    break;
                }
            }
        }
        return marekNotFound;
    }


    //映射兼容MAME按键
    public static int[] loadKeytoMAME(Context context, boolean isDefaultKeyMap) {
        SharedPreferences preferences = getSharedPreferences(context);
        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);
        int bukey = 0;
        //判断是否需要补数据
        int formax_key = MAME_MAX_KEY;
        // Builds a flat array of MAME_MAX_KEY keys per player, with player j at j * MAME_MAX_KEY.
        // With MAME_MAX_KEY 14 and MAX_KEY 16, bukey is 0 and the first 14 slots of each row are
        // copied. The -1 padding runs only if MAME_MAX_KEY ever exceeded MAX_KEY.
        if (MAME_MAX_KEY <= MAX_KEY) {
            bukey = 0;
            formax_key = MAME_MAX_KEY;
        } else if (MAME_MAX_KEY > MAX_KEY) {
            bukey = MAME_MAX_KEY - MAX_KEY;
            formax_key = MAX_KEY;
        }
        int[] r = new int[MAME_MAX_KEY * MAX_PLAYER];
        // The default path copies from the fixed-model-aware template arrays.
        int[][] a2 = getDefaultIntArrayKeymap();
        if (isDefaultKeyMap) {
            for (int j = 0; j < MAX_PLAYER; j++) {
                //填充按键字段
                for (int i = 0; i < MAME_MAX_KEY; i++) {
                    r[j * MAME_MAX_KEY + i] = (a2[j][i]);
                }
            }
            return r;
        } else {
            // With nothing saved, the fallback is getDefaultKeymap, which checks fixedModel first,
            // unlike loadKeys. There is no per-field fallback here: a missing player or a
            // non-numeric field throws.
            String inifromfe = preferences.getString(PREF_DEFINED_KEYS, getDefaultKeymap());
            String[] inifromfe2 = inifromfe.split(regularPlayerEx);
            for (int j = 0; j < MAX_PLAYER; j++) {
                //填充按键字段
                int i = 0;
                for (i = 0; i < formax_key; i++) {
                    r[j * MAME_MAX_KEY + i] = (Integer.valueOf(inifromfe2[j].split(regularEx)[i]));
                }
                if (MAME_MAX_KEY > MAX_KEY) {
                    for (; i < (formax_key + bukey); i++) {
                        r[j * MAME_MAX_KEY + i] = -1;
                    }
                }
            }
            return r;
        }
    }

    //映射兼容FBA按键
    public static int[][] loadKeytoFBA(Context context, boolean isDefaultKeyMap) {
        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);

        // Returns MAX_PLAYER rows of FBA_MAX_KEY slots in FBA order. Source slots 10 and 11 come
        // first, then left, up, right and down from source slots 2, 0, 3 and 1, then source slots
        // 4 to 9, 12 and 13, and the last slot is always 0.
        int[][] r = new int[4][FBA_MAX_KEY];
        if (isDefaultKeyMap) {
            // The default path uses template row 0 for every player. Example with the
            // defaultBTKeymap row: FBA slot 3 gets source slot 0, which is 19.
            int[] c = getDefaultIntArrayKeymap()[0];
            for (int i = 0; i < MAX_PLAYER; i++) {
                r[i][0] = (c[10]);//coin
                r[i][1] = (c[11]);//start
                r[i][2] = (c[2]);//left
                r[i][3] = (c[0]);//up
                r[i][4] = (c[3]);//right
                r[i][5] = (c[1]);//down

                r[i][6] = (c[4]);//BTN2
                r[i][7] = (c[5]);
                r[i][8] = (c[6]);
                r[i][9] = (c[7]);
                r[i][10] = (c[8]);
                r[i][11] = (c[9]);

                r[i][12] = (c[12]);//L1
                r[i][13] = (c[13]);//L2
                r[i][14] = (0);//L3
            }


        } else {
            // Flat array from loadKeys, so player i's source slot k is at i * MAX_KEY + k, and
            // unset fields arrive as -1.
            int[] c = loadKeys(context);
            for (int i = 0; i < MAX_PLAYER; i++) {
                r[i][0] = (c[i * MAX_KEY + 10]);//coin
                r[i][1] = (c[i * MAX_KEY + 11]);//start
                r[i][2] = (c[i * MAX_KEY + 2]);//left
                r[i][3] = (c[i * MAX_KEY + 0]);//up
                r[i][4] = (c[i * MAX_KEY + 3]);//right
                r[i][5] = (c[i * MAX_KEY + 1]);//down

                r[i][6] = (c[i * MAX_KEY + 4]);//BTN2
                r[i][7] = (c[i * MAX_KEY + 5]);
                r[i][8] = (c[i * MAX_KEY + 6]);
                r[i][9] = (c[i * MAX_KEY + 7]);
                r[i][10] = (c[i * MAX_KEY + 8]);
                r[i][11] = (c[i * MAX_KEY + 9]);
                // Like the default path, the saved path fills slots 12 and 13 and writes 0 to the
                // last slot.
                r[i][12] = (c[i * MAX_KEY + 12]);//L1
                r[i][13] = (c[i * MAX_KEY + 13]);//L2
                r[i][14] = (0);//L3
            }
        }

        return r;

    }

    //映射兼容DC按键
    public static int[][] loadKeytoDC(Context context, boolean isDefaultKeyMap) {
        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);

        // Each DC row holds 14 pairs of a key followed by the bit mask it sets, 28 ints in all.
        // The pairs come in the order A, B, X, Y, up, down, left, right, start, then slot 10, L1,
        // R1, L2, R2, taken from source slots 5, 7, 4, 6, 0, 1, 2, 3, 11, 10, 8, 9, 12 and 13.
        int[][] r = new int[4][DC_MAX_KEY * 2];
        if (isDefaultKeyMap) {
            // The default path uses template row 0 for all players. With the defaultBTKeymap row,
            // r[i][0] is 96 and r[i][1] is 4.
            int[] c = getDefaultIntArrayKeymap()[0];
            for (int i = 0; i < MAX_PLAYER; i++) {
                r[i][0] = (c[5]);
                r[i][1] = keyDC_CONT_A;
                r[i][2] = (c[7]);
                r[i][3] = keyDC_CONT_B;
                r[i][4] = (c[4]);
                r[i][5] = keyDC_CONT_X;
                r[i][6] = (c[6]);
                r[i][7] = keyDC_CONT_Y;

                r[i][8] = (c[0]);
                r[i][9] = keyDC_CONT_DPAD_UP;
                r[i][10] = (c[1]);
                r[i][11] = keyDC_CONT_DPAD_DOWN;
                r[i][12] = (c[2]);
                r[i][13] = keyDC_CONT_DPAD_LEFT;
                r[i][14] = (c[3]);
                r[i][15] = keyDC_CONT_DPAD_RIGHT;

                r[i][16] = (c[11]);
                r[i][17] = keyDC_CONT_START;
                r[i][18] = (c[10]);
                // Source slot 10 is paired with mask 0, so it is carried with no DC bit.
                r[i][19] = 0;

                r[i][20] = (c[8]);
                r[i][21] = keyDC_CONT_L1;
                r[i][22] = (c[9]);
                r[i][23] = keyDC_CONT_R1;
                r[i][24] = (c[12]);
                r[i][25] = keyDC_CONT_L2;
                r[i][26] = (c[13]);
                r[i][27] = keyDC_CONT_R2;
            }


        } else {
            // Same pairs built from the saved keys, with player i's source slot k at c[i * MAX_KEY
            // + k].
            int[] c = loadKeys(context);
            for (int i = 0; i < MAX_PLAYER; i++) {
                r[i][0] = (c[i * MAX_KEY + 5]);
                r[i][1] = keyDC_CONT_A;
                r[i][2] = (c[i * MAX_KEY + 7]);
                r[i][3] = keyDC_CONT_B;
                r[i][4] = (c[i * MAX_KEY + 4]);
                r[i][5] = keyDC_CONT_X;
                r[i][6] = (c[i * MAX_KEY + 6]);
                r[i][7] = keyDC_CONT_Y;

                r[i][8] = (c[i * MAX_KEY + 0]);
                r[i][9] = keyDC_CONT_DPAD_UP;
                r[i][10] = (c[i * MAX_KEY + 1]);
                r[i][11] = keyDC_CONT_DPAD_DOWN;
                r[i][12] = (c[i * MAX_KEY + 2]);
                r[i][13] = keyDC_CONT_DPAD_LEFT;
                r[i][14] = (c[i * MAX_KEY + 3]);
                r[i][15] = keyDC_CONT_DPAD_RIGHT;

                r[i][16] = (c[i * MAX_KEY + 11]);
                r[i][17] = keyDC_CONT_START;
                r[i][18] = (c[i * MAX_KEY + 10]);
                r[i][19] = 0;

                r[i][20] = (c[i * MAX_KEY + 8]);
                r[i][21] = keyDC_CONT_L1;
                r[i][22] = (c[i * MAX_KEY + 9]);
                r[i][23] = keyDC_CONT_R1;
                r[i][24] = (c[i * MAX_KEY + 12]);
                r[i][25] = keyDC_CONT_L2;
                r[i][26] = (c[i * MAX_KEY + 13]);
                r[i][27] = keyDC_CONT_R2;
            }
        }

        return r;

    }

    //映射兼容DC按键
    public static int[] loadoneKeytoDC(Context context, int player) {

        // Always takes the saved path. A player outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        int[][] r = loadKeytoDC(context, false);

        return r[player];
    }

    //映射兼容HappyEmu按键
    public static int[] loadKeytoHappyEmu(Context context, boolean isDefaultKeyMap) {
        SharedPreferences preferences = getSharedPreferences(context);
        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);
        int[] r = new int[HAPPYEMU_MAX_KEY * MAX_PLAYER];
        int bukey = 0;
        //判断是否需要补数据
        int formax_key = HAPPYEMU_MAX_KEY;
        // HAPPYEMU_MAX_KEY equals MAX_KEY, so bukey is 0 and all 16 fields of each player are
        // copied. Padding with -1 applies only if this width ever exceeded MAX_KEY.
        if (HAPPYEMU_MAX_KEY <= MAX_KEY) {
            bukey = 0;
            formax_key = HAPPYEMU_MAX_KEY;
        } else if (HAPPYEMU_MAX_KEY > MAX_KEY) {
            bukey = HAPPYEMU_MAX_KEY - MAX_KEY;
            formax_key = MAX_KEY;
        }
        if (isDefaultKeyMap) {
            // Both branches parse a key string with no per-field fallback, so a missing player or
            // non-numeric field throws. They differ only in whether the saved value or
            // getDefaultKeymap is read.
            String inifromfe = getDefaultKeymap();

            String[] inifromfe2 = inifromfe.split(regularPlayerEx);
            for (int j = 0; j < MAX_PLAYER; j++) {
                //填充按键字段
                int i = 0;
                for (i = 0; i < formax_key; i++) {
                    r[j * HAPPYEMU_MAX_KEY + i] = (Integer.valueOf(inifromfe2[j].split(regularEx)[i]));
                }
                if (HAPPYEMU_MAX_KEY > MAX_KEY) {
                    for (; i < (formax_key + bukey); i++) {
                        r[j * HAPPYEMU_MAX_KEY + i] = -1;
                    }
                }
            }
        } else {
            String inifromfe = preferences.getString(PREF_DEFINED_KEYS, getDefaultKeymap());
            String[] inifromfe2 = inifromfe.split(regularPlayerEx);
            for (int j = 0; j < MAX_PLAYER; j++) {
                //填充按键字段
                int i = 0;
                for (i = 0; i < formax_key; i++) {
                    r[j * HAPPYEMU_MAX_KEY + i] = (Integer.valueOf(inifromfe2[j].split(regularEx)[i]));
                }
                if (HAPPYEMU_MAX_KEY > MAX_KEY) {
                    for (; i < (formax_key + bukey); i++) {
                        r[j * HAPPYEMU_MAX_KEY + i] = -1;
                    }
                }
            }
        }

        return r;

    }

    //映射兼容EPSXE按键
    public static String[][] loadKeyToePSXe(Context context, boolean isDefaultKeyMap) {
        SharedPreferences preferences = getSharedPreferences(context);
        DEVICE_NAME = loadDeviceNames(context);
        DEVICE_MARK = loadDeviceMarks(context);

        // Returns one String row of EPSXE_MAX_KEY fields per player: the device name in slot 0,
        // fixed values in slots 1 to 7 and 24 to 27, and sixteen key fields copied as text into
        // slots 8 to 23.
        String[][] r = new String[4][EPSXE_MAX_KEY];

        for (int j = 0; j < MAX_PLAYER; j++) {
            String[] inifromfe2;
            // The source string is read and split again for each player, which gives the same
            // result each time.
            if (isDefaultKeyMap) {
                String inifromfe = getDefaultKeymap();
                inifromfe2 = inifromfe.split(regularPlayerEx);
            } else {
                String inifromfe = preferences.getString(PREF_DEFINED_KEYS, getDefaultKeymap());
                inifromfe2 = inifromfe.split(regularPlayerEx);
            }
            //填充按键字段
            r[j][0] = DEVICE_NAME[j];
            r[j][1] = "1";
            r[j][2] = "0";
            r[j][3] = "1";
            r[j][4] = "11";
            r[j][5] = "14";
            r[j][6] = "17";
            r[j][7] = "18";

            // Keys are copied verbatim as text, so unset fields stay "-1". A player row with fewer
            // than 16 fields throws ArrayIndexOutOfBoundsException, since index 15 is read.
            r[j][8] = inifromfe2[j].split(regularEx)[12];//L1
            r[j][9] = inifromfe2[j].split(regularEx)[13];//R1
            r[j][10] = inifromfe2[j].split(regularEx)[8];//L2
            r[j][11] = inifromfe2[j].split(regularEx)[9];//R2
            r[j][12] = inifromfe2[j].split(regularEx)[7];//Trangle
            r[j][13] = inifromfe2[j].split(regularEx)[5];//Square
            r[j][14] = inifromfe2[j].split(regularEx)[4];//Cirle
            r[j][15] = inifromfe2[j].split(regularEx)[6];//Cross

            r[j][16] = inifromfe2[j].split(regularEx)[10];//select
            r[j][17] = inifromfe2[j].split(regularEx)[14];//L3
            r[j][18] = inifromfe2[j].split(regularEx)[15];//R3
            r[j][19] = inifromfe2[j].split(regularEx)[11];//start
            r[j][20] = inifromfe2[j].split(regularEx)[0];//Ctrl_0  Up
            r[j][21] = inifromfe2[j].split(regularEx)[3];//Ctrl_1  Right
            r[j][22] = inifromfe2[j].split(regularEx)[1];//Ctrl_2  Down
            r[j][23] = inifromfe2[j].split(regularEx)[2];//Ctrl_3  Left

            r[j][24] = "-1";
            r[j][25] = "4";
            r[j][26] = "2";
            r[j][27] = "";


        }
        return r;

    }

    //非虚拟摇杆的方向键需要忽略
    @TargetApi(9)
    public static boolean ignoreDpadKey(KeyEvent mKeyEvent) {
        boolean rIgnore = false;

        // True only for the four D-pad key codes arriving from a source other than the four
        // virtual joystick values. Every other key, and any D-pad event from those sources, gives
        // false.
        int keycode = mKeyEvent.getKeyCode();
        if (mKeyEvent.getSource() != EmuKeyUtils.XIAOJI_VIRTUAL_JOYSTICK_1
                && mKeyEvent.getSource() != EmuKeyUtils.XIAOJI_VIRTUAL_JOYSTICK_2
                && mKeyEvent.getSource() != EmuKeyUtils.XIAOJI_VIRTUAL_JOYSTICK_3
                && mKeyEvent.getSource() != EmuKeyUtils.XIAOJI_VIRTUAL_JOYSTICK_4) {
            if (keycode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keycode == KeyEvent.KEYCODE_DPAD_RIGHT
                    || keycode == KeyEvent.KEYCODE_DPAD_UP
                    || keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
                rIgnore = true;
            }
        }

        return rIgnore;
    }

    //按设备名判断是否为USB混合手柄
    public static boolean isXiajiGamepad(InputEvent ievent) {
        boolean rIgnore = false;
        InputDevice mInputDevice = ievent.getDevice();
        // Requires an exact full-name match with XiaoJi_DEVICE_NAME; a null device gives false.
        if (mInputDevice != null && mInputDevice.getName().contentEquals(XiaoJi_DEVICE_NAME)) {
            rIgnore = true;
        }
        return rIgnore;
    }

    //非定义设备的手柄不处理
    public static boolean isPlayerDeviceSaved(int index, InputDevice mDevice) {
        boolean rHandlerSaved = false;
        // True when the event has no real device (null, id 0 or id -1), or when slot index has a
        // saved name or a saved mark. It is false only for a real device whose slot has both
        // values unset. The device is not compared with the slot, and index must be 0 to 3.
        if (mDevice == null || mDevice.getId() == 0 || mDevice.getId() == -1) {
            rHandlerSaved = true;
        } else if (!DEVICE_NAME[index].equals("none")) {
            rHandlerSaved = true;
        }
        if (!DEVICE_MARK[index].equals("-1")) {
            rHandlerSaved = true;
        }
        return rHandlerSaved;
    }


    //非定义设备的手柄不处理
    public static boolean isSavedDeviceEvent(InputEvent ievent) {
        boolean rHandlerSaved = false;
        // Checks in-memory ids only. Because unbound slots hold -1, an event whose device id is -1
        // also reports true while any slot is unbound.
        int id = ievent.getDeviceId();
        for (int index = 0; index < MAX_PLAYER; index++) {
            if (DEVICE_ID[index] == id) {
                rHandlerSaved = true;
                break;
            }
        }
        return rHandlerSaved;
    }

    //判断是否为游戏手柄
    public static boolean isGamepadKeyCode(int keycode) {
        // Defaults to true: only the seven system keys below are treated as non-gamepad, so any
        // other key code, including keyboard keys, counts as gamepad.
        boolean rIgnore = true;
        switch (keycode) {

            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_POWER:
                rIgnore = false;
                break;
        }
        return rIgnore;
    }

    //判断该游戏是否禁用此手柄（按名称或pid/vid匹配）
    public static boolean isBanedGamepad(Context mContext, String mGameName, int inId) {
        boolean rBan = false;
        InputDevice mInputDevice = InputDevice.getDevice(inId);
        // A missing device or device name is never banned.
        if(mInputDevice==null||mInputDevice.getName() == null){
            return rBan;
        }else{
            String nowDevName = (mInputDevice.getName()).toLowerCase();
            // The first check is a case-insensitive substring match: a list entry "Pad" bans a
            // device named "Game pad X".
            ArrayList<String> nameList = HandUtils.getBanNameList(mGameName,mContext);
            Log.e("myf", "devName:" + nowDevName + " deviceID:" + inId);
            for (int i = 0; i < nameList.size(); i++) {
                Log.e("myf", "nameList:" + nameList.get(i));
                if (nowDevName.contains(nameList.get(i).toLowerCase())) {
                    rBan = true;
                    return rBan;
                }
            }
            int pid,vid;
            InputInfoUtils inputinfoutils1 =new InputInfoUtils();
            // Product and vendor ids come from InputDevice on API 19 and later. Below that they
            // come from the device table, trying inId and then inId + 1, and the device counts as
            // not banned if neither is found.
            if (Build.VERSION.SDK_INT >= 19) {
                pid = InputDevice.getDevice(inId).getProductId();
                vid = InputDevice.getDevice(inId).getVendorId();
            } else {
                DeviceInfo InputDevice = inputinfoutils1.getDeviceInfo(inId);
                if(InputDevice!=null) {
                    pid = InputDevice.getProduct();
                    vid = InputDevice.getVendor();
                }else {
                    InputDevice = inputinfoutils1.getDeviceInfo(inId+1);
                    if(InputDevice!=null) {
                        pid = InputDevice.getProduct();
                        vid = InputDevice.getVendor();
                    }else {
                        Log.e("game", "isBanedGamepad: info null");
                        return rBan;
                    }
                }
            }
            ArrayList<BanHand.keys> keylist =HandUtils.getBanKeysList(mGameName,mContext);
            for(int i=0;i< keylist.size();i++){
                BanHand.keys nowKey = keylist.get(i);
                Log.e("myf", "pidlist:" + nowKey.getPid() + " " + nowKey.getVid());
                // Ban entries hold hex text, and both ids must match: pid "1F" with vid "2A"
                // matches product 31 and vendor 42. Non-hex text throws NumberFormatException.
                if (Integer.parseInt(nowKey.getPid(), 16) == pid && Integer.parseInt(nowKey.getVid(), 16) == vid) {
                    rBan = true;
                    return rBan;
                }
            }
        }
        return rBan;
    }

}
