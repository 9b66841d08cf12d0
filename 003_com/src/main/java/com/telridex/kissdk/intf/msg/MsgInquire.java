package com.telridex.kissdk.intf.msg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kirinsignage.iot.IotManager;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.LocationInfo2;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.devicestatus.DeviceStatusCache;
import com.telridex.kissdk.hwcontrol.HardwareAccelUtil;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.mqtt.MqttPoster;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.StorageUtils2;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Core.Logger2;

import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;
import melvirex.Http.Intf.ResultCallback;
import melvirex.Http.Intf.VikIntfResult;

public class MsgInquire extends VikIntfResult {
    public static void DoLoop(final List<Callback> params, final ResultCallback outer) {
        final Handler inquireHandler = new Handler() {
            public void handleMessage(Message msg) {
                if(RuntimeState.clientRunning) {
                    int lgid = AppSettings.getStorageIndex();
                    boolean logged = AppSettings.isLoggedIn();
                    if(lgid>0 && logged) {
                        params.clear();
                        VikUtilis.addOrReplacePair(params, "lgid", String.valueOf(lgid));
                        VikUtilis.addOrReplacePair(params, "seqid", String.valueOf(msg.arg1));
                        VikUtilis.addOrReplacePair(params, "dt", SystemUtil.getMetaDataValue("Melvirex_DT", "0"));
                        Do(AppSettings.getContext(), params, (ResultCallback) msg.obj);
                        AppLog.logMessage(tag, "msg_inquire..");
                        return;
                    }
                }
                RuntimeState.inquireLoopRunning = false;
            }
        };

        ResultCallback cb = new ResultCallback( ) {
            private int delay = 10000;
            @Override
            public void onResult(int retcode, Object obj, Object opt) {
                AppLog.logMessage(tag, "MsgInquire...localcb..finish...retcode="+retcode);
                if(retcode == 0) {
                    MsgInquire result = (MsgInquire)obj;
                    if(result!=null) {
                        int error = result.getRetcode();
                        if(error == 0 || error == 5) {
                            String serverid = result.getServerid();
                            // detect different serverid then reset global counters
                            String curid = AppSettings.getServerId();
                            if(serverid==null || serverid.isEmpty() || curid.equals(serverid)) {
                                if (result.GetMaxSeqId() > 0)
                                    AppSettings.setMaxSeqId(RuntimeState.maxSeqId = result.GetMaxSeqId());
                                if (outer != null && result.getList() != null) {
                                    _lastHasAnyMsgStamp = System.currentTimeMillis();
                                    outer.onResult(retcode, obj, opt);
                                }
                            }
                            else {
                                AppSettings.setServerId(serverid);
                                AppSettings.setMaxSeqId(-1);
                                RuntimeState.maxSeqId = -1;
                            }
                        }
                        else if(error == 203) {
                            AppSettings.setStorageIndex(0);
                            AppSettings.setLoggedIn(false);
                            AppLog.logForClass(MsgInquire.class, "MsgInquire...RETCODE_USER_NOT_LOGIN");
                        }
                        else {
                            String str = "MsgInquire...ERROR...v=" + error;
                            AppLog.logForClass(MsgInquire.class, str);
                        }
                    }
                }
                else {
                    String str = "MsgInquire...ERROR...netcode=" + retcode;
                    AppLog.logForClass(MsgInquire.class, str);
                }

                // put it in next queue, NOT immediate
                if (RuntimeState.clientRunning) {
                    long now = System.currentTimeMillis();
                    if(_lastHasAnyMsgStamp + 30 * 60 * 1000 > now)
                        delay = 10000;
                    else
                        delay = 30 * 1000;

                    String str = AppSettings.readSetting("MsgInquireDelay", "", "");
                    if (str != null && !"".equals(str)) {
                        delay = SystemUtil.parseIntOr(str,10)*1000;
                        if(delay < 5000)
                            delay = 5000;
                    }
                    if(!VikIntfResult.checkNetwork(AppSettings.getContext(), null))
                        delay *= 2;

                    inquireHandler.sendMessageDelayed(
                            inquireHandler.obtainMessage(0, RuntimeState.maxSeqId, 0, this), delay);

                } else {
                    RuntimeState.inquireLoopRunning = false;
                }
            }

            @Override
            public void onProgress(int statcode, int percent, Object obj) {
                if(outer!=null)
                    outer.onProgress(statcode, percent, obj);
            }
        };

        RuntimeState.inquireLoopRunning = true;
        RuntimeState.maxSeqId = AppSettings.getMaxSeqId();
        inquireHandler.sendMessageDelayed(
                inquireHandler.obtainMessage(0, RuntimeState.maxSeqId, 0, cb), 100);
    }

