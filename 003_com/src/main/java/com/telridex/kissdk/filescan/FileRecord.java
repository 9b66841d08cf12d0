package com.telridex.kissdk.filescan;

import java.io.Serializable;

/** One key file of a content package (an entry of the download command's "vikeys"): its path in the package and md5. */
public class FileRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private String path;
    private String md5;

    public String getPath() { return path; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
}
