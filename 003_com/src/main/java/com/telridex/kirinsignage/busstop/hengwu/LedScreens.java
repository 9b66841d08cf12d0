/*
 * Lays out each region of the board and sends it through LedCommander.updateAreaInfo: a clock
 * strip and status cell on the top row, bus line rows, four welcome rows and a bottom marquee.
 * Each method fills an AreaPacket and a content object, and several reuse one instance, changing a
 * few fields between sends; this works because toBytes serializes at call time. Fixed sleeps space
 * the frames out. Ids 0xF0 to 0xF5 and 0xFE are fixed regions, while bus rows use ids computed
 * from the line number.
 */
package com.telridex.kirinsignage.busstop.hengwu;

import com.telridex.kirinsignage.bus.protocol.BusLineItem;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import melvirex.Core.VikSysInfo;

/**
 * LED屏幕各区域内容的发送
 */
public class LedScreens {

    /**
     * 清除所有行
     */
    public static void clearAllLines() {
        // Clears the four welcome rows that sendWelcomeScreen writes, ids 0xF2 to 0xF5, with 100
        // ms between frames.
        LedCommander.clearAreaInfo((byte) 0xF2);
        SystemUtil.sleepQuietly(100);
        LedCommander.clearAreaInfo((byte) 0xF3);
        SystemUtil.sleepQuietly(100);
        LedCommander.clearAreaInfo((byte) 0xF4);
        SystemUtil.sleepQuietly(100);
        LedCommander.clearAreaInfo((byte) 0xF5);
        SystemUtil.sleepQuietly(100);
    }

    /**
     * 发送欢迎界面
     */
    public static void sendWelcomeScreen() {
        String bright = AppSettings.readSetting("LedBrightness", "", "");
        String s1Value = AppSettings.readSetting("AoerBusSvrIp", "", "203.0.113.10");
        String s1Port = AppSettings.readSetting("AoerBusSvrPort", "", "10003");
        // Only the tail of each value is kept: the last 4 characters of the first setting and the
        // last 8 of the server host, so a 12-character host loses its first 4.
        if (s1Value.length() > 4)
            s1Value = s1Value.substring(s1Value.length() - 4);
        String s2Value = ServerConfig.getServerHost();
        if (s2Value.length() > 8)
            s2Value = s2Value.substring(s2Value.length() - 8);
        String t1 = "亮度设置：" + (bright.isEmpty() ? "默认" : bright);
        String t2 = "S1: *" + s1Value + ":" + s1Port;
        String t3 = "S2: *" + s2Value;
        String lic = "DUID: " + VikSysInfo.duid();
        // The four rows share one area and one content object; only the id, top and text change,
        // stepping down 15 pixels from 12 to 57.
        AreaPacket areaPayload = new AreaPacket();
        BusStopPacket cp = new BusStopPacket();

        areaPayload.setId((byte) 0xF2);
        areaPayload.setLeft((short) 0);
        areaPayload.setTop((short) 12);
        areaPayload.setWidth((short) 192);
        areaPayload.setHeight((short) 14);
        areaPayload.setFlag((byte) 0);
        areaPayload.setMode((byte) 0);
        cp.setText(t1);
        cp.setWidth((byte) 10);
        cp.setHeight((byte) 10);
        cp.setEffect((byte) 0);
        cp.setState((byte) 0b111);
        cp.setSize((byte) 16);
        cp.setColor((byte) 0b111);
        cp.setSpacing((byte) 14);
        areaPayload.setContent(cp);
        // Return values are not checked, so this method reports nothing about rows that fail to
        // send.
        LedCommander.updateAreaInfo((byte) 0xF2, areaPayload);

        if (!t2.isEmpty()) {
            SystemUtil.sleepQuietly(500);
            areaPayload.setId((byte) 0xF3);
            areaPayload.setTop((short) 27);
            cp.setText(t2);
            areaPayload.setContent(cp);
            LedCommander.updateAreaInfo((byte) 0xF3, areaPayload);
        }

        if (!t3.isEmpty()) {
            SystemUtil.sleepQuietly(500);
            areaPayload.setId((byte) 0xF4);
            areaPayload.setTop((short) 42);
            cp.setText(t3);
            areaPayload.setContent(cp);
            LedCommander.updateAreaInfo((byte) 0xF4, areaPayload);
        }

        if (!lic.isEmpty()) {
            SystemUtil.sleepQuietly(500);
            areaPayload.setId((byte) 0xF5);
            areaPayload.setTop((short) 57);
            cp.setText(lic);
            areaPayload.setContent(cp);
            LedCommander.updateAreaInfo((byte) 0xF5, areaPayload);
        }
    }