    public static void buildOtherParams(List<Callback> params) {
        // build more params
        String gps = LocationInfo2.getLatitude();
        if(gps!=null && !gps.isEmpty()) {
            boolean rgps = "1".equals(AppSettings.readSetting("RealtimeGPS", "", "0"));
            if(rgps || _repGPSstamp+RUN_GPS_STAMPS < System.currentTimeMillis()) {
                _repGPSstamp = System.currentTimeMillis();
                String txt = LocationInfo2.getAddress();
                if(txt != null && !txt.isEmpty())
                    VikUtilis.addOrReplacePair(params, "locaddr", txt);
                if (LocationInfo2.getLatitude() != null && !LocationInfo2.getLatitude().isEmpty())
                    VikUtilis.addOrReplacePair(params, "loclat", LocationInfo2.getLatitude());
                if (LocationInfo2.getLongitude() != null && !LocationInfo2.getLongitude().isEmpty())
                    VikUtilis.addOrReplacePair(params, "loclng", LocationInfo2.getLongitude());
                if (LocationInfo2.getRadius() != null && !LocationInfo2.getRadius().isEmpty())
                    VikUtilis.addOrReplacePair(params, "locrad", LocationInfo2.getRadius());
            }
        }

        // memory usage rate
        long totalMem = VikSysInfo.totalMemory();
        long freeMem = VikSysInfo.availableMemory();
        VikUtilis.addOrReplacePair(params, "MemFree", String.valueOf(freeMem));
        if(totalMem>0)
            VikUtilis.addOrReplacePair(params, "MemRate", String.valueOf((int)(100-freeMem*100/totalMem)));

        // HD usage rate
        String hdpath = AppSettings.getStoragePath();
        if(hdpath==null || hdpath.equals("")) {
            // choose the matching one, else the first one as primary path
            Context ctx = AppSettings.getContext();
            ArrayList<HashMap<String, String>> list = StorageUtils2.getStorageList(ctx, false);
            if(list!=null && list.size()>0) {
                int index = StorageUtils2.indexOfPath(list, hdpath);
                if(index < 0)
                    index = 0;
                hdpath = list.get(index).get("path");
            }
        }
        long totalHD = 0;
        if(hdpath!=null && !hdpath.isEmpty()) {
            totalHD = VikSysInfo.totalStorage(hdpath);
            long freeHD = VikSysInfo.availableStorage(hdpath);
            VikUtilis.addOrReplacePair(params, "HDFree", String.valueOf(freeHD));
            if (totalHD > 0)
                VikUtilis.addOrReplacePair(params, "HDRate", String.valueOf((int) (100 - freeHD * 100 / totalHD)));
        }

        // no-real-time-data, to be updated 1/hour
        if(_repNRDstamp + 60 * 60 * 1000 < System.currentTimeMillis()) {
            _repNRDstamp = System.currentTimeMillis();
            VikUtilis.addOrReplacePair(params, "MemTotal", String.valueOf(totalMem));
            if(totalHD > 0)
                VikUtilis.addOrReplacePair(params, "HDTotal", String.valueOf(totalHD));
        }

        // device status
        if(!DeviceStatusCache.isEmpty())
           VikUtilis.addOrReplacePair(params, "eslist", DeviceStatusCache.toArrayJson());

        // boot time
        VikUtilis.addOrReplacePair(params, "btStamp", DateUtils.formatTimestamp(RuntimeState.getBootStamp()));
        // begin time
        VikUtilis.addOrReplacePair(params, "bsStamp", DateUtils.formatTimestamp(RuntimeState.getDayStartTime()));
        // uptime since begin time
        VikUtilis.addOrReplacePair(params, "bsUptime", ""+RuntimeState.getElapsedSeconds());
        // hardware lack flag
        if(HardwareAccelUtil.getHwaStatus() >= 0)
            VikUtilis.addOrReplacePair(params, "hwlack", ""+HardwareAccelUtil.getHwaStatus());
        // Iot type
        VikUtilis.addOrReplacePair(params, "iotType", AppSettings.readSetting("IotType","",""));
        // Iot data, uploaded only if "IotDataUpload" is "1"
        String iotdata = IotManager.getAllStates();
        if(iotdata!=null && "1".equals(AppSettings.readSetting("IotDataUpload","","")))
            try {
                VikUtilis.addOrReplacePair(params, "iot", URLEncoder.encode(iotdata, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                AppLog.printException(e);
            }
    }

    private static void Do(final Context context, final List<Callback> params, final ResultCallback cb) {
        if(!checkNetwork(context, cb))
            return;

        VikSysInfo.requestCpuUsage(new melvirex.Core.ResultCallback() {
            @Override
            public void onResult(Object obj) {
                int result = 0;
                if(obj!=null)
                    result = ((Integer)obj).intValue();
                AppLog.logForClass(MsgInquire.class, "--------------MsgInquire.getCPUUsageAsync.execute....result="+result);

                VikUtilis.addOrReplacePair(params, "CpuUS", String.valueOf(result));
                buildOtherParams(params);

                String addr = ServerConfig.getMqttAddress();
                String addrenb = AppSettings.readSetting("MqttEnable", "", "1");
                if(addr == null || "".equals(addr) || !"1".equals(addrenb)) {
                    String addrtcp = ServerConfig.getTcpAddress();
                    if(addrtcp == null || "".equals(addrtcp)) {
                        AppLog.logForClass(MsgInquire.class, "Do...MsgInquire by HTTP...");
                        MsgInquire pi = new MsgInquire();
                        String url = ServerConfig.getApiUrl() + "dintf.device.ping.php";
                        pi.Request(context, url, params, cb, 90000);
                    }
                    else {
                        AppLog.logForClass(MsgInquire.class, "Do...MsgInquire by TCP...");
                        TcpInquire.sendInquire(context, addrtcp, params, cb, 90000);
                    }
                }
                else {
                    AppLog.logForClass(MsgInquire.class, "Do...MsgInquire by MQTT...");
                    MqttPoster.postStatus(context, params, cb, 90000);
                }
            }
        });
     }

    private static long _lastHasAnyMsgStamp = 0;
    private static String tag = "MsgInquire";
    private static long _repGPSstamp = 0;
    private static long _repNRDstamp = 0;
    private final static long RUN_GPS_STAMPS = 60*60*1000L;


    private String serverid;
    private ArrayList<ChatMessage> list;

    protected boolean Assign(MsgInquire newobj) {
        if(newobj==null)
            return false;
        super.Assign(newobj);
        this.list = newobj.list;
        this.serverid = newobj.serverid;
        return true;
    }

    public int GetMaxSeqId() {
        int max = -1;
        if(list!=null) {
            for(ChatMessage item : list) {
                int seqid = item.getSeqid();
                if(seqid > max)
                    max = seqid;
            }
        }
        return max;
    }

    public ArrayList<ChatMessage> getList() {
        return list;
    }

    public String getServerid() {
        return serverid;
    }

    @Override
    public boolean loadFromJson(String jsonData) {
        if(jsonData==null || "".equals(jsonData))
            return false;
        try {
            AppLog.logForClass(MsgInquire.class,"loadFromJson...jsonData="+jsonData);
            Gson gson = new Gson();
            MsgInquire obj = gson.fromJson(jsonData, this.getClass());
            return Assign(obj);
        } catch (JsonSyntaxException e) {
            Logger2.printException(e);
        }
        return false;
    }
    public void setList(ArrayList<ChatMessage> list) {
        this.list = list;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
