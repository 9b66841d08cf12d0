/*
 * Runs bulk USB transfers over the connection and IN endpoint inherited from UsbConnectProvider.
 * receive reads one block. The two send methods first write a command buffer, then write or read a
 * data block, and finish by reading a status block through receiveCsw. Each transfer gets at most
 * two attempts, and it retries only on a result of exactly -1.
 */
package com.rallabex.device.t1000;

import android.hardware.usb.UsbDevice;

import com.melrotro.deviceconnector.provider.UsbConnectProvider;
import com.melrotro.deviceconnector.util.LogUtils;

/**
 * t1000 usb 操作
 */
public final class T1000UsbConnection extends UsbConnectProvider {
    public T1000UsbConnection(UsbDevice usbDevice) {
        super(usbDevice);
    }

    public T1000UsbConnection(int vendorId, int productId) {
        super(vendorId, productId);
    }

    /**
     * All three public transfer methods lock this object, so a read cannot interleave with a send
     * sequence on the same connection.
     */
    public final synchronized int receive(byte[] buffer) {
        int len;
        int index;
        //按 buffer 长度读取，单次最多 16384 字节
        int packetSize = Math.min(buffer.length, 16384);

        len = 0;
        index = 0;
        // Timeouts are in milliseconds. A result of 0 or a negative value other than -1 ends the
        // loop at once and is returned unchanged.
        do {
            len = mDeviceConnection.bulkTransfer(mUsbEndpointIn, buffer, packetSize, 15000);
            if (len > 0) {
                LogUtils.i("index:" + index + ", only:Receive message succeeded! len:" + len);
            } else {
                LogUtils.e("index:" + index + ", only:Receive message failed! len:" + len);
            }
            ++index;
        } while (index < 2 && len == -1);

        return len;
    }

    public final synchronized int sendWithStatus(byte[] outBuffer, byte[] inBuffer, byte[] cswBuffer) {
        //发送指令
        int index = write(outBuffer, 15000);
        // A write result of 0 counts as the command going out; any other result skips the data and
        // status steps and returns -2.
        if (index == 0) {
            int len = 0;
            index = 0;
            // inBuffer is written to the device here, not read into.
            do {
                //发送数据
                len = write(inBuffer, 15000);
                if (len >= 0) {
                    LogUtils.i("index:" + index + ",send message succeeded! ret:" + len);
                } else {
                    LogUtils.e("index:" + index + ",send message failed! ret:" + len);
                }
                ++index;
            } while (index < 2 && len == -1);

            // The status block is read even if both data writes failed, and its result is not
            // checked; the caller only sees the data write result.
            receiveCsw(cswBuffer);
            return len;
        } else {
            LogUtils.i("发送数据失败，result：" + index);
            return -2;
        }
    }

    public final synchronized int sendWithStatusTimeout(byte[] outBuffer, byte[] inBuffer, byte[] cswBuffer, int timeout) {
        int result = write(outBuffer, timeout);
        if (result == 0) {
            // This variant reads the reply into inBuffer, capped at 16384 bytes, and uses the
            // caller's timeout for both the command write and the reads.
            int inCount = Math.min(inBuffer.length, 16384);
            int index = 0;
            int responseLen = 0;
            do {
                responseLen = mDeviceConnection.bulkTransfer(mUsbEndpointIn, inBuffer, inCount, timeout);
                if (responseLen > 0) {
                    LogUtils.i(index + ":Receive message succeeded! len:" + responseLen);
                } else {
                    LogUtils.e(index + ":Receive message failed! len:" + responseLen);
                }
                ++index;
            } while (index < 2 && responseLen == -1);
            // The status read still uses its own fixed 5000 ms timeout.
            receiveCsw(cswBuffer);
            return responseLen;
        } else {
            LogUtils.i("发送数据失败，result：" + result);
            return -2;
        }
    }

    public final int receiveCsw(byte[] buffer) {
        int len;
        int index;
        int packetSize;
        if (buffer.length > 16384) {
            packetSize = 16384;
        } else {
            packetSize = buffer.length;
        }

        index = 0;
        do {
            len = mDeviceConnection.bulkTransfer(mUsbEndpointIn, buffer, packetSize, 5000);
            if (len > 0) {
                LogUtils.i("index:" + index + ",Receive CSW succeeded! len:" + len);
            } else {
                LogUtils.e("index:" + index + ",Receive CSW failed! len:" + len);
            }
            ++index;
        } while (index < 2 && len == -1);
        return len;
    }
}
