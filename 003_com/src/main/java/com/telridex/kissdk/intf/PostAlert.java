package com.telridex.kissdk.intf;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;

import java.util.ArrayList;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Http.Intf.ResultCallback;
import melvirex.Http.Intf.VikIntfResult;

public class PostAlert extends VikIntfResult {
    public static void Do(List<Callback> params, String filename, ResultCallback cb, int timeout) {
        if(!VikIntfResult.checkNetwork(AppSettings.getContext(), cb))
            return;

        PostAlert pi = new PostAlert();
        String url = ServerConfig.getApiUrl() + "dintf.device.alert.php";
        pi.Request(AppSettings.getContext(), url, params, filename, cb, timeout);
    }

    public static void send(byte orgid, String alert, List<Callback> more, ResultCallback cb) {
        AppLog.logForClass(PostAlert.class,"send...orgId="+orgid+",alert="+alert);
        List<Callback> params = new ArrayList<>();
        params.add(new Callback("orgId", String.valueOf(orgid)));
        params.add(new Callback("alert", alert));

        if(more != null) {
            for(int i = more.size()-1; i >= 0; i--) {
                Callback item = more.get(i);
                if(item!=null && item.getName()!=null && !item.getName().equals(""))
                    params.add(new Callback(item.getName(), item.getValue()));
            }
        }

        PostAlert.Do(params, null, cb, 0);
    }
}
