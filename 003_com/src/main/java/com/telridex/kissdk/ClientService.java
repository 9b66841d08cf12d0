package com.telridex.kissdk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.telridex.kissdk.helper.BacklightHelper;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.GuarderInstaller;
import com.telridex.kissdk.helper.VolumeHelper;
import com.telridex.kissdk.intf.DeviceLogin;
import com.telridex.kissdk.intf.PostData;
import com.telridex.kissdk.intf.msg.ChatMessage;
import com.telridex.kissdk.intf.msg.MsgInquire;
import com.telridex.kissdk.monitor.AutoRemover;
import com.telridex.kissdk.monitor.ForegroundWatcher;
import com.telridex.kissdk.monitor.NetworkWatchdog;
import com.telridex.kissdk.mq.FloatMarquee;
import com.telridex.kissdk.mqtt.MqttService;
import com.telridex.kissdk.tbd.TimingBootShutdown;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import melvirex.Core.Callback;
import melvirex.Http.Intf.ResultCallback;

/**
 * Base of the app's main service: it marks the client as running (RuntimeState.clientRunning, which
 * every server and poll loop checks), logs in to the server, takes in the server's messages (MQTT
 * ACT_INTERNAL_MSG and the MsgInquire heartbeat) and hands each one to MsgHandler.
 */
public abstract class ClientService extends Service {
    private static Context appContext = null;
    private static Class<?> startServiceClass = null;
    private static Class<?> mainActivityClass = null;
    private static Class<?> startActivityClass = null;

    /** Orders server messages by their sequence id. */
    public static final Comparator<ChatMessage> MsgObjectComparator = new Comparator<ChatMessage>() {
        @Override
        public int compare(ChatMessage a, ChatMessage b) {
            return Integer.compare(a.getSeqid(), b.getSeqid());
        }
    };

    private BroadcastReceiver clientReceiver = null;
    private ConnectionStateMonitor connectionStateMonitor = null;
    private boolean loginStarted = false;
    private FloatMarquee floatMarquee = null;

    public static Context getAppContext() {
        if (appContext != null)
            return appContext;
        return AppSettings.getContext();
    }

    public static Class<?> getStartServiceClass() {
        return startServiceClass;
    }

    public static void setStartServiceClass(Class<?> cls) {
        startServiceClass = cls;
    }

    public static void setMainActivityClass(Class<?> cls) {
        mainActivityClass = cls;
    }

    public static Class<?> getStartActivityClass() {
        return startActivityClass;
    }

    public static void setStartActivityClass(Class<?> cls) {
        startActivityClass = cls;
    }

    /**
     * Handles the messages every client knows: the download types go to DlderService as
     * ACT_DOWNLOAD_MSG; a request for the system status (11), screenshots (12) or the app list (56)
     * is answered with PostData under the same data type, as the player answers 104. Returns false
     * for any other type, which the subclass then handles.
     */
    protected boolean MsgHandler(ChatMessage msg) {
        if (msg == null)
            return false;
        switch (msg.getType()) {
            case 1:
            case 3:
            case 32:
            case 54:
                Intent intent = new Intent("com.telridex.kirinsignage.ACT_DOWNLOAD_MSG");
                intent.putExtra("MsgObject", msg);
                BroadcastHelper.sendPackageBroadcast(intent);
                return true;
            case 11:
                PostData.sendSystemStatus(null);
                return true;
            case 12:
                PostData.sendScreenshots(null);
                return true;
            case 56:
                PostData.sendAppList(null);
                return true;
        }
        return false;
    }

    private void login() {
        loginStarted = true;
        DeviceLogin.Login(true, false, null);
    }

    /** The heartbeat: the messages it brings in are handled in seqid order. */
    private void startInquire() {
        if (RuntimeState.inquireLoopRunning)
            return;
        MsgInquire.DoLoop(new ArrayList<Callback>(), new ResultCallback() {
            @Override
            public void onResult(int retcode, Object obj, Object opt) {
                ArrayList<ChatMessage> list = ((MsgInquire) obj).getList();
                Collections.sort(list, MsgObjectComparator);
                for (ChatMessage msg : list) {
                    MsgHandler(msg);
                }
            }

            @Override
            public void onProgress(int statcode, int percent, Object obj) {
            }
        });
    }

