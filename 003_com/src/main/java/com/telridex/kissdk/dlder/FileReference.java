/*
 * Pairs an original address with an optional server-relative path and a control code, and resolves
 * them with the same rules as DownloadCommand.
 */
package com.telridex.kissdk.dlder;

import com.telridex.kissdk.intf.ServerConfig;

public class FileReference {
    private  String ctrlcode;
    private String url;//原始地址
    private String rfile;//服务端目录下文件相对路径
    public String getCtrlcode() {
        return ctrlcode;
    }

    /**
     * When rfile is non-empty, its leading slashes are removed and it is appended after
     * ServerConfig's base URL and one slash. Otherwise url is returned, even if it is null.
     */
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
     * Returns rfile when it is non-empty and url otherwise, matching the choice made by
     * getRealUrl.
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

    public String getUrl() {
        return url;
    }

    public void setCtrlcode(String ctrlcode) {
        this.ctrlcode = ctrlcode;
    }

    public void setRfile(String rfile) {
        this.rfile = rfile;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
