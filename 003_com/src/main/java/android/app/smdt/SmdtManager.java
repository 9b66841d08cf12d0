/*
 * Exposes device control (system settings, display, GPIO, storage partitions, networking, install
 * policy, watchdog) as a process-wide singleton over a remote binder service looked up by name.
 * Most public methods first call getService(), which reuses the cached proxy while its binder is
 * alive and otherwise fetches a fresh one and registers a death recipient. When no live proxy is
 * available, each method returns its own fallback: an empty string, null, false or an ErrorCode
 * value. Remote calls catch RemoteException, log it through DEBUG (which itself goes through the
 * same service) and return a fallback that can differ from the no-service one. The static native
 * relay/LED methods, onPreview, the helper factories and the two display-parameter stubs do not
 * touch the service. Private-partition access and most control-status reads are gated by
 * isSystemApp, which is fixed once in the constructor.
 */
package android.app.smdt;

import android.app.smdt.util.ErrorCode;
import android.app.smdt.util.MethodUtil;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.ServiceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

/**
 * The suppressed warnings cover the raw List used in smdtGetUSBPath; one instance per process is
 * handed out by create.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class SmdtManager {

	static {
		// Runs once at class initialisation so the six static native methods are bound before any
		// call; if the library cannot be loaded, UnsatisfiedLinkError is thrown and the class
		// cannot be used at all.
		System.loadLibrary("smdtmanager_old-lib");
	}

	// Volatile is required for the double-checked locking in create, so another thread never sees
	// a reference to a partly constructed instance.
	private static volatile SmdtManager instance;
	// Holds the application context rather than the caller's, so the long-lived singleton keeps no
	// Activity reachable.
	private Context mContext;
	// Cached proxy that may be null or point at a dead binder; callers must go through
	// getService() before each use rather than test it directly.
	private ISmdtManagerNew mService;
	// Set only if the constructing call saw uid 1000 and never updated afterwards; it gates
	// private partition reads/writes and smdtGetControlStatus for indices other than 5.
	private boolean isSystemApp = false;
	// Names accepted by setLedLighted; matched with equals, so spelling and case must match
	// exactly.
	public static final String LED_WHITE = "LED_WHITE";
	public static final String LED_RED = "LED_RED";
	public static final String LED_GREEN = "LED_GREEN";

	// Static native accessors that talk to the hardware library directly and do not depend on
	// getService() or isSystemApp.
	public static native int getRelayIoMode();
	public static native int setRelayIoMode(int pin, int mode);
	public static native int getRelayIoValue();
	public static native int setRelayIoValue(int value);
	public static native int getLedState(int ledpin);
	public static native int setLedState(int ledpin, int ledval);

	// Sends a log line to the service's debug printer. It calls getService() itself, so logging
	// from a catch block may trigger a reconnect attempt; if none succeeds the message is silently
	// dropped.
	private void DEBUG(int nLevel, String strInfo) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_printApiDebug(nLevel, strInfo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	// Returns true only when a live proxy is held. An alive cached proxy is reused untouched;
	// otherwise the service is fetched again and wrapped, so a crashed service is picked up again
	// on the next API call.
	private boolean getService() {
		if (mService != null && mService.asBinder().isBinderAlive()) {
		} else {
			// If nothing is registered under the name, binder is null and the generated
			// asInterface returns null, which makes this method return false.
			IBinder binder = ServiceManager.getService(MethodUtil.SERVICENAME);
			mService = ISmdtManagerNew.Stub.asInterface(binder);
			String ms_log = "get service binder :" + mService;

			try {
				if (mService != null) {
					// Links the death recipient to each newly fetched binder; binderDied unlinks
					// it again, so one registration exists per live connection.
					binder.linkToDeath(mDeathRecipient, 0);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Re-checks liveness after a fresh fetch, since the binder may already have died between
		// lookup and this line.
		if (mService != null && mService.asBinder().isBinderAlive()) {
			return true;
		} else {
			return false;
		}

	}

	// On service death it only unlinks; mService stays set, so the isBinderAlive check in
	// getService() sees a dead binder and reconnects on the next call.
	private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
		public void binderDied() {

			if (mService != null) {

				mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
				// keep the dead proxy: calls fail with RemoteException and getService() reconnects
			}
		}
	};

	// The context is used only on the first call; later calls return the existing instance and
	// ignore their argument.
	public static SmdtManager create(Context context) {
		if (instance == null) {
			synchronized (SmdtManager.class) {
				if (instance == null) {
					instance = new SmdtManager(context);
				}
			}
		}
		return instance;
	}

	// Connection failure here is not fatal: every service-backed method retries getService() on
	// its own.
	private SmdtManager(Context context) {
		mContext = context.getApplicationContext();
		getService();
		// Outside an incoming binder transaction getCallingUid returns this process's own uid;
		// 1000 is the Android system uid.
		int uid = Binder.getCallingUid();
		if (uid == 1000) {
			isSystemApp = true;
		}
	}

	// The flag is inverted on the way out: isReject=true sends false to sys_setKeyReport, turning
	// key reporting off.
	public void setKeyReject(boolean isReject) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setKeyReport(!isReject);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Same inversion as setKeyReject, applied to touch reporting.
	public void setTouchReject(boolean isReject) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setTouchReport(!isReject);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Only a service value of 1 counts as shown; any other value, no service, or a RemoteException
	// yields false.
	public boolean getGestureBar() {
		if (!getService()) {
			return false;
		}
		try {
			int gestureBar = mService.disp_getGestureBar();
			return (gestureBar == 1) ? true : false;
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
			return false;
		}
	}

	public void setGestureBar(boolean isOpen) {
		if (!getService()) {
			return;
		}

		try {
			mService.disp_setGestureBar(isOpen);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// The listener is a binder stub, so the service can call back into this process through it.
	public void setOnKeyListener(final OnClickListener listener) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setOnKeyListener(listener);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	public void setNtpServer(String server) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setNtpServer(server);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Returns "" when no service is reachable but null after a RemoteException, so callers need to
	// handle both.
	public String getNtpServer() {
		if (!getService()) {
			return "";
		}

		try {
			return mService.sys_getNtpServer();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	public String getMCUVersion() {
		if (!getService()) {
			return "";
		}

		try {
			return mService.info_getMCUVersion();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	// month is 1-based on input and converted to Calendar's 0-based month; context is not used.
	public int setTime(Context context, int year, int month, int day, int hour,
			int minute) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		// February 30 is rejected with -1 before the Calendar is touched.
		if (month == 2 && day == 30) {
			return -1;
		}
		Calendar calendar = Calendar.getInstance();
		// With leniency off, invalid fields are not rolled over: month=4, day=31 makes
		// getTimeInMillis throw IllegalArgumentException, which is returned as -1 below.
		calendar.setLenient(false);
		calendar.set(Calendar.YEAR, year);
		// Example: month=1 becomes index 0 (January), month=12 becomes 11.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		try {
			// Seconds and milliseconds are never set, so they keep the values from
			// Calendar.getInstance() at call time.
			return mService.sys_setTime(calendar.getTimeInMillis());
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
			return ErrorCode.RET_API_ERR_EXCEPTION;
		} catch (IllegalArgumentException e) {
			return -1;
		}
	}

	// True only when the service answers RET_API_OK; context is not used.
	public boolean setTimeFromNetwork(boolean enable, Context context) {
		if (!getService()) {
			return false;
		}

		try {
			return mService.sys_setNetworkTimeSync(enable) == ErrorCode.RET_API_OK ? true
					: false;
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return false;
	}

	// Returns the LogcatFileManager singleton; no service connection is needed.
	public LogcatFileManager getLogcatInterface() {
		return LogcatFileManager.getInstance();
	}

	// Channel 0 is used here and channel 1 by setUSBDebug; enable is passed through unchanged.
	public void setNetworkDebug(boolean enable) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setAdbDebug(0, enable);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	public void setUSBDebug(boolean enable) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setAdbDebug(1, enable);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Only mode is forwarded to sys_setOTGMode; the service's return code is returned as is.
	public int setUsbMode(int usbnum, int mode) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.sys_setOTGMode(mode);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public void setVolumeStates(int state) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setVolumeStates(state);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Returns the Bitmap the service sends back over binder; null without service or after a
	// RemoteException.
	public Bitmap smdtScreenShot(Context context) {
		if (!getService()) {
			return null;
		}

		Bitmap bitmap = null;
		try {
			bitmap = mService.disp_getScreenShotBitmap();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return bitmap;
	}

	// realPath is plain string concatenation, so filepatch must end with a separator, for example
	// "/sdcard/" + "a.png".
	public void smdtTakeScreenshot(String filepatch, String filename,
			Context context) {
		if (!getService()) {
			return;
		}

		String ms_log = "smdtTakeScreenshot realPath";
		String realPath = filepatch + filename;
		ms_log = ms_log + realPath;
		DEBUG(MethodUtil.DEBUG_LEVEL2, ms_log);
		try {
			mService.disp_getScreenShot(realPath);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// The argument is inverted: isShow=true sends false to sys_setSoftKeyboard.
	public void hideSoftKeyboard(final boolean isShow) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setSoftKeyboard(!isShow);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Display index 0 is the one setBrightness and smdtSetLcdBackLight also use; index 1 is used
	// by the EDP and PWM methods further down.
	public int getScreenBrightness(Context context) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.disp_getLcdBackLight(0);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// True only when the service returns 1; context is unused.
	public boolean setHdmiInAudioEnable(Context context, boolean isEnable) {
		if (!getService()) {
			return false;
		}

		try {
			return mService.disp_setHdmiInAudio(isEnable) == 1 ? true : false;
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return false;
	}

	public int getHdmiinStatus() {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}
		try {
			return mService.disp_getHdmiInStatus();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Index 1 queries the second display, matching getExtendScreenWidth; smdtGetScreenHeight uses
	// index 0.
	public int getExtendScreenHeight() {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}
		try {
			return mService.disp_getScreenHeight(1);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int getExtendScreenWidth() {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.disp_getScreenWidth(1);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// The string is parsed to an int and the same rotation is sent to displays 0 and 1 in turn; if
	// the first remote call throws, the second is skipped.
	@SuppressWarnings("all")
	public void setRotation(String degreeflag) {
		if (!getService()) {
			return;
		}

		try {
			mService.disp_setDisplayRotation(0, Integer.parseInt(degreeflag));
			mService.disp_setDisplayRotation(1, Integer.parseInt(degreeflag));
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// The ContentResolver is not used; brightness goes to display 0 with third argument 0 and flag
	// true.
	public void setBrightness(ContentResolver cr, int brightness) {
		if (!getService()) {
			return;
		}

		try {
			mService.disp_setLcdBackLight(0, brightness, 0, true);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	public void shutDown() {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setPowerOff();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// The alarm type is fixed to "1"; smdtSetTimingSwitchMachine makes the same call with a
	// caller-chosen type.
	public void setPowerOffOnAlarm(String alarmHour, String alarmMinute) {
		if (!getService()) {
			return;
		}
		try {
			mService.sys_setPowerOffOnAlarm(alarmHour, alarmMinute, "1");
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	public int getScreenNumber() {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.disp_getScreenModel();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// The (1, 1) selector pair is shared by get/add/removeInstallWhiteList, so all three act on
	// the same list.
	@SuppressWarnings("rawtypes")
	public List<String> getInstallWhiteList() {
		if (!getService()) {
			return null;
		}

		try {
			return mService.sys_getBlackWhiteList(1, 1);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return null;
	}

	public void addInstallWhiteList(String filePath) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_addBlackWhiteList(filePath, 1, 1);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	public void removeInstallWhiteList(String filePath) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_delBlackWhiteList(filePath, 1, 1);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// The observer is a binder stub that the service can call back when the uninstall finishes.
	public void uninstallApp(String packagename, DeleteCallback observer) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_doSilentUninstallApp(packagename, observer);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	public void installApp(String filePath, InstallCallback obj) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_doSilentInstallApp(filePath, obj);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Index 0 is install permission and index 1 uninstall permission, shared with the setters;
	// only a service value of 1 counts as allowed.
	public boolean isAllowinstall() {
		if (!getService()) {
			return false;
		}

		try {
			return mService
					.getAllowInstallOrUnInstall(0) == 1 ? true
							: false;
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return false;
	}

	public void setAllowinstall(boolean isallowed) {
		if (!getService()) {
			return;
		}

		try {
			mService.setAllowInstallOrUnInstall(0,
					isallowed);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	public boolean isAllowUninstall() {
		if (!getService()) {
			return false;
		}

		try {
			return mService
					.getAllowInstallOrUnInstall(1) == 1 ? true
					: false;
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return false;
	}

	public void setAllowUninstall(boolean isallowed) {
		if (!getService()) {
			return;
		}

		try {
			mService.setAllowInstallOrUnInstall(1,
					isallowed);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Maps the LED name to a control index (white 25, red 24, green 23) and returns the
	// sys_setControl result.
	public int setLedLighted(String str, boolean isOpen) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		// Stays -1 for an unrecognised name, in which case no remote call is made.
		int ret = -1;
		String ms_log = "ledColor:";
		ms_log = ms_log + str + "," + "lighted:" + isOpen;
		DEBUG(MethodUtil.DEBUG_LEVEL2, ms_log);

		try {
			if (LED_WHITE.equals(str)) {
				ret = mService.sys_setControl(25, isOpen);
			} else if (LED_RED.equals(str)) {
				ret = mService.sys_setControl(24, isOpen);
			} else if (LED_GREEN.equals(str)) {
				ret = mService.sys_setControl(23, isOpen);
			} else {
				ms_log = "failed, error, unsupport led Color.";
				DEBUG(MethodUtil.DEBUG_LEVEL2, ms_log);
			}
			return ret;
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return ErrorCode.RET_API_ERR_EXCEPTION;

	}

	// Like the other info getters below, returns "" without service and null after a
	// RemoteException.
	public String getInternalStorageMemory() {
		if (!getService()) {
			return "";
		}

		try {
			return mService.info_getTotalStorage();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	// The service returns a number as a string, parsed here to double; on failure the int error
	// code is widened to double.
	public double getAppMemory(int index) {
		if (getService()) {
			try {
				return Double
						.parseDouble(mService.info_getAppUsedMemory(index));
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}

		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Unlike its neighbours, returns "" in both failure cases.
	public String getAndroidBoardType() {
		if (!getService()) {
			return "";
		}
		try {
			return mService.info_getBoardType();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return "";
	}

	public String getAndroidDisplay() {
		if (!getService()) {
			return "";
		}
		try {
			return mService.info_getSoftwareVersion();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	public String getAndroidModel() {
		if (!getService()) {
			return "";
		}
		try {
			return mService.info_getModel();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	public String getAndroidVersion() {
		if (!getService()) {
			return "";
		}
		try {
			return mService.info_getAndroidVersion();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	public String getApiplatformVersion() {
		if (!getService()) {
			return "";
		}
		try {
			return mService.info_getApiVersion();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	public String getCpuFreq() {
		if (!getService()) {
			return "";
		}
		try {
			return mService.info_getCpuFrequency();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	public String getCurrentNetType() {
		if (!getService()) {
			return "";
		}

		try {
			return mService.net_getCurrentNetType();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return null;
	}

	public int getEncryptionResult(int type) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.custom_getEncryptionResult(type);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public String getFirmwareVersion() {
		if (!getService()) {
			return "";
		}

		try {
			return mService.info_getHardwareVersion();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	public String getFormattedKernelVersion() {
		if (!getService()) {
			return "";
		}

		try {
			return mService.info_getKernelVersion();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return null;
	}

	public String getRunningMemory() {
		if (!getService()) {
			return "";
		}

		try {
			return mService.info_getTotalMemory();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	// Returns "" in both failure cases, whereas smdtGetSDcardPath returns null after a
	// RemoteException.
	public String getSDpath() {
		if (!getService()) {
			return "";
		}

		try {
			return mService.dev_getSDcardPath();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return "";
	}

	// Returns null in both failure cases.
	public String getSystemAvailableMemory() {
		if (!getService()) {
			return null;
		}

		try {
			return mService.info_getAvailMemory();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	// Parses the service's string into a double, as getAppMemory does; failures return the error
	// code widened to double.
	public double getSystemCpuUsed() {
		if (getService()) {
			try {
				return Double.parseDouble(mService.info_getCpuUsage());
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// flag is a zero-based index into the service's path list; with two paths, flag=2 fails the
	// size check and "" is returned.
	public String getUSBpath(int flag) {
		if (!getService()) {
			return "";
		}
		String ms_usbpath = "";
		try {
			List<String> mList = mService.dev_getUdiskPath();
			if (mList != null && mList.size() > flag) {
				ms_usbpath = mList.get(flag);
			}

		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return ms_usbpath;
	}

	public String getUartPath(String name) {
		if (!getService()) {
			return "";
		}
		try {
			return mService.dev_getUartPath(name);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return null;
	}

	// The command string is passed to the service unchanged.
	public void execSuCmd(String cmd) {
		if (!getService()) {
			return;
		}
		try {
			mService.sys_doSuCmd(cmd);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Builds a new WifiUtils on every call; nothing is cached and no service connection is needed.
	public WifiUtils getWifiInterface(Context context) {
		WifiUtils mWifi;
		mWifi = new WifiUtils(context);
		return mWifi;
	}

	// Converts one NV21 camera preview frame to a Bitmap by way of an in-memory JPEG; it uses only
	// the camera's preview size and not the service.
	public Bitmap onPreview(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width,
				size.height, null);
		// Initial capacity is the frame length; the stream grows if the JPEG is larger.
		ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length);
		// Compresses the whole frame at quality 100; a false return from compressToJpeg yields
		// null.
		if (!image.compressToJpeg(new Rect(0, 0, size.width, size.height), 100,
				stream)) {
			return null;
		}
		byte[] mImageBytes = stream.toByteArray();
		Bitmap bitmap = BitmapFactory.decodeByteArray(mImageBytes, 0,
				mImageBytes.length);
		return bitmap;
	}

	public void smdtReboot() {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setReboot();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	public void smdtReboot(String mReason) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setReboot();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	public void smdtRebootRecovery() {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_rebootRecovery();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// The three strings are forwarded unchanged to sys_setPowerOffOnAlarm.
	public void smdtSetTimingSwitchMachine(String alarmHour, String alarmMinute,
			String alarmType) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_setPowerOffOnAlarm(alarmHour, alarmMinute, alarmType);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// The char arguments are passed unchanged; failures return RET_API_ERR_NG rather than
	// RET_API_ERR_EXCEPTION.
	public int smdtSetPowerOnOff(char onHour, char onMinute, char onSecond,
			char offHour, char offMinute) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_NG;
		}
		try {
			return mService.sys_setAutoPowerOnOffOld(onHour, onMinute, onSecond,
					offHour, offMinute);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_NG;
	}

	// Writes by setting direction 1 with value 1 or 0; this makes the same remote call as
	// smdtSetGpioValue.
	public int smdtSetExtrnalGpioValue(int gpioNumber, boolean value) {
		if (getService()) {
			try {
				return mService.sys_setGpioDirection(gpioNumber, 1, value ? 1
						: 0);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtSetGpioValue(int gpioNumber, boolean value) {
		if (getService()) {
			try {
				return mService.sys_setGpioDirection(gpioNumber, 1, value ? 1
						: 0);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtGetGpioDirection(int gpioNumber) {
		if (getService()) {
			try {
				return mService.sys_getGpioDirection(gpioNumber);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Direction and value are passed raw, so any value the service accepts may be used here.
	public int smdtSetGpioDirection(int gpioNumber, int gpioDirection,
			int gpioValue) {
		if (getService()) {
			try {
				return mService.sys_setGpioDirection(gpioNumber,
						gpioDirection, gpioValue);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtReadGpioValue(int gpioNumber) {
		if (getService()) {
			try {
				return mService.sys_getGpioValue(gpioNumber);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Makes the same remote call as smdtReadGpioValue.
	public int smdtReadExtrnalGpioValue(int gpioNumber) {
		if (getService()) {
			try {
				return mService.sys_getGpioValue(gpioNumber);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Returns 1 only when both the status bar and the navigation bar report 1; otherwise 0, or the
	// error code on failure.
	public int smdtGetStatusBar(Context context) {
		if (getService()) {
			try {
				if (mService.disp_getStatusBar() == 1
						&& mService.disp_getNavigationBar() == 1) {
					return 1;
				} else {
					return 0;
				}

			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}

		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// The navigation bar is changed only after the status bar change returned RET_API_OK; if that
	// first step fails, the navigation bar is left alone and RET_API_ERR_NG is returned.
	public int smdtSetStatusBar(Context context, boolean enable) {
		if (getService()) {
			try {
				if (mService.disp_setStatusBar(enable) == ErrorCode.RET_API_OK) {
					if (mService.disp_setNavigationBar(enable) == ErrorCode.RET_API_OK) {
						return ErrorCode.RET_API_OK;
					}
				}
				return ErrorCode.RET_API_ERR_NG;
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Only state == 1 enables display 0's backlight; any other value, such as 2, disables it.
	public int smdtSetLcdBackLight(int state) {
		if (getService()) {
			try {
				return mService.disp_setLcdBackLightEnable(0, state == 1);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}

		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtGetLcdLightStatus() {
		if (getService()) {
			try {
				return mService.disp_getLcdBackLightEnable(0);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}

		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// The char mPwmR widens to an int and is sent as the value for display 1, with level as the
	// third argument.
	public int smdtSetPwmReg(int level, char mPwmR) {
		if (getService()) {
			try {
				return mService.disp_setLcdBackLight(1, mPwmR, level, true);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// The first argument is 1 here, while smdtCustomerWriteInfo uses 0 on the same
	// public-partition call.
	public int smdtWriteExtROM(int partition, int block, int offset, int mlen,
			byte[] mDataBuffer) {
		if (getService()) {
			try {
				return mService.dev_writePublicPartition(1, partition, block,
						offset, mlen, mDataBuffer);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Returns null without service or after a RemoteException.
	public byte[] smdtReadExtROM(int partition, int block, int offset, int mlen) {
		if (getService()) {
			try {
				return mService.dev_readPublicPartition(1, partition, block,
						offset, mlen);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return null;
	}

	// Only state == 1 enables USB; every other value disables it.
	public int smdtSetUSBEnable(int state) {
		if (getService()) {
			try {
				return mService.dev_setUSBEnable(state == 1);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtSetUsbPower(int value, int type, int state) {
		if (getService()) {
			try {
				return mService.dev_setUsbPower(value, type, state == 1);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}

		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Returns the literal string "null" when index is past the end of the list, distinct from a
	// real null after a RemoteException.
	public String smdtGetUSBPath(Context context, int index) {
		if (!getService()) {
			return "";
		}

		try {
			List list = mService.dev_getUdiskPath();
			if (index >= list.size()) {
				return "null";
			}
			return list.get(index).toString();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return null;
	}

	// Reads 32 bytes at offset 28672 of the private partition through readSmdt, so it returns ""
	// for non-system callers.
	public String GetWeVersion() {
		return readSmdt(32, 28672);
	}

	// 28704 is 28672 + 32, so this field is the 32-byte block right after the one GetWeVersion
	// reads.
	public String GetWeType() {
		return readSmdt(32, 28704);
	}

	// Makes the same remote call as getApiplatformVersion, but returns null after a
	// RemoteException.
	public String smdtGetAPIVersion() {
		if (!getService()) {
			return "";
		}
		try {
			return mService.info_getApiVersion();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
			return null;
		}
	}

	// The caller passes (length, offset) while the service takes offset before length, so the
	// order is swapped here.
	public byte[] smdtPublicReadInfo(int n, int offset) {
		if (getService()) {
			try {
				return mService.dev_readMipsPartition(0, 0, 0, offset, n);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return null;
	}

	// Returns -1 after a RemoteException and RET_API_ERR_EXCEPTION without service.
	public int smdtPublicWriteInfo(byte[] gvalues, int n, int offset) {
		if (getService()) {
			try {
				return mService.dev_writeMipsPartition(0, 0, 0, offset, n,
						gvalues);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
				return -1;
			}

		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// The isSystemApp check is made only after getService() succeeds, so a missing service and a
	// non-system caller both return null.
	public byte[] smdtPrivateReadInfo(int n, int offset) {

		if (!getService()) {
			return null;
		}

		if (!isSystemApp) {
			DEBUG(MethodUtil.DEBUG_LEVEL2,
					"Prohibited use method (dev_readPrivatePartition) , only support system app!");
			return null;
		}
		try {
			return mService.dev_readPrivatePartition(0, 0, 0, offset, n);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return null;
	}

	// Non-system callers get RET_API_ERR_NG; a RemoteException returns -1.
	public int smdtPrivateWriteInfo(byte[] gvalues, int n, int offset) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		if (!isSystemApp) {
			DEBUG(MethodUtil.DEBUG_LEVEL2,
					"Prohibited use method (dev_writePrivatePartition) , only support system app!");
			return ErrorCode.RET_API_ERR_NG;
		}
		try {
			return mService.dev_writePrivatePartition(0, 0, 0, offset, n,
					gvalues);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return -1;
	}

	// Uses the public partition with first argument 0, while the ExtROM methods use 1.
	public byte[] smdtCustomerReadInfo(int n, int offset) {
		if (!getService()) {
			return null;
		}
		try {
			return mService.dev_readPublicPartition(0, 0, 0, offset, n);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return null;
	}

	public int smdtCustomerWriteInfo(byte[] gvalues, int n, int offset) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}
		try {
			return mService.dev_writePublicPartition(0, 0, 0, offset, n,
					gvalues);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return -1;
	}

	// Reads n bytes at offset from the private partition and returns them as a trimmed string, or
	// "" when nothing is available.
	private String readSmdt(int n, int offset) {
		String strLine = "";

		try {
			// Null means either no service or a non-system caller.
			byte[] info = smdtPrivateReadInfo(n, offset);

			if (info == null) {
				return "";
			}

			// an all-zero block counts as unset
			int succeedCount = 0;
			// Assumes the returned array holds at least n bytes.
			for (int i = 0; i < n; i++) {
				if (info[i] == 0) {
					succeedCount++;
				}
			}

			// Example: n=32 with all 32 bytes zero gives succeedCount 32, so "" is returned.
			if (succeedCount == n) {
				return "";
			}
			// The whole array is decoded, including any zero padding, which the next line strips.
			strLine = new String(info, "UTF-8");
			// Removes whitespace and NUL characters anywhere in the string; "AB" followed by 30
			// zero bytes becomes "AB".
			strLine = strLine.replaceAll("[\\s\\x00\r\n\t]", "");

		} catch (UnsupportedEncodingException e) {
			strLine = null;
			e.printStackTrace();
		}
		return strLine;
	}

	public int smdtGetXrm117xGpioValue(int gpiochip) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}
		try {
			return mService.sys_getExGpioValue(gpiochip);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtSetXrm117xGpioDirection(int gpioNumber, int direct, int value) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.sys_setExGpioDirection(gpioNumber, direct, value);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Writes a value by setting direction 1, the same pattern smdtSetGpioValue uses for the other
	// GPIO family.
	public int smdtSetXrm117xGpioValue(int gpioNumber, int value) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.sys_setExGpioDirection(gpioNumber, 1, value);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtGetXrm117xGpioDirection(int gpioNumber) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.sys_getExGpioDirection(gpioNumber);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Only ctl == 1 sends true; every other value sends false.
	public int smdtSetControl(int ctlIndex, int ctl) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.sys_setControl(ctlIndex, ctl == 1);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Compares the char's code with 1: the character '1' has code 49 and therefore disables the
	// watchdog.
	public int smdtWatchDogEnable(char mEnable) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			boolean enable = mEnable == 1 ? true : false;
			return mService.sys_setWatchDog(enable, 0);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtWatchDogFeed() {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}
		try {
			return mService.sys_setWatchDogFeed();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Index 5 may be read by any caller; every other index requires isSystemApp, and otherwise
	// returns RET_API_ERR_NG.
	public int smdtGetControlStatus(int ctlIndex) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		if (ctlIndex != 5) {
			if (!isSystemApp) {
				DEBUG(MethodUtil.DEBUG_LEVEL2,
						"Prohibited use method (sys_getControl) , only support system app!");
				return ErrorCode.RET_API_ERR_NG;
			}
		}

		try {
			return mService.sys_getControl(ctlIndex);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Returns RET_API_ERR_NG without contacting the service.
	public int smdtSetDispParams(byte[] key, byte[] value) {
		return ErrorCode.RET_API_ERR_NG;
	}

	// Returns "" without contacting the service.
	public String smdtGetDispParams(String key) {
		return "";
	}

	// Index 1 selects the same display used by smdtGetPwmRatio and smdtGetPwmRate.
	public int smdtSetEDPBackLight(int state) {
		if (getService()) {
			try {
				return mService
						.disp_setLcdBackLightEnable(1, state == 1);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}

		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtGetEDPBackLight() {
		if (getService()) {
			try {
				return mService.disp_getLcdBackLightEnable(1);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtGetPwmRatio() {
		if (getService()) {
			try {
				return mService.disp_getLcdBackLight(1);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtGetPwmRate() {
		if (getService()) {
			try {
				return mService.disp_getLcdPwmFrequency(1);
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public String smdtReadWiegandData() {
		if (getService()) {
			try {
				return mService.custom_readWiegandDataStr();
			} catch (RemoteException e) {
				DEBUG(MethodUtil.DEBUG_LEVEL3,
						"Remote Exception e:" + e.toString());
			}

		}
		return null;
	}

	// Returns -1 after a RemoteException and RET_API_ERR_EXCEPTION without service.
	public int smdtSendCard(String cardNum, int facility) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.custom_sendWiegandCard(cardNum, facility);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return -1;
	}

	// Same as the two-argument overload but also forwards pid, through a different remote method.
	public int smdtSendCard(String cardNum, String pid, int facility) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.custom_sendWiegandCardHIDPID(cardNum, pid,
					facility);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return -1;
	}

	public String smdtGetSDcardPath(Context context) {
		if (!getService()) {
			return "";
		}

		try {
			return mService.dev_getSDcardPath();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return null;
	}

	// Index 0 is the primary display; getExtendScreenHeight uses 1.
	public int smdtGetScreenHeight(Context context) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.disp_getScreenHeight(0);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public int smdtGetScreenWidth(Context context) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}

		try {
			return mService.disp_getScreenWidth(0);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	public String[] smdtGetSerialPorts() {
		if (!getService()) {
			return null;
		}

		try {
			return mService.dev_getSerialPorts();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return null;
	}

	// getCanonicalPath can throw IOException before the remote call, and that exception reaches
	// the caller; mode 0 is always sent.
	public void smdtInstallPackage(Context context, File mFile)
			throws IOException {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_doUpdatePackage(0, mFile.getCanonicalPath());
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Passes a null observer, so the caller gets no completion callback; installApp accepts one.
	public void smdtSilentInstall(String bpath, Context context) {
		if (!getService()) {
			return;
		}

		try {
			mService.sys_doSilentInstallApp(bpath, null);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// dir and both flags go to the service unchanged.
	public void unmountVolume(String dir, boolean b1, boolean b2) {
		if (!getService()) {
			return;
		}

		try {
			mService.dev_unmountExternalStorage(dir, b1, b2);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Only a state of 1 for "eth0" counts as connected.
	public boolean smdtGetEthernetState() {
		if (!getService()) {
			return false;
		}

		try {
			String netType = "eth0";

			int state = mService.net_getNetWork(netType);
			if (state == 1) {
				return true;
			} else {
				return false;
			}

		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return false;
	}

	// Returns "" when the service reports no info for "eth0".
	public String smdtGetEthIPAddress() {
		if (!getService()) {
			return "";
		}

		try {
			NetworkInfoData networkInfoData = mService
					.net_getNetWorkInf("eth0");
			if (networkInfoData != null) {
				return networkInfoData.getIp();
			}

		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return "";
	}

	public String smdtGetEthMacAddress() {
		if (!getService()) {
			return "";
		}
		try {
			return mService.net_getMacAddress("eth0");

		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return "";
	}

	// The service takes the gateway before the netmask, so the caller's (netMask, gateWay) order
	// is swapped here; the last argument is always "".
	public void smdtSetEthIPAddress(String ipAddress, String netMask,
			String gateWay, String dns) {
		if (!getService()) {
			return;
		}

		try {
			// 1 selects a static IP configuration
			mService.net_setNetWorkModel("eth0", 1, ipAddress,
					gateWay, netMask, dns, "");
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	public void smdtSetEthernetState(boolean state) {
		if (!getService()) {
			return;
		}
		try {
			mService.net_setNetWork("eth0", state);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
	}

	// Input 0 is switched on only for value == 1.
	public int setHeadsetMicOnOff(int value) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}
		try {
			return mService.sys_setInVolume(0, value == 1 ? true : false);
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Uses the network name "mobile" and returns true only on RET_API_OK; context is unused.
	public boolean smdtSetMobileDataEnabled(Context context, boolean enabled) {
		if (!getService()) {
			return false;
		}

		try {
			return mService.net_setNetWork("mobile", enabled) == ErrorCode.RET_API_OK ? true
					: false;
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3,
					"Remote Exception e:" + e.toString());
		}

		return false;
	}

	public int getPreviewDegree(Context context) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}
		try {
			return mService.sys_getPreviewDegree();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// True only when sys_setVolume returns RET_API_OK.
	public boolean smdtSetVolume(Context context, int flag) {
		if (!getService()) {
			return false;
		}
		try {
			if (mService.sys_setVolume(flag) == ErrorCode.RET_API_OK) {
				return true;
			}
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}

		return false;
	}

	public int smdtGetVolume(Context context) {
		if (!getService()) {
			return ErrorCode.RET_API_ERR_EXCEPTION;
		}
		try {
			return mService.sys_getVolume();
		} catch (RemoteException e) {
			DEBUG(MethodUtil.DEBUG_LEVEL3, "Remote Exception e:" + e.toString());
		}
		return ErrorCode.RET_API_ERR_EXCEPTION;
	}

	// Uses the service only for the debug log; a new SystemLogcat is created and its timer started
	// on every call.
	public void smdtGetSystemLogcat(String savepath) {
		int ll = MethodUtil.DEBUG_LEVEL2;
		String ms_log = "smdtGetSystemLogcat, path:";
		ms_log = ms_log + savepath;
		DEBUG(ll, ms_log);
		SystemLogcat statuser = new SystemLogcat();
		statuser.setupTimer(savepath);
	}

	// Callers subclass this to receive install results; as a binder stub it can be passed across
	// to the service.
	public static abstract class InstallCallback extends
			IAppInstallObserver.Stub {
	}

	// Callers subclass this to receive uninstall results through the binder.
	public static abstract class DeleteCallback extends
			IAppDeleteObserver.Stub {
	}

	// Callers subclass this to receive key events registered through setOnKeyListener.
	public static abstract class OnClickListener extends
			IOnclickListener.Stub {
	}
}
