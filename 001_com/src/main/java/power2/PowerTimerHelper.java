/*
 * Sends broadcast intents that set or clear a scheduled shutdown time and boot time as
 * comma-separated strings under the "message" extra. The format depends on the persist.sys.uarmver
 * system property: the value "2" gets eight fields that add day, month and year, and any other
 * value gets five. An argument of -1 makes setPowerOff and setPowerOn send nothing.
 */
package power2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.platform.SystemPropertyReader;

/**
 * Envia por broadcast las horas de apagado y arranque programados.
 */
public class PowerTimerHelper {
    public static void cancelPowerOff(Context me) {
        //clean ShutDown Time
        Intent xmessage = new Intent("com.example.jt.shutdowntime");
        long android_build_time=Build.TIME;
        // Builds whose Build.TIME is past the fixed threshold receive the word "cancel"; older
        // builds get an all-zero five-field time instead.
        if(android_build_time>1422841940000l)
        {
            xmessage.putExtra("message", "cancel");
        }
        else
        {
            xmessage.putExtra("message", "0,0,0,0,0");
        }
        String log = "android.os.Build.TIME=" + android_build_time;
        me.sendBroadcast(xmessage);
    }

    public static void resetBootTime(Context me) {
        //reset BootTime
        String boottime="0,0,0,0,0";
        String uarmversion = getUarmVersion();
        // Version "2" expects eight fields, so the zeroed boot time is widened to match.
        if("2".equals(uarmversion))
        {
            boottime="0,0,0,0,0,0,0,0";
        }
        Intent xmessage = new Intent("com.example.jt.boottime");
        xmessage.putExtra("message",boottime );
        me.sendBroadcast(xmessage);
    }

    public static String getUarmVersion()
    {
        Context ctx = MainService.getAppContext();
        // Callers test the result with "2".equals(...), so a null value selects the five-field
        // format.
        String val = SystemPropertyReader.getSystemProperty(ctx, "persist.sys.uarmver");
        String log = "getUarmVersion...uarmver=" + val;
        return val;
    }

    public static void setPowerOff(Context me, int bDay, int bMonth, int bYear, int eHour, int eMinute) {
        boolean IsValidTime = true;
        // A -1 in any field marks the time as unset; for example, eHour=-1 means no intent is sent
        // at all.
        if(eHour==-1 || eMinute==-1 ||bDay==-1 ||bMonth==-1 || bYear==-1)
        {
            IsValidTime=false;
        }

        if(IsValidTime == true)
        {
            //set ShutDown time
            String shutdownTime;

            String uarmversion = getUarmVersion();
            if("2".equals(uarmversion))
            {
                // Hour and minute come before the date even though the parameters start with the
                // day. For example, bDay 5, bMonth 6, bYear 7, eHour 22 and eMinute 30 give
                // "1,0,0,22,30,5,6,7" for version "2" and "1,0,0,22,30" otherwise.
                shutdownTime="1,0,0,"+eHour+","+eMinute+","+bDay+","+bMonth+","+bYear;
            }
            else
            {
                shutdownTime="1,0,0,"+eHour+","+eMinute;
            }

            Intent xmessage = new Intent("com.example.jt.shutdowntime");
            xmessage.putExtra("message", shutdownTime);
            me.sendBroadcast(xmessage);

            String log = "setPowerOff...shutdownTime:"+shutdownTime;
        }
    }


    public static void setPowerOn(Context me, int bDay, int bMonth, int bYear, int eHour, int eMinute) {
        boolean IsValidTime = true;
        if(eHour==-1 || eMinute==-1 ||bDay==-1 ||bMonth==-1 || bYear==-1)
        {
            IsValidTime=false;
        }

        if(IsValidTime == true)
        {
            //set Boot time
            String boottime;

            String uarmversion = getUarmVersion();
            if("2".equals(uarmversion))
            {
                // Same field layout as setPowerOff, but sent on the boot-time action.
                boottime="1,0,0,"+eHour+","+eMinute+","+bDay+","+bMonth+","+bYear;
            }
            else
            {
                boottime="1,0,0,"+eHour+","+eMinute;
            }

            Intent xmessage = new Intent("com.example.jt.boottime");
            xmessage.putExtra("message", boottime);
            me.sendBroadcast(xmessage);

            String log = "setPowerOn...boottime:"+boottime;
        }
    }
}
