/*
 * Turns physical controller key presses into injected ENTER or BACK key events, so confirm and
 * return buttons act as the system's select and back keys. Each setHandle_A_B variant only handles
 * non-virtual ACTION_DOWN events. It works out which key codes mean confirm and return, from fixed
 * codes, a per-device HandKey list, or a Keyassign table matched by device name and then by
 * product/vendor id, and passes the chosen key to execKeyEvent, which runs the shell input
 * command. A true result tells the caller to consume the original event, and the View overloads
 * only attach an OnKeyListener that forwards to the matching handler.
 */
package com.dorvarex.nes.emu.utils;

import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.dorvarex.nes.entity.DeviceInfo;
import com.dorvarex.nes.entity.HandKey;
import com.dorvarex.nes.entity.InputInfoUtils;
import com.dorvarex.nes.entity.Keyassign;

import java.io.IOException;
import java.util.List;

public class HandleSetKeyUtil {
    /**
     * Handler bound to the looper of the thread started in initSetKey; it is assigned on that
     * thread, so it stays null until that thread has run.
     */
    static Handler btnHandler;

    private static  Instrumentation instrumentation;

    /**
     * Injects the key by spawning the shell command "input keyevent <key>" and returns at once, so
     * the key arrives later as a separate event. A helper thread waits for the process to end and
     * then closes its three streams. Throws IOException if the process cannot be started.
     */
    public static void execKeyEvent(int key) throws IOException {
        final Process p = Runtime.getRuntime().exec("input keyevent " + key);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    p.waitFor();
                } catch (InterruptedException ignored) {
                } finally {
                    try { p.getOutputStream().close(); } catch (IOException ignored) { }
                    try { p.getInputStream().close(); } catch (IOException ignored) { }
                    try { p.getErrorStream().close(); } catch (IOException ignored) { }
                }
            }
        }).start();
    }

    public static void initSetKey()
    {
        // Runs whenever either field is null; the Instrumentation is created on the caller's
        // thread, while the handler is created on a new looper thread.
        if (null == instrumentation || btnHandler == null) {
            instrumentation = new Instrumentation();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    btnHandler = new Handler();
                    Looper.loop();
                }
            }).start();
        }
    }

    public static boolean setHandle_A_B(int keyCode, KeyEvent e) {
        initSetKey();
        // Events from the on-screen joystick are left alone so only hardware input is remapped.
        boolean isInw = EmuKeyUtils.isVirtualJoyStickEvent(e);
        try {
            // Only presses are remapped; key-up events and virtual-joystick events fall through
            // and return false. BUTTON_3 and BUTTON_A map to ENTER, BUTTON_2 and BUTTON_B map to
            // BACK.
            if ( !isInw && e.getAction() == KeyEvent.ACTION_DOWN){
                // Returning true consumes the original event, so only the injected key reaches
                // the app.
                if(keyCode==KeyEvent.KEYCODE_BUTTON_3) {
                    execKeyEvent(KeyEvent.KEYCODE_ENTER);
                    return true;
                }else if(keyCode==KeyEvent.KEYCODE_BUTTON_2)
                {
                    execKeyEvent(KeyEvent.KEYCODE_BACK);
                    return true;
                }
                else if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                    execKeyEvent(KeyEvent.KEYCODE_ENTER);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                    execKeyEvent(KeyEvent.KEYCODE_BACK);
                    return true;
                }
            }
        } catch (Exception ee){
            // An exception from starting the shell process is printed and the method returns
            // false, so the original event is not consumed.
            ee.printStackTrace();
        }
        return false;
    }


    /**
     * 处理handel的按键设置（A/B）
     * @param mEmuKeyCodeView
     * @param isClick 是否设置点击
     */
    public static boolean setHandle_A_B(View mEmuKeyCodeView,boolean isClick) {
        // Without click handling, an empty click listener is installed so the view takes clicks
        // without acting on them.
        if(!isClick)
        {
            mEmuKeyCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if(mEmuKeyCodeView!=null)
        {
            mEmuKeyCodeView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return setHandle_A_B(keyCode,event);
                }
            });
        }

        // Always returns false; the remapping happens later, inside the key listener.
        return false;
    }
    public static boolean setHandle_A_B(int keyCode,KeyEvent e,List<HandKey> mkList) {
        // -1 cannot equal any Android key code, so these stay inert unless a HandKey entry for the
        // device is found.
        int key_confirm=-1;
        int key_return=-1;

        initSetKey();
        boolean isInw = EmuKeyUtils.isVirtualJoyStickEvent(e);
        try {
            if (!isInw &&e.getAction() == KeyEvent.ACTION_DOWN ) {
                Log.i("xt debug", "setHandle_A_B key code is = " + e.getKeyCode() + ",device Name = " + e.getDevice().getName());
                for (int i = 0; mkList != null && i < mkList.size(); i++) {
                    // Compares the event's device name with each entry case-insensitively and uses
                    // the first match; later entries with the same name are ignored.
                    if (mkList.get(i) != null && e.getDevice() != null && e.getDevice().getName().equalsIgnoreCase(mkList.get(i).getDriveName())) {
                        key_confirm = mkList.get(i).getKeyconfirm();
                        key_return = mkList.get(i).getKeyreturn();
                        Log.i("xt debug", "setHandle_A_B Keyconfirm =" + key_confirm + ",Keyreturn = " + key_return + ",device Name = " + e.getDevice().getName());
                        break;
                    }
                }
                // Device-specific codes are tested before the fixed A/B codes, so a device whose
                // confirm code is KEYCODE_BUTTON_B gets ENTER for B. If confirm and return hold
                // the same code, ENTER wins.
                if (keyCode == key_confirm) { // 确认键
                    execKeyEvent(KeyEvent.KEYCODE_ENTER);
                    return true;
                } else if (keyCode == key_return) { // 返回键
                    execKeyEvent(KeyEvent.KEYCODE_BACK);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                    execKeyEvent(KeyEvent.KEYCODE_ENTER);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                    execKeyEvent(KeyEvent.KEYCODE_BACK);
                    return true;
                }
            }
        } catch (Exception ee){
            ee.printStackTrace();
        }
        return false;
    }
    /**
     * Gives the same outcome as the HandKey-list overload, but the codes come from a Keyassign
     * table: an equip entry names a pair, and that pair holds confirm and return codes as decimal
     * strings.
     */
    public static boolean setHandle_A_B_2(int keyCode,KeyEvent e, Keyassign mkList) {
        int key_confirm=-1;
        int key_return=-1;
        // Set only when an equip entry matches the device name and its pair name is found in the
        // pair list; otherwise the id-based search below runs.
        boolean judge = false;

        initSetKey();
        boolean isInw = EmuKeyUtils.isVirtualJoyStickEvent(e);
        try {
            if (!isInw && e.getAction() == KeyEvent.ACTION_DOWN ) {
                // Names are compared trimmed and case-sensitively, unlike the HandKey overload.
                String DriveNamer = e.getDevice().getName().trim();
                for(int k = 0; mkList != null && k < mkList.getEquip().size(); k++){
                    if(mkList.getEquip().get(k).getDriveName().trim().equals(DriveNamer)){
                        String Pair = mkList.getEquip().get(k).getPair(); //获取按键对应信息
                        for(int j = 0; j < mkList.getPair().size(); j++){
                            if(Pair.equals(mkList.getPair().get(j).getPairName())){
                                judge = true; //通过设备名找到设备
                                // For example, a pair with keyConfirm "96" and keyReturn "97"
                                // makes key code 96 inject ENTER and 97 inject BACK. A string that
                                // is not a decimal number throws, ends in the catch block and
                                // returns false.
                                key_confirm = Integer.parseInt(mkList.getPair().get(j).getKeyConfirm(), 10);
                                key_return = Integer.parseInt(mkList.getPair().get(j).getKeyReturn(), 10);
                                break;
                            }
                        }

                        break;
                    }
                }
                if(!judge){
                    InputInfoUtils ipf = new InputInfoUtils();
                    List<DeviceInfo> lDeviceInfo = ipf.getInputDeviceList();
                    // These stay 0 when the device name is not in the input device list, so only
                    // equip entries whose pid and vid both parse to 0 can then match.
                    int Product = 0;
                    int Vendor  = 0;
                    for(DeviceInfo dInfo: lDeviceInfo){
                        if (DriveNamer.equals(dInfo.getName().trim())){
                            Product = dInfo.getProduct();
                            Vendor = dInfo.getVendor();
                            break;
                        }
                    }
                    for(int k = 0; mkList != null && k < mkList.getEquip().size(); k++){
                        // Pid and vid are hex strings, so pid "1a" is 26 and is compared with the
                        // device's product id. Empty strings are skipped before parsing.
                        String sPid = mkList.getEquip().get(k).getPid();
                        String sVid = mkList.getEquip().get(k).getVid();
                        // 通过设备的PID VID查找设备
                        if (!sPid.isEmpty() && !sVid.isEmpty()
                                && Product == Integer.parseInt(sPid, 16)
                                && Vendor == Integer.parseInt(sVid, 16)) {
                            String Pair = mkList.getEquip().get(k).getPair(); //获取按键对应信息
                            for (int j = 0; j < mkList.getPair().size(); j++) {
                                if (Pair.equals(mkList.getPair().get(j).getPairName())) {
                                    key_confirm = Integer.parseInt(mkList.getPair().get(j).getKeyConfirm(), 10);
                                    key_return = Integer.parseInt(mkList.getPair().get(j).getKeyReturn(), 10);
                                    break;
                                }
                            }

                            break;
                        }
                    }
                }

                if (keyCode == key_confirm) { // 确认键
                    execKeyEvent(KeyEvent.KEYCODE_ENTER);
                    return true;
                } else if (keyCode == key_return) { // 返回键
                    execKeyEvent(KeyEvent.KEYCODE_BACK);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                    execKeyEvent(KeyEvent.KEYCODE_ENTER);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                    execKeyEvent(KeyEvent.KEYCODE_BACK);
                    return true;
                }
            } else if (isInw) {
                // Virtual-joystick presses of BUTTON_14 or BUTTON_15 are consumed without
                // injecting anything; every other virtual event returns false.
                if (e.getKeyCode() == KeyEvent.KEYCODE_BUTTON_14 || e.getKeyCode() == KeyEvent.KEYCODE_BUTTON_15)
                    return true;
            }
        } catch (Exception ee){
            ee.printStackTrace();
        }
        return false;
    }


    /**
     * Keeps an action and key code; its run body is empty, so running it has no effect.
     */
    static class KeyDownRunnable implements  Runnable{

        int action;
        int keycode;
        public KeyDownRunnable(int action, int keycode){
            this.action = action;
            this.keycode = keycode;
        }

        @Override
        public void run() {
        }
    }

    /**
     * 处理handel的按键设置（A/B）
     *isClick 是否设置点击
     */
    public static boolean setHandle_A_B(View mEmuKeyCodeView,boolean isClick,List<HandKey> mkList) {
        // Uses the same wiring as the two-argument View overload, but the listener passes mkList
        // to the HandKey-list handler, which reads the list each time a key arrives.
        if(!isClick)
        {
            mEmuKeyCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        if(mEmuKeyCodeView!=null)
        {
            mEmuKeyCodeView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return setHandle_A_B(keyCode,event,mkList);
                }
            });
        }

        return false;
    }
}
