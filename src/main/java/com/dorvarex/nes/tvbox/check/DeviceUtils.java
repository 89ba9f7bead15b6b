/*
 * Device helpers for the external-device service: they detect the box through a system property,
 * read the sensor SDK version, and map an event's device to one of four player slots. Slots are
 * matched against the inherited DEVICE_NAME, DEVICE_MARK and DEVICE_ID arrays, by name before
 * Jelly Bean and by the finer mark from then on. saveDeviceSlot stores a device's name and mark
 * for a slot and writes both lists back through the inherited save methods.
 */
package com.dorvarex.nes.tvbox.check;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.yunos.tv.exdeviceservice.IEvent;
import com.yunos.tv.exdeviceservice.client.EXDevice;
import com.yunos.tv.exdeviceservice.client.EXDeviceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceUtils extends EmuKeyUtils {

    /**
     * 判断当前设备是否为ali云盒
     * @return true:ali云盒 false:非ali云盒
     */
    public static boolean isAliDevice() {
        boolean ru;
        try {
            ru = true;
            String execCmd = "getprop ro.aliyun.sensorsdkversion";
            Runtime run = Runtime.getRuntime();
            /* 执行命令 */
            Process proc = run.exec(execCmd);
            /* 获得返回的信息 */
            InputStream inputStream = proc.getInputStream();
            // Polls available() until the command has output, then reads exactly that many bytes
            // in one read.
            int bavi = 0;
            /* 通过循环判断导出信息是否为空 */
            while(bavi == 0) {
                bavi = inputStream.available();
            }
            /* 定义一个字节数组，保存导出信息 */
            byte[] bavl = new byte[bavi];
            /* 对字节数组进行读取 */
            inputStream.read(bavl);
            String sdkInfo = new String(bavl);
            // Output of at most one character, such as a bare line break, counts as no property.
            if (sdkInfo.length() <= 1) {
                ru = false;
            }
        } catch(Exception e) {
            // Any failure starting or reading the command means the device is not treated as the
            // box.
            ru = false;
        }
        return ru;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static float getSensorSdkVersion(){
        String sdkVersion = "";
        try {
            String execCmd = "getprop ro.aliyun.sensorsdkversion";
            Process proc = Runtime.getRuntime().exec(execCmd);
            BufferedReader bri = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String line;
            while((line = bri.readLine()) != null) {
                sdkVersion += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // readLine drops line breaks, so empty output gives 0; otherwise the joined text is
        // parsed, e.g. "1.2" gives 1.2f.
        return !sdkVersion.isEmpty() ? Float.parseFloat(sdkVersion) : 0;
    }

    /**
     * 查找事件所属设备已保存的位置。设备不存在时返回-1，未找到时返回0。
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static int findDeviceSlot(IEvent evt) {
        // slot starts at -1 and is returned as -1 only when the manager knows no device with the
        // event's id.
        int slot = -1, id = evt.getDeviceId();
        EXDevice dev = EXDeviceManager.getInstance().getDevice(id);
        if (dev != null) {
            if (SDK_VER < Build.VERSION_CODES.JELLY_BEAN) {
                for (int i = 0; i < 4; ++i) {
                    if (DEVICE_NAME[i].equals("none")) continue;
                    if (DEVICE_NAME[i].equals(buildDeviceName(dev))) {
                        // A slot that already holds an id matches only that id, and an empty one
                        // (-1) is claimed by storing this device's id; e.g. slot 2 with a matching
                        // mark and id -1 takes the id and returns 2.
                        if (DEVICE_ID[i] != -1) {
                            if (DEVICE_ID[i] == dev.getDeviceId()) {
                                slot = i; break;
                            }
                        } else if (DEVICE_ID[i] == -1) {
                            setDeviceID(i, dev.getDeviceId());
                            slot = i; break;
                        }
                    }
                }
            } else if (SDK_VER >= Build.VERSION_CODES.JELLY_BEAN) {
                for (int i = 0; i < 4; ++i) {
                    if (DEVICE_MARK[i].equals("-1")) continue;
                    if (DEVICE_MARK[i].equals(buildDeviceMark(dev))) {
                        if (DEVICE_ID[i] != -1) {
                            if (DEVICE_ID[i] == dev.getDeviceId()) {
                                slot = i; break;
                            }
                        } else if (DEVICE_ID[i] == -1) {
                            setDeviceID(i, dev.getDeviceId());
                            slot = i; break;
                        }
                    }
                }
            }
            // A known device that matches no slot falls back to slot 0.
            if (slot < 0) slot = 0;
        }
        return slot;
    }

    public static String buildDeviceName(EXDevice device) {
        String name = String.valueOf(device.getVendorName()) + device.getProductName();
        return name;
    }

    public static String buildDeviceMark(EXDevice device) {
        // The mark adds the vendor and product ids to the name; e.g. name "VxPad" with ids 1 and 2
        // gives "VxPad12".
        String name = buildDeviceName(device) + device.getVendorId() + device.getProductId();
        return name;
    }

    /**
     * 将设备保存到指定位置。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void saveDeviceSlot(Context ctx, EXDevice dev, int slot) {
        String[] names = loadDeviceNames(ctx);
        String[] marks = loadDeviceMarks(ctx);
        // Slots outside 0 to 3 return before anything is saved; a null device saves the loaded
        // lists unchanged.
        if (slot < 0 || slot > 3) {
            return;
        }
        if (dev != null) {
            names[slot] = buildDeviceName(dev);
            DEVICE_ID[slot] = dev.getDeviceId();
            // The mark is stored only when the running SDK is Jelly Bean or later. DEVICE_ID is
            // set directly rather than through the loaded lists.
            if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT)
                marks[slot] = buildDeviceMark(dev);
        }
        saveDeviceNames(ctx, names);
        saveDeviceMarks(ctx, marks);
    }

}
