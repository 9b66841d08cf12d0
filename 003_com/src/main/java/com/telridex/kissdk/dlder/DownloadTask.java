/*
 * Describes one download: its address, target and temporary file paths, state, byte counters,
 * timestamps, retry count and the DownloadCommand behind it. HttpDownload extends it and is built
 * from an existing task through copy. DownloadStarter reads the resolved address, exfiles, command
 * and temp file from it. getRealDlUrl resolves a relative address against a LocalFileServer
 * setting, or against ServerConfig's base URL when that setting is empty.
 */
package com.telridex.kissdk.dlder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.intf.ServerConfig;

public class DownloadTask {
    private String url;                    // 下载请求URL
    private String savefile;               // 下载本地文件
    private String tempfile;                // 下载临时文件
    private int state;                      // 状态

    private long bytesReceived;            // 已经传输字节数
    private long bytesTotal;               // 总字节数

    private DownloadCommand dlcmd;        // 下载需要的参数
    private long stateupdatetimestamp;              //毫秒数
    private long starttimestamp;              //毫秒数
    private int repeatcount;//重复次数
    private String saveothers;//其他保存信息
    private String exfiles;//关联文件
    public DownloadTask(){

    }
    /**
     * Makes a shallow copy: dlcmd is shared by reference, so changes made to the command through
     * either task are visible through both. HttpDownload's copy constructor relies on this.
     */
    protected void copy(DownloadTask dtobj){
        this.url=dtobj.url;
        this.savefile=dtobj.savefile;
        this.tempfile=dtobj.tempfile;
        this.state=dtobj.state;
        this.bytesReceived =dtobj. bytesReceived ;
        this.bytesTotal=dtobj.bytesTotal;
        this.dlcmd= dtobj.dlcmd;
        this.stateupdatetimestamp=dtobj.stateupdatetimestamp;
        this.starttimestamp=dtobj.starttimestamp;
        this.repeatcount=dtobj.repeatcount;
        this.saveothers=dtobj.saveothers;
        this.exfiles=dtobj.exfiles;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public DownloadCommand getDlcmd() {
        return dlcmd;
    }

    public String getExfiles() {
        return exfiles;
    }

    //相对地址时拼接文件服务器地址
    public String getRealDlUrl() {
        String url1 = url;
        // Only a non-null address without an http, https or ftp scheme is rewritten; null and
        // absolute addresses are returned as they are.
        if(url!=null&&!url.startsWith("http://")&&!url.startsWith("https://")&&!url.startsWith("ftp://"))
        {
            String baseUrl=AppSettings.getSettingValue("LocalFileServer","");
            if(baseUrl==null||baseUrl.isEmpty())
            baseUrl=ServerConfig.getBaseUrl();
            else
                baseUrl="http://"+baseUrl;
            while (baseUrl.endsWith("/"))
            {
                baseUrl=baseUrl.substring(0,baseUrl.length()-1);
            }
            String strFile=url;
            while (strFile.startsWith("/")){
                strFile=strFile.substring(1,strFile.length());
            }
            url1=baseUrl+"/"+strFile;
        }
        return url1;
    }

    public int getRepeatcount() {
        return repeatcount;
    }

    public String getSavefile() {
        return savefile;
    }

    public String getSaveothers() {
        return saveothers;
    }

    public long getStarttimestamp() {
        return starttimestamp;
    }

    public int getState() {
        return state;
    }

    public long getStateupdatetimestamp() {
        return stateupdatetimestamp;
    }

    public String getTempfile() {
        return tempfile;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Counts retries; within this class only setRepeatcount lowers the counter again.
     */
    public void incRepeatcount() {
        this.repeatcount++;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public void setBytesTotal(long bytesTotal) {
        this.bytesTotal = bytesTotal;
    }

    public void setDlcmd(DownloadCommand dlcmd) {
        this.dlcmd = dlcmd;
    }

    public void setExfiles(String exfiles) {
        this.exfiles = exfiles;
    }

    public void setRepeatcount(int repeatcount) {
        this.repeatcount = repeatcount;
    }

    public void setSavefile(String savefile) {
        this.savefile = savefile;
    }

    public void setSaveothers(String saveothers) {
        this.saveothers = saveothers;
    }

    public void setStarttimestamp(long starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateupdatetimestamp(long stateupdatetimestamp) {
        this.stateupdatetimestamp = stateupdatetimestamp;
    }

    public void setTempfile(String tempfile) {
        this.tempfile = tempfile;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Serializes with the DownloadTask type token, so Gson writes only DownloadTask's fields even
     * when this is an HttpDownload.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<DownloadTask>() {
        }.getType();
        return gson.toJson(this, type);
    }
}
