/*
 * Supplies the save-target path, which FileUtils2.getBaseDir tries first, looked up through
 * AppContext under "key_savetarget".
 */
package melvirex.storage;

import melvirex.Core.AppContext;

public class SaveTarget
{
	private static String defaultPath;
	private static String keyName;
	private static String pathCache;

	/**
	 * Gets save target
	 *
	 * @return Save target
	 */
	public static String getSaveTarget() {
		return AppContext.getString(AppContext.context, "key_savetarget");
	}


}
