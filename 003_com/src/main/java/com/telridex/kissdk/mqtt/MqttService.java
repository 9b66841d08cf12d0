/*
 * Keeps one MQTT connection to the configured server open while the client runtime is running, and
 * routes each incoming message by its topic. Device topic payloads are decrypted and parsed as
 * message inquiries whose messages are rebroadcast inside the app; bus topic payloads go to
 * BusDataManager; any other topic is matched against subscriptions that web content asked for by
 * broadcast, and each match produces a JS callback broadcast. A failed connect or a lost
 * connection drops the client and posts a delayed reinit to the handler, and a background thread
 * posts a reconnect whenever it finds the client disconnected. The static client, the web
 * subscription list and the handler are shared by the connection callbacks, the broadcast receiver
 * and that thread. init must build the client and its options before doClientConnection can use
 * them.
 */
package com.telridex.kissdk.mqtt;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.telridex.kirinsignage.busdata.BusDataManager;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.ClientService;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.intf.msg.ChatMessage;
import com.telridex.kissdk.intf.msg.MsgInquire;
import com.telridex.kissdk.utils.CryptoUtils;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import melvirex.Core.VikSysInfo;

public class MqttService extends Service {

    /**
     * Static, so every service instance shares it; failure paths set it to null so the next reinit
     * builds a fresh client, which is why most methods check it for null first.
     */
    private static MqttAndroidClient mqttClient;
    /**
     * Built in init together with the client and reused by doClientConnection for every reconnect,
     * so it must be set before the first connect.
     */
    private MqttConnectOptions mqttOptions;
    /**
     * Set true in init when a client is built and false in onDestroy; other classes can read it
     * without a service reference.
     */
    public static boolean running;

    /**
     * Fallback credentials used by init when the stored user setting is empty or has no password
     * part; the port is the fallback in getMqttSvrUrl when the address gives no parsable port.
     */
    private static String DEFAULT_USER = "ksignage";
    private static String DEFAULT_PASSWD = "YOUR_MQTT_PASSWORD";
    private static int DEFAULT_PORT = 6883;

    /**
     * Handler codes: reconnect reuses the existing client and options, while reinit rebuilds both
     * through init.
     */
    private static final int what_reconnect = 1000;
    private static final int what_reinit = 1001;

    /**
     * Each entry maps the string keys topic, qos, callback, area and viewId; the same topic may
     * appear once per area. The list is created by the first web subscribe, so every reader checks
     * it for null.
     */
    private ArrayList<HashMap<String,String>> webSubscribeList;

    BroadcastReceiver localReceiver = null;

    /**
     * volatile because the heartbeat thread reads it while onDestroy sets it on the main thread.
     */
    private volatile boolean destroyed = false;

