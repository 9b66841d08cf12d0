/*
 * Runs the app's long-lived foreground service. On creation it registers one receiver for many app
 * and system broadcast actions, starts GPIO reading, record loggers and the serial-port parser,
 * and schedules delayed start-up jobs. Each start command launches the download and web services
 * and opens the external presentation. Server messages arrive through MsgHandler, which lets the
 * base class try them first and then routes known type codes to the content, template, widget and
 * settings stores. Network changes rebuild the LAN server threads on a worker thread that holds
 * the service's monitor, and every delayed job shares one Handler that onDestroy clears before it
 * stops each thread the service owns.
 */
package com.telridex.kirinsignage;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.tniuds.TniuDsManager;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telridex.kirinsignage.busdata.BusDataManager;
import com.telridex.kirinsignage.busdisplay.BusScreen;
import com.telridex.kirinsignage.busguided.base.BusGuidedHelper;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kirinsignage.sync2.ContentSyncer;
import com.telridex.kirinsignage.custom.dhparking.DahuaParkingHelper;
import com.telridex.kirinsignage.custom.haixinclient.HxMqttService;
import com.telridex.kirinsignage.custom.metro.trainstatus.TrainStatusMulticastServer;
import com.telridex.kirinsignage.dlder.MyDlderService;
import com.telridex.kirinsignage.einkusb.EinkBootLogo;
import com.telridex.kirinsignage.helper.ExcamPlayHelper;
import com.telridex.kirinsignage.helper.ExternDisplayHelper;
import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kirinsignage.hwapi.DzApiProxy;
import com.telridex.kirinsignage.hwapi.MdmDeviceApi;
import com.telridex.kirinsignage.hwapi.KonkaDevice;
import com.telridex.kirinsignage.hwparser.GpioActionThread;
import com.telridex.kirinsignage.hwparser.ViSerialPortParser;
import com.telridex.kirinsignage.iot.IotManager;
import com.telridex.kirinsignage.records.CloseLogger;
import com.telridex.kirinsignage.records.ContentCodeLogger;
import com.telridex.kirinsignage.records.ContentPlayLogger;
import com.telridex.kirinsignage.records.NoticePlayLogger;
import com.telridex.kirinsignage.records.PickupLogger;
import com.telridex.kirinsignage.records.ReadCardLogger;
import com.telridex.kirinsignage.records.SensorLogger;
import com.telridex.kirinsignage.records.UserClickLogger;
import com.telridex.kirinsignage.records.VisitorLogger;
import com.telridex.kirinsignage.trigger.AutoSprayThread;
import com.telridex.kirinsignage.trigger.server.ServerTasks;
import com.telridex.kirinsignage.upgrade2.LegacyUpgrader;
import com.telridex.kirinsignage.systool.SystemTools;
import com.telridex.kirinsignage.upgrade.SystemUpgrade;
import com.telridex.kirinsignage.rtu.RtuChannels;
import com.telridex.kirinsignage.ssplay.SsHelper;
import com.telridex.kirinsignage.template.TemplateInfo;
import com.telridex.kirinsignage.template.TemplateManager;
import com.telridex.kirinsignage.threads.ReadGpioThread;
import com.telridex.kirinsignage.threads.ScheduleThread;
import com.telridex.kirinsignage.webserver.WebService;
import com.telridex.kirinsignage.widget.GWidgetStore;
import com.telridex.kirinsignage.widget.RWidgetStore;
import com.telridex.kirinsignage.protocol.ServerThread;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.AppState;
import com.telridex.kissdk.ClientService;
import com.telridex.kissdk.CrashHandler;
import com.telridex.kissdk.record.CrashConfigBase;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.RunStateReporter;
import com.telridex.kissdk.hwcontrol.system.HwSystemControl;
import com.telridex.kissdk.intf.PostData;
import com.telridex.kissdk.intf.msg.ChatMessage;
import com.telridex.kissdk.n.SyncMulticastServer;
import com.telridex.kissdk.n.LanFindReceiver;
import com.telridex.kissdk.mq.MarqueeManager;
import com.telridex.kissdk.settings.SettingsLoader;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Http.Intf.ResultCallback;
import melvirex.Http.VikHttp;
import melvirex.ViUtil.DeflateUtil;

/**
 * ClientService's MsgHandler gets the first chance at every message, and its onCreate,
 * onStartCommand and onDestroy are chained from the overrides below.
 */
