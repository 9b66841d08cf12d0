// Stand-in for the JWS boards' firmware service android.jws.JwsServiceManager (system service, not in any part), used
// by com.android.jws.JwsManager. Only the members JwsManager calls. Each call is recorded in StubCalls so a test can read
// back what the app asked; it answers nothing it does not know (getters give null/0/false, or the state set here).
package android.jws;

import com.telridex.stubs.StubCalls;

import android.content.Context;


public class JwsServiceManager {
    private static boolean ethernetState;

    private JwsServiceManager() {
    }

    public static JwsServiceManager create(Context context) {
        return new JwsServiceManager();
    }

    public String jwsGetUSBPath(int index) { StubCalls.record("JwsServiceManager.jwsGetUSBPath", index); return null; }
    public String jwsGetSDcardPath() { StubCalls.record("JwsServiceManager.jwsGetSDcardPath"); return null; }
    public void jwsReboot(String reason) { StubCalls.record("JwsServiceManager.jwsReboot", reason); }
    public void jwsShutdown() { StubCalls.record("JwsServiceManager.jwsShutdown"); }
    public void writeStringToFile(String filepath, String string) { StubCalls.record("JwsServiceManager.writeStringToFile", filepath, string); }
    public String jwsGetFormattedKernelVersion() { StubCalls.record("JwsServiceManager.jwsGetFormattedKernelVersion"); return null; }
    public String jwsGetRunningMemory() { StubCalls.record("JwsServiceManager.jwsGetRunningMemory"); return null; }
    public String jwsGetInternalStorageMemory() { StubCalls.record("JwsServiceManager.jwsGetInternalStorageMemory"); return null; }
    public int jwsGetInfraredSensorStatus() { StubCalls.record("JwsServiceManager.jwsGetInfraredSensorStatus"); return 0; }
    public String jwsGetCurrentNetType() { StubCalls.record("JwsServiceManager.jwsGetCurrentNetType"); return null; }
    public void jwsSetEthernetShareStatus(boolean enable) { StubCalls.record("JwsServiceManager.jwsSetEthernetShareStatus", enable); }
    public void jwsSetRotation(String rotation) { StubCalls.record("JwsServiceManager.jwsSetRotation", rotation); }

    public void jwsSetEthernetState(boolean state) {
        StubCalls.record("JwsServiceManager.jwsSetEthernetState", state);
        ethernetState = state;
    }

    public boolean jwsGetEthernetState() {
        StubCalls.record("JwsServiceManager.jwsGetEthernetState");
        return ethernetState;
    }
}
