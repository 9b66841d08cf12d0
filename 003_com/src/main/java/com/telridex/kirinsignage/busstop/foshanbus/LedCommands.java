/*
 * Builds display commands for an LED bus-stop board and sends them through LedCommander, each as
 * an AreaPacket that places a rectangle (id, left, top, width, height) and carries a text packet.
 * Fixed areas hold the clock, a top-right notice, a bottom marquee and six diagnostic rows.
 * Timetable rows are placed by a row number that sets both their vertical position and their area
 * ids. Calls are separated by short sleeps, and the timetable senders record each row's outcome in
 * a status string saved to the LedStatus setting.
 */
package com.telridex.kirinsignage.busstop.foshanbus;

import com.telridex.kirinsignage.busstop.hengwu.AreaPacket;
import com.telridex.kirinsignage.busstop.hengwu.BusStopPacket;
import com.telridex.kirinsignage.busstop.hengwu.LedCommander;
import com.telridex.kirinsignage.busstop.hengwu.TextContent;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.ArrayList;

import melvirex.Core.VikSysInfo;

public class LedCommands {

    //清除信息显示区域
    public static void sendStartup() {
        // Clears areas 0xF2 through 0xF7, the six rows written by sendInfoScreen, pausing 100 ms
        // after each clear. The marquee, clock, notice and timetable areas are left as they are.
        LedCommander.clearAreaInfo((byte) 0xF2);
        SystemUtil.sleepQuietly(100);
        LedCommander.clearAreaInfo((byte) 0xF3);
        SystemUtil.sleepQuietly(100);
        LedCommander.clearAreaInfo((byte) 0xF4);
        SystemUtil.sleepQuietly(100);
        LedCommander.clearAreaInfo((byte) 0xF5);
        SystemUtil.sleepQuietly(100);
        LedCommander.clearAreaInfo((byte) 0xF6);
        SystemUtil.sleepQuietly(100);
        LedCommander.clearAreaInfo((byte) 0xF7);
        SystemUtil.sleepQuietly(100);
    }

