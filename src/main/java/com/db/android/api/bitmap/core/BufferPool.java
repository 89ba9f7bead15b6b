/*
 * Keeps a small synchronized stack of fixed-size byte buffers for reuse, and also offers static
 * helpers that build device identifiers. obtain and recycle work as a pair: obtain takes the most
 * recently returned buffer or allocates a new 200 KB one, and recycle puts it back only while the
 * pool holds fewer than four. The identifier helpers read the IMEI, the Android ID and the Wi-Fi
 * MAC address. They hash these values with Md5Utils.md5, so callers get hex digests instead of raw
 * hardware values.
 */
package com.db.android.api.bitmap.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.db.android.api.AppInfo;
import com.db.android.api.utils.SystemInfo;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;

public class BufferPool {

    private ArrayList<PooledBuffer> pool;
    private int maxPoolSize;
    private int bufferSize;

    public BufferPool() {

    }

    // The arguments are ignored; the pool always holds up to 4 buffers of 200 KB.
    public BufferPool(int poolSize, int bufferSize) {
        this.pool = new ArrayList<PooledBuffer>(4);
        this.maxPoolSize = 4;
        this.bufferSize = 204800;
    }

    private void clear() {
        synchronized (this) {
            pool.clear();
        }
    }

    /**
     * 获取设备真实id
     *
     * @return 设备唯一id
     */
    public static String getDeviceIdentifier(Context context) {
        // Tries the sources in the order IMEI, Android ID, MAC address. The first non-empty one is
        // hashed, and the MAC branch is hashed even when it is empty.
        if (!TextUtils.isEmpty(getImei(context))) {
            return Md5Utils.md5(getImei(context));
        } else if (!TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))) {
            return Md5Utils.md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } else {
            return Md5Utils.md5(getMacAddress(context));
        }
    }

    /**
     * 获取Android id
     */
    public static String getAndroidId(Context context) {
        return Md5Utils.md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * 获取设备名称
     *
     * @return 设备型号
     */
    public static String getDeviceName() {
        String model = Build.MODEL;
        if (model == null || model.length() <= 0) {
            return "";
        }
        return model;
    }

    /**
     * 获取应用的唯一key
     */
    public static String getUniqueKey(Context context) {
        // Hashes the already hashed device identifier joined with the package name and app key, so
        // the result differs per app on the same device.
        return Md5Utils.md5(getDeviceIdentifier(context) + context.getPackageName() + AppInfo.getAppKey());
    }

    /**
     * 获取IMEI码
     *
     * @return IMEI码
     */
    @SuppressWarnings("static-access")
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            // A null or empty ID, or any exception from the lookup, returns an empty string.
            // Spaces are removed from a real value.
            if (imei == null || imei.length() <= 0) {
                return "";
            }
            imei = imei.replace(" ", "");
        } catch (Exception e) {
            e.printStackTrace();
            imei = "";
        }

        return imei;
    }

    /**
     * 获取Mac地址
     *
     * @return Mac地址
     */
    public static String getMacAddress(Context context) {
        // When SystemInfo.getNetworkType returns 0 or the SDK is below Android M, the address
        // comes from WifiManager. Otherwise it is read from the wlan0 network interface.
        if (SystemInfo.getNetworkType(context).equals(0)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info == null)
                return "";
            String macAdd = info.getMacAddress();
            if (macAdd == null || macAdd.length() <= 0) {
                return "";
            }
            return macAdd;

        } else {
            try {

                NetworkInterface fstNI = NetworkInterface.getByName("wlan0");

                if (fstNI == null)
                    return "";

                byte[] mac = fstNI.getHardwareAddress();

                if (mac == null || mac.length <= 0)
                    return "";

                StringBuilder sb = new StringBuilder();

                for (byte b : mac) {
                    // Each byte prints as two uppercase hex digits plus a colon, so bytes 0x02 and
                    // 0xAB give 02:AB: before the trailing colon is removed.
                    sb.append(String.format("%02X:", b));
                }

                if (sb.length() > 0)
                    sb.deleteCharAt(sb.length() - 1);

                return sb.toString();

            } catch (SocketException ex) {
                ex.printStackTrace();
            }
            return "";
        }
    }

    public final PooledBuffer obtain() {
        synchronized (this) {
            int size = pool.size();
            if (size > 0) {
                // Removing from the end means the last recycled buffer is reused first and no list
                // elements shift.
                return pool.remove(size - 1);
            } else {
                return new PooledBuffer(bufferSize, (byte) 0);
            }
        }
    }

    public final void recycle(PooledBuffer item) {
        synchronized (this) {
            // Buffers of any other length, or any beyond four pooled, are not kept. Offset and
            // length are cleared so a reused buffer starts empty.
            if (item.data.length == bufferSize && pool.size() < maxPoolSize) {
                item.offset = 0;
                item.length = 0;
                pool.add(item);
            }
        }
    }
}
