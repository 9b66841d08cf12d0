/*
 * Posts caller-supplied parameters to dintf.dl.state.php under the configured API URL after a
 * network check, and the inherited Request delivers the result to the callback.
 */
package com.telridex.kissdk.intf;

import android.content.Context;

import com.telridex.kissdk.AppSettings;

import java.util.List;

import melvirex.Core.Callback;
import melvirex.Http.Intf.ResultCallback;
import melvirex.Http.Intf.VikIntfResult;

public class DownloadState extends VikIntfResult {
	public static void Do(List<Callback> parameters, ResultCallback callback){
		Context ctx = AppSettings.getContext();
		boolean ret = checkNetwork(ctx, callback);
		if(!ret)
			return;
		VikIntfResult obj = new DownloadState();
		final String API_URL = ServerConfig.getApiUrl() + "dintf.dl.state.php";
		
		obj.Request(ctx, API_URL,parameters,callback);
	}
}
