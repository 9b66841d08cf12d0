/*
 * Collects run-state log entries in a shared queue and posts them in batches from one background
 * thread. The queueRunState methods add entries and start the sender thread on first use. The loop
 * flushes only when logged in with a storage index above 0. Each flush drains the queue into an
 * array string kept in cachedPayload, which is sent again on later flushes until the callback
 * reports success or enough failures discard it. failureCount and cachedPayload are static and
 * shared between the sender loop and the result callback.
 */
package com.telridex.kissdk.helper;

import android.os.Looper;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.LogEntry;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.intf.PostData;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

import melvirex.Http.Intf.ResultCallback;

/**
 * 上报设备运行状态/事件
 */
public class RunStateReporter {

    /**
     * This is an unbounded blocking deque, so an offer from any thread succeeds without waiting.
     */
    private static Deque<LogEntry> pendingStates = new LinkedBlockingDeque<LogEntry>();
    private static int failureCount = 0;
    private static String cachedPayload;
    private static Thread senderThread;
    private static boolean started = false;

    static void flushRunStates() {
        sendPendingStates();
    }

    public static void queueRunState(int cate, String content, int priority) {
        queueRunStateWithTag(cate, content, priority, "Player");
    }

    public static void queueRunStateWithTag(int cate, String content, int priority, String extra) {
        LogEntry log = new LogEntry(cate, content, priority, extra);
        // The entry is queued before the thread check, so it stays queued even if starting the
        // thread fails below.
        pendingStates.offer(log);
        if(senderThread==null)
            senderThread  = new Thread(senderLoop);
        if(!senderThread.isAlive())
        {
            try{
                senderThread.start();
            }catch (Exception e) {
                AppLog.logForClass(RunStateReporter.class, "postRunState...Exception...e="+e.getMessage());
            }
        }
    }

    public static void queueRunStateMessage(String content) {
        queueRunState(0, content, -1);
    }


    private static Runnable senderLoop = new Runnable() {

        // Runs while clientRunning holds. It flushes only when logged in, the storage index is above
        // 0 and entries are waiting, then waits 5 s. Otherwise it waits 10 s.
        public void run() {
            if(Looper.myLooper() == null ) Looper.prepare();
            while(RuntimeState.clientRunning) {
                int ridx = AppSettings.getStorageIndex();
                if(AppSettings.isLoggedIn()&&ridx>0&&!pendingStates.isEmpty()) {
                    RunStateReporter.flushRunStates();
                    SystemUtil.sleepQuietly(5000);
                }else {
                    SystemUtil.sleepQuietly(10000);
                }
            }
        }
    };


    private static void sendPendingStates() {

        if (pendingStates.isEmpty()) {
            return;
        }
        
        // A new batch is built only when nothing is cached or at least five failures have been
        // counted. Otherwise the cached batch is sent again and newly queued entries wait.
        if(cachedPayload == null||failureCount>=5) {
            cachedPayload = null;
            failureCount = 0;
            // Takes a snapshot of the queue and polls exactly that many entries, so entries added
            // after the snapshot stay for the next batch.
            Object[] states = pendingStates.toArray();
            for (int i = 0; i < states.length; i++) {
                pendingStates.poll();
            }
            if (states == null) {
                return;
            }

            String content = "";
            // Joins each entry's toString with commas, so two entries a and b become "[a,b]".
            for (int i = 0; i < states.length; i++) {
                if (!"".equals(content)) {
                    content += ",";
                }
                LogEntry s = (LogEntry) states[i];
                content += s.toString();
            }
            cachedPayload = "[" + content + "]";
        }
        final String sendingData = cachedPayload;
        AppLog.logForClass(RunStateReporter.class, "RunStateHelper.send...sendingData="+sendingData);
        PostData.sendData(15, cachedPayload, null, new ResultCallback() {
            @Override
            public void onResult(int errCode, Object extra1, Object extra2) {
                AppLog.logForClass(RunStateReporter.class, "RunStateHelper.send...retcode="+errCode);
                // Each non-zero code adds one failure; once the count passes five, the cached
                // batch is dropped and its entries are not sent again.
                if(errCode!=0) {
                    failureCount++;
                    if(failureCount>5) {
                        cachedPayload = null;
                    }
                }else {
                    failureCount = 0;
                    cachedPayload = null;
                }
            }

            @Override
            public void onProgress(int p1, int p2, Object extra) {
            }
            
        });
        // The callback clears cachedPayload on success, so a failed payload is sent again on the
        // next call.
    }

}
