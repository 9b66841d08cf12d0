/*
 * Decodes framed serial messages from a bus guide device and turns them into station-switch and
 * line-info updates for the signage display. The overridden AbstractSerialPort hooks getEndPos,
 * checkData and checkCC validate frames. parseData then reads the command byte at index 3 and
 * builds one of the inner command objects from the payload starting at index 4. Line-name
 * (0x02/0x10) and time (0x12) frames are only stored. Station-list frames (0x11) accumulate in
 * lineInfo across frames until the declared station count is reached, then take the stored name
 * and times. myrcb, set as mCallBack, handles the two result types parseData can return, either
 * through BusGuidedHelper or by broadcasting a JavaScript call to the web view.
 */
package com.telridex.kirinsignage.busguided;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.telridex.kirinsignage.busguided.base.BusBaseInfo;
import com.telridex.kirinsignage.busguided.base.BusGuidedHelper;
import com.telridex.kirinsignage.busguided.base.LineInfo;
import com.telridex.kirinsignage.busguided.base.StationBaseInfo;
import com.telridex.kirinsignage.busguided.base.SwitchStation;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ByteUtils2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 串行口通信协议-帧格式： "BB DIR LEN CMD DATA CC CC 55"，校验为两个字节。
 */
public class RuimingSerialPort extends AbstractSerialPort {
    /**
     * Latest line-name frame (0x02 or 0x10), replaced by each later one; each new LineInfoCmd
     * reads its line number, and it is merged again once a station list completes.
     */
    private LineBaseInfoCmd lineBaseInfo;
    /**
     * Station list being assembled from 0x11 frames; it is replaced only when null or already
     * complete, otherwise later frames are appended to it.
     */
    private LineInfoCmd lineInfo;
    /**
     * Latest first/last service time frame (0x12), formatted into the station list when that list
     * completes.
     */
    private LineTimeInfoCmd lineTimeInfo;

    /**
     * Receives parsed results; null and any type other than NodifyStationCmd or LineInfoCmd are
     * ignored.
     */
    BitmapCallback myrcb = new BitmapCallback() {
        @Override
        public void onResult(Object result) {
            if (result == null) {
                return;
            }
            AppLog.logForClass(RuimingSerialPort.class, "ResultCallback.OnResult...");
            if (result instanceof NodifyStationCmd) {
                NodifyStationCmd cmd = (NodifyStationCmd) result;
                SwitchStation station = new SwitchStation();
                // The command stores 0 when bit 7 of the station byte is set, which becomes 1
                // here; any other value becomes 2.
                station.setInOut(cmd.getInOut() == 0 ? 1 : 2);
                station.setLineDir(cmd.getLineDir());
                station.setStationNo(cmd.getStationNo());
                station.setStationName(null);
                // The node frame carries only station number and direction, so the name is left
                // null and the line id is fixed.
                station.setLineId("9999");
                // A registered switch function takes precedence; otherwise the raw command JSON is
                // broadcast to the web view as a switchStationEx script.
                if (BusGuidedHelper.hasSwitchFunc()) {
                    String json = station.toJson();
                    AppLog.logForClass(RuimingSerialPort.class, "call...BusGuidedHelper.callSwitchFunc..." + json);
                    BusGuidedHelper.callSwitchFunc(station);
                } else {
                    String js = "switchStationEx(" + cmd.toJson() + ")";
                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                    intent.putExtra("js", js);
                    BroadcastHelper.sendPackageBroadcast(intent);
                    AppLog.logForClass(RuimingSerialPort.class, js);
                }
                return;
            }
            if (result instanceof LineInfoCmd) {
                LineInfoCmd cmd = (LineInfoCmd) result;
                LineInfo lineInfo = convertToLineInfo(cmd);
                if (lineInfo == null) {
                    return;
                }
                if (BusGuidedHelper.hasCreateFunc()) {
                    String json = lineInfo.toJson();
                    AppLog.logForClass(RuimingSerialPort.class, "call...BusGuidedHelper.callCreateFunc..." + json);
                    BusGuidedHelper.callCreateFunc(lineInfo);
                } else {
                    // ex2 equal to "B" in any case selects createBusBoxEx2; anything else, null
                    // included, selects createBusBoxEx.
                    String js = "B".equalsIgnoreCase(ex2) ? "createBusBoxEx2(" + cmd.toJson() + ")" : "createBusBoxEx(" + cmd.toJson() + ")";
                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                    intent.putExtra("js", js);
                    BroadcastHelper.sendPackageBroadcast(intent);
                    AppLog.logForClass(RuimingSerialPort.class, js);
                }
            }
        }
    };
    /**
     * Constructor option that picks which web view script builds the bus box.
     */
    private String ex2;

