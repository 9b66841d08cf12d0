/*
 * Stand-in for the Talrarex UNF4 middleware's device event listener com.talrarex.unf4.Device.UNFDeviceNotifyListener:
 * UNFDevice calls UNFOnHwControlEvent for peripheral-control events.
 */
package com.talrarex.unf4.Device;

public interface UNFDeviceNotifyListener {
    void UNFOnHwControlEvent(int event, int param);
}
