/*
 * Holds panel dimensions, several address byte arrays and two 16-byte version fields. The version
 * getters decode those bytes into text, and toString shows that text next to hex dumps of the
 * address arrays.
 */
package com.rallabex.device.t1000.entity;

import com.melrotro.deviceconnector.util.ByteUtils;

public final class DeviceInfo {
    public short panelWidth;

    public short panelHeight;

    public byte[] imgBuf0AddressL;

    public byte[] imgBuf0AddressH;

    public byte[] fwVersionBytes = new byte[16];

    public byte[] wbfBufAddressL;

    public byte[] wbfBufAddressH;

    public byte[] imgBuf1AddressL;

    public byte[] imgBuf1AddressH;

    public byte[] lutVersionBytes = new byte[16];

    public final String getFwVersion() {
        // The bytes are decoded with the platform default charset. trim strips leading and
        // trailing characters up to space, NUL padding included, so five version characters
        // followed by eleven zero bytes give a five-character string.
        return (new String(this.fwVersionBytes)).trim();
    }

    public final String getLutVersion() {
        return (new String(this.lutVersionBytes)).trim();
    }

    @Override
    public final String toString() {
        return "DeviceInfo{panelWidth=" + this.panelWidth + ", panelHeight=" + this.panelHeight + ", imgBuf0AddressL=" +

                ByteUtils.byteArrToHexString(this.imgBuf0AddressL) + ", imgBuf0AddressH=" +

                ByteUtils.byteArrToHexString(this.imgBuf0AddressH) + ", fwVersion= " + getFwVersion() + ", lutVersion=" + getLutVersion() + ", wbfBufAddressL=" +

                ByteUtils.byteArrToHexString(this.wbfBufAddressL) + ", wbfBufAddressH=" +

                ByteUtils.byteArrToHexString(this.wbfBufAddressH) + ", imgBuf1AddressL=" +

                ByteUtils.byteArrToHexString(this.imgBuf1AddressL) + ", imgBuf1AddressH=" +

                ByteUtils.byteArrToHexString(this.imgBuf1AddressH) + '}';
    }
}
