/*
 * Decides how a controller key press is remapped, using a key-assignment table stored as JSON in
 * SharedPreferences and a version number read from a system property. Both are loaded on the first
 * key event and cached in static fields. Devices whose name begins with the prefix checked below
 * and that report a version under 2.2 get a fixed swap of back and center keys, and every other
 * press goes to HandleSetKeyUtil.setHandle_A_B_2.
 */
package com.dorvarex.nes.emu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.dorvarex.nes.entity.BaseInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HandleSetUtil {

    /**
     * Parsed settings are cached for all later calls; while this is null, every key event reloads
     * the settings and reruns getprop.
     */
    private static BaseInfo baseInfo=null;
    private  static float AliVersion = 0.0f;

    /**
     * Runs getprop for one property, joins every output line into one string and parses it as a
     * float. No output, or an IOException, gives 0, which counts as below 2.2 in the swap check.
     */
    public static float getAliVersion() {
        String ret = "";
        float af = 0;
        java.lang.Process process = null;
        try {//执行命令，获取系统属性
            process = Runtime.getRuntime().exec("getprop ro.aliyun.sensorsdkversion");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                ret += line;
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        if(!ret.isEmpty()){
            af = Float.parseFloat(ret);
        }
        return af;

    }

    /**将Json数据解析成相应的映射对象 **/
    public static<T> T  jsonToObj(String jsonData,Class<T> type)
    {
        // Null or empty input returns null without calling Gson; malformed JSON is printed and
        // also gives null.
        if((jsonData)==null || jsonData == null || jsonData.length()<=0) //如果传入的空或者null则返回null
            return  null;
        Gson gson = new Gson();
        T result = null;
        try {
            result = gson.fromJson(jsonData,type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean setHandle_A_B(int keyCode,KeyEvent e,  Context context) {
        if(baseInfo==null) {
            SharedPreferences sp = context.getSharedPreferences("SharedPreferences", context.MODE_PRIVATE);
            String baseinfo = sp.getString("baseinfo","");
            if (baseinfo != null && baseinfo.length() > 0) {
                baseInfo = jsonToObj(baseinfo, BaseInfo.class);
            }
            AliVersion = getAliVersion();
        }
        // These null checks mean events with no device or device name skip the swap and go
        // straight to the table lookup.
        if (e.getAction() == KeyEvent.ACTION_DOWN && e.getDevice() != null && e.getDevice().getName() != null && e.getDevice().getName().startsWith("alitv-")) {
          // 只处理阿里设备version < 2.2的
            if(AliVersion < 2.2) {
                // ESCAPE or BACK injects ENTER, and DPAD_CENTER injects BACK. True is returned
                // even when the injection failed to start.
                if (e.getKeyCode() == KeyEvent.KEYCODE_ESCAPE || e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    try {
                        HandleSetKeyUtil.execKeyEvent(KeyEvent.KEYCODE_ENTER);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return true;
                } else if (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    try {
                        HandleSetKeyUtil.execKeyEvent(KeyEvent.KEYCODE_BACK);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }

                    return true;
                }
            }
        }
        if(baseInfo != null) {
            if (HandleSetKeyUtil.setHandle_A_B_2(keyCode, e, baseInfo.getKeyassign())) {
                return true;
            }
        }
        else
        {
            // With no table, setHandle_A_B_2 finds no device codes and falls back to its fixed
            // BUTTON_A/BUTTON_B mapping.
            if (HandleSetKeyUtil.setHandle_A_B_2(keyCode, e, null)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 处理handel的按键设置（A/B）
     * @param mEmuKeyCodeView
     * @param isClick 是否设置点击
     */
    public static boolean setHandle_A_B(View mEmuKeyCodeView,boolean isClick) {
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
                    // The context comes from the view receiving the key, so the first event loads
                    // the settings through that view's context.
                    return setHandle_A_B(keyCode,event,v.getContext());
                }
            });
        }

        return false;
    }

}