    private final class ClientReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog.logForClass(ClientService.class, "ClientReceiver.onReceive, Action:" + action);
            if ("com.telridex.kirinsignage.ACT_INTERNAL_MSG".equals(action)) {
                MsgHandler((ChatMessage) intent.getSerializableExtra("MsgObject"));
            } else if ("com.telridex.kirinsignage.ACT_LOGIN_REQ".equals(action)) {
                login();
            } else if ("com.telridex.kirinsignage.ACT_LOGIN_OK".equals(action)) {
                startInquire();
                MqttService.startService(getAppContext());
            } else if ("com.telridex.kirinsignage.ACT_CHECK_VALID_BOOT_TIME".equals(action)) {
                TimingBootShutdown.enforceValidBootTime();
            } else if ("com.telridex.kirinsignage.ACT_RELOAD_VOLUM_PARAMS".equals(action)) {
                VolumeHelper.loadVolumeConfig();
            } else if ("com.telridex.kirinsignage.ACT_RELOAD_BACKLIGHT_PARAMS".equals(action)) {
                BacklightHelper.loadSchedules();
            } else if ("com.telridex.kirinsignage.ACT_MARQUEE_PLAY".equals(action)) {
                floatMarquee.updateMarquee();
            } else if ("com.telridex.kirinsignage.ACT_MARQUEE_PAUSE".equals(action)) {
                floatMarquee.pause();
            } else if ("com.telridex.kirinsignage.ACT_MARQUEE_RESUME".equals(action)) {
                floatMarquee.resume();
            } else if ("com.telridex.kirinsignage.ACT_MARQUEE_REMOVE".equals(action)) {
                floatMarquee.removeView();
            } else if ("com.telridex.kirinsignage.ACT_MARQUEE_TEMPHIDE".equals(action)) {
                floatMarquee.setShown(false);
            } else if ("com.telridex.kirinsignage.ACT_MARQUEE_TEMPSHOW".equals(action)) {
                floatMarquee.setShown(true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        RuntimeState.clientRunning = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telridex.kirinsignage.ACT_INTERNAL_MSG");
        filter.addAction("com.telridex.kirinsignage.ACT_LOGIN_REQ");
        filter.addAction("com.telridex.kirinsignage.ACT_LOGIN_OK");
        filter.addAction("com.telridex.kirinsignage.ACT_CHECK_VALID_BOOT_TIME");
        filter.addAction("com.telridex.kirinsignage.ACT_RELOAD_VOLUM_PARAMS");
        filter.addAction("com.telridex.kirinsignage.ACT_RELOAD_BACKLIGHT_PARAMS");
        for (String mq : new String[]{"PLAY", "PAUSE", "RESUME", "REMOVE", "TEMPHIDE", "TEMPSHOW"})
            filter.addAction("com.telridex.kirinsignage.ACT_MARQUEE_" + mq);
        // the rolling caption's strip over the screen
        floatMarquee = new FloatMarquee(this);
        clientReceiver = new ClientReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(clientReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, clientReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        connectionStateMonitor = new ConnectionStateMonitor();
        connectionStateMonitor.enable(this);
        AppSettings.recordAppRunDate();
        AppState.ready = true;
        // the SDK's schedules: timed boot/shutdown, volume and backlight per time slot
        TimingBootShutdown.setTimingBootAndShutFromConfig();
        VolumeHelper.startVolumeSchedule();
        BacklightHelper.startBacklightLoop();
        // the monitors and the guarder watchdog, which run while clientRunning holds
        new ForegroundWatcher().start();
        new NetworkWatchdog().start();
        new AutoRemover().start();
        GuarderInstaller.startGuarderWatchdog();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!loginStarted)
            login();
        MqttService.startService(getAppContext());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AppState.ready = false;
        RuntimeState.clientRunning = false;
        if (floatMarquee != null)
            floatMarquee.removeView();
        if (clientReceiver != null) {
            unregisterReceiver(clientReceiver);
            clientReceiver = null;
        }
        if (connectionStateMonitor != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(connectionStateMonitor);
            connectionStateMonitor = null;
        }
        super.onDestroy();
    }
}
