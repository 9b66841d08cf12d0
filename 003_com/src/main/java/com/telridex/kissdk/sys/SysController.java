/*
 * Executes remote system-control commands that arrive as JSON strings. Each command is parsed into
 * a TimerConfig and dispatched on its ctltype to reboot, shutdown, volume, backlight, on/off
 * schedule, app restart or TV source handling. Each branch queues a run-state message through
 * RunStateReporter, including a not-supported message when the enabled flag or the platform check
 * rejects the command. Reboot and shutdown are not run at once but posted as delayed tasks on one
 * shared static Handler. Volume and backlight values are stored in AppSettings and then announced
 * by a package broadcast.
 */
package com.telridex.kissdk.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.RunStateReporter;
import com.telridex.kissdk.helper.TvSourceHelper;
import com.telridex.kissdk.schedule.TimerConfig;
import com.telridex.kissdk.tbd.TimingBootShutdown;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.ToastUtils;

@SuppressLint("SimpleDateFormat")
public class SysController{
    /**
     * Created when the class is first initialized, so it binds to the Looper of that thread, and
     * the reboot and shutdown tasks run there. Having one shared instance is what lets
     * removeCallbacks cancel a task that an earlier command posted.
     */
    private static Handler handler = new Handler();

    /**
     * Returns true on every path, including a null or empty command, which is skipped. Callers
     * cannot tell success from rejection by the result; outcomes show only in the queued run-state
     * messages.
     */
    public static boolean executeCommand(Context context, String command){
        if(isValidCommand(command)) {
            AppLog.logForClass(SysController.class, "SysCtrl.Command:" + command);
            TimerConfig fromJson = new Gson().fromJson(command, TimerConfig.class);
            // time_param may be absent from the JSON. Its size is only logged here, and the list
            // itself is used by case 5.
            if(fromJson.getTime_param() != null){
                int size = fromJson.getTime_param().size();
                AppLog.logForClass(SysController.class, "SysCtrl.Command...getTime_param.size:" + size);
            }
            StringBuilder builder;
            switch (fromJson.getCtltype()) {
                case 1: // reboot
                    RunStateReporter.queueRunState(0, context.getString(R.string.sys_reboot), -1);
                    // Cancelling first means each reboot command replaces any pending one. A
                    // command whose enabled is not 1 therefore acts only as a cancel.
                    handler.removeCallbacks(rebootTask);
                    if (fromJson.getEnabled() != 1) {
                        return true;
                    }
                    // the delay is given in minutes
                    handler.postDelayed(rebootTask, (long) (fromJson.getDelay() * 60 * 1000));
                    return true;
                case 2: // shutdown
                    RunStateReporter.queueRunState(0, context.getString(R.string.sys_shutdown), -1);
                    handler.removeCallbacks(shutdownTask);
                    if (fromJson.getEnabled() != 1) {
                        return true;
                    }
                    // Same minutes-to-milliseconds conversion as reboot. A delay of 2 posts the
                    // task 2 * 60 * 1000 = 120000 ms later.
                    handler.postDelayed(shutdownTask, (long) (fromJson.getDelay() * 60 * 1000));
                    return true;
                case 3: // volume
                    // The default level and slot JSON are saved even when the enabled flag is off.
                    // Only the reload broadcast depends on the flag.
                    AppSettings.setHumanControlVolume(false);
                    AppSettings.setVolumeDefault(fromJson.getVolumePercent());
                    AppSettings.setVolumeParams(fromJson.getVolumeParamsStr());
                    RunStateReporter.queueRunState(0, context.getString(R.string.set_volumn), -1);
                    if (RuntimeState.enabledFlag) {
                        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_RELOAD_VOLUM_PARAMS");
                        break;
                    }
                    builder = new StringBuilder();
                    builder.append(context.getString(R.string.screen_is_off_not_support_this_operation));
                    builder.append("");
                    RunStateReporter.queueRunState(0, builder.toString(), -1);
                    return true;
                case 4: // backlight
                    AppSettings.setHumanControlBacklight(false);
                    // Backlight takes its level and slot list from the same volumePercent and
                    // volumeParams fields as case 3. Only the AppSettings keys and the broadcast
                    // action differ.
                    AppSettings.setBacklightDefault(fromJson.getVolumePercent());
                    AppSettings.setBacklightParams(fromJson.getVolumeParamsStr());
                    RunStateReporter.queueRunState(0, context.getString(R.string.set_blight), -1);
                    if (RuntimeState.enabledFlag) {
                        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_RELOAD_BACKLIGHT_PARAMS");
                        break;
                    }
                    builder = new StringBuilder();
                    builder.append(context.getString(R.string.screen_is_off_not_support_this_operation));
                    builder.append("");
                    RunStateReporter.queueRunState(0, builder.toString(), -1);
                    return true;
                case 5: // on/off time
                    AppSettings.setTurnOffTime(fromJson.getOfftime());
                    AppSettings.setTurnOnTime(fromJson.getOntime());
                    AppSettings.setTurnOffEnabled(fromJson.getEnabled() == 1);
                    AppSettings.setTurnOffTimeParams(fromJson.getOFTimeParamsStr());
                    AppSettings.setTurnOffTimeWeekParams(fromJson.getOFWeekTimeParamsStr());
                    AppSettings.setTurnOffTimeSelectWeekParams(fromJson.getSelectWeek());
                    // The schedule is saved here before the next boot and shutdown lookups, so
                    // those lookups run only after the new configuration is stored.
                    // setTimingBootAndShutFromConfig applies it last.
                    TimingBootShutdown.saveTimerConfig(fromJson.getOntime(), fromJson.getOfftime(), fromJson.getTime_param(), fromJson.getEnabled() == 1, fromJson.getOFWeekTimeParamsStr(), fromJson.getSelectWeek());
                    String findNextBootTime = TimingBootShutdown.findNextBootTime();
                    String findNextShutdownTime = TimingBootShutdown.findNextShutdownTime();
                    RunStateReporter.queueRunState(0, context.getString(R.string.set_onofftime) + ", shut: " + findNextShutdownTime + ", boot: " + findNextBootTime, -1);
                    TimingBootShutdown.setTimingBootAndShutFromConfig();
                    break;
                case 6: // restart app
                    RunStateReporter.queueRunState(0, context.getString(R.string.restart_app), -1);
                    // The restart message is queued before this check, so it is reported even when
                    // the restart is refused.
                    if (RuntimeState.enabledFlag) {
                        restartApp();
                        break;
                    }
                    builder = new StringBuilder();
                    builder.append(context.getString(R.string.screen_is_off_not_support_this_operation));
                    builder.append("");
                    RunStateReporter.queueRunState(0, builder.toString(), -1);
                    return true;
                case 7: // tv source, falls through to "not supported" when unavailable
                    // On any platform where isMstar is false, control falls into default and
                    // reports the function as unsupported.
                    if (SysControlUtils.isMstar()) {
                        TvSourceHelper.switchToTvSource(fromJson);
                        break;
                    }
                default:
                    builder = new StringBuilder();
                    builder.append(context.getString(R.string.not_support_this_function));
                    builder.append("");
                    RunStateReporter.queueRunState(0, builder.toString(), -1);
                    break;
            }
        }
        return true;
    }
    
