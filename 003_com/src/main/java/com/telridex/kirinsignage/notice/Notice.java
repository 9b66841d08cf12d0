/*
 * Holds the metadata of one stored notice and persists it as JSON with Gson in
 * <noticePath><id>/notice.ninfo. load reads that file and parses it through loadFromJson, save
 * writes the current fields back, and delete removes the whole <noticePath><id> folder. Save and
 * delete act only on notices that pass isValid.
 */
package com.telridex.kirinsignage.notice;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.FileUtil;

import java.io.File;

import melvirex.Core.VikUtilis;

public class Notice {

    /**
     * Type codes stored in the type field; NT_UNKOWN, the default of an unset int, marks a notice
     * as invalid.
     */
    public static final int NT_UNKOWN = 0;
    public static final int NT_PDF = 1;
    public static final int NT_SLIDE = 2;
    public static final int NT_VIDEO = 3;
    public static final int NT_HTML = 4;

    private int id;
    private int type;
    private String title;
    private String fname;
    private int rmode;
    private int delar;

    /**
     * Returns null for a non-positive id, for file content that is null or empty, or for JSON that
     * fails to parse; for id 12 it reads <noticePath>12/notice.ninfo.
     */
    public static Notice load(int id)
    {
        if(id <= 0) return null;
        String strFile = AppSettings.getNoticePath()+id+"/notice.ninfo";
        String strResult = VikUtilis.readFileToString(strFile);
        if(strResult != null && !strResult.isEmpty())
        {
            return loadFromJson(strResult);
        }

        return null;
    }
    public static Notice loadFromJson(String jsonData) {
        Notice notice = null;
        // A JsonSyntaxException is logged and null is returned; serializing the parsed object
        // again is done only for the log line.
        try {
            AppLog.logForClass(Notice.class, "loadFromFile...jsonData=" + jsonData);

            notice = new Gson().fromJson(jsonData, Notice.class);
            String strResult = notice.toJson();
            AppLog.logForClass(Notice.class, "loadFromJson...result=" + strResult);
        }catch (JsonSyntaxException ex)
        {
            AppLog.printException(ex);
        }
        return notice;
    }


    /**
     * An id of 0, such as from a JSON object that lacks the field, or a type of 0 makes the notice
     * invalid.
     */
    public boolean isValid()
    {
        return (id > 0 && type != NT_UNKOWN);
    }

    public void delete()
    {
        if(!isValid() ) return;
        File file = new File(AppSettings.getNoticePath()+id);
        FileUtil.deleteRecursively(file);
    }

    public void save()
    {
        if(!isValid()) return;
        String json = toJson();
        String fPath = AppSettings.getNoticePath()+id+"/notice.ninfo";
        VikUtilis.saveDataToFile(fPath,json.getBytes());
    }
    public String toJson()
    {
        return new  Gson().toJson(this);
    }


    public int getDelar() {
        return delar;
    }

    public String getFname() {
        return fname;
    }

    public int getId() {
        return id;
    }

    public int getRmode() {
        return rmode;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDelar(int delar) {
        this.delar = delar;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRmode(int rmode) {
        this.rmode = rmode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
