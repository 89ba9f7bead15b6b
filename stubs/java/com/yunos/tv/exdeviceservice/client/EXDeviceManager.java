/* Stand-in for the YunOS TV external-device service SDK (a device): the members the project calls. No external device is attached to this box, so no event ever arrives. */
package com.yunos.tv.exdeviceservice.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EXDeviceManager {
    public interface InitListener {
        void onSuccess();

        void onFailed();
    }

    private static EXDeviceManager instance;
    private final List<EXDevice> devices = new ArrayList<EXDevice>();

    public static synchronized EXDeviceManager getInstance() {
        if (instance == null) {
            instance = new EXDeviceManager();
        }
        return instance;
    }

    /** The service binds at once; it has no device to report. */
    public void init(Context context, InitListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void deinit() {
    }

    public int getDeviceCount() {
        return devices.size();
    }

    public EXDevice getDevice(int id) {
        for (EXDevice device : devices) {
            if (device.getDeviceId() == id) {
                return device;
            }
        }
        return null;
    }

    public List<EXDevice> getDeviceList() {
        return devices;
    }

    public void setExpectedDeviceProperty(boolean pads, long types, boolean system) {
    }

    public void setEnableSysEventMode(boolean enable) {
    }

    public void setOnDKeyListener(OnDKeyListener listener) {
    }

    public void setOnEXDeviceListener(OnEXDeviceListener listener) {
    }

    public void setOnJMotionListener(OnJMotionListener listener) {
    }
}
