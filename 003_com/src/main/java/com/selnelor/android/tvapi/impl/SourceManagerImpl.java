/*
 * Implements the SourceManager API for input sources, window placement, closed captions, teletext
 * and remote-control keys by handing each call to the TV middleware. Most methods forward directly
 * to a matching native method and return its result unchanged. A few instead build a request
 * Parcel that starts with a command code, pass it with an empty response Parcel to the shared
 * HitvManager.invoke, and then read ints back from the response. Callers reach the single instance
 * through getInstance, and its constructor takes the native context from HitvManager.
 */
package com.selnelor.android.tvapi.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.SourceManager;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.selnelor.android.tvapi.vo.TimingInfo;

import java.util.ArrayList;

/**
 * The real invoke implementation of SourceManager for JNI.
 */
public class SourceManagerImpl extends SourceManager {
    private static final String TAG = "SoureceManagerImpl";
    private static final boolean DEBUG = false;
    /**
     * Set once, in the private constructor, from the native context that HitvManager hands out.
     */
    private int mNativeContext;

    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private SourceManagerImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    /**
     * Double-checked locking: the first, unsynchronized test skips the lock once the instance
     * exists. The second test, inside the lock, stops two threads that both saw null from each
     * building an instance.
     */
    public static SourceManagerImpl getInstance() {
        if (soureceManagerImplinstance == null) {
            synchronized (SourceManagerImpl.class) {
                if (soureceManagerImplinstance == null) {
                    soureceManagerImplinstance = new SourceManagerImpl();
                }
            }
        }
        return soureceManagerImplinstance;
    }

    /**
     * Command codes are written as the first int of an invoke request, and each must match what
     * the receiver of HitvManager.invoke expects.
     */
    private static final int CMD_SOURCE_GETAVAILSOURCELIST = 28681;
    private static final int CMD_SOURCE_GETSOURCELIST = 28680;

    /**
     * Decodes the reply as a count followed by that many source ids. For example, a reply of 3, 5,
     * 1, 9 yields [5, 1, 9], and a count of 0 yields an empty list.
     */
    @Override
    public ArrayList<Integer> getAvailSourceList() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Parcel reqParcel = Parcel.obtain();
        Parcel respParcel = Parcel.obtain();
        reqParcel.writeInt(CMD_SOURCE_GETAVAILSOURCELIST);
        HitvManager.getInstance().invoke(reqParcel,respParcel);
        int avaiCount = respParcel.readInt();
        for (int i = 0; i < avaiCount; i++) {
            list.add(respParcel.readInt());
        }

        // Recycling returns both Parcels to the pool, so every read from respParcel must finish
        // before this point, and neither Parcel may be touched afterwards.
        reqParcel.recycle();
        respParcel.recycle();

