package com.telridex.kirinsignage.dev;

import static com.telridex.kirinsignage.dev.FakeTty.bytes;
import static com.telridex.kirinsignage.dev.FakeTty.indexOf;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;
import android.os.Parcelable;

import com.rallabex.device.t1000.T1000Controller;
import com.rallabex.device.t1000.entity.SystemInfo;
import com.telridex.kirinsignage.busdisplay.BusScreen;
import com.telridex.kissdk.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import melvirex.Core.AppPrefs;

/** The e-ink panels: frames the app hands to the USB device (Robolectric's USB connection records them). */
@RunWith(RobolectricTestRunner.class)
public class EinkTest {
    static UsbDevice panel(int vid, int pid, String product) {
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0);
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0);
        UsbInterface intf = new UsbInterface(0, 0, "panel", 8, 6, 80);
        intf.setEndpoints(new Parcelable[]{out, in});
        UsbConfiguration cfg = new UsbConfiguration(1, "cfg", 0x80, 50);
        cfg.setInterfaces(new Parcelable[]{intf});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vid, pid, 0, 0, 0, "maker", product, "1.0",
                new UsbConfiguration[]{cfg}, "SN1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                });
    }

    /** Reads what went out over the connection until part shows up (max bytes or 20 s). */
    static byte[] readUntil(UsbDeviceConnection conn, byte[] part, int max) throws Exception {
        // the shadow records from claimInterface on; before it, its stream wraps no pipe
        assertTrue(FakeTty.waitFor(() -> ReflectionHelpers.getField(shadowOf(conn), "outgoingDataPipedInputStream") != null));
        InputStream in = shadowOf(conn).getOutgoingDataStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && got.size() < max) {
            if (in.available() <= 0) {
                Thread.sleep(10);
                continue;
            }
            got.write(buf, 0, in.read(buf));
            if (indexOf(got.toByteArray(), part) >= 0) break;
        }
        return got.toByteArray();
    }

    @Test
    public void busBoardSendsItsStatusScreenToTheOedPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (AppPrefs.appContext == null) AppPrefs.appContext = app;
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(panel(0x1234, 0x5678, "OED-E133"), true);
        AppSettings.writeSetting("EinkBusEnable", "", "1");
        BusScreen.start2();
        Object manager = ReflectionHelpers.getStaticField(BusScreen.class, "einkManager");
        assertTrue(FakeTty.waitFor(() -> ReflectionHelpers.getField(manager, "usbConnection") != null));
        UsbDeviceConnection conn = ReflectionHelpers.getField(manager, "usbConnection");
        // a sector command: packet magic 0xFFFEAA55 then the sector magic 0xA5A55A5A (little-endian)
        byte[] sent = readUntil(conn, bytes(0x55, 0xAA, 0xFE, 0xFF, 0x5A, 0x5A, 0xA5, 0xA5), 1 << 20);
        BusScreen.stop();
        assertTrue(indexOf(sent, bytes(0x55, 0xAA, 0xFE, 0xFF, 0x5A, 0x5A, 0xA5, 0xA5)) >= 0);
    }

    @Test
    public void usbMirrorDrivesTheT1000PanelThroughItsSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (AppPrefs.appContext == null) AppPrefs.appContext = app;
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(panel(1165, 35159, "T1000"), true);
        com.telridex.kirinsignage.eink.rallabex.EinkManager manager = new com.telridex.kirinsignage.eink.rallabex.EinkManager(app);
        manager.start();
        assertTrue(FakeTty.waitFor(() -> {
            Object device = ReflectionHelpers.getField(manager, "device");
            return device != null && ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(device, "driver"), "transport"), "mDeviceConnection") != null;
        }));
        Object transport = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "device"), "driver"), "transport");
        UsbDeviceConnection conn = ReflectionHelpers.getField(transport, "mDeviceConnection");
        // the SDK's first command block (bulk-only "USBC", command 0: initialize)
        byte[] sent = readUntil(conn, bytes('U', 'S', 'B', 'C', 0, 0, 0, 0), 1 << 16);
        ReflectionHelpers.setField(manager, "running", false);
        assertTrue(indexOf(sent, bytes('U', 'S', 'B', 'C', 0, 0, 0, 0)) >= 0);
    }

    @Test
    public void waveformUpgradeFailsWhenTheFlashEraseFails() throws Exception {
        T1000Controller t1000 = new T1000Controller(panel(1165, 35159, "T1000"));
        t1000.systemInfo = new SystemInfo();
        t1000.systemInfo.wbfSfiAddress = new byte[4];
        t1000.systemInfo.imageBufBase = new byte[4];
        int[] outs = {0};
        // the first transfer out, the erase command, fails; every later one goes through
        ReflectionHelpers.setField(t1000.transport, "mDeviceConnection", new UsbDeviceConnection(null) {
            @Override
            public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
                return endpoint.getDirection() == UsbConstants.USB_DIR_OUT && outs[0]++ == 0 ? -1 : length;
            }
        });
        ReflectionHelpers.setField(t1000.transport, "mUsbEndpointOut", new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0));
        ReflectionHelpers.setField(t1000.transport, "mUsbEndpointIn", new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0));
        File wbf = File.createTempFile("panel", ".wbf");
        try (FileOutputStream o = new FileOutputStream(wbf)) { o.write(new byte[100]); }
        assertNotEquals(0, t1000.upgradeWaveform(wbf));
    }
}