    /**
     * Completion listener for connect. Because the options request a clean session, no
     * subscription survives a reconnect, so onSuccess subscribes again to the device topic, to the
     * bus topic when bus data is available, and to every stored web topic.
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            AppLog.logForClass(MqttService.class,"iMqttActionListener...onSuccess...");

            subscribe("deviceMsg/"+AppSettings.getDeviceId(),2);
            if(BusDataManager.isAvailable()){
                subscribe("busCars/"+AppSettings.getDeviceId(),2);
            }

            doWebSubscribeListAll();
        }
        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable e) {
            if(e!=null) {
                e.printStackTrace();
                AppLog.logForClass(MqttService.class, "iMqttActionListener...onFailure..." + e.getLocalizedMessage());
            }
            // The failed client is discarded instead of reused, and a reinit is posted after 5
            // seconds to build a new one.
            disconnect();
            SystemUtil.sleepQuietly(100);
            mqttClient = null;
            handler.sendEmptyMessageDelayed(what_reinit,1000 * 5);
        }
    };

    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable e) {
            if(e!=null) {
                e.printStackTrace();
            }
            AppLog.logForClass(MqttService.class,"mqttCallback...connectionLost...");
            disconnect();
            SystemUtil.sleepQuietly(100);
            mqttClient=null;
            // Removing any pending reinit first means a burst of losses yields a single reinit 5
            // seconds after the latest one.
            handler.removeMessages(what_reinit);
            handler.sendEmptyMessageDelayed(what_reinit,1000 * 5);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            String msg = new String(message.getPayload());
            AppLog.logForClass(MqttService.class,"mqttCallback...messageArrived...topic="+topic+",message="+msg);
            // Messages with no topic or an empty payload are dropped before any routing.
            if(topic==null || topic.isEmpty() || msg.isEmpty()){
                return;
            }
            if (topic.startsWith("deviceMsg/")) {
                // Device topic payloads are encrypted text; the decrypted string must parse as
                // JSON into a MsgInquire or the message is only logged.
                String jsonStr = CryptoUtils.decrypt(msg, 0);
                MsgInquire msgInquire = new MsgInquire();
                if (msgInquire.loadFromJson(jsonStr)) {
                    int code = msgInquire.getRetcode();
                    // Return codes 0 and 5 are both treated as success.
                    if (code == 0 || code == 5) {
                        String serverId = msgInquire.getServerid();
                        String appServerId = AppSettings.getServerId();
                        // When the server reports a different non-empty id, the new id is stored,
                        // the max sequence id is reset to -1 in settings and runtime state, and
                        // the messages in this batch are not handled.
                        if (serverId!=null && !serverId.isEmpty() &&  !appServerId.equals(serverId)) {
                            AppSettings.setServerId(serverId);
                            AppSettings.setMaxSeqId(-1);
                            RuntimeState.maxSeqId = -1;
                            return;
                        }
                        // Only a positive max sequence id is stored, so a response without one
                        // keeps the previous value.
                        if (msgInquire.GetMaxSeqId() > 0) {
                            RuntimeState.maxSeqId = msgInquire.GetMaxSeqId();
                            AppSettings.setMaxSeqId(RuntimeState.maxSeqId);
                        }
                        DoMsgList(msgInquire.getList());
                    } else {
                        String errMsg = "MsgInquire...ERROR...v=" + code;
                        // Code 203 clears the login flag and storage index, so the next init asks
                        // for a login instead of connecting.
                        if (code == 203) {
                            errMsg = "MsgInquire...RETCODE_USER_NOT_LOGIN";
                            AppSettings.setStorageIndex(0);
                            AppSettings.setLoggedIn(false);
                        }
                        AppLog.logForClass(MsgInquire.class, errMsg);
                    }
                } else {
                    AppLog.logForClass(MqttService.class,"messageArrived...loadFromJson ERROR. jsonStr="+jsonStr);
                }
            }else if(topic.startsWith("busCars/"+AppSettings.getDeviceId())){
                if(BusDataManager.isAvailable()){
                    BusDataManager.sendBusJson(msg);
                }
            }
            else{
                // Topics that are neither device nor bus topics can only come from web
                // subscriptions.
                dealWithWebSubscribeList(topic,msg);

            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    };

    /**
     * Reads the MqttHeartbeatDelay setting once, in seconds, with 30 as the fallback when it is
     * missing or not a number. It sleeps before each check, so the first check comes one delay
     * after start. A disconnected client causes a reconnect to be posted 5 seconds later, and the
     * handler drops duplicates. The loop ends when the client runtime stops or the service is
     * destroyed.
     */
    private Thread threadHeartbeat = new Thread(new Runnable() {
        @Override
        public void run() {
            String strDelay = AppSettings.readSetting("MqttHeartbeatDelay","","30");
            int delay = SystemUtil.parseIntOr(strDelay,30);
            while (RuntimeState.clientRunning && !destroyed) {
                SystemUtil.sleepQuietly(delay * 1000);
                try {
                    if (mqttClient!=null && mqttClient.isConnected()) {
                        heartbeat();
                    } else if (!destroyed) {
                        handler.sendEmptyMessageDelayed(what_reconnect,1000 * 5);
                    }
                }
                catch (Exception e){
                    AppLog.printException(e);
                }
            }
        }
    });

