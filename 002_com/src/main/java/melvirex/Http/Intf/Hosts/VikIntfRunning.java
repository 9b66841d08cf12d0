/*
 * Result type whose toString gives a Gson JSON form of its fields.
 */
package melvirex.Http.Intf.Hosts;

import com.google.gson.Gson;

import melvirex.Http.Intf.VikIntfResult;

public class VikIntfRunning extends VikIntfResult
{
	@Override
	public String toString()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
