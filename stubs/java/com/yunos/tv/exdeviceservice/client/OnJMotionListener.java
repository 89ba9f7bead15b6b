/* Stand-in for the YunOS TV external-device service SDK (a device): the members the project calls. No external device is attached to this box, so no event ever arrives. */
package com.yunos.tv.exdeviceservice.client;

import com.yunos.tv.exdeviceservice.motion.JMotionEvent;

public interface OnJMotionListener {
    void onJMotion(JMotionEvent event);
}