    //发送信息显示
    public static void sendInfoScreen() {
        // Draws six diagnostic rows: brightness, a shortened server address and port, a shortened
        // server host, the device DUID, the LED station number and the serial port setting.
        String brightness = AppSettings.readSetting("LedBrightness", "", "");
        String svrIp = AppSettings.readSetting("AoerBusSvrIp", "", "203.0.113.10");
        String svrPort = AppSettings.readSetting("AoerBusSvrPort", "", "10003");
        // Keeps only the last 4 characters of the address and the last 8 of the host; for example,
        // a 12-character address shows only characters 9 to 12.
        if (svrIp.length() > 4) {
            svrIp = svrIp.substring(svrIp.length() - 4);
        }
        String svrHost = ServerConfig.getServerHost();
        if (svrHost.length() > 8) {
            svrHost = svrHost.substring(svrHost.length() - 8);
        }
        // An unset brightness is shown as the default label instead of a number.
        String text1 = "亮度设置：" + (brightness.isEmpty() ? "默认" : brightness);
        String text2 = "S1: *" + svrIp + ":" + svrPort;
        String text3 = "S2: *" + svrHost;
        String text4 = "DUID: " + VikSysInfo.duid();
        String text5 = "LED编号: " + AppSettings.readSetting("LedStationId", "", "");
        String text6 = "串口: " + AppSettings.readSetting("SerialPortActions", "", "");

        // Rows start at y=12 and each later row moves down 15 pixels, giving tops 12, 27, 42, 57,
        // 72 and 87 for areas 0xF2 to 0xF7.
        short top = 12;
        AreaPacket areaPak = new AreaPacket();
        areaPak.setId((byte) 0xF2);
        areaPak.setLeft((short) 0);
        areaPak.setTop(top);
        areaPak.setWidth((short) 128);
        areaPak.setHeight((short) 14);
        areaPak.setFlag((byte) 0x00);
        areaPak.setMode((byte) 0x00);

        BusStopPacket content = new BusStopPacket();
        content.setText(text1);
        content.setWidth((byte) 0x0A);
        content.setHeight((byte) 0x0A);
        content.setEffect((byte) 0);
        content.setState((byte) 0x07);
        content.setSize((byte) 0x10);
        content.setColor((byte) 0x07);
        content.setSpacing((byte) 14);
        areaPak.setContent(content);

        LedCommander.updateAreaInfo((byte) 0xF2, areaPak);

        // Every text carries a fixed prefix, so none is empty and all six rows are sent. The same
        // packet and content objects are reused, so only id, top and text change, and every row
        // keeps the first row's size and style.
        if (!text2.isEmpty()) {
            top += 15;
            SystemUtil.sleepQuietly(500);
            areaPak.setId((byte) 0xF3);
            areaPak.setTop(top);
            content.setText(text2);
            areaPak.setContent(content);
            LedCommander.updateAreaInfo((byte) 0xF3, areaPak);
        }
        if (!text3.isEmpty()) {
            top += 15;
            SystemUtil.sleepQuietly(500);
            areaPak.setId((byte) 0xF4);
            areaPak.setTop(top);
            content.setText(text3);
            areaPak.setContent(content);
            LedCommander.updateAreaInfo((byte) 0xF4, areaPak);
        }

        if (!text4.isEmpty()) {
            top += 15;
            SystemUtil.sleepQuietly(500);
            areaPak.setId((byte) 0xF5);
            areaPak.setTop(top);
            content.setText(text4);
            areaPak.setContent(content);
            LedCommander.updateAreaInfo((byte) 0xF5, areaPak);
        }
        if (!text5.isEmpty()) {
            top += 15;
            SystemUtil.sleepQuietly(500);
            areaPak.setId((byte) 0xF6);
            areaPak.setTop(top);
            content.setText(text5);
            areaPak.setContent(content);
            LedCommander.updateAreaInfo((byte) 0xF6, areaPak);
        }

        if (!text6.isEmpty()) {
            top += 15;
            SystemUtil.sleepQuietly(500);
            areaPak.setId((byte) 0xF7);
            areaPak.setTop(top);
            content.setText(text6);
            areaPak.setContent(content);
            LedCommander.updateAreaInfo((byte) 0xF7, areaPak);
        }
    }

    //发送跑马灯
    public static boolean sendMarquee(String text) {
        // The marquee area spans the full 128-pixel width at y=178. It is the only area here built
        // with flag 0x01 and effect 1. The method returns LedCommander's result for this single
        // update.
        AreaPacket areaPak = new AreaPacket();
        areaPak.setId((byte) 0xF1);
        areaPak.setLeft((short) 0);
        areaPak.setTop((short) 178);
        areaPak.setWidth((short) 128);
        areaPak.setHeight((short) 14);
        areaPak.setFlag((byte) 0x01);
        areaPak.setMode((byte) 0x00);

        BusStopPacket content = new BusStopPacket();
        content.setText(text);
        content.setWidth((byte) 0x0A);
        content.setHeight((byte) 0x20);
        content.setEffect((byte) 1);
        content.setState((byte) 0x01);
        content.setSize((byte) 0x10);
        content.setColor((byte) 0x07);
        content.setSpacing((byte) 14);
        areaPak.setContent(content);
        return LedCommander.updateAreaInfo((byte) 0xF1, areaPak);

    }

    //发送右上角区域文字
    public static boolean sendNotice(String text) {
        // An 8-pixel-wide area at x=120 on the top line, next to the clock area that covers x 0 to
        // 120; the polling task writes a single space here.
        AreaPacket areaPak = new AreaPacket();
        areaPak.setId((byte) 0xFE);
        areaPak.setLeft((short) 120);
        areaPak.setTop((short) 0);
        areaPak.setWidth((short) 8);
        areaPak.setHeight((short) 14);
        areaPak.setFlag((byte) 0x00);
        areaPak.setMode((byte) 0x00);

        BusStopPacket content = new BusStopPacket();
        content.setText(text);
        content.setWidth((byte) 0x0A);
        content.setHeight((byte) 0x0A);
        content.setEffect((byte) 0);
        content.setState((byte) 0x03);
        content.setSize((byte) 0x10);
        content.setColor((byte) 0x07);
        content.setSpacing((byte) 14);
        areaPak.setContent(content);

        return LedCommander.updateAreaInfo((byte) 0xFE, areaPak);
    }

