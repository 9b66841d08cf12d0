/*
 * Forwards device-control calls to a remote service, which it finds through ServiceManager under
 * MethodUtil.SERVICENAME, and hands back that service's answers. The calls are grouped by the
 * prefixes custom_, dev_, disp_, info_, net_ and sys_. getInstance() builds one shared instance;
 * its constructor connects to the service and records whether the creating process runs as the
 * system uid. Each forwarding method first calls getService(), which reuses the cached proxy while
 * its binder is alive and otherwise looks the service up again and registers a death recipient.
 * The method then passes its arguments through unchanged and returns the service's result. When no
 * live binder is found or the call throws, int and float methods return
 * ErrorCode.RET_API_ERR_EXCEPTION, object methods return null and the boot logo and animation
 * getters return an empty string; the failure is reported back to the service through DEBUG().
 */
package android.app.smdt;

import android.app.smdt.util.ErrorCode;
import android.app.smdt.util.MethodUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import java.util.List;

/**
 * Implements ISmdtManageNew by delegating to an ISmdtManagerNew proxy. The two type names differ
 * by a single letter, so check which one a change is meant to touch.
 */
public class SmdtManagerNew implements ISmdtManageNew{

    /**
     * Volatile so that the double-checked locking in getInstance() publishes a fully built object.
     * Without it, another thread could see a non-null reference before the constructor's field
     * writes are visible.
     */
    private static volatile SmdtManagerNew instance;
    /**
     * Cached binder proxy. It stays null until a lookup succeeds. getService() replaces it
     * whenever it is null or its binder no longer reports alive, and binderDied leaves it in
     * place.
     */
    private ISmdtManagerNew mService;
    /**
     * Holds the application context rather than the one passed in, so the process-wide singleton
     * does not keep an activity or other short-lived component alive.
     */
    private Context mContext;
    /**
     * Set once in the constructor and never changed afterwards. It gates both private-partition
     * methods and, for most values, sys_getControl and sys_setControl.
     */
    private boolean isSystemApp = false;

    /**
     * Private, so instances come only from getInstance(). A failed first lookup is not fatal here:
     * mService stays null, and each forwarding method retries the lookup through getService().
     */
    private SmdtManagerNew(Context context) {
        mContext = context.getApplicationContext();
        getService();
        // Outside an incoming binder transaction, Binder.getCallingUid() returns this process's
        // own uid, so the flag describes the app that created the singleton. For example, uid 1000
        // gives isSystemApp true, while an ordinary app uid such as 10050 leaves it false.
        int myUid = Binder.getCallingUid();
        // 1000 is the system uid
        if (myUid == 1000){
            isSystemApp = true;
        }
    }

    /**
     * The first call creates the instance from its context, and later calls return that same
     * instance and ignore their argument. The outer null check avoids taking the lock once the
     * instance exists. The inner check stops two threads that both passed the outer check from
     * each constructing one.
     */
    public static SmdtManagerNew getInstance(Context context){
        if (instance == null) {
            synchronized (SmdtManagerNew.class) {
                if (instance == null) {
                    instance = new SmdtManagerNew(context);
                }
            }
        }
        return instance;
    }

