package com.telridex.kirinsignage.custom.haixinclient;

/** The "result" of an AppVersionUpdate reply: the version offered and where its apk is. */
public class UpgradeResultObject {
    private String id;
    private String appVersion;
    private String filePath;
    private String exFilePath;
    private String md5Str;

    public String getId() {
        return id;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getExFilePath() {
        return exFilePath;
    }

    public String getMd5Str() {
        return md5Str;
    }
}