    //发送时钟
    public static boolean sendClock() {
        // Sends a date and time format pattern rather than fixed text, in a TextContent packet
        // with mode 0x04. It is the only area here that uses that mode or content type.
        AreaPacket areaPak = new AreaPacket();
        areaPak.setId((byte) 0xF0);
        areaPak.setLeft((short) 0);
        areaPak.setTop((short) 0);
        areaPak.setWidth((short) 120);
        areaPak.setHeight((short) 14);
        areaPak.setFlag((byte) 0x00);
        areaPak.setMode((byte) 0x04);

        TextContent content = new TextContent();
        content.setText("MM月DD日 hh:mm:ss");
        content.setWidth((byte) 0x0A);
        content.setHeight((byte) 0x0A);
        content.setEffect((byte) 0x00);
        content.setState((byte) 1);
        content.setSize((byte) 0x10);
        content.setColor((byte) 0x07);
        content.setSpacing((byte) 14);
        areaPak.setContent(content);
        return LedCommander.updateAreaInfo((byte) 0xF0, areaPak);
    }

    //发送表头
    public static boolean sendHeader() {
        // Writes a single full-width heading into area 0x10 at y=16, the same id and row that
        // sendRouteHeaders uses for its first column.
        AreaPacket areaPak = new AreaPacket();
        areaPak.setId((byte) 0x10);
        areaPak.setLeft((short) 0);
        areaPak.setTop((short) 16);
        areaPak.setWidth((short) 128);
        areaPak.setHeight((short) 14);
        areaPak.setFlag((byte) 0x00);
        areaPak.setMode((byte) 0x00);

        BusStopPacket content = new BusStopPacket();
        content.setText("  路线   发车时间");
        content.setWidth((byte) 0x0A);
        content.setHeight((byte) 0x0A);
        content.setEffect((byte) 0);
        content.setState((byte) 0x07);
        content.setSize((byte) 0x10);
        content.setColor((byte) 0x07);
        content.setSpacing((byte) 14);
        areaPak.setContent(content);
        return LedCommander.updateAreaInfo((byte) 0x10, areaPak);
    }

    //发送线路/首班/末班表头
    public static boolean sendRouteHeaders() {

        // Builds one packet and moves it across three columns at y=16: route at x 0 with width 48,
        // first bus at x 48 with width 40, and last bus at x 88 with width 40. These match the
        // columns of sendLineTriple. The return value is that of the last update only.
        AreaPacket areaPak = new AreaPacket();
        areaPak.setTop((short) 16);
        areaPak.setHeight((short) 14);
        areaPak.setFlag((byte) 0x00);
        areaPak.setMode((byte) 0x00);
        BusStopPacket content = new BusStopPacket();
        content.setWidth((byte) 0x0A);
        content.setHeight((byte) 0x0A);
        content.setEffect((byte) 0);
        content.setState((byte) 0x07);
        content.setSize((byte) 0x10);
        content.setColor((byte) 0x07);
        content.setSpacing((byte) 14);
        areaPak.setId((byte) 0x10);
        areaPak.setLeft((short) 0);
        areaPak.setWidth((short) 48);
        content.setText("路线");
        areaPak.setContent(content);
        LedCommander.updateAreaInfo((byte) 0x10, areaPak);
        SystemUtil.sleepQuietly(500);
        areaPak.setId((byte) 0x11);
        areaPak.setLeft((short) 48);
        areaPak.setWidth((short) 40);
        content.setText("首班");
        areaPak.setContent(content);
        LedCommander.updateAreaInfo((byte) 0x11, areaPak);
        SystemUtil.sleepQuietly(500);
        areaPak.setId((byte) 0x12);
        areaPak.setLeft((short) 88);
        areaPak.setWidth((short) 40);
        content.setText("末班");
        areaPak.setContent(content);
        return LedCommander.updateAreaInfo((byte) 0x12, areaPak);
    }


