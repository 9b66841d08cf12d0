package com.telridex.kirinsignage.eink.aoyi.usbmassstorageforandroid.bulkonly;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * Bulk-only access to the e-ink panel: openDevice claims the first interface that has a bulk OUT
 * endpoint, write sends one packet over it. The connection itself is closed by its owner.
 */
public class UsbFacade {
    private static final int TIMEOUT = 3000;
    private final UsbDevice device;
    private final UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint outEndpoint;

    public UsbFacade(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    public boolean openDevice() {
        if (device == null || connection == null)
            return false;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            UsbEndpoint out = null;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint ep = intf.getEndpoint(e);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
                    continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_OUT)
                    out = ep;
            }
            if (out != null && connection.claimInterface(intf, true)) {
                usbInterface = intf;
                outEndpoint = out;
                return true;
            }
        }
        return false;
    }

    public void closeDevice() {
        if (usbInterface != null && connection != null)
            connection.releaseInterface(usbInterface);
        usbInterface = null;
        outEndpoint = null;
    }

    /** Bytes sent, or -1. */
    public int write(byte[] data) {
        if (outEndpoint == null || data == null)
            return -1;
        return connection.bulkTransfer(outEndpoint, data, data.length, TIMEOUT);
    }
}
