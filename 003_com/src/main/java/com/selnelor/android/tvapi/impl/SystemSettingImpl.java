/*
 * Implements the SystemSetting API for locks, parental ratings, passwords, country, output rate,
 * power state, EEPROM values, HDMI EDID type, boot version, resume timer and several panel
 * options. Most overrides forward directly to a native method of the same name plus Native and
 * return its result unchanged. The two AP standby methods instead go through HitvManager's
 * excuteCommandSet and excuteCommandGet, using command codes offset from a shared base. One
 * instance is created lazily by getInstance, and its constructor copies the native context from
 * HitvManager.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.SystemSetting;

import java.util.ArrayList;

/**
 * The real invoke implementation of SystemSetting for JNI.
 */
public class SystemSettingImpl extends SystemSetting {
	private static final String TAG = "SystemSettingImpl";
	private static final boolean DEBUG = false;
	/**
	 * Set once, in the private constructor, from HitvManager's native context.
	 */
	private int mNativeContext;

	/**
	 * The field is volatile so that threads taking the unsynchronized path in getInstance see a
	 * fully constructed instance.
	 */
	private static volatile SystemSettingImpl systemSettingImplinstance = null;

	private SystemSettingImpl() {
		mNativeContext = HitvManager.getInstance().getNativeContext();
	}

	/**
	 * Double-checked locking: the lock is taken only while the instance is still null, and the
	 * second test keeps racing threads from creating two instances.
	 */
	public static SystemSettingImpl getInstance() {
		if (systemSettingImplinstance == null) {
			synchronized (SystemSettingImpl.class) {
				if (systemSettingImplinstance == null) {
					systemSettingImplinstance = new SystemSettingImpl();
				}
			}
		}
		return systemSettingImplinstance;
	}

	/**
	 * The extra command codes are the base plus an offset, so the AP standby get and set codes are
	 * 0xF000 + 0x30 = 0xF030 and 0xF000 + 0x31 = 0xF031.
	 */
	private static final int CMD_INVOKE_BASE = 0xF000;
	private static final int CMD_EXTRA_GETAPSTANDBY = CMD_INVOKE_BASE + 0x30;
	private static final int CMD_EXTRA_SETAPSTANDBY = CMD_INVOKE_BASE + 0x31;

	public native ArrayList<Integer> isCurrentLockedNative();

	/**
	 * Like the other native-backed overrides in this class, the list comes straight from native
	 * code with no decoding on the Java side.
	 */
	@Override
	public ArrayList<Integer> isCurrentLocked() {
		return isCurrentLockedNative();
	}

	public native int setLockEnableNative(int lockType, boolean enable);

	@Override
	public int setLockEnable(int lockType, boolean enable) {
		return setLockEnableNative(lockType, enable);
	}

	public native boolean getLockEnableNative(int lockType);

	@Override
	public boolean getLockEnable(int lockType) {
		return getLockEnableNative(lockType);
	}

	public native int setSrcLockEnableNative(int curSource, boolean enable);

	@Override
	public int setSrcLockEnable(int curSource, boolean enable) {
		return setSrcLockEnableNative(curSource, enable);
	}

	public native boolean getSrcLockEnableNative(int curSource);

	@Override
	public boolean getSrcLockEnable(int curSource) {
		return getSrcLockEnableNative(curSource);
	}

	public native int setPwdSatusNative(int type, boolean enable);

	@Override
	public int setPwdSatus(int type, boolean enable) {
		return setPwdSatusNative(type, enable);
	}

	public native boolean getPwdSatusNative(int type);

	@Override
	public boolean getPwdSatus(int type) {
		return getPwdSatusNative(type);
	}

	public native ArrayList<Integer> getParentLockNative(int type);

	@Override
	public ArrayList<Integer> getParentLock(int type) {
		return getParentLockNative(type);
	}

	public native int setParentLockNative(int type, ArrayList<Integer> list);

	@Override
	public int setParentLock(int type, ArrayList<Integer> list) {
		return setParentLockNative(type, list);
	}