        return list;
    }

    public native ArrayList<Integer> getAvailSourceListNative();

    private static final int CMD_SOURCE_SETTELETEXTSURFACE = 28695;

    /**
     * Returns -1 without contacting the middleware when the holder is null or its Surface is not
     * valid. Otherwise it sends the command and the Surface through invoke and returns 0; the
     * response Parcel is never read.
     */
    @Override
    public int setTTXSurface(SurfaceHolder sh) {
        Surface surface = null;
        int ret = -1;
        Parcel reqParcel = null;
        Parcel respParcel = null;

        if (null != sh) {
            surface = sh.getSurface();
            // This check runs before any Parcel is obtained, so both early returns leave nothing
            // to recycle.
            if (!surface.isValid()) {
                return ret;
            }
        } else {
            return ret;
        }

        reqParcel = Parcel.obtain();
        respParcel = Parcel.obtain();

        reqParcel.writeInt(CMD_SOURCE_SETTELETEXTSURFACE);
        // The Surface is flattened right after the command code, so the receiver sees the code
        // first and then the Surface, written with the PARCELABLE_WRITE_RETURN_VALUE flag.
        surface.writeToParcel(reqParcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        HitvManager.getInstance().invoke(reqParcel, respParcel);

        reqParcel.recycle();
        respParcel.recycle();
        ret = 0;

        return ret;
    }

    /**
     * Uses the same reply layout as getAvailSourceList, a count followed by that many ids, but
     * sends CMD_SOURCE_GETSOURCELIST.
     */
    @Override
    public ArrayList<Integer> getSourceList() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Parcel reqParcel = Parcel.obtain();
        Parcel respParcel = Parcel.obtain();
        reqParcel.writeInt(CMD_SOURCE_GETSOURCELIST);
        HitvManager.getInstance().invoke(reqParcel,respParcel);
        int avaiCount = respParcel.readInt();
        for (int i = 0; i < avaiCount; i++) {
            list.add(respParcel.readInt());
        }

        reqParcel.recycle();
        respParcel.recycle();

        return list;
    }

    public native ArrayList<Integer> getSourceListNative();

    /**
     * Like most overrides below, this is a pass-through: the native method supplies the value or
     * status code unchanged.
     */
    @Override
    public TimingInfo getTimingInfo() {
        return getTimingInfoNative();
    }

    public native TimingInfo getTimingInfoNative();

    public native int getSelectSourceIdNative();

    @Override
    public int getSelectSourceId() {
        return getSelectSourceIdNative();
    }

    public native int selectSourceNative(int curSource, int winId);

    @Override
    public int selectSource(int curSource, int winId) {
        return selectSourceNative(curSource, winId);
    }

    public native int deselectSourceNative(int curSource, boolean stopEnable);

    @Override
    public int deselectSource(int curSource, boolean stopEnable) {
        return deselectSourceNative(curSource, stopEnable);
    }

    public native int enableDualDisplayNative(boolean enable);

    @Override
    public int enableDualDisplay(boolean enable) {
        return enableDualDisplayNative(enable);
    }

    public native int getCurSourceIdNative(int winId);

    @Override
    public int getCurSourceId(int winId) {
        return getCurSourceIdNative(winId);
    }

    public native int setWindowRectNative(RectInfo rect, int winId);

    @Override
    public int setWindowRect(RectInfo rect, int winId) {
        return setWindowRectNative(rect, winId);
    }

    public native int setFocusWindowNative(int winId);

    @Override
    public int setFocusWindow(int winId) {
        return setFocusWindowNative(winId);
    }

    private static final int CMD_SOURCE_GETCCVCHIP = 28706;

    /**
     * Unlike the list getters, this reply carries no count. Exactly three ints are read, so the
     * list always has three elements; a reply of 1, 0, 2 yields [1, 0, 2].
     */
    @Override
    public ArrayList<Integer> getCcVchipInfo() {
        ArrayList<Integer> cclist = new ArrayList<Integer>();
        int j = 3;
        Parcel reqParcel = Parcel.obtain();
        Parcel respParcel = Parcel.obtain();
        reqParcel.writeInt(CMD_SOURCE_GETCCVCHIP);
        HitvManager.getInstance().invoke(reqParcel,respParcel);
        for (int i = 0; i < j; i++) {
            cclist.add(respParcel.readInt());
        }

        // DEBUG is a compile-time false constant, so this log call never runs unless the constant
        // is changed.
        if (DEBUG) Log.d(TAG, "ccVchipList" + cclist);

        reqParcel.recycle();
        respParcel.recycle();

        return cclist;

    }

    public native int getEnableCcNative();

    @Override
    public int getCcEnable() {
        return getEnableCcNative();
    }

    public native int setEnableCcNative(int ccDispType);

    @Override
    public int setCcEnable(int ccDispType) {
        return setEnableCcNative(ccDispType);
    }

    private static final int CMD_SOURCE_SETCCSURFACE = 28705;

    /**
     * Applies the same null and validity checks and the same -1/0 results as setTTXSurface, but
     * sends CMD_SOURCE_SETCCSURFACE with the Surface.
     */
    @Override
    public int setCcSurface(SurfaceHolder sh) {
        Surface surface = null;
        int ret = -1;
        Parcel reqParcel = null;
        Parcel respParcel = null;

        if (null != sh) {
            surface = sh.getSurface();
            if (!surface.isValid()) {
                return ret;
            }
        } else {
            return ret;
        }

        reqParcel = Parcel.obtain();
        respParcel = Parcel.obtain();

        reqParcel.writeInt(CMD_SOURCE_SETCCSURFACE);
        surface.writeToParcel(reqParcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        HitvManager.getInstance().invoke(reqParcel, respParcel);

        reqParcel.recycle();
        respParcel.recycle();
        ret = 0;

        return ret;
    }

    public native int showCcNative(int ccShowType);

    @Override
    public int showCc(int ccShowType) {
        return showCcNative(ccShowType);
    }

    public native int showTTXNative(int ttxShowType);

    @Override
    public int showTTX(int ttxShowType) {
        return showTTXNative(ttxShowType);
    }

    public native int setTTXCommandNative(int vbi_teltext_cmd_e);

    @Override
    public int setTTXCommand(int vbi_teltext_cmd_e) {
        return setTTXCommandNative(vbi_teltext_cmd_e);
    }

    public native int setCcChannelNative(int ccChnlType);

    @Override
    public int setCcChannel(int ccChnlType) {
        return setCcChannelNative(ccChnlType);
    }

    public native int getCcChannelNative();

    @Override
    public int getCcChannel() {
        return getCcChannelNative();
    }

    public native boolean isCcVisibleNative();

    @Override
    public boolean isCcVisible() {
        return isCcVisibleNative();
    }

    public native boolean isTTXVisibleNative();

    @Override
    public boolean isTTXVisible() {
        return isTTXVisibleNative();
    }

    public native boolean isMHLPortInUseNative();

    @Override
    public boolean isMHLPortInUse() {
        return isMHLPortInUseNative();
    }
    public native boolean isDVIModeNative();

    @Override
    public boolean isDVIMode() {
        return isDVIModeNative();
    }
    public native boolean isMHLStatusNative();

    @Override
    public boolean isMHLStatus() {
        return isMHLStatusNative();
    }

    public native int setBootSourceNative(int bootSource);

    @Override
    public int setBootSource(int bootSource) {
        return setBootSourceNative(bootSource);
    }

    public native int getBootSourceNative();

    @Override
    public int getBootSource() {
        return getBootSourceNative();
    }

    public native int getSignalStatusNative();

    @Override
    public int getSignalStatus() {
        return getSignalStatusNative();
    }

    public native int setDisplayOnLeftNative(boolean left, int winId);

    @Override
    public int setDisplayOnLeft(boolean left, int winId){
        return setDisplayOnLeftNative( left,winId);
    }

    public native int sendRcpKeyNative(int code);

    /**
     * The Android key code is translated by mapRcpKey first, and only the mapped RCP code reaches
     * the native call.
     */
    @Override
    public int sendRcpKey(int code, boolean isDown) {
        code = mapRcpKey(code);
        return sendRcpKeyNative(code);
    }

    public native boolean getGraphicModeNative();

    @Override
    public boolean getGraphicMode() {
        return getGraphicModeNative();
    }

    // Maps an Android key code to the matching RCP key code.
    private static int mapRcpKey(int curKeyCode) {
        // Each recognised Android key selects one RCP code. For example, KEYCODE_DPAD_UP becomes
        // RCP_KEY_UP (0x01) and KEYCODE_BACK becomes RCP_KEY_EXIT (0x06).
        switch (curKeyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
            curKeyCode = SourceManagerImpl.RCP_KEY_SELECT;
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            curKeyCode = SourceManagerImpl.RCP_KEY_UP;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            curKeyCode = SourceManagerImpl.RCP_KEY_DOWN;
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            curKeyCode = SourceManagerImpl.RCP_KEY_LEFT;
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            curKeyCode = SourceManagerImpl.RCP_KEY_RIGHT;
            break;
        case KeyEvent.KEYCODE_BACK:
            curKeyCode = SourceManagerImpl.RCP_KEY_EXIT;
            break;
        case KeyEvent.KEYCODE_MENU:
            curKeyCode = SourceManagerImpl.RCP_KEY_ROOT_MENU;
            break;
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            curKeyCode = SourceManagerImpl.RCP_KEY_PLAY;
            break;
        case KeyEvent.KEYCODE_MEDIA_STOP:
            curKeyCode = SourceManagerImpl.RCP_KEY_STOP;
            break;
        case KeyEvent.KEYCODE_MEDIA_REWIND:
            curKeyCode = SourceManagerImpl.RCP_KEY_REWIND;
            break;
        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            curKeyCode = SourceManagerImpl.RCP_KEY_FAST_FWD;
            break;
        // Any key without a case here, such as a digit key, becomes RCP_KEY_BUTT (0x0c), the
        // highest value in the table below.
        default:
            curKeyCode = SourceManagerImpl.RCP_KEY_BUTT;
            break;
        }
        return curKeyCode;
    }

    /**
     * The field is volatile so that a thread passing the unsynchronized check in getInstance sees
     * a fully constructed instance.
     */
    private static volatile SourceManagerImpl soureceManagerImplinstance = null;

    /**
     * These package-private RCP key codes are numbered 0x00 to 0x0c, and mapRcpKey turns every
     * Android key code into one of them.
     */
    final static int RCP_KEY_SELECT = 0x00;
    final static int RCP_KEY_UP = 0x01;
    final static int RCP_KEY_DOWN = 0x02;
    final static int RCP_KEY_LEFT = 0x03;
    final static int RCP_KEY_RIGHT = 0x04;
    final static int RCP_KEY_ROOT_MENU = 0x05;
    final static int RCP_KEY_EXIT = 0x06;
    final static int RCP_KEY_PLAY = 0x07;
    final static int RCP_KEY_STOP = 0x08;
    final static int RCP_KEY_PAUSE = 0x09;
    final static int RCP_KEY_REWIND = 0x0a;
    final static int RCP_KEY_FAST_FWD = 0x0b;
    final static int RCP_KEY_BUTT = 0x0c;
}
