/*
 * Holds one marquee setup (an item, its target screen, a play counter and an enabled flag) and
 * keeps it in data/marquee.json under the app base directory. load parses that file with Gson and
 * copies the result in through Assign, save writes the toString JSON back, and delete removes the
 * file. setEnable saves at once, so the flag survives a reload. shouldScroll decides whether to
 * play, either by play count or by time window.
 */
package com.telridex.kissdk.mq;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import melvirex.Core.VikUtilis;

/**
 * 文 件 名: Marquee
 * 描    述:  跑马灯类
 */
@SuppressWarnings("unused")
public class Marquee implements Serializable {

    private MarqueeItem mq;
    private static final long serialVersionUID = 1L;
    private int screenid;
    private int playtimes;
    private boolean enable;

    public Marquee() {
        mq = null;
        screenid = 0;//主屏幕id
        playtimes = 0;
        enable = true;
    }

    /**
     * Static, so the stored file can be cleared without an instance; a missing file is left alone.
     */
    public static void delete() {
        String m_sSavePath = AppSettings.getBaseDir() + "data/marquee.json";
        File file = new File(m_sSavePath);
        if (file.exists())
            file.delete();
    }

    /**
     * Copies fields one by one; the mq reference is shared with other, not cloned, so later
     * changes to that item show through both objects. Returns false only for null.
     */
    public boolean Assign(Marquee other) {
        if (other == null)
            return false;

        mq = other.mq;
        screenid = other.screenid;
        playtimes = other.playtimes;
        enable = other.enable;
        return true;
    }

    public MarqueeItem getMq() {
        return mq;
    }

    public int getPlaytimes() {
        return playtimes;
    }

    public int getScreenid() {
        return screenid;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Needs an item whose text is non-null and non-empty; text "" gives false.
     */
    public boolean isValid() {
        return mq != null && mq.getText() != null && !mq.getText().equals("");
    }

    public boolean load() {
        boolean loadSuccess = false;
        String m_sSavePath = AppSettings.getBaseDir() + "data/marquee.json";
        try {
            String strJson = VikUtilis.readFileToString(m_sSavePath);
            // Empty file content counts as nothing stored and leaves this object unchanged.
            if ("".equals(strJson)) {
                return false;
            }
            AppLog.logForClass(getClass(), strJson);
            Gson gson = new Gson();
            // Gson fills a new instance, and Assign then copies it in so this object keeps its
            // identity, which matters when it is the manager's shared instance.
            Marquee in = gson.fromJson(strJson, getClass());
            if (in != null) {
                loadSuccess = Assign(in);
            }
        } catch (JsonSyntaxException jex) {
            // Malformed JSON makes the file be deleted so it is not parsed again; the method then
            // returns false.
            AppLog.printException(jex);
            //删除文件
            try {
                File f = new File(m_sSavePath);
                f.delete();
            } catch (SecurityException ex) {
                AppLog.printException(ex);
            }

        }
        return loadSuccess;
    }

    public boolean save() {
        OutputStream out = null;
        String filename = AppSettings.getBaseDir() + "data/marquee.json";
        String strJson = toString();
        try {
            File f = new File(filename);
            // Creates the data directory on first save, since FileOutputStream cannot create
            // missing parent directories.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            out = new java.io.FileOutputStream(f);
            out.write(strJson.getBytes());
            out.flush();
            return true;

        } catch (FileNotFoundException ex) {
            AppLog.printException(ex);
            return false;
        } catch (IOException ex) {
            AppLog.printException(ex);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    AppLog.printException(ex);
                }
            }
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // Writes only when there is text to show, so pausing or resuming an empty marquee leaves
        // the file untouched.
        if (isValid())
            save();
    }

    public void setMq(MarqueeItem mq) {
        this.mq = mq;
    }

    public void setPlaytimes(int playtimes) {
        this.playtimes = playtimes;
    }

    public void setScreenid(int screenid) {
        this.screenid = screenid;
    }

    /**
     * Whether the marquee should scroll on the given screen.
     *
     * @param screenid screen to check
     * @return true if the marquee is enabled for that screen and its play count or time period allows it
     */
    public boolean shouldScroll(int screenid) {

        String strjson = toString();
        AppLog.logForClass(Marquee.class, "shouldScroll...json=" + strjson);
        if (mq == null || screenid != this.screenid || !enable) {
            return false;
        }
        // With an item limit of 3, a playtimes of 2 gives true and 3 gives false; any playtype
        // other than PT_BY_COUNT takes the time window branch.
        if (mq.getPlaytype() == MarqueeItem.PT_BY_COUNT) {
            return playtimes < mq.getPlaytimes();
        } else {//时间段
            SimpleDateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = dfmt.format(new Date(System.currentTimeMillis()));
            // Times are compared as strings, which sort like times only when the bounds use the
            // same zero-padded "yyyy-MM-dd HH:mm:ss" form; a null bound is open, and with both
            // null the result is true.
            if (mq.getStarttime() != null && mq.getEndtime() != null)
                return time.compareTo(mq.getStarttime()) >= 0 && time.compareTo(mq.getEndtime()) <= 0;
            else if (mq.getStarttime() != null)
                return time.compareTo(mq.getStarttime()) >= 0;
            else if (mq.getEndtime() != null)
                return time.compareTo(mq.getEndtime()) <= 0;
            else
                return true;

        }


    }

    /**
     * The JSON includes the nested item and is the same form that load parses.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
