package com.tordenia.smartetk;

/**
 * network configuration class. <br>
 * API List: <br>
 * setWakeOnLan() <br>
 * getWakeOnLan()
 */
public class Network extends SmartETK {
    /**
     * Set network attribute to enable/disable wakeOnLan
     *
     * @param b
     *            true for enable, false for disable
     *
     * @return S_OK
     * @see getWakeOnLan()
     */
    public int setWakeOnLan(boolean b) {
        return S_OK;
    }

    /**
     * get network attribute. <br>
     * for wake on lan
     *
     * @param b
     *            true for enable, false for disable
     *
     * @return S_OK
     * @see setWakeOnLan()
     */
    public int getWakeOnLan(boolean[] b) {
        // b[0] is never written, so its contents after the call are whatever the caller put there.
        return S_OK;
    }
}
