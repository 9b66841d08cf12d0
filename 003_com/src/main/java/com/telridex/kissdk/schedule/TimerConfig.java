/*
 * Holds on and off times, a week selection, a volume percent, a delay and lists of time and volume
 * slots, with a getter and setter for each. The three ...Str getters turn one slot list back into
 * JSON text with Gson.
 */
package com.telridex.kissdk.schedule;

import com.google.gson.Gson;

import java.util.ArrayList;

public class TimerConfig {
    private String ontime;
    private String offtime;
    private String selectWeek;
    private int ctltype;
    private int enabled;
    /**
     * Slot lists may be null. Only the ...Str getters handle that case, while the plain getters
     * return the list reference itself.
     */
    private ArrayList<TimeSlot> time_param;
    private ArrayList<TimeSlot> week_time_param;
    private String volumePercent;
    private int delay;
    private ArrayList<VolumeSlot> volume_params;

    private String source;

    public int getCtltype() {
        return ctltype;
    }

    public int getDelay() {
        return delay;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getOFTimeParamsStr() {
        // Serializes each slot's onTime and offTime. A null list gives an empty string rather than
        // the JSON text null.
        if(time_param!=null)
        return new Gson().toJson(time_param);
        else
            return "";
    }

    public String getOFWeekTimeParamsStr() {
        // Works the same way for the weekly list, and an empty list gives [].
        if(week_time_param!=null)
        return new Gson().toJson(week_time_param);
        else
        return "";
    }

    public String getOfftime() {
        return offtime;
    }

    public String getOntime() {
        return ontime;
    }

    public String getSelectWeek() {
        return selectWeek;
    }

    public String getSource() {
        return source;
    }

    public ArrayList<TimeSlot> getTime_param() {
        return time_param;
    }

    public String getVolumeParamsStr() {
        // Each volume slot becomes an object with startTime, endTime and volume strings, and null
        // again yields an empty string.
        if(volume_params!=null)
        return new Gson().toJson(volume_params);
        else
        return "";
    }

    public String getVolumePercent() {
        return volumePercent;
    }

    public ArrayList<VolumeSlot> getVolume_params() {
        return volume_params;
    }

    public ArrayList<TimeSlot> getWeek_time_param() {
        return week_time_param;
    }

    public void setCtltype(int ctltype) {
        this.ctltype = ctltype;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setOfftime(String offtime) {
        this.offtime = offtime;
    }

    public void setOntime(String ontime) {
        this.ontime = ontime;
    }

    public void setSelectWeek(String selectWeek) {
        this.selectWeek = selectWeek;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime_param(ArrayList<TimeSlot> time_param) {
        // Stores the caller's list directly, so later changes to it show through
        // getOFTimeParamsStr.
        this.time_param = time_param;
    }

    public void setVolumePercent(String volumePercent) {
        this.volumePercent = volumePercent;
    }

    public void setVolume_params(ArrayList<VolumeSlot> volume_params) {
        this.volume_params = volume_params;
    }

    public void setWeek_time_param(ArrayList<TimeSlot> week_time_param) {
        this.week_time_param = week_time_param;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing TimerConfig, and
     * times are kept as unparsed strings.
     */
    public class TimeSlot {
        private String offTime;
        private String onTime;

        public String getOffTime() {
            return offTime;
        }


        public String getOnTime() {
            return onTime;
        }

        public void setOffTime(String offTime) {
            this.offTime = offTime;
        }

        public void setOnTime(String onTime) {
            this.onTime = onTime;
        }
    }

    /**
     * Also an inner class, and volume is a string, so no range is checked here.
     */
    public class VolumeSlot {
        private String endTime;
        private String startTime;
        private String volume;

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getVolume() {
            return volume;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }
    }
}
