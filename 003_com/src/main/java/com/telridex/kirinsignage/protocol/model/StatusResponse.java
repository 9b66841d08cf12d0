/*
 * Base for replies that carry a VikStatus. The no-argument constructor creates one with v 0, and
 * the JSON constructor takes it from the parsed text. toJson serializes the runtime object,
 * subclass fields included.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

import melvirex.Http.Intf.VikStatus;

public class StatusResponse extends JsonBean {

    private VikStatus status;

    public StatusResponse() {
        status = new VikStatus();
        status.setV(0);
    }

    public StatusResponse(String json) {
        // JsonBean.parseJson copies nothing for this class, so status is read by a second Gson
        // pass below. If that pass yields null or throws, status stays null, because this
        // constructor creates no default.
        super(json);
        try {
            // Gson builds parsed through the no-argument constructor, so JSON without a "status"
            // key still yields a VikStatus with v 0.
            StatusResponse parsed = new Gson().fromJson(json, StatusResponse.class);
            if (parsed != null) {
                status = parsed.status;
            }
        } catch (JsonSyntaxException ex) {
            AppLog.printException(ex);
        }
    }

    public VikStatus getStatus() {
        return status;
    }

    public void setStatus(VikStatus status) {
        this.status = status;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
