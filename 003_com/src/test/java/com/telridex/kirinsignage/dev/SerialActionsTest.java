package com.telridex.kirinsignage.dev;

import static com.telridex.kirinsignage.dev.FakeTty.bytes;
import static com.telridex.kirinsignage.dev.FakeTty.indexOf;
import static com.telridex.kirinsignage.dev.FakeTty.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telridex.kirinsignage.hwparser.ViSerialPortParser;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.devicestatus.DeviceStatus;
import com.telridex.kissdk.devicestatus.DeviceStatusCache;
import com.telridex.kissdk.utils.ByteUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import melvirex.Core.AppPrefs;

/**
 * Each serial action of the SerialPortActions setting, as ViSerialPortParser.init opens it: frames
 * written into the stand-in port -> cache entry, broadcast or bytes written back.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialActionsTest {
    private Application app;
    private ViSerialPortParser parser;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        if (AppPrefs.appContext == null) AppPrefs.appContext = app;
        RuntimeState.clientRunning = true;
    }

    @After
    public void tearDown() {
        RuntimeState.clientRunning = false;
        if (parser != null) parser.release();
    }

    private FakeTty open(String action) throws Exception {
        FakeTty tty = new FakeTty("/dev/ttyT0");
        AppSettings.writeSetting("SerialPortActions", "", tty.path + ":" + action + ":9600");
        parser = new ViSerialPortParser(app);
        parser.init();
        return tty;
    }

    private List<Intent> sent(String action) {
        List<Intent> r = new ArrayList<>();
        for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents()))
            if (action.equals(i.getAction())) r.add(i);
        return r;
    }

    /** "$$" len16LE code16 equid[12] cmd flags {chan,val16LE}... sum16LE "##". */
    static byte[] statusFrame(int cmd, int temp, int fan) {
        byte[] f = new byte[32];
        f[0] = '$';
        f[1] = '$';
        ByteUtils2.writeShort((short) 32, f, 2, false);
        System.arraycopy("EQ0000000001".getBytes(), 0, f, 6, 12);
        f[18] = (byte) cmd;
        f[20] = (byte) 0xFE; // bit 0 clear: dismantled
        f[21] = (byte) 0xFF;
        f[22] = 1;
        ByteUtils2.writeShort((short) temp, f, 23, false);
        f[25] = 8;
        ByteUtils2.writeShort((short) fan, f, 26, false);
        ByteUtils2.writeShort((short) ByteUtils2.sumBytes(f, 32, 0, 27), f, 28, false);
        f[30] = '#';
        f[31] = '#';
        return f;
    }

    @Test
    public void es_statusFrameSplitInTwoReadsMergesIntoTheCache() throws Exception {
        FakeTty tty = open("ES7");
        byte[] f = statusFrame(1, 256, 1200);
        tty.feed(java.util.Arrays.copyOfRange(f, 0, 11));
        Thread.sleep(150);
        tty.feed(java.util.Arrays.copyOfRange(f, 11, 32));
        assertTrue(waitFor(() -> DeviceStatusCache.find(7) != null));
        DeviceStatus s = DeviceStatusCache.find(7);
        assertEquals(256, s.getTemp1());
        assertEquals(1200, s.getFan1());
    }

    @Test
    public void es_badFrameIsDroppedAndTwoFramesInOneReadAreBothApplied() throws Exception {
        FakeTty tty = open("ES8");
        byte[] bad = statusFrame(1, 100, 900);
        bad[28]++;
        tty.feed(bad);
        Thread.sleep(150);
        byte[] b = statusFrame(2, 230, 0);
        b[25] = 3; // brightness instead of fan 1
        ByteUtils2.writeShort((short) ByteUtils2.sumBytes(b, 32, 0, 27), b, 28, false);
        byte[] two = java.util.Arrays.copyOf(statusFrame(1, 256, 1200), 64);
        System.arraycopy(b, 0, two, 32, 32);
        tty.feed(two);
        assertTrue(waitFor(() -> DeviceStatusCache.find(8) != null && DeviceStatusCache.find(8).getTemp1() == 230));
        assertEquals(1200, DeviceStatusCache.find(8).getFan1());
    }

    /** 0xAA, L=19, status bits, fan1 high byte first, temp1 (0x80 is 0), XOR of 1..17 at 18, 0xCC at 19. */
    static byte[] fanFrame(int fan1, int temp1) {
        byte[] f = new byte[20];
        f[0] = (byte) 0xAA;
        f[1] = 19;
        f[3] = 0x0E; // bit 0 clear: flooding
        f[4] = (byte) (fan1 >> 8);
        f[5] = (byte) fan1;
        f[16] = (byte) temp1;
        f[18] = ByteUtils2.xorChecksum(f, 20, 1, 18);
        f[19] = (byte) 0xCC;
        return f;
    }

    @Test
    public void e3_fanFrameMergesIntoTheCache() throws Exception {
        FakeTty tty = open("E39");
        tty.feed(fanFrame(300, 0x99));
        assertTrue(waitFor(() -> DeviceStatusCache.find(9) != null));
        assertEquals(300, DeviceStatusCache.find(9).getFan1());
        assertEquals(1, DeviceStatusCache.find(9).getFlooding());
        assertEquals(25, DeviceStatusCache.find(9).getTemp1());
    }

    @Test
    public void e3_badFrameIsDroppedAndLaterFramesAndTwoInOneReadAreApplied() throws Exception {
        FakeTty tty = open("E36");
        byte[] bad = fanFrame(700, 0x99);
        bad[18]++;
        tty.feed(bad);
        Thread.sleep(150);
        tty.feed(fanFrame(800, 0x9A));
        assertTrue(waitFor(() -> DeviceStatusCache.find(6) != null && DeviceStatusCache.find(6).getFan1() == 800));
        assertEquals(26, DeviceStatusCache.find(6).getTemp1());
        byte[] two = java.util.Arrays.copyOf(fanFrame(900, 0x9B), 40);
        System.arraycopy(fanFrame(910, 0x7F), 0, two, 20, 20);
        tty.feed(two);
        assertTrue(waitFor(() -> DeviceStatusCache.find(6).getFan1() == 910));
        assertEquals(-1, DeviceStatusCache.find(6).getTemp1());
    }

    @Test
    public void c3_haixinBitInspectionIsAnswered() throws Exception {
        FakeTty tty = open("C3A");
        // 7E DSA=our PID 0x20, ORA 01, type 01 (BIT), seq 05, len 0, cc, 7F
        byte[] f = bytes(0x7E, 0x20, 0x01, 0x01, 0x05, 0x00, 0x00, 0, 0x7F);
        f[7] = ByteUtils2.checksum(f, 9, 0, 6);
        tty.feed(f);
        assertTrue(waitFor(() -> indexOf(tty.written(), bytes(0x7E, 0x01, 0x20, 0x0A, 0x05)) == 0));
    }

    @Test
    public void c3_haixinBitReplyCarriesItsDataLengthAndChecksum() throws Exception {
        FakeTty tty = open("C3A");
        byte[] f = bytes(0x7E, 0x20, 0x01, 0x01, 0x05, 0x00, 0x00, 0, 0x7F);
        f[7] = ByteUtils2.checksum(f, 9, 0, 6);
        tty.feed(f);
        assertTrue(waitFor(() -> tty.written().length > 9 && tty.written()[tty.written().length - 1] == 0x7F));
        byte[] r = tty.written();
        assertEquals(r.length - 9, ByteUtils2.readShort(r, 5, true));
        assertEquals(ByteUtils2.checksum(r, r.length, 0, r.length - 3), r[r.length - 2]);
    }

    @Test
    public void hw_ledBoardGetsItsStartupCommandsAndRepliesAreBroadcast() throws Exception {
        FakeTty tty = open("HW");
        // clear-all command 0x53 to device FF goes out at start
        assertTrue(waitFor(() -> indexOf(tty.written(), bytes(0x7E, 0x24, 0x53, 0x0A, 0x00, 0xFF)) >= 0));
        byte[] bad = bytes(0x7E, 0x24, 0xD3, 0x09, 0x00, 0xFF, 0x01, 0x00, 0x7F);
        byte[] good = bytes(0x7E, 0x24, 0xD4, 0x09, 0x00, 0xFF, 0x01, 0x00, 0x7F);
        good[7] = ByteUtils2.checksum(good, 9, 2, 6);
        bad[7] = (byte) (ByteUtils2.checksum(bad, 9, 2, 6) + 1);
        byte[] both = new byte[18];
        System.arraycopy(bad, 0, both, 0, 9);
        System.arraycopy(good, 0, both, 9, 9);
        tty.feed(both);
        assertTrue(waitFor(() -> !sent("com.telridex.kirinsignage.ACT_LED_RESULT").isEmpty()));
        Thread.sleep(200);
        List<Intent> results = sent("com.telridex.kirinsignage.ACT_LED_RESULT");
        assertEquals(1, results.size());
        assertEquals((byte) 0xD4, ((com.telridex.kirinsignage.busstop.hengwu.ExtendedPacket) results.get(0).getSerializableExtra("obj")).getType());
    }

    @Test
    public void td_temperatureIsPolledAndReported() throws Exception {
        FakeTty tty = open("TD1");
        assertTrue(waitFor(() -> indexOf(tty.written(), bytes(0xA5, 0x55, 0x01, 0x00, 0xFB)) >= 0));
        tty.feed(bytes(0xA5, 0x55, 0x42, 0x0E, 0x00, 0x00, 0x00)); // 36.50
        assertTrue(waitFor(() -> !sent("com.telridex.kirinsignage.ACT_TEMPE_ONDATA").isEmpty()));
        com.telridex.kirinsignage.trigger.tempe.TempeData td = (com.telridex.kirinsignage.trigger.tempe.TempeData)
                sent("com.telridex.kirinsignage.ACT_TEMPE_ONDATA").get(0).getSerializableExtra("data");
        assertEquals(36.5f, td.getTemperature(), 0.001f);
    }

    private static String states() {
        return String.valueOf(com.telridex.kirinsignage.iot.IotManager.getAllStates());
    }

    private String js(String contains) {
        for (Intent i : sent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS")) {
            String js = i.getStringExtra("js");
            if (js != null && js.contains(contains)) return js;
        }
        return null;
    }

    @Test
    public void tc_onceTemperatureGoesToThePage() throws Exception {
        FakeTty tty = open("TC2");
        tty.feed(bytes(0xCA, 0x00, 0x00, 0x00, 0x0E, 0x42, 0x00)); // 36.50
        assertTrue(waitFor(() -> js("'TempeData'") != null));
        assertTrue(js("'TempeData'").contains("36.5"));
    }

    @Test
    public void dclf_liftTextGoesToThePage() throws Exception {
        FakeTty tty = open("DCLF");
        String plain = "1.5,12.0,1,5,20,0,0,0,0,1,0,0,0,0,0";
        StringBuilder enc = new StringBuilder("#");
        for (char c : plain.toCharArray())
            enc.append(Character.isDigit(c) ? "1357902468".charAt(c - '0') : c);
        enc.append("$\r\n");
        tty.feed(enc.toString().getBytes("GBK"));
        assertTrue(waitFor(() -> js("'DctaLift'") != null));
        assertTrue(js("'DctaLift'").contains("\"floor\":5"));
    }

    @Test
    public void g3b1_metroFrameGoesToThePage() throws Exception {
        FakeTty tty = open("G3B1");
        byte[] f = new byte[36];
        f[0] = 0x7E;
        f[7] = 1;
        f[8] = 3; // sid
        f[33] = 1; // welmark
        f[35] = 0x7E;
        tty.feed(f);
        assertTrue(waitFor(() -> js("triggerMetroData(") != null));
        assertTrue(js("triggerMetroData(").contains("\"sid\":3"));
    }

    @Test
    public void iot_stateFrameIsKeptAndStatesAreAskedAtStart() throws Exception {
        FakeTty tty = open("IOT");
        assertTrue(ByteUtils2.toHexString(tty.written()), waitFor(() -> indexOf(tty.written(), bytes(0x00, 0xB2, 0xFF)) >= 0));
        byte[] data = "{\"t\":21}".getBytes("utf-8");
        byte[] f = new byte[8 + data.length];
        f[0] = (byte) 0xF0;
        f[1] = (byte) 0xB3;
        f[2] = 0x01;
        ByteUtils2.writeShort((short) data.length, f, 4, true);
        System.arraycopy(data, 0, f, 6, data.length);
        short c = ByteUtils2.checksum16(f, 0, 5 + data.length);
        f[6 + data.length] = (byte) c;
        f[7 + data.length] = (byte) (c >> 8);
        tty.feed(f);
        assertTrue(waitFor(() -> states().contains("\"s1\":{\"t\":21}")));
    }

    @Test
    public void bat1_batteryIsPolledAndItsStateKept() throws Exception {
        FakeTty tty = open("BAT10");
        assertTrue(waitFor(() -> indexOf(tty.written(), bytes(0xA5, 0x40, 0x90, 0x08)) >= 0));
        byte[] f = bytes(0xA5, 0x01, 0x90, 0x08, 0x00, 0x7B, 0, 0, 0x75, 0x30, 0x00, 0x32, 0);
        f[12] = (byte) ByteUtils2.sumBytes(f, 13, 0, 11);
        tty.feed(f);
        assertTrue(waitFor(() -> states().contains("\"s0\":")));
        assertTrue(states().contains("12300"));
    }

    private String mark() {
        List<Intent> l = sent("com.telridex.kirinsignage.ACT_PLAY_MARK_CONTENT");
        return l.isEmpty() ? null : l.get(l.size() - 1).getStringExtra("mark");
    }

    @Test
    public void rtu_pointIsPolledAndItsReplyGoesToThePage() throws Exception {
        AppSettings.writeSetting("RtuChn1", "", "[{\"name\":\"temp\",\"slaveId\":1,\"functionCode\":3,\"address\":0,\"count\":1,\"dataType\":3,\"interval\":1000}]");
        com.telridex.kirinsignage.rtu.RtuChannels.saveChannel("1", "temp", "onRtu", "A", 1);
        FakeTty tty = open("RTU1");
        assertTrue(waitFor(() -> indexOf(tty.written(), bytes(0x01, 0x03, 0x00, 0x00, 0x00, 0x01, 0x84, 0x0A)) >= 0));
        byte[] f = bytes(0x01, 0x03, 0x02, 0x00, 0xFA, 0, 0);
        short crc = ByteUtils2.crc16(f, 0, 4);
        f[5] = (byte) crc;
        f[6] = (byte) (crc >> 8);
        tty.feed(f);
        assertTrue(waitFor(() -> js("onRtu('1','temp',") != null));
        assertTrue(js("onRtu('1','temp',").contains("\"value\":\"250\""));
    }

    @Test
    public void rtu_scriptWriteSendsTheGivenValue() throws Exception {
        AppSettings.writeSetting("RtuChn1", "", "[{\"name\":\"relay\",\"slaveId\":1,\"functionCode\":6,\"address\":1,\"count\":1,\"dataType\":3,\"interval\":0}]");
        FakeTty tty = open("RTU1");
        assertTrue(com.telridex.kirinsignage.rtu.RtuChannels.writeChannel("1", "relay", (short) 0x7B));
        assertTrue(waitFor(() -> indexOf(tty.written(), bytes(0x01, 0x06, 0x00, 0x01, 0x00, 0x7B)) >= 0));
    }

    @Test
    public void dc_textCommandRuns() throws Exception {
        FakeTty tty = open("DC");
        tty.feed("@#34#0#0#promo\n".getBytes());
        assertTrue(waitFor(() -> mark() != null));
        assertEquals("promo", mark());
    }

    @Test
    public void mp_pickedUpIdPlaysItsMark() throws Exception {
        FakeTty tty = open("MPA");
        tty.feed("17\n".getBytes());
        assertTrue(waitFor(() -> "MP17".equals(mark())));
    }

    @Test
    public void kp_changedPinBecomesAGpioChange() throws Exception {
        FakeTty tty = open("KPs");
        tty.feed("3:1\n3:1\n".getBytes());
        assertTrue(waitFor(() -> !sent("com.telridex.kirinsignage.ACT_GPIOCHANGE").isEmpty()));
        Thread.sleep(200);
        assertEquals(1, sent("com.telridex.kirinsignage.ACT_GPIOCHANGE").size());
        assertEquals("s3:1", sent("com.telridex.kirinsignage.ACT_GPIOCHANGE").get(0).getStringExtra("chgGpioVals"));
    }

    /** BOOTFLAG, board 2, cmd, total length, the message bytes from index 7, CRC16 (low byte first). */
    static byte[] tiamaes(int cmd, byte[] msg) {
        byte[] f = new byte[9 + msg.length];
        System.arraycopy(com.telridex.kirinsignage.busguided.tianmaes.TiamaesSerialPort.BOOTFLAG, 0, f, 0, 4);
        f[4] = 2;
        f[5] = (byte) cmd;
        f[6] = (byte) f.length;
        System.arraycopy(msg, 0, f, 7, msg.length);
        short crc = com.telridex.kirinsignage.busguided.tianmaes.TiamaesSerialPort.CRC16_isr(f, f.length - 2);
        f[f.length - 2] = (byte) crc;
        f[f.length - 1] = (byte) (crc >> 8);
        return f;
    }

    @Test
    public void c9_tiamaesLineRequestIsAnsweredAndStationsGoToThePage() throws Exception {
        FakeTty tty = open("C9");
        tty.feed(tiamaes(0x18, bytes(9, 3, '5', '3', '9'))); // package id, name length, name
        assertTrue(waitFor(() -> indexOf(tty.written(), bytes(0xAA, 0x55, 0xAA, 0x55, 0x02, 0x19)) == 0));
        // line info: direction, io, line code (4), station total, current station
        tty.feed(tiamaes(0x11, bytes(1, 1, '5', '3', '9', 0, 12, 4)));
        assertTrue(waitFor(() -> js("switchStationEx(") != null));
        assertTrue(js("switchStationEx(").contains("\"stationNo\":4"));
    }

    @Test
    public void c2_hailingFrameSwitchesTheStation() throws Exception {
        com.telridex.kirinsignage.busguided.base.BusGuidedHelper.registerCallback("onLine", "onStation", "A", 1);
        FakeTty tty = open("C2");
        tty.feed(bytes(0x40, 0x05, 0x82, 0, 0, 0, 0));
        boolean got = waitFor(() -> js("onStation(") != null);
        com.telridex.kirinsignage.busguided.base.BusGuidedHelper.unregisterCallback("A", 1);
        assertTrue(got);
        assertTrue(js("onStation(").contains("\"lineId\":\"101\""));
    }

    @Test
    public void c5_ruimingStationNotifyGoesToThePage() throws Exception {
        FakeTty tty = open("C5A");
        // BB DIR=10 LEN CMD=08 data(6) sum16LE 55; station byte 0x03 = arriving at station 4
        byte[] f = bytes(0xBB, 0x10, 11, 0x08, 0x03, 0x00, 0, 0, 0, 0, 0, 0, 0x55);
        int sum = ByteUtils2.sumBytes(f, 13, 1, 9);
        f[10] = (byte) sum;
        f[11] = (byte) (sum >> 8);
        tty.feed(f);
        assertTrue(waitFor(() -> js("switchStationEx(") != null));
        assertTrue(js("switchStationEx(").contains("\"stationNo\":4"));
    }

    @Test
    public void hw_ledTestScreenButtonSendsItsCommand() throws Exception {
        FakeTty tty = open("HW");
        com.telridex.kirinsignage.busstop.hengwu.HengwuLedActivity screen =
                org.robolectric.Robolectric.buildActivity(com.telridex.kirinsignage.busstop.hengwu.HengwuLedActivity.class).setup().get();
        screen.findViewById(com.telridex.kirinsignage.R.id.buttonRestartDevice).performClick();
        // restart: type 0x20, length 8, device FF, checksum 0x27
        assertTrue(waitFor(() -> indexOf(tty.written(), bytes(0x7E, 0x24, 0x20, 0x08, 0x00, 0xFF, 0x27, 0x7F)) >= 0));
    }

    @Test
    public void hw2_idleLotCountIsShownOnTheLedBoard() throws Exception {
        FakeTty tty = open("HW2");
        assertTrue(waitFor(() -> tty.written().length > 0)); // time sync at start
        assertTrue(com.telridex.kirinsignage.custom.dhparking.IdleLotLedSerialPort.showIdleLot(23));
        assertTrue(waitFor(() -> indexOf(tty.written(), bytes(0x7E, 0x24, 0x55)) >= 0
                && indexOf(tty.written(), "23".getBytes()) >= 0));
    }

    @Test
    public void c6_haikangArrivalSwitchesTheStation() throws Exception {
        FakeTty tty = open("C6");
        // 7E DSA=FF ORA type=03 seq len=8 | units T L(2) D: in/out=1, station=6 | cc 7F
        byte[] f = bytes(0x7E, 0xFF, 0x01, 0x03, 0x01, 0x00, 0x08, 0x04, 0x00, 0x01, 0x01, 0x05, 0x00, 0x01, 0x06, 0, 0x7F);
        f[15] = ByteUtils2.checksum(f, 17, 0, 14);
        tty.feed(f);
        assertTrue(waitFor(() -> js("switchStationEx(") != null));
        assertTrue(js("switchStationEx(").contains("\"stationNo\":6"));
    }

    @Test
    public void c6_haikangTimeSyncSetsTheClockWithItsSeconds() throws Exception {
        java.nio.file.Path log = java.nio.file.Paths.get(System.getenv("STUBS_LOG"));
        long before = java.nio.file.Files.exists(log) ? java.nio.file.Files.size(log) : 0;
        FakeTty tty = open("C6");
        // 7E DSA=FF ORA type=02 seq len=11 | unit 01 L=8: 2024-05-17 10:20:30, weekday 5 (BCD) | cc 7F
        byte[] f = bytes(0x7E, 0xFF, 0x01, 0x02, 0x01, 0x00, 0x0B, 0x01, 0x00, 0x08,
                0x20, 0x24, 0x05, 0x17, 0x10, 0x20, 0x30, 0x05, 0, 0x7F);
        f[18] = ByteUtils2.checksum(f, 20, 0, 17);
        tty.feed(f);
        assertTrue(waitFor(() -> {
            try {
                byte[] all = java.nio.file.Files.readAllBytes(log);
                return new String(all, (int) before, all.length - (int) before).contains("date 051710202024.30 set");
            } catch (java.io.IOException e) {
                return false;
            }
        }));
    }

    @Test
    public void dt_udpPeerAndSerialPortAreBridged() throws Exception {
        int port;
        try (java.net.DatagramSocket probe = new java.net.DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        FakeTty tty = open("DT" + port);
        try (java.net.DatagramSocket peer = new java.net.DatagramSocket(0, java.net.InetAddress.getByName("127.0.0.1"))) {
            peer.setSoTimeout(200);
            byte[] hello = "hello".getBytes();
            assertTrue(waitFor(() -> {
                try {
                    peer.send(new java.net.DatagramPacket(hello, hello.length, java.net.InetAddress.getByName("127.0.0.1"), port));
                } catch (java.io.IOException e) {
                    return false;
                }
                return indexOf(tty.written(), hello) >= 0;
            }));
            tty.feed("world".getBytes());
            java.net.DatagramPacket in = new java.net.DatagramPacket(new byte[64], 64);
            long end = System.currentTimeMillis() + 5000;
            String got = "";
            while (!got.equals("world") && System.currentTimeMillis() < end) {
                try {
                    peer.receive(in);
                    got = new String(in.getData(), 0, in.getLength());
                } catch (java.net.SocketTimeoutException ignored) {
                }
            }
            assertEquals("world", got);
        }
    }

    @Test
    public void c8_zhonganStationReportSwitchesTheStation() throws Exception {
        com.telridex.kirinsignage.busguided.base.BusGuidedHelper.registerCallback("onLine", "onStation", "B", 2);
        FakeTty tty = open("C8");
        byte[] f = new byte[20];
        f[0] = (byte) 0xA5;
        f[1] = 0x5A;
        f[2] = 20; // total length, low byte first
        f[6] = 0x02; // station report
        f[9] = 0x01; // seq
        f[10] = 0x01;
        f[12] = 7; // station index
        System.arraycopy("到了".getBytes("GBK"), 0, f, 15, 4);
        tty.feed(f);
        boolean got = waitFor(() -> js("onStation(") != null);
        com.telridex.kirinsignage.busguided.base.BusGuidedHelper.unregisterCallback("B", 2);
        assertTrue(got);
        assertTrue(js("onStation(").contains("\"stationNo\":7"));
        assertTrue(js("onStation(").contains("\"inOut\":1"));
    }

    @Test
    public void c10_dianchuangCurrentStationGoesToThePage() throws Exception {
        FakeTty tty = open("C10");
        byte[] text = "当前站：人民广场".getBytes("GBK");
        byte[] f = new byte[56 + text.length + 5];
        f[0] = 0x7E;
        f[11] = 0x04; // package command
        f[21] = 0x03; // data type: station text
        f[24] = 0x01;
        System.arraycopy(text, 0, f, 56, text.length);
        f[f.length - 2] = 'P';
        f[f.length - 1] = 0x7E;
        tty.feed(f);
        assertTrue(waitFor(() -> js("switchStationEx(") != null));
        assertTrue(js("switchStationEx(").contains("人民广场"));
    }

    @Test
    public void c4_lanshiStationNotifyGoesToThePage() throws Exception {
        FakeTty tty = open("C4A");
        // 7F DIR=0 DSN=04 CMD=10 speed dir station=5 in/out style colour ... info count 0 ... 7F
        byte[] f = new byte[20];
        f[0] = 0x7F;
        f[2] = 0x04;
        f[3] = 0x10;
        f[6] = 5;
        f[19] = 0x7F;
        tty.feed(f);
        assertTrue(waitFor(() -> js("switchStationEx(") != null));
        assertTrue(js("switchStationEx(").contains("\"stationNo\":5"));
    }

    @Test
    public void fsb_foshanBoardClearsItsRowsAtStart() throws Exception {
        FakeTty tty = open("FSB");
        // clear area: type 0x54, length 10, device FF, mode 3, row F2
        assertTrue(waitFor(() -> indexOf(tty.written(), bytes(0x7E, 0x24, 0x54, 0x0A, 0x00, 0xFF, 0x03, 0xF2)) >= 0));
    }

    @Test
    public void c7_tongdaStationNotifySwitchesTheStation() throws Exception {
        String js = tongdaStationNotify(108);
        assertTrue(js.contains("\"stationNo\":3"));
        assertTrue(js.contains("东站"));
    }

    @Test
    public void c7_tongdaStationNotifyWithA98ByteFieldSwitchesTheStation() throws Exception {
        assertTrue(tongdaStationNotify(5 + 98 + 3).contains("\"stationNo\":3"));
    }

    /** Feeds a Tongda station message of the given frame length for station 3 and returns the onStation call. */
    private String tongdaStationNotify(int length) throws Exception {
        com.telridex.kirinsignage.busguided.base.BusGuidedHelper.registerCallback("onLine", "onStation", "C", 3);
        FakeTty tty = open("C7");
        // AA DAD=A0 ~DAD LEN CMD=21 | type 0, station byte (bit 7: leaving) 3, name\0 ... | sum16LE 55
        byte[] f = new byte[length];
        f[0] = (byte) 0xAA;
        f[1] = (byte) 0xA0;
        f[2] = (byte) 0x5F;
        f[3] = (byte) (f.length - 2);
        f[4] = 0x21;
        f[6] = (byte) 0x83;
        System.arraycopy("东站".getBytes("GBK"), 0, f, 7, 4);
        int sum = ByteUtils2.sumBytes(f, f.length, 1, f.length - 4);
        f[f.length - 3] = (byte) sum;
        f[f.length - 2] = (byte) (sum >> 8);
        f[f.length - 1] = 0x55;
        tty.feed(f);
        boolean got = waitFor(() -> js("onStation(") != null);
        com.telridex.kirinsignage.busguided.base.BusGuidedHelper.unregisterCallback("C", 3);
        assertTrue(got);
        return js("onStation(");
    }

    @Test
    public void mainServiceOpensTheConfiguredPortsOnInit() throws Exception {
        FakeTty tty = new FakeTty("/dev/ttyT2");
        AppSettings.writeSetting("SerialPortActions", "", tty.path + ":ES5");
        org.robolectric.android.controller.ServiceController<com.telridex.kirinsignage.MainService> service =
                org.robolectric.Robolectric.buildService(com.telridex.kirinsignage.MainService.class).create();
        try {
            app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_INIT_SERIALPORT").setPackage(app.getPackageName()));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            tty.feed(statusFrame(2, 230, 0));
            assertTrue(waitFor(() -> DeviceStatusCache.find(5) != null));
            assertEquals(230, DeviceStatusCache.find(5).getTemp1());
        } finally {
            service.destroy();
        }
    }
}
