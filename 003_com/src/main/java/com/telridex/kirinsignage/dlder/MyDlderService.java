/*
 * Handles download commands for content files, content attachments, widget packages and notices on
 * top of the base download service. MsgHandler decodes each chat message's JSON into a
 * DownloadCommand and passes it to a download* method, which picks a save path and queues a task
 * with insertDldTask. When the base service passes a finished HttpDownload to dealDldTask, the
 * command read from that object selects a dealDld* method. That method checks the saved file,
 * unzips packages in the background where needed, writes metadata, sends a package broadcast and
 * reports a numeric result code through the callback. isInsideFolder confines save and unzip
 * targets to their base folders.
 */
package com.telridex.kirinsignage.dlder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;

import com.google.gson.Gson;
import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kirinsignage.notice.Notice;
import com.telridex.kirinsignage.widget.GWidgetStore;
import com.telridex.kirinsignage.widget.RWidgetStore;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.dlder.DlderService;
import com.telridex.kissdk.dlder.DownloadCommand;
import com.telridex.kissdk.dlder.HttpDownload;
import com.telridex.kissdk.filescan.FileHashMatcher;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.RunStateReporter;
import com.telridex.kissdk.intf.msg.ChatMessage;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.ShellUtils;

import java.io.File;
import java.io.IOException;

import melvirex.Core.VikUtilis;
import melvirex.Http.Intf.ResultCallback;

/**
 * Overrides three DlderService hooks. MsgHandler and dealDldTask let the superclass act first,
 * while formatDltype asks the superclass only for codes it does not know.
 */
public class MyDlderService extends DlderService {
    @Override
    protected boolean MsgHandler(ChatMessage msg) {
        // The base class gets the message first, so only messages it does not consume reach the
        // type switch below.
        if (super.MsgHandler(msg))
            return true;
        if (msg == null)
            return false;

        AppLog.logForClass(getClass(), "MsgHandler.getType=" + msg.getType());
        Gson gson = new Gson();
        // Message types 101, 102, 106, 120 and 117 go to the content file, content attach,
        // gwidget, notice and rwidget downloaders. Each case returns true even when its downloader
        // drops the command, for example because the payload parsed to null or the command's own
        // dltype does not match.
        switch (msg.getType()) {
            case 101:
                downloadContentFile(gson.fromJson(msg.getContent(), DownloadCommand.class));
                return true;
            case 102:
                downloadContentAttach(gson.fromJson(msg.getContent(), DownloadCommand.class));
                return true;
            case 106:
                downloadGwidgetAttach(gson.fromJson(msg.getContent(), DownloadCommand.class));
                return true;
            case 120:
                downloadNotice(gson.fromJson(msg.getContent(), DownloadCommand.class));
                return true;
            case 117:
                downloadRwidgetAttach(gson.fromJson(msg.getContent(), DownloadCommand.class));
                return true;
            default:
                // An unknown type queues a not-supported run state tagged with the message's
                // seqid, then falls through to return false.
                RunStateReporter.queueRunState(0,
                        getString(R.string.not_support_this_function), msg.getSeqid());
                AppLog.logForClass(getClass(), "MsgHandler NOT SUPPORT. getType=" + msg.getType());
        }
        return false;
    }

    @Override
    public String formatDltype(int dltype) {
        int resId;
        switch (dltype){
            case 101:
                resId = R.string.dltype_contentfile;
                break;
            case 102:
                resId = R.string.dltype_contentattach;
                break;
            case 103:
                resId = R.string.dltype_gwidgetattach;
                break;
            case 105:
                resId = R.string.dltype_rwidgetattach;
                break;
            case 120:
                resId = R.string.dltype_notice;
                break;
            default:
                return super.formatDltype(dltype);
        }
        return getString(resId);
    }

