/*
 * Defines a Binder IPC contract of 28 calls and both ends that carry it between processes. A
 * caller gets an object from Stub.asInterface: the service object itself when it is in the same
 * process, or else a Proxy that packs arguments into a Parcel, sends them with a numeric code and
 * unpacks the reply. The service subclasses Stub, whose onTransact reads the fields back in the
 * same order, calls the matching method and writes the result. Both ends must agree on the
 * descriptor, every code and every argument order. A fallback registered once through
 * Stub.setDefaultImpl answers calls the remote side does not handle.
 */
package xbh.platform.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method may cross a process boundary, so each declares RemoteException. Boolean results
 * travel as an int, and any nonzero value reads as true. String results may arrive as null.
 */
public interface ISystemUIAidl extends IInterface {
    /**
     * Takes one flag, which crosses the wire as 1 for true and 0 for false and is decoded on the
     * service side with nonzero meaning true.
     */
    boolean enableAloneListen(boolean enable) throws RemoteException;

    boolean enablePowerManager(boolean enable) throws RemoteException;

    boolean enableSourceList(boolean enable) throws RemoteException;

    /**
     * openFreeze, exitFreeze and isFreeze use codes 6, 7 and 8. Each is a separate transaction, so
     * neither end enforces any order between them.
     */
    boolean exitFreeze() throws RemoteException;

    /**
     * Uses code 25, and isFreezeControlEnable uses code 26. These are separate from the open, exit
     * and query calls on codes 6 to 8.
     */
    boolean freezeControlEnable(boolean enable) throws RemoteException;

    /**
     * Returns the service's string without parsing it. The result is null when the service writes
     * null or when a Default fallback answers.
     */
    String getAppList() throws RemoteException;

    /**
     * The two flags are sent by position, showBrowsers first. Swapping the parameters here without
     * changing both Proxy and Stub would silently swap their meanings on the far side.
     */
    String getLnkToolList(boolean showBrowsers, boolean showQsb) throws RemoteException;

    /**
     * Like getLnkToolList, the two flags go out by position, hideCurrent first, and case 11 of
     * onTransact reads them back in that order.
     */
    String getSourceResList(boolean hideCurrent, boolean showFactorySource) throws RemoteException;

    boolean getTemperatureProtection() throws RemoteException;

    /**
     * Neither the Proxy nor the Stub looks inside the returned string; any format checks belong to
     * the implementation.
     */
    String getTimerSwitchList() throws RemoteException;

    /**
     * showStatusBar and hideStatusBar each take their own flag and code (20 and 21). Neither end
     * ties the two together or inverts either flag.
     */
    boolean hideStatusBar(boolean enable) throws RemoteException;

    boolean isFreeze() throws RemoteException;

    boolean isFreezeControlEnable() throws RemoteException;

    boolean isPowerManagerShowing() throws RemoteException;

    boolean isSourceListShowing() throws RemoteException;

    boolean openFreeze() throws RemoteException;

    boolean setTemperatureCheckEnable(boolean checkEnable) throws RemoteException;

    boolean setTemperatureProtection(boolean protection) throws RemoteException;

    /**
     * The string argument is written as is, and the service's string reply is returned unchanged.
     * A null argument is carried as a null string.
     */
    String setTimerSwitchList(String jsonTimerSwitch) throws RemoteException;

    /**
     * The calls from here through showShutdownSdmDialog take no arguments. The request carries
     * only the interface token, and the reply carries the exception header and one int.
     */
    boolean showChildLockDialog() throws RemoteException;

    boolean showHdmiInputVersionDialog() throws RemoteException;

    boolean showRebootDialog() throws RemoteException;

    boolean showScreenshot() throws RemoteException;

    boolean showShutdownCountdownDialog() throws RemoteException;

    boolean showShutdownDialog() throws RemoteException;

    boolean showShutdownOpsDialog() throws RemoteException;

    boolean showShutdownSdmDialog() throws RemoteException;

