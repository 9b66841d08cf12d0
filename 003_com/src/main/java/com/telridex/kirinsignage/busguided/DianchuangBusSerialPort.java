/*
 * Decodes a bus stop-announcement serial stream that mixes two frame formats: "$&" ... "\r" frames
 * carrying an ASCII hex length, and 0x7E ... 0x50 0x7E frames. It turns them into LineInfo and
 * SwitchStation objects for the signage web page. getEndPos finds where each frame ends, checkData
 * rejects frames without a matching start and end code, and parseData rebuilds multi-packet
 * station lists and reads the line name and the next-station text. The lineInfo, stationList,
 * pkgCount, stationListUp and sendedLine fields carry state from frame to frame, so when a line is
 * announced depends on the order in which station-list and line-name frames arrive. myrcb,
 * installed in the constructor, forwards each result either to a registered BusGuidedHelper
 * function or to the web view as a JavaScript broadcast.
 */
package com.telridex.kirinsignage.busguided;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.telridex.kirinsignage.busguided.base.BusGuidedHelper;
import com.telridex.kirinsignage.busguided.base.LineInfo;
import com.telridex.kirinsignage.busguided.base.SwitchStation;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

/**
 * @describe 公交报站串口协议的java版本解析
 */
public class DianchuangBusSerialPort extends AbstractSerialPort {
    //是否已经发送过线路信息
    private boolean sendedLine = false;
    /**
     * Shared by both frame formats: station-list frames reset and refill it, and line-name frames
     * set the bus name on it, so whichever kind arrives first creates it.
     */
    private LineInfo lineInfo;
    private String lineName;    //当前行车路线，上下行都一样的
    private String currStation; //当前上下行线路的下一站
    /**
     * Both start/end code pairs stay null until the constructor assigns them; checkData and
     * getEndPos read them.
     */
    protected byte[] startcode1 = null; //"$&".getBytes();
    protected byte[] endcode1 = null; //"\r".getBytes();

    protected byte[] startcode2 = null; //"~";
    protected byte[] endcode2 = null; //"P~";

    //站点列表，处理分包的情况，根据pkg_count来判断是否收到所有站点信息
    private String[] stationList;

    //站点列表的分包总数
    private int pkgCount;

    //站点列表当前收集的方向，true:上行
    private boolean stationListUp;

    /**
     * One station-list packet read at fixed offsets of a "$&" frame; the numeric fields are
     * decimal ASCII and fall back to 0 when they cannot be parsed.
     */
    public class StationListCmd {
        private int pid;
        private int dir;        //当前上下行标记，0:上行，1:下行
        private int pkgId;
        private int pkgCount;
        private String list;

        public StationListCmd(byte[] buffer, int size) {
            //$&xxxxDxxxx....\r
            pid = SystemUtil.parseIntOr(ByteUtils2.bytesToString(buffer, 6, 2, "GBK"), 0);
            // The direction is the single ASCII digit at index 9, so '0' gives 0 (up) and '1'
            // gives 1; any other byte gives some other value, which parseData treats as down
            // because it only tests for 0.
            dir = buffer[9] - '0';
            pkgId = SystemUtil.parseIntOr(ByteUtils2.bytesToString(buffer, 10, 2, "GBK"), 0);
            pkgCount = SystemUtil.parseIntOr(ByteUtils2.bytesToString(buffer, 12, 2, "GBK"), 0);

            // The station text starts at index 14 and leaves off the last 5 bytes of the frame;
            // for the minimum 19-byte frame it is an empty string.
            list = ByteUtils2.bytesToString(buffer, 14, size - 19, "GBK");
        }

        public int getDir() {
            return dir;
        }

        public String getList() {
            return list;
        }

        public int getPid() {
            return pid;
        }

        public int getPkgCount() {
            return pkgCount;
        }

        public int getPkgId() {
            return pkgId;
        }

        public void setDir(int dir) {
            this.dir = dir;
        }

