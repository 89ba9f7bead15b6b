/* Stand-in for the YunOS TV external-device service SDK (a device): the members the project calls. No external device is attached to this box, so no event ever arrives. */
package com.yunos.tv.exdeviceservice.keyboard;

import com.yunos.tv.exdeviceservice.IEvent;

public class DKeyEvent implements IEvent {
    public static class DKeyData {
        public int[] mActions;
        public int[] mKeyCodes;
        public int mSize;
    }

    private final int deviceId;
    private final DKeyData data;

    public DKeyEvent(int deviceId, DKeyData data) {
        this.deviceId = deviceId;
        this.data = data;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public DKeyData getEventData() {
        return data;
    }
}