    /**
     * Created with no looper argument, so it runs on the main thread that constructs the service;
     * callbacks and the heartbeat thread post here so connection work is serialized. Each case
     * first removes pending messages with the same code, so duplicates queued meanwhile are
     * dropped.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String strObj = String.valueOf(msg.obj);
            AppLog.logForClass(MqttService.class,"handleMessage...what="+what+",obj="+strObj);
            switch (msg.what){
                case what_reconnect:
                    handler.removeMessages(what_reconnect);
                    doClientConnection();
                    break;
                case what_reinit:
                    handler.removeMessages(what_reinit);
                    init();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        AppLog.logForClass(this.getClass(),"[lifecycle]onCreate...");
        super.onCreate();

        // If the client runtime is not running, the service stops at once and never registers its
        // receiver.
        if(!RuntimeState.clientRunning){
            AppLog.logForClass(this.getClass(),"onCreate...ClientRTD.running is FALSE, stopSelf.");
            stopSelf();
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telridex.kirinsignage.ACT_MQTT_WEB_SUBSCRIBE");
        filter.addAction("com.telridex.kirinsignage.ACT_MQTT_WEB_UNSUBSCRIBE");
        filter.addAction("com.telridex.kirinsignage.ACT_MQTT_WEB_PUBLISH");
        filter.addAction("com.telridex.kirinsignage.ACT_LOGIN_OK");
        localReceiver = new LocalReceiver();
        // On API 33 and above the framework call takes the export flag directly; older versions go
        // through ContextCompat. Both register the receiver as not exported, so other apps cannot
        // deliver these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(localReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, localReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set first so the heartbeat loop stops posting, then the handler queue is
        // cleared so that no pending reinit builds a client after the disconnect below.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if(localReceiver!=null){
            unregisterReceiver(localReceiver);
            localReceiver = null;
        }
        disconnect();

        running = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command rebuilds the client through init, but the heartbeat thread is
        // started only once.
        init();
        if(!threadHeartbeat.isAlive()) {
            // Thread.start throws if the thread was started before, even after it ended, so a
            // thread that has finished is logged here and not restarted.
            try {
                threadHeartbeat.start();
            }
            catch (Exception e){
                AppLog.logForClass(getClass(),"onStartCommand...e="+e.getLocalizedMessage());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static entry point that never touches the client: it broadcasts the publish action, which
     * the running service's receiver turns into a doPublish call. No area or viewId is added, so
     * the receiver reads their defaults.
     */
    public static void publish(String topic, String msg, int qos) {
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_MQTT_WEB_PUBLISH");
        intent.putExtra("topic", topic);
        intent.putExtra("qos", qos);
        intent.putExtra("msg", msg);
        BroadcastHelper.sendPackageBroadcast(intent);
    }

    /**
     * Starts the service only when the server config has an MQTT address; the MqttSvrUrl setting
     * override is not checked here.
     */
    public static void startService(Context context) {
        if(ServerConfig.getMqttAddress()==null || "".equals(ServerConfig.getMqttAddress())){
            return;
        }
        Intent intent = new Intent(context,MqttService.class);
        context.startService(intent);
    }

    /**
     * Requires a login and a server URL, otherwise it stops the service. Credentials come from the
     * stored "user/password" value, and then the MqttUsername and MqttPassword settings are read
     * with those values as defaults. For example, a stored "dev1/abc" with no overrides gives user
     * dev1 and password abc, while a stored "dev1" gives user dev1 and the default password.
     */
    private void init(){
        if (!AppSettings.isLoggedIn()) {
            AppLog.logForClass(this.getClass(), "init...hasLogined is FALSE, try login...");
            // After the login request the service stops; ACT_LOGIN_OK later posts a reconnect,
            // which reaches init again through doClientConnection.
            BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_LOGIN_REQ");
            stopSelf();
            return;
        }

        String mqttSvrUrl = getMqttSvrUrl();
        if(mqttSvrUrl==null || "".equals(mqttSvrUrl)){
            AppLog.logForClass(this.getClass(),"init...MqttSvrUrl is EMPTY, Your server is NOT SUPPORT MQTT");
            stopSelf();
            return;
        }

        String user = DEFAULT_USER;
        String pass = DEFAULT_PASSWD;
        // stored credentials have the form "user/password"
        String info = AppSettings.getMqttUser();
        if(!"".equals(info)) {
            String[] infoArr = info.split("/", 2);
            if (infoArr.length >= 1) user = infoArr[0];
            if(infoArr.length >= 2) pass = infoArr[1];
        }
        user = AppSettings.readSetting("MqttUsername","",user);
        pass = AppSettings.readSetting("MqttPassword","",pass);

        if(!"".equals(user)) {
            // Any previous client is disconnected before a new one replaces it, and the short
            // sleep gives that disconnect time to proceed.
            disconnect();
            SystemUtil.sleepQuietly(100);
            running = true;

            mqttClient = new MqttAndroidClient(this, mqttSvrUrl, VikSysInfo.duid());
            mqttClient.setCallback(mqttCallback);
            mqttOptions = new MqttConnectOptions();
            // A clean session with a 10 second connect timeout and a 20 second keep-alive; because
            // of the clean session, onSuccess must subscribe again after each connect.
            mqttOptions.setCleanSession(true);
            mqttOptions.setConnectionTimeout(10);
            mqttOptions.setKeepAliveInterval(20);
            mqttOptions.setUserName(user);
            mqttOptions.setPassword(pass.toCharArray());

            doClientConnection();
        }else{
            ToastUtils.showToastMessage("MqttUsername is empty, please set it.");
            AppLog.logForClass(getClass(),"init...MqttUsername is empty");
            stopSelf();
        }
    }

