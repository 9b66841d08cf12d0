package com.telridex.kissdk.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import com.telridex.kissdk.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class DateUtils {

    /**
     * 把 yyyyMMdd.HHmmss 格式的 GMT 时间转换成当前时区的时间
     * @param   serverTime  yyyyMMdd.HHmmss 格式的时间
     * @return  转换后的时间，解析失败或输入为空时返回空串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatGmtToLocal(String serverTime){
        // Null and empty input return "" before any time zone work is done.
        if (serverTime == null || serverTime.isEmpty()) return "";
        String timeZoneId;
        // The offset is taken in whole minutes. A +5:30 offset gives 330 and "GMT+5:30", and a
        // -3:30 offset gives -210 and "GMT-3:30".
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 1000);
        //按当前偏移的小时和分钟拼出 "GMT+h:mm" / "GMT-h:mm" 时区
        timeZoneId = "GMT" + (offset >= 0 ? "+" : "-") + Math.abs(offset) / 60 + ":" + String.format(Locale.US, "%02d", Math.abs(offset) % 60);
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        String tzName = tz.getDisplayName();
        AppLog.logForClass(DateUtils.class, "TimeGmtToLocal...timezone="+timeZoneId+",tz="+tzName);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd.HHmmss");
        try {
            Calendar calendar = Calendar.getInstance();
            // The text is parsed in the device's default zone. Setting the calendar's zone
            // afterwards keeps the same instant.
            calendar.setTime(sdf.parse(serverTime));
            //设置时区，加偏移
            calendar.setTimeZone(tz);
            // This shifts the instant by the raw offset of that zone, e.g. 8 * 3600 =
            // 28800 seconds for GMT+8. The result is formatted back in the default zone with the
            // same pattern.
            calendar.add(Calendar.SECOND, tz.getRawOffset()/1000);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            // Input that cannot be parsed is only printed, and the method returns the empty
            // string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     *  DayOfWeek {@link Calendar#SUNDAY} to {@link Calendar#SATURDAY}
     * @return  ISO-8601 dayOfWeek value 1 .. 7 (monday=1,sunday=7).
     */
    public static int toIsoDayOfWeek(int dayOfWeek) {
        //ISO-8601 day-of-week value 1 .. 7 (monday=1,sunday=7).
        switch (dayOfWeek) {
            case Calendar.SUNDAY: return 7;
            case Calendar.MONDAY: return 1;
            case Calendar.TUESDAY: return 2;
            case Calendar.WEDNESDAY: return 3;
            case Calendar.THURSDAY: return 4;
            case Calendar.FRIDAY: return 5;
            case Calendar.SATURDAY: return 6;
        }
        // Values outside SUNDAY..SATURDAY are returned unchanged.
        return dayOfWeek;
    }

    public static String formatTimestamp( long timestamp){
        // This uses the device's default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timestamp);
        return format.format(date);
    }
    /**
     * 计算给定时间(yyyy-MM-dd HH:mm:ss格式)与当前时间的差,返回毫秒,解析失败返回-1
     */
    public static long timeUntil(String endTime){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            Date d1 = format.parse(endTime);
            Date d2 = new Date();
            // The result is negative when endTime is already past.
            return d1.getTime() - d2.getTime();
        }catch (ParseException e){
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * 时间转毫秒
     * @param   timeOfDay hh:mm 24小时格式
     * @return  总毫秒
     */
    public static long timeOfDayToMillis(String timeOfDay){
        if (timeOfDay == null) return 0;
        // Today's date goes in front and ":00" goes after, so "08:30" becomes "<today> 08:30:00".
        // The result is an epoch timestamp for that time today in the default zone, not a duration
        // since midnight. Parse failures give 0.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        return parseToMillis(date+" "+timeOfDay+":00","yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Convert string date time like to localtime millis.
     * @param time date time text
     * @param pattern pattern used to parse the text
     * @return long value, 0 if parsing fails or an argument is null
     */
    public static long parseToMillis(String time, String pattern) {
        try {
            // Locale.US keeps month and day names in the pattern parsed the same way whatever the
            // device locale is.
            return time != null && pattern != null ? new SimpleDateFormat(pattern, Locale.US).parse(time).getTime() : 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断时间是否在今天的之前
     * @param   dateTime  yyyy-MM-dd HH:mm:ss
     * @return  是否过期
     */
    public static boolean isBeforeToday(String dateTime){
        if (dateTime == null || dateTime.isEmpty()) return false;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // This is a plain string comparison. Any dateTime on today's date is longer than the bare
        // date and sorts after it, so only earlier days return true. Text in any other format is
        // compared only character by character.
        int i = dateTime.compareTo(today);
        if (i < 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     *  yyyy-MM-dd HH:mm:ss 格式的时间转毫秒时间戳
     * @param   dateTime  yyyy-MM-dd HH:mm:ss 格式的时间
     * @return  毫秒时间戳
     */
    public static long parseDateTimeToMillis(String dateTime){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            Date date = format.parse(dateTime);
            return date.getTime();
        }catch (ParseException e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Sync system time and hardware clock via root shell.
     * @param   serverTime  yyyyMMdd.HHmmss 格式的时间
     */
    public static void syncSystemTime(String serverTime){
        AppLog.logForClass(DateUtils.class, "syncTime...serverTime="+serverTime);
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd.HHmmss", Locale.getDefault());
            Date date = dateFormat.parse(serverTime);
            String cmd = "";
            // API level M and later take "date MMddHHmmyyyy.ss set", and older levels take "date
            // -s yyyyMMdd.HHmmss".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmyyyy.ss", Locale.getDefault());
                cmd = "date " + sdf.format(date) + " set \n";
                // From N, hwclock is called directly; on M it goes through busybox. "-w -u" writes
                // the system time to the hardware clock as UTC.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cmd += "hwclock -w -u\n";
                } else {
                    cmd += "busybox hwclock -w -u\n";
                }
                // exit ends the root shell after the commands before it have run.
                cmd += "exit\n";
                AppLog.logForClass(DateUtils.class, cmd);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd.HHmmss", Locale.getDefault());
                String dateTime = sdf.format(date);
                cmd = "date -s " + dateTime + "\n busybox hwclock -w -u\nexit\n";
                AppLog.logForClass(DateUtils.class, cmd);
            }
            ShellUtils.execRootCommand(cmd, null);
        }catch (Exception e){
            AppLog.printException(e);
        }
    }

    public static Date parseDateTime(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            return format.parse(dateTime);
        }catch (ParseException e){
            e.printStackTrace();
        }
        // Failure gives null here, not -1 as in parseDateTimeToMillis, so callers must check for
        // null.
        return null;
    }
}
