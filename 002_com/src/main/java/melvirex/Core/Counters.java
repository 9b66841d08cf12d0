/*
 * Holds static timing state, a label and per-name start and total times in insertion-ordered maps.
 * No methods are shown.
 */
package melvirex.Core;

import java.util.LinkedHashMap;

public class Counters
{

	private static String label = "";
	private static long startTime = 0L;
	private static long lastTime = 0L;
	private static long maxTime = 0L;
	private static long elapsedTotal = 0L;
	private static LinkedHashMap<String, Long> startTimes = new LinkedHashMap<String, Long>();
	private static LinkedHashMap<String, Long> totalTimes = new LinkedHashMap<String, Long>();
}
