/*
 * Runs the device's exchanges with the content server, each on its own new thread, using the
 * address stored under YzServerIp. checkUpgrade and checkPlayList each send one GET and stop
 * quietly when the reply is null, empty or unparsable. Any download they need is handed off as a
 * broadcast ACT_DOWNLOAD_FILE intent carrying a DownloadCommand. postStatus posts a system
 * snapshot and ignores the reply. The tasks share no state besides settings, so calls may overlap.
 */
package com.telridex.kirinsignage.trigger.server;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.dlder.DownloadCommand;
import com.telridex.kissdk.filescan.FileHashMatcher;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.HttpUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.ArrayList;

import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;

/**
 * 和服务器交互任务
 */
public class ServerTasks {

    /**
     * 请求升级
     */
    public static void checkUpgrade() {
        // A fresh thread per call keeps the blocking HTTP request off the caller, and two quick
        // calls therefore run two requests side by side.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context ctx = AppSettings.getContext();
                // Without a context the version name and code for the request URL cannot be read,
                // so nothing is sent.
                if (ctx == null) {
                    return;
                }

                String serverip = AppSettings.readSetting("YzServerIp", "", "");
                // The upgrade query names the running build as
                // package_versionName.versionCode.apk; package p at version 1.2 with code 5 asks
                // about p_1.2.5.apk.
                String url = "http://" + serverip +
                        "/index.php?s=/Admin/webapi/update/" +
                        "apkname/" + VikUtilis.getPackageName() + "_" +
                        VikUtilis.getVersionName(AppSettings.getContext()) + "." + VikUtilis.getVersionCode(AppSettings.getContext()) + ".apk";


                AppLog.logForClass(ServerTasks.class, "checkUpgrade...url=" + url);
                // A null reply means the request failed; nothing retries until the next call.
                byte[] r = HttpUtils.doHttpRequest("GET", url, null, null);
                if (r == null) {
                    return;
                }

                String retStr = HttpUtils.bytesToString(r);
                AppLog.logForClass(ServerTasks.class, "checkUpgrade...retStr=" + retStr);
                if (retStr.isEmpty()) {
                    return;
                }

                // Malformed JSON gives null here, so no download starts.
                UpgradeInfo info = UpgradeInfo.loadFromJson(retStr);
                if (info == null) {
                    return;
                }

                // status 为 1 时下载
                if (info.getStatus() == 1) {
                    // urlpath is relative to the server root: the local file keeps its name, while
                    // the download URL prefixes the path with the server address.
                    String saveFileName = FileUtil.getFileName(info.getUrlpath());
                    //服务器加载升级文件
                    url = "http://" + serverip + "/" + info.getUrlpath();

                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE");
                    intent.putExtra("url", url);
                    // The save path comes from the app's own AppSettings class, not the kissdk
                    // AppSettings imported above.
                    intent.putExtra("savefile", com.telridex.kirinsignage.AppSettings.getDataPath() + saveFileName);
                    DownloadCommand cmd = new DownloadCommand();
                    cmd.setFname(saveFileName);
                    // Type 3 is used for this upgrade download, and 104 for playlist content
                    // below.
                    cmd.setDltype(3);
                    cmd.setUrl(url);
                    intent.putExtra("cmd", cmd);

                    BroadcastHelper.sendPackageBroadcast(intent);
                }

            }
        }).start();
    }

    /**
     * 获取播放列表
     */
    public static void checkPlayList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String serverip = AppSettings.readSetting("YzServerIp", "", "");
                String url = "http://" + serverip +
                        "/index.php?s=/Admin/webapi/playlist/" +
                        "ip/" + AppSettings.readSetting("YzRequestIp", "", "");


                AppLog.logForClass(ServerTasks.class, "checkPlayList...url=" + url);
                byte[] r = HttpUtils.doHttpRequest("GET", url, null, null);
                if (r == null) {
                    return;
                }

                String retStr = HttpUtils.bytesToString(r);
                AppLog.logForClass(ServerTasks.class, "checkPlayList...retStr=" + retStr);
                if (retStr.isEmpty()) {
                    return;
                }

                ArrayList<PlayListItem> listItems;
                try {
                    // The TypeToken keeps the element type through erasure; without it Gson would
                    // fill the list with maps instead of PlayListItem objects.
                    listItems = new Gson().fromJson(retStr, new TypeToken<ArrayList<PlayListItem>>() {
                    }.getType());
                } catch (JsonSyntaxException ex) {
                    AppLog.printException(ex);
                    return;
                }
                if (listItems == null || listItems.isEmpty()) {
                    return;
                }

                for (PlayListItem ct : listItems) {
                    // sdate is later stored as the content's end date, so entries dated before
                    // today count as expired and are never downloaded.
                    if (DateUtils.isBeforeToday(ct.getSdate())) {
                        continue;
                    }

                    String md5 = ct.getMd5();
                    String order = ct.getOrder();
                    String ext = FileUtil.getLowerCaseExtension(ct.getUrl());

                    // FILENAME gets order (0 when not an integer), the hash of all four fields and
                    // the lower-case extension. When a file with that name already exists the
                    // entry is skipped, so unchanged entries are not fetched again on later polls.
                    String fname = ContentInfo.FILENAME(SystemUtil.parseIntOr(order, 0), md5, ext);
                    AppLog.logForClass(ServerTasks.class, "checkPlayList...fname=" + fname);
                    if (ContentManager.contentFileExists(fname)) {
                        continue;
                    }

                    //新文件
                    String saveFile = com.telridex.kirinsignage.AppSettings.getContentPath() + fname;

                    //创建cinfo对象
                    ContentInfo cinfo = new ContentInfo();

                    //基本信息
                    cinfo.setTemp("1");
                    // Both md5 fields take the same entry hash, and the content type is worked out
                    // from the extension of the target path.
                    cinfo.setArea("");
                    cinfo.setMd5(ct.getMd5());
                    cinfo.setCdmd5(ct.getMd5());
                    cinfo.setType(ContentInfo.getTypeByFile(saveFile));
                    cinfo.setTitle(ct.getName());

                    //列表信息
                    cinfo.setCtid(SystemUtil.parseIntOr(ct.getOrder(), 0));
                    // order serves as both ctid and play index.
                    cinfo.setIndex(SystemUtil.parseIntOr(ct.getOrder(), 0));

                    //路径及播放时长
                    cinfo.setResfile(saveFile);
                    cinfo.setPlong(ContentInfo.getPlongByFile(saveFile));

                    //密钥
                    cinfo.setVk(FileHashMatcher.encryptHash(ct.getMd5()));

                    //设置日期
                    cinfo.seteDate(ct.getSdate());

                    //创建下载任务
                    String durl = "http://" + serverip + "/" + ct.getUrl();
                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE");
                    intent.putExtra("url", durl);
                    intent.putExtra("savefile", saveFile);
                    DownloadCommand cmd = new DownloadCommand();
                    // The ContentInfo rides along as JSON in the download command, together with
                    // the target file name.
                    cmd.setFinfo(cinfo.toJson());
                    cmd.setFname(fname);
                    cmd.setDltype(104);
                    cmd.setUrl(durl);
                    intent.putExtra("cmd", cmd);

                    // One broadcast is sent per new entry; skipped entries send none.
                    BroadcastHelper.sendPackageBroadcast(intent);
                }
            }
        }).start();
    }

    /**
     * 提交当前系统信息
     */
    public static void postStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String serverip = AppSettings.readSetting("YzServerIp", "", "");
                String url = "http://" + serverip +
                        "/index.php?s=/Admin/webapi/postinfos/" +
                        "ip/" + AppSettings.readSetting("YzRequestIp", "", "");

                AppLog.logForClass(ServerTasks.class, "postStatus...url=" + url);

                // Readings are taken once, when the thread runs.
                int cpu = VikSysInfo.cpuUsage();
                long tm = VikSysInfo.totalMemory();
                long am = VikSysInfo.availableMemory();

                // The body is built by hand. Storage of 1000 and 400, memory of 2048 and 512 and
                // 12 CPU give {"disk":"1000/400KB","memory":"2048/512KB","cpu":"12%"}.
                String paramsjson = "{\"disk\":\"" +
                        VikSysInfo.totalStorage(AppSettings.getBaseDir()) +
                        "/" + VikSysInfo.availableStorage(AppSettings.getBaseDir()) + "KB" +
                        "\",\"memory\":\"" +
                        tm + "/" + am + "KB" +
                        "\",\"cpu\":\"" +
                        cpu + "%" +
                        "\"}";

                AppLog.logForClass(ServerTasks.class, "--------------postStatus.params=" + paramsjson);

                //post请求操作
                HttpUtils.doHttpRequest("POST", url, paramsjson, null);
            }


        }).start();
    }
}