    /**
     * 发送跑马灯
     */
    public static boolean sendMarquee(String text) {
        AreaPacket areaPayload = new AreaPacket();
        areaPayload.setId((byte) 0xF1);
        areaPayload.setLeft((short) 0);
        // Bottom strip at top 81; among these areas, only this one sets flag 1 and effect 1.
        areaPayload.setTop((short) 81);
        areaPayload.setWidth((short) 192);
        areaPayload.setHeight((short) 14);
        areaPayload.setFlag((byte) 1);
        areaPayload.setMode((byte) 0);
        BusStopPacket cp = new BusStopPacket();
        cp.setText(text);
        cp.setWidth((byte) 10);
        cp.setHeight((byte) 32);
        cp.setEffect((byte) 1);
        cp.setState((byte) 1);
        cp.setSize((byte) 16);
        cp.setColor((byte) 7);
        cp.setSpacing((byte) 14);
        areaPayload.setContent(cp);
        return LedCommander.updateAreaInfo((byte) 0xF1, areaPayload);
    }

    /**
     * @param text 状态字
     * @return 显示是否成功
     */
    public static boolean sendText(String text) {
        AreaPacket areaPayload = new AreaPacket();
        areaPayload.setId((byte) 0xFE);
        // An 8-pixel cell at x 184, right after the 184-pixel clock strip, so the two fill the
        // 192-pixel width; BusStopLedPort writes "*" or a blank here.
        areaPayload.setLeft((short) 184);
        areaPayload.setTop((short) 00);
        areaPayload.setWidth((short) 8);
        areaPayload.setHeight((short) 14);
        areaPayload.setFlag((byte) 0);
        areaPayload.setMode((byte) 0);
        BusStopPacket cp = new BusStopPacket();
        cp.setText(text);
        cp.setWidth((byte) 10);
        cp.setHeight((byte) 10);
        cp.setEffect((byte) 0);
        cp.setState((byte) 3);
        cp.setSize((byte) 16);
        cp.setColor((byte) 7);
        cp.setSpacing((byte) 14);
        areaPayload.setContent(cp);
        return LedCommander.updateAreaInfo((byte) 0xFE, areaPayload);
    }

    /**
     * 发送时钟
     */
    public static boolean sendClock() {
        AreaPacket areaPayload = new AreaPacket();
        areaPayload.setId((byte) 0xF0);
        areaPayload.setLeft((short) 0);
        areaPayload.setTop((short) 0);
        areaPayload.setWidth((short) 184);
        areaPayload.setHeight((short) 14);
        areaPayload.setFlag((byte) 0);
        // Mode 4 is used only here, and the fixed pattern string is sent unchanged as the text.
        areaPayload.setMode((byte) 4);
        TextContent cp = new TextContent();
        cp.setText("MM月DD日 星期WW hh:mm:ss");
        cp.setWidth((byte) 10);
        cp.setHeight((byte) 10);
        cp.setEffect((byte) 0);
        cp.setState((byte) 1);
        cp.setSize((byte) 16);
        cp.setColor((byte) 7);
        cp.setSpacing((byte) 14);
        areaPayload.setContent(cp);
        return LedCommander.updateAreaInfo((byte) 0xF0, areaPayload);
    }