    public RuimingSerialPort(Context c, String port, int baudrate, String ex2) {
        super(c, port, baudrate);
        // Routes parsed results to myrcb.
        mCallBack = myrcb;
        this.ex2 = ex2;
        // Frame delimiters checked by checkData and getEndPos: 0xBB must be first and 0x55 last.
        startcode = new byte[]{(byte) 0xBB};
        endcode = new byte[]{(byte) 0x55};
    }

    /**
     * Maps a complete station list into the LineInfo model. The line number serves as both bus
     * name and id. The list is filed as down stations when lineDir is 1 and as up stations
     * otherwise. LineInfoCmd sets lineDir to 0, so lists built here land under up.
     */
    private LineInfo convertToLineInfo(LineInfoCmd cmd) {
        LineInfo lineInfo = new LineInfo();
        BusBaseInfo busInfo = new BusBaseInfo();
        busInfo.setBusName(cmd.getLineNo());
        busInfo.setBusId(cmd.getLineNo());
        busInfo.setStartTime(cmd.getStartTime());
        busInfo.setEndTime(cmd.getLastTime());
        ArrayList<StationBaseInfo> stationList = new ArrayList<StationBaseInfo>();
        {
            if (cmd.getStationList() != null || cmd.getStationList().size() > 0) {
                int i = 0;
                for (String x : cmd.getStationList()) {
                    StationBaseInfo info = new StationBaseInfo();
                    info.setName(x);
                    // Pre-increment makes the first sn 1; names A, B, C get 1, 2, 3.
                    info.setSn(++i);
                    stationList.add(info);
                }
            }
        }
        if (cmd.getLineDir() == 1) {
            busInfo.setDownStationTotal(stationList.size());
            lineInfo.setDownStations(stationList);
        } else {
            busInfo.setUpStationTotal(stationList.size());
            lineInfo.setUpStations(stationList);
        }
        lineInfo.setBusInfo(busInfo);
        lineInfo.setCurrentDirection(cmd.getLineDir() == 1 ? "down" : "up");
        return lineInfo;
    }

    /**
     * Verifies the two checksum bytes. ByteUtils2 sums the frame body starting at index 1. The
     * sum's low byte must sit at length-3 and its next byte at length-2, just before 0x55, so only
     * its low 16 bits matter. Example: a sum of 0x01A3 must be followed by A3 01 55. Null data or
     * frames of 3 bytes or fewer fail.
     */
    @Override
    protected boolean checkCC(byte[] data, int length) {
        if (data != null && length > 3) {
            int sum = ByteUtils2.sumBytes(data, length, 1, length - 4);
            byte cl = (byte) (sum & 255); //低字节
            byte ch = (byte) ((sum >>> 8) & 255); //高字节
            if (cl == data[length - 3] && ch == data[length - 2]) {
                AppLog.logForClass(RuimingSerialPort.class, "checkCC...OK");
                return true;
            } else {
                AppLog.logForClass(RuimingSerialPort.class, String.format("checkCC...not match...cl=%x,ch=%x", cl, ch));
            }
        }
        return false;
    }

    /**
     * Returns the frame length when the frame is structurally valid. It returns 0 for null, for
     * fewer than 7 bytes, or when the last byte is not 0x55. It returns -2 without a 0xBB start
     * and -1 when DIR is not 0x10. Seven is the size of a frame with no data: start, DIR, LEN,
     * CMD, two checksum bytes, end.
     */
    @Override
    protected int checkData(byte[] data, int length) {
        if (data == null || length < 7) {
            AppLog.logForClass(RuimingSerialPort.class, "checkData...buffer is null or size invalid");
            return 0; //错误的报文
        }
        if (!startsWith(data, 0, startcode)) {
            AppLog.logForClass(RuimingSerialPort.class, "checkData...startcode invalid");
            return -2; //起始字符不对。
        }
        if (!startsWith(data, length - 1, endcode)) {
            return 0; //结束字符不对。包长度不合法
        }
        if (data[1] != (byte) 0x10) {
            AppLog.logForClass(RuimingSerialPort.class, "checkData...DIR invalid." + data[1]);
            return -1; //DIR不是0x10，错误报文
        }
        return length;
    }

