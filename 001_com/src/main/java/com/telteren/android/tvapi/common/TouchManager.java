package com.telteren.android.tvapi.common;

import com.telteren.android.tvapi.common.exception.TvCommonException;

import java.lang.ref.WeakReference;

public final class TouchManager {

    private static final String TAG = "TouchManager";

    static
    {
        try
        {
            // If the library is missing, the error is only printed and the class still loads; any
            // later native call then throws UnsatisfiedLinkError.
            System.loadLibrary("touchmanager_jni");
            native_init();
        }
        catch (UnsatisfiedLinkError e)
        {
            e.printStackTrace();
        }
    }

    private static volatile TouchManager _touchManager = null;
    private long mNativeContext; // accessed by native methods
    @SuppressWarnings("unused")
    private int mTouchManagerContext;

    public static TouchManager getInstance()
    {
        if (_touchManager == null)
        {
            synchronized (TouchManager.class)
            {
                // Checked again under the lock so two threads racing past the first check build
                // only one instance.
                if (_touchManager == null)
                {
                    _touchManager = new TouchManager();
                }
            }
        }
        return _touchManager;
    }

    // Native class initialization, run once when the library is loaded.
    private static final native void native_init();

    private native final void native_setup(Object weakThis);

    /**
	 * TouchManager constructor, init native method
	 */
    private TouchManager()
    {
        // A weak reference lets the native side reach this object without keeping it alive, so
        // finalize can still run.
        native_setup(new WeakReference<TouchManager>(this));
    }

    private native final void native_finalize();

    protected void release()
    {
        // Only drops the shared instance; native resources stay until finalize, and the next
        // getInstance builds a new instance with a fresh native_setup.
        _touchManager = null;
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Runs only after the instance is unreachable, which the static field prevents until
        // release clears it.
        super.finalize();
        native_finalize();
        _touchManager = null;
    }

    public native boolean IsEnableUartControl();

    public native boolean EnableUartControl(boolean benable);

    public native boolean EnableUsb(boolean benable);

    public native boolean SendTouchCmd(int u32TouchCmd);

    public native boolean OpsTouchControl(boolean benable);

    public native int setUnTouchArea(int bLeft, int bLRight, int bTop, int bBottom,
            int bUsbMouse, int bKeypad, int bGesture);

    public native int RemoveAreaControlID(int u32Id);

    public native int GetAreaControlID(String name);

    /**
     * Enable usb.
     * 
     * @return true if this operation succeeds and false if it does not.
     */
    public boolean enableOpsTouch() {

        boolean _return_;

        // A thrown exception is reported as false, so false means either a failed call or an
        // error.
        try {
            _return_ = this.EnableUsb(true);
        } catch (TvCommonException e) {
            e.printStackTrace();
            _return_ = false;
        }

        return _return_;
    }

    /**
     * Disable usb.
     * 
     * @return true if this operation succeeds and false if it does not.
     */
    public boolean disableOpsTouch() {

        boolean _return_;

        try {
            _return_ = this.EnableUsb(false);
        } catch (TvCommonException e) {
            e.printStackTrace();
            _return_ = false;
        }

        return _return_;
    }

    /**
     * Open touch control.
     * 
     * @return true if this operation succeeds and false if it does not.
     */
    public boolean openOpsTouch() {

        boolean _return_;

        try {
            _return_ = this.OpsTouchControl(true);
        } catch (TvCommonException e) {
            e.printStackTrace();
            _return_ = false;
        }

        return _return_;
    }

    /**
     * Close touch control.
     * 
     * @return true if this operation succeeds and false if it does not.
     */
    public boolean closeOpsTouch() {

        boolean _return_;

        try {
            _return_ = this.OpsTouchControl(false);
        } catch (TvCommonException e) {
            e.printStackTrace();
            _return_ = false;
        }

        return _return_;
    }

    /**
     * Send a command to control the touch.
     * 
     * @param cmd Type of the command.
     * @return true if this operation succeeds and false if it does not.
     */
    public boolean SendCmd(int cmd) {

        boolean _return_;

        try {
            _return_ = this.SendTouchCmd(cmd);
        } catch (TvCommonException e) {
            e.printStackTrace();
            _return_ = false;
        }

        return _return_;
    }



}
