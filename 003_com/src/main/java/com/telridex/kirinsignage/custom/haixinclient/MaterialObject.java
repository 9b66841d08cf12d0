/*
 * Describes one media material entry as a Gson-mapped bean, holding a nested ProDto and a list of
 * group ids, and writes itself to JSON through toJson. Each getter returns the stored value or
 * reference unchanged, including the live groupIds list and the ProDto object. Changes a caller
 * makes through those references therefore show up in later toJson output.
 */
package com.telridex.kirinsignage.custom.haixinclient;

import com.google.gson.Gson;

import java.util.ArrayList;

public class MaterialObject {
    private boolean choosedmaterial;
    private String fileUrl;
    private String fileExtranetUrl;
    private int isAllowEdit;
    private int materialType;
    /**
     * groupIds is an ArrayList of Integer, so Gson reads a JSON array of numbers into it. A
     * missing key leaves null rather than an empty list.
     */
    private ArrayList<Integer> groupIds;
    private int isDelete;
    private int orderline;
    private String md5Str;
    private int timeLength;
    /**
     * proDto is read as a nested ProDto from the JSON object under the key proDto, and stays null
     * when that key is absent.
     */
    private ProDto proDto;
    private String materialId;
    private String materialClassify;
    /**
     * materialSize is long, so sizes beyond the int range parse without overflow.
     */
    private long materialSize;
    private String materialName;
    /**
     * rESOLUTION, cONTANT, cOMPANY and cREATER are matched against JSON keys with exactly this
     * mixed case. Their getters and setters keep the same lower-case first letter.
     */
    private String rESOLUTION;
    private String cONTANT;
    private String cOMPANY;
    /**
     * The JSON key for this value must be creatTime exactly as spelled here. Both it and
     * updateTime are long.
     */
    private long creatTime;
    private long updateTime;
    private String cREATER;
    private String oldContent;

    public long getCreatTime() {
        return creatTime;
    }

    public String getFileExtranetUrl() {
        return fileExtranetUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Returns the stored list itself, so adding or removing ids through it changes this object.
     */
    public ArrayList<Integer> getGroupIds() {
        return groupIds;
    }

    public int getIsAllowEdit() {
        return isAllowEdit;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getMaterialClassify() {
        return materialClassify;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public long getMaterialSize() {
        return materialSize;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getMd5Str() {
        return md5Str;
    }

    public String getOldContent() {
        return oldContent;
    }

    public int getOrderline() {
        return orderline;
    }

    /**
     * Returns the nested object itself rather than a copy, and it may be null.
     */
    public ProDto getProDto() {
        return proDto;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getcOMPANY() {
        return cOMPANY;
    }

    public String getcONTANT() {
        return cONTANT;
    }

    public String getcREATER() {
        return cREATER;
    }

    public String getrESOLUTION() {
        return rESOLUTION;
    }

    /**
     * The boolean gets an is-prefixed getter, but Gson ignores accessors and uses the key
     * choosedmaterial.
     */
    public boolean isChoosedmaterial() {
        return choosedmaterial;
    }

    public void setChoosedmaterial(boolean choosedmaterial) {
        this.choosedmaterial = choosedmaterial;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setFileExtranetUrl(String fileExtranetUrl) {
        this.fileExtranetUrl = fileExtranetUrl;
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

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setMaterialClassify(String materialClassify) {
        this.materialClassify = materialClassify;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialSize(long materialSize) {
        this.materialSize = materialSize;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setMd5Str(String md5Str) {
        this.md5Str = md5Str;
    }

    public void setOldContent(String oldContent) {
        this.oldContent = oldContent;
    }

    public void setOrderline(int orderline) {
        this.orderline = orderline;
    }

    public void setProDto(ProDto proDto) {
        this.proDto = proDto;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setcOMPANY(String cOMPANY) {
        this.cOMPANY = cOMPANY;
    }

    public void setcONTANT(String cONTANT) {
        this.cONTANT = cONTANT;
    }

    public void setcREATER(String cREATER) {
        this.cREATER = cREATER;
    }

    public void setrESOLUTION(String rESOLUTION) {
        this.rESOLUTION = rESOLUTION;
    }

    /**
     * Serializes the nested ProDto as a JSON object and groupIds as an array; either one is
     * omitted when null.
     */
    public String toJson(){
        return new Gson().toJson(this);
    }
}