    /**
     * Finds a frame's end from its LEN byte at start+2. Returns -1 when end is below start+3, -2
     * when start does not hold 0xBB, and -3 when the computed position is not below end.
     */
    @Override
    protected int getEndPos(byte[] data, int start, int end) {
        if (end < start + 3) {
            return -1;
        }
        if (!startsWith(data, start, this.startcode)) {
            return -2;
        }
        // LEN is read unsigned, so values above 0x7F stay positive; e.g. start 0 with LEN 6 gives
        // 7.
        int pos = start + (data[start + 2] & 255) + 1;
        if (pos >= end) {
            return -3;
        }
        return pos;
    }

    @Override
    protected Object parseData(byte[] data, int length) {
        // Every non-positive check result is dropped alike. Since result is the frame length,
        // result - 1 passed below is the index of the 0x55 byte.
        int result = checkData(data, length);
        if (result <= 0) {
            return null;
        }
        byte lenx = data[2];
        byte cmd = data[3];
        String hex = String.format("0x%X", cmd);
        String hex2 = String.format("0x%X", lenx);
        AppLog.logForClass(RuimingSerialPort.class, "parseData...cmd=" + hex + ",len=" + hex2);
        //0x08：节点刷新命令
        if (cmd == (byte) 0x08) {
            // Station-node frames need no stored state and go straight to the callback.
            return new NodifyStationCmd(data, 4, result - 1);
        }
        //0x11：线路站点信息
        if (cmd == (byte) 0x11) {
            LineInfoCmd tmp = new LineInfoCmd(data, 4, result - 1);
            // A new list starts when none is pending or the previous one finished; otherwise this
            // frame continues it.
            if (lineInfo == null || lineInfo.isComplete()) {
                lineInfo = tmp;
            } else {
                lineInfo.merge(tmp);
            }
            // Only a complete list is returned, after taking the latest line number and times. An
            // incomplete one stays pending and null is returned, so partial frames reach no
            // callback.
            if (lineInfo.isComplete()) {
                if (lineBaseInfo != null) {
                    lineInfo.merge(lineBaseInfo);
                }
                if (lineTimeInfo != null) {
                    lineInfo.merge(lineTimeInfo);
                }
                return lineInfo;
            } else {
                AppLog.logForClass(RuimingSerialPort.class, "parseData...!lineInfo.isComplete()");
            }
        } else if (cmd == (byte) 0x02 || cmd == (byte) 0x10) {
            //0x02,0x10 线路信息
            lineBaseInfo = new LineBaseInfoCmd(data, 4, result - 1);
        } else if (cmd == (byte) 0x12) {
            //0x12 线路时间
            lineTimeInfo = new LineTimeInfoCmd(data, 4, result - 1);
        } else {
            AppLog.logForClass(RuimingSerialPort.class, "parseData...not support data cmd");
        }
        return null;
    }

    /**
     * Line-name frame: payload byte 0 is the name length, followed by that many GBK bytes.
     */
    public class LineBaseInfoCmd {
        private String lineNo;
        private String startStation; //起始站
        private String endStation; //终点站

        public LineBaseInfoCmd(byte[] data, int start, int end) {
            int len = data[start] & 255;
            String hex = String.format("%x", len);
            AppLog.logForClass(LineBaseInfoCmd.class, "LineBaseInfoCmd...len=" + hex);
            // Copying stops at the first zero byte; the slots after it are already zero, and trim
            // removes those NUL characters along with spaces.
            byte[] dataArray = new byte[len];
            for (int i = 0; i < len; i++) {
                dataArray[i] = data[start + i + 1];
                if (dataArray[i] == 0) {
                    break;
                }
            }
            String tmp = "";
            try {
                tmp = new String(dataArray, "gbk");
            } catch (UnsupportedEncodingException e) {
                // A failed decode leaves the name empty rather than holding the exception text.
                tmp = e.getMessage();
                AppLog.logForClass(LineBaseInfoCmd.class, "LineBaseInfoCmd..." + tmp);
                tmp = "";
            }
            lineNo = tmp.trim();
            String json = toJson();
            AppLog.logForClass(LineBaseInfoCmd.class, "LineBaseInfoCmd...json=" + json);
        }

        public String getEndStation() {
            return endStation;
        }

        public String getLineNo() {
            return lineNo;
        }

        public String getStartStation() {
            return startStation;
        }

        public void setEndStation(String endStation) {
            this.endStation = endStation;
        }

        public void setLineNo(String lineNo) {
            this.lineNo = lineNo;
        }

        public void setStartStation(String startStation) {
            this.startStation = startStation;
        }

