/*
 * Implements the Video3D API for 3D view type, depth, 3D mode, 3D-to-2D conversion, left/right
 * swap and the 3D enabled state. Every override forwards its arguments unchanged to a native
 * method of the same name plus Native and returns that method's result as is. A single instance is
 * created lazily by getInstance using double-checked locking on a volatile field, and its
 * constructor copies the native context from HitvManager.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.Video3D;

/**
 * The real invoke implementation of Video3D for JNI.
 */
public class Video3DImpl extends Video3D {
	private static final String TAG = "Video3DImpl";
	private static final boolean DEBUG = false;
	/**
	 * Set once, in the private constructor, from HitvManager's native context.
	 */
	private int mNativeContext;

	private static volatile Video3DImpl tv3Dinstance = null;

	private Video3DImpl() {
		mNativeContext = HitvManager.getInstance().getNativeContext();
	}

	public static Video3DImpl getInstance() {
		if (tv3Dinstance == null) {
			synchronized (Video3DImpl.class) {
				if (tv3Dinstance == null) {
					tv3Dinstance = new Video3DImpl();
				}
			}
		}
		return tv3Dinstance;
	}

	public native int setViewNative(int viewType);

	@Override
	public int setView(int viewType) {
		return setViewNative(viewType);
	}

	public native int getViewNative();

	@Override
	public int getView() {
		return getViewNative();
	}

	public native int setDepthNative(int depth);

	@Override
	public int setDepth(int depth) {
		return setDepthNative(depth);
	}

	public native int getDepthNative();

	@Override
	public int getDepth() {
		return getDepthNative();
	}

	public native boolean get3dto2dNative();

	@Override
	public boolean get3dto2d() {
		return get3dto2dNative();
	}

	public native int set3dto2dNative(int enable);

	/**
	 * The setter takes an int flag, while get3dto2d reports a boolean; the int is passed to native
	 * code without any conversion.
	 */
	@Override
	public int set3dto2d(int enable) {
		return set3dto2dNative(enable);
	}

	public native int get3dModeNative();

	@Override
	public int get3dMode() {
		return get3dModeNative();
	}

	public native int set3dModeNative(int type);

	@Override
	public int set3dMode(int type) {
		return set3dModeNative(type);
	}

	public native boolean getSwitchLRNative();

	@Override
	public boolean getSwitchLR() {
		return getSwitchLRNative();
	}

	/**
	 * Takes a boolean for the swap, whereas getSwitchLR reads the current state back from native
	 * code.
	 */
	public native int switchLRNative(boolean switchlr);

	@Override
	public int switchLR(boolean switchlr) {
		return switchLRNative(switchlr);
	}

	public native boolean is3dEnableNative();

	@Override
	public boolean is3dEnable() {
		return is3dEnableNative();
	}
}
