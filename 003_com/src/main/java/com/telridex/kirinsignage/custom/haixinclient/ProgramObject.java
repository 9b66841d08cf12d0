/*
 * Holds one scheduled program's data as plain mutable fields with matching getters and setters:
 * its time window, its flags and its list of MaterialObject entries. No method checks or derives a
 * value, so each field holds whatever a caller or a deserializer last put there. toJson writes the
 * whole object through Gson reflection. The JSON keys are therefore the field names, not the
 * getter names, and renaming a field changes the JSON output.
 */
package com.telridex.kirinsignage.custom.haixinclient;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ProgramObject {
    /**
     * Each end time is kept in three forms: a long, a second long and a string. Nothing here keeps
     * them in step, so a setter updates only its own form and the other two keep their old values.
     */
    private long dayEndTime;
    private long dayEndTimeLong;
    private String dayEndTimeStr;
    private long dayStartTime;
    private long dayStartTimeLong;
    private String dayStartTimeStr;
    private long endTime;
    private long endTimeLong;
    private String endTimeStr;
    private String equipmentType;
    /**
     * This is an int rather than a boolean, so any value can be stored, and no method here reads
     * or checks it.
     */
    private int isDelete;
    /**
     * Stays null until setMaterials is called or a deserializer fills it. Gson leaves null fields
     * out by default, so toJson then writes no materials key.
     */
    private ArrayList<MaterialObject> materials;
    private int priority;
    private String programId;
    private int programModel;
    private String programName;
    private int programState;
    /**
     * Gson uses the field, so this value is written under the key "select", while its getter is
     * named isSelect.
     */
    private boolean select;
    private long startTime;
    private long startTimeLong;
    private String startTimeStr;
    private int timeLength;

    public long getDayEndTime() {
        return this.dayEndTime;
    }

    public long getDayEndTimeLong() {
        return this.dayEndTimeLong;
    }

    public String getDayEndTimeStr() {
        return this.dayEndTimeStr;
    }

    public long getDayStartTime() {
        return this.dayStartTime;
    }

    public long getDayStartTimeLong() {
        return this.dayStartTimeLong;
    }

    public String getDayStartTimeStr() {
        return this.dayStartTimeStr;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getEndTimeLong() {
        return this.endTimeLong;
    }

    public String getEndTimeStr() {
        return this.endTimeStr;
    }

    public String getEquipmentType() {
        return this.equipmentType;
    }

    public int getIsDelete() {
        return this.isDelete;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * object.
     */
    public ArrayList<MaterialObject> getMaterials() {
        return this.materials;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getProgramId() {
        return this.programId;
    }

    public int getProgramModel() {
        return this.programModel;
    }

    public String getProgramName() {
        return this.programName;
    }

    public int getProgramState() {
        return this.programState;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getStartTimeLong() {
        return this.startTimeLong;
    }

    public String getStartTimeStr() {
        return this.startTimeStr;
    }

    public int getTimeLength() {
        return this.timeLength;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setDayEndTime(long dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public void setDayEndTimeLong(long dayEndTimeLong) {
        this.dayEndTimeLong = dayEndTimeLong;
    }

    public void setDayEndTimeStr(String dayEndTimeStr) {
        this.dayEndTimeStr = dayEndTimeStr;
    }

    public void setDayStartTime(long dayStartTime) {
        this.dayStartTime = dayStartTime;
    }

    public void setDayStartTimeLong(long dayStartTimeLong) {
        this.dayStartTimeLong = dayStartTimeLong;
    }

    public void setDayStartTimeStr(String dayStartTimeStr) {
        this.dayStartTimeStr = dayStartTimeStr;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeLong(long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here and in
     * toJson.
     */
    public void setMaterials(ArrayList<MaterialObject> materials) {
        this.materials = materials;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setProgramModel(int programModel) {
        this.programModel = programModel;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgramState(int programState) {
        this.programState = programState;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeLong(long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    /**
     * Builds a new Gson on each call. Primitive fields are always written, as 0 or false when
     * never set.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
