/*
 * Extends DownloadTask with the VikHttp transfer that DownloadStarter attaches, plus resume and
 * pause flags that are only stored here.
 */
package com.telridex.kissdk.dlder;

import melvirex.Http.VikHttp;

public class HttpDownload extends DownloadTask{
    private VikHttp http;
    private boolean resumable;
    private boolean paused;
    public HttpDownload(){

    }
    public HttpDownload(DownloadTask dtobj){
        super.copy(dtobj);
    }

    public VikHttp getHttp() {
        return http;
    }
//获取信息只通过HTTP否则要更新这里
    public int getProgress(){
        if(http==null)
            return 0;
        return http.getSpeed();
    }

    public boolean isResumable() {
        return resumable;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public void setHttp(VikHttp http) {
        this.http = http;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Uses DownloadTask's serializer, so http, resumable and paused are left out of the JSON.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