    /**
     * With no client it falls back to init, which builds one and calls back here. Otherwise it
     * disconnects first, which also unsubscribes all topics, then starts an asynchronous connect
     * whose result arrives at iMqttActionListener. Without network it only logs, and the heartbeat
     * thread retries later.
     */
    private void doClientConnection() {
        if(mqttClient==null){
            init();
        }else {
            try {
                disconnect();
                SystemUtil.sleepQuietly(100);
                if (NetworkUtils2.isNetworkAvailable()) {
                    AppLog.logForClass(MqttService.class,"doClientConnection...call connect...");
                    mqttClient.connect(mqttOptions, null, iMqttActionListener);
                } else {
                    AppLog.logForClass(MqttService.class,"doClientConnection...isNetworkAvailable=false");
                }
            }
            catch (MqttException | IllegalArgumentException e) {
                AppLog.logForClass(MqttService.class,"doClientConnection...Exception1 e="+e.getMessage());
                AppLog.printException(e);
            }
            catch (Exception e){
                AppLog.logForClass(MqttService.class,"doClientConnection...Exception2 e="+e.getMessage());
                AppLog.printException(e);
            }
        }
    }

    /**
     * Returns true only when the subscribe request was issued on a connected client. The request
     * is asynchronous, so true does not mean the broker granted it.
     */
    private boolean subscribe(String topic,int qos){
        if(mqttClient==null) {
            AppLog.logForClass(MqttService.class,"subscribe...mqttClient is null, topic="+topic+",qos="+qos);
            return false;
        }
        try {
            if (mqttClient.isConnected()) {
                mqttClient.subscribe(topic, qos);
                return true;
            } else {
                AppLog.logForClass(MqttService.class,"subscribe...mqttClient is not connect, topic="+topic+",qos="+qos);
            }
        } catch (MqttException | IllegalArgumentException e) {
            AppLog.printException(e);
        } catch (Exception e){
            AppLog.printException(e);
        }
        return false;
    }

    /**
     * Unsubscribe is tried even when the client is not connected; any exception is logged and
     * swallowed.
     */
    private void unsubscribe(String topic){
        if(mqttClient==null) {
            AppLog.logForClass(MqttService.class,"unsubscribe...mqttClient is null, topic="+topic);
            return;
        }
        if(mqttClient!=null){
            try {
                mqttClient.unsubscribe(topic);
            } catch (MqttException | IllegalArgumentException e) {
                AppLog.printException(e);
            } catch (Exception e){
                AppLog.printException(e);
            }
        }
    }

    /**
     * Unsubscribes the web topics, the bus topic and the device topic, then unregisters resources
     * and disconnects. It keeps the client reference and the web subscription list, so callers
     * null the client themselves and onSuccess can replay the list.
     */
    private void disconnect() {
        if(mqttClient==null) {
            return;
        }
        try {
            doWebUnsubscribeListAll();
            if(BusDataManager.isAvailable()){
                unsubscribe("busCars/"+AppSettings.getDeviceId());
            }
            unsubscribe("deviceMsg/"+AppSettings.getDeviceId());
            if (mqttClient != null) {
                mqttClient.unregisterResources();
            }
            SystemUtil.sleepQuietly(50);
            if(mqttClient!=null) {
                mqttClient.disconnect();
            }
        } catch (MqttException | IllegalArgumentException e) {
            AppLog.printException(e);
        } catch (Exception e){
            AppLog.printException(e);
        }
    }

    private void heartbeat() {

    }

    /**
     * If the client is not connected, the message is dropped, the client is torn down and a reinit
     * is posted at once. The payload uses the platform default charset and is never retained.
     */
    public void doPublish(String topic,String message,int qos){
        if(mqttClient==null) {
            AppLog.logForClass(MqttService.class,"doPublish...mqttClient is null, topic="+topic+",message="+message);
            return;
        }
        try {
            if (mqttClient.isConnected()) {
                mqttClient.publish(topic, message.getBytes(), qos, false);
            } else {
                AppLog.logForClass(MqttService.class,"doPublish...mqttClient is not connect, topic="+topic+",qos="+qos);
                disconnect();
                mqttClient = null;
                handler.sendEmptyMessage(what_reinit);
            }
        }
        catch (NullPointerException e){
            AppLog.logForClass(MqttService.class,"doPublish...NullPointerException. e="+e.getMessage());
        }
        catch (MqttException | IllegalArgumentException e) {

            AppLog.logForClass(MqttService.class,"doPublish...MqttException. e="+e.getMessage());
            AppLog.printException(e);
        }
        catch (Exception e){
            AppLog.logForClass(MqttService.class,"doPublish...Exception. e="+e.getMessage());
            AppLog.printException(e);
        }
    }

