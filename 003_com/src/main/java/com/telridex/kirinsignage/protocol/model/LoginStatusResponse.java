package com.telridex.kirinsignage.protocol.model;

/** Reply to a login (type 1): the status, and the token the client sends with its later requests. */
public class LoginStatusResponse extends StatusResponse {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
