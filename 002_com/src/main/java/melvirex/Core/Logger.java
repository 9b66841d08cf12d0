/*
 * Thin wrapper over android.util.Log and printStackTrace that tolerates a null class or exception.
 */
package melvirex.Core;

import android.util.Log;

public class Logger
{

	public Logger()
	{
	}

	public static void logInfo(Class aClass, String msger)
	{
		// A null class gives an empty log tag rather than a failure.
		String cName = "";
		if (aClass != null)
		{
			cName = aClass.getSimpleName();
		}
		Log.i(cName, msger);
	}

	public static void logException(Exception e)
	{
		if (e != null)
		{
			e.printStackTrace();
		}
	}

}
