/*
 * Runs as a background service that keeps an MQTT connection to a command broker and carries out
 * the JSON commands sent to this device. Messages from the subscribed topic are parsed and
 * filtered by device id, then mapped to handler codes and run one at a time on the handler's
 * thread. Most commands start a worker thread that calls an HTTP server and then broadcasts
 * download or task-control intents within the package. A heartbeat thread publishes a status
 * message at a configurable interval and asks for a reconnect when the link is down; failed
 * connects and lost connections do the same after 5 seconds. The static client is shared by the
 * instance and the static publish method, and only exists after init has run.
 */
package com.telridex.kirinsignage.custom.haixinclient;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kirinsignage.content.DaySchedule;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.dlder.DownloadCommand;
import com.telridex.kissdk.filescan.FileHashMatcher;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.intf.msg.ChatMessage;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.HttpUtils;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.List;

import melvirex.Core.VikUtilis;

public class HxMqttService extends Service {
    /**
     * Default host part of the device id, used when the "HxHostID" setting is missing;
     * getMyDeviceID appends PID, so the defaults give "80054321"+"20" = "8005432120".
     */
    private static String HOSTID = "80054321";
    private static String PID="20";
    /**
     * Static so the static publish method can reach it; it stays null until init() builds it.
     */
    private static MqttAndroidClient mqttClient;
    /**
     * Built once in init and reused by every reconnect attempt in doClientConnection.
     */
    private MqttConnectOptions mqttOptions;
    /**
     * Fallback broker URL when the "HxMqttSvrUrl" setting is missing.
     */
    private static String MQ_SVR_URL="tcp://203.0.113.10:1883";
    /**
     * Fallback base URL for every HTTP call, used when the "HxHttpSvrUrl" setting is missing.
     */
    private static String HTTP_SVR_URL="http://203.0.113.10:8808";


    /**
     * Handler message codes. The reconnect code is internal; the others are the targets msgHandler
     * maps the server's command codes to.
     */
    private static final int what_reconnect=999;
    private static final int what_update_programlist=1000;
    private static final int what_breaking_programlist=1001;
    private static final int what_pause_programlist=1002;
    private static final int what_remove_programlist=1003;
    private static final int what_resume_programlist=1004;
    private static final int what_screenshot=1005;
    private static final int what_update_config=1006;
    private static final int what_get_version=1007;
    private static final int what_upgrade=1008;

