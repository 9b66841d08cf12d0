/*
 * Loads two native libraries on first use of the class and declares methods implemented in them.
 */
package melvirex.ViUtil;

import melvirex.Core.Logger2;

public class Util
{
	static
	{
		try
		{
			System.loadLibrary("vikcrypto");
			System.loadLibrary("visutil");
		}
		catch (UnsatisfiedLinkError ule)
		{
			// A load failure is only logged; calling any native method afterwards throws
			// UnsatisfiedLinkError.
			Logger2.log(Util.class,"Can not load libvikcrypto.so" + " or libvisutil.so!");
			Logger2.printError(ule);
		}
	}

	public static native boolean buildRandDuid();
	public static native String getDuid();
	public static native String readFile(String path);
	public static native boolean writeFile(String path, byte[] data);
	public static native String getRotation();
}