    //发送全部车次
    public static boolean sendBusList(ArrayList<BusEntry> list) {
        // Sends each entry as a two-column row, numbered from 1, through sendLinePair, and saves a
        // status string to LedStatus. Returns false only for a null or empty list, and true
        // otherwise, whatever the sends report.
        boolean result = true;
        if (list == null || list.size() <= 0) {
            return false;
        }
        int count = list.size();
        AppLog.logForClass(LedCommands.class, "updateBusTimeList...list.size=" + count);
        // The status starts with the current timestamp and gains ";<entry json>,OK" or ",FAIL" for
        // each row, e.g. stamp;{"time":"07:00","line":"12"},OK.
        String statusCode = DateUtils.formatTimestamp(System.currentTimeMillis());
        int num = 1;
        for (BusEntry entry : list) {
            if (statusCode.isEmpty() == false) {
                statusCode += ";";
            }
            statusCode += entry.toJson();
            boolean done = LedCommands.sendLinePair(num, entry.getLine(), entry.getTime());
            statusCode += "," + (done ? "OK" : "FAIL");
            SystemUtil.sleepQuietly(500);
            num++;
        }
        AppSettings.writeSetting("LedStatus", "", statusCode);
        return result;
    }


    //发送某站点分时班次
    public static boolean sendStationBuses(StationTimes times) {
        // Returns false when there is no station or it has no line list. Otherwise it sends the
        // rows and returns true even if some updates fail; such failures show only in LedStatus.
        if (times == null || times.getLines() == null) {
            return false;
        }
        ArrayList<BusEntry> list = times.getLines();
        int count = list.size();
        AppLog.logForClass(LedCommands.class, "updateBusTimeList2...list.size=" + count);
        String statusCode = DateUtils.formatTimestamp(System.currentTimeMillis());
        // Numbering starts at 2 so that sendLineTriple places the first row at y=30, below the
        // route headers at y=16.
        int num = 2;
        for (BusEntry entry : list) {
            boolean done;
            if (statusCode.isEmpty() == false) {
                statusCode += ";";
            }
            // The entry's JSON is appended before the time check, so a skipped entry still appears
            // in the status, but without an OK or FAIL suffix.
            statusCode += entry.toJson();
            String startTime = "";
            String endTime = "";
            String timeStr = entry.getTime();
            if (timeStr != null && timeStr.isEmpty() == false) {
                // "06:30-22:00" gives start 06:30 and end 22:00, and "06:30" gives no end. A lone
                // "-" splits into an empty array, which the length check guards against.
                String[] sp = timeStr.split("[-]");
                if (sp.length > 0) {
                    startTime = sp[0];
                    if (sp.length > 1) {
                        endTime = sp[1];
                    }
                }
            }
            // 没有时间的线路不占用显示行
            if (startTime.isEmpty() == false || endTime.isEmpty() == false) {
                done = LedCommands.sendLineTriple(num, entry.getLine(), startTime, endTime);
                statusCode += "," + (done ? "OK" : "FAIL");
                SystemUtil.sleepQuietly(500);
                num++;
            }
        }
        AppSettings.writeSetting("LedStatus", "", statusCode);
        return true;
    }

