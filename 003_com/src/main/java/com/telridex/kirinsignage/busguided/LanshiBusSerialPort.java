/*
 * Reads bus announcer frames from a serial port and turns them into line, station and backlight
 * actions. The results go to a callback that calls BusGuidedHelper when a handler is registered,
 * or otherwise broadcasts a JavaScript call for a WebView. Frames open and close with 0x7E or
 * 0x7F; getEndPos, checkData and checkCC are the framing hooks of AbstractSerialPort, and
 * parseData dispatches on the bytes at indexes 2, 3 and 4. A line's stations and its service times
 * come in separate frames, so parseData builds them up in the shared lineInfo field until
 * isComplete holds. An 800 ms handler message delivers a partial record if the rest never arrives.
 */
package com.telridex.kirinsignage.busguided;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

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
import com.telridex.kissdk.helper.BacklightHelper;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.HexUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LanshiBusSerialPort extends AbstractSerialPort {
    /**
     * Record built up from stations and time frames; it stays set between partial frames and the
     * callback sets it back to null after each delivery.
     */
    private LineInfoCmd lineInfo = null;
    /**
     * Last time frame parsed; it is read only for logging and for the merge in parseData.
     */
    private LineTimeInfoCmd lineTimeInfo = null;
    BitmapCallback myrcb;
    /**
     * Chooses the JavaScript function for line records when no create function is registered; "B"
     * in any case picks createBusBoxEx2.
     */
    private String ex2;
    public LanshiBusSerialPort(Context context, String portName, int baudRate, String ex2) {
        super(context, portName, baudRate);
        // Routes each object by its type and ignores all other types, including the partial line
        // record that the 10001 handler message hands over.
        this.myrcb = new BitmapCallback() {
            @Override
            public void onResult(Object data) {
                if(data instanceof NodifyStationCmd){
                    NodifyStationCmd nodifyStationCmd = (NodifyStationCmd) data;
                    if(nodifyStationCmd!=null){
                        SwitchStation switchStation = new SwitchStation();
                        // Raw 0, arriving per the field note, becomes 1; every other value becomes
                        // 2.
                        switchStation.setInOut(nodifyStationCmd.getInOut()==0?1:2);
                        switchStation.setLineDir(nodifyStationCmd.getLineDir());
                        switchStation.setStationNo(nodifyStationCmd.getStationNo());
                        switchStation.setStationName(null);
                        // The frame carries no line id, so a fixed id and a null name are sent;
                        // the station number and direction pass through as read.
                        switchStation.setLineId("9999");
                        if(BusGuidedHelper.hasSwitchFunc()) {
                            String json = switchStation.toJson();
                            AppLog.logForClass(LanshiBusSerialPort.class, "call...BusGuidedHelper.callSwitchFunc..."+json);
                            BusGuidedHelper.callSwitchFunc(switchStation);
                        }
                        else {
                            // Without a switch function the raw command is serialized as it is and
                            // broadcast, for example as switchStationEx({...}).
                            String json = nodifyStationCmd.toJson();
                            String js = "switchStationEx(" + json + ")";
                            Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                            intent.putExtra("js", js);
                            BroadcastHelper.sendPackageBroadcast(intent);
                            AppLog.logForClass(LanshiBusSerialPort.class, js);
                        }
                    }
                }
                else if(data instanceof LineInfoCmd){
                    LineInfoCmd lineInfoCmd = (LineInfoCmd) data;
                    if(lineInfoCmd!=null){
                        LineInfo lineInfo = convertToLineInfo(lineInfoCmd);
                        if(lineInfo!=null){
                            if(BusGuidedHelper.hasCreateFunc()){
                                String json = lineInfo.toJson();
                                AppLog.logForClass(LanshiBusSerialPort.class, "call...BusGuidedHelper.callCreateFunc..."+json);
                                BusGuidedHelper.callCreateFunc(lineInfo);
                            }
                            else {
                                String json = lineInfoCmd.toJson();
                                String createX;
                                if("B".equalsIgnoreCase(LanshiBusSerialPort.this.ex2)){
                                    createX="createBusBoxEx2";
                                }
                                else {
                                    createX="createBusBoxEx";
                                }
                                String js = createX + "(" + json + ")";
                                Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                                intent.putExtra("js", js);
                                BroadcastHelper.sendPackageBroadcast(intent);
                                AppLog.logForClass(LanshiBusSerialPort.class, js);
                            }
                        }
                        // Cleared even after a partial delivery, so a 10001 message still pending
                        // finds null and sends nothing, and the next stations frame starts a new
                        // record instead of merging into this one.
                        LanshiBusSerialPort.this.lineInfo = null;
                    }
                }
            }
        };
        // Installs the callback in the base class field; ex2 is read when a line record is
        // delivered, not when the callback is built.
        this.mCallBack = this.myrcb;
        this.ex2 = ex2;
    }

    /**
     * Fills only one direction: lineDir 1 fills the down side and any other value fills the up
     * side. The line number is used as both bus name and id, and stations are numbered from 1 in
     * list order. For example, three names with lineDir 0 give up stations 1 to 3, an up total of
     * 3 and direction "up".
     */
    private LineInfo convertToLineInfo(LineInfoCmd lineInfoCmd) {
        LineInfo lineInfo = new LineInfo();
        BusBaseInfo busBaseInfo = new BusBaseInfo();
        busBaseInfo.setBusName(lineInfoCmd.getLineNo());
        busBaseInfo.setBusId(lineInfoCmd.getLineNo());
        busBaseInfo.setStartTime(lineInfoCmd.getStartTime());
        busBaseInfo.setEndTime(lineInfoCmd.getLastTime());
        ArrayList<StationBaseInfo> stations = new ArrayList<>();
        if(lineInfoCmd.getStationList()!=null&&lineInfoCmd.getStationList().size()>0){
            int sn=0;
            for(String name:lineInfoCmd.getStationList()){
                StationBaseInfo stationBaseInfo = new StationBaseInfo();
                stationBaseInfo.setName(name);
                sn++;
                stationBaseInfo.setSn(sn);
                stations.add(stationBaseInfo);
            }
        }
        if(lineInfoCmd.getLineDir()==1){
            busBaseInfo.setDownStationTotal(stations.size());
            lineInfo.setDownStations(stations);
        }
        else{
            busBaseInfo.setUpStationTotal(stations.size());
            lineInfo.setUpStations(stations);
        }
        lineInfo.setBusInfo(busBaseInfo);
        lineInfo.setCurrentDirection(lineInfoCmd.getLineDir()==1?"down":"up");
        return lineInfo;
    }

    /**
     * Frames opening with 0x7F always pass. Any other frame needs dataEndPos above 3 and a
     * ByteUtils2 checksum, taken from index 1, equal to the byte at dataEndPos-2.
     */
    @Override
    protected boolean checkCC(byte[] buffer,int dataEndPos) {
        if(buffer!=null&&dataEndPos>3){
            if(AbstractSerialPort.startsWith(buffer, 0,startcode2) ){
                //校验关闭
                return true;
            }
            int checksum1 = ByteUtils2.checksum(buffer,dataEndPos,1,dataEndPos-3);
            return  checksum1 == buffer[dataEndPos-2];
        }
        return false;
    }

    /**
     * Sorts a buffer into four results. It returns -2 when the buffer does not open with a start
     * code, or opens 0x7F then 0x7E. It returns 0 when the buffer is null, shorter than six bytes,
     * or lacks its matching end code from index 1 on. It returns -1 when byte 1 is not zero, and
     * dataEndPos otherwise. parseData treats any result of 0 or less as nothing to parse.
     */
    @Override
    protected int checkData(byte[] buffer,int dataEndPos) {
        if(buffer!=null&&dataEndPos>=6){
            if(!AbstractSerialPort.startsWith(buffer, 0, startcode2) && !AbstractSerialPort.startsWith(buffer, 0, startcode1)){
                AppLog.logForClass(LanshiBusSerialPort.class, "checkData...startcode invalid 1");
                return -2;
            }
            else if(AbstractSerialPort.startsWith(buffer, 0, startcode2)&& AbstractSerialPort.startsWith(buffer, 1, startcode1)){
                AppLog.logForClass(LanshiBusSerialPort.class, "checkData...startcode invalid 2");
                return -2;
            }
            if((AbstractSerialPort.startsWith(buffer, 0, startcode2)&& AbstractSerialPort.containsData(buffer,dataEndPos,1, endcode2)<0)
                    || (AbstractSerialPort.startsWith(buffer, 0, startcode1)&& AbstractSerialPort.containsData(buffer,dataEndPos,1, endcode1)<0)
             ) {
                return 0;
            }
        }
        else{
            AppLog.logForClass(LanshiBusSerialPort.class, "checkData...buffer is null or size invalid");
            return 0;
        }
        // Byte 1 must be zero; a frame such as 7E 01 ... gets -1.
        if(buffer[1]!=0){
            AppLog.logForClass(LanshiBusSerialPort.class, "checkData...DIR invalid."+buffer[1]);
            return -1;
        }
        return dataEndPos;
    }

    /**
     * Scans from one past the header for the end code that matches the header's start code and
     * returns its index. It returns -1 when fewer than six bytes follow the header or no end code
     * is found yet, and -2 when the header is not a start code. Start and end codes are the same
     * byte, so skipping the header keeps 7E 00 05 10 ... 7E from ending at its own first byte.
     */
    @Override
    protected int getEndPos(byte[] buffer,int headerStartPos,int dataEndPos) {
        if(dataEndPos<headerStartPos+6){
            return -1;
        }
        if(AbstractSerialPort.startsWith(buffer, headerStartPos, startcode2)||AbstractSerialPort.startsWith(buffer, headerStartPos, startcode1)) {
            for (int pos = headerStartPos + 1; pos < dataEndPos; pos++) {
                if(AbstractSerialPort.startsWith(buffer, headerStartPos, startcode2)&&AbstractSerialPort.startsWith(buffer, pos, endcode2) ) {
                    return pos;
                }
                else if(AbstractSerialPort.startsWith(buffer, headerStartPos, startcode1)&&AbstractSerialPort.startsWith(buffer, pos, endcode1) ) {
                    return pos;
                }
            }
        }
        else{
            return -2;
        }
        return -1;
    }

    /**
     * Returns a complete LineInfoCmd or a NodifyStationCmd; partial line data, backlight frames
     * and unknown commands give null.
     */
    protected @Override Object parseData(byte[] buffer,int dataEndPos) {
        AppLog.logForClass(LanshiBusSerialPort.class, "parseData...size="+dataEndPos);
        int endPos = checkData(buffer, dataEndPos);
        if(endPos<=0) return null;
        byte dsn=buffer[2], cmd=buffer[3], subCmd=buffer[4];
        AppLog.logForClass(LanshiBusSerialPort.class, String.format("parseData...dsn=0x%X,cmd=0x%X,subcmd=0x%X", dsn, cmd, subCmd));
        if (dsn == 0x05 && cmd == 0x10) {
            // Stations frame, with its payload parsed from index 4 up to endPos-1. If an
            // incomplete record is already held, it takes in this frame and keeps any times it
            // had; otherwise the new frame replaces it.
            LineInfoCmd tmpLineInfo = new LineInfoCmd(buffer, 4, endPos-1);
            if(this.lineInfo!=null && !this.lineInfo.isComplete()){
                this.lineInfo.merge(tmpLineInfo);
            }
            else{
                this.lineInfo = tmpLineInfo;
            }
            AppLog.logForClass(getClass(),"parseData...lineInfo="+this.lineInfo.toJson());
            // Each stations frame cancels the pending timeout, and an incomplete result sets it
            // again, so a partial record is delivered 800 ms after the last such frame unless a
            // time frame completes it first.
            this.hanlder.removeMessages(10001);
            if(this.lineInfo.isComplete()){
                return this.lineInfo;
            }
            else {
                AppLog.logForClass(getClass(),"sendEmptyMessageDelayed...lineInfo="+this.lineInfo);
                this.hanlder.sendEmptyMessageDelayed(10001,800);
            }
        }
        else if(dsn == 0x04 && cmd == 0x10) {
            // Station notice read from index 4; it is returned at once and leaves the line record
            // alone.
            NodifyStationCmd nodifyStationCmd = new NodifyStationCmd(buffer, 4, endPos-1);
            return nodifyStationCmd;
        }
        else if(dsn == 0x05 && cmd == 0x16 && subCmd == 0x02) {
            // The four time bytes start at index 5, after the sub-command byte.
            this.lineTimeInfo = new LineTimeInfoCmd(buffer, 5, endPos-1);
            String json = this.lineTimeInfo.toJson();
            AppLog.logForClass(LanshiBusSerialPort.class, "parseData...lineTimeInfo="+json);
            // A new record is started when none is pending or the held one is complete; a new
            // record has no station list, so it stays incomplete until a stations frame merges
            // into it.
            if(this.lineInfo==null || this.lineInfo.isComplete()){
                this.lineInfo = new LineInfoCmd();
            }
            lineInfo.merge(this.lineTimeInfo);
            if(this.lineInfo.isComplete()){
                return this.lineInfo;
            }
        }
        else if(dsn == (byte) 0xFF && cmd == (byte) 0x1b) {
            // The brightness byte is at index 9, so both the frame end and the array must reach
            // past it.
            if(endPos <= 9 || buffer.length <= 9){
                AppLog.logForClass(LanshiBusSerialPort.class, "parseData...setBacklight data size invalid");
                return null;
            }
            // The byte is signed and clamped to 1..100: 0x32 gives 50, 0x00 gives 1, and 0x96
            // (150) reads as -106 and also becomes 1.
            byte b = buffer[9];
            if(b<1) b=1;
            if(b>100) b=100;
            AppLog.logForClass(LanshiBusSerialPort.class, "parseData...setBacklight="+b);
            BacklightHelper.setBacklight(b+"");
        }
        else{
            AppLog.logForClass(LanshiBusSerialPort.class, "parseData...not support data cmd");
        }
        return null;
    }

    /**
     * Fills stationList with GBK strings and returns how many it added. The layout is a count byte
     * followed by entries of one skipped byte, a length byte and that many name bytes. For 02,
     * then 00 02 41 42, then 00 01 43, the list becomes "AB" and "C" and 2 is returned. On null
     * input or an offset past dataEndPos it returns 0 and leaves the list as it was; otherwise it
     * clears the list first.
     */
    public int parseContent(byte[] buffer,int offset,int dataEndPos,ArrayList<String> stationList) {
        if(buffer==null||offset>dataEndPos||stationList==null){
            return 0;
        }
        stationList.clear();
        int pos=offset;
        // The count is a signed byte, so from 0x80 up it is negative and no entry is read.
        byte count = buffer[pos++];
        // Stops early once pos passes dataEndPos-2, so the list can hold fewer entries than the
        // count.
        for(int i=0;i<count&&pos<=dataEndPos-2;i++){
            pos++;
            int len = buffer[pos++] & 0xFF;
            byte[] stationNameArray = new byte[len];
            // Copying also stops at dataEndPos or the array end; slots left unfilled stay zero and
            // are decoded with the rest.
            for (int j=0;j<len&&pos<=dataEndPos&&pos<buffer.length;j++,pos++){
                stationNameArray[j] = buffer[pos];
            }
            String station = "";
            try {
                // If GBK is unavailable, an empty string is added in place of the name.
                station = new String(stationNameArray,"gbk");
            }
            catch (UnsupportedEncodingException e) {
                String message = e.getMessage();
                AppLog.logForClass(LineInfoCmd.class,"parseContent..."+message);
            }
            stationList.add(station);
        }
        return stationList.size();
    }

    /**
     * A 0x7E frame also closes with 0x7E and a 0x7F frame with 0x7F; checkCC skips the checksum
     * for 0x7F frames.
     */
    byte[] startcode1 = {0x7E};
    byte[] endcode1 = {0x7E};
    byte[] startcode2 = {0x7F};
    byte[] endcode2 = {0x7F};



    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds this
     * port. Message 10001 passes whatever line record is pending, complete or not, to myrcb.
     */
    @SuppressLint("HandlerLeak")
    private Handler hanlder = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==10001){
                AppLog.logForClass(getClass(),"handleMessage...lineInfo="+LanshiBusSerialPort.this.lineInfo);
                if(LanshiBusSerialPort.this.lineInfo!=null){
                    LanshiBusSerialPort.this.myrcb.onResult(LanshiBusSerialPort.this.lineInfo);
                }
            }
        }
    };

    /*
    00：上行  01：下行
     */
    public class LineInfoCmd{
        /**
         * Both times are set only by merge, as two-digit "HH:MM" strings; the byte constructor
         * leaves them null.
         */
        private String lastTime;
        private String startTime;
        private String lineNo;
        private byte lineDir;
        private ArrayList<String> stationList;
        /**
         * Holds the number of names actually parsed, not the count byte, so a freshly parsed list
         * always matches it.
         */
        private int stationCount;


        public LineInfoCmd() {
        }

        /**
         * Parses a stations payload: 12 bytes of GBK line number, one direction byte, then station
         * entries from offset+13. A payload shorter than 12 bytes leaves every field unset,
         * including the station list, so the record can never complete.
         */
        public LineInfoCmd(byte[] buffer,int offset,int dataEndPos) {
            if(dataEndPos<offset+12){
                return ;
            }
            byte[] lineNoArray = new byte[12];
            // Copying stops after the first zero byte; that zero and the untouched slots decode as
            // NUL characters, which trim removes, so 31 32 00 ... gives "12".
            for (int i=0;i<12;i++){
                lineNoArray[i]=buffer[offset+i];
                if(lineNoArray[i]==0)
                    break;
            }
            try {
                this.lineNo = new String(lineNoArray,"gbk").trim();
            }
            catch (UnsupportedEncodingException e) {
                String message = e.getMessage();
                AppLog.logForClass(LineInfoCmd.class,"LineInfoCmd..."+message);
                this.lineNo = "";
            }
            int pos=offset+12;
            this.lineDir = buffer[pos++];
            this.stationList = new ArrayList<>();
            this.stationCount = parseContent(buffer, pos, dataEndPos, stationList);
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

        public ArrayList<String> getStationList() {
            return stationList;
        }

        public int getStationCount() {
            return stationCount;
        }

        /**
         * A record from the byte constructor alone lacks the times, and one from the no-argument
         * constructor lacks the list, so each needs the other kind of frame.
         */
        public boolean isComplete(){
            return this.stationList!=null&&this.stationList.size()==stationCount
                    &&this.startTime!=null&&!this.startTime.isEmpty()
                    &&this.lastTime!=null&&!this.lastTime.isEmpty()
                    ;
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

        /**
         * Takes the other record's line number and direction, and takes its times only where they
         * are non-empty. It replaces this station list and count with copies of the other's
         * entries. Earlier times therefore survive a stations frame, but stations are never
         * combined across frames. If the other list is null, this list ends up empty and
         * stationCount keeps its old value.
         */
        public void merge(LineInfoCmd lineInfoCmd){
            if(lineInfoCmd==null){
                return ;
            }
            this.lineNo = lineInfoCmd.lineNo;
            this.lineDir = lineInfoCmd.lineDir;
            if(lineInfoCmd.startTime!=null&&!lineInfoCmd.startTime.isEmpty()) this.startTime = lineInfoCmd.startTime;
            if(lineInfoCmd.lastTime!=null&&!lineInfoCmd.lastTime.isEmpty()) this.lastTime = lineInfoCmd.lastTime;
            if(stationList==null){
                stationList = new ArrayList<>();
            }
            stationList.clear();
            if(lineInfoCmd.getStationList()!=null){
                this.stationCount = lineInfoCmd.stationCount;
                for(String station:lineInfoCmd.getStationList()){
                    stationList.add(station);
                }
            }
        }

        /**
         * Formats as two-digit hours and minutes, so 6 and 5 give "06:05". These strings are never
         * empty, so after this call only the station list decides completeness.
         */
        public void merge(LineTimeInfoCmd lineTimeInfoCmd) {
            if(lineTimeInfoCmd==null){
                return ;
            }
            this.startTime = String.format("%02d:%02d",lineTimeInfoCmd.getStartH(),lineTimeInfoCmd.getStartM());
            this.lastTime = String.format("%02d:%02d",lineTimeInfoCmd.getLastH(),lineTimeInfoCmd.getLastM());
        }

        /**
         * Gson writes the private fields under their own names, which become the keys the WebView
         * script reads; fields still null, such as the times of a partial record, are left out.
         */
        public String toJson(){
            return new Gson().toJson(this);
        }
    }

    /**
     * Service start and last times read from four bytes in a row.
     */
    public class LineTimeInfoCmd{
        private int startH; //1B
        private int startM; //1B
        private int lastH; //1B
        private int lastM; //1B

        /**
         * Each byte is read as BCD: its hex text is parsed as a decimal number, so 06 30 22 15
         * give a start of 6:30 and a last of 22:15. On a null or short buffer all four stay 0,
         * which merge still formats as "00:00".
         */
        public LineTimeInfoCmd(byte[] buffer,int offset,int dataEndPos){
            if(buffer==null||dataEndPos<offset+3||buffer.length<=offset+3){
                return ;
            }
            try{
                this.startH = SystemUtil.parseIntOr(HexUtils.toHexString(new byte[]{buffer[offset]}), 0);
                this.startM = SystemUtil.parseIntOr(HexUtils.toHexString(new byte[]{buffer[offset+1]}), 0);
                this.lastH = SystemUtil.parseIntOr(HexUtils.toHexString(new byte[]{buffer[offset+2]}), 0);
                this.lastM = SystemUtil.parseIntOr(HexUtils.toHexString(new byte[]{buffer[offset+3]}), 0);
            }
            catch (NumberFormatException e) {
                String message = e.getMessage();
                AppLog.logForClass(LineTimeInfoCmd.class,"NumberFormatException..."+message);
            }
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
        public String toJson(){
            return new Gson().toJson(this);
        }
    }

    /**
     * Station arrival or departure notice: six one-byte fields followed by an info list.
     */
    public class NodifyStationCmd{
        private byte speed;//1B
        private byte lineDir;//1B
        private int stationNo;//1B
        private byte inOut;//1B  00:进站  01：出站
        private byte showStyle;
        private byte showColor;
        private ArrayList<String> infoList;
        private int infoCount;
        /**
         * Needs six bytes from offset, or every field stays unset and infoList stays null.
         * stationNo is widened from a signed byte, so 0x85 becomes -123. The info list is parsed
         * from offset+13, so the seven bytes after showColor are never read.
         */
        public NodifyStationCmd(byte[] buffer,int offset,int dataEndPos) {
            if(dataEndPos<offset+6){
                return ;
            }
            int pos=offset;
            speed = buffer[pos++];
            lineDir = buffer[pos++];
            stationNo = buffer[pos++];
            inOut = buffer[pos++];
            showStyle = buffer[pos++];
            showColor = buffer[pos++];
            infoList = new ArrayList<>();
            infoCount = parseContent(buffer, offset+13, dataEndPos, infoList);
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

        public String toJson(){
            return new Gson().toJson(this);
        }
    }

}
