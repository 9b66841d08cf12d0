/*
 * Schedules and carries out timed power events from broadcasts. An ACTION_SET_POWER_ON_OFF intent
 * with enable true sets RTC_WAKEUP alarms that later deliver ACTION_POWER_ON and ACTION_POWER_OFF
 * back to this receiver. With enable false it cancels those alarms if they are pending. When
 * ACTION_POWER_ON arrives, the device reboots or is woken and unlocked, depending on its reboot
 * extra. ACTION_POWER_OFF suspends it through SystemETK.
 */
package com.tordenia.smartetk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

public class PowerManagerReceiver extends BroadcastReceiver {
    public static final String ACTION_SET_POWER_ON_OFF = "com.tordenia.smartetk.action.setpoweronoff";
    public static final String ACTION_POWER_ON = "com.tordenia.smartetk.action.poweron";
    public static final String ACTION_POWER_OFF = "com.tordenia.smartetk.action.poweroff";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Each time array is read as year, month counted from 1, day, hour and minute. Only the
        // first five entries are used, and an array with fewer than five entries schedules
        // nothing.
        if (intent.getAction().equals(ACTION_SET_POWER_ON_OFF)) {
            int[] pOnTimeArray = intent.getIntArrayExtra("timeon");
            int[] pOffTimeArray = intent.getIntArrayExtra("timeoff");
            boolean bEnable = intent.getBooleanExtra("enable", false);
            if (bEnable == true) {
                if (pOnTimeArray != null && pOnTimeArray.length > 4) {
                    try {
                        boolean reboot;
                        reboot = intent.getBooleanExtra("reboot", false);
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months start at 0, so a month value of 3 becomes Calendar month
                        // 2, which is March. Seconds are fixed at 1, and milliseconds keep the
                        // current value from getInstance.
                        calendar.set(pOnTimeArray[0], pOnTimeArray[1] - 1, pOnTimeArray[2], pOnTimeArray[3], pOnTimeArray[4], 1);
                        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Intent intentPowerOn = new Intent(ACTION_POWER_ON);
                        intentPowerOn.setClass(context, PowerManagerReceiver.class);
                        // The fixed data URI takes part in intent matching. Together with the
                        // action and the target class, it identifies this alarm; extras such as
                        // reboot are not compared.
                        intentPowerOn.setData(Uri.parse("content://calendar/calendar_alerts/1"));
                        intentPowerOn.putExtra("reboot", reboot);

                        // FLAG_CANCEL_CURRENT drops an earlier PendingIntent with the same action,
                        // class, data and request code 0. A new on time therefore replaces the
                        // previous alarm along with its reboot extra.
                        PendingIntent sender = PendingIntent
                                .getBroadcast(context, 0, intentPowerOn, PendingIntent.FLAG_CANCEL_CURRENT);
                        /* 设置开机时间 */
                        manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
                        String msg = "power on time:" + pOnTimeArray[0] + "-" + pOnTimeArray[1] + "-" + pOnTimeArray[2] + "-"
                                + pOnTimeArray[3] + ":" + pOnTimeArray[4];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (pOffTimeArray != null && pOffTimeArray.length > 4) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(pOffTimeArray[0], pOffTimeArray[1] - 1, pOffTimeArray[2], pOffTimeArray[3], pOffTimeArray[4], 1);
                        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Intent intentPowerOff = new Intent(ACTION_POWER_OFF);
                        intentPowerOff.setClass(context, PowerManagerReceiver.class);
                        intentPowerOff.setData(Uri.parse("content://calendar/calendar_alerts/1"));
                        // Built the same way as the power-on alarm, so a new off time replaces any
                        // earlier off alarm.
                        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intentPowerOff,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        /* 设置关机时间 */
                        manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
                        String msg = "power off time:" + pOffTimeArray[0] + "-" + pOffTimeArray[1] + "-" + pOffTimeArray[2] + "-"
                                + pOffTimeArray[3] + ":" + pOffTimeArray[4];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Cancels both alarms. The intents are rebuilt with the same action, class, data and
            // request code 0 so they match the scheduled ones, and the reboot extra set here does
            // not affect matching. FLAG_NO_CREATE returns null when no matching PendingIntent
            // exists, which is why sender is checked before each cancel.
            if (bEnable == false) {
                try {
                    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent intentPowerOn = new Intent(ACTION_POWER_ON);
                    intentPowerOn.setClass(context, PowerManagerReceiver.class);
                    intentPowerOn.setData(Uri.parse("content://calendar/calendar_alerts/1"));
                    intentPowerOn.putExtra("reboot", true);
                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intentPowerOn,
                            PendingIntent.FLAG_NO_CREATE);
                    if (sender != null) {
                        manager.cancel(sender);
                    }
                    Intent intentPowerOff = new Intent(ACTION_POWER_OFF);
                    intentPowerOff.setClass(context, PowerManagerReceiver.class);
                    intentPowerOff.setData(Uri.parse("content://calendar/calendar_alerts/1"));
                    sender = PendingIntent.getBroadcast(context, 0, intentPowerOff,
                            PendingIntent.FLAG_NO_CREATE);
                    if (sender != null) {
                        manager.cancel(sender);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (intent.getAction().equals(ACTION_POWER_ON)) {
            // reboot comes from the extra stored when the on alarm was scheduled. A missing extra
            // defaults to false, which wakes and unlocks the device instead of rebooting it.
            boolean reboot;
            reboot = intent.getBooleanExtra("reboot", false);
            if (reboot == true) {
                SystemETK.reboot();
            } else {
                SystemETK.wakeUpAndUnlock(context);
            }
        } else if (intent.getAction().equals(ACTION_POWER_OFF)) {
            SystemETK.suspend(context);
        }
    }
}
