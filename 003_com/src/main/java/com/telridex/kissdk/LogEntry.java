/*
 * Holds one log record with its level, message, sequence id, time, repeat count and module, and
 * serializes itself to JSON with Gson in toString. The full constructor stamps the creation time
 * to the millisecond and resets the repeat count to 0.
 */
package com.telridex.kissdk;

import android.annotation.SuppressLint;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogEntry
{
    private int level;
    private String msg;
    private int seqid;
    private String time;
    private int repeatcount;
    private String module;


    /**
     * Leaves every field at its default, with a null time and module.
     */
    public LogEntry()
    {
    }
    @SuppressLint("SimpleDateFormat")
    public LogEntry(int level, String msg, int seqid,String module)
    {
        this.level = level;
        this.msg = msg;
        this.seqid = seqid;
        this.module = module;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new    Date(System.currentTimeMillis()));
        this.setRepeatcount(0);

    }

    public int getLevel()
    {
        return level;
    }


    /**
     * The "Player" fallback applies only to this getter; toString serializes the raw field, and
     * Gson leaves a null module out of the output by default.
     */
    public String getModule() {
        return module == null ? "Player" : module;
    }

    public String getMsg()
    {
        return msg;
    }

    public int getRepeatcount()
    {
        return repeatcount;
    }

    public int getSeqid()
    {
        return seqid;
    }

    public String getTime()
    {
        return time;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setModule(String module)
    {
        this.module = module;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setRepeatcount(int repeatcount)
    {
        this.repeatcount = repeatcount;
    }

    public void setSeqid(int seqid)
    {
        this.seqid = seqid;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
    @Override
    public String toString()
    {
    	return new Gson().toJson(this);
    }
}
