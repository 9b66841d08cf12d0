/*
 * Plain mutable holder for a device's signature, size, image buffer base, temperature and mode
 * numbers, fwVersion and wbfVersion.
 */
package com.rallabex.device.t1000.entity;

import com.melrotro.deviceconnector.util.ByteUtils;

public class T1000DeviceInfo {
  public String signature;
  public int width;
  public int height;
  public byte[] imageBufBase;
  public int temperatureNo;
  public int modeNo;
  public String fwVersion;
  public String wbfVersion;

  @Override
  public String toString() {
    // Builds a single-line log string that shows imageBufBase as hex after 0x and puts the strings
    // in single quotes.
    return "T1000DeviceInfo{signature='" +
            this.signature +
            '\'' +
            ", width=" +
            this.width +
            ", height=" +
            this.height +
            ", imageBufBase=0x" +
            ByteUtils.byteArrToHexString(this.imageBufBase) +
            ", temperatureNo=" +
            this.temperatureNo +
            ", modeNo=" +
            this.modeNo +
            ", fwVersion='" +
            this.fwVersion +
            '\'' +
            ", wbfVersion='" +
            this.wbfVersion +
            '\'' +
            '}';
  }
}
