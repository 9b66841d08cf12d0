/*
 * Runs a download manager as an Android service: download requests arriving as broadcast chat
 * messages or file-request intents become HttpDownload tasks, which are kept in FDldList and
 * persisted as a JSON array. A timer posts START_DLD_CHECK every 8 s, and checkDldList moves tasks
 * that are due into FDldQueue. startNextDownloadIf starts one transfer at a time through
 * DownloadStarter. A finished file is checked, moved into place and acted on by command type:
 * install, wallpaper, page reload or system update. Most state changes go through UPDATE_DLD_TASK,
 * which stamps the time, queues a report for DownloadState.Do and schedules a save.
 */
package com.telridex.kissdk.dlder;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.filescan.FileHashMatcher;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.RunStateReporter;
import com.telridex.kissdk.helper.WallpaperHelper;
import com.telridex.kissdk.hwcontrol.system.HwSystemControl;
import com.telridex.kissdk.intf.DownloadState;
import com.telridex.kissdk.intf.msg.ChatMessage;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

import melvirex.Core.Callback;
import melvirex.Core.VikUtilis;
import melvirex.Http.Intf.ResultCallback;

/**
 * onBind returns null, so other code reaches the service only through the broadcasts registered in
 * onCreate; shutdown or reboot actions make it stop itself.
 */
public class DlderService extends Service
{
    /** States sent with the download UI broadcast */
    public static final int DUIS_DOWNLOADING=0, DUIS_START=1, DUIS_STOP=2, DUIS_ERROR=3, DUIS_FINISH=4;
    /**
     * Set true in onCreate and false in onDestroy, so other code can test whether an instance is
     * alive.
     */
    public static boolean running=false;
    private final String tag=DlderService.class.getSimpleName();
    /**
     * START_DLD_CHECK, START_NEXT_TASK and SAVE_DLD_LIST each remove their own pending copies when
     * handled, so a burst of these requests collapses into one run.
     */
    private static final int START_DLD_CHECK=100, START_NEXT_TASK=101, SAVE_DLD_LIST=102, FINISH_DLD_TASK=103;
    private static final int UPDATE_DLD_TASK=104, SEND_NEXT_STATE=105, SEND_DLD_TASK_STATE=106;
    private static final int NOTIFY_DLD_NONEED=107;

