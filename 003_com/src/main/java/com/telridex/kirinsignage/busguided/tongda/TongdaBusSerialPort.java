/*
 * Decodes serial frames from a bus stop-announcement unit and passes line and station changes to
 * BusGuidedHelper. getEndPos finds a frame between 0xAA and 0x55 using its length byte. checkData
 * and checkCC validate the frame. parseData dispatches on the address and command bytes to one of
 * four inner command classes, each decoding the payload from index 5 through size-4. The callback
 * myrcb, installed as mCallBack, keeps the last accepted command of each kind and the current
 * direction, drops exact repeats by comparing JSON, and pairs line content with the station list
 * before creating a LineInfo.
 */
package com.telridex.kirinsignage.busguided.tongda;

import android.content.Context;

import com.google.gson.Gson;
import com.telridex.kirinsignage.busguided.base.BusBaseInfo;
import com.telridex.kirinsignage.busguided.base.BusGuidedHelper;
import com.telridex.kirinsignage.busguided.base.LineInfo;
import com.telridex.kirinsignage.busguided.base.StationBaseInfo;
import com.telridex.kirinsignage.busguided.base.SwitchStation;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.utils.ByteUtils2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 通达公交报站串口协议：解析线路、站点及报站指令。
 */
public class TongdaBusSerialPort extends AbstractSerialPort {

    /**
     * Accepts a frame only when the sum from ByteUtils2.sumBytes, starting at index 1 so the 0xAA
     * start code is left out, equals the two-byte value read at size-3, just before the one-byte
     * end code. The sum is masked to 16 bits, so carries past 0xFFFF are dropped before the
     * compare. Frames under 8 bytes are rejected at once.
     */
    @Override
    protected boolean checkCC(byte[] data, int size) {
        if(data == null || size < 8){
            return false;
        }
        short scc = (short) (ByteUtils2.sumBytes(data, size, 1, size - 4) & 0xFFFF);
        short vcc = ByteUtils2.readShort(data, size - 3, false);
        //校验计算错误
        if(scc != vcc){
            AppLog.logForClass(getClass(), String.format("checkCC...ERROR. scc=0x%X,vcc=0x%X", scc, vcc));
            return false;
        }
        return true;
    }

    /**
     * 根据起始码、地址码和结束码确认当前数据是否合法有效
     * @param data 数据
     * @param size 数据长度
     * @return 返回正整数(数据本身的长度)表示有效，0或负数表示无效。
     */
    @Override
    protected int checkData(byte[] data, int size) {
        if(data == null || size < 8){
            AppLog.logForClass(getClass(), "checkData...buffer is null or size invalid");
            return 0;
        }
        //启动码不匹配
        if(!startsWith(data, 0, startcode)){
            AppLog.logForClass(getClass(), "checkData...startcode invalid 1");
            return -2;
        }
        //dad与dau不相反
        if(data[1] != (byte)(~data[2])){
            AppLog.logForClass(getClass(), "checkData...dad and dau NOT MATCH.");
            return -2;
        }
        //结束码不匹配
        if(!startsWith(data, size - 1, endcode)){
            return 0;
        }
        return size;
    }