    boolean showStatusBar(boolean enable) throws RemoteException;

    /**
     * Service-side base class. A subclass supplies the 28 methods, and this class, being the
     * Binder itself, turns each incoming transaction into a call on them. Incoming Binder calls
     * run on the process's binder threads, so an implementation may be entered from several
     * threads at once.
     */
    public static abstract class Stub extends Binder implements ISystemUIAidl {
        /**
         * Interface token. The constructor, asInterface, onTransact and Proxy each spell out the
         * same literal, so every copy must change together or token checks fail.
         */
        private static final String DESCRIPTOR = "xbh.platform.aidl.ISystemUIAidl";
        /**
         * Wire codes for the 28 methods, numbered 1 through 28 upward from Binder's first call
         * code. The fields are declared in name order, not numeric order. Proxy sends these values
         * and onTransact switches on them, so if a number is reassigned, a peer that still sends
         * 14 reaches whichever method now owns 14.
         */
        static final int TRANSACTION_enableAloneListen = 14;
        static final int TRANSACTION_enablePowerManager = 16;
        static final int TRANSACTION_enableSourceList = 15;
        static final int TRANSACTION_exitFreeze = 7;
        static final int TRANSACTION_freezeControlEnable = 25;
        static final int TRANSACTION_getAppList = 9;
        static final int TRANSACTION_getLnkToolList = 10;
        static final int TRANSACTION_getSourceResList = 11;
        static final int TRANSACTION_getTemperatureProtection = 23;
        static final int TRANSACTION_getTimerSwitchList = 12;
        static final int TRANSACTION_hideStatusBar = 21;
        static final int TRANSACTION_isFreeze = 8;
        static final int TRANSACTION_isFreezeControlEnable = 26;
        static final int TRANSACTION_isPowerManagerShowing = 18;
        static final int TRANSACTION_isSourceListShowing = 19;
        static final int TRANSACTION_openFreeze = 6;
        static final int TRANSACTION_setTemperatureCheckEnable = 22;
        static final int TRANSACTION_setTemperatureProtection = 24;
        static final int TRANSACTION_setTimerSwitchList = 13;
        static final int TRANSACTION_showChildLockDialog = 1;
        static final int TRANSACTION_showHdmiInputVersionDialog = 27;
        static final int TRANSACTION_showRebootDialog = 5;
        static final int TRANSACTION_showScreenshot = 17;
        static final int TRANSACTION_showShutdownCountdownDialog = 28;
        static final int TRANSACTION_showShutdownDialog = 2;
        static final int TRANSACTION_showShutdownOpsDialog = 3;
        static final int TRANSACTION_showShutdownSdmDialog = 4;
        static final int TRANSACTION_showStatusBar = 20;

        /**
         * attachInterface records this object under the descriptor, so queryLocalInterface on this
         * binder returns it. That lets asInterface hand out the object directly instead of a Proxy
         * when caller and service share a process.
         */
        public Stub() {
            attachInterface(this, "xbh.platform.aidl.ISystemUIAidl");
        }

