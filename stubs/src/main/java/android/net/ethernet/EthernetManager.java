// Stand-in for the old firmware class android.net.ethernet.EthernetManager (removed from the framework; not in API
// 35), used by part 001's SmdtManager: getInstance, setEnabled, isOn. Keeps the state the app set.
package android.net.ethernet;

import com.telridex.stubs.StubCalls;


public class EthernetManager {
    private static EthernetManager instance;
    // The board starts with its Ethernet port switched on.
    private boolean enabled = true;

    public static synchronized EthernetManager getInstance() {
        if (instance == null) instance = new EthernetManager();
        return instance;
    }

    public void setEnabled(boolean enable) {
        StubCalls.record("EthernetManager.setEnabled", enable);
        enabled = enable;
    }

    public boolean isOn() {
        return enabled;
    }
}