    @Override
    protected boolean dealDldTask(HttpDownload dobj, ResultCallback callback) {
        // As in MsgHandler, the base class may claim the task first.
        if (super.dealDldTask(dobj, callback))
            return true;

        // A missing download object or save path still counts as handled; the callback gets code 6
        // and the method returns true.
        if (dobj == null || dobj.getSavefile() == null) {
            if (callback != null)
                callback.onResult(6, dobj, null);
            return true;
        }

        AppLog.logForClass(DlderService.class, "dealDldTask...dobj=" + dobj.toString());
        DownloadCommand cmd = dobj.getDlcmd();
        if (cmd == null) {
            if (callback != null)
                callback.onResult(6, dobj, null);
            return true;
        }

        // The command's dltype picks the handler. No downloader in this class queues 104, yet
        // dealDldTask still has a handler for it.
        if (cmd.getDltype() == 101) {
            dealDldContentFile(dobj, callback);
            return true;
        } else if (cmd.getDltype() == 102) {
            dealDldContentAttach(dobj, callback);
            return true;
        } else if (cmd.getDltype() == 103) {
            dealDldGwidgetAttach(dobj, callback);
            return true;
        } else if (cmd.getDltype() == 105) {
            dealDldRwidgetAttach(dobj, callback);
            return true;
        } else if (cmd.getDltype() == 120) {
            dealDldNotice(dobj, callback);
            return true;
        } else if (cmd.getDltype() == 104) {
            dealDldContent3rd(dobj, callback);
            return true;
        } else {
            // An unrecognised dltype is reported with code 7, and the method returns false.
            if (callback != null)
                callback.onResult(7, dobj, null);
        }
        return false;
    }

