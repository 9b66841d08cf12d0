/*
 * Wraps a program list response. fromJson parses the JSON text into code, message, success, isZip
 * and a result list of ProgramObject entries. It returns null for null or empty input, and also
 * for malformed input after logging the text. result stays null when its key is missing, so the
 * list may be null even after a successful parse.
 */
package com.telridex.kirinsignage.custom.haixinclient;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kirinsignage.bus.protocol.LinesResponse;
import com.telridex.kissdk.AppLog;

import java.util.ArrayList;

public class ProgramListObject {
    private String code;
    private ArrayList<ProgramObject> result;
    private String message;
    private boolean success;
    /**
     * Gson maps this field to the key isZip, not zip, even though its setter is named setZip.
     */
    private boolean isZip;

    /**
     * Builds a new Gson per call; extra keys in the JSON are ignored, and missing booleans read as
     * false.
     */
    public static ProgramListObject fromJson(String json){
        ProgramListObject object = null;
        if(json != null && !"".equals(json)){
            try {
                object = (new Gson()).fromJson(json, ProgramListObject.class);
            }catch (JsonSyntaxException e){
                AppLog.logForClass(LinesResponse.class, json);
                AppLog.printException(e);
            }
        }
        return object;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ProgramObject> getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isZip() {
        return isZip;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ArrayList<ProgramObject> result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setZip(boolean zip) {
        isZip = zip;
    }


    /**
     * Serializes every field back out under its field name, leaving out any that are null.
     */
    public String toJson(){
        return new Gson().toJson(this);
    }
}
