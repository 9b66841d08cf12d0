package com.selnelor.android.tvapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.SparseArray;

import com.selnelor.android.tvapi.impl.AtvChannelImpl;
import com.selnelor.android.tvapi.impl.AudioImpl;
import com.selnelor.android.tvapi.impl.CusExImpl;
import com.selnelor.android.tvapi.impl.FactoryImpl;
import com.selnelor.android.tvapi.impl.HdmiCECImpl;
import com.selnelor.android.tvapi.impl.PCSettingImpl;
import com.selnelor.android.tvapi.impl.PictureImpl;
import com.selnelor.android.tvapi.impl.SourceManagerImpl;
import com.selnelor.android.tvapi.impl.SystemSettingImpl;
import com.selnelor.android.tvapi.impl.Video3DImpl;
import com.selnelor.android.tvapi.listener.ITVListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Manager the type of selnelor TV core engine.
 */
public class HitvManager {
    public static final String TAG = "HitvManager";

    private SparseArray<List<ITVListener>> mListnerMap;
    private EventHandler mEventHandler;
    private static HitvManager hitvManager;
    public int mNativeContext; // accessed by native methods

    /**
     * loading the hitvjni library and call native init
     */
    static {
        // The library must load before native_init() runs, because native_init is itself native
        // and would fail to link otherwise. Both run once, when the class is first used.
        System.loadLibrary("hitvjni");
        native_init();
    }

    /**
     * native_init() is Native method to init
     */
    private static final native void native_init();

    /**
     * set JNI message Event handler msg
     *
     * @param tv_this
     *            weak reference to this HitvManager
     *
     **/
    private final native void native_setup(Object tv_this);

    /**
     * Get selnelor TV api instance
     *
     * @return HitvManager the single instance
     */
    public static synchronized HitvManager getInstance() {
        // Lazy singleton. The method is synchronized, so threads that race on first use still
        // share one instance and one native_setup call.
        if (hitvManager == null) {
            hitvManager = new HitvManager();
        }
        return hitvManager;
    }

    private HitvManager() {
        Looper looper;
        // Events are delivered on the looper of the thread that first calls getInstance(). If that
        // thread has no looper, the main looper is used, and listeners run on the main thread.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            // With no handler, postEventFromNative drops every native event, so registered
            // listeners are never called.
            mEventHandler = null;
        }

        // Native code gets only a weak reference to this object. mNativeContext is read and
        // written by native methods after this call.
        native_setup(new WeakReference<HitvManager>(this));
        mListnerMap = new SparseArray<List<ITVListener>>();

