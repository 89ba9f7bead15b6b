/* Stand-in for the YunOS TV external-device service SDK (a device): the members the project calls. No external device is attached to this box, so no event ever arrives. */
package com.yunos.tv.exdeviceservice.motion;

import com.yunos.tv.exdeviceservice.IEvent;

public class JMotionEvent implements IEvent {
    public static class JMotionData {
        private final float[] values;

        public JMotionData(float[] values) {
            this.values = values;
        }

        public float getValue(int axis) {
            return axis < values.length ? values[axis] : 0f;
        }
    }

    private final int deviceId;
    private final JMotionData data;

    public JMotionEvent(int deviceId, JMotionData data) {
        this.deviceId = deviceId;
        this.data = data;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public JMotionData getEventData() {
        return data;
    }
}
