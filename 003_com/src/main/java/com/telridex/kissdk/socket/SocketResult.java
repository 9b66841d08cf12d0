package com.telridex.kissdk.socket;

/** The outcome of a TCP request: retcode 0 with the bytes the peer answered, or an error code and message. */
public class SocketResult {
    private final int retcode;
    private final byte[] data;
    private final String error;

    public SocketResult(int retcode, byte[] data, String error) {
        this.retcode = retcode;
        this.data = data == null ? new byte[0] : data;
        this.error = error;
    }

    public int getRetcode() {
        return retcode;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return retcode == 0 ? "retcode=0,data=" + new String(data) : "retcode=" + retcode + ",error=" + error;
    }
}