        /**
         * Three outcomes: a null binder gives null, a binder whose local interface is this type
         * gives that object with no parceling at all, and any other binder is wrapped in a new
         * Proxy. A binder obtained in the Stub's own process takes the direct path, so calls
         * become plain method calls on the same thread.
         */
        public static ISystemUIAidl asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("xbh.platform.aidl.ISystemUIAidl");
            // A local interface registered under this descriptor that does not implement
            // ISystemUIAidl is not cast. It is treated like a remote binder and wrapped in a
            // Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ISystemUIAidl)) {
                return new Proxy(iBinder);
            }
            return (ISystemUIAidl) queryLocalInterface;
        }

        /**
         * Returns the fallback stored on Proxy, or null if none was registered. Every Proxy in the
         * process consults this same slot.
         */
        public static ISystemUIAidl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Registration is one-shot: once a fallback is stored, any later call throws, even one
         * that passes null. A null argument before that point returns false and stores nothing.
         * For example, setDefaultImpl(null) followed by setDefaultImpl(x) returns false and then
         * true, and a third call throws.
         */
        public static boolean setDefaultImpl(ISystemUIAidl iSystemUIAidl) {
            // The stored slot is checked before the argument, so a second call fails with
            // IllegalStateException whatever it passes.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iSystemUIAidl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iSystemUIAidl;
                return true;
            }
        }

        /**
         * The Stub is itself the Binder, so it hands out itself. A Proxy instead hands out the
         * remote binder it wraps.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on the service side for each incoming call. Apart from the interface query, every
         * handled case verifies the token, reads arguments in the exact order the Proxy wrote
         * them, calls the abstract method, then writes a no-exception header followed by the
         * result. Returning true tells the Binder layer the code was handled. Codes not listed go
         * to Binder's own handling, which answers false for unknown ones; the Proxy then turns to
         * the registered fallback.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION ('_NTF') answers with the descriptor
            if (code != 1598968902) {
                // Only the cases for codes 10 and 11 assign these four flags. There, each flag is
                // set from the parcel before the call, so the false starting values never reach an
                // implementation except through a zero int.
                boolean showBrowsers = false;
                boolean hideCurrent = false;
                boolean showFactorySource = false;
                boolean showQsb = false;

                switch(code) {
                    case TRANSACTION_showChildLockDialog:
                            // enforceInterface reads the token the Proxy wrote first and throws
                            // SecurityException if it differs from this descriptor. That way no
                            // argument is read from a parcel meant for another interface.
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            // If the implementation throws, control leaves before
                            // writeNoException, so no result int is written for this call.
                            boolean childLockDialogShown = showChildLockDialog();
                            // The header must come before the result, because the Proxy's
                            // readException consumes it before reading the int.
                            reply.writeNoException();
                            // true becomes 1 and false becomes 0; the Proxy maps any nonzero int
                            // back to true.
                            reply.writeInt(childLockDialogShown ? 1 : 0);
                            return true;
                        case TRANSACTION_showShutdownDialog /*2*/:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean shutdownDialogShown = showShutdownDialog();
                            reply.writeNoException();
                            reply.writeInt(shutdownDialogShown ? 1 : 0);
                            return true;
                        case TRANSACTION_showShutdownOpsDialog /*3*/:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean shutdownOpsDialogShown = showShutdownOpsDialog();
                            reply.writeNoException();
                            reply.writeInt(shutdownOpsDialogShown ? 1 : 0);
                            return true;
                        case TRANSACTION_showShutdownSdmDialog /*4*/:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean shutdownSdmDialogShown = showShutdownSdmDialog();
                            reply.writeNoException();
                            reply.writeInt(shutdownSdmDialogShown ? 1 : 0);
                            return true;
                        case TRANSACTION_showRebootDialog /*5*/:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean rebootDialogShown = showRebootDialog();
                            reply.writeNoException();
                            reply.writeInt(rebootDialogShown ? 1 : 0);
                            return true;
                        // Codes 6, 7 and 8 are handled independently. Nothing here checks that a
                        // freeze was opened before exitFreeze or isFreeze is called.
                        case TRANSACTION_openFreeze /*6*/:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean freezeOpened = openFreeze();
                            reply.writeNoException();
                            reply.writeInt(freezeOpened ? 1 : 0);
                            return true;
                        case TRANSACTION_exitFreeze /*7*/:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zExitFreeze = exitFreeze();
                            reply.writeNoException();
                            reply.writeInt(zExitFreeze ? 1 : 0);
                            return true;
                        case TRANSACTION_isFreeze /*8*/:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zIsFreeze = isFreeze();
                            reply.writeNoException();
                            reply.writeInt(zIsFreeze ? 1 : 0);
                            return true;
                        case TRANSACTION_getAppList /*9*/:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            // String results skip the int encoding and go straight into the reply
                            // after the header.
                            String appList = getAppList();
                            reply.writeNoException();
                            // writeString accepts null, so a null list from the implementation
                            // reaches the Proxy as null, not as an empty string.
                            reply.writeString(appList);
                            return true;
                        case 10:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            // Arguments are read in the order the Proxy wrote them: the first int
                            // is showBrowsers, the second showQsb. For example,
                            // getLnkToolList(true, false) arrives as ints 1 then 0, giving
                            // showBrowsers true and showQsb false.
                            showBrowsers = data.readInt() != 0;
                            // Any nonzero int, not only 1, sets the flag. This second readInt must
                            // follow the first, or the two flags trade places.
                            if (data.readInt() != 0) {
                                showQsb = true;
                            }
                            String lnkToolList = getLnkToolList(showBrowsers, showQsb);
                            reply.writeNoException();
                            reply.writeString(lnkToolList);
                            return true;
                        case 11:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            // For example, getSourceResList(false, true) is written as 0 then 1,
                            // so hideCurrent stays false and showFactorySource becomes true.
                            hideCurrent = data.readInt() != 0;
                            if (data.readInt() != 0) {
                                showFactorySource = true;
                            }
                            String sourceResList = getSourceResList(hideCurrent, showFactorySource);
                            reply.writeNoException();
                            reply.writeString(sourceResList);
                            return true;
                        case 12:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            String timerSwitchList = getTimerSwitchList();
                            reply.writeNoException();
                            reply.writeString(timerSwitchList);
                            return true;
                        case 13:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            // The string argument is read inline and passed straight to the
                            // implementation; a null written by the caller arrives as null.
                            String strSetTimerSwitchList = setTimerSwitchList(data.readString());
                            reply.writeNoException();
                            reply.writeString(strSetTimerSwitchList);
                            return true;
                        case 14:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            // Single-flag setters decode their argument inline, with nonzero
                            // meaning true. The same pattern serves codes 15, 16, 20, 21, 22, 24
                            // and 25.
                            boolean zEnableAloneListen = enableAloneListen(data.readInt() != 0);
                            reply.writeNoException();
                            reply.writeInt(zEnableAloneListen ? 1 : 0);
                            return true;
                        case 15:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zEnableSourceList = enableSourceList(data.readInt() != 0);
                            reply.writeNoException();
                            reply.writeInt(zEnableSourceList ? 1 : 0);
                            return true;
                        case 16:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zEnablePowerManager = enablePowerManager(data.readInt() != 0);
                            reply.writeNoException();
                            reply.writeInt(zEnablePowerManager ? 1 : 0);
                            return true;
                        case 17:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zShowScreenshot = showScreenshot();
                            reply.writeNoException();
                            reply.writeInt(zShowScreenshot ? 1 : 0);
                            return true;
                        case 18:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zIsPowerManagerShowing = isPowerManagerShowing();
                            reply.writeNoException();
                            reply.writeInt(zIsPowerManagerShowing ? 1 : 0);
                            return true;
                        case 19:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zIsSourceListShowing = isSourceListShowing();
                            reply.writeNoException();
                            reply.writeInt(zIsSourceListShowing ? 1 : 0);
                            return true;
                        case 20:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            // showStatusBar on code 20 and hideStatusBar on code 21 each go to
                            // their own method, and the flag is passed through without inversion.
                            boolean zShowStatusBar = showStatusBar(data.readInt() != 0);
                            reply.writeNoException();
                            reply.writeInt(zShowStatusBar ? 1 : 0);
                            return true;
                        case 21:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zHideStatusBar = hideStatusBar(data.readInt() != 0);
                            reply.writeNoException();
                            reply.writeInt(zHideStatusBar ? 1 : 0);
                            return true;
                        case 22:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zSetTemperatureCheckEnable = setTemperatureCheckEnable(data.readInt() != 0);
                            reply.writeNoException();
                            reply.writeInt(zSetTemperatureCheckEnable ? 1 : 0);
                            return true;
                        case 23:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            // The getter on code 23 sits next to setTemperatureProtection on code
                            // 24. The two are separate transactions with separate results.
                            boolean temperatureProtection = getTemperatureProtection();
                            reply.writeNoException();
                            reply.writeInt(temperatureProtection ? 1 : 0);
                            return true;
                        case TRANSACTION_setTemperatureProtection /*24*/:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean temperatureProtectionSet = setTemperatureProtection(data.readInt() != 0);
                            reply.writeNoException();
                            reply.writeInt(temperatureProtectionSet ? 1 : 0);
                            return true;
                        case 25:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zFreezeControlEnable = freezeControlEnable(data.readInt() != 0);
                            reply.writeNoException();
                            reply.writeInt(zFreezeControlEnable ? 1 : 0);
                            return true;
                        case 26:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zIsFreezeControlEnable = isFreezeControlEnable();
                            reply.writeNoException();
                            reply.writeInt(zIsFreezeControlEnable ? 1 : 0);
                            return true;
                        case 27:
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zShowHdmiInputVersionDialog = showHdmiInputVersionDialog();
                            reply.writeNoException();
                            reply.writeInt(zShowHdmiInputVersionDialog ? 1 : 0);
                            return true;
                        case 28:
                            // Code 28 is the highest value the switch handles; anything above it
                            // falls to the default branch.
                            data.enforceInterface("xbh.platform.aidl.ISystemUIAidl");
                            boolean zShowShutdownCountdownDialog = showShutdownCountdownDialog();
                            reply.writeNoException();
                            reply.writeInt(zShowShutdownCountdownDialog ? 1 : 0);
                            return true;
                        default:
                            // Binder's base handling covers its own system codes and returns false
                            // for anything else. A false result makes the Proxy's transact return
                            // false, which is what triggers the fallback there.
                            return super.onTransact(code, data, reply, flags);
                    }
            }
            // This path does no token check, because the caller is asking for the token itself.
            // Returning true marks the query as handled.
            reply.writeString("xbh.platform.aidl.ISystemUIAidl");
            return true;
        }

        /**
         * Client-side end that forwards every call over mRemote. Each method takes a data and a
         * reply Parcel from the pool, writes the token and then the arguments, and calls transact
         * with flags 0, so the caller blocks until the service replies. It then checks for a
         * returned exception, reads the result, and recycles both parcels in finally so they
         * return to the pool even when transact or readException throws.
         */
        private static class Proxy implements ISystemUIAidl {
            /**
             * Process-wide fallback shared by all Proxy instances. It is set by
             * Stub.setDefaultImpl and read back through Stub.getDefaultImpl.
             */
            public static ISystemUIAidl sDefaultImpl;
            /**
             * The binder this proxy forwards to. It is fixed at construction and returned by
             * asBinder.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token string written at the start of every request.
             */
            public String getInterfaceDescriptor() {
                return "xbh.platform.aidl.ISystemUIAidl";
            }

            /**
             * Fallback rule used by every proxy method: transact returning false means the far
             * side did not handle this code. If a default is registered, that default answers the
             * call locally with the same arguments, and the reply parcel is never read. Otherwise
             * the reply is read as usual.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean showChildLockDialog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    // The token must be written first, because the Stub's enforceInterface reads
                    // it before any argument.
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    // Flags 0 makes this a two-way call, so transact returns only after the
                    // service has filled reply or the call has failed with RemoteException.
                    if (!this.mRemote.transact(Stub.TRANSACTION_showChildLockDialog, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().showChildLockDialog();
                    }
                    // readException rethrows an exception the service reported in place of a
                    // result, so the int below is read only after a successful call.
                    reply.readException();
                    // result starts false and turns true on any nonzero int: 1 gives true, and 0
                    // gives false.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    // Recycling in finally also covers the early fallback return and any exception
                    // from transact, so neither parcel stays out of the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 27 carries no arguments. If the far side returns false for it, a registered
             * default answers instead.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean showHdmiInputVersionDialog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_showHdmiInputVersionDialog, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().showHdmiInputVersionDialog();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 28, the highest in the table, and decodes the reply int the same way as
             * the other show calls.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean showShutdownCountdownDialog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_showShutdownCountdownDialog, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().showShutdownCountdownDialog();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 2; same request shape as showChildLockDialog, with only the token in the data
             * parcel.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean showShutdownDialog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_showShutdownDialog, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().showShutdownDialog();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 3; the reply int is decoded with nonzero meaning true.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean showShutdownOpsDialog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_showShutdownOpsDialog, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().showShutdownOpsDialog();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4; the fallback path calls the default's showShutdownSdmDialog with no
             * arguments.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean showShutdownSdmDialog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_showShutdownSdmDialog, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().showShutdownSdmDialog();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5. Any exception the service wrote is rethrown by readException before the
             * result is read.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean showRebootDialog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_showRebootDialog, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().showRebootDialog();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 6. The result reports only what the service wrote, and this proxy keeps no
             * freeze state of its own between calls.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean openFreeze() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_openFreeze, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().openFreeze();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7, sent independently of openFreeze; nothing here checks that openFreeze came
             * first.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean exitFreeze() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_exitFreeze, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().exitFreeze();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8. The answer comes fresh from the service on each call, or from the default
             * when code 8 is not handled.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean isFreeze() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_isFreeze, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isFreeze();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * String results skip the boolean decoding: after readException the string is returned
             * as read.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public String getAppList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getAppList, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAppList();
                    }
                    reply.readException();
                    // readString returns null when the service wrote null, so callers must handle
                    // a null list.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Both flags are written after the token in parameter order, which case 10 of
             * onTransact reads back in the same order.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public String getLnkToolList(boolean showBrowsers, boolean showQsb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    // For example, showBrowsers true and showQsb true write 1 and 1, and the
                    // service sees both as true.
                    data.writeInt(showBrowsers ? 1 : 0);
                    data.writeInt(showQsb ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getLnkToolList, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback receives the original booleans, not the encoded ints.
                        return Stub.getDefaultImpl().getLnkToolList(showBrowsers, showQsb);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 11. The two flags follow the token in parameter order, matching the Stub's
             * reads.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public String getSourceResList(boolean hideCurrent, boolean showFactorySource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    // For example, hideCurrent true and showFactorySource false write 1 then 0.
                    data.writeInt(hideCurrent ? 1 : 0);
                    data.writeInt(showFactorySource ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getSourceResList, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSourceResList(hideCurrent, showFactorySource);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 12, with no arguments; the string comes back unparsed and may be null.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public String getTimerSwitchList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getTimerSwitchList, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTimerSwitchList();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 13 is the only call that sends a string argument; its reply is also a string.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public String setTimerSwitchList(String jsonTimerSwitch) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    // writeString accepts null, so a null argument reaches the service as null.
                    data.writeString(jsonTimerSwitch);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setTimerSwitchList, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setTimerSwitchList(jsonTimerSwitch);
                    }
                    reply.readException();
                    // The returned string is whatever the service wrote; this proxy does not
                    // compare it with the string it sent.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 14. The flag goes out as 1 or 0, and the returned int is decoded separately;
             * the two are independent, so enabling with 1 can still come back as false.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean enableAloneListen(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    data.writeInt(enable ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_enableAloneListen, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().enableAloneListen(enable);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 15, same single-flag shape as enableAloneListen.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean enableSourceList(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    data.writeInt(enable ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_enableSourceList, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().enableSourceList(enable);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 16; the argument and the result are both booleans encoded as ints.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean enablePowerManager(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    data.writeInt(enable ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_enablePowerManager, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().enablePowerManager(enable);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 18. This query has no arguments and reports the service's answer each time it
             * is called.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean isPowerManagerShowing() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_isPowerManagerShowing, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isPowerManagerShowing();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 19, the same shape as isPowerManagerShowing.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean isSourceListShowing() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_isSourceListShowing, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSourceListShowing();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 17, with no arguments and one boolean result.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean showScreenshot() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_showScreenshot, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().showScreenshot();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 20. The flag is passed as given; the proxy does not relate it to hideStatusBar.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean showStatusBar(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    data.writeInt(enable ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_showStatusBar, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().showStatusBar(enable);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 21. The flag is sent without inversion, so hideStatusBar(true) writes 1.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean hideStatusBar(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    data.writeInt(enable ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_hideStatusBar, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().hideStatusBar(enable);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 22. Only the flag and token travel; the result int is decoded as nonzero means
             * true.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean setTemperatureCheckEnable(boolean checkEnable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    data.writeInt(checkEnable ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setTemperatureCheckEnable, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setTemperatureCheckEnable(checkEnable);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 23, which reads a boolean from the service with no arguments sent.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean getTemperatureProtection() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getTemperatureProtection, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTemperatureProtection();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 24. The flag goes out as 1 or 0, and a registered default receives the original
             * boolean on fallback.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean setTemperatureProtection(boolean protection) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    data.writeInt(protection ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setTemperatureProtection, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setTemperatureProtection(protection);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 25; a single-flag setter like enableAloneListen.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean freezeControlEnable(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    data.writeInt(enable ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_freezeControlEnable, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().freezeControlEnable(enable);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 26, with no arguments and one boolean result.
             */
            @Override // xbh.platform.aidl.ISystemUIAidl
            public boolean isFreezeControlEnable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("xbh.platform.aidl.ISystemUIAidl");
                    if (!this.mRemote.transact(Stub.TRANSACTION_isFreezeControlEnable, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isFreezeControlEnable();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Implementation with no binder behind it: asBinder returns null, and every other call returns
     * false or null without doing anything. Because it fully implements ISystemUIAidl, it can be
     * registered with Stub.setDefaultImpl or used wherever an object of this type is needed but no
     * service is connected.
     */
    class Default implements ISystemUIAidl {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            // Returning null means there is no binder to send to another process or to watch for
            // death.
            return null;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean enableAloneListen(boolean enable) {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean enablePowerManager(boolean enable) {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean enableSourceList(boolean enable) {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean exitFreeze() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean freezeControlEnable(boolean enable) {
            return false;
        }

        /**
         * String methods here return null rather than an empty string, so code that may receive
         * this fallback must handle null.
         */
        @Override // xbh.platform.aidl.ISystemUIAidl
        public String getAppList() {
            return null;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public String getLnkToolList(boolean showBrowsers, boolean showQsb) {
            return null;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public String getSourceResList(boolean hideCurrent, boolean showFactorySource) {
            return null;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean getTemperatureProtection() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public String getTimerSwitchList() {
            return null;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean hideStatusBar(boolean enable) {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean isFreeze() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean isFreezeControlEnable() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean isPowerManagerShowing() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean isSourceListShowing() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean openFreeze() {
            return false;
        }

        /**
         * Arguments are ignored; the result is false whatever flag is passed.
         */
        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean setTemperatureCheckEnable(boolean checkEnable) {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean setTemperatureProtection(boolean protection) {
            return false;
        }

        /**
         * The input string is ignored and null is returned, even when the argument is non-null.
         */
        @Override // xbh.platform.aidl.ISystemUIAidl
        public String setTimerSwitchList(String jsonTimerSwitch) {
            return null;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean showChildLockDialog() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean showHdmiInputVersionDialog() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean showRebootDialog() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean showScreenshot() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean showShutdownCountdownDialog() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean showShutdownDialog() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean showShutdownOpsDialog() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean showShutdownSdmDialog() {
            return false;
        }

        @Override // xbh.platform.aidl.ISystemUIAidl
        public boolean showStatusBar(boolean enable) {
            return false;
        }
    }
}
