package com.telridex.kissdk.intf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.appinfo.AppInfoFile;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.sys.SysInfoReport;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Core.VikUtilis;
import melvirex.Http.Intf.ResultCallback;
import melvirex.Http.Intf.VikIntfResult;

public class PostData extends VikIntfResult {
    public static void Do(List<Callback> params, String filename, ResultCallback cb, int timeout) {
        if(!VikIntfResult.checkNetwork(AppSettings.getContext(), cb))
            return;

        PostData pi = new PostData();
        String url = ServerConfig.getApiUrl() + "dintf.app.data.php";
        pi.Request(AppSettings.getContext(), url, params, filename, cb, timeout);
    }

    public static void sendAppList(ResultCallback cb) {
        String file = AppInfoFile.getFile();
        if(file==null || file.isEmpty())
            return;

        PostData.sendData(56, VikUtilis.readFileToString(file), null, cb);
    }

    public static void sendData(int dtype, String data, List<Callback> more, ResultCallback cb) {
        AppLog.logForClass(PostData.class,"sendData...dtype="+dtype+",data="+data);
        List<Callback> params = new ArrayList<>();
        params.add(new Callback("datatype", "" + dtype));
        params.add(new Callback("data", data));

        // put together other fields parameters
        if(more != null) {
            for(int i = more.size()-1; i >= 0; i--) {
                Callback item = more.get(i);
                if(item==null || item.getName()==null || item.getName().equals(""))
                    continue;
                params.add(new Callback(item.getName(), item.getValue()));
            }
        }
        PostData.Do(params, null, cb, 0);
    }

    public static void sendFile(int dtype, String filepath, List<Callback> more, ResultCallback cb) {
        AppLog.logForClass(PostData.class,"sendFile...dtype="+dtype+",filePath="+filepath);
        List<Callback> params = new ArrayList<>();
        params.add(new Callback("datatype", "" + dtype));
        // put together other fields parameters
        if(more != null) {
            for(int i = more.size()-1; i >= 0; i--) {
                Callback item = more.get(i);
                if(item==null || item.getName()==null || item.getName().equals(""))
                    continue;
                params.add(new Callback(item.getName(), item.getValue()));
            }
        }
        PostData.Do(params, filepath, cb, 0);
    }

    public static void sendRecord(int datatype, String file, ResultCallback cb) {
        if(file==null || file.isEmpty() || !(new File(file).exists()))
            return;

        PostData.sendData(datatype, VikUtilis.readFileToString(file), null, cb);
    }

    public static void sendScreenshots(ResultCallback cb) {
        // A thread without a looper of its own hands the shots to the main looper.
        Handler hdr = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String filepath = (String)msg.obj;
                int index = msg.what;
                AppLog.logForClass(PostData.class,"SendScreenshots.OnResult...filepath="+filepath+"..."+index);
                if(filepath==null || filepath.isEmpty())
                    return;

                List<melvirex.Core.Callback> more = new ArrayList<>();
                more.add(new melvirex.Core.Callback("index", String.valueOf(index)));
                PostData.sendFile(12, filepath, more, cb);
            }
        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final int max = 10;
                final long ts = currShotTimestamp;
                for(int i = 0; i < max; i++) {
                    // stop when a newer screenshot run has started
                    if(ts!=currShotTimestamp)
                        break;
                    currShotIndex = i;
                    ScreenCapture.captureScreen(i, new BitmapCallback() {
                        @Override
                        public void onResult(Object obj) {
                            Message msg = (Message) obj;
                            hdr.sendMessage(msg);
                        }
                    });
                    SystemUtil.sleepQuietly(8000L);
                }
            }
        });
        if(currShotIndex >= 0) {
            currShotIndex = -1;
        }
        currShotTimestamp = System.currentTimeMillis();
        thread.start();
    }

    public static void sendSystemStatus(ResultCallback cb) {
        SysInfoReport report = new SysInfoReport();
        sendData(11, report.toString(), null, cb);
    }

    static int currShotIndex = -1;
    static long currShotTimestamp = 0L;
}