    /**
     * 数据解析的工作逻辑(1)如果数据不够一帧的最小长度，则返回-1，表示数据不够了.
     * (2)如果没有匹配到帧起始码，则返回-2,表示未找到帧起始码
     * (3)计算数据域长度，如果长度无效或数据不完整，则返回-3.
     * (4)判断结束码是否不是byteEnd,如果不是则返回-4，表示结束码错误。
     * (5)执行到这里则返回结束码位置，表示可以正常抓取该帧了。
     * @param bytes 数据源
     * @param start 偏移量
     * @param tempLen 数据源长度
     * @return 结束码位置，负数表示失败
     */
    @Override
    protected int getEndPos(byte[] bytes, int start, int tempLen) {
        //(1)数据不够一帧的最小长度，则返回-1
        if(tempLen < start + 8){
            return -1;
        }
        //(2)如果没有匹配到帧起始码，则返回-2
        if(!startsWith(bytes, start, startcode)){
            int pos = -2;
            AppLog.logForClass(getClass(), String.format("getEndPos...return %d. start=%d,tempLen=%d", pos,start,tempLen));
            return pos;
        }
        //(3)计算数据域长度值，如果长度无效或数据不完整，则返回-3
        int plen = (int) (bytes[3+start] & 0xff);
        // A LEN of 0 switches to a two-byte length read with ByteUtils2.readShort at start+5, in
        // place of the one-byte value.
        if(plen == 0) {
            byte pal = bytes[1+start];//padl
            byte pah = bytes[4+start];//padh
            plen = ByteUtils2.readShort(bytes, 5+start, false);
        }
        // Only the two-byte path can give a negative length, since readShort yields a signed short
        // and a value with its top bit set reads as negative.
        if(plen < 0){
            int pos = -3;
            AppLog.logForClass(getClass(), String.format("getEndPos...return %d.plen<0 start=%d,tempLen=%d,plen=%d", pos,start,tempLen,plen));
            return pos;
        }
        //(4)判断结束码是否不是byteEnd,如果不是则返回-4，表示结束码错误。
        int endpos = start + plen + 2 - 1;
        // Here -3 means the buffer holds only part of the frame so far, not that the length itself
        // is bad.
        if(endpos >= tempLen){
            AppLog.logForClass(getClass(), String.format("getEndPos...return -3. start=%d,tempLen=%d,plen=%d,endpos=%d", start,tempLen,plen,endpos));
            return -3;
        }
        if(!startsWith(bytes, endpos, endcode)){
            AppLog.logForClass(getClass(), String.format("getEndPos...return -4. start=%d,tempLen=%d,plen=%d,endpos=%d", start,tempLen,plen,endpos));
            return -4;
        }
        //(5)执行到这里则返回结束码位置，表示可以正常抓取该帧了。
        return endpos;

    }
    /**
     * Each holds the last accepted command of its kind and is written only by myrcb; it serves
     * both as the repeat filter and as the pending half when line content and station list arrive
     * separately.
     */
    private LineContentCmd lineContentCmd;
    private LineStationsCmd lineStationsCmd;
    private NotifyStationCmd notifyStationCmd;
    private TimeLineCmd timeLineCmd;

    /**
     * Direction bit (0 or 1) from the latest TimeLineCmd, LineContentCmd or LineStationsCmd; myrcb
     * copies it into SwitchStation, and buildLineInfo reads it to choose up or down.
     */
    private byte currUpOrDown = 0;
    public TongdaBusSerialPort(Context context, String name, int baudrate, String ex2){
        super(context, name, baudrate);
        // myrcb is already built here because field initializers run right after super() and
        // before the rest of the constructor body. The start and end codes are the single bytes
        // that getEndPos and checkData match with startsWith.
        mCallBack = myrcb;
        this.ex2 = ex2;
        startcode = new byte[]{(byte)0xAA};
        endcode = new byte[]{(byte)0x55};
    }
    private String ex2;
    //车辆线路信息
    public class LineContentCmd {
        private byte upOrDown;//方向
        private String lineName;//线路名称
        private String startName;//首站名称
        private String endName;//末站名称

