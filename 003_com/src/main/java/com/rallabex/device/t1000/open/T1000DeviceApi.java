/*
 * Declares what a caller can do with the display device: connect and close, choose a screen type,
 * load a Bitmap, a file or raw pixels into a region, refresh or clear that region, and read state,
 * info and temperature. It also covers firmware and waveform upgrades. In T1000Device the load,
 * display and upgrade calls return 0 on success or a negative error code.
 */
package com.rallabex.device.t1000.open;

import android.graphics.Bitmap;

import com.rallabex.device.t1000.entity.T1000DeviceInfo;

import java.io.File;

public interface T1000DeviceApi {

    int clearDisplay(int typeInt, int x, int y, int w, int h, int waveIdx) throws Exception;

    void close();

    int display(int x, int y, int w, int h, int waveIdx);

    int display(int typeInt, Bitmap bitmap, boolean isDither2, int x, int y, int w, int h, int waveIdx) throws Exception;

    int display(int typeInt, String file, boolean isDither2, int x, int y, int w, int h, int waveIdx) throws Exception;

    int display(int typeInt, byte[] data, int x, int y, int w, int h, int waveIdx) throws Exception;

    int getState();

    T1000DeviceInfo getT1000DeviceInfo();

    int getTemperature();

    int loadImage(Bitmap bitmap, boolean isDither, int x, int y, int w, int h, int waveIdx) throws Exception;

    int loadImage(String file, boolean isDither, int x, int y, int w, int h, int waveIdx) throws Exception;

    int loadImage(byte[] data, int x, int y, int w, int h) throws Exception;

    int open();

    void setEnableCache(boolean enable, int size);

    void setType(int typeInt);

    int upgradeFirmware(File file);

    int upgradeWbf(File file);
}