    public static boolean sendLinePair(int num, String lineNo, String time) {
        boolean result;
        AppLog.logForClass(LedCommands.class, "updateLine...num=" + num + ",line=" + lineNo + ",time=" + time);
        // Area ids come from the row number: num 1 gives 17 for the line cell and 19 for the time
        // cell, and num 2 gives 33 and 35. Past num 15 the id exceeds 255 and the byte cast wraps
        // it; for example, 16 gives 257, which is sent as 1.
        int lineId = ((num) << 4) + 1;
        int timeId = lineId + 2;
        AreaPacket areaPak = new AreaPacket();
        // Rows are 15 pixels apart, starting at y=30 for num 1, so num 3 sits at y=60.
        int top = 15 * (num - 1) + 30;
        areaPak.setTop((short) top);
        areaPak.setHeight((short) 14);
        areaPak.setMode((byte) 0x00);
        areaPak.setId((byte) lineId);
        areaPak.setLeft((short) 0);
        areaPak.setWidth((short) 64);
        areaPak.setFlag((byte) 0x00);
        BusStopPacket content = new BusStopPacket();
        content.setText(lineNo);
        content.setWidth((byte) 0x0A);
        content.setHeight((byte) 0x0A);
        content.setEffect((byte) 0);
        content.setState((byte) 0x01);
        content.setSize((byte) 0x10);
        content.setColor((byte) 0x07);
        content.setSpacing((byte) 14);
        areaPak.setContent(content);

        result = LedCommander.updateAreaInfo((byte) lineId, areaPak);
        SystemUtil.sleepQuietly(500);
        // The same packet and content are reused for the time cell in the right half; only id,
        // left, width and text change.
        areaPak.setId((byte) timeId);
        areaPak.setFlag((byte) 0x00);
        areaPak.setLeft((short) 64);
        areaPak.setWidth((short) 64);
        content.setText(time);
        content.setEffect((byte) 0);
        content.setState((byte) 0x01);
        areaPak.setContent(content);
        // result is overwritten here, so the method reports only the time cell's update.
        result = LedCommander.updateAreaInfo((byte) timeId, areaPak);
        return result;
    }

    public static boolean sendLineTriple(int num, String lineNo, String start, String end) {
        boolean result;
        AppLog.logForClass(LedCommands.class, "updateLine2...num=" + num + ",line=" + lineNo + ",st=" + start + ",et=" + end);
        // Cells use ids lineId, lineId+1 and lineId+2: num 2 gives 33, 34 and 35 at y=30, and num
        // 3 gives 49, 50 and 51 at y=45. The +15 offset differs from sendLinePair's +30, so the
        // same num places a row at different heights in the two methods.
        int lineId = ((num) << 4) + 1;
        AreaPacket areaPak = new AreaPacket();
        areaPak.setHeight((short) 14);
        areaPak.setMode((byte) 0x00);
        areaPak.setFlag((byte) 0x00);
        int top = 15 * (num - 1) + 15;
        areaPak.setTop((short) top);

        BusStopPacket content = new BusStopPacket();
        content.setWidth((byte) 0x0A);
        content.setHeight((byte) 0x0A);
        content.setEffect((byte) 0);
        content.setState((byte) 0x01);
        content.setSize((byte) 0x10);
        content.setColor((byte) 0x07);
        content.setSpacing((byte) 14);
        areaPak.setId((byte) lineId);
        areaPak.setLeft((short) 0);
        areaPak.setWidth((short) 48);
        content.setText(lineNo);
        areaPak.setContent(content);
        LedCommander.updateAreaInfo((byte) lineId, areaPak);
        SystemUtil.sleepQuietly(500);
        areaPak.setId((byte) (lineId + 1));
        areaPak.setLeft((short) 48);
        areaPak.setWidth((short) 40);
        content.setText(start);
        areaPak.setContent(content);
        LedCommander.updateAreaInfo((byte) (lineId + 1), areaPak);
        SystemUtil.sleepQuietly(500);
        areaPak.setId((byte) (lineId + 2));
        areaPak.setLeft((short) 88);
        areaPak.setWidth((short) 40);
        content.setText(end);
        areaPak.setContent(content);
        // Only the last cell's update decides the return value; failures of the first two cells
        // are not reported.
        result = LedCommander.updateAreaInfo((byte) (lineId + 2), areaPak);
        return result;
    }

}