        /**
         * Decodes one direction byte (only bit 0 kept), then the line name and the first-stop
         * name, each ended by a 0 byte, then the last-stop name running to endpos inclusive. Names
         * are GBK and trimmed, and trim also strips trailing 0 bytes because they fall below
         * U+0020. Example: 01 'K' '1' 00 'A' 00 'B' gives direction 1, "K1", "A", "B". An empty
         * payload returns early and leaves every field at its default.
         */
        public LineContentCmd(byte[] data, int startpos, int endpos){
            int len = 1;
            if(endpos < startpos + len){
                return;
            }
            int offset = startpos;
            upOrDown = (byte) (data[offset++] & 0x01);

            int ki=offset;
            while (data[ki] != 0){
                ki++;
            }
            len = ki - offset;
            byte[] b = new byte[len];
            ByteUtils2.copyBytes(data, offset, len, b, 0);
            AppLog.logForClass(getClass(), "LineContentCmd...lname="+ByteUtils2.toHexString(b, len));
            try {
                lineName = new String(b, "gbk").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            offset=ki+1;
            ki=offset;
            while (data[ki] != 0){
                ki++;
            }
            len = ki - offset;
            b = new byte[len];
            ByteUtils2.copyBytes(data, offset, len, b, 0);
            AppLog.logForClass(getClass(), "LineContentCmd...sname="+ByteUtils2.toHexString(b, len));
            try {
                startName = new String(b, "gbk").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            offset=ki+1;
            // The last name needs no terminator; its length is endpos+1-offset, covering
            // everything left up to the last payload byte.
            len = endpos + 1 - offset;
            b = new byte[len];
            ByteUtils2.copyBytes(data, offset, len, b, 0);
            AppLog.logForClass(getClass(), "LineContentCmd...ename="+ByteUtils2.toHexString(b, len));
            try {
                endName = new String(b, "gbk").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            AppLog.logForClass(getClass(), "LineContentCmd...json="+toJson());
        }

        public byte getUpOrDown() {
            return upOrDown;
        }

        public String getEndName() {
            return endName;
        }

        public String getLineName() {
            return lineName;
        }

        public String getStartName() {
            return startName;
        }

        public void setUpOrDown(byte upOrDown) {
            this.upOrDown = upOrDown;
        }

        public void setEndName(String endName) {
            this.endName = endName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public void setStartName(String startName) {
            this.startName = startName;
        }

        /**
         * myrcb compares these JSON strings to detect repeats, so every serialized field,
         * direction included, takes part in the equality.
         */
        public String toJson(){
            return new Gson().toJson(this);
        }
    }

    //线路站点信息
    public class LineStationsCmd {
        private short len;
        private byte upOrDown;
        private byte totalStation;//总站数
        private ArrayList<String> stations;

        /**
         * Reads a two-byte value into the len field, a direction byte (bit 0), the station total,
         * then GBK station names each ended by a 0 byte until offset passes endpos. The local int
         * len shadows the field, hence this.len. totalStation is kept as sent and is not compared
         * with the number of names. Payloads under 5 bytes return early and leave stations null,
         * which myrcb treats as having no stations.
         */
        public LineStationsCmd(byte[] data, int startpos, int endpos){
            int len = 4;
            if(endpos < startpos + len){
                return;
            }
            int offset = startpos;
            this.len = ByteUtils2.readShort(data, offset, false);
            offset+=2;
            upOrDown = (byte) (data[offset++] & 0x01);
            totalStation = (data[offset++]);
            stations = new ArrayList<String>();
            while (offset <= endpos){
                int s = offset;
                while (data[offset] != 0){
                    offset++;
                }
                len = offset - s;
                byte[] b = new byte[len];
                ByteUtils2.copyBytes(data, s, len, b, 0);
                // Defaults to an empty string, so a failed decode still adds an entry and keeps
                // station numbering in step with the list position.
                String name = "";
                try {
                    name = new String( b,"gbk").trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                stations.add(name);
                // Steps past the 0 terminator so the next name starts on the following byte; two 0
                // bytes in a row yield an empty name in the list.
                offset++;
            }
            AppLog.logForClass(getClass(), "LineStationsCmd...json="+toJson());
        }

        public short getLen() {
            return len;
        }

        public byte getUpOrDown() {
            return upOrDown;
        }

        public ArrayList<String> getStations() {
            return stations;
        }

        public byte getTotalStation() {
            return totalStation;
        }

        public void setLen(short len) {
            this.len = len;
        }

        public void setUpOrDown(byte upOrDown) {
            this.upOrDown = upOrDown;
        }

        public void setStations(ArrayList<String> stations) {
            this.stations = stations;
        }

        public void setTotalStation(byte totalStation) {
            this.totalStation = totalStation;
        }

        public String toJson(){
            return new Gson().toJson(this);
        }
    }

    //站点消息指令
    public class NotifyStationCmd {

        private byte type;//消息类型（0、1-站点消息，2-业务信息）
        private String serviceMsg;//业务信息
        private byte inOrOut;//进离站标志
        private byte stationNo;//站点编号
        private String stationName;//站点名称
        private byte showDelay;//播报模式

        /**
         * Returns early unless the payload holds at least 98 bytes (endpos >= startpos+97). Type 0
         * or 1 is a station message, type 2 a service text, and any other type is only logged. For
         * a station message the byte after the type packs in/out in bit 7 and the station number
         * in bits 0 to 6, e.g. 0x85 gives inOrOut 1 and stationNo 5.
         */
        public NotifyStationCmd(byte[] data, int startpos, int endpos){
            int len = 98;//00~97
            if(endpos < startpos + len - 1){
                return;
            }
            int offset = startpos;
            type = data[offset++];
            if(type == 0 || type == 1) {
                // >>7 on the signed byte sign-extends, so the &1 is what reduces the result to 0
                // or 1.
                inOrOut = (byte) ((data[offset] >> 7) & 1);
                stationNo = (byte) (data[offset++] & 127);
                //站点名称以0结尾，复制时包含结尾的0
                int s = offset;
                while (data[offset] != 0){
                    offset++;
                }
                // The terminator is included in the copy, and trim then removes it because U+0000
                // is below U+0020.
                offset++;
                len = offset - s;
                byte[] b = new byte[len];
                ByteUtils2.copyBytes(data, s, len, b, 0);
                try {
                    this.stationName = new String(b, "gbk").trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // 102 is an absolute frame index, not relative to startpos; with startpos 5 from
                // parseData it is payload offset 97, the last of the 98 bytes, and the length
                // check above already ensures endpos >= 102.
                if(endpos >= 102){
                    this.showDelay = data[102];
                }
            }
            else if(type == 2){
                // Only serviceMsg is set for type 2; the station fields keep their defaults, and
                // myrcb takes no action on this type.
                int s = offset;
                while (data[offset] != 0){
                    offset++;
                }
                len = offset - s;
                byte[] b = new byte[len];
                ByteUtils2.copyBytes(data, s, len, b, 0);
                try {
                    serviceMsg = new String( b,"gbk").trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else{
                AppLog.logForClass(getClass(), "NotifyStationCmd...NOT SUPPORT type. "+type);
            }
            AppLog.logForClass(getClass(), "NotifyStationCmd...json="+toJson());
        }

        public byte getInOrOut() {
            return inOrOut;
        }

        public byte getShowDelay() {
            return showDelay;
        }

        public String getStationName() {
            return stationName;
        }

        public byte getStationNo() {
            return stationNo;
        }

        public byte getType() {
            return type;
        }

        public void setInOrOut(byte inOrOut) {
            this.inOrOut = inOrOut;
        }

        public void setShowDelay(byte showDelay) {
            this.showDelay = showDelay;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public void setStationNo(byte stationNo) {
            this.stationNo = stationNo;
        }

        public void setType(byte type) {
            this.type = type;
        }

        public String toJson(){
            return new Gson().toJson(this);
        }

    }

    //公交车辆与时间线路数据传输指令
    public class TimeLineCmd {

        private String lineName;//线路名称
        private byte timeMI;//分
        private byte timeHH;//时
        private byte timeDD;//日
        private byte timeWW;//周
        private byte timeMM;//月
        private byte timeYY;//年
        private byte dayOrNight;//时间模式
        private byte upOrDown;//线路方向
        private byte totalStation;//站点总数
        private byte inOrOut;//目前站进离状态

        /**
         * Fixed 25-byte layout relative to startpos: 0 to 15 is a GBK line name, trimmed; 16 to 21
         * are minute, hour, day, weekday, month and year as raw bytes; 22 holds dayOrNight in bit
         * 4 and direction in bit 0; 23 is the station total; 24 has the in/out flag in bit 7. The
         * guard endpos >= startpos+24 ensures index 24 exists.
         */
        public TimeLineCmd(byte[] data, int startpos, int endpos){
            int len = 24;//00~23
            if(endpos < startpos + len){
                return;
            }
            int offset = startpos;
            len = 16;
            byte[] b = new byte[len];
            ByteUtils2.copyBytes(data, offset, len, b, 0);
            offset += len;
            try {
                this.lineName = new String( b,"gbk").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            this.timeMI = data[offset++];
            this.timeHH = data[offset++];
            this.timeDD = data[offset++];
            this.timeWW = data[offset++];
            this.timeMM = data[offset++];
            this.timeYY = data[offset++];
            this.dayOrNight = (byte)((data[offset] >> 4) & 1);
            this.upOrDown = (byte)((data[offset++]) & 1);
            this.totalStation = data[offset++];
            // Masking with 128 before the shift keeps the sign bit from spreading, so the result
            // is 0 or 1.
            this.inOrOut = (byte)((((data[offset]) & 128) >> 7) & 1);
            AppLog.logForClass(getClass(), "TimeLineCmd...json="+toJson());
        }

        public byte getDayOrNight() {
            return dayOrNight;
        }

        public byte getInOrOut() {
            return inOrOut;
        }

        public String getLineName() {
            return lineName;
        }

        public byte getTimeDD() {
            return timeDD;
        }

        public byte getTimeHH() {
            return timeHH;
        }

        public byte getTimeMI() {
            return timeMI;
        }

        public byte getTimeMM() {
            return timeMM;
        }

        public byte getTimeWW() {
            return timeWW;
        }

        public byte getTimeYY() {
            return timeYY;
        }

        public byte getTotalStation() {
            return totalStation;
        }

        public byte getUpOrDown() {
            return upOrDown;
        }

        public void setDayOrNight(byte dayOrNight) {
            this.dayOrNight = dayOrNight;
        }

        public void setInOrOut(byte inOrOut) {
            this.inOrOut = inOrOut;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public void setTimeDD(byte timeDD) {
            this.timeDD = timeDD;
        }

        public void setTimeHH(byte timeHH) {
            this.timeHH = timeHH;
        }

        public void setTimeMI(byte timeMI) {
            this.timeMI = timeMI;
        }

        public void setTimeMM(byte timeMM) {
            this.timeMM = timeMM;
        }

        public void setTimeWW(byte timeWW) {
            this.timeWW = timeWW;
        }

        public void setTimeYY(byte timeYY) {
            this.timeYY = timeYY;
        }

        public void setTotalStation(byte totalStation) {
            this.totalStation = totalStation;
        }

        public void setUpOrDown(byte upOrDown) {
            this.upOrDown = upOrDown;
        }

        public String toJson(){
            return new Gson().toJson(this);
        }
    }

    /**
     * 数据解析步骤：
     *
     * 解析节点1：帧定位。根据帧起始码0xAA和帧结束码0x55确定一个完整的数据帧。
     *
     * 解析节点2：格式化。
     *
     * 数据包格式为 帧起始码0xAA + DAD地址码 + DAU地址码(DAD取反) + 数据长度字节LEN + 数据命令CMD + DATA数据域 + 2个Byte校验码CC + 帧结束码0x55。
     *
     * 解析节点3：数据定制动作
     *
     * 针对不同的DAD和CMD生成具体的指令对象。
     * @param data 数据包
     * @param size 数据长度
     * @return 指令对象，数据无效或不支持时返回null
     */
    @Override
    protected Object parseData(byte[] data, int size) {
        AppLog.logForClass(TongdaBusSerialPort.class, "parseData...size="+size);
        int r = checkData(data, size);
        if(r <= 0){
            return null;
        }
        
        // DAD, LEN and CMD sit at fixed indices 1, 3 and 4. Every command gets the payload from
        // index 5 through size-4, the last byte before the two checksum bytes and the end code.
        byte dad = data[1];
        byte plen = data[3];//plen=数据域长度
        byte cmd = data[4];//命令码
        AppLog.logForClass(getClass(), String.format("parseData...dad=0x%X,cmd=0x%X,plen=0x%X",dad, cmd, plen));
        // Address 0x60 carries line data with commands 0x01, 0x30 and 0x31; address 0xA0 carries
        // station messages with command 0x21.
        if(dad == 0x60 && cmd == 0x01){//0x60
            //公交车辆与时间线路数据传输指令
            TimeLineCmd dat = new TimeLineCmd(data, 5, size-4);
            return dat;
        }
        else if(dad == 0x60 && cmd == 0x30){//0x60
            //车辆线路信息
            LineContentCmd dat = new LineContentCmd(data, 5, size-4);
            return dat;
        }
        else if(dad == 0x60 && cmd == 0x31){//0x60
            //线路站点信息
            LineStationsCmd dat = new LineStationsCmd(data, 5, size-4);
            return dat;
        }
        //站点消息指令
        else if(dad == (byte)0xA0 && cmd == 0x21){//0xA0
            NotifyStationCmd dat = new NotifyStationCmd(data, 5, size-4);
            return dat;
        }
        else{
            AppLog.logForClass(getClass(), "parseData...not support data cmd");
        }
        return null;
    }
    /**
     * Receives results as the mCallBack set in the constructor and changes this port's state by
     * the object's class; objects of any other class are ignored.
     */
    BitmapCallback myrcb = new BitmapCallback() {
        @Override
        public void onResult(Object o) {
            if(o instanceof NotifyStationCmd){
                NotifyStationCmd fc = (NotifyStationCmd) o;
                // Type 2 service messages fall through this check without any action.
                if(fc.getType() == 0 || fc.getType() == 1) {
                    if (notifyStationCmd != null) {
                        String njson = notifyStationCmd.toJson();
                        String fjson = fc.toJson();
                        // The comparison is against the last station message that was delivered
                        // successfully, so an identical repeat is dropped, while a repeat after a
                        // failed delivery is tried again.
                        if (njson.equals(fjson)) {
                            AppLog.logForClass(TongdaBusSerialPort.class, "myrcb...SAME NotifyStationCmd, IGNORE");
                            return;
                        }
                    }
                    SwitchStation ss = new SwitchStation();
                    // Maps inOrOut 0 to 1 and any other value to 2 for SwitchStation.
                    ss.setInOut(fc.getInOrOut() == 0?1:2);
                    ss.setLineDir(currUpOrDown);
                    ss.setStationNo(fc.getStationNo());
                    ss.setStationName(fc.getStationName());
                    // The line id is the constant "9999", the same value buildLineInfo uses as bus
                    // id.
                    ss.setLineId("9999");

                    if (BusGuidedHelper.hasSwitchFunc()) {
                        String json = ss.toJson();
                        AppLog.logForClass(TongdaBusSerialPort.class, "call...BusGuidedHelper.callSwitchFunc..." + json);
                        if (BusGuidedHelper.callSwitchFunc(ss)) {
                            // notifyStationCmd changes only when a switch function exists and
                            // reports success.
                            notifyStationCmd = fc;
                        }
                    }
                }
            }
            else if(o instanceof TimeLineCmd){
                // A TimeLineCmd only updates stored state and the direction; it starts no helper
                // call.
                timeLineCmd = (TimeLineCmd)o;
                currUpOrDown = timeLineCmd.getUpOrDown();
            }
            else if(o instanceof LineContentCmd){
                LineContentCmd fc = (LineContentCmd)o;
                // The direction is taken before the repeat check, so even a dropped repeat updates
                // currUpOrDown.
                currUpOrDown = fc.getUpOrDown();
                if(lineContentCmd != null){
                    String json1 = lineContentCmd.toJson();
                    String json2 = fc.toJson();
                    if(json1.equals(json2)){
                        AppLog.logForClass(TongdaBusSerialPort.class, "myrcb...SAME LineContentCmd, IGNORE");
                        return;
                    }
                }
                // Without a station list yet, the line content is kept as the pending half and
                // nothing is sent; a later LineStationsCmd completes the pair.
                if (lineStationsCmd == null || lineStationsCmd.getStations() == null || lineStationsCmd.getStations().size() <= 0) {
                    lineContentCmd = fc;
                    return;
                }
                LineInfo lineInfo = buildLineInfo(fc, lineStationsCmd);
                if(lineInfo != null) {
                    String json = lineInfo.toJson();
                    AppLog.logForClass(TongdaBusSerialPort.class, "call...BusGuidedHelper.callCreateFunc..." + json);
                    if (BusGuidedHelper.callCreateFunc(lineInfo)) {
                        // lineContentCmd is replaced only when creation succeeds, so after a
                        // failure the same frame is not treated as a repeat and is tried again.
                        lineContentCmd =  fc;
                    }
                }
                else{
                    AppLog.logForClass(TongdaBusSerialPort.class, "myrcb...buildLineInfo...lineInfo is NULL");
                }
            }
            else if(o instanceof LineStationsCmd){
                LineStationsCmd fc = (LineStationsCmd)o;
                currUpOrDown = fc.getUpOrDown();
                if(lineStationsCmd != null){
                    String json1 = lineStationsCmd.toJson();
                    String json2 = fc.toJson();
                    if(json1.equals(json2)){
                        AppLog.logForClass(TongdaBusSerialPort.class, "myrcb...SAME LineStationsCmd, IGNORE");
                        return;
                    }
                }
                // Mirrors the line-content branch: a station list that arrives first is stored and
                // waits for a non-empty line name.
                if(lineContentCmd == null || lineContentCmd.getLineName() == null || lineContentCmd.getLineName().isEmpty()){
                    lineStationsCmd = fc;
                    return;
                }
                LineInfo lineInfo = buildLineInfo(lineContentCmd, fc);
                if(lineInfo != null) {
                    // With no create function registered, the new station list is neither sent nor
                    // stored.
                    if(!BusGuidedHelper.hasCreateFunc()){
                        return;
                    }
                    String json = lineInfo.toJson();
                    AppLog.logForClass(TongdaBusSerialPort.class, "call...BusGuidedHelper.callCreateFunc..." + json);
                    if (BusGuidedHelper.callCreateFunc(lineInfo)) {
                        lineStationsCmd = fc;
                    }
                }
                else{
                    AppLog.logForClass(TongdaBusSerialPort.class, "myrcb...buildLineInfo...lineInfo is NULL");
                }
            }
        }
    };
    
    /**
     * Numbers stations from 1 in list order; e.g. ["A","B","C"] gives sn 1, 2, 3. Only one
     * direction's list and total are filled, chosen by currUpOrDown: 1 means "down" and any other
     * value "up". The bus name comes from the line name, and the bus id is fixed at "9999".
     * Returns null when either input is null.
     */
    private LineInfo buildLineInfo(LineContentCmd timeLine, LineStationsCmd lineStations){
        if(timeLine == null || lineStations == null){
            return null;
        }
        ArrayList<StationBaseInfo> stationBaseInfos = new ArrayList<>();

        if(lineStations.getStations() != null && lineStations.getStations().size() > 0){
            int n=1;
            for(String stationName : lineStations.getStations()){
                StationBaseInfo bs = new StationBaseInfo();
                bs.setName(stationName);
                bs.setSn(n++);
                stationBaseInfos.add(bs);
            }
        }
        
        LineInfo lineInfo = new LineInfo();
        lineInfo.setCurrentDirection(currUpOrDown == 1?"down":"up");
        BusBaseInfo busInfo = new BusBaseInfo();
        busInfo.setBusId("9999");
        busInfo.setBusName(timeLine.getLineName());
        if(currUpOrDown == 1) {
            busInfo.setDownStationTotal(stationBaseInfos.size());
            lineInfo.setDownStations(stationBaseInfos);
        }
        else{
            busInfo.setUpStationTotal(stationBaseInfos.size());
            lineInfo.setUpStations(stationBaseInfos);
        }
        
        lineInfo.setBusInfo(busInfo);
        return lineInfo;
    }
}
