/*
 * Runs configured GPIO actions on a worker thread, fed by callers who pass change strings such as
 * "pin:value,pin:value" to enqueue. enqueue queues each string and starts the thread when it is
 * not alive. Before handling any change, run drives the pins of MTA and MTB entries to their start
 * levels and seeds the shared static gpioStates map with current pin readings. Each change is then
 * matched against every GpioActions entry whose first field equals the pin, and the action code in
 * the third field picks the handler, most of which compare the reported value with the entry's
 * trigger value.
 */
package com.telridex.kirinsignage.hwparser;

import android.annotation.SuppressLint;
import android.os.Looper;

import com.telridex.kirinsignage.trigger.GyPlayController;
import com.telridex.kirinsignage.trigger.TriggerNotifier;
import com.telridex.kirinsignage.lfa.LfaCheck;
import com.telridex.kirinsignage.mtmode.MtModeSwitch;
import com.telridex.kirinsignage.records.PickupLogger;
import com.telridex.kirinsignage.helper.GpioAppLauncher;
import com.telridex.kirinsignage.helper.GpioControl;
import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kirinsignage.helper.PlayTimer;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.devicestatus.DeviceStatusSaver;
import com.telridex.kissdk.helper.VolumeHelper;
import com.telridex.kissdk.hwcontrol.HardwareAccelUtil;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class GpioActionThread extends Thread{
    @SuppressLint("HandlerLeak")
    public GpioActionThread(){
    }

    // GpioActions entries: gpio:triggerValue:action, separated by commas
    private void doGpioAction(final String gpio, String value){
        // An empty pin or value is dropped before recording; otherwise the value is stored in
        // gpioStates even if no entry below matches.
        if (gpio==null || gpio.isEmpty() || value==null || value.isEmpty()){
            return;
        }

        if (gpioStates==null){
           gpioStates=new HashMap<>();
        }
        gpioStates.put(gpio,value);

        // The setting is read on every change, so edits to GpioActions apply to the next change
        // without restarting the thread.
        String gpioActions = AppSettings.readSetting("GpioActions","","");
        if (gpioActions.isEmpty()){
            AppLog.logForClass(GpioActionThread.class,"doGpioAction...GpioActions isEmpty");
            return;
        }
        AppLog.logForClass(GpioActionThread.class,"doGpioAction...GpioActions="+gpioActions);
        String[] list = gpioActions.split(",",-1);
        if (list==null || list.length<=0){
            AppLog.logForClass(GpioActionThread.class,"doGpioAction...GpioActions format ERROR");
            return;
        }
        for(String item : list){
            String[] haction = item.split(":",-1);
            // The pin field is compared untrimmed while trigger value and action are trimmed.
            // Example: entry "5:1:VU" with change "5:1" gives setVal "1" and action "VU" and
            // raises the volume, while change "5:0" does nothing. Several entries for one pin all
            // run, in setting order.
            if (haction.length>=3 && gpio.equals(haction[0])){
                String setVal = haction[1].trim();
                String action = haction[2].trim();
                // Prefixes are tested in this order, and the first that matches wins. For CP, ES,
                // the EX codes and CS, the text after the prefix and both values go to the callee,
                // which decides what a match means.
                if (action.startsWith("CP")){
                    TriggerNotifier.notifyTrigger(gpio,value,setVal,action.substring(2));
                }else if (action.startsWith("ES")){
                    DeviceStatusSaver.saveStatus(gpio,value,setVal,action.substring(2));
                }else if (action.startsWith("EXD")){
                    DeviceStatusSaver.saveDismantled(gpio,value,setVal,action.substring(3));
                }else if (action.startsWith("EXF")){
                    DeviceStatusSaver.saveFlooding(gpio,value,setVal,action.substring(3));
                }else if (action.startsWith("EXS")){
                    DeviceStatusSaver.saveSmoldering(gpio,value,setVal,action.substring(3));
                }else if (action.startsWith("EXU")){
                    DeviceStatusSaver.saveDumping(gpio,value,setVal,action.substring(3));
                }else if (action.startsWith("CS")){
                    DeviceStatusSaver.saveStatusCS(gpio,value,setVal,action.substring(2));
                }else if ("VU".equalsIgnoreCase(action)){
                    doVolumeUp(gpio,value,setVal);
                }else if ("VD".equalsIgnoreCase(action)){
                    doVolumeDown(gpio,value,setVal);
                }else if (action.startsWith("MP")){
                    // The whole action, MP prefix included, is passed on as the mark name.
                    doPlayMarkContent(gpio,value,setVal,action);
                }else if ("MTA".equalsIgnoreCase(action)){
                    if (value.equals(setVal)){
                        MtModeSwitch.switchMode(action);
                    }
                }else if ("MTB".equalsIgnoreCase(action)){
                    if (value.equals(setVal)){
                        MtModeSwitch.switchMode(action);
                    }
                }else if (action.startsWith("GYP")){
                    // From here on each handler gets true on a match and false otherwise, so it is
                    // called on every change of the pin; GYP ignores any text after its prefix.
                    GyPlayController.sendGyPlayBroadcast(value.equals(setVal));
                }else if ("LFA".equalsIgnoreCase(action)){
                    LfaCheck.sendLfaCheck(value.equals(setVal));
                }else if ("HWA".equalsIgnoreCase(action)){
                    HardwareAccelUtil.setHwaEnabled(value.equals(setVal));
                }else if ("APP".equalsIgnoreCase(action)){
                    GpioAppLauncher.launchGpioApp(value.equals(setVal));
                }else if ("VR".equalsIgnoreCase(action)){
                    PlayTimer.trackPlayTime(value.equals(setVal));
                }else {
                    AppLog.logForClass(GpioActionThread.class,"doGpioAction...NOT SUPPORT action:["+action+"]");
                }
            }
        }
    }

    /**
     * A matching value plays the mark content. Any other value returns to normal playback unless
     * MPreleaseToNormal is set to something other than "1".
     */
    private void doPlayMarkContent(final String gpio, String gpioVal,String setVal,String markfile){
        if (gpio==null || gpio.isEmpty()){
            return;
        }
        if (gpioVal==null || gpioVal.isEmpty()){
            return;
        }
        if (setVal==null || setVal.isEmpty()){
            return;
        }

        if (gpioVal.equals(setVal)) {
            // ignore repeated triggers within one second
            if(lastMarkTime + 1000 < System.currentTimeMillis()){
                lastMarkTime = System.currentTimeMillis();
                PickupLogger.logPickup(gpio,true);
                AppLog.logForClass(GpioActionThread.class,"doPlayMarkContent...playMark...mark="+markfile);
                // MPdelay1 is handed to parseIntOr with 0 as the fallback, so an unset value
                // requests a zero delay.
                PlayControl.playMarkDelayed(markfile,"A",SystemUtil.parseIntOr(AppSettings.readSetting("MPdelay1","",""),0));
            }else{
                AppLog.logForClass(GpioActionThread.class,"doPlayMarkContent...playMark...TIME INVALID, mark="+markfile);
            }
        } else {
            if ("1".equals((AppSettings.readSetting("MPreleaseToNormal","","1")))){
                PickupLogger.logPickup(gpio,false);
                // The release path has no one-second guard, and MPdelay2 falls back to 5000
                // through parseIntOr.
                int delay2 = SystemUtil.parseIntOr(AppSettings.readSetting("MPdelay2","",""),5000);
                AppLog.logForClass(GpioActionThread.class,"doPlayMarkContent...playNormal...mark="+markfile);
                PlayControl.playNextDelayed("A",delay2);
            }
        }
    }

    /**
     * Per-instance time of the last accepted mark trigger, taken from System.currentTimeMillis.
     */
    private long lastMarkTime = 0;
    /**
     * Static, so every instance and loadGpioStates share it. Values from changes are Strings,
     * while those loaded at start are whatever readPinValue returns.
     */
    private static Map<String,Object> gpioStates;
    /**
     * Both volume handlers act only on a matching value and then flag the volume as set by a
     * person through setHumanControlVolume.
     */
    private void doVolumeDown(final String gpio, String gpioVal,String setVal){
        if (gpioVal.equals(setVal)) {
            VolumeHelper.volumeDown();
            AppSettings.setHumanControlVolume(true);
        }
    }

    private void doVolumeUp(final String gpio, String gpioVal,String setVal){
        if (gpioVal.equals(setVal)){
            VolumeHelper.volumeUp();
            AppSettings.setHumanControlVolume(true);
        }
    }

    /**
     * For each MTA or MTB entry, writes that pin low and pins "1" and "2" high; here the pin field
     * is trimmed, unlike in doGpioAction. It creates gpioStates when absent but does not fill it.
     */
    private void initMarkStates(){
        String gpioActions = AppSettings.readSetting("GpioActions","","");
        if (gpioActions.isEmpty()){
            return;
        }
        String[] list = gpioActions.split(",",-1);
        if (list==null || list.length<=0){
            return;
        }

        if (gpioStates==null) {
            gpioStates=new HashMap<>();
        }

        for(String item : list){
            String[] haction = item.split(":",-1);
            if (haction.length>=3){
                String gpio = haction[0].trim();
                String action = haction[2].trim();
                if ("MTA".equalsIgnoreCase(action) || "MTB".equalsIgnoreCase(action)){
                    GpioControl.writePinLevel(gpio,false);
                    GpioControl.writePinLevel(gpio,false);
                    GpioControl.writePinLevel("1",true);
                    GpioControl.writePinLevel("2",true);
                }
            }
        }
    }

    /**
     * Example: "3:0,4:1" calls doGpioAction("3","0") then doGpioAction("4","1"). A part without a
     * colon is skipped, and fields after the second are ignored.
     */
    private void onGpioChange(String chgGpioVals) {
        AppLog.logForClass(GpioActionThread.class,"ACT_GPIOCHANGE...chgGpioVals="+chgGpioVals);
        if(chgGpioVals!=null && !chgGpioVals.isEmpty()){
            String[] list = chgGpioVals.split(",",-1);
            for (String vstr : list){
                String[] ss = vstr.split(":",-1);
                if (ss==null || ss.length<=1) {
                    continue;
                }
                doGpioAction(ss[0],ss[1]);
            }
        }
    }

    /**
     * Public and static, so it can also run outside this thread. A pin listed in several entries
     * is read once per entry, and the last reading is kept.
     */
    public static void loadGpioStates(){
        String gpioActions = AppSettings.readSetting("GpioActions","","");
        if (gpioActions.isEmpty()){
            return;
        }
        String[] list = gpioActions.split(",",-1);
        if (list==null || list.length<=0){
            return;
        }

        if (gpioStates==null) {
            gpioStates=new HashMap<>();
        }

        for(String item : list){
            String[] haction = item.split(":",-1);
            if (haction.length>=3){
                String gpio = haction[0];
                gpioStates.put(gpio,GpioControl.readPinValue(gpio));
            }
        }
    }

    /**
     * Created on the first enqueue. LinkedBlockingQueue lets the caller's add and this thread's
     * poll run at the same time.
     */
    private Queue<String> pendingActions = null;
    public void enqueue(String changes){
        if(pendingActions==null){
            pendingActions = new LinkedBlockingQueue<>();
        }
        pendingActions.add(changes);

        // Only an enqueue that finds the thread not alive starts it; others just add to the queue
        // that the running loop drains.
        if(!this.isAlive()){
            this.start();
        }
    }

    @Override
    public void run() {
        // Looper.prepare throws if the thread already has a Looper, hence the check.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        // Pins are set and states loaded before the first queued change is handled, so those
        // changes overwrite the loaded values.
        initMarkStates();
        loadGpioStates();

        // Handles one change string per pass and sleeps 50 ms when idle. The loop stops once
        // clientRunning is false; if it is already false, the thread exits right after setup.
        while (RuntimeState.clientRunning){
            if(pendingActions!=null && !pendingActions.isEmpty()){
                String chgGpioVals = pendingActions.poll();
                onGpioChange(chgGpioVals);
            }else{
                SystemUtil.sleepQuietly(50);
            }
        }
    }
}
