/*
 * A single-method listener through which background work hands back its result object.
 */
package melvirex.Core;

public interface ResultCallback {
	
	public void onResult(Object result);
}