public class MainService extends ClientService {
    /**
     * Created and registered in onCreate, then unregistered and nulled in onDestroy; the null
     * check there keeps unregisterReceiver from running twice.
     */
    private BroadcastReceiver localReceiver = null;
    /**
     * Fed from ACT_GPIOCHANGE broadcasts, and replaced whenever it is null or its thread is no
     * longer alive, so values are never queued on a finished thread.
     */
    private GpioActionThread myGpioParser = null;
    /**
     * At most one instance exists: initSerialPortParser creates it only when null, and
     * releaseSerialPortParser releases it and nulls it so a later init builds a fresh one.
     */
    private ViSerialPortParser mySerialPortParser = null;
    /**
     * This field and the network server fields below are replaced by onNetworkChanged on every
     * network change and shut down in onDestroy; all writes happen while holding the MainService
     * monitor.
     */
    private ServerThread wsServerThread;
    private SyncMulticastServer lanFindThreadMC;
    private LanFindReceiver lanFindThreadBC;
    private com.telridex.kirinsignage.sync.SyncMulticastServer syncMulticastServer;
    private com.telridex.kirinsignage.sync.SyncDatagramServer syncDatagramServer;
    private com.telridex.kirinsignage.command.CommandServer gwUdpServerThread;
    private TrainStatusMulticastServer trainStatusMulticastServer;
    private AutoSprayThread autoSprayThread;
    private ScheduleThread schPullUpPlayThread;
    /**
     * Read from the start intent's extra; a null intent (service restarted by the system) keeps
     * the previous value. The value "BOOT" makes the presentation check in onStartCommand
     * conditional.
     */
    private String startFrom = null;
    /**
     * Shared by every delayed job; onDestroy calls removeCallbacksAndMessages(null) on it, which
     * cancels the repeating YzBank runnables and any pending one-shot jobs together.
     */
    private final Handler handler = new Handler();
    /**
     * Repeats itself every 4 hours (4*3600*1000 = 14,400,000 ms, within int range). It rereads the
     * YzBank setting on each run, so turning the setting off stops the check but not the
     * rescheduling.
     */
    private Runnable runnableYzBankCheckPlaylist = new Runnable() {
        @Override
        public void run() {
            String ss = AppSettings.readSetting("YzBank", "","0");
            if("1".equals(ss))ServerTasks.checkPlayList();

            // Removing before posting keeps at most one pending copy, even when onStartCommand has
            // also queued this runnable.
            handler.removeCallbacks(runnableYzBankCheckPlaylist);
            handler.postDelayed(runnableYzBankCheckPlaylist, 4 * 3600 * 1000);//4小时检查一次
        }
    };
    /**
     * Repeats every 8 hours (8*3600*1000 = 28,800,000 ms, still below Integer.MAX_VALUE). It runs
     * the upgrade check only while YzBank reads "1".
     */
    private Runnable runnableYzBankCheckUpgrade = new Runnable() {
        @Override
        public void run() {
            String ss = AppSettings.readSetting("YzBank", "","0");
            if("1".equals(ss))ServerTasks.checkUpgrade();

            handler.removeCallbacks(runnableYzBankCheckUpgrade);
            handler.postDelayed(runnableYzBankCheckUpgrade, 8 * 3600 * 1000);//8小时检查一次
        }
    };
    /**
     * Posts status every 60 s while YzBank is "1", using the same remove-then-post pattern as the
     * other two repeating runnables.
     */
    private Runnable runnableYzBankPostStatus = new Runnable() {
        @Override
        public void run() {
            String ss = AppSettings.readSetting("YzBank", "","0");
            if("1".equals(ss))ServerTasks.postStatus();

            handler.removeCallbacks(runnableYzBankPostStatus);
            handler.postDelayed(runnableYzBankPostStatus, 60000);//1分钟执行一次
        }
    };

    /**
     * Idempotent. It is called from the 5 s delayed job in onCreate and from the
     * ACT_INIT_SERIALPORT broadcast, and whichever comes first creates the parser.
     */
    private void initSerialPortParser() {
        if(mySerialPortParser==null){
            mySerialPortParser = new ViSerialPortParser(this);
            mySerialPortParser.init();
        }
    }

