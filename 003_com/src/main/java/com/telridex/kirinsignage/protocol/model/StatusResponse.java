package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;

import melvirex.Http.Intf.VikStatus;

public class StatusResponse extends JsonBean {

    private VikStatus status;

    public StatusResponse() {
        status = new VikStatus();
        status.setV(0);
    }

    public StatusResponse(String json) {
        super(json);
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
