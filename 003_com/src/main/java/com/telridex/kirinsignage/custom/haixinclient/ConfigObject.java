/*
 * Represents one configuration record as a Gson-mapped bean. fromJson turns a JSON string into an
 * instance, the getters and setters read and change single values, and toJson writes the instance
 * back out. fromJson returns null for null or empty input, and also for text Gson rejects, in
 * which case it logs the raw text and the exception, so callers must check for null. Field names
 * are used unchanged as JSON keys, including those that start with a capital letter, and nothing
 * here validates or converts any value.
 */
package com.telridex.kirinsignage.custom.haixinclient;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kirinsignage.bus.protocol.LinesResponse;
import com.telridex.kissdk.AppLog;

public class ConfigObject {
    private String id;
    private String webUrl;
    private String direction;
    private int isRead;
    /**
     * createTime is text here, unlike the numeric timestamps in the parking records, so it is
     * passed through without any parsing.
     */
    private String createTime;
    private int line;
    private int page;
    private int updateType;
    private int displayMethod;
    /**
     * volume is a float, so a JSON number with a fraction is kept. The int fields cannot take a
     * fractional number; Gson rejects it, and the whole parse returns null.
     */
    private float volume;
    /**
     * LEDSpeed, LEDPort, LEDIp, KeepLogDays, LeftRightText and PackageName are matched against
     * JSON keys with exactly this capitalization. A key such as keepLogDays would be ignored and
     * leave the field at its default.
     */
    private int LEDSpeed;
    private String morning;
    private String night;
    private int LEDPort;
    private String LEDIp;
    private String userName;
    /**
     * password is an ordinary field, so toJson includes it in the output whenever it is not null.
     */
    private String password;
    private int KeepLogDays;
    private String qrCode;
    private String qrCodeInfo;
    private String tagUuid;
    private String integration;
    private String mq;
    private String key;
    private String LeftRightText;
    private String tips;
    private String PackageName;
    private String service;

    public static ConfigObject fromJson(String json){
        ConfigObject object = null;
        // Null or empty text skips Gson entirely, so this path never throws and simply returns
        // null.
        if(json != null && !"".equals(json)){
            try {
                // A new Gson is built per call. It fills only the keys that match field names,
                // ignores extra keys, and leaves missing ones at 0, 0.0 or null.
                object = (new Gson()).fromJson(json, ConfigObject.class);
            }catch (JsonSyntaxException e){
                // On malformed text the raw JSON is logged first and the exception second; object
                // stays null and is returned as such.
                AppLog.logForClass(LinesResponse.class, json);
                AppLog.printException(e);
            }
        }
        return object;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDirection() {
        return direction;
    }

    public int getDisplayMethod() {
        return displayMethod;
    }

    public String getId() {
        return id;
    }

    public String getIntegration() {
        return integration;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Reads the capitalized KeepLogDays field; only the field's exact name matters to Gson, not
     * this getter's name.
     */
    public int getKeepLogDays() {
        return KeepLogDays;
    }

    public String getKey() {
        return key;
    }

    public String getLEDIp() {
        return LEDIp;
    }

    public int getLEDPort() {
        return LEDPort;
    }

    public int getLEDSpeed() {
        return LEDSpeed;
    }

    public String getLeftRightText() {
        return LeftRightText;
    }

    public int getLine() {
        return line;
    }

    public String getMorning() {
        return morning;
    }

    public String getMq() {
        return mq;
    }

    public String getNight() {
        return night;
    }

    public String getPackageName() {
        return PackageName;
    }

    public int getPage() {
        return page;
    }

    public String getPassword() {
        return password;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public String getService() {
        return service;
    }

    public String getTagUuid() {
        return tagUuid;
    }

    public String getTips() {
        return tips;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUserName() {
        return userName;
    }

    public float getVolume() {
        return volume;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDisplayMethod(int displayMethod) {
        this.displayMethod = displayMethod;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntegration(String integration) {
        this.integration = integration;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Assigns without this., which works because the parameter name starts in lower case and so
     * does not shadow the capitalized field.
     */
    public void setKeepLogDays(int keepLogDays) {
        KeepLogDays = keepLogDays;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLEDIp(String LEDIp) {
        this.LEDIp = LEDIp;
    }

    public void setLEDPort(int LEDPort) {
        this.LEDPort = LEDPort;
    }

    public void setLEDSpeed(int LEDSpeed) {
        this.LEDSpeed = LEDSpeed;
    }

    public void setLeftRightText(String leftRightText) {
        LeftRightText = leftRightText;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setMorning(String morning) {
        this.morning = morning;
    }

    public void setMq(String mq) {
        this.mq = mq;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setTagUuid(String tagUuid) {
        this.tagUuid = tagUuid;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Serializes with the field names as keys, so the output uses the same capitalization the
     * input needs, and null String fields are left out.
     */
    public String toJson(){
        return new Gson().toJson(this);
    }
}
