/*
 * Identifies a USB device by vendor and product ID and may also hold the Android UsbDevice.
 * Equality and hashing use only the two IDs, so it works as a set or map key.
 */
package com.rallabex.device.t1000.entity;

import android.hardware.usb.UsbDevice;

public class T1000UsbDevice {
    public int vendorId;
    public int productId;
    public UsbDevice usbDevice;

    public T1000UsbDevice(int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }

    /**
     * usbDevice must not be null, since its IDs are read at once.
     */
    public T1000UsbDevice(UsbDevice usbDevice) {
        this.vendorId = usbDevice.getVendorId();
        this.productId = usbDevice.getProductId();
        this.usbDevice = usbDevice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        T1000UsbDevice that = (T1000UsbDevice) o;
        if (vendorId != that.vendorId) return false;
        return productId == that.productId;
    }

    @Override
    public int hashCode() {
        // For vendorId 1 and productId 2 the hash is 31*1+2 = 33.
        int result = vendorId;
        result = 31 * result + productId;
        return result;
    }
}
