/*
 * Describes a file by duid, fileName and fileSize, plus the inherited token, read from JSON.
 * parseJson has Gson create a new instance of the runtime class, and Assign copies its fields into
 * this object.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class FileInfo extends TokenBean {
    /**
     * The fields have no initializers, so values written by parseJson during the super constructor
     * survive. An initializer would reset them after the parse.
     */
    private String duid;

    private String fileName;

    private long fileSize;

    public FileInfo() {
    }

    public FileInfo(String json) {
        // The super chain already runs this class's parseJson twice, so with the call below the
        // JSON is parsed three times.
        super(json);

        parseJson(json);
    }

    protected boolean Assign(FileInfo source) {
        super.Assign(source);

        if (source == null)
            return false;

        duid = source.duid;
        fileSize = source.fileSize;
        fileName = source.fileName;
        return true;
    }

    public String getDuid() {
        return duid;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public boolean parseJson(String json) {
        if (json == null || "".equals(json))
            return false;

        boolean result = false;
        Gson gson = new Gson();

        try {
            // Keys are "duid", "fileName" and "fileSize" as written. A fileSize that is not a
            // whole number within long range makes Gson throw JsonSyntaxException, which is
            // logged, returns false and leaves the fields as they were.
            result = Assign(gson.fromJson(json, getClass()));
        } catch (JsonSyntaxException ex) {
            AppLog.logForClass(FileInfo.class, json);
            AppLog.printException(ex);
        }

        return result;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
