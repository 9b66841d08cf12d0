/*
 * Small helpers used by the watchdog threads and /proc scans: seconds since local midnight,
 * integer parsing with a fallback, and a sleep that absorbs interrupts.
 */
package com.telridex.kiringuarder.device;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {


    /**
     * 取得一天过了多少秒 0-0s, 86399-24h
     * @return
     */
    public static long getSecondsOfDay() {
        long ret;
        Calendar ca=Calendar.getInstance();
        ca.setTime(new Date(System.currentTimeMillis()));
        // Uses local time. For 13:05:09 it returns 46800 + 300 + 9 = 47109, within 0 to 86399.
        ret = ca.get(Calendar.HOUR_OF_DAY)*60*60;
        ret += ca.get(Calendar.MINUTE)*60;
        ret += ca.get(Calendar.SECOND);
        return ret;
    }

    public static int parseIntOrDefault(String s, int def) {
        try {
            // Null, empty or padded text such as " 12" throws NumberFormatException, and def is
            // returned.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static void sleep(long millis) {
        try {
            // An interrupt cuts the sleep short and is only printed.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
