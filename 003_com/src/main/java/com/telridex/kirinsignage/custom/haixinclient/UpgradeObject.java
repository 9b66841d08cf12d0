/*
 * Models an upgrade reply read from and written to JSON through Gson: a code, a message, a success
 * flag, a zip flag and an UpgradeResultObject. fromJson is the entry point, and it returns null
 * instead of throwing when the text is missing or malformed.
 */
package com.telridex.kirinsignage.custom.haixinclient;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kirinsignage.bus.protocol.LinesResponse;
import com.telridex.kissdk.AppLog;

public class UpgradeObject {
    private String code;
    /**
     * Gson maps this field by its name, so the JSON key is isZip even though the setter is named
     * setZip.
     */
    private boolean isZip;
    private String message;
    private UpgradeResultObject result;
    private boolean success;

    public static UpgradeObject fromJson(String json) {
        UpgradeObject upgradeObject = null;
        // Null or empty input skips parsing and returns null. A JsonSyntaxException is logged and
        // also gives null.
        if (json != null && !"".equals(json)) {
            try {
                upgradeObject = new Gson().fromJson(json, UpgradeObject.class);
            } catch (JsonSyntaxException e) {
                // The raw text is logged under the LinesResponse class tag, not under this class.
                AppLog.logForClass(LinesResponse.class, json);
                AppLog.printException(e);
            }
        }
        return upgradeObject;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UpgradeResultObject getResult() {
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

    public void setResult(UpgradeResultObject result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setZip(boolean isZip) {
        this.isZip = isZip;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
