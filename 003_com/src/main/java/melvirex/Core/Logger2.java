/*
 * Logging helper in which log discards its message, while printError and printException print the
 * stack trace of a non-null throwable.
 */
package melvirex.Core;

public class Logger2 {
	public static void log(final Class clsLog, String sLog) {
	}
	
	public static void printError(final Error e) {
		if (e != null) {
			e.printStackTrace();
		}
	}

	public static void printException(final Exception e) {
		if (e != null) {
			e.printStackTrace();
		}
	}	
}