        public String toJson() {
            Gson g = new Gson();
            return g.toJson(this);
        }
    }

    /**
     * Station-list frame: payload byte 0 is the station count, followed by repeated name entries.
     * A list may span several frames, joined by merge(LineInfoCmd) until isComplete holds.
     */
    public class LineInfoCmd {
        private String lineNo;
        private int stationCount;
        private byte lineDir; //方向：0x00：上行 0x01：下行
        private ArrayList<String> stationList;
        private String startTime; //首班时间
        private String lastTime;  //末班时间

        public LineInfoCmd(byte[] data, int start, int end) {
            // Payloads shorter than 12 bytes leave stationList null, so isComplete is false and
            // merge(LineInfoCmd) skips this object.
            if (end < start + 12) {
                return;
            }
            // Reads the outer class's latest line-name frame, so a 0x02/0x10 frame received
            // earlier supplies the number here.
            if (lineBaseInfo != null) {
                this.lineNo = lineBaseInfo.lineNo;
            }
            this.lineDir = 0; //固定是上行
            this.stationCount = data[start] & 255;

            //解析站点信息
            int pos = start + 1;
            this.stationList = new ArrayList<String>();
            // Each entry is one leading byte, one length byte and that many GBK bytes. An entry
            // that would run into the two checksum bytes stops the loop without being added.
            while (pos <= end - 4) {
                // Example with the payload at index 4: the count is at data[4] and the first entry
                // at pos 5, with length data[6] = 4. Its name bytes are data[7..10], so the next
                // entry starts at pos 11.
                int slen = data[pos + 1] & 255; //每个中文字占用2个字节，使用gbk来解码。
                if (pos + 2 + slen > end - 2) {
                    break;
                }
                byte[] dataArray = new byte[slen];
                for (int i = 0; i < slen; i++) {
                    dataArray[i] = data[pos + 2 + i];
                    if (dataArray[i] == 0) {
                        break;
                    }
                }
                String tmp = "";
                try {
                    tmp = new String(dataArray, "gbk");
                } catch (UnsupportedEncodingException e) {
                    tmp = e.getMessage();
                    AppLog.logForClass(LineInfoCmd.class, "LineInfoCmd..." + tmp);
                    tmp = "";
                }
                // Trim also drops the NUL characters left by a zero byte inside the name.
                this.stationList.add(tmp.trim());
                pos += slen + 2;
            }
            String json = toJson();
            AppLog.logForClass(LineInfoCmd.class, "LineInfoCmd...json=" + json);
        }

        public String getLastTime() {
            return lastTime;
        }

        public byte getLineDir() {
            return lineDir;
        }