        public void setList(String list) {
            this.list = list;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setPkgCount(int pkgCount) {
            this.pkgCount = pkgCount;
        }

        public void setPkgId(int pkgId) {
            this.pkgId = pkgId;
        }

        /**
         * Serializes all five fields with Gson; parseData uses it for logging.
         */
        public String toJson() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    //检查站点列表的所有分包是否已经获取
    private boolean checkStationListReady() {
        // A count of 0 makes parseData allocate an empty array, which the loop below would pass,
        // so this guard keeps an empty list from counting as complete.
        if (stationList == null || pkgCount <= 0) {
            return false;
        }

        for (int i = 0; i < stationList.length; i++) {
            if (stationList[i] == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles the LineInfo and SwitchStation objects that parseData returns; null and other types
     * are ignored. Each one goes to the matching BusGuidedHelper function when one is registered;
     * otherwise its JSON becomes the literal argument of a JavaScript call, broadcast with the
     * ACT_WEBVIEW_EXEC_JS action for the web view to run.
     */
    BitmapCallback myrcb = new BitmapCallback() {
        @Override
        public void onResult(Object result) {
            if (result != null) {
                if (result instanceof LineInfo) {
                    LineInfo lineInfo = (LineInfo) result;
                    //检查是否全网统一模式
                    if (BusGuidedHelper.hasCreateFunc()) {
                        //直接调用js函数
                        AppLog.logForClass(DianchuangBusSerialPort.class, "call...BusGuidedHelper.callCreateFunc..." + lineInfo.toJson());
                        BusGuidedHelper.callCreateFunc(lineInfo);
                    } else {
                        String param = lineInfo.toJson();
                        String js = "createBusBoxEx2(" + param + ")";
                        AppLog.logForClass(DianchuangBusSerialPort.class, js);
                        Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                        intent.putExtra("js", js);
                        BroadcastHelper.sendPackageBroadcast(intent);
                    }
                } else if (result instanceof SwitchStation) {
                    SwitchStation switchStation = (SwitchStation) result;
                    //检查是否全网统一模式
                    if (BusGuidedHelper.hasSwitchFunc()) {
                        //直接调用js函数
                        String param = switchStation.toJson();
                        AppLog.logForClass(DianchuangBusSerialPort.class, "call...BusGuidedHelper.callSwitchFunc..." + param);
                        BusGuidedHelper.callSwitchFunc(switchStation);
                    } else {
                        String param = switchStation.toJson();
                        String js = "switchStationEx(" + param + ")";
                        AppLog.logForClass(DianchuangBusSerialPort.class, js);
                        Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                        intent.putExtra("js", js);
                        BroadcastHelper.sendPackageBroadcast(intent);
                    }
                }
            }
        }
    };
    public DianchuangBusSerialPort(Context context, String port_name, int baudrate) {
        super(context, port_name, baudrate);
        AppLog.logForClass(getClass(), "DianchuangBusSerialPort...path="+port_name+",br="+baudrate);
        // Registers myrcb as the handler for parsed results.
        mCallBack = myrcb;

        startcode1 = new byte[]{'$', '&'};
        endcode1 = new byte[]{'\r'};
        // 0x7E opens the second frame type and the two bytes 0x50 0x7E close it.
        startcode2 = new byte[]{0x7e};
        endcode2 = new byte[]{0x50, 0x7e};
    }

    /**
     * Neither frame format is checksum-verified; this always reports success.
     */
    @Override
    protected boolean checkCC(byte[] buffer, int size) {
        return true;
    }

    /**
     * Returns 0 when the buffer is null, shorter than 10 bytes, or lacks the end code that matches
     * its start code. Returns -2 when neither start code is at index 0, and otherwise the whole
     * size.
     */
    @Override
    protected int checkData(byte[] buffer, int size) {
        //$&3535D0020...\r
        //~....P~

        if (buffer != null && size >= 10) {
            if (startsWith(buffer, 0, startcode1) || startsWith(buffer, 0, startcode2)) {
                if(startsWith(buffer, 0, startcode1) && containsData(buffer, size, 1, endcode1) < 0) {
                    AppLog.logForClass(getClass(), "checkData...endcode1 invalid");
                    return 0;
                } else if(startsWith(buffer, 0, startcode2) && containsData(buffer, size, 1, endcode2) < 0) {
                    AppLog.logForClass(getClass(), "checkData...endcode2 invalid");
                    return 0;
                }
            } else {
                AppLog.logForClass(getClass(), "checkData...startcode invalid，buffer=" + ByteUtils2.toHexString(buffer, size));
                return -2;
            }
        } else {
            AppLog.logForClass(getClass(), "checkData...buffer is null or size invalid");
            return 0;
        }
        return size;
    }

    /**
     * Returns the index of the last byte of the frame that begins at start, looking no further
     * than end. It returns -1 when fewer than 19 bytes are buffered (for both formats) or no 0x50
     * 0x7E has arrived yet, -2 for an unknown start byte, -3 for a zero, non-hex or
     * not-yet-buffered length, and -4 when the byte at the computed end is not '\r'.
     */
    @Override
    protected int getEndPos(byte[] buffer, int start, int end) {
        //$&3535D0020...\r
        //~....P~
        // 0.1   2.3 4.5 6 7 8.9  10
        //$&8384D0412....\r
        if(end < start + 19) {
            return -1;
        }

        int main_len = 0;
        if(startsWith(buffer, start, startcode1)) {
            String len_str = ByteUtils2.bytesToString(buffer, start + 2, 4, "GBK");
            try {
                main_len = Integer.parseInt(len_str, 16);
            } catch (NumberFormatException ex) {
                main_len = 0;
            }
            if (main_len == 0) {
                return -3;
            }
            // The four characters after "$&" are a hex length plus a fixed 10; e.g. "0008" gives
            // 8, so main_len is 18, the '\r' must sit at start+18, and the frame is 19 bytes.
            main_len += 11 - 1;

            // The terminator index must be below end, so a frame whose '\r' has not yet been
            // received yields -3.
            if (start + main_len >= end) {
                return -3;
            }

            if(!startsWith(buffer, start + main_len, endcode1)) {
                return -4;
            }
            return start + main_len;
        } else if(startsWith(buffer, start, startcode2)) {
            // Finds the first 0x50 0x7E after the opening byte and returns the index of its 0x7E;
            // i + 1 < end keeps both bytes inside the buffer.
            for (int i = start+1; i + 1 < end ; i++) {
                if (startsWith(buffer, i, endcode2)) {
                    return i+1;
                }
            }
            return -1;
        } else {
            return -2;
        }
    }

    /**
     * Runs checkData again on the cut frame, then dispatches on the start code. A null return
     * means the frame was rejected or unsupported, or did not yet complete a LineInfo.
     */
    @Override
    protected Object parseData(byte[] buffer, int size) {

        int clen = checkData(buffer, size);
        AppLog.logForClass(getClass(), "parseData...size="+size+",clen="+clen);
        if(clen <= 0) {
            return null;
        }
        //起始站名称，终点站名称，方向
        //起始站点，终点站点，当前方向站点总数
        //当前发车时间
        if(startsWith(buffer, 0, startcode1)) {
            //$&xxxxDxxxx.....\r
            //0.1   2.3   4.5 6 7   8.9   10
            byte pkg_cmd = buffer[8];
            AppLog.logForClass(getClass(), String.format("parseData...1...cmd=0x%X" , pkg_cmd));

            // 0x5A at index 8 marks a station-list packet; 19 bytes is the 14-byte header plus the
            // 5 trailing bytes that StationListCmd skips.
            if(pkg_cmd == 0x5A) {
                //3535D0078...\r

                if (size < 19) {
                    AppLog.logForClass(getClass(), "parseData...1...size invalid");
                    return null;
                }
                StationListCmd cmd = new StationListCmd(buffer, size);
                AppLog.logForClass(getClass(), "parseData...StationListCmd="+cmd.toJson());
                if (cmd.getPkgCount() < 0) {
                    AppLog.logForClass(getClass(), "parseData...1...pkgCount invalid");
                    return null;
                }

                // A different packet count or direction discards any partly collected list, so up
                // and down packets arriving interleaved keep restarting collection. With the same
                // count and direction the existing array keeps filling, and a repeated pkgId
                // overwrites its slot.
                if(stationList == null || pkgCount != cmd.getPkgCount() || stationListUp != (cmd.getDir() == 0)) {
                    pkgCount = cmd.getPkgCount();
                    stationListUp = cmd.getDir() == 0;
                    stationList = new String[pkgCount];
                }

                // pkgId is 1-based; 0 and values above pkgCount are dropped and never fill a slot.
                if(cmd.getPkgId() > 0 && cmd.getPkgId() <= pkgCount) {
                    stationList[cmd.getPkgId()-1] = cmd.getList();
                }

                if(checkStationListReady()) {
                    if(lineInfo == null) {
                        lineInfo = new LineInfo();
                    } else {
                        lineInfo.reset();
                    }
                    // Clearing sendedLine lets the next line-name frame send this rebuilt LineInfo
                    // again.
                    sendedLine = false;

                    lineInfo.setCurrentDirection(cmd.getDir() == 0 ? "up" : "down");
                    // One packet may hold several '#'-separated names, so chunks are joined with
                    // '#' and split again; e.g. chunks "A#B" and "C" give "A#B#C", which is three
                    // stations.
                    String list = "";
                    for (int i = 0; i < stationList.length; i++) {
                        if (!list.isEmpty()) {
                            list += "#";
                        }
                        list += stationList[i];
                    }
                    String[] station = list.split("#");
                    for (int i = 0; i < station.length; i++) {
                        lineInfo.addStation(cmd.getDir() == 0 ? 0 : 1, station[i]);
                    }
                    // Only the total for the current direction is set here.
                    if (cmd.getDir() == 0) {
                        lineInfo.getBusInfo().setUpStationTotal(station.length);
                    } else {
                        lineInfo.getBusInfo().setDownStationTotal(station.length);
                    }
                    lineInfo.getBusInfo().setBusId("9999");

                    // The array is kept after completion, so each later packet with the same count
                    // and direction rebuilds lineInfo from scratch.
                    if(lineInfo.isComplete()) {
                        return lineInfo;
                    }
                }

            } else {
                AppLog.logForClass(getClass(), "parseData...1...not support data cmd");
            }
        }
        //~......P~
        else if(startsWith(buffer, 0, startcode2)) {
            // Fields sit at fixed offsets (index 11 packet command, 21 data type, 24 data
            // command), so a frame under 25 bytes cannot hold them.
            if (size < 25) {
                AppLog.logForClass(getClass(), "parseData...2...size invalid");
                return null;
            }
            byte pkg_cmd = buffer[11];
            byte data_type = buffer[21];
            byte data_cmd = buffer[24];
            AppLog.logForClass(getClass(), String.format("parseData...2...cmd=0x%X, pid1=0x%X, isn=0x%X",
                    data_type,
                    pkg_cmd,
                    data_cmd));

            //当前站名字，需要改成通用接口，不再通过字符串命令来显示
            if(data_type == 0x3) {
                //~...>.}.4..i..1..$..0.%.0../.0..........Y..........P~
                if (pkg_cmd == 0x4 && data_cmd == 0x1) {
                    //7号线 xxx站 方向 xxx站
                    int len = 0;
                    // Variable-length text starts at index 56 and excludes the last 5 bytes, so a
                    // frame of 61 bytes or less has none. It is decoded in place before the GBK
                    // conversion, which changes buffer.
                    len = size - 56 - 5;
                    if (len <= 0) {
                        return null;
                    }
                    ByteUtils2.decodeInPlace(buffer, 56, len);
                    currStation = ByteUtils2.bytesToString(buffer, 56, len, "GBK");  //长度因为是不定长的所以先这样出来

                    AppLog.logForClass(getClass(), String.format("parseData...2...currStation=%s", currStation));
                    // The text is split on the full-width colon; e.g. "下一站：X" gives inOut 2 and
                    // name X, and any other prefix gives inOut 1. Text without that colon yields
                    // nothing.
                    String[] station = currStation.split("：");
                    if (station != null && station.length >= 2) {
                        SwitchStation swstation = new SwitchStation();
                        swstation.setLineId("9999");
                        swstation.setInOut("下一站".equals(station[0]) ? 2 : 1);
                        // This frame carries no direction or station number, so both are sent as
                        // -1 and only the name is filled in.
                        swstation.setLineDir(-1);
                        swstation.setStationNo(-1);
                        swstation.setStationName(station[1]);
                        return swstation;
                    }
                } else if(pkg_cmd == 0x1 && data_cmd == 0x2) {
                    //7号线 xxx站(上行) xxx站(下行)
                    int len = 0;
                    // Same variable-length text layout as the next-station frame.
                    len = size - 56 - 5;
                    if (len <= 0) {
                        return null;
                    }
                    ByteUtils2.decodeInPlace(buffer, 56, len);
                    lineName = ByteUtils2.bytesToString(buffer, 56, len, "GBK"); //长度因为是不定长的所以先这样出来

                    AppLog.logForClass(getClass(), String.format("parseData...2...lineName=%s", lineName));
                    if (lineInfo == null) {
                        lineInfo = new LineInfo();
                    }
                    lineInfo.getBusInfo().setBusId("9999");
                    lineInfo.getBusInfo().setBusName(lineName);
                    // The line is returned once per assembled station list, because sendedLine
                    // stays true until checkStationListReady succeeds again; nothing is returned
                    // while isComplete is false.
                    if (!sendedLine && lineInfo.isComplete()) {
                        sendedLine = true;
                        return lineInfo;
                    }
                }
            }

        }

        return null;
    }
}
