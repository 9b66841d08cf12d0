/*
 * Stand-in for the Talrarex UNF4 middleware's com.talrarex.unf4.Picture.UNFPicture (backlight, bars).
 * Only the members the vendor code calls; each call is recorded and answered as the firmware does (FirmwareService).
 */
package com.talrarex.unf4.Picture;

import com.telridex.stubs.FirmwareService;

public class UNFPicture {

    private static UNFPicture instance;

    public static synchronized UNFPicture getInstance() {
        if (instance == null) {
            instance = new UNFPicture();
        }
        return instance;
    }

    public boolean UNFEnableBacklight(boolean arg0) {
        return (Boolean) FirmwareService.call("UNFPicture", "UNFEnableBacklight", boolean.class, arg0);
    }

    public boolean UNFEnableExtBacklight(boolean arg0) {
        return (Boolean) FirmwareService.call("UNFPicture", "UNFEnableExtBacklight", boolean.class, arg0);
    }

    public int UNFGetBacklight() {
        return (Integer) FirmwareService.call("UNFPicture", "UNFGetBacklight", int.class);
    }

    public int UNFGetBacklightMode() {
        return (Integer) FirmwareService.call("UNFPicture", "UNFGetBacklightMode", int.class);
    }

    public int UNFGetExtBacklight() {
        return (Integer) FirmwareService.call("UNFPicture", "UNFGetExtBacklight", int.class);
    }

    public int UNFGetNavBar() {
        return (Integer) FirmwareService.call("UNFPicture", "UNFGetNavBar", int.class);
    }

    public int UNFGetStatusBar() {
        return (Integer) FirmwareService.call("UNFPicture", "UNFGetStatusBar", int.class);
    }

    public boolean UNFIsBacklightEnable() {
        return (Boolean) FirmwareService.call("UNFPicture", "UNFIsBacklightEnable", boolean.class);
    }

    public boolean UNFIsExtBacklightEnable() {
        return (Boolean) FirmwareService.call("UNFPicture", "UNFIsExtBacklightEnable", boolean.class);
    }

    public boolean UNFSetBacklight(int arg0) {
        return (Boolean) FirmwareService.call("UNFPicture", "UNFSetBacklight", boolean.class, arg0);
    }

    public boolean UNFSetExtBacklight(int arg0) {
        return (Boolean) FirmwareService.call("UNFPicture", "UNFSetExtBacklight", boolean.class, arg0);
    }

    public int UNFSetNavBar(boolean arg0) {
        return (Integer) FirmwareService.call("UNFPicture", "UNFSetNavBar", int.class, arg0);
    }

    public int UNFSetStatusBar(boolean arg0) {
        return (Integer) FirmwareService.call("UNFPicture", "UNFSetStatusBar", int.class, arg0);
    }
}
