/* Stand-in for the YunOS TV external-device service SDK (a device): the members the project calls. A device the service reports (see EXDeviceManager). */
package com.yunos.tv.exdeviceservice.client;

public class EXDevice {
    private int deviceId;
    private int deviceType;
    private int productId;
    private int vendorId;
    private String productName;
    private String vendorName;

    EXDevice(int deviceId, int deviceType, int productId, int vendorId, String name) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.productId = productId;
        this.vendorId = vendorId;
        this.productName = name;
        this.vendorName = name;
    }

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
