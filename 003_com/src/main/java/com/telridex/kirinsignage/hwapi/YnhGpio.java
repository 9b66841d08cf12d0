/*
 * Controls GPIO pins through YNHAPI, which is obtained lazily and kept in a static field shared by
 * all three pin methods. Those methods return 1 or 0 on success and -1 when the API is unavailable
 * or throws, since exceptions are swallowed. initGpio parses a pin list and applies each pin's
 * mode and optional start level through setGpioMode and setGpioState.
 */
package com.telridex.kirinsignage.hwapi;

import com.innohi.YNHAPI;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.SystemUtil;

public class YnhGpio {
    static int ynhFlag = -1;
    static YNHAPI ynhApi = null;

    public static int getGpioValue(int gpio) {
        try{
            if (ynhApi == null ) { ynhApi = YNHAPI.getInstance();}
            if (ynhApi == null) {return -1;}
            YNHAPI.GpioState state = ynhApi.getGpioState(gpio);
            // HIGH maps to 1 and LOW to 0; any other state falls through to -1.
            if (state == YNHAPI.GpioState.HIGH) {
                return 1;
            }
            else if (state == YNHAPI.GpioState.LOW) {
                return 0;
            }
        }
        catch (Exception e){

        }
        return -1;
    }

    public static int setGpioMode(int gpio, boolean isOutput) {
        if (gpio < 0) {return -1;}

        try{
            if (ynhApi == null ) { ynhApi = YNHAPI.getInstance();}
            if (ynhApi == null) {return -1;}
            YNHAPI.GpioMode mode = (isOutput ? YNHAPI.GpioMode.OUTPUT : YNHAPI.GpioMode.INPUT);
            return ynhApi.setGpioMode(gpio, mode) ? 1 : 0;
        }
        catch (Exception e){ }
        return -1;
    }

    public static int setGpioState(int gpio, int state) {

        try{
            if (ynhApi == null ) { ynhApi = YNHAPI.getInstance();}
            if (ynhApi == null) {return -1;}
            // Only 1 selects HIGH; 0, 2 or any other value drives the pin LOW.
            YNHAPI.GpioState mode = (state == 1 ? YNHAPI.GpioState.HIGH : YNHAPI.GpioState.LOW);
            return ynhApi.setGpioState(gpio, mode) ? 1 : 0;
        }
        catch (Exception e){

        }
        return -1;
    }

    public static boolean isYnh() {
        if (ynhFlag != -1) { return ynhFlag==1; }
        // The board-type match is case-sensitive. Otherwise the device counts as this type when
        // the listener stub class loads by name, and the answer is cached.
        if ("YNH".equals(AppSettings.getBoardType())) {
            ynhFlag = 1;
            return true;
        }

        try {
            Class<?> aClass = Class.forName("com.innohi.IGpioListener$Stub");
            AppLog.logForClass(YnhGpio.class,"isYNH...aClass+" + aClass);
            ynhFlag = 1;
        } catch (Exception e) {
            ynhFlag = 0;
        }
        return ynhFlag==1;
    }


    public static void initGpio(String args){
        if (args == null || args.isEmpty()) { args = "0:in,1:in,2:in,3:in"; }

        AppLog.logForClass(YnhGpio.class,"init...initStr=" + args);
        // Entries take the form pin:direction[:level] and are separated by commas. For example,
        // "5:out:1" makes pin 5 an output and drives it high. Entries with fewer than two parts or
        // a non-numeric pin are skipped, and any direction but "out" means input.
        String[] devices = args.split("[,]");
        for(int i=0; i<devices.length; i++) {
            String deviceprar = devices[i];
            if (deviceprar == null || deviceprar.trim().isEmpty()) {
                continue;
            }

            String[] vals = deviceprar.trim().split("[:]");
            if (vals.length < 2) {continue;}

            int pinID = SystemUtil.parseIntOr(vals[0].trim(), -1);
            boolean isOut = "out".equalsIgnoreCase(vals[1].trim());
            String initValue = vals.length >= 3 ? vals[2].trim() : null;
            if (pinID == -1) {continue;}
            setGpioMode(pinID, isOut);
            // A level other than "0" or "1" is ignored. A valid level is applied whatever the
            // direction.
            if (initValue != null && (initValue.equals("0") || initValue.equals("1")) ) {
                int initState = SystemUtil.parseIntOr(initValue.trim(), 0);
                setGpioState(pinID, initState);
            }
        }
    }
}