        public String getLineNo() {
            return lineNo;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStationCount() {
            return stationCount;
        }

        public ArrayList<String> getStationList() {
            return stationList;
        }

        /**
         * True when the number of names equals the declared count; an empty list with a count of 0
         * also counts as complete.
         */
        public boolean isComplete() {
            if (stationList == null) {
                return false;
            }
            return stationList.size() == stationCount;
        }

        public void merge(LineBaseInfoCmd other) {
            if (other == null) {
                return;
            }
            this.lineNo = other.getLineNo();
        }

        /**
         * Appends another frame's names unless this list is already complete. stationCount then
         * takes the other frame's count. The exception is when this count is nonzero and the other
         * frame declared fewer stations than it carried; then the other count is added only if it
         * exceeds this one. Example: this count 3, other declares 5 but carries 6 names, giving 8.
         */
        public void merge(LineInfoCmd other) {
            if (other == null || other.getStationList() == null) {
                return;
            }
            if (this.stationList == null) {
                this.stationList = new ArrayList<String>();
            } else if (isComplete()) {
                return;
            }
            for (String s : other.getStationList()) {
                this.stationList.add(s);
            }
            //可能出现，other.stationCount 比实际的站点数还少。
            if (this.stationCount != 0 && other.stationCount < other.stationList.size()) {
                if (other.stationCount > this.stationCount) {
                    this.stationCount = this.stationCount + other.stationCount;
                }
            } else {
                this.stationCount = other.stationCount;
            }
        }

        /**
         * Formats both times as zero-padded HH:MM; hour 6 and minute 5 give 06:05.
         */
        public void merge(LineTimeInfoCmd other) {
            if (other == null) {
                return;
            }
            this.startTime = String.format("%02d:%02d", other.getStartH(), other.getStartM());
            this.lastTime = String.format("%02d:%02d", other.getLastH(), other.getLastM());
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public void setLineDir(byte lineDir) {
            this.lineDir = lineDir;
        }

        public void setLineNo(String lineNo) {
            this.lineNo = lineNo;
        }


        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStationCount(int stationCount) {
            this.stationCount = stationCount;
        }

        public void setStationList(ArrayList<String> stationList) {
            this.stationList = stationList;
        }


        public String toJson() {
            Gson g = new Gson();
            return g.toJson(this);
        }
    }

    /**
     * Time frame: four unsigned payload bytes, first-service hour and minute, then last-service
     * hour and minute.
     */
    public class LineTimeInfoCmd {
        private int startH; //首班时间（时）
        private int startM; //首班时间（分）
        private int lastH; //末班时间（时）
        private int lastM; //末班时间（分）

        public LineTimeInfoCmd(byte[] data, int start, int end) {
            this.startH = (data[start] & 255);
            this.startM = (data[start + 1] & 255);
            this.lastH = (data[start + 2] & 255);
            this.lastM = (data[start + 3] & 255);
        }

        public int getLastH() {
            return lastH;
        }

        public int getLastM() {
            return lastM;
        }

        public int getStartH() {
            return startH;
        }

        public int getStartM() {
            return startM;
        }

        public void setLastH(int lastH) {
            this.lastH = lastH;
        }

        public void setLastM(int lastM) {
            this.lastM = lastM;
        }

        public void setStartH(int startH) {
            this.startH = startH;
        }

        public void setStartM(int startM) {
            this.startM = startM;
        }

        public String toJson() {
            Gson g = new Gson();
            return g.toJson(this);
        }
    }

    /**
     * Station-node frame: payload byte 0 holds the in/out flag and station number, and byte 1
     * holds the direction in bit 7.
     */
    public class NodifyStationCmd {
        private byte inOut; //进出站
        private int stationNo; //站名号，报文中从0开始编号，此处加1
        private byte lineDir; //方向：0x00：上行 0x01：下行
        private int infoCount;
        private ArrayList<String> infoList;
        private byte showColor;
        private byte showStyle;
        private byte speed;

        public NodifyStationCmd(byte[] data, int start, int end) {
            // Payloads under 6 bytes leave every field at its default, stationNo and lineDir 0 and
            // the display fields 0.
            if (end < start + 6) {
                return;
            }
            //DataBit7进出站DataBit0~6表示站名号
            byte bit7 = (byte) ((data[start] >> 7) & 0x01);
            // The shift sign-extends the byte, so the mask keeps only the top bit. Example: 0x83
            // gives inOut 0 and stationNo 4.
            if (bit7 == (byte) 0x01) {
                inOut = (byte) 0x00;
            } else {
                inOut = (byte) 0x01;
            }
            stationNo = (data[start] & 127) + 1;
            // Only bit 7 of the second byte is read; its other bits do not affect direction.
            byte dir = (byte) ((data[start + 1] >> 7) & 0x01);
            if (dir == (byte) 0x01) {
                lineDir = (byte) 0x01; //下行
            } else {
                lineDir = (byte) 0x00; //上行
            }
            // Display fields are fixed values, not read from the frame; they still appear in the
            // JSON sent to switchStationEx.
            this.showColor = 0;
            this.showStyle = 1;
            this.speed = 0;
        }

        public byte getInOut() {
            return inOut;
        }

        public int getInfoCount() {
            return infoCount;
        }

        public ArrayList<String> getInfoList() {
            return infoList;
        }

        public byte getLineDir() {
            return lineDir;
        }


        public byte getShowColor() {
            return showColor;
        }

        public byte getShowStyle() {
            return showStyle;
        }

        public byte getSpeed() {
            return speed;
        }

        public int getStationNo() {
            return stationNo;
        }

        public void setInOut(byte inOut) {
            this.inOut = inOut;
        }

        public void setInfoCount(int infoCount) {
            this.infoCount = infoCount;
        }

        public void setInfoList(ArrayList<String> infoList) {
            this.infoList = infoList;
        }

        public void setLineDir(byte lineDir) {
            this.lineDir = lineDir;
        }

        public void setShowColor(byte showColor) {
            this.showColor = showColor;
        }

        public void setShowStyle(byte showStyle) {
            this.showStyle = showStyle;
        }

        public void setSpeed(byte speed) {
            this.speed = speed;
        }

        public void setStationNo(int stationNo) {
            this.stationNo = stationNo;
        }

        public String toJson() {
            Gson g = new Gson();
            return g.toJson(this);
        }
    }
}