    /**
     * Sorts the list in place with ClientService's comparator, then broadcasts each message whose
     * recipient list is empty or names this device, pausing 100 ms between broadcasts. Wrapping
     * the list in commas makes matching exact: "a1,b2" becomes ",a1,b2,", which contains ",b2,"
     * for device b2 but not ",b," for device b.
     */
    private void DoMsgList(ArrayList<ChatMessage> msgList) {
        if(msgList==null){
            return;
        }
        boolean type11Handled = false;

        Collections.sort(msgList, ClientService.MsgObjectComparator);
        AppLog.logForClass(getClass(), "DoMsgList...list.size=" + msgList.size());
        for (ChatMessage msg : msgList) {
            // only the first message of type 11 in a batch is handled
            if (msg.getType() == 11) {
                if (type11Handled) {
                    continue;
                } else {
                    type11Handled = true;
                }
            }

            String recipients = msg.getTo();
            AppLog.logForClass(getClass(), "DoMsgList...HANDLE_MSG=" + recipients + "---" + msg.getType() + msg.getContent());
            if (recipients != null && !"".equals(recipients)) {
                recipients = "," + recipients + ",";
            }
            if (recipients == null || "".equals(recipients) || recipients.contains("," + AppSettings.getDeviceId() + ",")) {
                Intent intent = new Intent("com.telridex.kirinsignage.ACT_INTERNAL_MSG");
                intent.putExtra("MsgObject", msg);
                BroadcastHelper.sendPackageBroadcast(intent);
                SystemUtil.sleepQuietly(100);
            }
        }
    }

    /**
     * Entries without a topic are skipped, and a missing or unparsable qos becomes 0. Each
     * subscribe does nothing while disconnected, which is why onSuccess calls this again after
     * every connect.
     */
    private void doWebSubscribeListAll(){
        if(webSubscribeList==null) return;
        for(HashMap<String,String> map:webSubscribeList){
            String topic = map.get("topic");
            if(topic==null) continue;
            int qos = SystemUtil.parseIntOr(map.get("qos"),0);
            subscribe(topic,qos);
        }
    }

    private void doWebUnsubscribeListAll(){
        if(webSubscribeList==null) return;
        for(HashMap<String,String> map:webSubscribeList){
            String topic = map.get("topic");
            if(topic==null) continue;
            unsubscribe(topic);
        }
    }

    private String getMqttSvrUrl(){
        String mqtt = AppSettings.readSetting("MqttSvrUrl","","");
        if("".equals(mqtt)) {
            int mqttSvrPort = DEFAULT_PORT;
            mqtt = ServerConfig.getMqttAddress();
            if(mqtt==null){
                return null;
            }

            // address is either "port" (server host is used) or "host:port"
            String[] strArr = mqtt.split(":");
            if(strArr.length == 1){
                mqtt = ServerConfig.getHostName();
                String strPort = strArr[0];
                mqttSvrPort = SystemUtil.parseIntOr(strPort,DEFAULT_PORT);
            }else if(strArr.length == 2){
                mqtt = strArr[0];
                String strPort = strArr[1];
                mqttSvrPort = SystemUtil.parseIntOr(strPort,DEFAULT_PORT);
            }else{
                mqtt = "";
            }

            if(!"".equals(mqtt)) {
                mqtt = "tcp://" + mqtt + ":" + mqttSvrPort;
            }
        }
        return mqtt;
    }

    /**
     * Removes the first entry with the same area and topic; breaking right after the removal ends
     * the for-each before its iterator runs again over the changed list. The broker subscription
     * is dropped only when no other area still holds the topic.
     */
    private void removeWebSubscribe(String topic,String area,int viewId){
        if(webSubscribeList==null) return;
        for(HashMap<String,String> map:webSubscribeList){
            String a = map.get("area");
            String t = map.get("topic");
            if(area.equals(a) && topic.equals(t)){
                webSubscribeList.remove(map);
                break;
            }
        }

        boolean bIncFound = false;
        for(HashMap<String,String> map:webSubscribeList){
            String t = map.get("topic");
            if(topic.equals(t)){
                bIncFound = true;
                break;
            }
        }
        if(!bIncFound){
            unsubscribe(topic);
        }
    }