    /**
     * Picks the broadcast by the OEM manifest meta-data. The "IntellyVA" build gets a specific
     * action with iParam=1 sent to background receivers too; every other build gets the app's own
     * ACT_NOTIFY_SYS_SEND_LOG action.
     */
    private void notifySysSendLog()
    {
        if("IntellyVA".equals(AppSettings.getMetaData(this, "Melvirex_OEM","")))
        {
            Intent in = new Intent("intellyva.intent.action.LOG_SEND_STATUS");
            in.putExtra("iParam", 1);
            com.telridex.kissdk.helper.BroadcastHelper.sendIncludingBackground(in);
        }
        else {
            com.telridex.kissdk.helper.BroadcastHelper.sendBroadcastAction("com.telridex.kirinsignage.ACT_NOTIFY_SYS_SEND_LOG");
        }
    }
    /**
     * Each call posts a check 1 s later. If the network is up at that moment, a new worker thread
     * tears down and restarts the servers. Several quick changes therefore yield several rebuild
     * threads, which run one after another because of the lock.
     */
    private void onNetworkChanged(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils2.isNetworkAvailable()) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                          // Locking on the service makes overlapping rebuilds run in turn, so a
                          // second thread never sees a half-replaced set of server fields.
                          synchronized (MainService.this) {
                            if (wsServerThread != null){
                                wsServerThread.shutdown();
                                // The replacement ServerThread starts only after this 500 ms pause
                                // that follows the old one's shutdown.
                                SystemUtil.sleepQuietly(500);
                            }
                            wsServerThread = new ServerThread();
                            wsServerThread.start();

                            // When isAlnOnly is true, only the ServerThread, the optional
                            // train-status server and BusDataManager are rebuilt; the sync,
                            // command and LAN-find servers are neither started nor stopped here.
                            if(!DekManager.isAlnOnly()) {
                                // The old multicast and datagram sync servers are shut down only
                                // if still alive; a dead instance is simply dropped and replaced.
                                if (syncMulticastServer != null && syncMulticastServer.isAlive())
                                    syncMulticastServer.shutdown();
                                syncMulticastServer = new com.telridex.kirinsignage.sync.SyncMulticastServer();
                                syncMulticastServer.start();
                                if (syncDatagramServer != null && syncDatagramServer.isAlive())
                                    syncDatagramServer.shutdown();
                                syncDatagramServer = new com.telridex.kirinsignage.sync.SyncDatagramServer();
                                syncDatagramServer.start();

                                // The command server runs only when the DEK is missing or its type
                                // is one of tst, std, pro or us1. For other types any server from
                                // an earlier rebuild stays as it was.
                                if((DekManager.isDekMissing() || DekManager.matchesAnyType(new String[]{"tst","std","pro","us1"}))){
                                    if(gwUdpServerThread!=null && gwUdpServerThread.isAlive())gwUdpServerThread.shutdown();
                                    gwUdpServerThread = new com.telridex.kirinsignage.command.CommandServer();
                                    gwUdpServerThread.start();

                                }
                                // Unlike the sync servers, the LAN-find threads are stopped
                                // whenever the field is non-null, with no isAlive check, and each
                                // is followed by a 500 ms pause before its replacement starts.
                                if (lanFindThreadMC != null){
                                    lanFindThreadMC.stopServer();
                                    SystemUtil.sleepQuietly(500);
                                }
                                lanFindThreadMC = new SyncMulticastServer();
                                lanFindThreadMC.start();
                                if (lanFindThreadBC != null) {
                                    lanFindThreadBC.closeSocket();
                                    SystemUtil.sleepQuietly(500);
                                }
                                lanFindThreadBC = new LanFindReceiver();
                                lanFindThreadBC.start();
                            }
                            // Train status needs SupportTrainStatus="1" and a DEK that is missing
                            // or of type tst or pro. With the setting on and any other type, the
                            // user only gets a toast.
                            if("1".equals(AppSettings.readSetting("SupportTrainStatus", "","0"))){
                                if(DekManager.isDekMissing() || DekManager.matchesAnyType(new String[]{"tst","pro"})) {
                                    // Posted 5 s later on the service Handler, so the restart runs
                                    // on the Handler's thread outside the lock held by this
                                    // worker.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (trainStatusMulticastServer != null) {
                                                // The old server is told to stop and is then
                                                // interrupted, so a thread blocked in a wait also
                                                // wakes up.
                                                trainStatusMulticastServer.stoped();
                                                trainStatusMulticastServer.interrupt();
                                            }
                                            trainStatusMulticastServer = new com.telridex.kirinsignage.custom.metro.trainstatus.TrainStatusMulticastServer();
                                            trainStatusMulticastServer.start();
                                        }
                                    }, 5000);
                                }
                                else {
                                    ToastUtils.showToastMessage("TrainStatus:"+getString(R.string.belimitedbydektype));
                                }
                            }

                            // Re-initialised after every successful rebuild, as well as on each
                            // onStartCommand.
                            BusDataManager.initialize();
                          }
                        }});
                    t.start();
                }
                else {
                    // With no network, nothing is torn down; the servers from the last rebuild
                    // keep running until the next change.
                    AppLog.logForClass(getClass(),"onNetworkChanged...isNetworkAvailable return FALSE.");
                }
            }
        }, 1000);
    }
    private void releaseSerialPortParser(){
        if(mySerialPortParser!=null)
        {
            mySerialPortParser.release();
            mySerialPortParser = null;
        }
    }

    /**
     * Called from onCreate only on API 26 and up, so the plain Notification branch is not reached
     * from there. The channel id is the package name and the foreground id is 2.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground(){
        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            String NOTIFICATION_CHANNEL_ID =  this.getPackageName();
            String channelName = "KirinSignage Service";
            // IMPORTANCE_NONE keeps the channel silent and out of the shade while still satisfying
            // startForeground's need for a notification.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(getString(R.string.app_name) + " " + getString(R.string.isrunning))
                    .setPriority(1)
                    .setCategory("service")
                    .build();
        } else {
            notification = new Notification();
        }
        startForeground(2, notification);
    }
    /**
     * Starts the schedule thread only when SchPullUpPlay is "1". Otherwise the field stays null,
     * so every later data-ready broadcast calls this again and picks up a setting turned on
     * afterwards.
     */
    private void startSchPullUpPlayThreadIf(){
        if("1".equals(AppSettings.readSetting("SchPullUpPlay", "","0"))) {
            schPullUpPlayThread = new ScheduleThread();
            schPullUpPlayThread.start();
        }
    }

    /**
     * Returns false for null input and for unsupported types, and true once this class or the base
     * class has handled the message. Each handled type also queues a run-state line tagged with
     * the message's seqid.
     */
    @Override
    protected boolean MsgHandler(ChatMessage msg){
        if(msg==null) return false;
        if(super.MsgHandler(msg))return true;

        Intent intent = new Intent();
        switch (msg.getType()) {
            // These five type codes are not processed here; the whole message is forwarded as a
            // package broadcast under ACT_DOWNLOAD_MSG for the download side to act on.
            case 101:
            case 102:
            case 106:
            case 117:
            case 120:
                RunStateReporter.queueRunState(0, getString(R.string.rs_download), msg.getSeqid());
                intent.setAction("com.telridex.kirinsignage.ACT_DOWNLOAD_MSG");
                intent.putExtra("MsgObject", msg);
                com.telridex.kissdk.helper.BroadcastHelper.sendPackageBroadcast(intent);
                return true;
            case 111:
                RunStateReporter.queueRunState(0, "Set content info.", msg.getSeqid());
                ContentManager.setInfoFromJson(msg.getContent());
                return true;
            case 103:{
                RunStateReporter.queueRunState(0, "Remove content file="+FileUtil.getFileName(msg.getContent()), msg.getSeqid());
                ContentManager.deleteContentFile(msg.getContent());
                return true;
            }
            // Type 92 wipes all play data: the marquee, gwidgets, cached content, crash config and
            // old crash logs. Templates and rwidgets are left untouched.
            case 92:{
                RunStateReporter.queueRunState(0, "Remove all play data", msg.getSeqid());
                MarqueeManager.remove();
                GWidgetStore.clearAll();
                ContentManager.clearAllCache();
                CrashConfigBase.clear();
                CrashHandler.deleteOldCrashLogs();
                return true;
            }
            case 108:{
                RunStateReporter.queueRunState(0, "Update template", msg.getSeqid());
                // A payload that fails to parse gives a null template. An error run-state line is
                // queued, yet the method still returns true, so the message counts as handled.
                TemplateInfo temp = TemplateInfo.loadFromJson(msg.getContent());
                if(temp!=null)
                    TemplateManager.saveTemplate(temp);
                else {
                    RunStateReporter.queueRunState(0, "Update template ERROR, data invalid.", msg.getSeqid());
                }
                return true;
            }
            case 109:{
                RunStateReporter.queueRunState(0, "Remove template", msg.getSeqid());
                TemplateManager.deleteTemplate(msg.getContent());
                return true;
            }
            case 105:{
                RunStateReporter.queueRunState(0, "Set gwidget info.", msg.getSeqid());
                GWidgetStore.importJson(msg.getContent());
                return true;
            }
            case 107:{
                RunStateReporter.queueRunState(0, "Clean gwidget", msg.getSeqid());
                GWidgetStore.clearAll();
                return true;
            }
            case 121:{
                RunStateReporter.queueRunState(0, "Update profile", msg.getSeqid());
                SettingsLoader.apply(msg.getContent());
                return true;
            }
            case 115: {
                RunStateReporter.queueRunState(0, "Notify playlist changed", msg.getSeqid());
                ContentSyncer.startSync();
                return true;
            }
            case 104: {
                // Replies with the current content list as a JSON array, posted back under the
                // same type code 104. The login broadcast sends the same reply.
                RunStateReporter.queueRunState(0, "Get content list", msg.getSeqid());
                String con = ContentManager.toJsonArray(null);
                PostData.sendData(104, con, null, null);
                return true;
            }
            case 119: {
                RunStateReporter.queueRunState(0, "Set rwidget info.", msg.getSeqid());
                RWidgetStore.save(msg.getContent());
                return true;
            }
            case 118: {
                RunStateReporter.queueRunState(0, "Clean rwidget", msg.getSeqid());
                RWidgetStore.clearAll();
                return true;
            }
            case 123:
                RunStateReporter.queueRunState(0, "Notify system send log file", msg.getSeqid());
                notifySysSendLog();
                return true;
        }
        //不支持
        RunStateReporter.queueRunState(0, getString(R.string.not_support_this_function)+msg.getType(), msg.getSeqid());
        AppLog.logForClass(getClass(), "MsgHandler NOT SUPPORT. getType="+msg.getType());
        return false;
    }


    /**
     * Dispatches on the intent action with an if/else chain, so each action runs one branch. Every
     * broadcast is dropped until AppState.ready is set.
     */
    private final class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            if(!AppState.ready)return;

            String action = intent.getAction();
            AppLog.logForClass(MainService.class, "LocalReceiver.onReceive, Action:"+action);

            // After login, a content sync is started and the local content list is reported as
            // type 104, so the server sees what is already on the device.
            if (action.equals("com.telridex.kirinsignage.ACT_LOGIN_OK")) {
                ContentSyncer.startSync();
                String cons = ContentManager.toJsonArray(null);
                PostData.sendData(104, cons, null, null);
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_DOWNLOAD_TEMPLATE")){
                TemplateManager.loadFromServer(intent.getStringExtra("temp"));
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_GPIOCHANGE")){
                String changedGpio = intent.getStringExtra("chgGpioVals");
                if(changedGpio!=null && !changedGpio.isEmpty()){
                    // A blank or missing chgGpioVals extra is ignored; otherwise the values are
                    // queued on a live GpioActionThread, created first if needed.
                    if(myGpioParser==null || !myGpioParser.isAlive())myGpioParser = new GpioActionThread();
                    myGpioParser.enqueue(changedGpio);
                }
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_INIT_SERIALPORT")){
                initSerialPortParser();
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_RELEASE_SERIALPORT")){
                releaseSerialPortParser();
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY")){
                // When content data is ready, the external presentation opens if it is not already
                // showing. The schedule thread then has its time refreshed, or is started if the
                // setting allows it.
                if(!ExternDisplayHelper.isPresentationShowing()){
                    ExternDisplayHelper.openPresentation(getAppContext());
                }

                if(schPullUpPlayThread!=null){
                    schPullUpPlayThread.refreshTime();
                }
                else {
                    startSchPullUpPlayThreadIf();
                }
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_VISITOR_FACE_PROP")){
                String json = intent.getStringExtra("json");
                // A non-empty json extra holds a camera face event and is logged whole. Otherwise
                // the individual extras are used, and only when age is above 0; for example age=0
                // drops the event.
                if(json!=null && !json.isEmpty()){
                    //摄像机的人脸识别事件
                    VisitorLogger.logVisitor(json);
                }
                else {
                    //一型一图，一人一次的设备
                    int age = intent.getIntExtra("age", 0);
                    if(age>0){
                        String faceId = intent.getStringExtra("faceId");
                        int gender = intent.getIntExtra("gender", 0);
                        int stay = intent.getIntExtra("stay", 0);
                        int emotion = intent.getIntExtra("emotion", 0);
                        if (AppSettings.isAppDebug()) {
                            ToastUtils.showToastMessage("FaceId="+faceId+",gender="+gender+",age="+age+",stay="+stay+",emotion="+emotion);
                        }
                        AppLog.logForClass(MainService.class, "ACT_VISITOR_FACE_PROP...fid="+
                                faceId+",gender="+gender+",age="+age+",stay="+stay+",emotion="+emotion);
                        VisitorLogger.logVisitorDetail(faceId, gender, age, stay, emotion);
                    }
                }
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_3RD_HANDSNAKE")){
                String dekInfo;
                String pkg = intent.getStringExtra("pkg");
                // The DEK info string is deflated and then Base64-encoded URL-safe with no padding
                // or line breaks, so it fits in one intent extra. If compression returns null, an
                // empty string is sent. The pkg extra is only logged.
                byte[] dekCompressBytes = DeflateUtil.compress(DekManager.getInfo().getBytes());
                if(dekCompressBytes!=null){
                    dekInfo = Base64.encodeToString(dekCompressBytes, Base64.URL_SAFE|Base64.NO_PADDING|Base64.NO_WRAP);
                }
                else {
                    dekInfo = "";
                }
                AppLog.logForClass(MainService.class, "ACT_3RD_HANDSNAKE...pkg="+pkg+",dekInfo="+dekInfo);
                Intent outIntent = new Intent("com.telridex.kirinsignage.ACT_PLAYER_DEKINFO");
                outIntent.putExtra("dekInfo", dekInfo);
                com.telridex.kissdk.helper.BroadcastHelper.sendIncludingBackground(outIntent);
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_GPIOLIST")){
                // Hands the raw list extra to ReadGpioThread, which holds the GPIO ids to read.
                ReadGpioThread.setGpioIds(intent.getStringExtra("list"));
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_START_SSPLAY")){
                SsHelper.runNow("A");
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_REGISTER_BUSGUIDED_CALLBACK")){
                // This branch and the other register/unregister branches pass the area and viewId
                // extras straight through, with viewId defaulting to 0 when absent.
                BusGuidedHelper.registerCallback(intent.getStringExtra("create"),intent.getStringExtra("switch"),
                        intent.getStringExtra("area"),intent.getIntExtra("viewId",0));
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_UNREGISTER_BUSGUIDED_CALLBACK")){
                BusGuidedHelper.unregisterCallback(intent.getStringExtra("area"),intent.getIntExtra("viewId",0));
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_REGISTER_RWIDGET_CALLBACK")){
                RWidgetStore.registerCallback(intent.getStringExtra("func"),intent.getStringExtra("area"),intent.getIntExtra("viewId",0));
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_UNREGISTER_RWIDGET_CALLBACK")){
                RWidgetStore.unregisterCallback(intent.getStringExtra("area"),intent.getIntExtra("viewId",0));
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_REGISTER_IOTALERT_CALLBACK")){
                IotManager.addAlertCallback(intent.getStringExtra("func"),intent.getStringExtra("area"),intent.getIntExtra("viewId",0));
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_UNREGISTER_IOTALERT_CALLBACK")){
                IotManager.unregisterAlert(intent.getStringExtra("area"),intent.getIntExtra("viewId",0));
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_REGISTER_RTU_CALLBACK")){
                RtuChannels.saveChannel(intent.getStringExtra("chnId"),intent.getStringExtra("name"),
                        intent.getStringExtra("func"),intent.getStringExtra("area"),intent.getIntExtra("viewId",0));
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_UNREGISTER_RTU_CALLBACK")){
                RtuChannels.removeChannel(intent.getStringExtra("chnId"),intent.getStringExtra("name"),
                        intent.getStringExtra("area"),intent.getIntExtra("viewId",0));
            }
            else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE") || "com.telridex.kirinsignage.ACT_NETWORK_AVAILABLE".equals(action)) {
                onNetworkChanged();
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_EXCAM_NEW")){
                String filePath = intent.getStringExtra("file");
                String nvrFile = intent.getStringExtra("nonmFile");
                String faceFile = intent.getStringExtra("faceFile");
                int excamType = intent.getIntExtra("type", 0);
                String nonmTime = intent.getStringExtra("time");
                String camip = intent.getStringExtra("camip");
                // Every extra is logged before the call, including null ones, so the log shows
                // exactly what the camera side sent.
                AppLog.logForClass(MainService.class, "ACT_EXCAM_NEW...file="+filePath+",type="+excamType+",time="+nonmTime+",camip="+camip+",nonmFile="+nvrFile+",faceFile="+faceFile);

                ExcamPlayHelper.playExcamFiles(filePath, excamType, nonmTime, camip, nvrFile, faceFile);
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_START_MAINPLAY")){
                PlayControl.startMainActivity();
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_INIT_DATA_FINISH")){
                if(schPullUpPlayThread!=null){
                    schPullUpPlayThread.refreshTime();
                }
                else {
                    startSchPullUpPlayThreadIf();
                }

                // HDMIIN is broadcast once now and again 10 s later through the Handler, so a
                // listener that was not ready for the first one still receives it.
                com.telridex.kissdk.helper.BroadcastHelper.sendBroadcastAction("android.hdmi.HDMIIN");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.telridex.kissdk.helper.BroadcastHelper.sendBroadcastAction("android.hdmi.HDMIIN");
                    }
                }, 10000);
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_NOT_ANY_DATA_FOR_PLAY")){
                if(schPullUpPlayThread!=null){
                    schPullUpPlayThread.refreshTime();
                }
                else {
                    startSchPullUpPlayThreadIf();
                }
            }
            else if(action.equals("android.hdmi.HDMIINSTATE")){
                // A missing plugin extra counts as unplugged (false).
                boolean hdmiState = intent.getBooleanExtra("plugin", false);
                AppLog.logForClass(MainService.class, "playIfHDMI...hdmiState="+hdmiState);
                PlayControl.setHdmiMode(hdmiState);
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_NVR_UPLOAD_FILE")){
                String file = intent.getStringExtra("nvrfile");
                // only a capture of NvrThread, i.e. a file directly in the NVR folder
                if(file!=null && !file.isEmpty() && new File(com.telridex.kirinsignage.AppSettings.getNvrPath()).getAbsoluteFile().equals(new File(file).getParentFile())){
                    File f = new File(file);
                    // A missing or zero-length capture is deleted rather than uploaded; delete on
                    // a missing file just returns false.
                    if(!f.exists() || f.length()<=0){
                        AppLog.logForClass(MainService.class, "ACT_NVR_UPLOAD_FILE...nvrfile INVALID. remove it. "+file);
                        f.delete();
                    }
                    else {
                        List<Callback> params = new ArrayList<>();
                        params.add(new Callback("nvrfile", new File(file).getName()));
                        // Uploads the file under type 122, with the bare file name as the nvrfile
                        // parameter.
                        PostData.sendFile(122, file, params, null);
                    }
                }
            }
            else if("com.telridex.kirinsignage.ACT_SET_CONFIG".equals(action)){
                String key = intent.getStringExtra("name");
                intent.getStringExtra("sect");
                String value = intent.getStringExtra("value");

                // Board backends are tried in order (RP board, Sugarcane build, Dz982 device), and
                // only the first match is used. A value that does not parse as an int becomes 0.
                if("ThemeStyle".equals(key)){
                    if(MdmDeviceApi.isRpBoard()){
                        MdmDeviceApi.setTheme(SystemUtil.parseIntOr(value,0));
                    }
                    else if(HwSystemControl.isSugarcaneBuild()){
                        HwSystemControl.setTheme(SystemUtil.parseIntOr(value,0));
                    }
                    else if(DzApiProxy.isDz982Device()) {
                        DzApiProxy.setTheme(SystemUtil.parseIntOr(value,0));
                    }
                    else {
                        AppLog.logForClass(MainService.class, "This board is NOT SUPPORT set ThemeStyle");
                    }
                }
                else if("InputSource".equals(key)){
                    if(MdmDeviceApi.isRpBoard()){
                        MdmDeviceApi.changeInputSource(value);
                    }
                    else if(HwSystemControl.isSugarcaneBuild()){
                        HwSystemControl.setPowerMode(value);
                    } else if(DzApiProxy.isDz982Device()){
                        DzApiProxy.changeInputSource(value);
                    } else if(KonkaDevice.isXiaojiaCustomer()){
                        KonkaDevice.changeInputSource(value);
                    }
                    else {
                        AppLog.logForClass(MainService.class, "This board is NOT SUPPORT set InputSource");
                    }
                }
            }
        }
    }


    /**
     * Order matters: super.onCreate runs first, then foreground promotion on API 26 and up, class
     * registration with ClientService, HTTP and default config setup, board-specific init, and
     * receiver registration. Delayed jobs at 5 s, 15 s and 20 s follow.
     */
    @Override
    public void onCreate() {
        AppLog.logForClass(this.getClass(), "[lifecycle]onCreate...");
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }

        // Registers this service and the two activity classes with ClientService, which reads
        // these static settings later.
        ClientService.setStartServiceClass(this.getClass());
        ClientService.setMainActivityClass(MainActivity.class);
        ClientService.setStartActivityClass(StartActivity.class);

        VikHttp.init(getApplicationContext());
        SystemUtil.copyDefaultConfig(this);

        // Board-specific hardware APIs are initialised with the application context before the
        // receiver can deliver ACT_SET_CONFIG calls that use them.
        if(DzApiProxy.isDz982Device()){
            DzApiProxy.init(this.getApplicationContext());
        }
        if(MdmDeviceApi.isRpBoard()){
            MdmDeviceApi.initialize2(getApplicationContext());
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telridex.kirinsignage.ACT_LOGIN_OK");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_DOWNLOAD_TEMPLATE");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_GPIOCHANGE");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_RELEASE_SERIALPORT");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_INIT_SERIALPORT");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_VISITOR_FACE_PROP");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_3RD_HANDSNAKE");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_GPIOLIST");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_START_SSPLAY");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_REGISTER_BUSGUIDED_CALLBACK");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_UNREGISTER_BUSGUIDED_CALLBACK");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_REGISTER_IOTALERT_CALLBACK");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_UNREGISTER_IOTALERT_CALLBACK");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_REGISTER_RTU_CALLBACK");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_UNREGISTER_RTU_CALLBACK");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_REGISTER_RWIDGET_CALLBACK");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_UNREGISTER_RWIDGET_CALLBACK");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NETWORK_AVAILABLE");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_EXCAM_NEW");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_START_MAINPLAY");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_INIT_DATA_FINISH");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOT_ANY_DATA_FOR_PLAY");
        intentFilter.addAction(("android.hdmi.HDMIINSTATE"));
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NVR_UPLOAD_FILE");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_SET_CONFIG");

        localReceiver = new MainService.LocalReceiver();
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver; this is needed for
        // actions such as the third-party handshake and the HDMI state.
        ContextCompat.registerReceiver(this, localReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);

        // create may return null; the board type is stored only when the manager exists and
        // reports a non-empty value, trimmed before it is logged and written.
        TniuDsManager tniuDsManager = TniuDsManager.create(this);
        if(tniuDsManager!=null){
            String boardType = tniuDsManager.TniuDsGetHardwareBoardType();
            if(boardType!=null && !boardType.isEmpty()){
                AppLog.logForClass(MainService.class,"BoardType="+boardType.trim());
                AppSettings.writeSetting("BoardType", "", boardType.trim());
            }
        }

        // Started at each creation, independent of the DEK type and the network state.
        new ReadGpioThread().start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The record loggers start 5 s after creation and only when isAlnOnly is false.
                // The serial-port parser is initialised in the same job in either case.
                if (!DekManager.isAlnOnly()) {
                    new ContentPlayLogger().start();
                    new ContentCodeLogger().start();
                    new ReadCardLogger().start();
                    new UserClickLogger().start();
                    new NoticePlayLogger().start();
                    new PickupLogger().start();
                    new VisitorLogger().start();
                    new SensorLogger().start();
                    new CloseLogger().start();
                }

                initSerialPortParser();
            }
        }, 5000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads each setting and writes it back through its setter, so any side effects of
                // the setter run with the stored value.
                AppSettings.setCheckPlayer(AppSettings.getCheckPlayer());

                AppSettings.setDefNoneUI(AppSettings.isDefNoneUI());

                SsHelper.startTimer("A");
            }
        }, 20 * 1000);

        //特定项目的处理
        String oemName = AppSettings.getMetaData(getAppContext(), "Melvirex_OEM", "");
        // At most one OEM-specific action runs. FJTC and BHUpgrade start an upgrade 15 s after
        // creation, while suzhoubug replaces the system app immediately.
        if ("FJTC".equals(oemName)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LegacyUpgrader.upgrade(getAppContext(), new ResultCallback() {
                        @Override
                        public void onResult(int result, Object data, Object data2) {
                            // Both callbacks cast data to String and show it as a toast, so
                            // progress and results are visible on screen.
                            ToastUtils.showToastMessage((String) data);
                        }

                        @Override
                        public void onProgress(int method, int progress, Object data) {
                            ToastUtils.showToastMessage((String) data);
                        }
                    });
                }
            }, 15 * 1000);
        } else if ("BHUpgrade".equals(oemName)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUpgrade.upgrade(getAppContext(), new ResultCallback() {
                        @Override
                        public void onResult(int result, Object data, Object data2) {
                            ToastUtils.showToastMessage((String) data);
                        }

                        @Override
                        public void onProgress(int method, int progress, Object data) {
                            ToastUtils.showToastMessage((String) data);
                        }
                    });
                }
            }, 15 * 1000);
        } else if("suzhoubug".equals(oemName)){
            SystemTools.replaceSystemApp(this);
        }

        // An empty server URL setting leaves the MQTT service off; the parking loop and the
        // auto-spray thread below are gated the same way by their own settings.
        String HxMqttSvrUrl = AppSettings.readSetting("HxMqttSvrUrl","","");
        if(!"".equals(HxMqttSvrUrl)) {
            HxMqttService.startService(getApplicationContext());
        }
        String DhpSvrUrl = AppSettings.readSetting("DhpSvrUrl","","");
        if(!"".equals(DhpSvrUrl)){
            DahuaParkingHelper.startLoopIf();
        }

        String autoSpray = AppSettings.readSetting("AutoSpray", "", "");
        if(autoSpray!=null && !autoSpray.isEmpty()){
            autoSprayThread = new AutoSprayThread();
            autoSprayThread.start();
        }

        // Called at creation as well, so with SchPullUpPlay on the thread runs before any
        // data-ready broadcast; later broadcasts only refresh its time.
        startSchPullUpPlayThreadIf();
    }
    /**
     * Teardown clears the Handler first, so no pending job (such as the 5 s train-status restart)
     * can restart a server after it has been stopped. The base class is torn down last.
     */
    @Override
    public void onDestroy() {
        AppLog.logForClass(this.getClass(), "[lifecycle]onDestroy...");
        handler.removeCallbacksAndMessages(null);
        if(DzApiProxy.isDz982Device()){
            DzApiProxy.release();
        }
        if (localReceiver != null) {
            // Unregistered before the servers are stopped, so no connectivity broadcast can start
            // a rebuild during teardown.
            unregisterReceiver(localReceiver);
            localReceiver = null;
        }
        if (wsServerThread != null){
            wsServerThread.shutdown();
        }
        if (lanFindThreadMC != null) {
            lanFindThreadMC.stopServer();
        }
        if (lanFindThreadBC != null){
            lanFindThreadBC.closeSocket();
        }
        if (syncMulticastServer != null){
            syncMulticastServer.shutdown();
        }
        if (syncDatagramServer != null){
            syncDatagramServer.shutdown();
        }

        if (gwUdpServerThread != null){
            gwUdpServerThread.shutdown();
        }

        if(trainStatusMulticastServer!=null) {
            // The train-status server is only told to stop here. The rebuild path also interrupts
            // it.
            trainStatusMulticastServer.stoped();
        }

        if(autoSprayThread!=null) {
            autoSprayThread.stopSpray();
        }
        releaseSerialPortParser();

        BusScreen.stop();

        // Logged with elapsed real time so the stop can be matched against the "App start..." line
        // from onStartCommand.
        RunStateReporter.queueRunStateMessage("App finish..."+SystemClock.elapsedRealtime());

        super.onDestroy();
    }

    /**
     * Runs on every start request, not only the first one. Each call restarts the download and web
     * services, queues the presentation check and re-arms the YzBank jobs, then returns the base
     * class result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null) {
            startFrom = intent.getStringExtra("com.telridex.kirinsignage.ACT_START_FROM");
        }
        AppLog.logForClass(MainService.class, "[lifecycle]onStartCommand...startFrom="+startFrom);

        // Starts the download service only when isAlnOnly is false; the web service below starts
        // in every case. Both receive the same start-from extra.
        if (!DekManager.isAlnOnly()) {
            Intent dlderIntent = new Intent(getApplicationContext(), MyDlderService.class);
            dlderIntent.putExtra("com.telridex.kirinsignage.ACT_START_FROM", startFrom);
            startService(dlderIntent);
        }

        Intent webIntent = new Intent(getApplicationContext(), WebService.class);
        webIntent.putExtra("com.telridex.kirinsignage.ACT_START_FROM", startFrom);
        startService(webIntent);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RunStateReporter.queueRunStateMessage("App start..."+SystemClock.elapsedRealtime());
            }
        }, 2000);

        // After 2 s, if no presentation is showing: a boot start opens it only when auto
        // check-and-run is on and DefNoneUI is off. Any other value, including null, opens it
        // unconditionally.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!ExternDisplayHelper.isPresentationShowing()) {
                    if("BOOT".equalsIgnoreCase(startFrom)){
                        if(AppSettings.isAutoCheckAndRun() && !AppSettings.isDefNoneUI()){
                            ExternDisplayHelper.openPresentation(getAppContext());
                        }
                    }
                    else {
                        ExternDisplayHelper.openPresentation(getAppContext());
                    }
                }
            }
        }, 2000);

        // With YzBank="1", the first runs come after 8 s (status), 10 s (playlist) and 30 s
        // (upgrade), and each then repeats on its own cycle. Removing each runnable first keeps
        // repeated start commands from stacking duplicate copies.
        String ss = AppSettings.readSetting("YzBank", "","0");
        if("1".equals(ss)) {
            handler.removeCallbacks(runnableYzBankCheckPlaylist);
            handler.postDelayed(runnableYzBankCheckPlaylist, 10 * 1000);//10秒后首次检查

            handler.removeCallbacks(runnableYzBankCheckUpgrade);
            handler.postDelayed(runnableYzBankCheckUpgrade, 30 * 1000);//30秒后首次检查

            handler.removeCallbacks(runnableYzBankPostStatus);
            handler.postDelayed(runnableYzBankPostStatus, 8 * 1000);
        }

        // Bus screen start, the USB boot logo and the bus data init run on every start command,
        // whatever the start source.
        BusScreen.start2();

        EinkBootLogo.showUsbLogo();
        BusDataManager.initialize();

        return super.onStartCommand(intent, flags, startId);
    }


}
