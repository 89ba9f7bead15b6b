/*
 * Decides whether a key event is consumed. On first use it loads a saved key assignment from
 * preferences. On Ali TV input devices below version 2.2 it swaps some keys; otherwise it passes
 * the key and the assignment, or null, to HandleSetKeyUtil. bindListeners attaches this logic to a
 * view.
 */
package com.dorvarex.nes.emulator.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.dorvarex.nes.tvbox.check.DeviceUtils;
import com.dorvarex.nes.emu.utils.HandleSetKeyUtil;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.sdk.config.JsonParser;

import java.io.IOException;

public class KeyEventHandler {
	private static BaseInfo baseInfo = null;
    private static float androidVersion = 0;
	public static boolean handleKeyEvent(int keyCode, KeyEvent event, Context context) {
		// Loaded once. If no assignment is stored, baseInfo stays null, and this block, including
		// the version lookup, runs again on each event.
		if (baseInfo == null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreferences",Context.MODE_PRIVATE);
			String jsonStr = sharedPreferences.getString("baseinfo", "");
			if (!TextUtil.isEmpty(jsonStr)) {
				baseInfo = JsonParser.fromJson(jsonStr, BaseInfo.class);
			}
            androidVersion = DeviceUtils.getSensorSdkVersion();
		}
        //针对阿里的tv端键盘模拟处理
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getDevice() != null
                && event.getDevice().getName() != null
            && event.getDevice().getName().startsWith("alitv-")) {
            // Only ACTION_DOWN events reach this block; key-up events go straight to the mapping
            // below.
            if (androidVersion < 2.2) {//针对阿里的tv的2.2以下版本的处理
                if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE ||
                    event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                //esc键和back返回键转为回车键
                try {
                    HandleSetKeyUtil.execKeyEvent(66);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                //确认键转为返回键
                try {
                    HandleSetKeyUtil.execKeyEvent(4);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        }

		//有按键映射时按映射处理
		if (baseInfo != null) {
			if (HandleSetKeyUtil.setHandle_A_B_2(keyCode, event, baseInfo.getKeyassign())){
				return true;
			}
		} else {
			if (HandleSetKeyUtil.setHandle_A_B_2(keyCode, event, null)){
                return true;
            }
		}
		return false;
	}

	/**
	 * Without get, a no-op click listener replaces any existing one. A key listener is set
	 * whenever target is non-null, and the method always returns false.
	 */
	public static boolean bindListeners(View target, boolean get) {
		if (!get && target != null) {
			target.setOnClickListener(new NoopClickListener());
		}
		if (target != null) {
			target.setOnKeyListener(new KeyDispatchListener());
		}
		return false;
	}
}