    /**
     * Instance field initializers run before the constructor body, so this recipient already
     * exists when the constructor's getService() links it to the first binder it finds.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // mService can already be null if getService() ran a failed lookup after the death but
            // before this notice arrived. Returning early avoids dereferencing null.
            if (mService == null) {
                return;
            }
            // Drops the registration from the binder behind the current proxy. getService() links
            // the same recipient again to whichever binder it fetches next.
            mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
            // keep the dead proxy: calls fail with RemoteException and getService() reconnects
        }
    };

    /**
     * Sends a message with its level to the service through sys_printApiDebug instead of logging
     * locally. With no live binder the message is dropped, and a RemoteException only prints a
     * local stack trace, so DEBUG never calls itself.
     */
    private void DEBUG(int level, String meg){
        // Because DEBUG goes through getService(), a forwarding method that logs a RemoteException
        // also triggers a reconnect attempt before it returns its error value.
        if (!getService()) {
            return;
        }
        try {
            mService.sys_printApiDebug(level, meg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when mService is non-null and its binder reports alive after the optional
     * lookup. The lookup runs only when the cached proxy is missing or dead, so a healthy
     * connection costs one isBinderAlive() check per call.
     */
    private boolean getService() {
        if (mService == null || !mService.asBinder().isBinderAlive()) {
            // If the service is not registered, b is null and the generated asInterface returns
            // null. The final check then turns that into false.
            IBinder b = ServiceManager.getService(MethodUtil.SERVICENAME);
            mService = ISmdtManagerNew.Stub.asInterface(b);
            String result = "get service binder :" + mService;
            try {
                // Links only for a non-null proxy, which also keeps b from being dereferenced when
                // the lookup came back empty.
                if (mService != null) {
                    b.linkToDeath(mDeathRecipient, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Checks again after the lookup because a freshly fetched binder may be null or already
        // dead. Returning false lets callers fall back to their error value without making a
        // remote call.
        if (mService == null || !mService.asBinder().isBinderAlive()) {
            return false;
        }
        return true;
    }
    /**
     * Shows the pattern the forwarding methods follow: connect, forward, return the service's
     * value. On no binder or a RemoteException the result is RET_API_ERR_EXCEPTION, and the
     * exception text is reported at DEBUG_LEVEL3. packageName, ver and path are not checked here.
     */
    @Override
    public int custom_addAppliesEncryption(String packageName, String ver, String path)  {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_addAppliesEncryption(packageName, ver, path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Takes no arguments. The service's status passes through as is. Because the service may
     * itself return RET_API_ERR_EXCEPTION, that value does not prove a connection problem.
     */
    @Override
    public int custom_cleanRecentTasks() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_cleanRecentTasks();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Mirrors custom_addAppliesEncryption without the version argument. packageName and path cross
     * the binder exactly as given, null included, because this wrapper performs no checks.
     */
    @Override
    public int custom_delAppliesEncryption(String packageName, String path) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_delAppliesEncryption(packageName, path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The number string is forwarded verbatim; this wrapper neither formats nor validates it.
     */
    @Override
    public int custom_dial(String number) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_dial(number);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * No argument and no local state. The caller gets the service's status, or
     * RET_API_ERR_EXCEPTION when the connection is missing or fails.
     */
    @Override
    public int custom_endCall() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_endCall();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * On failure this returns null, not an empty list, so callers must null-check before
     * iterating. A null returned by the service also passes through, so null alone does not show
     * which side failed.
     */
    @Override
    public List<String> custom_getAppliesEncryption(String ver) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.custom_getAppliesEncryption(ver);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Returns null when no service is reachable or the call throws. Otherwise the returned string
     * is the service's answer, unmodified.
     */
    @Override
    public String custom_getDesktopApp() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.custom_getDesktopApp();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * flag is passed through untouched, and any meaning of the returned int comes from the
     * service.
     */
    @Override
    public int custom_getEncryptionResult(int flag) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_getEncryptionResult(flag);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Unlike its neighbours, this catches Exception, so runtime exceptions thrown during the proxy
     * call also become RET_API_ERR_EXCEPTION, even though the log text still says RemoteException.
     * Narrowing the catch would let those exceptions reach the caller.
     */
    @Override
    public int custom_getLedBrightness(int type) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_getLedBrightness(type);
        } catch (Exception e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The result is returned exactly as the service gives it. A caller using it as a pid must
     * first compare it with RET_API_ERR_EXCEPTION, because both share the same int range.
     */
    @Override
    public int custom_getPidProcess(String processName) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_getPidProcess(processName);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * pid goes across unchanged. null comes back for a missing service, a RemoteException, or a
     * null from the service itself.
     */
    @Override
    public String custom_getPidProcessInfo(int pid) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.custom_getPidProcessInfo(pid);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Plain getter with no cached copy; each call makes a fresh remote request.
     */
    @Override
    public int custom_getRelayIoEnable() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_getRelayIoEnable();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Same shape as custom_getRelayIoEnable. Each call reaches the service, and nothing is
     * remembered locally between calls.
     */
    @Override
    public int custom_getRelayIoMode() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_getRelayIoMode();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * pid is not range-checked here; a zero, negative or stale pid is sent as is and the service
     * decides the outcome.
     */
    @Override
    public int custom_killPidProcess(int pid) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_killPidProcess(pid);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Returns nothing. If getService() fails, the method returns before the remote call, and a
     * RemoteException is only logged. In both cases the callback is not handed over and the caller
     * gets no error signal.
     */
    public void custom_readWiegandData(WiegandCallback callback) {
        if (!getService()) {
            return;
        }
        try {
            // callback extends a generated Stub, so it is a Binder. The service receives a remote
            // reference to it, and calls back into this process arrive on a binder thread rather
            // than the caller's thread.
            mService.custom_readWiegandData(callback);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
    }

    /**
     * This class keeps no record of an active Wiegand read, so releasing without an earlier
     * custom_readWiegandData is not detected here and goes straight to the service.
     */
    @Override
    public int custom_releaseWiegandRead() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_releaseWiegandRead();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * key and bit are forwarded unchanged; bit width limits, if any, are not enforced in this
     * wrapper.
     */
    @Override
    public int custom_sendWiegandCard(String key, int bit) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_sendWiegandCard(key, bit);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Forwards the hid and pid strings and bit as given, with the same error mapping as
     * custom_sendWiegandCard.
     */
    @Override
    public int custom_sendWiegandCardHIDPID(String hid, String pid, int bit) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_sendWiegandCardHIDPID(hid, pid, bit);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * packageName is not checked for existence or null before it is sent.
     */
    @Override
    public int custom_setDesktopApp(String packageName) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_setDesktopApp(packageName);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * type and value cross unchanged. No range clamping happens on this side, so out-of-range
     * values reach the service as given.
     */
    @Override
    public int custom_setLedBrightness(int type, int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_setLedBrightness(type, value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The boolean goes across as is. The new state can be read back with custom_getRelayIoEnable,
     * which asks the service again rather than a local cache.
     */
    @Override
    public int custom_setRelayIoEnable(boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_setRelayIoEnable(enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * pin and mode are forwarded without checks; invalid combinations are only rejected if the
     * service rejects them.
     */
    @Override
    public int custom_setRelayIoMode(int pin, int mode) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.custom_setRelayIoMode(pin, mode);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * path identifies the CAN device for the service. This class tracks no open or closed state,
     * so closing twice reaches the service twice.
     */
    @Override
    public int dev_closeCan(String path) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_closeCan(path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Takes no device argument, unlike dev_closeCan and dev_closeUart. Whatever I2C state this
     * closes is held by the service, not by this class.
     */
    @Override
    public int dev_closeI2c() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_closeI2c();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Like dev_closeI2c, this has no path. The open SPI state lives on the service side.
     */
    @Override
    public int dev_closeSpi() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_closeSpi();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * path is sent as is. Open and close pairing is not tracked locally, so mismatched calls are
     * only caught if the service reports them.
     */
    @Override
    public int dev_closeUart(String path) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_closeUart(path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Returns the service's int array, or null on failure. Its length and element meanings are
     * defined by the service.
     */
    @Override
    public int[] dev_getCameraConfig(int cameraId) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.dev_getCameraConfig(cameraId);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * cameraId is not validated here; an unknown id yields whatever the service returns, and null
     * on a transport failure.
     */
    @Override
    public String dev_getCameraVidPid(int cameraId) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.dev_getCameraVidPid(cameraId);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * path is forwarded verbatim. The int result is either a state value from the service or
     * RET_API_ERR_EXCEPTION, so callers must check for the constant.
     */
    @Override
    public int dev_getLedState(String path) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_getLedState(path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * index and value pass through unchanged. A size result shares its int range with
     * RET_API_ERR_EXCEPTION.
     */
    @Override
    public int dev_getPublicPartitionSize(int index, int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_getPublicPartitionSize(index, value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Returns null when the service cannot be reached. A reachable service with no card may also
     * return null, which this wrapper does not distinguish.
     */
    @Override
    public String dev_getSDcardPath() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.dev_getSDcardPath();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Forwards path and returns the service's string unchanged; null covers both a missing service
     * and a RemoteException.
     */
    @Override
    public String dev_getUartPath(String path) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.dev_getUartPath(path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * A null list means failure here, not an empty result. An empty list, if the service sends
     * one, passes through unchanged.
     */
    @Override
    public List<String> dev_getUdiskPath() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.dev_getUdiskPath();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * index and type are sent unchanged, and the reply is the service's int.
     */
    @Override
    public int dev_getUsbPower(int index, int type) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_getUsbPower(index, type);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * bitrate is not checked against any set of rates here; the service alone accepts or rejects
     * it.
     */
    @Override
    public int dev_openCan(String path, int bitrate) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_openCan(path, bitrate);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Opens by path, while the matching dev_closeI2c takes no path, so the service must keep track
     * of the open device between the two calls.
     */
    @Override
    public int dev_openI2c(String path) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_openI2c(path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Same pairing as I2C: dev_openSpi takes a path, while dev_closeSpi, dev_readSpi and
     * dev_writeSpi rely on state held by the service.
     */
    @Override
    public int dev_openSpi(String path) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_openSpi(path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Forwards the six serial settings unchanged. baudrate, databits, stopbits, parity and
     * flowcontrol are not validated, so an unsupported combination is reported only if the service
     * returns an error code.
     */
    @Override
    public int dev_openUart(String path, int baudrate, int databits, int stopbits, int parity, int flowcontrol) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_openUart(path, baudrate, databits, stopbits, parity, flowcontrol);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Returns the bytes read, or null on failure. length is not checked here, and a reply larger
     * than the binder transaction limit raises TransactionTooLargeException, a RemoteException
     * subclass, which ends in this catch and returns null.
     */
    @Override
    public byte[] dev_readI2c(int index, int address, int length) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.dev_readI2c(index, address, length);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * The five int arguments pass through in the same order. No bounds arithmetic on length or
     * offset happens on this side.
     */
    @Override
    public byte[] dev_readMipsPartition(int result, int chainOffset, int length, int offset, int readType) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.dev_readMipsPartition(result, chainOffset, length, offset, readType);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Checks the connection before the uid gate. A non-system app with no live service therefore
     * gets null from the first check, and with a live service it gets null plus a DEBUG_LEVEL2
     * message.
     */
    @Override
    public byte[] dev_readPrivatePartition(int result, int chainOffset, int length, int offset, int readType) {
        if (!getService()) {
            return null;
        }
        // isSystemApp was fixed when the singleton was built. For example, a process created with
        // uid 10050 is refused here on every call, whatever the arguments.
        if (!isSystemApp){
            DEBUG(MethodUtil.DEBUG_LEVEL2,"Prohibited use method (dev_readPrivatePartition) , only support system app!");
            return null;
        }
        try {
            return mService.dev_readPrivatePartition(result, chainOffset, length, offset, readType);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Same argument order as dev_readPrivatePartition but without the system-uid gate, so any
     * caller reaches the service.
     */
    @Override
    public byte[] dev_readPublicPartition(int result, int chainOffset, int length, int offset, int readType) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.dev_readPublicPartition(result, chainOffset, length, offset, readType);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Reads from the SPI device opened through dev_openSpi. length goes across unchecked, and
     * failure gives null rather than an empty array.
     */
    @Override
    public byte[] dev_readSpi(int length) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.dev_readSpi(length);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Returns a single int from the service. Received CAN frames are not buffered or returned as
     * bytes by this wrapper.
     */
    @Override
    public int dev_receiveCan() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_receiveCan();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Void like the other callback methods: a missing service or a RemoteException leaves the
     * callback unregistered with no error returned, so callers relying on the callback should
     * treat silence as possible failure.
     */
    public void dev_receiveUart(String path, DataCallback callback) {
        if (!getService()) {
            return;
        }
        try {
            // Incoming UART data reaches the callback on a binder thread. Any UI work in its
            // methods must be posted to the main thread.
            mService.dev_receiveUart(path, callback);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
    }

    /**
     * id is a long and data is sent as the caller's array. A null or oversized array is not
     * checked before marshalling.
     */
    @Override
    public int dev_sendCan(long id, byte[] data) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_sendCan(id, data);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * isASCII is forwarded with data and decides how the service treats the string; this wrapper
     * does no encoding of its own.
     */
    @Override
    public int dev_sendUart(String path, String data, boolean isASCII) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_sendUart(path, data, isASCII);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * cameraId and direction are sent unchanged; there is no local cache of camera settings.
     */
    @Override
    public int dev_setCameraDirection(int cameraId, int direction) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_setCameraDirection(cameraId, direction);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The rotation value is passed through raw, and no degree normalisation happens here.
     */
    @Override
    public int dev_setCameraImageRotation(int cameraId, int rotation) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_setCameraImageRotation(cameraId, rotation);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * writeToDB is passed to the service along with both mirror flags. Any persistence happens on
     * the service side, not in this class.
     */
    @Override
    public int dev_setCameraMirror(int cameraId, boolean horizontalMirror, boolean verticalMirror, boolean writeToDB) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_setCameraMirror(cameraId, horizontalMirror, verticalMirror, writeToDB);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * mode and param cross unchanged; their valid pairings are not checked here.
     */
    @Override
    public int dev_setCameraRotationMode(int cameraId, int mode, int param) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_setCameraRotationMode(cameraId, mode, param);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Separate from dev_setCameraImageRotation; each goes to its own service method with the same
     * unchecked int.
     */
    @Override
    public int dev_setCameraVideoRotation(int cameraId, int rotation) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_setCameraVideoRotation(cameraId, rotation);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * turnOn is forwarded with path. The resulting state can be read back through dev_getLedState.
     */
    @Override
    public int dev_setLedLighted(String path, boolean turnOn) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_setLedLighted(path, turnOn);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * index, type and powerOn pass through unchanged. dev_getUsbPower reads back the state with
     * the same index and type.
     */
    @Override
    public int dev_setUsbPower(int index, int type, boolean powerOn) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_setUsbPower(index, type, powerOn);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Both flags are forwarded unchanged. This wrapper does not check whether path is mounted
     * before asking.
     */
    @Override
    public int dev_unmountExternalStorage(String path, boolean unmount, boolean removeFile) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_unmountExternalStorage(path, unmount, removeFile);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * data is sent as the caller's array, and a null array is not caught here. The return is the
     * service's status, not a byte count computed locally.
     */
    @Override
    public int dev_writeI2c(int index, int address, byte[] data) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_writeI2c(index, address, data);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Takes the same five ints as dev_readMipsPartition plus data, forwarded in order without a
     * system-uid gate.
     */
    @Override
    public int dev_writeMipsPartition(int result, int chainOffset, int length, int offset, int writeType, byte[] data) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_writeMipsPartition(result, chainOffset, length, offset, writeType, data);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Refuses non-system callers with RET_API_ERR_NG, while the read counterpart returns null.
     * Both checks run only after the connection check, so a missing service still yields
     * RET_API_ERR_EXCEPTION for any caller.
     */
    @Override
    public int dev_writePrivatePartition(int result, int chainOffset, int length, int offset, int writeType, byte[] data) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        // A refusal here makes no remote write call; only the DEBUG_LEVEL2 message reaches the
        // service.
        if (!isSystemApp){
            DEBUG(MethodUtil.DEBUG_LEVEL2,"Prohibited use method (dev_writePrivatePartition) , only support system app!");
            return ErrorCode.RET_API_ERR_NG;
        }
        try {
            return mService.dev_writePrivatePartition(result, chainOffset, length, offset, writeType, data);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Public-partition write with no uid gate; arguments go across in the order given.
     */
    @Override
    public int dev_writePublicPartition(int result, int chainOffset, int length, int offset, int writeType, byte[] data) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_writePublicPartition(result, chainOffset, length, offset, writeType, data);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Writes to the SPI device opened with dev_openSpi. The array is forwarded unchanged, and no
     * length checks happen here.
     */
    @Override
    public int dev_writeSpi(byte[] data) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.dev_writeSpi(data);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * packageName is forwarded as is. Adding a name twice is not caught on this side.
     */
    @Override
    public int disp_addAppLauncherHideList(String packageName) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_addAppLauncherHideList(packageName);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Removal counterpart of disp_addAppLauncherHideList; a name that was never added is still
     * sent to the service.
     */
    @Override
    public int disp_delAppLauncherHideList(String packageName) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_delAppLauncherHideList(packageName);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The list comes from the service on each call. null marks a failed call and should not be
     * read as an empty hide list.
     */
    @Override
    public List<String> disp_getAppLauncherHideList() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.disp_getAppLauncherHideList();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Unlike most string getters, failure returns an empty string instead of null. A caller
     * testing for null will not detect a missing service here.
     */
    @Override
    public String disp_getBootAnimation() {
        if (!getService()) {
            return "";
        }
        try {
            return mService.disp_getBootAnimation();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return "";
    }

    /**
     * Also returns an empty string on failure, matching disp_getBootAnimation rather than the null
     * used by other string getters.
     */
    @Override
    public String disp_getBootLogo() {
        if (!getService()) {
            return "";
        }
        try {
            return mService.disp_getBootLogo();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return "";
    }

    /**
     * Failure gives null. The string format is defined by the service, and disp_setDispParams
     * sends it back in the same form.
     */
    @Override
    public String disp_getDispParams() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.disp_getDispParams();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * The density value shares its int range with RET_API_ERR_EXCEPTION, so compare against the
     * constant before using it as a density.
     */
    @Override
    public int disp_getDisplayDensity() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getDisplayDensity();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * index selects the display. The returned array comes from the service unmodified, or null on
     * failure.
     */
    @Override
    public int[] disp_getDisplayOverScan(int index) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.disp_getDisplayOverScan(index);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * index is forwarded unchanged, and the rotation value comes back as the service reports it.
     */
    @Override
    public int disp_getDisplayRotation(int index) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getDisplayRotation(index);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * An int state from the service, not a boolean, so callers compare it with the service's codes
     * and with RET_API_ERR_EXCEPTION.
     */
    @Override
    public int disp_getGestureBar() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getGestureBar();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * No local cache: each call asks the service for the current HDMI-in audio state.
     */
    @Override
    public int disp_getHdmiInAudio() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getHdmiInAudio();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Reads the HDMI-in status each time; the result is the service's int or
     * RET_API_ERR_EXCEPTION.
     */
    @Override
    public int disp_getHdmiInStatus() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getHdmiInStatus();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Output status counterpart of disp_getHdmiInStatus, with the same error mapping.
     */
    @Override
    public int disp_getHdmiOutStatus() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getHdmiOutStatus();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * type selects which backlight the service reads. A brightness value could collide with
     * RET_API_ERR_EXCEPTION, so check for the constant first.
     */
    @Override
    public int disp_getLcdBackLight(int type) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getLcdBackLight(type);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * type is forwarded unchanged, and the service's enable state is returned as an int.
     */
    @Override
    public int disp_getLcdBackLightEnable(int type) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getLcdBackLightEnable(type);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * param is a string the service interprets; this wrapper does not restrict it to particular
     * values.
     */
    @Override
    public int disp_getLcdBackLightMaxMin(int type, String param) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getLcdBackLightMaxMin(type, param);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * type goes through unchanged. The frequency is returned as the service computes it.
     */
    @Override
    public int disp_getLcdPwmFrequency(int type) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getLcdPwmFrequency(type);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Returns the service's int for the media mode, set through disp_setMediaMode.
     */
    @Override
    public int disp_getMediaMode() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getMediaMode();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Reads back what disp_setNavigationBar sets, as an int rather than a boolean.
     */
    @Override
    public int disp_getNavigationBar() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getNavigationBar();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * index picks the display. A height result needs checking against RET_API_ERR_EXCEPTION before
     * use in size calculations.
     */
    @Override
    public int disp_getScreenHeight(int index) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getScreenHeight(index);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * No argument. The service's screen model code is passed through as is.
     */
    @Override
    public int disp_getScreenModel() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getScreenModel();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * fileName is sent to the service, so the path is resolved in the service process, not this
     * one.
     */
    @Override
    public int disp_getScreenShot(String fileName) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getScreenShot(fileName);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The Bitmap is parcelled back through the binder. A reply too large for the transaction
     * raises TransactionTooLargeException, a RemoteException subclass, so this returns null for it
     * as well.
     */
    @Override
    public Bitmap disp_getScreenShotBitmap() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.disp_getScreenShotBitmap();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Width counterpart of disp_getScreenHeight, taking the same display index and sharing the
     * same sentinel caveat.
     */
    @Override
    public int disp_getScreenWidth(int index) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getScreenWidth(index);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Returns the service's int state for the status bar, paired with disp_setStatusBar.
     */
    @Override
    public int disp_getStatusBar() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getStatusBar();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Reads the drag setting written by disp_setStatusBarDrag.
     */
    @Override
    public int disp_getStatusBarDrag() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getStatusBarDrag();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Pairs with disp_setSystemUIMode; the int is passed through unchanged.
     */
    @Override
    public int disp_getSystemUIMode() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_getSystemUIMode();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * path is resolved by the service, not by this process, so it must make sense in the service's
     * file view.
     */
    @Override
    public int disp_setBootAnimation(String path) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setBootAnimation(path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Like disp_setBootAnimation, path is only forwarded; no file existence check happens here.
     */
    @Override
    public int disp_setBootLogo(String path) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setBootLogo(path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * params is sent verbatim. The expected format is whatever disp_getDispParams returns.
     */
    @Override
    public int disp_setDispParams(String params) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setDispParams(params);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * value is not range-checked here before being sent.
     */
    @Override
    public int disp_setDisplayDensity(int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setDisplayDensity(value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * index, param and value cross unchanged. disp_getDisplayOverScan returns the service's
     * current values as an int array.
     */
    @Override
    public int disp_setDisplayOverScan(int index, String param, int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setDisplayOverScan(index, param, value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * value is forwarded raw, with no rounding to a set of allowed rotations on this side.
     */
    @Override
    public int disp_setDisplayRotation(int index, int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setDisplayRotation(index, value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * showOut is passed straight through; disp_getGestureBar reads the resulting state.
     */
    @Override
    public int disp_setGestureBar(boolean showOut) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setGestureBar(showOut);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * turnOn is forwarded; disp_getHdmiInAudio reads back the stored state.
     */
    @Override
    public int disp_setHdmiInAudio(boolean turnOn) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setHdmiInAudio(turnOn);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean in, int status out. disp_getHdmiOutStatus reports the state afterwards.
     */
    @Override
    public int disp_setHdmiOutStatus(boolean turnOn) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setHdmiOutStatus(turnOn);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * path is forwarded to the service as given; the method name's spelling must match the
     * interface exactly.
     */
    @Override
    public int disp_setHdminInNoSignalBitmap(String path) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setHdminInNoSignalBitmap(path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * writeDB is forwarded with type, value and mode. Any saving happens on the service side; this
     * class stores nothing.
     */
    @Override
    public int disp_setLcdBackLight(int type, int value, int mode, boolean writeDB) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setLcdBackLight(type, value, mode, writeDB);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * type and enabled are sent unchanged; disp_getLcdBackLightEnable returns the state for the
     * same type.
     */
    @Override
    public int disp_setLcdBackLightEnable(int type, boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setLcdBackLightEnable(type, enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean toggle forwarded unchanged, read back through disp_getMediaMode.
     */
    @Override
    public int disp_setMediaMode(boolean turnOn) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setMediaMode(turnOn);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * show is forwarded; failure to reach the service is reported only through the return value.
     */
    @Override
    public int disp_setNavigationBar(boolean show) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setNavigationBar(show);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Same pattern as disp_setNavigationBar, but for the status bar.
     */
    @Override
    public int disp_setStatusBar(boolean show) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setStatusBar(show);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * enable is passed through, and the service applies it.
     */
    @Override
    public int disp_setStatusBarDrag(boolean enable) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setStatusBarDrag(enable);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * show is forwarded; disp_getSystemUIMode reports the result.
     */
    @Override
    public int disp_setSystemUIMode(boolean show) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.disp_setSystemUIMode(show);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Fetched from the service rather than read from local build properties, so it fails with null
     * when the service is down.
     */
    @Override
    public String info_getAndroidVersion() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getAndroidVersion();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * A version string from the service; null if the call could not be made.
     */
    @Override
    public String info_getApiVersion() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getApiVersion();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * pid is forwarded unchanged, and the memory figure comes back as a string, not a number.
     */
    @Override
    public String info_getAppUsedMemory(int pid) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getAppUsedMemory(pid);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Returned as a string formatted by the service; this wrapper does no unit conversion.
     */
    @Override
    public String info_getAvailMemory() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getAvailMemory();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Storage figure as a service-formatted string, or null on failure.
     */
    @Override
    public String info_getAvailStorage() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getAvailStorage();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Board type string from the service, unmodified.
     */
    @Override
    public String info_getBoardType() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getBoardType();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * CPU frequency as a string from the service, null on failure.
     */
    @Override
    public String info_getCpuFrequency() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getCpuFrequency();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * String temperature here, whereas info_getDeviceTemperature returns a float.
     */
    @Override
    public String info_getCpuTemperature() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getCpuTemperature();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Usage figure as a service-formatted string; nothing is sampled locally.
     */
    @Override
    public String info_getCpuUsage() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getCpuUsage();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * The int error constant is widened to float on return, so callers must compare against
     * (float) ErrorCode.RET_API_ERR_EXCEPTION. A genuine reading with that value cannot be told
     * apart.
     */
    @Override
    public float info_getDeviceTemperature() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.info_getDeviceTemperature();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * An int support flag from the service, with RET_API_ERR_EXCEPTION on failure.
     */
    @Override
    public int info_getFaceDetectSupport() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.info_getFaceDetectSupport();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * String from the service, passed through unchanged.
     */
    @Override
    public String info_getFactoryCompany() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getFactoryCompany();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Version string fetched remotely each call; null on a missing service.
     */
    @Override
    public String info_getHardwareVersion() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getHardwareVersion();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Fetched from the service rather than read locally, so it fails with null when the service is
     * down.
     */
    @Override
    public String info_getKernelVersion() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getKernelVersion();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * String as the service reports it, or null on failure.
     */
    @Override
    public String info_getMCUVersion() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getMCUVersion();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Model string from the service, with no local fallback.
     */
    @Override
    public String info_getModel() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getModel();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Version string from the service; null if the call could not be made.
     */
    @Override
    public String info_getNPUVersion() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getNPUVersion();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Returned unchanged from the service; null on failure.
     */
    @Override
    public String info_getSecurityVersion() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getSecurityVersion();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Serial number from the service. No local lookup is tried when the service is down.
     */
    @Override
    public String info_getSerialNumber() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getSerialNumber();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Passed through unchanged; null covers both transport failure and a null reply.
     */
    @Override
    public String info_getSoftwareVersion() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getSoftwareVersion();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Memory figure as a service-formatted string, or null on failure.
     */
    @Override
    public String info_getTotalMemory() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getTotalMemory();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Storage figure as a service-formatted string, or null on failure.
     */
    @Override
    public String info_getTotalStorage() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getTotalStorage();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Version string from the service; null if the call could not be made.
     */
    @Override
    public String info_getWebViewVersion() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.info_getWebViewVersion();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * The network type comes back as a string; null when the service is unreachable.
     */
    @Override
    public String net_getCurrentNetType() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.net_getCurrentNetType();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Returned as the service provides it; null covers both failure and a null reply.
     */
    @Override
    public String net_getIccidNumber() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.net_getIccidNumber();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * String from the service; null covers both failure and a null reply.
     */
    @Override
    public String net_getImeiNumber() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.net_getImeiNumber();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * String from the service; null covers both failure and a null reply.
     */
    @Override
    public String net_getImsiNumber() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.net_getImsiNumber();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * iface names the interface for the service. An unknown name is not caught here.
     */
    @Override
    public String net_getMacAddress(String iface) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.net_getMacAddress(iface);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * iface is forwarded, and the int state is returned. net_setNetWork changes the same setting.
     */
    @Override
    public int net_getNetWork(String iface) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_getNetWork(iface);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * NetworkInfoData is a parcelable returned by the service; null on failure. cmd is sent
     * unchanged.
     */
    @Override
    public NetworkInfoData net_getNetWorkInf(String cmd) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.net_getNetWorkInf(cmd);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Returns the current model code for iface, as set through net_setNetWorkModel.
     */
    @Override
    public int net_getNetWorkModel(String iface) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_getNetWorkModel(iface);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Int enable state from the service, paired with net_setNetworkMultiEnable.
     */
    @Override
    public int net_getNetworkMultiEnable() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_getNetworkMultiEnable();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The array order comes from the service. null, not an empty array, marks failure.
     */
    @Override
    public String[] net_getNetworkPriority() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.net_getNetworkPriority();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Configuration as a list of strings from the service; null on failure.
     */
    @Override
    public List<String> net_getNetworkProtectConfig() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.net_getNetworkProtectConfig();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Int flag paired with net_setNetworkProtect's enabled argument.
     */
    @Override
    public int net_getNetworkProtectEnable() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_getNetworkProtectEnable();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Int state of the access point, paired with net_setWifiAp.
     */
    @Override
    public int net_getWifiAp() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_getWifiAp();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The rssi argument is forwarded unchanged, and the result is the service's int.
     */
    @Override
    public int net_getWifiRssi(int rssi) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_getWifiRssi(rssi);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * iface and enable are forwarded; no interface-name check happens here.
     */
    @Override
    public int net_setNetWork(String iface, boolean enable) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_setNetWork(iface, enable);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The seven arguments are sent in order. ip, mask, gateway and the two DNS strings are not
     * parsed or validated locally, so malformed addresses reach the service unchanged.
     */
    @Override
    public int net_setNetWorkModel(String ifac, int model, String ip, String mask, String gateway, String dns1, String dns2) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_setNetWorkModel(ifac, model, ip, mask, gateway, dns1, dns2);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean toggle forwarded unchanged, read back through net_getNetworkMultiEnable.
     */
    @Override
    public int net_setNetworkMultiEnable(boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_setNetworkMultiEnable(enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The array is sent in the caller's order. Duplicates or a null array are not filtered here.
     */
    @Override
    public int net_setNetworkPriority(String[] array) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_setNetworkPriority(array);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Forwards all seven settings unchanged: interval and bytes without range checks, and the
     * route and test IP strings without parsing.
     */
    @Override
    public int net_setNetworkProtect(boolean enabled, int interval, long bytes, String ethRoute, String wlan1Route, String testIp, boolean skipVpn) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_setNetworkProtect(enabled, interval, bytes, ethRoute, wlan1Route, testIp, skipVpn);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * enabled is forwarded; net_getWifiAp reports the resulting state.
     */
    @Override
    public int net_setWifiAp(boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_setWifiAp(enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * password crosses the binder as a plain string argument, and ipConfig is a NetworkInfoData
     * parcelable that may matter only for some ipMode values. This wrapper does not enforce that
     * pairing.
     */
    @Override
    public int net_setWifiConnect(String ssid, String password, int security, int ipMode, NetworkInfoData ipConfig) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.net_setWifiConnect(ssid, password, security, ipMode, ipConfig);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * appName and type are sent unchanged; duplicate entries are not detected on this side.
     */
    @Override
    public int sys_addAutoInstallAppList(String appName, String type) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_addAutoInstallAppList(appName, type);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * callType and type are forwarded raw; the service gives them meaning.
     */
    @Override
    public int sys_addBlackWhiteList(String packageName, int callType, int type) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_addBlackWhiteList(packageName, callType, type);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * No return value. If no live service is found or the call throws, the callback is not
     * registered and nothing reports the failure to the caller.
     */
    public void sys_backupApplication(String type, BackUpCallback callback) {
        if (!getService()) {
            return;
        }
        try {
            mService.sys_backupApplication(type, callback);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
    }

    /**
     * Both paths are resolved by the service process. As with the other callback methods, a
     * failure before or during the call leaves callback unregistered with no error returned.
     */
    public void sys_copyFile(String sourcePath, String targetPath, CopyCallback callback) {
        if (!getService()) {
            return;
        }
        try {
            mService.sys_copyFile(sourcePath, targetPath, callback);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
    }

    /**
     * Removal counterpart of sys_addAutoInstallAppList, forwarding appPkg and type unchanged.
     */
    @Override
    public int sys_delAutoInstallAppList(String appPkg, String type) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_delAutoInstallAppList(appPkg, type);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The first argument is forwarded as given, and callType and type select the list on the
     * service side.
     */
    @Override
    public int sys_delBlackWhiteList(String apkParh, int callType, int type) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_delBlackWhiteList(apkParh, callType, type);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Install outcome arrives only through callback, on a binder thread. A missing service or
     * RemoteException means the callback will not be called for this request.
     */
    public void sys_doSilentInstallApp(String packageName, InstallCallback callback) {
        if (!getService()) {
            return;
        }
        try {
            mService.sys_doSilentInstallApp(packageName, callback);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
    }

    /**
     * Same contract as sys_doSilentInstallApp: the callback is the only result channel, and a
     * failed dispatch produces no callback.
     */
    public void sys_doSilentUninstallApp(String packageName, DeleteCallback callback) {
        if (!getService()) {
            return;
        }
        try {
            mService.sys_doSilentUninstallApp(packageName, callback);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
    }

    /**
     * type and path are forwarded unchanged, and the returned int reports whether the service
     * accepted the request.
     */
    @Override
    public int sys_doUpdatePackage(int type, String path) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_doUpdatePackage(type, path);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * value is forwarded, and the reply is the service's int state.
     */
    @Override
    public int sys_getAdbDebug(int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getAdbDebug(value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Int state from the service, paired with sys_setAirPlane.
     */
    @Override
    public int sys_getAirPlane() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getAirPlane();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Reads the level set by sys_setApiDebugLevel. DEBUG() in this class sends its own level with
     * each message and applies no filtering locally.
     */
    @Override
    public int sys_getApiDebugLevel() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getApiDebugLevel();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Current audio input code from the service, or RET_API_ERR_EXCEPTION.
     */
    @Override
    public int sys_getAudioInput() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getAudioInput();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Current audio output code from the service, or RET_API_ERR_EXCEPTION.
     */
    @Override
    public int sys_getAudioOutput() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getAudioOutput();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * A null list means the call failed, not that the list is empty.
     */
    @Override
    public List<String> sys_getAutoInstallAppList() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getAutoInstallAppList();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Int flag paired with sys_setAutoInstallEnable.
     */
    @Override
    public int sys_getAutoInstallEnable() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getAutoInstallEnable();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * flag is forwarded, and the reply is a service-formatted string, or null on failure.
     */
    @Override
    public String sys_getAutoPowerOnOff(int flag) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getAutoPowerOnOff(flag);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Int flag paired with sys_setAutoPowerOnOff's enable argument.
     */
    @Override
    public int sys_getAutoPowerOnOffEnable() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getAutoPowerOnOffEnable();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Returns the repeat settings as an int array from the service; null on failure.
     */
    @Override
    public int[] sys_getAutoPowerOnOffRepeat() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getAutoPowerOnOffRepeat();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * callType and type select the list remotely. null means failure, not an empty list.
     */
    @Override
    public List<String> sys_getBlackWhiteList(int callType, int type) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getBlackWhiteList(callType, type);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Int state from the service, paired with sys_setBluetooth.
     */
    @Override
    public int sys_getBluetooth() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getBluetooth();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Non-system callers may pass only values 5 and 19; others are refused locally with
     * RET_API_ERR_NG after the connection check. For example, a non-system app with value 19
     * reaches the service, while value 7 returns RET_API_ERR_NG with no remote call.
     */
    @Override
    public int sys_getControl(int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        // All three conditions must hold to refuse, so a system app passes for any value, and any
        // caller passes for 5 or 19.
        if ((value != 5) && (value != 19) && !isSystemApp){
            DEBUG(MethodUtil.DEBUG_LEVEL2,"Prohibited use method (sys_getControl) , only support system app!");
            return ErrorCode.RET_API_ERR_NG;
        }
        try {
            return mService.sys_getControl(value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Returns the service's string for the daemon setting made by sys_setDaemonsActivity.
     */
    @Override
    public String sys_getDaemonsActivity() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getDaemonsActivity();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Current input method as a string from the service.
     */
    @Override
    public String sys_getDefInputMethod() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getDefInputMethod();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Array of input methods from the service; null on failure.
     */
    @Override
    public String[] sys_getDefInputMethodList() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getDefInputMethodList();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Launcher string from the service, paired with sys_setDefaultLauncher.
     */
    @Override
    public String sys_getDefaultLauncher() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getDefaultLauncher();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Int state paired with sys_setDeveloperOptions.
     */
    @Override
    public int sys_getDeveloperOptions() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getDeveloperOptions();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Needs a live service, so it cannot describe a RET_API_ERR_EXCEPTION caused by an unreachable
     * service; in that case it returns null. Codes such as RET_API_ERR_NG from this class's uid
     * checks can be looked up while the service is up.
     */
    @Override
    public String sys_getErrorDescription(int errorCode) {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getErrorDescription(errorCode);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * code is forwarded unchanged; the direction comes back as the service's int.
     */
    @Override
    public int sys_getExGpioDirection(int code) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getExGpioDirection(code);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Value read through the service on each call; no local GPIO access.
     */
    @Override
    public int sys_getExGpioValue(int code) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getExGpioValue(code);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Int state paired with sys_setFloatBall.
     */
    @Override
    public int sys_getFloatBall() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getFloatBall();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * code selects the GPIO remotely; no range check happens here.
     */
    @Override
    public int sys_getGpioDirection(int code) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getGpioDirection(code);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Value read through the service on each call, paired with sys_setGpioDirection.
     */
    @Override
    public int sys_getGpioValue(int code) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getGpioValue(code);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Int state paired with sys_setHwStack.
     */
    @Override
    public int sys_getHwStack() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getHwStack();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * type is forwarded; the volume value shares its int range with RET_API_ERR_EXCEPTION.
     */
    @Override
    public int sys_getInVolume(int type) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getInVolume(type);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Int flag paired with sys_setKeyReport.
     */
    @Override
    public int sys_getKeyReport() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getKeyReport();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Returns the mode code set by sys_setLocation.
     */
    @Override
    public int sys_getLocation() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getLocation();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Language string from the service, null on failure.
     */
    @Override
    public String sys_getNationallanguage() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getNationallanguage();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Int flag paired with sys_setNetworkTimeSync.
     */
    @Override
    public int sys_getNetworkTimeSync() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getNetworkTimeSync();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Server string from the service; null on failure.
     */
    @Override
    public String sys_getNtpServer() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getNtpServer();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Mode code from the service, paired with sys_setOTGMode.
     */
    @Override
    public int sys_getOTGMode() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getOTGMode();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * type is sent unchanged, and the volume comes back as an int.
     */
    @Override
    public int sys_getOutVolume(int type) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getOutVolume(type);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Int flag paired with sys_setPointerLoction; the name is used exactly as the interface spells
     * it.
     */
    @Override
    public int sys_getPointerLoction() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getPointerLoction();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * packageName is forwarded; the returned int is the service's status, not log content.
     */
    @Override
    public int sys_getProcessAnrLog(String packageName) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getProcessAnrLog(packageName);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Log output reaches the caller only through callback, on a binder thread; a failed dispatch
     * leaves it unregistered without notice.
     */
    public void sys_getProcessLogcat(LogCallback callback) {
        if (!getService()) {
            return;
        }
        try {
            mService.sys_getProcessLogcat(callback);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
    }

    /**
     * Int state paired with sys_setSoftKeyboard.
     */
    @Override
    public int sys_getSoftKeyboard() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getSoftKeyboard();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Package string from the service, paired with sys_setSystemBootApp.
     */
    @Override
    public String sys_getSystemBootApp() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getSystemBootApp();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Float return: on failure the int constant is widened, so compare with (float)
     * ErrorCode.RET_API_ERR_EXCEPTION.
     */
    @Override
    public float sys_getSystemFontSize() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getSystemFontSize();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Returns an int state from the service, paired with sys_setSystemLog.
     */
    @Override
    public int sys_getSystemLog() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getSystemLog();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Format string from the service; null on failure.
     */
    @Override
    public String sys_getTimeFormat() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getTimeFormat();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return  null;
    }

    /**
     * Time zone string from the service; null on failure.
     */
    @Override
    public String sys_getTimeZone() {
        if (!getService()) {
            return null;
        }
        try {
            return mService.sys_getTimeZone();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return null;
    }

    /**
     * Int flag paired with sys_setTouchReport.
     */
    @Override
    public int sys_getTouchReport() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getTouchReport();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Int state paired with sys_setUpdateExState.
     */
    @Override
    public int sys_getUpdateExState() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getUpdateExState();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Volume value shares its int range with RET_API_ERR_EXCEPTION, so check for the constant
     * first.
     */
    @Override
    public int sys_getVolume() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getVolume();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * stream is forwarded as a string; the result depends on how the service reads it.
     */
    @Override
    public int sys_getVolumeMaxMin(String stream) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getVolumeMaxMin(stream);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Int mute state, paired with sys_setVolumeMute.
     */
    @Override
    public int sys_getVolumeMute() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getVolumeMute();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Watchdog state from the service, paired with sys_setWatchDog.
     */
    @Override
    public int sys_getWatchDog() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getWatchDog();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Int time value from the service; no unit conversion happens here.
     */
    @Override
    public int sys_getWatchDogShutDownTime() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_getWatchDogShutDownTime();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * The result travels back over the binder. A RemoteException is mapped to
     * RET_API_ERR_EXCEPTION like any other call.
     */
    @Override
    public int sys_rebootRecovery() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_rebootRecovery();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * No return value: a missing service or RemoteException leaves callback unused, so callers
     * should not wait on it indefinitely.
     */
    public void sys_recoveryApplication(String type, RecoveryCallback callback) {
        if (!getService()) {
            return;
        }
        try {
            mService.sys_recoveryApplication(type, callback);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
    }

    /**
     * value and enabled are forwarded unchanged; sys_getAdbDebug reads back with the same value
     * argument.
     */
    @Override
    public int sys_setAdbDebug(int value, boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setAdbDebug(value, enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getAirPlane.
     */
    @Override
    public int sys_setAirPlane(boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setAirPlane(enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Sets the level stored by the service. This class's DEBUG() calls still send every message,
     * tagged DEBUG_LEVEL2 or DEBUG_LEVEL3.
     */
    @Override
    public int sys_setApiDebugLevel(int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setApiDebugLevel(value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * value is forwarded raw, with no check against supported inputs.
     */
    @Override
    public int sys_setAudioInput(int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setAudioInput(value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * value is forwarded raw, with no check against supported outputs.
     */
    @Override
    public int sys_setAudioOutput(int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setAudioOutput(value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded; sys_getAutoInstallEnable reads the state back.
     */
    @Override
    public int sys_setAutoInstallEnable(boolean enable) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setAutoInstallEnable(enable);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * list is sent as the caller's array together with the other settings. hour and minute are not
     * range-checked here, so values such as 25 or 61 reach the service unchanged.
     */
    @Override
    public int sys_setAutoPowerOnOff(boolean enable, int[] list, int dayRepeat, int onOff, int hour, int minute) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setAutoPowerOnOff(enable, list, dayRepeat, onOff, hour, minute);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getBluetooth.
     */
    @Override
    public int sys_setBluetooth(boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setBluetooth(enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Applies the same 5-and-19 exception as sys_getControl. For example, a non-system app calling
     * with value 5 reaches the service, while value 3 gets RET_API_ERR_NG and a DEBUG_LEVEL2
     * message.
     */
    @Override
    public int sys_setControl(int value, boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        // Refusal happens only after a live connection is found, so without a service every caller
        // gets RET_API_ERR_EXCEPTION instead of RET_API_ERR_NG.
        if ((value != 5) && (value != 19) && !isSystemApp){
            DEBUG(MethodUtil.DEBUG_LEVEL2,"Prohibited use method (sys_setControl) , only support system app!");
            return ErrorCode.RET_API_ERR_NG;
        }
        try {
            return mService.sys_setControl(value, enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * timeout is a long passed unchanged, and start selects the action on the service side.
     */
    @Override
    public int sys_setDaemonsActivity(String packageName, long timeout, boolean start) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setDaemonsActivity(packageName, timeout, start);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * serviceInfo is sent verbatim; no lookup of installed input methods happens here.
     */
    @Override
    public int sys_setDefInputMethod(String serviceInfo) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setDefInputMethod(serviceInfo);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * className is forwarded; sys_getDefaultLauncher reads back the result.
     */
    @Override
    public int sys_setDefaultLauncher(String className) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setDefaultLauncher(className);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getDeveloperOptions.
     */
    @Override
    public int sys_setDeveloperOptions(boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setDeveloperOptions(enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * param, value1 and value2 are forwarded in order without checks.
     */
    @Override
    public int sys_setExGpioDirection(int param, int value1, int value2) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setExGpioDirection(param, value1, value2);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getFloatBall.
     */
    @Override
    public int sys_setFloatBall(boolean enable) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setFloatBall(enable);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Three ints forwarded in order. sys_getGpioDirection and sys_getGpioValue read back through
     * the service.
     */
    @Override
    public int sys_setGpioDirection(int param, int value, int data) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setGpioDirection(param, value, data);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getHwStack.
     */
    @Override
    public int sys_setHwStack(boolean enable) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setHwStack(enable);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * value and enabled are sent unchanged; no clamping happens here.
     */
    @Override
    public int sys_setInVolume(int value, boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setInVolume(value, enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getKeyReport.
     */
    @Override
    public int sys_setKeyReport(boolean enable) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setKeyReport(enable);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * mode is forwarded raw; sys_getLocation returns it as the service stores it.
     */
    @Override
    public int sys_setLocation(int mode) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setLocation(mode);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * language and country are sent separately and not validated as locale codes here.
     */
    @Override
    public int sys_setNationallanguage(String language, String country) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setNationallanguage(language, country);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getNetworkTimeSync.
     */
    @Override
    public int sys_setNetworkTimeSync(boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setNetworkTimeSync(enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * ntpServer is sent verbatim; no hostname parsing happens here.
     */
    @Override
    public int sys_setNtpServer(String ntpServer) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setNtpServer(ntpServer);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * value is forwarded; sys_getOTGMode reads the mode back.
     */
    @Override
    public int sys_setOTGMode(int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setOTGMode(value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * value1 and value2 are forwarded in order; their roles are defined by the service.
     */
    @Override
    public int sys_setOutVolume(int value1, int value2) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setOutVolume(value1, value2);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getPointerLoction.
     */
    @Override
    public int sys_setPointerLoction(boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setPointerLoction(enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * No argument and no local checks; any uid restriction is applied on the service side, not in
     * this class.
     */
    @Override
    public int sys_setPowerOff() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setPowerOff();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Forwarded without local checks; a RemoteException yields RET_API_ERR_EXCEPTION like any
     * other call.
     */
    @Override
    public int sys_setReboot() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setReboot();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Separate service method from sys_setReboot; both follow the same forwarding and error
     * mapping.
     */
    @Override
    public int sys_setRebootByMcu() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setRebootByMcu();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getSoftKeyboard.
     */
    @Override
    public int sys_setSoftKeyboard(boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setSoftKeyboard(enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * packageName is not checked for installation here before being sent.
     */
    @Override
    public int sys_setSystemBootApp(String packageName) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setSystemBootApp(packageName);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * fontSize crosses as a float without range checks; sys_getSystemFontSize reads the stored
     * value back as a float.
     */
    @Override
    public int sys_setSystemFontSize(float fontSize) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setSystemFontSize(fontSize);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * logType is sent as the caller's array, and size is a long. path is resolved by the service,
     * and append is forwarded unchanged.
     */
    @Override
    public int sys_setSystemLog(boolean enable, int[] logType, String path, long size, boolean append) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setSystemLog(enable, logType, path, size, append);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * time is a long forwarded unchanged; this wrapper does not interpret or convert it.
     */
    @Override
    public int sys_setTime(long time) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setTime(time);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * formatStr is sent verbatim; sys_getTimeFormat returns the service's stored string.
     */
    @Override
    public int sys_setTimeFormat(String formatStr) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setTimeFormat(formatStr);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * timeZoneStr is not validated against known zones on this side.
     */
    @Override
    public int sys_setTimeZone(String timeZoneStr) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setTimeZone(timeZoneStr);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getTouchReport.
     */
    @Override
    public int sys_setTouchReport(boolean enable) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setTouchReport(enable);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getUpdateExState.
     */
    @Override
    public int sys_setUpdateExState(boolean enable) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setUpdateExState(enable);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * value is not clamped here; sys_getVolumeMaxMin can be queried for the service's limits.
     */
    @Override
    public int sys_setVolume(int value) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setVolume(value);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Boolean forwarded unchanged, read back through sys_getVolumeMute.
     */
    @Override
    public int sys_setVolumeMute(boolean enabled) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setVolumeMute(enabled);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * second is forwarded unchecked; a zero or negative value reaches the service as given.
     */
    @Override
    public int sys_setWatchDog(boolean enable, int second) {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setWatchDog(enable, second);
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Each feed is a separate remote call. If the connection is lost, this returns
     * RET_API_ERR_EXCEPTION, and the caller must handle that to keep feeding.
     */
    @Override
    public int sys_setWatchDogFeed() {
        if (!getService()) {
            return ErrorCode.RET_API_ERR_EXCEPTION;
        }
        try {
            return mService.sys_setWatchDogFeed();
        } catch (RemoteException e) {
            DEBUG(MethodUtil.DEBUG_LEVEL3,"RemoteException:" + e.toString());
        }
        return ErrorCode.RET_API_ERR_EXCEPTION;
    }

    /**
     * Callback bases for the callback-taking methods above. Each extends a generated Stub, so an
     * instance is a Binder the service can call across processes. Callers subclass it and
     * implement the observer interface's methods, and those calls arrive on binder threads.
     */
    public abstract static class RecoveryCallback extends IRecoveryObserver.Stub {}
    public abstract static class BackUpCallback extends IBackUpObserver.Stub {}
    /**
     * Passed to sys_doSilentUninstallApp; its observer methods are the only way the uninstall
     * result comes back.
     */
    public abstract static class DeleteCallback extends IAppDeleteObserver.Stub {
    }
    /**
     * Passed to sys_doSilentInstallApp; results arrive only through these observer methods.
     */
    public abstract static class InstallCallback extends IAppInstallObserver.Stub {
    }
    /**
     * Passed to sys_copyFile, where it carries the copy outcome back from the service process.
     */
    public abstract static class CopyCallback extends ICopyObserver.Stub {
    }
    /**
     * Passed to custom_readWiegandData; a pending read is ended through custom_releaseWiegandRead.
     */
    public abstract static class WiegandCallback extends IWiegandObserver.Stub {
    }
    /**
     * Passed to dev_receiveUart, together with the path of the UART whose data it receives.
     */
    public abstract static class DataCallback extends IDataReceiveObserver.Stub {
    }
    /**
     * Passed to sys_getProcessLogcat, which otherwise returns nothing to its caller.
     */
    public abstract static class LogCallback extends ILogObserver.Stub {
    }
}