    /**
     * An existing entry for the same area and topic is unsubscribed and replaced, so a repeat
     * request updates its qos and callback; the topic is then subscribed again below.
     */
    private void appendWebSubscribe(String topic,int qos,String callBack,String area,int viewId) {
        if(webSubscribeList==null){
            webSubscribeList = new ArrayList<>();
        }
        for(HashMap<String,String> map:webSubscribeList){
            String a = map.get("area");
            String t = map.get("topic");
            if(area.equals(a) && topic.equals(t)){
                unsubscribe(topic);
                webSubscribeList.remove(map);
                break;
            }
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("topic",topic);
        map.put("qos",qos+"");
        map.put("callback",callBack);
        map.put("area",area);
        map.put("viewId",viewId+"");
        webSubscribeList.add(map);

        subscribe(topic,qos);
    }

    /**
     * Matching removes every '#' from the stored topic and tests the incoming topic as a prefix,
     * so "news/#" matches "news/sport", while '+' is compared literally. Every matching entry
     * sends its own broadcast, so one topic held by two areas fires two callbacks.
     */
    private boolean dealWithWebSubscribeList(String topic,String msg){
        if(webSubscribeList==null) return false;
        boolean matched = false;
        for(HashMap<String,String> map:webSubscribeList){
            String t = map.get("topic");
            if(t==null) continue;
            String tx = t.replaceAll("#","");
            if(topic.startsWith(tx)){
                String callBack = map.get("callback");
                String area = map.get("area");
                int viewId = SystemUtil.parseIntOr(map.get("viewId"),0);

                Intent intent = new Intent("com.telridex.kirinsignage.ACT_JS_CALLBACK_IN_AREA");
                intent.putExtra("callback", callBack);
                intent.putExtra("area", area);
                intent.putExtra("viewId", viewId);
                intent.putExtra("data", msg);
                BroadcastHelper.sendPackageBroadcast(intent);
                matched = true;
            }
        }
        return matched;
    }

    /**
     * Ignores every action while the client runtime is not running.
     */
    private final class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!RuntimeState.clientRunning){
                return;
            }
            String action = intent.getAction();
            AppLog.logForClass(ClientService.class, "LocalReceiver.onReceive, Action:" + action);
            String topic,callback,area,msg;
            int qos,viewId;
            if("com.telridex.kirinsignage.ACT_MQTT_WEB_SUBSCRIBE".equals(action)){
                topic = intent.getStringExtra("topic");
                // qos and viewId default to 0 when their extras are absent.
                qos = intent.getIntExtra("qos",0);
                callback = intent.getStringExtra("callback");
                area = intent.getStringExtra("area");
                viewId = intent.getIntExtra("viewId",0);
                AppLog.logForClass(MqttService.class, "ACT_MQTT_SUBSCRIBE...topic="+topic+",qos="+qos+",area="+area+",viewId="+viewId+",callback="+callback);
                appendWebSubscribe(topic,qos,callback,area,viewId);
            }else if("com.telridex.kirinsignage.ACT_MQTT_WEB_UNSUBSCRIBE".equals(action)){
                topic = intent.getStringExtra("topic");
                area = intent.getStringExtra("area");
                viewId = intent.getIntExtra("viewId",0);
                AppLog.logForClass(MqttService.class, "ACT_MQTT_UNSUBSCRIBE...topic="+topic+",area="+area+",viewId="+viewId);
                removeWebSubscribe(topic,area,viewId);
            }else if("com.telridex.kirinsignage.ACT_MQTT_WEB_PUBLISH".equals(action)){
                topic = intent.getStringExtra("topic");
                qos = intent.getIntExtra("qos",0);
                msg = intent.getStringExtra("msg");
                area = intent.getStringExtra("area");
                viewId = intent.getIntExtra("viewId",0);
                AppLog.logForClass(MqttService.class, "ACT_MQTT_WEB_PUBLISH...topic="+topic+",qos="+qos+",area="+area+",viewId="+viewId+",msg="+msg);
                doPublish(topic,msg,qos);
            }
            else if("com.telridex.kirinsignage.ACT_LOGIN_OK".equals(action)){
                // A login success posts a reconnect after one second; with no client,
                // doClientConnection falls back to init, which now sees the login.
                handler.sendEmptyMessageDelayed(what_reconnect,1000);
            }
        }
    }
}
