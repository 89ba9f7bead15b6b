/* Stand-in for the YunOS TV external-device service SDK (a device): the members the project calls. No external device is attached to this box, so no event ever arrives. */
package com.yunos.tv.exdeviceservice.client;

public class EXDevice {
    private int deviceId;
    private int deviceType;
    private int productId;
    private int vendorId;
    private String productName;
    private String vendorName;

    public int getDeviceId() {
        return deviceId;
    }

    public int getDevicetType() {
        return deviceType;
    }

    public int getProductId() {
        return productId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getProductName() {
        return productName;
    }

    public String getVendorName() {
        return vendorName;
    }
}
