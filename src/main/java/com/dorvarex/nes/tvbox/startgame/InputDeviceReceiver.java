/*
 * Broadcast receiver that, on each broadcast, waits two seconds and then scans every input device
 * the system reports. It tells the home screen whether an external joystick, gamepad or keyboard
 * is present by switching its handle icon on or off. Only the activity constructor enables the
 * icon update. isExternalGamepad is the per-device filter used by that scan.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.InputDevice;

import com.dorvarex.nes.emulator.ui.activity.HomeActivity;
import com.dorvarex.nes.sdk.config.Logger;

public class InputDeviceReceiver extends BroadcastReceiver {
    InputService inputService;
    HomeActivity homeActivity;
    StartGameActivity startGameActivity;

     public InputDeviceReceiver(HomeActivity homeActivit) {
        this.homeActivity = homeActivit;
    }

    public InputDeviceReceiver() {
    }

    public InputDeviceReceiver(Service s) {
        // The cast throws ClassCastException if the given service is not an InputService.
        inputService = (InputService) s;
    }
    private boolean isExternalGamepad(InputDevice controllingDevice) {
        boolean isExternalGamepad = false;
        String name = controllingDevice.getName().trim();
        // These two names are rejected whatever their sources are; the first is rejected only when
        // its keyboard type is alphabetic (2).
        if ((name.equals("Flydigi Motionelf X9") && controllingDevice.getKeyboardType() == 2) || "FlydigiKeyboard".equals(name)) {//有些手柄需要排除
            return false;
        }

        // Each source test below requires every bit of the constant to be set, not just any
        // overlap.
        int sources = controllingDevice.getSources();
        // Defaults to true, so if the reflective call fails the device counts as external and only
        // its source bits decide.
        boolean isExternal = true;
        try {
            // 通过反射调用isExternal筛除内置虚拟输入设备
            isExternal = (boolean) InputDevice.class.getMethod("isExternal").invoke(controllingDevice);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // 判断设备来源，满足摇杆、手柄或键盘
        if (isExternal
                && ((((sources)&InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
                || (((sources)&InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
                || ((sources)&InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD)) {
            isExternalGamepad = true;//代表已经连接手柄
        }
        return isExternalGamepad;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("handle", "InputDeviceReceiver onReceive");
        if(startGameActivity != null){
            startGameActivity.refresh();
        }
        try {
            // Blocks the thread running onReceive for two seconds before the device list is read.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Starts as disconnected and flips only on a match while homeActivity is set, so without
        // an activity it stays true and no icon is updated.
        boolean isDisconnect = true;
        int[] deviceIds = InputDevice.getDeviceIds();
        for(int deviceId : deviceIds) {
            InputDevice device = InputDevice.getDevice(deviceId);
            if (isExternalGamepad(device)) {
                if(homeActivity != null){
                    isDisconnect = false;
                }
            }
        }

        if(isDisconnect){
            if(homeActivity != null){
                Logger.log("handle", "lightenHandShank(false)");
                homeActivity.updateHandleIcon(false);
            }
        }else{
            if(homeActivity != null){
                Logger.log("handle", "lightenHandShank(true)");
                homeActivity.updateHandleIcon(true);
            }
        }
    }

}
