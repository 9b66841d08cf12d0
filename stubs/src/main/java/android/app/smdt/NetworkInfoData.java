/*
 * Stand-in for the SMDT firmware SDK's android.app.smdt.NetworkInfoData: a network's settings as the firmware
 * service reports them (SmdtManager reads the address).
 */
package android.app.smdt;

public class NetworkInfoData {

    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
