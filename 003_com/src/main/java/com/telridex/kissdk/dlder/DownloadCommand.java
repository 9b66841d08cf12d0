/*
 * Holds the parameters for one file download: HTTP method, address, strict parameters, checksum,
 * file name and a list of key file records. DownloadTask carries it as its dlcmd field, and
 * DownloadStarter reads its method and strict-parameter string to build the request. Two address
 * accessors choose between the absolute url and the server-relative rfile, and both prefer rfile
 * whenever it is non-empty.
 */
package com.telridex.kissdk.dlder;

import com.google.gson.Gson;
import com.telridex.kissdk.filescan.FileRecord;
import com.telridex.kissdk.intf.ServerConfig;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloadCommand implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * A null or empty value makes DownloadStarter fall back to POST.
     */
    private String method;  // 下载方法：POST,GET
    private String url;     // 下载URL
    /**
     * Stored in query-string form; DownloadStarter splits it into key/value pairs and sends each
     * pair as a request parameter.
     */
    private String rps;    // 严格参数
    private String md5;     // 文件MD5
    private String finfo;   // 文件的其他信息，附加信息等
    private String data;  // 文件的内容相关字段
    private int dltype;     // 下载类型
    private String fname;   // 文件名
    private ArrayList<FileRecord>vikeys;//关健文件清单
    /**
     * Wins over url only when non-empty; an empty string falls back to url.
     */
    private String rfile;//服务端相对路径文件，设置时优先于url
    private String time;


    public String getData() {
        return data;
    }

    public int getDltype() {
        return dltype;
    }

    public String getFinfo() {
        return finfo;
    }

    public String getFname() {
        return fname;
    }

    public String getMd5() {
        return md5;
    }

    public String getMethod() {
        return method;
    }

    public String getRealUrl(){
        String url= this.url;
        if(rfile!=null&&!rfile.isEmpty())
        {
            url= ServerConfig.getBaseUrl();
            String strFile=rfile;
            while (strFile.startsWith("/")){
                strFile=strFile.substring(1,strFile.length());
            }
            url+="/"+strFile;
        }
        return url;
    }

    /**
     * Returns the unresolved address. It uses the same non-empty test as getRealUrl, so both
     * methods always pick the same source.
     */
    public String getRelaUrl(){
        String url= this.url;
        if(rfile!=null&&!rfile.isEmpty())
        {
          url=rfile;
        }
        return url;
    }

    public String getRfile() {
        return rfile;
    }

    public String getRps() {
        return rps;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<FileRecord> getVikeys() {
        return vikeys;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDltype(int dltype) {
        this.dltype = dltype;
    }

    public void setFinfo(String finfo) {
        this.finfo = finfo;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRfile(String rfile) {
        this.rfile = rfile;
    }

    public void setRps(String rps) {
        this.rps = rps;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVikeys(ArrayList<FileRecord> vikeys) {
        this.vikeys = vikeys;
    }

    /**
     * Serializes every field through Gson, including the vikeys list.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
