/*
 * Reports whether the "persist.sys.pwonoffver" system property starts with "XCD", reading it only
 * on the first call and caching the answer.
 */
package com.telridex.kiringuarder.custom;

import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.platform.SystemPropertyReader;

public class PwOnOffVersion {
	
	private static int ver = -1;
	
	public static boolean isXcdVersion() {
		switch (ver) {
			case -1:
				String v = SystemPropertyReader.getSystemProperty(MainService.getAppContext(), "persist.sys.pwonoffver") ;
				// A null property counts as not XCD.
				ver = (v != null && v.startsWith("XCD")) ? 1 : 0;
				return ver == 1;
			case 0: return false;
			case 1: return true;
		}
		return false;
	}
}