    /**
     * 按顺序发送各线路并记录发送状态
     *
     * @param items 线路列表
     */
    public static boolean sendBusList(ArrayList<BusLineItem> items) {
        if (items == null || items.size() <= 0) return false;
        // Sorts the caller's list in place, ascending by order, so rows go out top to bottom.
        Collections.sort(items, new Comparator<BusLineItem>() {
            @Override
            public int compare(BusLineItem left, BusLineItem right) {
                return left.getOrder() - right.getOrder();
            }
        });

        // The status log starts with the time; each item then adds ";", its JSON and ",OK" or
        // ",FAIL", and the result is saved under LedStatus.
        String linesLog = DateUtils.formatTimestamp(System.currentTimeMillis());
        for (BusLineItem item : items) {
            if (!linesLog.isEmpty()) linesLog += ";";
            linesLog += item.toJson();
            boolean ok = sendLine(item.getOrder() + 1, item.getRouteName(), item.getDestination(),
                    item.getArrivalTime(), false);
            linesLog += "," + (ok ? "OK" : "FAIL");
            SystemUtil.sleepQuietly(500);
        }

        AppSettings.writeSetting("LedStatus", "", linesLog);
        return true;
    }

    public static boolean sendLine(int line, String realname, String stationDist, String expectTime, boolean isMunicipality) {
        AppLog.logForClass(LedScreens.class, "updateLine..."
                + "line=" + line + ",info1=" + realname + ",info2=" + stationDist + ",arriveTime=" + expectTime);

        byte id0 = (byte) (line << 4);
        byte id1 = (byte) (id0 + 1);
        byte id2 = (byte) (id0 + 2);
        AreaPacket lineInfo = new AreaPacket();
        lineInfo.setTop((short) ((line - 1) * 15));
        lineInfo.setHeight((short) 14);
        lineInfo.setMode((byte) 0);
        //行名称
        lineInfo.setId(id0);
        // The first column spans x 0 to 59; the next two start at 60 (width 60) and 120 (width
        // 72), covering 192 pixels in all.
        lineInfo.setLeft((short) 0);
        lineInfo.setWidth((short) 60);
        lineInfo.setFlag((byte) 0);
        BusStopPacket cp = new BusStopPacket();
        cp.setText(realname);
        cp.setWidth((byte) 10);
        cp.setHeight((byte) 10);
        cp.setEffect((byte) 0);
        // The same three-way state choice is repeated for all three areas, so name, distance and
        // time share one state.
        if ("0".equals(stationDist)) {
            cp.setState((byte) 4);
        } else if ("-1".equals(stationDist)) {
            cp.setState((byte) 2);
        } else {
            cp.setState((byte) 1);
        }
        cp.setSize((byte) 16);
        cp.setColor((byte) 7);
        cp.setSpacing((byte) 14);
        lineInfo.setContent(cp);
        LedCommander.updateAreaInfo(id0, lineInfo);

        SystemUtil.sleepQuietly(500);

        //行站距
        lineInfo.setId(id1);
        lineInfo.setFlag((byte) 0);
        lineInfo.setLeft((short) 60);
        lineInfo.setWidth((short) 60);
        // "0", "-1" and "-2" map to fixed phrases; any other value, for example "3", is embedded
        // in a distance phrase.
        cp.setText("0".equals(stationDist) ? "即将进站" :
                "-1".equals(stationDist) ? "已经进站" :
                        "-2".equals(stationDist) ? "尚未发车" :
                                "距离" + stationDist + "站");
        cp.setEffect((byte) 0);
        if ("0".equals(stationDist)) {
            cp.setState((byte) 4);
        } else if ("-1".equals(stationDist)) {
            cp.setState((byte) 2);
        } else {
            cp.setState((byte) 1);
        }
        lineInfo.setContent(cp);
        LedCommander.updateAreaInfo(id1, lineInfo);

        // Full-width spaces blank the time column for "-1" and "-2" and for a null or empty time;
        // otherwise a suffix is added to the time.
        String expectText = "-1".equals(stationDist) || "-2".equals(stationDist) ?
                "　　　　　" : (expectTime == null || expectTime.isEmpty() ? "　　　　　" : expectTime + "到站");

        SystemUtil.sleepQuietly(500);
        lineInfo.setId(id2);
        lineInfo.setLeft((short) 120);
        lineInfo.setWidth((short) 72);
        cp.setText(expectText);
        if ("0".equals(stationDist)) {
            cp.setState((byte) 4);
        } else if ("-1".equals(stationDist)) {
            cp.setState((byte) 2);
        } else {
            cp.setState((byte) 1);
        }
        cp.setEffect((byte) 0);
        lineInfo.setContent(cp);
        lineInfo.setFlag((byte) 0);
        //到站时间
        return LedCommander.updateAreaInfo(id2, lineInfo);
    }
}
