package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.HdmiCEC;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.HdmiCecDeviceInfo;

import java.util.ArrayList;

/**
 * <p>
 * <b>Description</b>
 * <br/>
 * The HDMI CEC protocol allows for the one-touch play function, allowing a
 * Source device to turn on an external Display device and then set the display
 * as the active display.
 * The ARC protocol allows for an enhanced CEC protocol using a different
 * connector.
 * It allows a TV to send audio directly to amplifier. HDMI CEC main
 * content:
 * 
 * one touch play, system standby, One Touch Record,Timer Programming, System
 * Information,Deck Control, Tuner Control,Vendor Specific Commands,OSD Dis-
 * play,Device Menu Control,Remote Control, Power Status,General Protocol ,A
 * Routing Control,Audio Rate Control,CEC and ARC Config State,Audio Mute
 * Status.
 * 
 * <p>
 * <b>How to Use</b>
 * <br/>
 * you can get or set HDMICECD state and perform these actions.
 */
public class HdmiCECImpl extends HdmiCEC {
    private static final String TAG = "HdmiCECImpl";
    private static final boolean DEBUG = false;

    /**
     * Lazily created singleton that every caller of getInstance shares.
     */
    private static volatile HdmiCECImpl hdmiCECImplinstance;
    private int mNativeContext;

    /**
     * Returns the one shared instance and creates it on the first call. The lock is taken only
     * while the field is still null, so later calls return without synchronizing.
     */
    public static HdmiCECImpl getInstance() {
        if (hdmiCECImplinstance == null) {
            synchronized (HdmiCECImpl.class) {
                if (hdmiCECImplinstance == null) {
                    hdmiCECImplinstance = new HdmiCECImpl();
                }
            }
        }
        return hdmiCECImplinstance;
    }

    /**
     * Private, so instances come only from getInstance. The native context is read once here from
     * HitvManager, so this object keeps the value HitvManager held at first use.
     */
    private HdmiCECImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    public int setUIStatus(int nEnable, boolean bEnable) {
        return setUIStatusNative(nEnable, bEnable);
    }

    public native int setUIStatusNative(int nEnable, boolean bEnable);

    public boolean getUIStatus(int nEnable) {
        return getUIStatusNative(nEnable);
    }

    public native boolean getUIStatusNative(int nEnable);

    public int broadcastVendorID(int VendorID) {
        return broadcastVendorIDNative(VendorID);
    }

    public native int broadcastVendorIDNative(int VendorID);

    public int selectDevice(int LogicAddr) {
        return selectDeviceNative(LogicAddr);
    }

    public native int selectDeviceNative(int LogicAddr);

    public int setMenuLag(int MenuLag) {
        return setMenuLagNative(MenuLag);
    }

    public native int setMenuLagNative(int MenuLag);

    public int requestMenuStat(int nMenuType, boolean nPlay) {
        return requestMenuStatNative(nMenuType, nPlay);
    }

    public native int requestMenuStatNative(int nMenuType, boolean nPlay);

    public int setUICommand(int command) {
        return setUICommandNative(command);
    }

    public native int setUICommandNative(int command);

    /**
     * Returns the native list as it comes back. This wrapper adds no copy, no filtering and no
     * null handling.
     */
    public ArrayList<HdmiCecDeviceInfo> getDeviceList() {
        return getDeviceListNative();
    }

    public native ArrayList<HdmiCecDeviceInfo> getDeviceListNative();

}
