/*
 * Listener that receives a return code, the calling object and a result.
 */
package melvirex.Http.Intf;

public interface ResultCallback
{
	void onResult(int retCode, Object caller, Object result);
}
