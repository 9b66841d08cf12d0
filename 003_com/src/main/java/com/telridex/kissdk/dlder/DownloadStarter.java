/*
 * Builds the HTTP transfer for an HttpDownload and stores it on the task. startDownload collects
 * request parameters from the task's related-files string and from the command's strict-parameter
 * query string. It then picks the HTTP method and creates a VikHttp that writes into the task's
 * temp file. Progress and completion messages from VikHttp are forwarded to the caller's callback.
 */
package com.telridex.kissdk.dlder;

import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvirex.Core.Callback;
import melvirex.Core.ResultCallback;
import melvirex.Http.VikHttp;
import com.telridex.kissdk.utils.SystemUtil;

public class DownloadStarter{
        /**
         * 开始下载
         */
        public static boolean startDownload(HttpDownload dlobj, final melvirex.Http.Intf.ResultCallback callback) {
            // A missing task, or one whose url is null so that getRealDlUrl returns null, reports
            // code 23 with no payload and returns false.
            if(dlobj==null||dlobj.getRealDlUrl()==null)
            {
                if(callback!=null)
                    callback.onResult(23,null,null);
                return false;
            }
            //检查关联文件
            List<Callback> params=null;
            // params stays null when there are neither related files nor strict parameters, so
            // VikHttp then receives null instead of an empty list.
            if(dlobj.getExfiles()!=null&&!dlobj.getExfiles().equals("")) {
                params =new ArrayList<>();
                params.add(new Callback("exfiles", dlobj.getExfiles()));
            }
            //检查并添加一些下载文件的严格控制条件
            DownloadCommand command=dlobj.getDlcmd();
            if(command!=null)
            {
                //添加严格控制参数
                if(command.getRps()!=null&&!command.getRps().isEmpty()) {
                    if(params==null)
                        params =new ArrayList<>();
                    String str = command.getRps();
                    // Each parsed key/value pair becomes one Callback parameter, added after any
                    // exfiles entry.
                    Map<String, String> rpsMap = SystemUtil.parseQueryString(str);
                    Iterator<Map.Entry<String, String>> entries = rpsMap.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<String, String> item = entries.next();
                        params.add(new Callback(item.getKey(), item.getValue()));
                    }
                }
            }
            // GET is used only when the task has no command. A command whose method is null or
            // empty gets POST, not GET.
            String method="GET";
            if(command!=null)
            {
                method=command.getMethod();
                if(method==null||method.isEmpty())
                    method="POST";
            }
            final File tempFile=new File(dlobj.getTempfile());
            VikHttp http = VikHttp.create(method, dlobj.getRealDlUrl(), tempFile.getAbsolutePath(), params,null,new ResultCallback(){
                @Override
                public void onResult(Object args) {
                    // what 1 forwards arg1, arg2 and obj as progress, and what 2 forwards arg1 and
                    // arg2 as the result. Any other value is ignored.
                    Message msg = (Message) args;
                    switch (msg.what) {
                        case 1:    // progress
                            if (callback != null) callback.onProgress(msg.arg1, msg.arg2, msg.obj);
                            break;
                        case 2:    // completed
                            if (callback != null) callback.onResult(msg.arg1, null, msg.arg2);
                            break;
                    }
                }
            },60000);
            // HttpDownload.getProgress reads from this object, and until this line runs it returns
            // 0.
            dlobj.setHttp(http);
            return true;
        }

}