    /**
     * Finishes a dltype 104 download synchronously. ContentInfo is built either from the command's
     * finfo JSON or from the file itself, and then a content-ready broadcast carries its ctid and
     * md5.
     */
    private void dealDldContent3rd(final HttpDownload dobj, final ResultCallback callback) {
        DownloadCommand cmd = dobj.getDlcmd();
        AppLog.logForClass(getClass(), "dealDldContent3rd...dobj=" + dobj.toString());
        AppLog.logForClass(getClass(), "dealDldContent3rd...cmd=" + cmd.toString());

        // Each dealDld* method repeats its dltype check, so a call for the wrong type returns
        // without touching the callback.
        if (cmd.getDltype() != 104)
            return; //ignore this dltype

        if (!new File(dobj.getSavefile()).exists()) {
            if (callback != null)
                callback.onResult(5, dobj, null);
            return;
        }

        ContentInfo contentInfo = new ContentInfo();
        String info = cmd.getFinfo();
        AppLog.logForClass(getClass(), "getFinfo=" + info);
        if (info != null && !info.isEmpty()) {
            // finfo is written next to the download as savefile plus '.cinfo', for example
            // content/a.mp4.cinfo, and is then parsed back from that file.
            String file = dobj.getSavefile() + ".cinfo";
            VikUtilis.saveDataToFile(file, info.getBytes());
            contentInfo.loadInfo(file);
        } else {
            //Create ContentInfo from download data
            contentInfo.setType(ContentInfo.getTypeByFile(dobj.getSavefile()));
            contentInfo.setTitle(cmd.getFname());
            contentInfo.setResfile(dobj.getSavefile());
            contentInfo.setPlong(ContentInfo.getPlongByFile(dobj.getSavefile()));
            contentInfo.setMd5(cmd.getMd5());
            // vk is derived from the md5 the command supplied, not from hashing the saved file.
            contentInfo.setVk(FileHashMatcher.encryptHash(cmd.getMd5()));
            contentInfo.save();
        }

        // The broadcast goes out on both branches. On the finfo branch, ctid and md5 are whatever
        // loadInfo parsed.
        Intent intentReady = new Intent("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
        intentReady.putExtra("ctid", contentInfo.getCtid());
        intentReady.putExtra("md5", contentInfo.getMd5());
        BroadcastHelper.sendPackageBroadcast(intentReady);

        if (callback != null)
            callback.onResult(6, dobj, null);
    }

    /**
     * Finishes a dltype 101 download, which must carry finfo. It stores finfo as .cinfo and
     * removes cached copies, then decides whether the ready broadcast carries ctid and md5. It
     * also prunes marked content, and it holds the broadcast back while an unpacked folder is
     * missing.
     */
    private void dealDldContentFile(final HttpDownload dobj, final ResultCallback callback) {
        DownloadCommand cmd = dobj.getDlcmd();
        if (cmd.getDltype() != 101)
            return; //ignore this dltype

        if (!new File(dobj.getSavefile()).exists()) {
            if (callback != null)
                callback.onResult(5, dobj, null);
            return;
        }

        // Becomes true only for the folder-based content types checked below when their unpacked
        // directory is absent; no broadcast is sent here in that case.
        boolean waitUnpacked = false;
        String info = cmd.getFinfo();
        if (info != null && !info.isEmpty()) {
            String file = dobj.getSavefile() + ".cinfo";
            VikUtilis.saveDataToFile(file, info.getBytes());
            // The intent is created before loadInfo, so a broadcast still goes out when parsing
            // fails, just without ctid or md5 extras.
            Intent intentReady = new Intent("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
            ContentInfo contentInfo = new ContentInfo();
            if (contentInfo.loadInfo(file)) {
                // Runs only when loadInfo succeeds and before any broadcast. It is keyed by ctid,
                // md5 and the saved file's lower-cased extension.
                ContentManager.removeCachedFile(contentInfo.getCtid(), contentInfo.getMd5(),
                        FileUtil.getLowerCaseExtension(dobj.getSavefile()));
                // ctid and md5 are attached only when all three hold: the content isToday, its
                // ptype is not 2, and it is either not spliced or has splice id 1. Other splice
                // parts still trigger a broadcast, but with no extras.
                if (contentInfo.isToday()
                        && contentInfo.getPtype() != 2
                        && (!contentInfo.isSplice() || contentInfo.getSpliceId() == 1)
                ) {
                    intentReady.putExtra("ctid", contentInfo.getCtid());
                    intentReady.putExtra("md5", contentInfo.getMd5());
                }
                // For rsmc content with a non-empty mark, removeStaleByMark receives ctid, md5,
                // atb and mark. A null or empty mark skips this step.
                if (contentInfo.isRsmc()
                        && contentInfo.getMark() != null
                        && !contentInfo.getMark().isEmpty()) {
                    ContentManager.removeStaleByMark(
                            contentInfo.getCtid(), contentInfo.getMd5(),
                            contentInfo.isAtb(),
                            contentInfo.getMark());
                }
                //These content types are not announced while their unpacked folder is missing
                int type = contentInfo.getType();
                // The unpacked folder is expected at the save path with its extension stripped.
                // For example, content/site.zip is checked as content/site.
                if ((type == ContentInfo.CT_HTMLSITE || type == ContentInfo.CT_WEBAPP || type == ContentInfo.CT_SLIDE || type == ContentInfo.CT_STOUCH)
                        && !new File(FileUtil.stripExtension(dobj.getSavefile())).exists()) {
                    waitUnpacked = true;
                }
            }
            // Code 6 is reported whether or not the broadcast was held back.
            if (!waitUnpacked)
                BroadcastHelper.sendPackageBroadcast(intentReady);
            if (callback != null)
                callback.onResult(6, dobj, null);
        } else {
            // Without finfo, the downloaded file is deleted and code 5 is reported.
            AppLog.logForClass(getClass(), "dealDldContentFile...ERROR. info is empty.");
            new File(dobj.getSavefile()).delete();
            if (callback != null)
                callback.onResult(5, dobj, null);
        }
    }

    /**
     * Finishes a dltype 102 zip. It clears derived files, unzips into the content folder on a
     * background thread, and reports its result from the unzip callback.
     */
    private void dealDldContentAttach(final HttpDownload dobj, final ResultCallback callback) {
        if (dobj.getDlcmd().getDltype() != 102)
            return; //ignore this dltype

        // Only an existing file whose name ends in .zip is accepted. Anything else gets code 5 and
        // no unzip.
        if (!dobj.getSavefile().endsWith(".zip") || !new File(dobj.getSavefile()).exists()) {
            if (callback != null)
                callback.onResult(5, dobj, null);
            return;
        }

        final File zipfile = new File(dobj.getSavefile());
        File path = new File(AppSettings.getContentPath());
        if (!path.exists())
            path.mkdirs();
        // Deletes the '.widget' file named after the zip and the path left after stripping two
        // extensions. These deletions and the root sync finish before extraction starts.
        FileUtil.deleteFile(FileUtil.stripExtension(dobj.getSavefile()) + ".widget");
        FileUtil.deleteFile(FileUtil.stripExtension(FileUtil.stripExtension(dobj.getSavefile())));
        // Runs the Unix sync command through a root shell to flush filesystem buffers.
        ShellUtils.execRootCommand("sync", null);

        try {
            AppLog.logForClass(DlderService.class, "dealDldContentAttach...UnZipFolder...dobj=" + dobj.toString());
            RunStateReporter.queueRunState(0, getString(R.string.dl_downloadok_unzip), -1);

            // Unpacking finishes on another thread, so the callback result is reported from
            // onResult, not on return. The catch below covers only failures while starting the
            // unzip.
            VikUtilis.unzipInBackground(dobj.getSavefile(), path.getAbsolutePath(), new melvirex.Core.ResultCallback() {
                @Override
                @SuppressLint("SimpleDateFormat")
                public void onResult(Object result) {
                    // The zip is deleted whether extraction succeeded or failed, and sync runs
                    // again.
                    zipfile.delete(); //Remove this zip package files
                    ShellUtils.execRootCommand("sync", null);
                    Message msg = ((Message) result);
                    AppLog.logForClass(DlderService.class, "dealDldContentAttach...UnZipFolder...finish...msg=" + msg.toString());
                    // The unzip result arrives as an android.os.Message. Any what value other than
                    // 100 counts as a failure: a run state naming the zip is queued and code 5 is
                    // reported.
                    if (msg.what != 100) {
                        RunStateReporter.queueRunState(0,
                                getString(R.string.unzip_fail, dobj.getSavefile()), -1);
                        if (callback != null)
                            callback.onResult(5, dobj, null);
                    } else {
                        // On success a plain content-ready action is sent, with no ctid or md5
                        // extras.
                        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
                        if (callback != null)
                            callback.onResult(6, dobj, null);
                    }
                }
            });
        } catch (Exception e) {
            AppLog.printException(e);
            if (callback != null)
                callback.onResult(5, dobj, null);
        }
    }

    /**
     * Same unzip flow as dealDldContentAttach, but for dltype 105 and into the rwidget resource
     * folder. finfo goes to RWidgetStore only after a successful unzip.
     */
    private void dealDldRwidgetAttach(final HttpDownload dobj, final ResultCallback callback) {
        DownloadCommand cmd = dobj.getDlcmd();
        if (cmd.getDltype() != 105)
            return; //ignore this dltype

        if (!dobj.getSavefile().endsWith(".zip") || !new File(dobj.getSavefile()).exists()) {
            if (callback != null)
                callback.onResult(5, dobj, null);
            return;
        }

        final File zipfile = new File(dobj.getSavefile());
        // An existing resource folder is emptied rather than recreated. Old resource files are
        // therefore gone before extraction begins, even if the unzip later fails.
        File path = new File(AppSettings.getRwidgetResPath());
        if (!path.exists())
            path.mkdirs();
        else
            FileUtil.deleteContents(path);
        ShellUtils.execRootCommand("sync", null);

        try {
            AppLog.logForClass(DlderService.class, "dealDldRwidgetAttach...UnZipFolder...dobj=" + dobj.toString());
            RunStateReporter.queueRunState(0, getString(R.string.dl_downloadok_unzip), -1);

            VikUtilis.unzipInBackground(dobj.getSavefile(), path.getAbsolutePath(), new melvirex.Core.ResultCallback() {
                @Override
                @SuppressLint("SimpleDateFormat")
                public void onResult(Object result) {
                    zipfile.delete(); //Remove this zip package files
                    ShellUtils.execRootCommand("sync", null);
                    Message msg = ((Message) result);
                    AppLog.logForClass(DlderService.class, "dealDldRwidgetAttach...UnZipFolder...finish...msg=" + msg.toString());
                    if (msg.what != 100) {
                        RunStateReporter.queueRunState(0,
                                getString(R.string.unzip_fail, dobj.getSavefile()), -1);
                        if (callback != null)
                            callback.onResult(5, dobj, null);
                    } else {
                        // cmd is read inside the callback, after the archive has been extracted.
                        String info = cmd.getFinfo();
                        if (info != null && !info.isEmpty()) {
                            RWidgetStore.save(cmd.getFinfo());
                        }
                        // Sent only on success, after any finfo has been saved, so receivers see
                        // the stored data.
                        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_RWIDGET_DATAREADY");
                        if (callback != null)
                            callback.onResult(6, dobj, null);
                    }
                }
            });
        } catch (Exception e) {
            AppLog.printException(e);
            if (callback != null)
                callback.onResult(5, dobj, null);
        }

    }

    /**
     * Mirrors dealDldRwidgetAttach for dltype 103. It uses the gwidget resource folder,
     * GWidgetStore.importJson for finfo, and the gwidget-ready action.
     */
    private void dealDldGwidgetAttach(final HttpDownload dobj, final ResultCallback callback) {
        DownloadCommand cmd = dobj.getDlcmd();
        if (cmd.getDltype() != 103)
            return; //ignore this dltype

        if (!dobj.getSavefile().endsWith(".zip") || !new File(dobj.getSavefile()).exists()) {
            if (callback != null)
                callback.onResult(5, dobj, null);
            return;
        }

        final File zipfile = new File(dobj.getSavefile());
        File path = new File(AppSettings.getGwidgetResPath());
        if (!path.exists())
            path.mkdirs();
        else
            FileUtil.deleteContents(path);
        ShellUtils.execRootCommand("sync", null);

        try {
            AppLog.logForClass(DlderService.class, "dealDldGwidgetAttach...UnZipFolder...dobj=" + dobj.toString());
            RunStateReporter.queueRunState(0, getString(R.string.dl_downloadok_unzip), -1);

            VikUtilis.unzipInBackground(dobj.getSavefile(), path.getAbsolutePath(), new melvirex.Core.ResultCallback() {
                @Override
                @SuppressLint("SimpleDateFormat")
                public void onResult(Object result) {
                    zipfile.delete(); //Remove this zip package files
                    ShellUtils.execRootCommand("sync", null);
                    Message msg = ((Message) result);
                    AppLog.logForClass(DlderService.class, "dealDldGwidgetAttach...UnZipFolder...finish...msg=" + msg.toString());
                    if (msg.what != 100) {
                        RunStateReporter.queueRunState(0,
                                getString(R.string.unzip_fail, dobj.getSavefile()), -1);
                        if (callback != null)
                            callback.onResult(5, dobj, null);
                    } else {
                        String info = cmd.getFinfo();
                        if (info != null && !info.isEmpty()) {
                            GWidgetStore.importJson(cmd.getFinfo());
                        }
                        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_GWIDGET_DATAREADY");
                        if (callback != null)
                            callback.onResult(6, dobj, null);
                    }
                }
            });
        } catch (Exception e) {
            AppLog.printException(e);
            if (callback != null)
                callback.onResult(5, dobj, null);
        }
    }

    /**
     * Finishes a dltype 120 download. A non-zip file becomes a saved notice at once, while a zip
     * is unzipped into a per-notice folder and the notice is saved only after that succeeds.
     */
    private void dealDldNotice(final HttpDownload dobj, final ResultCallback callback) {
        DownloadCommand cmd = dobj.getDlcmd();
        if (cmd.getDltype() != 120)
            return; //ignore this dltype

        if (!new File(dobj.getSavefile()).exists()) {
            if (callback != null)
                callback.onResult(5, dobj, null);
            return;
        }

        String info = cmd.getFinfo();
        // Missing finfo or an invalid notice ends the method without calling the callback.
        if (info == null || info.isEmpty())
            return;

        final Notice notice = Notice.loadFromJson(info);
        if (notice == null || !notice.isValid())
            return;

        // Non-zip path: save the notice, broadcast notice-ready with the notice id as nid, and
        // report code 6 synchronously.
        if (!dobj.getSavefile().endsWith(".zip")) {
            notice.save();
            Intent intentReady = new Intent("com.telridex.kirinsignage.ACT_NOTICE_DATAREADY");
            intentReady.putExtra("nid", notice.getId());
            BroadcastHelper.sendPackageBroadcast(intentReady);
            if (callback != null)
                callback.onResult(6, dobj, null);
            return;
        }

        final File zipfile = new File(dobj.getSavefile());
        // The target folder is the notice path plus the notice id; for example, base notices/ and
        // id 42 give notices/42. An id whose canonical path leaves the base, such as ../x, is
        // rejected with code 5.
        File path = new File(AppSettings.getNoticePath() + notice.getId());
        if (!isInsideFolder(AppSettings.getNoticePath(), path.getPath())) {
            AppLog.logForClass(getClass(), "dealDldNotice...ERROR. invalid path=" + path.getPath());
            if (callback != null)
                callback.onResult(5, dobj, null);
            return;
        }
        if (!path.exists())
            path.mkdirs();
        else
            FileUtil.deleteContents(path);

        try {
            AppLog.logForClass(getClass(), "dealDldNotice...UnZipFolder...dobj=" + dobj.toString());
            RunStateReporter.queueRunState(0, getString(R.string.dl_downloadok_unzip), -1);

            VikUtilis.unzipInBackground(dobj.getSavefile(), path.getAbsolutePath(), new melvirex.Core.ResultCallback() {
                @Override
                @SuppressLint("SimpleDateFormat")
                public void onResult(Object result) {
                    // The zip is removed whatever the outcome. Unlike the other unzip callbacks,
                    // no sync runs here.
                    zipfile.delete(); //Remove this zip package files
                    Message msg = ((Message) result);
                    AppLog.logForClass(MyDlderService.class, "dealDldNotice...UnZipFolder...finish...msg=" + msg.toString());
                    if (msg.what != 100) {
                        RunStateReporter.queueRunState(0,
                                getString(R.string.unzip_fail, dobj.getSavefile()), -1);
                        if (callback != null)
                            callback.onResult(5, dobj, null);
                    } else {
                        // The notice is saved only after extraction succeeded, so its files are in
                        // place before the broadcast.
                        notice.save();
                        Intent intentReady = new Intent("com.telridex.kirinsignage.ACT_NOTICE_DATAREADY");
                        intentReady.putExtra("nid", notice.getId());
                        BroadcastHelper.sendPackageBroadcast(intentReady);
                        if (callback != null)
                            callback.onResult(6, dobj, null);
                    }
                }
            });
        } catch (Exception e) {
            AppLog.printException(e);
            if (callback != null)
                callback.onResult(5, dobj, null);
        }

    }

    /**
     * Queues a dltype 105 download to a fixed res.zip under the rwidget path, so every such
     * command targets the same file name.
     */
    private void downloadRwidgetAttach(final DownloadCommand cmd) {
        AppLog.logForClass(DlderService.class, "downloadRwidgetAttach..." + cmd);
        if (cmd == null)
            return;

        if (cmd.getDltype() != 105)
            return;

        String savefile = AppSettings.getRwidgetPath() + "res.zip";
        AppLog.logForClass(getClass(), "downloadRwidgetAttach.....savefile=" + savefile);

        // The last insertDldTask argument is an empty string here and in every other call in this
        // class.
        insertDldTask(cmd.getRelaUrl(), savefile, cmd, "");
    }

    /**
     * Like downloadRwidgetAttach, but for dltype 103 with a fixed res.zip under the gwidget path.
     */
    private void downloadGwidgetAttach(final DownloadCommand cmd) {
        AppLog.logForClass(DlderService.class, "DlderService.downloadGwidgetAttach..." + cmd);
        if (cmd == null)
            return;

        if (cmd.getDltype() != 103)
            return;

        String savefile = AppSettings.getGwidgetPath() + "res.zip";
        AppLog.logForClass(getClass(), "downloadGwidgetAttach.....savefile=" + savefile);

        insertDldTask(cmd.getRelaUrl(), savefile, cmd, "");
    }

    /**
     * Validates the notice JSON before anything is queued. A zip file is saved directly under the
     * notice path. Any other file goes in a folder named by the notice id; for example, id 42 and
     * photo.jpg give the notice path followed by 42/photo.jpg.
     */
    private void downloadNotice(final DownloadCommand cmd) {
        AppLog.logForClass(DlderService.class, "DlderService.downloadNotice..." + cmd);
        if (cmd == null)
            return;

        if (cmd.getDltype() != 120)
            return;

        String info = cmd.getFinfo();
        if (info == null || info.isEmpty())
            return;
        Notice notice = Notice.loadFromJson(info);
        if (notice == null || !notice.isValid())
            return;

        String savefile;
        if (cmd.getFname().endsWith(".zip")) {
            savefile = AppSettings.getNoticePath() + cmd.getFname();
        } else {
            savefile = AppSettings.getNoticePath() + notice.getId() + "/" + cmd.getFname();
        }
        AppLog.logForClass(getClass(), "downloadNotice.....savefile=" + savefile);
        // The computed path must resolve inside the notice path. A file name such as ../x.zip is
        // rejected, and nothing is queued.
        if (!isInsideFolder(AppSettings.getNoticePath(), savefile)) {
            AppLog.logForClass(getClass(), "downloadNotice...ERROR. invalid savefile=" + savefile);
            return;
        }

        insertDldTask(cmd.getRelaUrl(), savefile, cmd, "");
    }

    /**
     * Does its work on a new thread, because it may hash an existing file before deciding whether
     * to download.
     */
    private void downloadContentFile(final DownloadCommand cmd) {
        AppLog.logForClass(getClass(), "downloadContentFile..." + cmd);
        if (cmd == null)
            return;

        if (cmd.getDltype() != 101)
            return;

        //A file already present with the expected md5 is reported as finished without downloading
        new Thread(new Runnable() {
            @Override
            public void run() {
                String savefile = AppSettings.getContentPath() + cmd.getFname();
                AppLog.logForClass(getClass(), "downloadContentFile.....savefile=" + savefile);
                // The command's file name is joined to the content path without checks, so the
                // containment test is what stops names such as ../x from being queued.
                if (!isInsideFolder(AppSettings.getContentPath(), savefile)) {
                    AppLog.logForClass(getClass(), "downloadContentFile...ERROR. invalid savefile=" + savefile);
                    return;
                }

                // An existing file is hashed only when the command gives an md5. The comparison
                // ignores case, so an upper-case hex string matches its lower-case form.
                if (cmd.getMd5() != null && !cmd.getMd5().isEmpty()) {
                    File file = new File(savefile);
                    String md5 = VikUtilis.md5(file);
                    if (cmd.getMd5().equalsIgnoreCase(md5)) {
                        // The file length is passed twice to reportState with code 6; for example,
                        // a 1048576-byte file reports 1048576 and 1048576.
                        long size = new File(savefile).length();

                        String info = cmd.getFinfo();
                        AppLog.logForClass(getClass(), "getFinfo=" + info);
                        // Same finfo handling as dealDldContentFile, except that no cached files
                        // are removed and no unpacked-folder check is made. Without finfo no
                        // broadcast is sent, but code 6 is still reported.
                        if (info != null && !info.isEmpty()) {
                            String file2 = savefile + ".cinfo";
                            VikUtilis.saveDataToFile(file2, info.getBytes());
                            Intent intentReady = new Intent("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
                            ContentInfo contentInfo = new ContentInfo();
                            // Here loadInfo is part of the condition. A failed load only drops the
                            // extras, and the rsmc check below still runs on that object.
                            if (contentInfo.loadInfo(file2) && contentInfo.isToday()
                                    && contentInfo.getPtype() != 2
                                    && (!contentInfo.isSplice() || contentInfo.getSpliceId() == 1)
                            ) {
                                intentReady.putExtra("ctid", contentInfo.getCtid());
                                intentReady.putExtra("md5", contentInfo.getMd5());
                            }
                            if (contentInfo.isRsmc()
                                    && contentInfo.getMark() != null
                                    && !contentInfo.getMark().isEmpty()) {
                                ContentManager.removeStaleByMark(
                                        contentInfo.getCtid(), contentInfo.getMd5(),
                                        contentInfo.isAtb(),
                                        contentInfo.getMark());
                            }
                            BroadcastHelper.sendPackageBroadcast(intentReady);
                        }
                        reportState(cmd.getRelaUrl(), 6,
                                size, size, 0, null);
                        return;
                    }
                }
                // A missing md5 or a hash mismatch leads to a normal queued download on this same
                // thread.
                insertDldTask(cmd.getRelaUrl(), savefile, cmd, "");
            }
        }).start();

    }

    /**
     * Queues a dltype 102 zip under the content path with the command's file name, after the same
     * containment check used for content files.
     */
    private void downloadContentAttach(final DownloadCommand cmd) {
        AppLog.logForClass(DlderService.class, "DlderService.downloadContentAttach..." + cmd);
        if (cmd == null)
            return;

        if (cmd.getDltype() != 102)
            return;

        String savefile = AppSettings.getContentPath() + cmd.getFname();
        AppLog.logForClass(getClass(), "downloadContentAttach.....savefile=" + savefile);
        if (!isInsideFolder(AppSettings.getContentPath(), savefile)) {
            AppLog.logForClass(getClass(), "downloadContentAttach...ERROR. invalid savefile=" + savefile);
            return;
        }

        insertDldTask(cmd.getRelaUrl(), savefile, cmd, "");
    }

    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved before the prefix
     * test. A separator is appended to the base, so /data/content2 is not treated as inside
     * /data/content. The base folder itself also fails the test. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String base, String file) {
        try {
            String basePath = new File(base == null ? "" : base).getCanonicalPath();
            String filePath = new File(file).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            AppLog.printException(e);
            return false;
        }
    }

}
