/*
 * Fetches a host-list result over HTTP GET and fills itself from the JSON reply with Gson. Do
 * checks the network, builds the URL from the domain, adds one Callback pair and sends the request
 * through a fresh instance. loadFromJson parses the reply into a new object of the runtime class
 * and copies its fields across through Assign.
 */
package melvirex.Http.Intf.Hosts;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Core.Logger2;
import melvirex.Http.Intf.ResultCallback;
import melvirex.Http.Intf.VikIntfResult;

public class VikIntfRunning
		extends VikIntfResult
{
	// field names are read and written by Gson
	private ArrayList<?>					hosts;
	private ArrayList<?>					hosts_bak;
	private String								lop;

	public
	
	VikIntfRunning()
	{

	}
	
	public
	
	VikIntfRunning(String path)
	{
		this.loadFromFile(path);
	}
	
	public static
	
	void Do(Context ctx,
			                String domain,
				              ResultCallback cb)
	{
		// Stops before any request is built when checkNetwork returns false.
		if ( false == checkNetwork(ctx, cb) )
			return;
		
		String url = domain + "/running3rd_v2.php?debug";

		List<Callback> cbList = new ArrayList<Callback>();

		cbList.add(new Callback("sl", "1"));

		(new VikIntfRunning()).RequestGET(ctx, url, cbList, cb);
	}
	
	protected
	
	boolean Assign(VikIntfRunning _o)
	{
		if ( null == _o )
			return false;
		
		// Copies the base-class fields first, then the three fields of this class; the lists are
		// shared by reference, not copied.
		super.Assign(_o);
		
		lop = _o.lop;
		hosts = _o.hosts;
		hosts_bak = _o.hosts_bak;
		
		return true;
	}
	
	public
	
	ArrayList<?> getHosts()
	{
		return hosts;
	}
	
	public
	
	ArrayList<?> getHostsBak()
	{
		return hosts_bak;
	}
	
	public
	
	String getLop()
	{
		return lop;
	}
	
	@Override
	public
	
	boolean loadFromJson(String json)
	{
		// Empty or null input returns false without logging or parsing.
		if ( null == json || "".equals(json) )
			return false;
		
		boolean bRet = false;
		
		try
		{
			Logger2.log(VikIntfResult.class, json);

			// Parsing with getClass() builds an instance of the runtime class; a reply that Gson
			// reads as null reaches Assign as null and gives false.
			bRet = Assign((VikIntfRunning) new Gson().fromJson(json, getClass()));
		}
		catch(JsonSyntaxException e)
		{
			Logger2.printException(e);
		}
		
		return bRet;
	}
	
	public
	
	void setHosts(ArrayList<?> _hosts)
	{
		hosts = _hosts;
	}
	
	public
	
	void setHostsBak(ArrayList<?> _hosts)
	{
		hosts_bak = _hosts;
	}
	
	public
	
	void setLop(String _url)
	{
		lop = _url;
	}
	
	@Override
	public
	
	String toString()
	{
		// Gson writes the fields of the base class as well as the three declared here.
		return new Gson().toJson(this);
	}

}