    /**
     * Only null and the empty string are rejected. Whitespace or malformed JSON passes on to Gson.
     */
    public static boolean isValidCommand(String str){
        if(str == null || "".equals(str)){
            return false;
        }
        return true;
    }

    private static Runnable rebootTask =
            new Runnable() {
                public void run() {
                    ToastUtils.showToastMessage("Try reboot from remote");
                    // Runs on the shared handler's thread once the delay ends, and passes a
                    // further 200 to rebootDelayed.
                    SysControlUtils.rebootDelayed(AppSettings.getContext(), 200);
                }
            };

    private static Runnable shutdownTask =
            new Runnable() {
                public void run() {
                    ToastUtils.showToastMessage("Try shutdown from remote");
                    // The shutdown call is posted as a new anonymous Runnable 200 ms after the
                    // toast. Once shutdownTask has run, removeCallbacks(shutdownTask) in a later
                    // command no longer cancels it.
                    handler.postDelayed(
                            new Runnable() {
                                public void run() {
                                    SysControlUtils.shutdown(AppSettings.getContext());
                                }
                            },
                            200);
                }
            };

    public static void restartApp(){
        SysControlUtils.restartActivity(100);
    }

    public static void exitApp(){
        // Unlike restartApp, this calls restartService rather than restartActivity, with the same
        // 100.
        SysControlUtils.restartService(100);
    }
}
