/* Stand-in for the YunOS TV external-device service SDK (a device): the members the project calls. The external devices it reports are the box's gamepads and joysticks; it tells a new listener of each (an EXDeviceEvent); their keys reach the app as key events, not through it. */
package com.yunos.tv.exdeviceservice.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;

import com.yunos.tv.exdeviceservice.exdevice.EXDeviceEvent;

import java.util.ArrayList;
import java.util.List;

public class EXDeviceManager {
    public interface InitListener {
        void onSuccess();

        void onFailed();
    }

    private static EXDeviceManager instance;

    public static synchronized EXDeviceManager getInstance() {
        if (instance == null) {
            instance = new EXDeviceManager();
        }
        return instance;
    }

    /** The service binds at once. */
    public void init(Context context, InitListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void deinit() {
    }

    public int getDeviceCount() {
        return getDeviceList().size();
    }

    public EXDevice getDevice(int id) {
        for (EXDevice device : getDeviceList()) {
            if (device.getDeviceId() == id) {
                return device;
            }
        }
        return null;
    }

    /** The gamepads and joysticks attached to the box, as devices of type 1. */
    public List<EXDevice> getDeviceList() {
        List<EXDevice> devices = new ArrayList<EXDevice>();
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && ((device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    || (device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
                devices.add(new EXDevice(id, 1, device.getProductId(), device.getVendorId(), device.getName()));
            }
        }
        return devices;
    }

    public void setExpectedDeviceProperty(boolean pads, long types, boolean system) {
    }

    public void setEnableSysEventMode(boolean enable) {
    }

    public void setOnDKeyListener(OnDKeyListener listener) {
    }

    /** The service tells a new listener of each device attached, on the main thread. */
    public void setOnEXDeviceListener(final OnEXDeviceListener listener) {
        for (int i = 0; listener != null && i < getDeviceCount(); i++) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onEXDevice(new EXDeviceEvent());
                }
            });
        }
    }

    public void setOnJMotionListener(OnJMotionListener listener) {
    }
}
