/*
 * Holds the device license read from the stored DEK string. load() runs it through Crypto.CheckDek
 * with the customer key and splits the result into seven colon-separated fields. The checks build
 * on one another: isIncomplete gates isSupportedProduct, which gates isNotExpired, and isActive
 * needs both of the last two. As a result, an incomplete or unsupported license is never active.
 */
package com.telridex.kissdk.auth;

import android.content.Context;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.config.AppConfig;
import melvirex.Crypto.Crypto;

public class DekInfo {
    public DekInfo() { load();}
    /**
     * All five numbers use -1 and both strings use empty as the not-loaded marker that
     * isIncomplete tests for, and load() resets them to these before every parse.
     */
    private int kind,level,channels,devices,screens;
    private String authType,expiry;

    /**
     * Null or any code not listed falls to the invalid-type label, because each test calls equals
     * on the literal.
     */
    public static String typeLabel(Context context,String type)
    {
        int id;
        if("tst".equals(type))id=R.string.at_tst;
        else if("smp".equals(type))id=R.string.at_smp;
        else if("std".equals(type))id=R.string.at_std;
        else if("pro".equals(type))id=R.string.at_pro;
        else if("aln".equals(type))id=R.string.at_aln;
        else if("us1".equals(type))id=R.string.at_us1;
        else if("us2".equals(type))id=R.string.at_us2;
        else if("us3".equals(type))id=R.string.at_us3;
        else id=R.string.at_invalid;
        return context.getString(id);
    }

    public boolean matchesType(String[] typelist)
    {
        if(authType==null||authType.isEmpty())return false;
        // A null or empty list means no restriction, so any non-empty type matches.
        if(typelist==null||typelist.length == 0) return true;
        for(int i=0;i< typelist.length;i++)
        {
            if(authType.equals(typelist[i])) return true;
        }
        return false;
    }

    public String serialize()
    {
        if(isIncomplete()) return "";
        // Fields join in the order load() splits them, e.g. kind 1, level 3, channels 4, devices
        // 10, screens 2, type pro, expiry 000000 give 1:3:4:10:2:pro:000000.
        return kind+":"+level+":"+channels+":"+devices+":"+screens+":"+authType+":"+expiry;
    }

    public String describe(Context context)
    {
        if(context == null) return "";
        if(isIncomplete()||!isSupportedProduct()) return context.getString(R.string.auth_empty);
        // Counts appear as channels-devices-screens, and a six-digit yyMMdd expiry gets a 20
        // prefix to read as a four-digit year.
        String devs=channels+"-"+devices+"-"+screens;
        String exp;
        if("000000".equals(expiry)) exp=context.getString(R.string.unlimit);
        else exp="20"+expiry;
        String desc= context.getString(R.string.authformat, typeLabel(context,authType), devs, exp);
        if(!isNotExpired())
            desc+="("+context.getString(R.string.authexpired)+")";
        return desc;
    }


    public String getAuthType() {
        return authType;
    }

    public boolean isIncomplete()
    {
        return !(kind>=0&&level>=0&&channels>=0&&devices>=0&&screens>=0&&authType!=null&&!authType.isEmpty()&&expiry!=null&&!expiry.isEmpty());
    }

    public  boolean isTrial()
    {
        return isActive()&& "tst".equals(authType);
    }

    public boolean isSupportedProduct()
    {
        if(isIncomplete()) return false;
        // Only kind 1 with level 3 is accepted, and any other pair is unsupported even when
        // complete.
        return (kind==1&&level==3);
    }

    public boolean isActive()
    {
        return isSupportedProduct()&&isNotExpired();
    }

    public  boolean isNotExpired()
    {
        if(!isSupportedProduct()) return false;
        SimpleDateFormat dateformat = new SimpleDateFormat("yyMMdd");
        // Both strings are fixed-width yyMMdd, so string order matches date order, and an expiry
        // equal to today still passes.
        String today = dateformat.format(new Date(System.currentTimeMillis()));
        // "000000" means no expiry date
        return "000000".equals(this.expiry)||today.compareTo(this.expiry)<=0;

    }

    public void load()
    {
        this.kind = -1;
        this.level = -1;
        this.channels = -1;
        this.devices = -1;
        this.screens = -1;
        this.authType = "";
        this.expiry = "";

        // A missing stored value is cleared and the defaults stay in place.
        String dek = AppSettings.loadDek();
        if (dek == null || dek.isEmpty()) {
            AppSettings.clearDek();
            return;
        }
        dek = Crypto.CheckDek(dek, AppConfig.getCustomerKey());
        // A failed check is only logged, and the stored value is kept.
        if(dek==null||dek.isEmpty())
            AppLog.logForClass(DekInfo.class,"DekInfo...dekinfo is empty:"+dek);
        else
        {
            String[] dk = dek.split(":");
            // Any other number of parts leaves the defaults, so serialize logs an empty string and
            // the instance stays incomplete.
            if (dk.length == 7) {
                this.kind = SystemUtil.parseIntOr(dk[0],-1);
                this.level = SystemUtil.parseIntOr(dk[1],-1);
                this.channels = SystemUtil.parseIntOr(dk[2],-1);
                this.devices = SystemUtil.parseIntOr(dk[3],-1);
                this.screens = SystemUtil.parseIntOr(dk[4],-1);
                this.authType = dk[5];
                this.expiry = dk[6];
            }
            dek = this.serialize();
            AppLog.logForClass(DekInfo.class,"DekInfo...dinfo="+dek);
        }
    }

}
