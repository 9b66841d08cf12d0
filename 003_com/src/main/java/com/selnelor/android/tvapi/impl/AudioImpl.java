/*
 * Exposes audio settings through the Audio API: prescale, subwoofer, stereo, sound, hang and Dolby
 * modes, speaker and SPDIF output, AV sync, volume and mute per audio path, effect parameters,
 * input volume, ARC and amplifier mute. Each public method other than getInstance forwards its
 * arguments unchanged to a matching Native-suffixed method and returns that result. One instance
 * is created lazily by getInstance and takes HitvManager's native context when constructed. Java
 * does no range checking, caching or conversion, so every value's meaning and limits come from the
 * native side.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.Audio;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.PreScaleInfo;

public class AudioImpl extends Audio {
	/**
	 * Holds the lazily created shared instance. It is volatile so that a non-null read in
	 * getInstance always sees a fully constructed object.
	 */
	private static volatile AudioImpl audioImplinstance = null;
	private static final boolean DEBUG = false;
	private static final String TAG = "AtvChannelImpl";
	/**
	 * Read once from HitvManager in the constructor and not refreshed afterwards.
	 */
	private int mNativeContext;

	/**
	 * Private, so instances come only from getInstance. Constructing one calls
	 * HitvManager.getInstance().
	 */
	private AudioImpl() {
		mNativeContext = HitvManager.getInstance().getNativeContext();
	}

	/**
	 * Uses double-checked locking. The second null test inside the synchronized block keeps
	 * threads racing past the first test from creating two instances.
	 */
	public static AudioImpl getInstance() {
		if (null == audioImplinstance) {
			synchronized (AudioImpl.class) {
				if (null == audioImplinstance) {
					audioImplinstance = new AudioImpl();
				}
			}
		}
		return audioImplinstance;
	}

	
	native public int setAlsaPreScaleNative(PreScaleInfo preScale);
	/**
	 * The PreScaleInfo reference is passed on without a Java-side null check.
	 */
	public int setAlsaPreScale(PreScaleInfo preScale) {
		return setAlsaPreScaleNative(preScale);
	}

	
	native public int setPreScaleNative(int isRC, PreScaleInfo preScale);
	/**
	 * isRC is an int, not a boolean, and is forwarded as is. getPreScale takes the same int.
	 */
	public int setPreScale(int isRC, PreScaleInfo preScale) {
		return setPreScaleNative(isRC,preScale);
	}

	
	native public PreScaleInfo getPreScaleNative(int isRC);
	public PreScaleInfo getPreScale(int isRC) {
		return getPreScaleNative(isRC);
	}

	
	native public int setSubWooferVolumeNative(int volume);
	public int setSubWooferVolume(int volume) {
		return setSubWooferVolumeNative(volume);
	}

	
	native public int getSubWooferVolumeNative();
	public int getSubWooferVolume() {
		return getSubWooferVolumeNative();
	}

	
	native public int setStereoModeNative(int mode);
	public int setStereoMode(int mode) {
		return setStereoModeNative(mode);
	}

	
	native public int getStereoModeNative();
	public int getStereoMode() {
		return getStereoModeNative();
	}

	
	native public int setSoundModeNative(int mode);
	public int setSoundMode(int mode) {
		return setSoundModeNative(mode);
	}

	
	native public int getSoundModeNative();
	public int getSoundMode() {
		return getSoundModeNative();
	}

	
	native public int setSpeakerOutputNative(int value);
	public int setSpeakerOutput(int value) {
		return setSpeakerOutputNative(value);
	}

	
	native public int getSpeakerOutputNative();
	public int getSpeakerOutput() {
		return getSpeakerOutputNative();
	}

	
	native public int setSPDIFOutputNative(int value);
	public int setSPDIFOutput(int value) {
		return setSPDIFOutputNative(value);
	}

	
	native public int getSPDIFOutputNative();
	public int getSPDIFOutput() {
		return getSPDIFOutputNative();
	}

	
	native public int setSPDIFOutputDelayNative(int delay);
	public int setSPDIFOutputDelay(int delay) {
		return setSPDIFOutputDelayNative(delay);
	}

	
	native public int getSPDIFOutputDelayNative();
	public int getSPDIFOutputDelay() {
		return getSPDIFOutputDelayNative();
	}

	
	native public int setAVsyncNative(int delay);
	public int setAVsync(int delay) {
		return setAVsyncNative(delay);
	}

	
	native public int getAVsyncNative();
	public int getAVsync() {
		return getAVsyncNative();
	}

	
	native public int setHangModeNative(int mode);
	public int setHangMode(int mode) {
		return setHangModeNative(mode);
	}

	
	native public int getHangModeNative();
	public int getHangMode() {
		return getHangModeNative();
	}

	
	native public int setDolbyModeNative(int mode);
	public int setDolbyMode(int mode) {
		return setDolbyModeNative(mode);
	}

	
	native public int getDolbyModeNative();
	public int getDolbyMode() {
		return getDolbyModeNative();
	}

	
	native public int setVolumeNative(int volume, int audiopath);
	/**
	 * volume comes before audiopath here. setMute takes audiopath first, so the argument order
	 * differs between these two setters.
	 */
	public int setVolume(int volume, int audiopath) {
		return setVolumeNative(volume, audiopath);
	}

	
	native public int getVolumeNative(int audiopath);
	public int getVolume(int audiopath) {
		return getVolumeNative(audiopath);
	}

	native public boolean getMuteNative(int audiopath);
	public boolean getMute(int audiopath) {
		return getMuteNative(audiopath);
	}

	native public int setMuteNative(int audiopath, boolean enable);
	/**
	 * Argument order is audiopath then enable, the reverse of setVolume's value-then-path order.
	 */
	public int setMute(int audiopath, boolean enable) {
		return setMuteNative(audiopath, enable);
	}

	
	native public int setEffectParameterNative(int volumeCompensation, int chFlag);
	/**
	 * chFlag is the second argument here but the only argument of getEffectParameter.
	 */
	public int setEffectParameter(int volumeCompensation, int chFlag) {
		return setEffectParameterNative(volumeCompensation, chFlag);
	}

	
	native public int getEffectParameterNative(int chFlag);
	public int getEffectParameter(int chFlag) {
		return getEffectParameterNative(chFlag);
	}

	
	native public int setAdvancedEffectParameterNative(int powerOnVolume, int maxVolume);
	/**
	 * Sets two values in one call. getAdvancedEffectParameter returns a single int chosen by its
	 * para argument.
	 */
	public int setAdvancedEffectParameter(int powerOnVolume, int maxVolume) {
		return setAdvancedEffectParameterNative(powerOnVolume, maxVolume);
	}

	
	native public int getAdvancedEffectParameterNative(int para);
	public int getAdvancedEffectParameter(int para) {
		return getAdvancedEffectParameterNative(para);
	}

	
	native public int setARCModeNative(int mode);
	public int setARCMode(int mode) {
		return setARCModeNative(mode);
	}

	
	native public int getARCModeNative();
	public int getARCMode() {
		return getARCModeNative();
	}

	
	native public int setInputVolumeNative(int volume);
	public int setInputVolume(int volume) {
		return setInputVolumeNative(volume);
	}

	
	native public int getInputVolumeNative();
	public int getInputVolume() {
		return getInputVolumeNative();
	}

	
	native public int enableSubWooferNative(boolean enable);
	public int enableSubWoofer(boolean enable) {
		return enableSubWooferNative(enable);
	}

	
	native public boolean isSubWooferEnableNative();
	public boolean isSubWooferEnable() {
		return isSubWooferEnableNative();
	}

	
	native public int enableARCNative(boolean enable);
	 public int enableARC(boolean enable){
		return enableARCNative(enable);
	}


	
	native public boolean isARCEnableNative();
	public boolean isARCEnable() {
		return isARCEnableNative();
	}

	
	native public boolean isArcSupportedNative();
	/**
	 * A separate native query from isARCEnable. One reports support and the other reports the
	 * enabled state, and the two can differ.
	 */
	public boolean isArcSupported() {
		return isArcSupportedNative();
	}

	
	native public int enableAmplifierMuteNative(boolean enable);
	public int enableAmplifierMute(boolean enable) {
		return enableAmplifierMuteNative(enable);
	}

	
	native public boolean isAmplifierMuteNative();
	/**
	 * Returns the native flag directly. It pairs with enableAmplifierMute above.
	 */
	public boolean isAmplifierMute() {
		return isAmplifierMuteNative();
	}

	


}
