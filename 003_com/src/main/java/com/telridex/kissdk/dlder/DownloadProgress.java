/*
 * Holds a snapshot of one download's progress: address, state, byte counts, speed and a retry
 * counter, plus the HttpDownload it belongs to. The six-argument constructor and update share one
 * path, so one object can be reused for each new report. getRealDlUrl turns a relative address
 * into an absolute one using ServerConfig's base URL.
 */
package com.telridex.kissdk.dlder;

import com.google.gson.Gson;
import com.telridex.kissdk.intf.ServerConfig;

public class DownloadProgress {
    private String url;             // 任务调用URL
    private int state;              // 状态
    private long total;             // 总字节数
    private long received;          // 已经收到字节数
    private int speed;              // 下载速度
    private int repeatcount;        // 重复次数
    private HttpDownload  dobj;// 关联的下载对象

    public DownloadProgress(){

    }
    public DownloadProgress(String url, int state, long total, long received, int speed, HttpDownload dobj){
       update(url, state, total, received, speed, dobj);
    }

    public HttpDownload getDobj() {
        return dobj;
    }

    public String getRealDlUrl() {
        String url=this.url;
        if(!url.startsWith("http://")&&!url.startsWith("https://")&&!url.startsWith("ftp://"))
        {
            String url1= ServerConfig.getBaseUrl();
            url=url1+"/"+this.url;
        }
        return url;
    }

    public long getReceived() {
        return received;
    }

    public int getRepeatcount() {
        return repeatcount;
    }

    public int getSpeed() {
        return speed;
    }

    public int getState() {
        return state;
    }

    public long getTotal() {
        return total;
    }

    public String getUrl() {
        return url;
    }

    public void setDobj(HttpDownload dobj) {
        this.dobj = dobj;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public void setRepeatcount(int repeatcount) {
        this.repeatcount = repeatcount;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    /**
     * Sets repeatcount back to 0 on every call, so a retry count kept here lasts only until the
     * next update.
     */
    public void update(String url, int state, long total, long received, int speed, HttpDownload dobj)
    {
        this.repeatcount=0;
        this.url = url;
        this.state = state;
        this.total = total;
        this.received = received;
        this.speed = speed;
        this.dobj = dobj;
    }
}
