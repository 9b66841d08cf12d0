package com.melrotro.deviceconnector.provider;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Printer;

import com.melrotro.deviceconnector.DeviceContext;
import com.melrotro.deviceconnector.util.LogUtils;

/**
 * Bulk-transfer connection to a USB device given directly or by vendor and product id. States:
 * 0 open, -1 not open, -2 no device, -3 no permission, -4 open or claim failed.
 */
public class UsbConnectProvider {
    protected UsbDevice mUsbDevice;
    protected UsbDeviceConnection mDeviceConnection;
    protected UsbInterface mUsbInterface;
    protected UsbEndpoint mUsbEndpointIn;
    protected UsbEndpoint mUsbEndpointOut;
    private int vendorId;
    private int productId;
    private int writeBufferSize = 16384;
    private Printer cmdLogging;

    public UsbConnectProvider(UsbDevice usbDevice) {
        this.mUsbDevice = usbDevice;
        if (usbDevice != null) {
            this.vendorId = usbDevice.getVendorId();
            this.productId = usbDevice.getProductId();
        }
    }

    public UsbConnectProvider(int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }

    private UsbManager usbManager() {
        Context ctx = DeviceContext.getContext();
        return ctx == null ? null : (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
    }

    public synchronized int open() {
        if (mDeviceConnection != null)
            return 0;
        UsbManager manager = usbManager();
        if (manager == null)
            return -2;
        if (mUsbDevice == null) {
            for (UsbDevice d : manager.getDeviceList().values()) {
                if (d.getVendorId() == vendorId && d.getProductId() == productId) {
                    mUsbDevice = d;
                    break;
                }
            }
        }
        if (mUsbDevice == null)
            return -2;
        if (!manager.hasPermission(mUsbDevice))
            return -3;
        UsbDeviceConnection conn = manager.openDevice(mUsbDevice);
        if (conn == null)
            return -4;
        for (int i = 0; i < mUsbDevice.getInterfaceCount(); i++) {
            UsbInterface intf = mUsbDevice.getInterface(i);
            UsbEndpoint in = null, out = null;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint ep = intf.getEndpoint(e);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
                    continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_OUT)
                    out = ep;
                else
                    in = ep;
            }
            if (in != null && out != null && conn.claimInterface(intf, true)) {
                mUsbInterface = intf;
                mUsbEndpointIn = in;
                mUsbEndpointOut = out;
                mDeviceConnection = conn;
                return 0;
            }
        }
        conn.close();
        return -4;
    }

    public synchronized void close() {
        if (mDeviceConnection != null) {
            if (mUsbInterface != null)
                mDeviceConnection.releaseInterface(mUsbInterface);
            mDeviceConnection.close();
        }
        mDeviceConnection = null;
        mUsbInterface = null;
        mUsbEndpointIn = null;
        mUsbEndpointOut = null;
    }

    public int getState() {
        return mDeviceConnection != null ? 0 : -1;
    }

    public void setWriteBufferSize(int size) {
        if (size > 0)
            this.writeBufferSize = size;
    }

    public void setCmdLogging(Printer printer) {
        this.cmdLogging = printer;
    }

    /** Sends data in pieces of the write buffer size; 0 when all went out, else -1. */
    public int write(byte[] data, int timeout) {
        if (mDeviceConnection == null || data == null)
            return -1;
        if (cmdLogging != null)
            cmdLogging.println("write " + data.length);
        int off = 0;
        while (off < data.length) {
            int n = Math.min(writeBufferSize, data.length - off);
            byte[] piece = new byte[n];
            System.arraycopy(data, off, piece, 0, n);
            int r = mDeviceConnection.bulkTransfer(mUsbEndpointOut, piece, n, timeout);
            if (r < 0) {
                LogUtils.e("write failed at " + off);
                return -1;
            }
            off += n;
        }
        return 0;
    }

    public int readData(byte[] buffer) {
        if (mDeviceConnection == null)
            return -1;
        return mDeviceConnection.bulkTransfer(mUsbEndpointIn, buffer, buffer.length, 5000);
    }

    public int readStatus(byte[] buffer) {
        if (mDeviceConnection == null)
            return -1;
        return mDeviceConnection.bulkTransfer(mUsbEndpointIn, buffer, buffer.length, 5000);
    }
}