	public native int setParentUnRatingNative(boolean enable);

	@Override
	public int setParentUnRating(boolean enable) {
		return setParentUnRatingNative(enable);
	}

	public native boolean getParentUnRatingNative();

	@Override
	public boolean getParentUnRating() {
		return getParentUnRatingNative();
	}

	public native int setCountryNative(int country);

	@Override
	public int setCountry(int country) {
		return setCountryNative(country);
	}

	public native int getCountryNative();

	@Override
	public int getCountry() {
		return getCountryNative();
	}

	public native int setDispFixOutRateNative(int Rate);

	@Override
	public int setDispFixOutRate(int Rate) {
		return setDispFixOutRateNative(Rate);
	}

	public native int shutdownNative();

	@Override
	public int shutdown() {
		return shutdownNative();
	}

	public native int resumeNative(int mode);

	@Override
	public int resume(int mode) {
		return resumeNative(mode);
	}

	public native int restoreDefaultNative();

	@Override
	public int restoreDefault() {
		return restoreDefaultNative();
	}

	public native int setEepromDataNative(int index, int value);

	@Override
	public int setEepromData(int index, int value) {
		return setEepromDataNative(index, value);
	}

	public native int getEepromDataNative(int index);

	@Override
	public int getEepromData(int index) {
		return getEepromDataNative(index);
	}

	public native int suspendNative();

	@Override
	public int suspend() {
		return suspendNative();
	}

	/**
	 * set the android ap standby.
	 */
	@Override
	public int enableAPStandby(boolean enabled) {
		int ret = -1;

		// The flag is sent as 1 for true and 0 for false, and the command-set result is returned
		// as is; the initial -1 is always replaced.
		ret = HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETAPSTANDBY,
				enabled ? 1 : 0);

		return ret;
	}

	public native int setHdmirxEdidTypeNative(int hdmiNum);

	@Override
	public int setHdmirxEdidType(int hdmiNum) {
		return setHdmirxEdidTypeNative(hdmiNum);
	}

	public native int getHdmirxEdidTypeNative();

	@Override
	public int getHdmirxEdidType() {
		return getHdmirxEdidTypeNative();
	}

	/**
	 * get the android ap standby.
	 */
	@Override
	public boolean isAPStandbyEnable() {
		boolean ret = false;

		int result = 0;
		result = HitvManager.getInstance().excuteCommandGet(
				CMD_EXTRA_GETAPSTANDBY);
		// Only a result of exactly 1 means enabled. Any other result, such as 0 or an error code
		// like -1, yields false.
		if (result == 1) {
			ret = true;
		}
		return ret;
	}

	@Override
	public String getBootVersion() {
		return getBootVersionNative();
	}

	public native String getBootVersionNative();

	@Override
	public int setResumeTimer(int second) {
		int ret = -1;
		// The seconds value is passed on unchanged, and the native result always replaces the -1
		// default.
		ret = setResumeTimerNative(second);
		return ret;
	}

	public native int setResumeTimerNative(int second);

	public native int enableLSADCKeyNative(boolean enable);

	@Override
	public int enableLSADCKey(boolean enable) {
		return enableLSADCKeyNative(enable);
	}
	public native boolean isLSADCKeyEnableNative();
	@Override
	public boolean isLSADCKeyEnable() {
		return isLSADCKeyEnableNative();
	}
	public native int enablePowerOnPanelNative(boolean enable);

	@Override
	public int enablePowerOnPanel(boolean enable) {
		return enablePowerOnPanelNative(enable);
	}

	public native boolean isPowerOnPanelEnableNative();
	@Override
	public boolean isPowerOnPanelEnable() {
		return isPowerOnPanelEnableNative();
	}
	public native int enableScreenBlueNative(boolean enable);
	@Override
	public int enableScreenBlue(boolean enable) {
		return enableScreenBlueNative(enable);
	}
	public native boolean isScreenBlueEnableNative();
	@Override
	public boolean isScreenBlueEnable(){
		return isScreenBlueEnableNative();
	}
}
