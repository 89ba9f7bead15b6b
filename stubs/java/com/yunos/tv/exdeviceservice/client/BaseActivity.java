/* Stand-in for the YunOS TV external-device service SDK (a device): the members the project calls. No external device is attached to this box, so no event ever arrives. */
package com.yunos.tv.exdeviceservice.client;

import android.app.Activity;

import com.yunos.tv.exdeviceservice.exdevice.EXDeviceEvent;
import com.yunos.tv.exdeviceservice.keyboard.CombKeyEvent;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;
import com.yunos.tv.exdeviceservice.motion.JMotionEvent;

/** An activity that hears the external devices while it is in front. */
public class BaseActivity extends Activity implements OnDKeyListener, OnEXDeviceListener, OnJMotionListener {

    @Override
    protected void onResume() {
        super.onResume();
        EXDeviceManager manager = EXDeviceManager.getInstance();
        manager.init(this, null);
        manager.setOnDKeyListener(this);
        manager.setOnEXDeviceListener(this);
        manager.setOnJMotionListener(this);
    }

    @Override
    protected void onPause() {
        EXDeviceManager.getInstance().deinit();
        super.onPause();
    }

    public void onEXDevice(EXDeviceEvent event) {
    }

    public void onDKey(DKeyEvent event) {
    }

    public void onCombKey(CombKeyEvent event) {
    }

    public void onJMotion(JMotionEvent event) {
    }
}
