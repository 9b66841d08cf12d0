/*
 * Receives progress updates and a final result code with up to two payloads.
 */
package melvirex.Http.Intf;

public interface ResultCallback
{
	public void onProgress(int method, int progress, Object data);

    public void onResult(int result, Object data, Object data2);
}
