/*
 * Stand-in for the XBH middleware client xbh.platform.aidl.XbhAidlApi: it hands out the middleware's AIDL
 * interfaces. Here each interface is the recording firmware service (FirmwareService) of a board with the middleware.
 */
package xbh.platform.aidl;

import android.os.Binder;

import com.telridex.stubs.FirmwareService;

public class XbhAidlApi {

    private static XbhAidlApi instance;

    private final IAppCommInterface appComm = FirmwareService.create(IAppCommInterface.class, new Binder());
    private final IDeviceInterface device = FirmwareService.create(IDeviceInterface.class, new Binder());
    private final IPictureInterface picture = FirmwareService.create(IPictureInterface.class, new Binder());

    public static synchronized XbhAidlApi getInstance() {
        if (instance == null) {
            instance = new XbhAidlApi();
        }
        return instance;
    }

    public IAppCommInterface getAppCommInterface() {
        return appComm;
    }

    public IDeviceInterface getDeviceInterface() {
        return device;
    }

    public IPictureInterface getPicInterface() {
        return picture;
    }
}