    /**
     * Result of each asynchronous connect. Because the session is clean, the broker forgets
     * subscriptions on every reconnect, so the command topic is subscribed again on each success,
     * at QoS 2 (exactly once).
     */
    private IMqttActionListener iMqttActionListener=new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            AppLog.logForClass(HxMqttService.class,"iMqttActionListener...onSuccess...");
            try {
                mqttClient.subscribe("hidevapptopic",2);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
            throwable.printStackTrace();
            AppLog.logForClass(HxMqttService.class,"iMqttActionListener...onFailure...");
            // A failed connect is retried after 5 seconds through the handler, so reconnects
            // always run on the handler's thread.
            handler.sendEmptyMessageDelayed(what_reconnect,5000);
        }
    };

    /**
     * Receives broker events. A lost link schedules a reconnect, and each arrived payload is
     * decoded and passed to msgHandler.
     */
    private MqttCallback mqttCallback=new MqttCallback() {
        @Override
        public void connectionLost(Throwable throwable) {
            throwable.printStackTrace();
            AppLog.logForClass(HxMqttService.class,"mqttCallback...connectionLost...");
            handler.sendEmptyMessageDelayed(what_reconnect,5000);
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) {
            // Uses the platform default charset to turn the payload bytes into text.
            String rspStr = new String(mqttMessage.getPayload());
            AppLog.logForClass(HxMqttService.class,"mqttCallback...messageArrived...topic="+topic+",message="+rspStr);

            // Empty payloads and payloads that parse to null are dropped without reply.
            if(rspStr.isEmpty()) return;

            MsgObject mo = MsgObject.fromJson(rspStr);
            if (mo == null) return;

            msgHandler(mo);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

        }
    };

    /**
     * Volatile so the heartbeat thread and late handler messages see the flag that onDestroy sets
     * on the main thread.
     */
    private volatile boolean destroyed=false;

    /**
     * Heartbeat loop. It sleeps first, so the first heartbeat is sent one interval after start.
     * While disconnected it only asks for a reconnect and sends nothing. It ends when the client
     * stops running or the service is destroyed.
     */
    private Thread threadHeartbeat=new Thread(new Runnable() {
        @Override
        public void run() {
            // Interval in seconds from the "HxMqttHeartbeatDelay" setting, falling back to 30; a
            // setting of "45" gives a 45000 ms sleep.
            int delay = SystemUtil.parseIntOr(AppSettings.readSetting("HxMqttHeartbeatDelay", "", "30"),30);
            while (RuntimeState.clientRunning && !destroyed) {
                SystemUtil.sleepQuietly(delay*1000);
                // Checked again after the sleep so a service destroyed mid-sleep does not publish.
                if(destroyed) break;

                if(!mqttClient.isConnected()) {
                    // Several of these may pile up from here, connectionLost and onFailure; the
                    // handler drops the extras when it runs the first one.
                    handler.sendEmptyMessageDelayed(what_reconnect,5000);
                    continue;
                }

                heartbeat();
            }
        }
    });

    /**
     * Created on the thread that constructs the service, so every command and reconnect runs there
     * one after another. Long work is pushed to new threads inside each command method.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            AppLog.logForClass(HxMqttService.class,"handleMessage...what="+msg.what+",obj="+msg.obj);

            switch (msg.what) {
                case what_update_programlist:
                    updateProgramList((MsgObject) msg.obj);
                    break;
                case what_breaking_programlist:
                    breakingProgramList((MsgObject) msg.obj);
                    break;
                case what_pause_programlist:
                    pauseProgramList((MsgObject) msg.obj);
                    break;
                case what_remove_programlist:
                    removeProgramList((MsgObject) msg.obj);
                    break;
                case what_resume_programlist:
                    resumeProgramList((MsgObject) msg.obj);
                    break;
                case what_screenshot:
                    postScreenshot((MsgObject) msg.obj);
                    break;
                case what_update_config:
                    updateConfig((MsgObject) msg.obj);
                    break;
                case what_get_version:
                    postVersion((MsgObject) msg.obj);
                    break;
                case what_upgrade:
                    doUpgrade((MsgObject) msg.obj);
                    break;
                case what_reconnect:
                    // Clears the other queued reconnect requests so a burst of them leads to one
                    // connect attempt.
                    handler.removeMessages(what_reconnect);
                    // Delayed reconnects posted after onDestroy cleared the queue still arrive, so
                    // the flag is checked here.
                    if(!destroyed) doClientConnection();
                    break;
            }
        }
    };

    /**
     * Starts an asynchronous connect only when not yet connected and a network is available;
     * otherwise nothing happens and the heartbeat loop asks again later. The outcome comes back
     * through iMqttActionListener.
     */
    private void doClientConnection() {
        if (!mqttClient.isConnected() && NetworkUtils2.isNetworkAvailable() ) {
            try {
                mqttClient.connect(mqttOptions, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Publishes msgStr to the topic named by id with the given QoS, not retained; a failed publish
     * is only printed.
     */
    public void response(String id,String msgStr,int qos) {
        try {
            mqttClient.publish(id,msgStr.getBytes(),qos, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly, since onStartCommand only initializes while the heartbeat thread
     * has not been started.
     */
    public static void startService(Context context) {
        Intent i = new Intent(context, HxMqttService.class);
        context.startService(i);
    }

    /**
     * Static entry to publish through the shared client; the heartbeat uses it with QoS 0.
     */
    public static void publish(String topic, String payload,int qos) {
        try {
            mqttClient.publish(topic, payload.getBytes(), qos, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The flag is set first so the heartbeat loop and any late reconnect stop acting. Then the
     * thread is interrupted, queued handler messages are cleared and the broker link is closed.
     */
    @Override
    public void onDestroy() {
        destroyed=true;
        threadHeartbeat.interrupt();
        handler.removeCallbacksAndMessages(null);
        if(mqttClient!=null) {
            try {
                mqttClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Reads the broker URL and credentials from settings; an empty URL or username stops the
     * service before any client exists. Otherwise it builds the client and options, starts
     * connecting, applies the stored config and starts the heartbeat, in that order.
     */
    private void init() {
        String svrUrl = AppSettings.readSetting("HxMqttSvrUrl", "", MQ_SVR_URL);
        if("".equals(svrUrl)) {
            stopSelf();
            return;
        }
        String userName = AppSettings.readSetting("HxMqttUsername","","admin");
        String password = AppSettings.readSetting("HxMqttPassword","","admin");
        if("".equals(userName)) {
            ToastUtils.showToastMessage("HxMqttUsername is empty, please set it.");
            stopSelf();
            return;
        }

        // The device id doubles as the MQTT client id, and msgHandler uses the same id to accept
        // only this device's commands.
        mqttClient=new MqttAndroidClient(this,svrUrl,getMyDeviceID());
        // Set before connecting so no message or lost-link event arrives without a callback.
        mqttClient.setCallback(mqttCallback);

        mqttOptions=new MqttConnectOptions();
        // Clean session means no subscriptions survive a reconnect, hence the subscribe in
        // onSuccess.
        mqttOptions.setCleanSession(true);
        // Connect attempts time out after 10 seconds, and a keep-alive ping runs every 20 seconds.
        mqttOptions.setConnectionTimeout(10);
        mqttOptions.setKeepAliveInterval(20);
        mqttOptions.setUserName(userName);
        mqttOptions.setPassword(password.toCharArray());

        doClientConnection();

        loadConfig();

        threadHeartbeat.start();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A NEW heartbeat thread means init has not started it yet. If init stopped early the
        // thread stays NEW, so a later start runs init again.
        if(threadHeartbeat.getState()==Thread.State.NEW) init();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Host id followed by product id, each from settings with the static defaults as fallback.
     */
    private static String getMyDeviceID() {
        return AppSettings.readSetting("HxHostID", "", HOSTID)+AppSettings.readSetting("HxPID", "", PID);
    }

    /**
     * Accepts only messages whose id equals this device's id, maps the server's command code to a
     * handler code and posts it with the message attached.
     */
    private void msgHandler(MsgObject msg) {
        if(msg==null) return;

        if(!getMyDeviceID().equals(msg.getId())) {
            AppLog.logForClass(getClass(),"msgHandler...It's not my message, IGNORE. msg="+msg.toJson());
            return;
        }

        // Stays 0 only on paths that return before posting.
        int what = 0;
        switch (msg.getCode()) {
            case 1:
                what=what_update_programlist;
                break;
            case 2:
                what=what_breaking_programlist;
                break;
            case 3:
                what=what_pause_programlist;
                break;
            case 4:
                what=what_remove_programlist;
                break;
            case 5:
                what=what_resume_programlist;
                break;
            case 100:
                what=what_upgrade;
                break;
            case 101:
                what=what_screenshot;
                break;
            case 104:
                what=what_update_config;
                break;
            case 107:
                what=what_get_version;
                break;
            case 108:
                // known code, ignored without logging
                return;
            default:
                AppLog.logForClass(getClass(),"msgHandler...NOT SUPPORT...code="+msg.getCode());
                return;
        }

        // Drops a still-queued command of the same kind so only the newest runs; two code 1
        // messages that arrive before the handler runs lead to a single list update.
        handler.removeMessages(what);
        handler.sendMessage(handler.obtainMessage(what, msg));
    }

    /**
     * Sends a POST to "/api/AppProgram" with this device's id on a new thread, parses the program
     * list and, on success, queues its downloads on that same worker thread.
     */
    private void updateProgramList(MsgObject getMsg) {
        String svrUrl = AppSettings.readSetting("HxHttpSvrUrl", "", HTTP_SVR_URL);
        if("".equals(svrUrl)){
            ToastUtils.showToastMessage("HxHttpSvrUrl is empty, please set it.");
            AppLog.logForClass(getClass(),"HxHttpSvrUrl...is empty, please set it.");
            return;
        }

        final String url=svrUrl+"/api/AppProgram";
        // Form-encoded body, e.g. "code=1&id=8005432120&type=2" with the default ids.
        final String params="code=1"+"&id="+getMyDeviceID()+"&type=2";
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] results = HttpUtils.doHttpRequest("POST", url, params, null);
                if(results==null) {
                    AppLog.logForClass(HxMqttService.class,"updateProgramList...rspData is null");
                    return;
                }

                String rspStr = HttpUtils.bytesToString(results);
                AppLog.logForClass(HxMqttService.class,"updateProgramList...rspStr="+rspStr);

                ProgramListObject plo = ProgramListObject.fromJson(rspStr);
                if(plo==null || !plo.isSuccess()) {
                    AppLog.logForClass(HxMqttService.class,"updateProgramList...result is null or not success. rspStr="+rspStr);
                    return;
                }

                checkAndDownloadProgramList(plo);
            }
        }).start();
    }

    private void breakingProgramList(MsgObject msg) {

    }

    /**
     * The message's msg field is taken as the program id, and a task-control broadcast with
     * "suspend" is sent from a new thread. Remove and resume below do the same with "cancel" and
     * "resume".
     */
    private void pauseProgramList(MsgObject msg) {
        if(msg==null) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                pauseProgram(msg.getMsg());
            }
        }).start();
    }

    private void removeProgramList(MsgObject msg) {
        if(msg==null) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                removeProgram(msg.getMsg());
            }
        }).start();
    }

    private void resumeProgramList(MsgObject msg) {
        if(msg==null) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                resumeProgram(msg.getMsg());
            }
        }).start();
    }

    /**
     * For each program, every material of type 2 or 3 that has a file extension and has changed is
     * turned into a ContentInfo and a download command, then broadcast. Feedback is posted once
     * per program whatever was queued. Returns false for a null, unsuccessful or empty list, true
     * otherwise.
     */
    private boolean checkAndDownloadProgramList(ProgramListObject plo) {
        if(plo==null || !plo.isSuccess()) return false;

        List<ProgramObject> result = plo.getResult();
        if(result==null || result.size()<=0) {
            AppLog.logForClass(getClass(),"checkAndDownloadProgramList...result is null");
            return false;
        }

        // Both settings are read once for the whole list, not per material.
        String tempid = AppSettings.readSetting("HxTempId", "", "13");
        String sUse_ex_url = AppSettings.readSetting("HxUseExtranetUrl", "", "1");
        for(ProgramObject po:result) {
            if(po==null || po.getMaterials()==null) continue;

            for(MaterialObject mo:po.getMaterials()) {
                int materialType = mo.getMaterialType();
                if(materialType!=2 && materialType!=3) {
                    AppLog.logForClass(getClass(),"checkAndDownloadProgramList...NOT SUPPORT this materialType. mo="+mo.toJson());
                    continue;
                }

                // The extension comes from the content field; without one no file name can be
                // built, so the material is skipped.
                String ext = FileUtil.getLowerCaseExtension(mo.getcONTANT());
                if("".equals(ext)) {
                    AppLog.logForClass(getClass(),"checkAndDownloadProgramList...ext is empty. mo="+mo.toJson());
                    continue;
                }

                // Change fingerprint: md5 of material id plus update time. The same material sent
                // again with the same update time matches the stored value and is skipped, while a
                // new update time forces a fresh download.
                String oCdmd5 = SystemUtil.md5(mo.getMaterialId()+""+mo.getUpdateTime());
                String oMo = mo.getMaterialId();
                String fname = ContentInfo.FILENAME(0, oMo, ext);
                // Skipped only when both the file exists and its stored info holds the same
                // fingerprint; a missing file or missing info means a download.
                if(ContentManager.contentFileExists(fname)) {
                    ContentInfo ocinfo = ContentInfo.load(0, oMo);
                    if(ocinfo!=null && oCdmd5.equals(ocinfo.getCdmd5())) {
                        AppLog.logForClass(getClass(),"checkAndDownloadProgramList...content file is exists, IGNORE. mo="+mo.toJson());
                        continue;
                    }
                }

                String save = com.telridex.kirinsignage.AppSettings.getContentPath()+fname;

                ContentInfo info = new ContentInfo();
                info.setTemp(tempid);
                info.setArea("A");
                info.setMd5(mo.getOldContent());
                info.setCdmd5(oCdmd5);
                info.setType(ContentInfo.getTypeByFile(save));
                info.setTitle(mo.getMaterialName());
                info.setCtid(0);
                info.setIndex(mo.getOrderline());
                info.setResfile(save);
                ProDto prodto = mo.getProDto();
                // Play length uses the server's time when it is at least 5, otherwise the length
                // derived from the file; a time of 3 falls back to the file, while 10 stays 10.
                info.setPlong(prodto==null || prodto.getTime()<5?ContentInfo.getPlongByFile(save):prodto.getTime());
                info.setVk(FileHashMatcher.encryptHash(mo.getMd5Str()));

                // Start and end values are cut at the first space, so a "date time" text keeps
                // only its date part.
                String endTime = po.getEndTimeStr();
                if(endTime!=null && !endTime.isEmpty()) {
                    String[] et = endTime.split(" ");
                    if(et.length>0) info.seteDate(et[0]);
                }

                String startTime = po.getStartTimeStr();
                if(startTime!=null && !startTime.isEmpty()) {
                    String[] st = startTime.split(" ");
                    if(st.length>0) info.setsDate(st[0]);
                }

                info.setOther(po.getProgramId());

                // A daily window is set only when both times are present, and each must be at
                // least 4 characters long, since only the first four are kept.
                String dayStartTime = po.getDayStartTimeStr();
                String dayEndTime = po.getDayEndTimeStr();
                if(dayStartTime!=null && !dayStartTime.isEmpty()
                        && dayEndTime!=null && !dayEndTime.isEmpty()) {

                    DaySchedule daySch = new DaySchedule();
                    daySch.setsTime(dayStartTime.substring(0, 4));
                    daySch.seteTime(dayEndTime.substring(0, 4));
                    info.setDaySch(daySch);
                }

                info.setPtype(4);

                // The extranet URL is used when "HxUseExtranetUrl" is "1" (the default); any other
                // value uses the content field as the URL.
                String url= mo.getFileExtranetUrl();
                if(!"1".equals(sUse_ex_url)) url=mo.getcONTANT();

                // The broadcast carries the URL, the save path and a command whose file info is
                // the ContentInfo as JSON, so the receiver can register the content after
                // download.
                Intent ntent = new Intent("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE");
                ntent.putExtra("url", url);
                ntent.putExtra("savefile", save);

                DownloadCommand dcmd = new DownloadCommand();
                dcmd.setFinfo(info.toJson());
                dcmd.setFname(fname);
                dcmd.setDltype(104);
                dcmd.setMd5(mo.getMd5Str());
                dcmd.setUrl(url);
                dcmd.setData(po.getProgramId());
                dcmd.setMethod("GET");

                ntent.putExtra("cmd", dcmd);
                BroadcastHelper.sendPackageBroadcast(ntent);
            }

            // Sent right after queueing, not after downloads finish.
            postProgramFeedback(po.getProgramId());
        }

        return true;
    }

    private void pauseProgram(String programId) {
        Intent ntent = new Intent("com.telridex.kirinsignage.ACT_DTASK_CTRL");
        ntent.putExtra("data", programId);
        ntent.putExtra("cmd", "suspend");
        BroadcastHelper.sendPackageBroadcast(ntent);
    }

    private void removeProgram(String programId) {
        Intent ntent = new Intent("com.telridex.kirinsignage.ACT_DTASK_CTRL");
        ntent.putExtra("data", programId);
        ntent.putExtra("cmd", "cancel");
        BroadcastHelper.sendPackageBroadcast(ntent);
    }

    private void resumeProgram(String programId) {
        Intent ntent = new Intent("com.telridex.kirinsignage.ACT_DTASK_CTRL");
        ntent.putExtra("data", programId);
        ntent.putExtra("cmd", "resume");
        BroadcastHelper.sendPackageBroadcast(ntent);
    }

    /**
     * POSTs the program id and device id to "/api/AppProgramFeedBack" on a new thread; the reply
     * is only logged.
     */
    private void postProgramFeedback(String programId) {
        String svrUrl = AppSettings.readSetting("HxHttpSvrUrl", "", HTTP_SVR_URL);
        if("".equals(svrUrl)){
            ToastUtils.showToastMessage("HxHttpSvrUrl is empty, please set it.");
            AppLog.logForClass(getClass(),"HxHttpSvrUrl...is empty, please set it.");
            return;
        }

        final String url=svrUrl+"/api/AppProgramFeedBack";
        final String params="programId="+programId+"&productId="+getMyDeviceID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] results = HttpUtils.doHttpRequest("POST", url, params, null);
                if(results==null) {
                    AppLog.logForClass(HxMqttService.class,"postProgramFeedback...rspData is null");
                    return;
                }

                String rspStr = HttpUtils.bytesToString(results);
                AppLog.logForClass(HxMqttService.class,"postProgramFeedback...rspStr="+rspStr);

            }
        }).start();
    }

    private void postScreenshot(MsgObject mo) {

    }

    /**
     * GETs "/api/AppGetEboardConfig" for this device on a new thread; a parsed config is stored
     * and applied on that worker thread.
     */
    private void updateConfig(MsgObject mo) {
        String svrUrl = AppSettings.readSetting("HxHttpSvrUrl", "", HTTP_SVR_URL);
        if("".equals(svrUrl)){
            ToastUtils.showToastMessage("HxHttpSvrUrl is empty, please set it.");
            AppLog.logForClass(getClass(),"HxHttpSvrUrl...is empty, please set it.");
            return;
        }

        final String url=svrUrl+"/api/AppGetEboardConfig";
        final String params="id="+getMyDeviceID();

        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] results = HttpUtils.doHttpRequest("GET", url, params, null);
                if(results==null) {
                    AppLog.logForClass(HxMqttService.class,"updateConfig...rspData is null");
                    return;
                }

                String rspStr = HttpUtils.bytesToString(results);
                AppLog.logForClass(HxMqttService.class,"updateConfig...rspStr="+rspStr);

                ConfigObject co = ConfigObject.fromJson(rspStr);
                if(co==null) {
                    AppLog.logForClass(HxMqttService.class,"updateConfig...result is null. rspStr="+rspStr);
                    return;
                }

                saveConfig(co);

            }
        }).start();
    }

    /**
     * Runs on the heartbeat thread and publishes at QoS 0, so a lost heartbeat is not resent.
     */
    private void heartbeat() {
        HeartbeatObject ho = new HeartbeatObject();
        ho.setDeviceId(getMyDeviceID());
        ho.setDeviceType("1");
        publish("topic_heartbeat", ho.toJson(),0);
    }

    /**
     * Reports the app version as name plus "." plus code, so name "2.1" with code 35 gives
     * "2.1.35"; the remarks field is sent empty.
     */
    private void postVersion(MsgObject mo) {
        String svrUrl = AppSettings.readSetting("HxHttpSvrUrl", "", HTTP_SVR_URL);
        if("".equals(svrUrl)){
            ToastUtils.showToastMessage("HxHttpSvrUrl is empty, please set it.");
            AppLog.logForClass(getClass(),"HxHttpSvrUrl...is empty, please set it.");
            return;
        }

        final String url=svrUrl+"/api/AppVersion";
        String vname=VikUtilis.getVersionName(this);
        int vcode = VikUtilis.getVersionCode(this);
        String appVersion = vname+"."+vcode;
        final String params="id="+getMyDeviceID()+"&appversion="+appVersion+"&remarks=";

        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] results = HttpUtils.doHttpRequest("POST", url, params, null);
                if(results==null) {
                    AppLog.logForClass(HxMqttService.class,"postVersion...rspData is null");
                    return;
                }

                String rspStr = HttpUtils.bytesToString(results);
                AppLog.logForClass(HxMqttService.class,"postVersion...rspStr="+rspStr);
            }
        }).start();
    }

    /**
     * Reports an upgrade state for a version to "/api/AppVersionUpdate"; doUpgrade sends state 2
     * right after broadcasting the APK download, before it completes.
     */
    private void postUpgradeFeedback(int state,String appVersion,String versionId) {
        String svrUrl = AppSettings.readSetting("HxHttpSvrUrl", "", HTTP_SVR_URL);
        if("".equals(svrUrl)){
            ToastUtils.showToastMessage("HxHttpSvrUrl is empty, please set it.");
            AppLog.logForClass(getClass(),"HxHttpSvrUrl...is empty, please set it.");
            return;
        }

        final String url=svrUrl+"/api/AppVersionUpdate";
        final String params="version="+appVersion+"&productId="+getMyDeviceID()+"&versionId="+versionId+"&state="+state;

        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] results = HttpUtils.doHttpRequest("POST", url, params, null);
                if(results==null) {
                    AppLog.logForClass(HxMqttService.class,"postUpgradeFeedback...rspData is null");
                    return;
                }

                String rspStr = HttpUtils.bytesToString(results);
                AppLog.logForClass(HxMqttService.class,"postUpgradeFeedback...rspStr="+rspStr);
            }
        }).start();
    }

    /**
     * GETs upgrade info on a new thread, builds an APK download named after the package, wraps it
     * in a chat message and broadcasts it, then reports state 2.
     */
    private void doUpgrade(MsgObject mo) {
        String svrUrl = AppSettings.readSetting("HxHttpSvrUrl", "", HTTP_SVR_URL);
        if("".equals(svrUrl)){
            ToastUtils.showToastMessage("HxHttpSvrUrl is empty, please set it.");
            AppLog.logForClass(getClass(),"HxHttpSvrUrl...is empty, please set it.");
            return;
        }

        final String url=svrUrl+"/api/AppVersionUpdate";
        final String params="productId="+getMyDeviceID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] results = HttpUtils.doHttpRequest("GET", url, params, null);
                if(results==null) {
                    AppLog.logForClass(HxMqttService.class,"doUpgrade...rspData is null");
                    return;
                }

                String rspStr = HttpUtils.bytesToString(results);
                AppLog.logForClass(HxMqttService.class,"doUpgrade...rspStr="+rspStr);

                UpgradeObject uo = UpgradeObject.fromJson(rspStr);
                if(uo==null) {
                    AppLog.logForClass(HxMqttService.class,"doUpgrade...fromJson return null. rspStr="+rspStr);
                    return;
                }

                UpgradeResultObject ruo = uo.getResult();
                if(ruo==null) {
                    AppLog.logForClass(HxMqttService.class,"doUpgrade...result is null. rspStr="+rspStr);
                    return;
                }

                String sUse_ex_url = AppSettings.readSetting("HxUseExtranetUrl", "", "1");
                DownloadCommand dcmd = new DownloadCommand();
                dcmd.setDltype(3);
                // Same URL choice as program materials: the extranet path when the setting is "1",
                // otherwise the plain file path.
                dcmd.setUrl("1".equals(sUse_ex_url)?ruo.getExFilePath():ruo.getFilePath());
                dcmd.setMd5(ruo.getMd5Str());
                dcmd.setFname(getPackageName()+".apk");

                ChatMessage cm = new ChatMessage();
                cm.setType(1);
                // The command travels as the text of its toString inside the chat message.
                cm.setContent(dcmd.toString());

                Intent n = new Intent();
                n.setAction("com.telridex.kirinsignage.ACT_DOWNLOAD_MSG");
                n.putExtra("MsgObject",cm);
                BroadcastHelper.sendPackageBroadcast(n);

                postUpgradeFeedback(2, ruo.getAppVersion(), ruo.getId());
            }
        }).start();

    }

    /**
     * Keeps the config in currCfg and persists it as JSON so loadConfig can reapply it after a
     * restart, then applies it.
     */
    private void saveConfig(ConfigObject cfg) {
        if(cfg==null) return;

        this.currCfg = cfg;
        AppSettings.writeSetting("HxConfig", "",cfg.toJson());

        setConfig();
    }

    /**
     * Called from init; with nothing stored, currCfg stays null and no volume is changed.
     */
    private void loadConfig() {
        String cfg = AppSettings.readSetting("HxConfig", "", "");
        if("".equals(cfg)) return;

        this.currCfg = ConfigObject.fromJson(cfg);

        setConfig();
    }

    /**
     * Stores the volume as the text of the value times 100 in float form, so 1 gives "100.0", then
     * broadcasts so the volume parameters are reloaded.
     */
    private void setConfig() {
        if(currCfg==null) return;

        AppSettings.setVolumeDefault(currCfg.getVolume()*100.0F+"");
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_RELOAD_VOLUM_PARAMS");
    }

    /**
     * Last applied config, null until loadConfig or updateConfig sets it; written from a worker
     * thread in saveConfig.
     */
    private ConfigObject currCfg=null;
}
