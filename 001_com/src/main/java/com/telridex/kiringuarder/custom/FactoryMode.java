/*
 * Reports factory mode: a non-empty "persist.ys.factroy.code" system property means true, and the
 * property is read only on the first call.
 */
package com.telridex.kiringuarder.custom;

import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.platform.SystemPropertyReader;

public class FactoryMode {
	
	/**
	 * -1 means the property has not been read yet; afterwards 1 means factory mode and 0 means
	 * not.
	 */
	private static int factoryState = -1;
	
	public static boolean isFactory() {
		switch (factoryState) {
			case -1:
				String value = SystemPropertyReader.getSystemProperty(MainService.getAppContext(), "persist.ys.factroy.code");
				factoryState = (value != null && !value.isEmpty()) ? 1 : 0;
				return factoryState == 1;
				
			case 0: return false;
			case 1: return true;
		}
		return false;
	}
}
