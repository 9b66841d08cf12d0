/*
 * Base result type whose toString is its Gson JSON form.
 */
package melvirex.Http.Intf;

import com.google.gson.Gson;

public class VikIntfResult
{
	@Override
	public String toString()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
