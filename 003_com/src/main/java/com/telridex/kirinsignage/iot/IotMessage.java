/*
 * Gson-mapped message with fields m, n and v, where n packs a type and a numeric id as "type:id"
 * that getT and getId split apart.
 */
package com.telridex.kirinsignage.iot;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.SystemUtil;

public class IotMessage {
    // 字段名即 JSON 键名
    private String m;
    // 格式为 "类型:id"
    private String n;
    private String v;

    static public IotMessage loadData(String jsonData) {
        if (jsonData == null || "".equals(jsonData)) {
            AppLog.logForClass(IotMessage.class, "loadData...jsonData is EMPTY.");
            return  null;
        }
        AppLog.logForClass(IotMessage.class, "loadData...jsonData:" +jsonData);
        IotMessage message = null;
        Gson gson = new Gson();
        try {
            // A malformed string is logged and yields null, as does a null or empty input.
            message = gson.fromJson(jsonData, IotMessage.class);
        } catch (JsonSyntaxException e) {
            AppLog.printException(e);
        }
        return message;
    }

    public IotMessage() {

    }

    public int getId() {
        if (n == null)
            return -1;
        // Needs exactly one colon: "light:3" gives 3, while "light" or "a:b:c" give -1, as does an
        // id that is not a number.
        String[] ss =  n.split(":");
        if (ss.length != 2)
            return -1;
        return SystemUtil.parseIntOr(ss[1], -1);
    }
    public String getM() {
        return m;
    }

    public String getN() {
        return n;
    }

    public String getT() {
        if (n == null)
            return null;
        String[] ss =  n.split(":");
        // Text before the first colon, or all of n if it has no colon.
        return ss[0];
    }

    public String getV() {
        return v;
    }
    public void setM(String m) {
        this.m = m;
    }
    public  void setN(String n) {
        this.n = n;
    }
    public void setV(String v) {
        this.v = v;
    }

    public String toJson() {
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so an unset m, n or v is absent from the JSON.
        return gson.toJson(this);
    }
}
