/*
 * Holds a small set of file and grouping values as a Gson bean that MaterialObject embeds under
 * its proDto key. The getters and setters read and replace fields directly, and toJson writes the
 * current values out as JSON.
 */
package com.telridex.kirinsignage.custom.haixinclient;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ProDto {
    private boolean choosedmaterial;
    private String fileUrl;
    private int count;
    private int isAllowEdit;
    /**
     * getGroupIds returns this same list, not a copy, and it is null when the key is absent from
     * the parsed JSON.
     */
    private ArrayList<Integer> groupIds;
    private String md5Str;
    private int time;

    public int getCount() {
        return count;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public ArrayList<Integer> getGroupIds() {
        return groupIds;
    }

    public int getIsAllowEdit() {
        return isAllowEdit;
    }

    public String getMd5Str() {
        return md5Str;
    }

    public int getTime() {
        return time;
    }

    public boolean isChoosedmaterial() {
        return choosedmaterial;
    }

    public void setChoosedmaterial(boolean choosedmaterial) {
        this.choosedmaterial = choosedmaterial;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setGroupIds(ArrayList<Integer> groupIds) {
        this.groupIds = groupIds;
    }

    public void setIsAllowEdit(int isAllowEdit) {
        this.isAllowEdit = isAllowEdit;
    }

    public void setMd5Str(String md5Str) {
        this.md5Str = md5Str;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Null String and list fields are left out of the output. count, isAllowEdit and time always
     * appear, as 0 when unset, and choosedmaterial appears as false.
     */
    public String toJson(){
        return new Gson().toJson(this);
    }
}