        String log = "mNativeContext   :" + mNativeContext;
    }

    /**
     * Runs on the looper chosen in the constructor. It reads the outer mListnerMap directly; the
     * constructor argument is not kept.
     */
    private class EventHandler extends Handler {
        public EventHandler(HitvManager mp, Looper looper) {
            super(looper);
        }

        /**
         * Override Handler msg call back function handleMessage
         *
         * @param msg message to dispatch to the registered listeners
         */
        @Override
        public void handleMessage(Message msg) {
            String log = "msg --- what :" + msg.what;
            // Listeners are looked up by msg.what, the same key passed to registerListener. A code
            // with no registered list is silently ignored.
            List<ITVListener> list = mListnerMap.get(msg.what);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Listeners are called in registration order. msg.obj must be a Parcel (or
                    // null), as posted by postEventFromNative.
                    list.get(i).notifyMessage(msg.what, msg.arg1, msg.arg2,
                            (Parcel) msg.obj);
                }
            }
        }
    }

    /**
     * Called from native code through JNI, so no Java caller appears. It routes through the static
     * singleton rather than the passed reference.
     */
    @SuppressWarnings("unused")
    private static void postEventFromNative(Object mediaplayer_ref, int what,
            int arg1, int arg2, Parcel obj) {
        HitvManager mp = (HitvManager) hitvManager;
        if (mp.mEventHandler != null) {
            String log = "postEvent what=" + what;
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            log = "postEvent obtanMessage what=" + what;
            mp.mEventHandler.sendMessage(m);
            log = "postEvent sendMessage what=" + what;
        }
    }

    /**
     * Request layout used by the helpers below: the command type int first, then its parameters in
     * order.
     */
    public final int invoke(Parcel request, Parcel reply) {
        return native_invoke(request, reply);
    }

    public final native int native_invoke(Parcel request, Parcel reply);

    /**
     * register TV Event handler
     *
     * @param what
     *            the type of event listener
     * @param listener
     *            listener instance
     *
     */
    public void registerListener(int what, ITVListener listener) {
        // Duplicates are not checked. A listener registered twice under one code is notified twice
        // per event.
        List<ITVListener> list = mListnerMap.get(what);
        if (list != null) {
            list.add(listener);
        } else {
            list = new ArrayList<ITVListener>();
            list.add(listener);
            mListnerMap.append(what, list);
        }
    }

    /**
     * unregister TV Event handler
     *
     * @param what
     *            the type of event listener
     * @param listener
     *            listener instance
     *
     */
    public void unregisterListener(int what, ITVListener listener) {
        List<ITVListener> list = mListnerMap.get(what);
        // List.remove(Object) drops only the first occurrence. An emptied list stays in the map.
        if (list != null && list.contains(listener)) {
            list.remove(listener);
        }
    }

    /**
     * Get variants ignore invoke's return code and take the first int of the reply as the result.
     * Both parcels are recycled only after the reply is read.
     */
    public int excuteCommandGet(int type) {
        Parcel p1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p1.writeInt(type);
        invoke(p1, reply);
        int res = reply.readInt();
        p1.recycle();
        reply.recycle();
        return res;
    }

    public int excuteCommandGet(int type, int para) {
        Parcel p1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p1.writeInt(type);
        p1.writeInt(para);
        invoke(p1, reply);
        int res = reply.readInt();
        p1.recycle();
        reply.recycle();
        return res;
    }

    public int excuteCommandGet(int type, int para1, int para2) {
        Parcel p1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p1.writeInt(type);
        p1.writeInt(para1);
        p1.writeInt(para2);
        invoke(p1, reply);
        int res = reply.readInt();
        p1.recycle();
        reply.recycle();

        return res;
    }

    /**
     * Returns true only when invoke returns exactly 1. The reply parcel is never read.
     */
    public boolean excuteCommandGetScreenShot(int type, int para1, int para2, String filename, int typeparam) {
        Parcel p1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p1.writeInt(type);
        p1.writeInt(para1);
        p1.writeInt(para2);
        p1.writeString(filename);
        p1.writeInt(typeparam);
        int res = getInstance().invoke(p1, reply);
        p1.recycle();
        reply.recycle();
        if (res == 1)
            return true;
        else
            return false;
    }

    /**
     * Yields "" when invoke returns -1. Any other code reads a string from the reply.
     */
    public String excuteCommandGetStr(int type) {
        String str = "";
        Parcel p1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p1.writeInt(type);
        int res = invoke(p1, reply);
        if (res != -1)
            str = reply.readString();
        p1.recycle();
        reply.recycle();

        return str;

    }

    /**
     * Set variants return invoke's status code and never read the reply.
     */
    public int excuteCommandSet(int type) {

        Parcel p1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p1.writeInt(type);
        int res = invoke(p1, reply);
        p1.recycle();
        reply.recycle();
        return res;
    }

    public int excuteCommandSet(int type, int para) {

        Parcel p1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p1.writeInt(type);
        p1.writeInt(para);
        int res = invoke(p1, reply);
        p1.recycle();
        reply.recycle();
        return res;
    }

    public int excuteCommandSet(int type, int para1, int para2) {
        Parcel p1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p1.writeInt(type);
        p1.writeInt(para1);
        p1.writeInt(para2);
        int res = invoke(p1, reply);
        p1.recycle();
        reply.recycle();
        return res;
    }

    public int excuteCommandSet(int type, int para1, int para2, int para3) {
        Parcel p1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p1.writeInt(type);
        p1.writeInt(para1);
        p1.writeInt(para2);
        p1.writeInt(para3);
        int res = invoke(p1, reply);
        p1.recycle();
        reply.recycle();
        return res;
    }

    public int excuteCommandSetStr(int type, String str) {
        Parcel p1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p1.writeInt(type);
        p1.writeString(str);
        int res = invoke(p1, reply);
        p1.recycle();
        reply.recycle();
        return res;
    }

    /**
     * The feature getters below return each Impl's shared instance, not a new object per call.
     */
    public CusEx getCusEx() {
        return CusExImpl.getInstance();
    }

    public int getNativeContext() {
        return mNativeContext;
    }

    /**
     * get the picture atribute
     *
     * @return Picture a picture atribute base class
     */
    public Picture getPicture() {
        return PictureImpl.getInstance();
    }

    /**
     * get the audio atribute
     *
     * @return Audio a audio atribute base class
     */
    public Audio getAudio() {
        return AudioImpl.getInstance();
    }

    /**
     * get the VGA/YPBPR system setting
     *
     * @return PCSetting VGA/YPBPR setting atribute base class
     */
    public PCSetting getPCSetting() {
        return PCSettingImpl.getInstance();
    }

    /**
     * get the system setting
     *
     * @return SystemSetting system setting atribute base class
     */
    public SystemSetting getSystemSetting() {
        return SystemSettingImpl.getInstance();
    }

    /**
     * get the atv setting
     *
     * @return AtvChannel atv setting atribute base class
     */
    public AtvChannel getAtvChannel() {
        return AtvChannelImpl.getInstance();
    }

    /**
     * get the 3D setting,etc.for 3D mode
     *
     * @return Video3D 3D video setting
     */
    public Video3D getVideo3D() {
        return Video3DImpl.getInstance();
    }

    /**
     * get the hdmi needed info function
     *
     * @return HdmiCEC Detail interface definition refers to the following
     *         {@link HdmiCEC}
     */
    public HdmiCEC getHdmiCEC() {
        return HdmiCECImpl.getInstance();
    }

    /**
     * get the SourceManager oprate function interface
     *
     * @return SourceManager about source to set
     */
    public SourceManager getSourceManager() {
        return SourceManagerImpl.getInstance();
    }

    /**
     * get the Factory oprate function interface
     *
     * @return Factory about factory menu setting
     */
    public Factory getFactory() {
        return FactoryImpl.getInstance();
    }
}
