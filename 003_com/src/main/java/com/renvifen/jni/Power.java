/*
 * Exposes static native calls that set and read a GPIO state through the lwx_jni library.
 */
package com.renvifen.jni;

public class Power {

	private static final String TAG = "lwxjni";

	static {
		try {
			System.loadLibrary("lwx_jni");
		} catch(Exception e) {
		}
	}
	public static native int setGpioState(int gpio, int state);
	public static native int getGpioState(int gpio);
}
