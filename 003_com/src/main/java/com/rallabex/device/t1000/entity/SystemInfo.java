/*
 * Mutable holder for command counts, signature, version, dimensions, buffer bases, temperature and
 * mode numbers and touch maxima. Its toString renders every field for logging and shows the byte
 * arrays as hex.
 */
package com.rallabex.device.t1000.entity;

import com.melrotro.deviceconnector.util.ByteUtils;

public final class SystemInfo {
    public int standardCmdNo;

    public int extendCmdNo;

    /**
     * Preallocated at 32 bytes. waveformInfo, multiPanelIndex and reserved are also fixed size, while
     * the other byte arrays stay null until set.
     */
    public byte[] frameCount = new byte[32];

    public byte[] waveformInfo = new byte[4];

    public byte[] multiPanelIndex = new byte[4];

    public byte[] reserved = new byte[16];

    public String signature;

    public String version;

    public int width;

    public int height;

    public byte[] updateBufBase;
    public byte[] imageBufBase;
    public int temperatureNo;
    public int modeNo;
    /**
     * numImgBuf and wbfSfiAddress have no fixed length; whatever array is assigned decides it.
     */
    public byte[] numImgBuf;
    public byte[] wbfSfiAddress;
    public int tpXMax;
    public int tpYMax;

    @Override
    public String toString() {
        // Only updateBufBase and imageBufBase get a 0x prefix. The int command counts are quoted
        // like the strings, and frameCount shows all 32 bytes as hex.
        return "SystemInfo{standardCmdNo='" + this.standardCmdNo + '\'' + ", extendCmdNo='" + this.extendCmdNo + '\'' + ", signature='" + this.signature + '\'' + ", version='" + this.version + '\'' + ", width=" + this.width + ", height=" + this.height + ", updateBufBase=0x" + ByteUtils.byteArrToHexString(this.updateBufBase) + ", imageBufBase=0x" + ByteUtils.byteArrToHexString(this.imageBufBase) + ", temperatureNo=" + this.temperatureNo + ", modeNo=" + this.modeNo + ", frameCount=" + ByteUtils.byteArrToHexString(this.frameCount) + ", numImgBuf=" + ByteUtils.byteArrToHexString(this.numImgBuf) + ", wbfSfiAddress=" + ByteUtils.byteArrToHexString(this.wbfSfiAddress) + ", waveformInfo=" + ByteUtils.byteArrToHexString(this.waveformInfo) + ", multiPanelIndex=" + ByteUtils.byteArrToHexString(this.multiPanelIndex) + ", tpXMax=" + this.tpXMax + ", tpYMax=" + this.tpYMax + '}';
    }
}