    // Task states: 0=waiting, 1=queued, 2=downloading, 3=suspended, 4=canceled/stopped, 5=failed, 6=finished, 8=not found
    private ArrayList<HttpDownload> FDldList=null;
    /**
     * Holds tasks that checkDldList promoted to state 1; startNextDownloadIf drops entries whose
     * state changed while they waited.
     */
    private Queue<HttpDownload> FDldQueue=null;
    /**
     * Pending progress reports, kept to one per URL by findInStateQueue; it is a deque so a failed
     * final report can be put back at the head.
     */
    private Deque<DownloadProgress> FStateQueue=null;
    /**
     * A daemon Timer created in onCreate; it only posts START_DLD_CHECK, so the scan itself runs
     * in the handler.
     */
    private Timer timerDldCheck=null;
    /**
     * checkDldList stops retrying a task once its repeatcount exceeds 10, for example after eleven
     * failures with no progress in between; MaxStateRepeatNumber caps resends of a final report.
     */
    private static final int MaxDownloadRepeatNumber = 10, MaxStateRepeatNumber = 10;
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case START_DLD_CHECK://启动下载检测
                    // Drops checks the timer queued while this one waited, so a backlog produces
                    // only one scan.
                    handler.removeMessages(START_DLD_CHECK);
                    checkDldList();
                    break;
                case SEND_NEXT_STATE://发送下载状态通知上位机
                    startNextStateIf();
                    break;
                case SEND_DLD_TASK_STATE://发送下载状态通知上位机
                    // Re-reports the task as it stands, without the time stamp and save that
                    // UPDATE_DLD_TASK adds.
                    nodifyStateChanged((HttpDownload) msg.obj);
                    break;
                case START_NEXT_TASK://启动一个新的下载任务
                    handler.removeMessages(START_NEXT_TASK);
                    startNextDownloadIf();
                    break;
                case SAVE_DLD_LIST://保存下载列表
                    handler.removeMessages(SAVE_DLD_LIST);
                    saveDldList();
                    break;
                case FINISH_DLD_TASK://完成下载任务
                    finishDldTask((HttpDownload) msg.obj);
                    break;
                case NOTIFY_DLD_NONEED://无需下载--返回7
                    // State 7 is reported with zero sizes and no task object, so the report cannot
                    // be held back as paused.
                    reportState((String)msg.obj,  7, 0, 0, 0, null);
                    break;
                case UPDATE_DLD_TASK://更新下载任务状态
                    // The common path for state changes: stamp, report, then a collapsed save.
                    updateDldTaskState((HttpDownload) msg.obj);
                    break;
            }
        }
    };

    /**
     * Rebuilds FDldList from vdllist.json and returns false, leaving the list untouched, if the
     * file is missing or empty. With forceReload false, tasks saved as queued or downloading (1 or
     * 2) are reset to 0, since neither FDldQueue nor any transfer is restored, so checkDldList
     * queues them again; the task with the newest update stamp is also re-reported.
     */
    private boolean loadDldList(boolean forceReload)
    {
        AppLog.logForClass(DlderService.class,"DlderService.loadDldList...");
        String fname=VikUtilis.getAppDataDir() + "/vdllist.json";
        File fcfg=new File(fname);
        if(!fcfg.exists())
            return false;
        String content= VikUtilis.readFileToString(fname);
        if(content==null || "".equals(content))
            return false;
        if(FDldList==null)
            FDldList=new ArrayList<>();
        if(!FDldList.isEmpty())
            FDldList.clear();

        Gson gson=new Gson();
        ArrayList<DownloadTask> TaskList=null;
        long maxstateupdatetimestamp=0;
        HttpDownload max_dobj=null;
        try
        {
            // Gson throws before the loop runs, so a damaged file gives an empty list, which the
            // next save writes back as an empty array.
            TaskList=gson.fromJson(content, new TypeToken<ArrayList<DownloadTask>>(){}.getType());
            for (DownloadTask taskItem : TaskList) {
                HttpDownload dobj = new HttpDownload(taskItem);
                FDldList.add(dobj);
                // forceReload only refills the list; no state is reset and nothing is reported.
                if(forceReload)
                    continue;

                if(dobj.getStateupdatetimestamp()>maxstateupdatetimestamp)
                {
                    maxstateupdatetimestamp=dobj.getStateupdatetimestamp();
                    max_dobj=dobj;
                }

                if (taskItem.getState() != 2 && taskItem.getState() != 1)
                    continue;
                // The state is reset before the message is sent, so both the report and the saved
                // file carry 0.
                dobj.setState(0);
                handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, dobj));
            }
        }
        catch (JsonSyntaxException je)
        {
            AppLog.printException(je);
        }
        // Sent after the loop, so the newest task's report is queued last; if that task was also
        // reset above, it is reported twice.
        if(max_dobj!=null)
            handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, max_dobj));
        // Always true at this point, since the list was created above; only the early returns give
        // false.
        return FDldList!=null;
    }

    /**
     * Exact, case-sensitive URL match returning the first hit, while findInStateQueue ignores
     * case.
     */
    private HttpDownload getTask(String url)
    {
        if(FDldList==null)
            return null;
        if(url==null || "".equals(url))
            return null;

        for(int i=0; i<FDldList.size(); i++)
        {
            if(url.equals(FDldList.get(i).getUrl()))
                return FDldList.get(i);
        }
        return null;
    }

    /**
     * Only state 2 counts as busy; queued tasks (1) do not, which lets startNextDownloadIf start
     * the first of them.
     */
    private boolean hasAnyDownloading()
    {
        if(FDldList==null)
            return false;

        boolean rval=false;
        int state;
        for(int i=0; i<FDldList.size(); i++)
        {
            state=FDldList.get(i).getState();
            if(state==2)
            {
                rval=true;
                break;
            }
        }
        return rval;
    }

    /**
     * DUIS_START equals 1, the queued task state; the offer and the state change both happen
     * inside a handler message, before startNextDownloadIf can poll.
     */
    private void pushToDldQueue(HttpDownload dobj)
    {
        AppLog.logForClass(DlderService.class,"DlderService.pushToDldQueue...dobj=" + dobj.toString());
        FDldQueue.offer(dobj);
        dobj.setState(DUIS_START);
        handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, dobj));
    }

    /**
     * Handles FINISH_DLD_TASK after a transfer returned 0 and posts a ready notice naming the
     * type, using the label for 99 when there is no command. The temp file is verified only when
     * the command carries an md5 and the task has no exfiles; otherwise it goes straight to
     * dealDldTask.
     */
    private void finishDldTask(final HttpDownload dobj)
    {
        if(dobj==null)
            return;
        AppLog.logForClass(DlderService.class,"DlderService.finishDldTask...dobj=" + dobj.toString());
        String msgText="";
        if(dobj.getDlcmd()!=null)
        {
            msgText= getString(R.string.dl_filedownloadfinish_readytoupdate, formatDltype(dobj.getDlcmd().getDltype()));
        }
        else
        {
            msgText= getString(R.string.dl_filedownloadfinish_readytoupdate, formatDltype(99));
        }
        RunStateReporter.queueRunState(0,msgText,-1);
        final File tempFile=new File(dobj.getTempfile());
        if((dobj.getExfiles()==null || dobj.getExfiles().isEmpty()) &&
                dobj.getDlcmd()!=null && dobj.getDlcmd().getMd5()!=null && !dobj.getDlcmd().getMd5().isEmpty())
        {
            FileUtil.readFileAsync(dobj.getTempfile(), new BitmapCallback() {
                @Override
                public void onResult(Object result) {
                    String sval=(String)result;
                    // A null result counts as a mismatch. On a mismatch the temp file is deleted
                    // and the task is marked failed (5) with its repeatcount raised, so
                    // checkDldList restarts it from the beginning.
                    if(sval==null || !sval.equalsIgnoreCase(dobj.getDlcmd().getMd5()))
                    {
                        tempFile.delete();
                        if(dobj.getHttp()!=null)
                            dobj.getHttp().cancel();
                        dobj.incRepeatcount();
                        dobj.setState(5);
                        handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, dobj));

                        String failText=getString(R.string.dl_filemd5checkfail)+dobj.getUrl()+"("+
                                String.valueOf(dobj.getRepeatcount())+")";
                        RunStateReporter.queueRunState(0,failText,-1);
                        AppLog.logForClass(DlderService.class,"finishDldTask ... ERROR: md5 not match");
                    }
                    else
                    {
                        dealDldTask(dobj);
                    }
                }
            });
        }
        else
        {
            dealDldTask(dobj);
        }
    }

    /**
     * Broadcasts the start to the UI, marks the task downloading (2) and hands it to
     * DownloadStarter; everything after that happens in the ResultCallback.
     */
    private void startDownload(final HttpDownload dobj)
    {
        if(dobj==null)
            return;
        AppLog.logForClass(DlderService.class,"DlderService.startDownload...dobj=" + dobj.toString());
        updateDownloadUI(dobj, DUIS_START);
        dobj.setState(2);
        handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, dobj));
        DownloadStarter.startDownload(dobj, new ResultCallback() {
            @Override
            public void onResult(int retcode, Object retobj, Object subObj) {
                AppLog.logForClass(DlderService.class,"DlderService.startDownload.finish...retcode=" + retcode);
                // Queues the next start; startNextDownloadIf only goes ahead once no task is in
                // state 2, which the state change below ends for this one.
                handler.sendEmptyMessage(START_NEXT_TASK);
                // Only a task that is still queued or downloading is settled here; a task that
                // ctrlDldTask suspended or canceled keeps the state set there.
                if(dobj.getState()==2 || dobj.getState()==1)
                {
                    int newstate;
                    // Maps 0 to finished (6), 4 to stopped (4), 404 to not found (8), and any
                    // other nonzero code to failed (5). For example, retcode 500 gives state 5, a
                    // warning, repeatcount+1 and a retry no sooner than 20 s later.
                    if(retcode==4)
                        newstate=4;
                    else if(retcode==404)
                        newstate=8;
                    else if(retcode!=0)
                        newstate=5;
                    else
                        newstate=6;
                    String warning="";
                    // Same as retcode!=0, since newstate is 6 only when retcode is 0.
                    if(newstate!=6 || retcode!=0)
                    {
                        warning=getString(R.string.dl_filedownloaderror, retcode,
                                dobj.getRealDlUrl(),dobj.getRepeatcount());
                        RunStateReporter.queueRunState(0,warning,-1);
                    }
                    if(newstate!=dobj.getState())
                    {
                        dobj.setState(newstate);
                        handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, dobj));
                    }
                    if(retcode==0)
                    {
                        // The check and move happen in finishDldTask, after the state already
                        // reads 6.
                        handler.sendMessage(handler.obtainMessage(FINISH_DLD_TASK, dobj));
                    }
                    else
                    {
                        long nowstamp = System.currentTimeMillis();
                        // Delays the retry, because checkDldList skips tasks whose start time is
                        // still in the future.
                        dobj.setStarttimestamp(nowstamp+20*1000);
                        dobj.incRepeatcount();
                        if(dobj.getHttp()!=null)
                            dobj.getHttp().cancel();
                    }
                    // States 4, 5 and 6 map to DUIS_STOP, DUIS_ERROR and DUIS_FINISH; any other
                    // state is broadcast as DUIS_DOWNLOADING.
                    int uistate=DUIS_DOWNLOADING;
                    if(newstate==4)
                        uistate=DUIS_STOP;
                    else if(newstate==5)
                        uistate=DUIS_ERROR;
                    else if(newstate==6)
                        uistate=DUIS_FINISH;
                    updateDownloadUI(dobj, uistate);
                }
            }

            @Override
            public void onProgress(int totalKb, int receivedKb, Object obj) {
                // Sizes arrive in KB and are stored in bytes, so 2048 KB becomes 2097152. Any
                // progress resets repeatcount, so only failures with no progress between them
                // count toward MaxDownloadRepeatNumber.
                dobj.setBytesTotal(totalKb*1024L);
                dobj.setBytesReceived(receivedKb*1024L);
                dobj.setRepeatcount(0);
                long nowstamp= System.currentTimeMillis();
                // Reports and saves at most once every 5 s. The stamp that updateDldTaskState
                // refreshes also keeps checkDldList's 120 s stall check from firing while data is
                // still arriving.
                if(nowstamp>dobj.getStateupdatetimestamp()+5000)
                {
                    AppLog.logForClass(DlderService.class,"DlderService.startDownload.doing...target="+dobj.getBytesTotal() +",progress="+dobj.getBytesReceived());
                    handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, dobj));
                }
                int uistate=DUIS_DOWNLOADING;
                // A state other than 2 means a control command changed the task, so the transfer
                // is canceled and the UI is told it stopped.
                if(dobj.getState()!=2)
                {
                    if(dobj.getHttp()!=null)
                        dobj.getHttp().cancel();
                    uistate=DUIS_STOP;
                }
                // UI broadcasts are limited to one per 2 s across all tasks, because they share
                // updateDownloadUIstamp.
                if(nowstamp>updateDownloadUIstamp+2000)
                    updateDownloadUI(dobj, uistate);
            }
        });
    }

    /**
     * Sends the oldest pending report through DownloadState.Do. While the send is in flight the
     * task is marked paused, so reportState only flags it resumable. When the reply arrives, a
     * flagged task's latest figures are queued again, and any remaining reports follow after a 300
     * ms pause through SEND_NEXT_STATE.
     */
    private void startNextStateIf()
    {
        if(FStateQueue.isEmpty())
            return;

        final DownloadProgress proobj= FStateQueue.poll();
        if(proobj==null)
            return;

        final HttpDownload dobj=proobj.getDobj();
        if(dobj!=null)
        {
            dobj.setPaused(true);
            dobj.setResumable(false);
        }

        // Every field is sent as a string under the keys url, state, total, received and speed.
        List<Callback> FItemlist = new ArrayList<>();
        FItemlist.add(new Callback("url", proobj.getUrl()));
        FItemlist.add(new Callback("state", String.valueOf(proobj.getState())));
        FItemlist.add(new Callback("total", String.valueOf(proobj.getTotal())));
        FItemlist.add(new Callback("received", String.valueOf(proobj.getReceived())));
        FItemlist.add(new Callback("speed", String.valueOf(proobj.getSpeed())));

        DownloadState.Do(FItemlist, new ResultCallback() {
            @Override
            public void onResult(int retcode, Object retobj, Object subObj) {
                if(retcode!=0)
                {
                    // On failure, only final states 6 and 7 are resent, from the head of the
                    // queue, at most MaxStateRepeatNumber times; reports in other states are
                    // dropped. For example, a finished report that failed three times has
                    // repeatcount 3 and is tried next.
                    if((proobj.getState()==6 || proobj.getState()==7) &&
                            proobj.getRepeatcount()<MaxStateRepeatNumber)
                    {
                        proobj.setRepeatcount(proobj.getRepeatcount()+1);
                        DownloadProgress item=findInStateQueue(proobj.getUrl());
                        // No requeue when a newer report for the same URL is already waiting,
                        // because that one will be sent instead.
                        if(item==null)
                            FStateQueue.offerFirst(proobj);
                    }
                }
                else
                {
                    DownloadState result=(DownloadState)retobj;
                    // Reply code 15 is treated as not found or canceled: the local transfer is
                    // canceled and the task is marked finished and saved. It keeps its old update
                    // stamp, so saveDldList drops it once that stamp is more than 300 s old.
                    if(result.getRetcode()==15)
                    {
                        String warning= getString(R.string.dl_notfounddownloadtaskorcanceled) +
                                proobj.getRealDlUrl();
                        RunStateReporter.queueRunState(0,warning,-1);
                        if(dobj!=null)
                        {
                            if(dobj.getHttp()!=null)
                                dobj.getHttp().cancel();
                            dobj.setState(6);
                            dobj.setRepeatcount(MaxStateRepeatNumber);
                        }
                        handler.sendEmptyMessage(SAVE_DLD_LIST);
                    }
                }
                if(dobj!=null)
                {
                    dobj.setPaused(false);
                    // isResumable was set by reportState calls made during the send; the snapshot
                    // is refreshed from the task so the newest figures go out.
                    if(dobj.isResumable())
                    {
                        proobj.update(dobj.getUrl(), dobj.getState(), dobj.getBytesTotal(), dobj.getBytesReceived(),
                                dobj.getProgress(), dobj);
                        DownloadProgress item = findInStateQueue(proobj.getUrl());
                        if (item == null)
                            FStateQueue.offer(proobj);
                    }
                }

                if(!FStateQueue.isEmpty())
                {
                    SystemUtil.sleepQuietly(300);
                    handler.sendEmptyMessage(SEND_NEXT_STATE);
                }
            }

            @Override
            public void onProgress(int total, int received, Object obj) {

            }
        });
    }

    /**
     * Polls at most one task. A polled task that is no longer in state 1, because it was suspended
     * or canceled while waiting, leaves the queue but stays in FDldList, and START_NEXT_TASK is
     * posted again to try the next task.
     */
    private void startNextDownloadIf()
    {
        AppLog.logForClass(DlderService.class,"DlderService.startNextDownloadIf...FDldQueue.size=" + FDldQueue.size());
        if(FDldQueue.isEmpty())
            return;//empty queue
        // Returning here leaves the queue as it is; the download callback posts START_NEXT_TASK
        // when the running transfer ends.
        if(hasAnyDownloading())
            return;//process is busy
        HttpDownload dobj=FDldQueue.poll();
        if(dobj==null)
            return;
        if(dobj.getState()!=1)
        {
            handler.sendEmptyMessage(START_NEXT_TASK);
            return;
        }
        startDownload(dobj);
    }

    /**
     * For each task whose start time has come: state 0 is queued and becomes 1, and failed or
     * not-found tasks with a repeatcount of at most 10 go back to 0. A download with no update for
     * more than 120 s is canceled, marked failed and held back 30 s. A download failure at t
     * (retry at t+20 s) is reset on the first scan at or after t+20 s and queued on the scan that
     * follows.
     */
    private void checkDldList()
    {
        if(FDldList==null)
            return;
        long nowstamp= System.currentTimeMillis();
        HttpDownload dobj;
        int newstate;
        boolean hasnew=false;
        for(int i=0; i<FDldList.size(); i++)
        {
            dobj= FDldList.get(i);
            if(dobj.getStarttimestamp()>nowstamp)
                continue;
            newstate=dobj.getState();
            if(dobj.getState()==0)
            {
                hasnew=true;
                pushToDldQueue(dobj);
            }
            else if(dobj.getState()==5 || dobj.getState()==8)
            {
                if(dobj.getRepeatcount()>MaxDownloadRepeatNumber)
                    continue;
                newstate=0;
                dobj.setState(newstate);
                handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, dobj));
            }
            else if(dobj.getState()==2)
            {
                if(dobj.getStateupdatetimestamp()+1000*120<nowstamp)
                {
                    if(dobj.getHttp()!=null)
                        dobj.getHttp().cancel();
                    dobj.incRepeatcount();
                    newstate=5;
                    dobj.setState(newstate);
                    dobj.setStarttimestamp(nowstamp+1000*30);//retry 30 seconds later
                    handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, dobj));
                }
            }
        }
        // Only newly queued tasks trigger a start; tasks reset to 0 wait for the next scan.
        if(hasnew)
        {
            handler.sendEmptyMessage(START_NEXT_TASK);//启动下载
        }
    }

    /**
     * Stamps the time first so the report and the saved file both carry it, then queues a report
     * and a collapsed save.
     */
    private void updateDldTaskState(HttpDownload dObj)
    {
        if(dObj==null)
            return;
        dObj.setStateupdatetimestamp(System.currentTimeMillis());
        nodifyStateChanged(dObj);
        handler.sendEmptyMessage(SAVE_DLD_LIST);
    }

    /**
     * Run when the clock or time zone changes. Downloading tasks get a fresh stamp so a jump
     * forward does not trip the 120 s stall check. Every unfinished task with a command time has
     * its start time parsed again.
     */
    private void updateDldTaskStateUpdateStamp()
    {
        if(FDldList==null)
            return;
        HttpDownload dobj;
        DownloadCommand dlcmd;
        long nowstamp= System.currentTimeMillis();
        boolean needsave=false;
        for(int i=0; i<FDldList.size(); i++)
        {
            dobj= FDldList.get(i);
            dlcmd=dobj.getDlcmd();
            if(dobj.getState()==2)
            {
                dobj.setStateupdatetimestamp(nowstamp);
                needsave = true;
            }
            if(dobj.getState()==6)
                continue;
            if(dlcmd==null || dlcmd.getTime()==null || dlcmd.getTime().equals(""))
                continue;

            try
            {
                // The time text is read in the device's current default time zone; a parse error
                // leaves the old start time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                String cmdtime = dlcmd.getTime();
                Date date = sdf.parse(cmdtime);
                dobj.setStarttimestamp(date.getTime());
                needsave = true;
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        if (needsave)
            saveDldList();
    }

    /**
     * Writes FDldList to vdllist.json as a JSON array built from each task's toString, which
     * loadDldList reads back as DownloadTask, then runs sync as root. While building the array it
     * removes finished tasks (6) last updated more than 300 s ago. It also removes tasks more than
     * 30 days (2592000 s) old, but only once more than 20 earlier entries have been kept.
     */
    private boolean saveDldList()
    {
        if(FDldList==null)
            return false;

        String fname=VikUtilis.getAppDataDir() + "/vdllist.json";

        String json;
        long nowstamp= System.currentTimeMillis()/1000L;
        int listsize=FDldList.size();
        // minstamp is a count, not a time: the first 21 kept entries are never aged out. With 25
        // unfinished tasks that are all 40 days old, the first 21 stay and the last 4 are removed.
        int minstamp=20,i,listidx=0;
        String itemStr,itemsJson="";
        boolean hastimeout=false;
        AppLog.logForClass(DlderService.class,"DlderService.saveDldList...nowstamp=" + nowstamp + ",FDldList.size=" + listsize);
        long uptstamp;
        for(i=0; i<FDldList.size(); i++)
        {
            uptstamp=FDldList.get(i).getStateupdatetimestamp()/1000L;
            // Tasks that were never stamped (0) are always kept.
            if(uptstamp>0)
            {
                if(nowstamp>uptstamp+300L && FDldList.get(i).getState()==6)
                {
                    AppLog.logForClass(DlderService.class, "DlderService.saveDldList...completed TASK, remove this task. url=" +
                            FDldList.get(i).getUrl());
                    hastimeout=true;
                    // The i-- makes up for the shift after remove, so the next element is not
                    // skipped.
                    FDldList.remove(i--);
                    continue;
                }
                else if(nowstamp>uptstamp+2592000L && listidx>minstamp)
                {
                    AppLog.logForClass(DlderService.class,"DlderService.saveDldList...too old TASK, remove this task. suts=" +
                            uptstamp + ",d30s=" + 2592000L);
                    hastimeout=true;
                    FDldList.remove(i--);
                    continue;
                }
            }
            listidx++;
            itemStr= FDldList.get(i).toString();
            if(!itemsJson.equals(""))
                itemsJson+=",";
            itemsJson+=itemStr;
        }
        json="["+itemsJson+"]";
        byte[] utfbyte=json.getBytes();
        VikUtilis.saveDataToFile(fname, utfbyte);
        // sync flushes file system buffers, so the list survives power loss right after it is
        // written.
        ShellUtils.execRootCommand("sync",null);
        if(hastimeout)
            AppLog.logForClass(DlderService.class,"DlderService.saveDldList...FDldList.size=" + FDldList.size());
        return true;
    }

    /**
     * Linear scan comparing URLs without regard to case; returns null for a null URL or an empty
     * queue.
     */
    private DownloadProgress findInStateQueue(String url)
    {
        if(url==null || FStateQueue.isEmpty())
            return null;

        DownloadProgress rval=null, item;
        Iterator<DownloadProgress> iterator = FStateQueue.iterator();
        while (iterator.hasNext())
        {
            item=iterator.next();
            if(url.equalsIgnoreCase(item.getUrl()))
            {
                rval=item;
                break;
            }
        }
        return rval;
    }

    /**
     * Moves the verified temp file onto savefile, deleting any old file first because
     * File.renameTo may fail when the target exists, and creating missing parent directories. The
     * file is made readable and writable by all and synced. It is then passed to the handler for
     * its type, whose result becomes the task state.
     */
    private void dealDldTask(HttpDownload dobj)
    {
        if(dobj==null)
            return;
        AppLog.logForClass(DlderService.class,"DlderService.dealDldTask1...dobj=" + dobj.toString());
        File saveFile=new File(dobj.getSavefile());
        if(saveFile.exists())
            saveFile.delete();
        else if(!saveFile.getParentFile().exists())
            saveFile.getParentFile().mkdirs();
        File tempFile=new File(dobj.getTempfile());
        // When the rename succeeds the temp path is gone, so the delete matters only if it failed.
        tempFile.renameTo(saveFile);
        tempFile.delete();
        saveFile.setReadable(true, false);
        saveFile.setWritable(true, false);
        ShellUtils.execRootCommand("sync",null);
        dealDldTask(dobj, new ResultCallback() {
            @Override
            public void onResult(int retcode, Object retobj, Object subObj) {
                DownloadTask task=(HttpDownload)retobj;
                // Success (6) clears repeatcount and failure raises it, so a failing install
                // counts toward the retry limit; the update is posted after 2 s.
                task.setState(retcode);
                if(retcode==6)
                    task.setRepeatcount(0);
                else
                    task.incRepeatcount();
                handler.sendMessageDelayed(handler.obtainMessage(UPDATE_DLD_TASK, task), 2000);
            }

            @Override
            public void onProgress(int total, int received, Object obj) {
            }
        });
    }

    /**
     * Chooses the action by dltype: 97 reloads page resources, 96 sets the wallpaper, 3 upgrades
     * this app, 19 installs another app and 4 runs the system update. A missing save file or
     * command reports 6 at once so the task is settled. Any other type returns false without a
     * callback, so the task keeps the 6 set when its transfer ended.
     */
    protected boolean dealDldTask(HttpDownload dobj, ResultCallback callback)
    {
        if(dobj==null || dobj.getSavefile()==null)//参数错误，直接通知回调方已完成--保证程序继续执行
        {
            if(callback!=null)
                callback.onResult(6, dobj, null);
            return true;
        }
        AppLog.logForClass(DlderService.class,"DlderService.dealDldTask2...dobj=" + dobj.toString());

        DownloadCommand cmd=dobj.getDlcmd();
        if(cmd==null)//参数错误，直接通知回调方已完成--保证程序继续执行
        {
            if(callback!=null)
                callback.onResult(6, dobj, null);
            return true;
        }

        boolean needhandle=true;
        if(cmd.getDltype()==97)
        {
            dealDldHtmlRes(dobj, callback);
        }
        else if(cmd.getDltype()==96)
        {
            dealDldWallpaper(dobj, callback);
        }
        else if(cmd.getDltype()==3)
        {
            dealDldMyApkUpgrade(dobj, callback);
        }
        else if(cmd.getDltype()==19)
        {
            dealDld3rdApkInstall(dobj, callback);
        }
        else if(cmd.getDltype()==4)
        {
            dealDldOtaUpgrade(dobj, callback);
        }
        else
            needhandle=false;

        return needhandle;
    }

    /**
     * Adds or resets the task for a URL. A task that is waiting, queued, downloading or suspended
     * (0-3) is left as it is and only re-reported. Otherwise a worker thread scans the folder
     * named after the zip minus its extension, for zip downloads with vikeys, collecting matching
     * files into exfiles. The result is applied through the handler, reusing the existing task
     * object or appending a new one, and a save follows.
     */
    protected void insertDldTask(final String url, final String savefile, final DownloadCommand cmd,
                                 String saveothers)
    {
        AppLog.logForClass(DlderService.class,"DlderService.insertDldTask..." + "savefile=" + savefile +
                ",cmd="+String.valueOf(cmd));
        if(FDldList==null)
            return;
        final HttpDownload existing = getTask(url);
        if(existing!=null && (existing.getState()==2 || existing.getState()==1 ||
                existing.getState()==3 || existing.getState()==0))
        {
            RunStateReporter.queueRunState(0, getString(R.string.dl_downloadtaskexists), -1);
            handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, existing));
            return;
        }

        // Only the file scan runs on this thread; FDldList is changed solely inside the
        // handler.post below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String exfiles="";
                if(cmd!=null && savefile.endsWith(".zip") &&
                        cmd.getVikeys()!=null && cmd.getVikeys().size()>0)
                {
                    String extractDir = FileUtil.stripExtension(savefile);
                    File dir = new File(extractDir);
                    if (dir.exists() && dir.isDirectory())
                    {
                        String baseDir = dir.getAbsolutePath();
                        exfiles = FileHashMatcher.collectMatchingFiles(dir,cmd.getVikeys(),baseDir);
                    }
                    AppLog.logMessage(tag,"DlderService.insertDldTask...exfiles="+exfiles);
                }
                final String fexfiles=exfiles;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        HttpDownload dobj = existing;
                        boolean needAdd=false;
                        if (dobj == null) {
                            dobj = new HttpDownload();
                            needAdd = true;
                        }
                        dobj.setUrl(url);
                        // A non-empty exfiles makes finishDldTask skip the md5 check.
                        dobj.setExfiles(fexfiles);
                        dobj.setState(0);
                        dobj.setSavefile(savefile);
                        // Data goes to savefile plus .vdlt, and dealDldTask renames it into place
                        // only after the transfer ends and passes its checks.
                        dobj.setTempfile(savefile + ".vdlt");
                        dobj.setDlcmd(cmd);
                        // A start time of 0 means due at once. A command time in yyyyMMddHHmmss,
                        // read in the default time zone, defers the task until then; a parse error
                        // keeps 0.
                        dobj.setStarttimestamp(0);
                        dobj.setSaveothers(saveothers);
                        if (cmd != null && cmd.getTime() != null && !cmd.getTime().equals("")) {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                                String cmdtime = cmd.getTime();
                                Date date = sdf.parse(cmdtime);
                                dobj.setStarttimestamp(date.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if (needAdd) {
                            AppLog.logForClass(DlderService.class, "DlderService.insertDldTask..." + "dobj=" + dobj.toString());
                            FDldList.add(dobj);
                        }
                        handler.sendEmptyMessage(SAVE_DLD_LIST);
                    }
                });
            }
        }).start();
    }

    /** Handler for Chat Message and local action */
    protected boolean MsgHandler(ChatMessage message)
    {
        if(message==null)
            return false;

        AppLog.logForClass(getClass(), "MsgHandler.getType="+message.getType());
        final Gson gson=new Gson();
        // Types 1, 3 and 54 parse the content as a DownloadCommand and insert a download; type 32
        // parses a FileReference for task control. Other types return false, meaning the message
        // was not handled here.
        switch (message.getType())
        {
            case 1://mine apk
                DownloadCommand dlcmd= gson.fromJson(message.getContent(), DownloadCommand.class);
                downloadMyApk(dlcmd);
                return true;
            case 3://系统ota升级
                dlcmd= gson.fromJson(message.getContent(), DownloadCommand.class);
                downloadOtaPatch(dlcmd);
                return true;
            case 54://APP对象下载
                dlcmd= gson.fromJson(message.getContent(), DownloadCommand.class);
                download3rdApk(dlcmd);
                return true;
            case 32://下载任务控制
                FileReference fileReference = gson.fromJson(message.getContent(), FileReference.class);
                downloadCtrl(fileReference);
                return true;
            default:
                return false;
        }
    }

    /**
     * Gives the label used in notices; 3 and 19 share the app-package label, and finishDldTask
     * uses 99 when a task has no command. The default case always replaces the initial text.
     */
    protected String formatDltype(int dltype)
    {
        String result="UNKNOW";
        switch (dltype)
        {
            case 3:
            case 19:
                result=getString(R.string.dltype_apppkg);
                break;
            case 97:
                result=getString(R.string.dltype_htmlres);
                break;
            case 96:
                result=getString(R.string.dltype_wallpaper);
                break;
            case 4:
                result=getString(R.string.dltype_otaupgrade);
                break;
            case 99:
                result=getString(R.string.dltype_others);
                break;
            default:
                result=getString(R.string.dltype_unknow);
                break;
        }
        return result;
    }

    /**
     * Reports success first, then asks for a page reload only when nothing else is queued, so a
     * batch of resources ends in one reload.
     */
    private void dealDldHtmlRes(HttpDownload dobj, ResultCallback callback)
    {
        if(callback!=null)
            callback.onResult(6, dobj, null);

        if(FDldQueue.isEmpty())
            BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_FORCE_RELOAD_PAGE");//触发页面刷新
    }

    /**
     * Success is reported before the wallpaper is applied; WallpaperHelper's outcome does not
     * change the task state.
     */
    private void dealDldWallpaper(HttpDownload dobj, ResultCallback callback)
    {
        if(callback!=null)
            callback.onResult(6, dobj, null);
        WallpaperHelper.setWallpaper(dobj.getSavefile());
    }

    /**
     * After a 5 s delay it sends the exit action and a delayed-start broadcast carrying 60000 ms,
     * then installs the APK; the callback gets 6 or 5 from the install result.
     */
    private void dealDldMyApkUpgrade(final HttpDownload dobj, final ResultCallback callback)
    {//"应用-升级"
        RunStateReporter.queueRunState(0, getString(R.string.dl_restartapp_upgrade), -1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BroadcastHelper.sendGuarderAction("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
                Intent guardIntent = new Intent("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER");
                int delay = 60 * 1000;
                guardIntent.putExtra("delay", delay);
                BroadcastHelper.sendGuarderBroadcast(guardIntent);
                if (AppUtils.installApk(dobj.getSavefile()))
                {
                    if (callback == null)
                        return;
                    callback.onResult(6, dobj, null);
                }
                else
                {
                    if (callback == null)
                        return;
                    callback.onResult(5, dobj, null);
                }
            }
        }, 5000);
    }

    /**
     * After 5 s it shows a toast unless the manifest OEM value equals one specific string. It then
     * passes the saved file path to SystemUtil.runCommand, whose boolean result becomes 6 or 5.
     */
    private void dealDldOtaUpgrade(final HttpDownload dobj, final ResultCallback callback)
    {//"系统OTA升级"
        RunStateReporter.queueRunState(0,"OTA upgrade file received, call OTA upgrade...",-1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String oem = AppSettings.getMetaData(AppSettings.getContext(), "Melvirex_OEM", "");
                if (!"SampleVendor".equals(oem))
                    ToastUtils.showToastMessage("OTA upgrade will be start");
                if (SystemUtil.runCommand(dobj.getSavefile()))
                {
                    if (callback == null)
                        return;
                    callback.onResult(6, dobj, null);
                }
                else
                {
                    if (callback == null)
                        return;
                    callback.onResult(5, dobj, null);
                }
            }
        }, 5000);
    }

    /**
     * Install success or failure shows only as a run-state notice; the callback always gets 6, so
     * a failed install here is not retried.
     */
    private void dealDld3rdApkInstall(HttpDownload dobj, ResultCallback callback)
    {
        AppLog.logMessage(tag, "dealDld3rdApkInstall.....install..start");
        if (AppUtils.installApk(dobj.getSavefile()))
        {
            RunStateReporter.queueRunState(0, getString(R.string.dl_remoteapp_install_success), -1);
            AppLog.logMessage(tag, "dealDld3rdApkInstall.....install..success");
        }
        else
        {
            RunStateReporter.queueRunState(0, getString(R.string.dl_remoteapp_install_fail), -1);
            AppLog.logMessage(tag, "dealDld3rdApkInstall.....install..faild");
        }
        if(callback!=null)
            callback.onResult(6, dobj, null);
    }

    /**
     * Keeps one report per URL: an existing entry is overwritten with the new figures, otherwise a
     * new one is appended, then SEND_NEXT_STATE is posted. If the task is paused by a send in
     * flight, nothing is queued and the task is flagged resumable. A null dobj is never held back,
     * which the reports for states 7 and 9 rely on.
     */
    public void reportState(String url, int state, long total, long received, int speed, HttpDownload dobj)
    {
        if(dobj!=null && dobj.isPaused())
        {
            dobj.setResumable(true);
            return;
        }
        DownloadProgress item=null;
        item = findInStateQueue(url);
        if (item != null)
            item.update(url, state, total, received, speed, dobj);
        else
        {
            item = new DownloadProgress(url, state, total, received, speed, dobj);
            FStateQueue.offer(item);
        }

        handler.sendEmptyMessage(SEND_NEXT_STATE);
    }

    /**
     * getProgress is passed in the speed slot.
     */
    private void nodifyStateChanged(HttpDownload dObj)
    {
        if(dObj==null)
            return;
        reportState(dObj.getUrl(), dObj.getState(), dObj.getBytesTotal(), dObj.getBytesReceived(), dObj.getProgress(), dObj);
    }

    /**
     * Saves into the third-party APK directory as fname.apk, or as remotedown.apk when there is no
     * name. A name whose canonical path leaves that directory, such as one containing ../, is
     * refused.
     */
    private void download3rdApk(DownloadCommand cmd) {
        AppLog.logForClass(DlderService.class, "DlderService.download3rdApk..." + String.valueOf(cmd));
        if(cmd==null)
            return;
        final String savefile;
        if(cmd.getFname()==null)
            savefile = AppSettings.getThirdPartyApkDir() + "remotedown.apk";
        else
            savefile = AppSettings.getThirdPartyApkDir()+cmd.getFname()+".apk";
        if(!isInsideDir(AppSettings.getThirdPartyApkDir(), savefile))
        {
            AppLog.logMessage(tag, "vmtInstallApp.....invalid savefile"+savefile);
            return;
        }
        final String url=cmd.getRelaUrl();
        String saveothers="";
        AppLog.logMessage(tag, "vmtInstallApp.....savefile"+savefile);
        insertDldTask(url, savefile, cmd, saveothers);
    }

    /**
     * Compares canonical paths, so .. and symbolic links are resolved first. Adding the separator
     * to the base stops a sibling such as /x/apk2 from matching base /x/apk, and the base itself
     * does not match. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Type-1 downloads always go to one file in the base directory named after this package.
     */
    private void downloadMyApk(DownloadCommand cmd) {
        AppLog.logForClass(DlderService.class, "DlderService.downloadMyApk..." + String.valueOf(cmd));
        if (cmd == null)
            return;
        String savefile = AppSettings.getBaseDir() + "/" + getPackageName() + ".apk";
        String url = cmd.getRelaUrl();
        String saveothers = "";
        insertDldTask(url, savefile, cmd, saveothers);
    }

    private void downloadOtaPatch(DownloadCommand cmd) {
        AppLog.logForClass(DlderService.class, "DlderService.downloadOtaPatch..." + String.valueOf(cmd));
        if(cmd==null)
            return;
        String savefile = AppSettings.getBaseDir() + "otaupdate.zip";
        // On builds that HwSystemControl flags, the package goes to a fixed system path instead of
        // the base directory.
        if (HwSystemControl.isSugarcaneBuild())
            savefile = "/data/ota_package/rp_ota_update.zip";
        String url = cmd.getRelaUrl();
        String saveothers = "";
        insertDldTask(url, savefile, cmd, saveothers);
    }

    /**
     * The control code is passed on as text; ctrlDldTask accepts suspend, resume, cancel and
     * restart.
     */
    private void downloadCtrl(FileReference fileReference) {
        AppLog.logForClass(DlderService.class, "DlderService.downloadCtrl..." + String.valueOf(fileReference));
        ctrlDldTask(fileReference.getRelaUrl(), fileReference.getCtrlcode());
    }

    /**
     * suspend moves 0/1/2 to 3, resume moves 3 to 0, cancel moves 0-3 to 4, and restart moves
     * 4/5/6 to 0; resume and restart also clear repeatcount. An unknown task is reported as state
     * 9, and an unknown code only gives a warning. A code that changes nothing, such as resume on
     * a downloading task, gives a warning and the current state is re-reported.
     */
    private void ctrlDldTask(String url, String ctrlCode)
    {
        AppLog.logForClass(DlderService.class, "DlderService.ctrlDldTask...url=" + url + ",cmd=" + ctrlCode);
        if(FDldList==null || ctrlCode==null || url==null)
            return;

        HttpDownload task=getTask(url);
        if(task==null)
        {
            AppLog.logForClass(DlderService.class, "DlderService.ctrlDldTask...Task not exists");
            RunStateReporter.queueRunState(0, getString(R.string.dl_notfounddownloadtask) + url, -1);
            reportState(url, 9, 0, 0, 0, null);
            return;
        }
        int newstate = task.getState();
        if (ctrlCode.equals("suspend"))
        {
            if (task.getState() == 1 || task.getState() == 2 || task.getState() == 0)
                newstate = 3;
        }
        else if (ctrlCode.equals("resume"))
        {
            if (task.getState() == 3)
            {
                newstate = 0;
                task.setRepeatcount(0);
            }
        }
        else if (ctrlCode.equals("cancel"))
        {
            if (task.getState() == 1 || task.getState() == 2 || task.getState() == 0 ||
                    task.getState() == 3)
                newstate = 4;
        }
        else if (ctrlCode.equals("restart"))
        {
            if (task.getState() == 4 || task.getState() == 5 ||
                    task.getState() == 6)
            {
                newstate = 0;
                task.setRepeatcount(0);
            }
        }
        else
        {
            AppLog.logForClass(DlderService.class, "DlderService.ctrlDldTask...cmd not support");
            RunStateReporter.queueRunState(0, getString(R.string.dl_notsupportthisoperation) + url, -1);
            return;
        }

        if (newstate == task.getState())
        {
            AppLog.logForClass(DlderService.class, "DlderService.ctrlDldTask...state not change:" + newstate);
            RunStateReporter.queueRunState(0, getString(R.string.dl_statenotanychange) + url, -1);
            handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, task));
            return;
        }
        // A running or queued transfer is canceled before the state changes. The download callback
        // then sees a state other than 1 or 2 and keeps the new one, and startNextDownloadIf skips
        // a queued entry.
        if ((task.getState() == 2 || task.getState() == 1) &&
                task.getHttp()!=null)
            task.getHttp().cancel();

        task.setState(newstate);
        handler.sendMessage(handler.obtainMessage(UPDATE_DLD_TASK, task));
    }

    /**
     * Applies ctrlCode to every task whose command data equals data exactly, so one request can
     * control several downloads.
     */
    private void ctrlDldTaskFromData(String data, String ctrlCode)
    {
        if(FDldList==null || data==null || data.isEmpty())
            return;
        AppLog.logForClass(DlderService.class,"ctrlDldTaskFromData...data=" + data + ",cmd=" + ctrlCode);
        DownloadCommand cmdObj;
        for(int i=0; i<FDldList.size(); i++)
        {
            cmdObj=FDldList.get(i).getDlcmd();
            if (cmdObj == null)
                continue;
            if (data.equals(cmdObj.getData()))
            {
                ctrlDldTask(FDldList.get(i).getUrl(), ctrlCode);
            }
        }
    }

    /**
     * Returning null means a bindService call receives no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Order matters: the queues and the list exist before loadDldList posts updates that
     * reportState and checkDldList will use. The timer posts its first check after 2 s and then
     * one every 8 s.
     */
    @Override
    public void onCreate()
    {
        AppLog.logForClass(getClass(), "[lifecycle]onCreate...");
        super.onCreate();
        running=true;
        FDldQueue=new LinkedBlockingQueue<>();
        FStateQueue=new LinkedBlockingDeque<>();
        FDldList=new ArrayList<>();
        loadDldList(false);

        if(timerDldCheck!=null)
            timerDldCheck.cancel();
        timerDldCheck = new Timer(true);
        timerDldCheck.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(START_DLD_CHECK);
            }
        },2000,8000);

        // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts and system ones such
        // as the shutdown and time actions below.
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction("com.telridex.kirinsignage.ACT_DOWNLOAD_MSG");

        theFilter.addAction(Intent.ACTION_SHUTDOWN);
        theFilter.addAction(Intent.ACTION_REBOOT);
        theFilter.addAction(Intent.ACTION_TIME_CHANGED);
        theFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        theFilter.addAction("com.telridex.kirinsignage.ACT_REBOOT_OR_POWEROFF");

        theFilter.addAction("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE");
        theFilter.addAction("com.telridex.kirinsignage.ACT_DTASK_CTRL");
        this.localReceiver = new LocalReceiver();
        androidx.core.content.ContextCompat.registerReceiver(this, this.localReceiver, theFilter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    BroadcastReceiver localReceiver =null;
    /**
     * Shutdown and reboot actions call stopSelf, which ends in onDestroy saving the list. File
     * requests go to insertDldTask, task control to ctrlDldTaskFromData, and clock or time zone
     * changes to updateDldTaskStateUpdateStamp.
     */
    private final class LocalReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            String act="";
            act=intent.getAction();
            AppLog.logForClass(DlderService.class, "LocalReceiver.onReceive, Action:" + act);
                if(act.equals("com.telridex.kirinsignage.ACT_DOWNLOAD_MSG"))//remote message
                {
                    ChatMessage chatMsg=(ChatMessage)intent.getSerializableExtra("MsgObject");
                    MsgHandler(chatMsg);
                }
                else if(Intent.ACTION_SHUTDOWN.equals(act) || Intent.ACTION_REBOOT.equals(act) ||
                        "com.telridex.kirinsignage.ACT_REBOOT_OR_POWEROFF".equals(act))
                {
                    DlderService.this.stopSelf();
                }
                else if(act.equals("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE"))
                {
                    String url="";
                    String savefile="";
                    DownloadCommand cmd=null;
                    String saveothers="";
                    url=intent.getStringExtra("url");
                    savefile=intent.getStringExtra("savefile");
                    cmd=(DownloadCommand)intent.getSerializableExtra("cmd");
                    saveothers=intent.getStringExtra("saveothers");
                    insertDldTask(url, savefile, cmd, saveothers);
                }
                else if(act.equals("com.telridex.kirinsignage.ACT_DTASK_CTRL"))//下载任务控制
                {
                    String data=intent.getStringExtra("data");
                    String cmd=intent.getStringExtra("cmd");
                    // The request is ignored unless both extras are non-empty.
                    if(data!=null && !data.isEmpty() && cmd!=null && !cmd.isEmpty())
                        ctrlDldTaskFromData(data, cmd);
                }
                else if(Intent.ACTION_TIME_CHANGED.equals(act) || Intent.ACTION_TIMEZONE_CHANGED.equals(act))
                {
                    updateDldTaskStateUpdateStamp();
                }
        }
    }

    /**
     * You should persist Data when the Service is being destroyed !!!<br>
     */
    @Override
    public void onDestroy()
    {
        AppLog.logForClass(getClass(), "[lifecycle]onDestroy...");
        running=false;
        // The list is saved before the receiver and timer are taken down.
        saveDldList();
        if(localReceiver!=null)
        this.unregisterReceiver(this.localReceiver);

        if(timerDldCheck!=null)
            timerDldCheck.cancel();
        timerDldCheck=null;
        super.onDestroy();
    }

    /**
     * Time in ms of the last UI broadcast, which onProgress reads to allow one broadcast per 2 s.
     */
    private long updateDownloadUIstamp=0;
    /**
     * Broadcasts the state, URL, byte counts and getProgress (as speed). Every call refreshes the
     * throttle stamp, so start and end broadcasts also hold back the next progress one.
     */
    private void updateDownloadUI(HttpDownload dObj, int state)
    {
        updateDownloadUIstamp=System.currentTimeMillis();
        Intent intent=new Intent("com.telridex.kirinsignage.ACT_UPDATE_DOWNLOAD_UI");
        intent.putExtra("state", state);
        intent.putExtra("url", dObj.getUrl());
        intent.putExtra("total", dObj.getBytesTotal());
        intent.putExtra("received", dObj.getBytesReceived());
        intent.putExtra("speed", dObj.getProgress());
        BroadcastHelper.sendPackageBroadcast(intent);
    }
}
