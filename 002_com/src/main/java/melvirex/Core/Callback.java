/*
 * One-method listener that receives a single result object.
 */
package melvirex.Core;

public interface Callback
{
	void onResult(Object result);
}
