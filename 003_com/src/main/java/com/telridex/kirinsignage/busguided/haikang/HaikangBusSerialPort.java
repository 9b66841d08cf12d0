/*
 * Reads framed messages from a serial port and turns them into line, station-switch and status
 * updates. The overridden checkData, getEndPos and checkCC handle frames that start with 0x7E and
 * end with 0x7F, carrying a 7-byte header, the payload and two trailing bytes. parseData then
 * dispatches on the message-type byte. Route-sign and station-list messages both write into the
 * one lineInfo kept across frames. The callback either calls a BusGuidedHelper function or
 * broadcasts a JavaScript call string.
 */
package com.telridex.kirinsignage.busguided.haikang;

import android.content.Context;
import android.content.Intent;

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
import com.telridex.kissdk.utils.DateUtils;

public class HaikangBusSerialPort extends AbstractSerialPort {

    /**
     * Shared across frames: mtype 0x10 fills its up and down station lists, and mtype 4 fills its
     * bus name and direction. parseData hands back this same object each time.
     */
    private LineInfo lineInfo;
    /**
     * Chooses the function named in the line-info call string: "A", ignoring case, selects
     * createBusBoxEx, and any other value selects createBusBoxEx2.
     */
    private String ex2;

    public HaikangBusSerialPort(Context context, String devicePort, int baudrate, String ex2) {
        super(context, devicePort, baudrate);
        // Field initializers run right after super(), so callback is already built when it is
        // assigned here.
        mCallBack = callback;
        this.ex2 = ex2;
        this.startcode = new byte[]{0x7E};
        this.endcode = new byte[]{0x7F};

        // Starts with an empty BusBaseInfo so the getBusInfo() setters in parseData have an object
        // to write to.
        lineInfo = new LineInfo();
        lineInfo.setBusInfo(new BusBaseInfo());

    }

    @Override
    protected boolean checkCC(byte[] data, int pos) {
        // A pos below 9 cannot cover the smallest frame. If pos is the frame size, pos - 2 is the
        // byte just before the end code.
        if(data == null || pos < 9)
            return false;

        return (ByteUtils2.checksum(data,pos,0,pos-3) == data[pos-2]);
    }

    /**
     * 检查起始码和结束码
     * @return 有效时返回length，起始码无效返回-2，否则返回0
     */
    @Override
    protected int checkData(byte[] data, int length) {
        if(data == null || length < 9){
            AppLog.logForClass(HaikangBusSerialPort.class, "checkData...buffer is null or size invalid");
            return 0;
        }

        if(!startsWith(data,0,startcode)){
            AppLog.logForClass(HaikangBusSerialPort.class, "checkData...startcode invalid");
            return -2;
        }

        // The end code may sit at any index from 1 on; this only confirms that one is present, and
        // then returns the whole length.
        if(containsData(data,length,1,endcode) >= 0)
            return length;

        return 0;
    }

    /**
     * 获取结束字节位置，非法数据返回负值
     */
    @Override
    protected int getEndPos(byte[] data, int startPos, int dataLen) {
        if(dataLen < startPos + 9)
            return -1;

        if(!startsWith(data,startPos,startcode))
        {
            AppLog.logForClass(getClass(), "getEndPos...return -2. start="+ startPos+",tempLen="+dataLen);
            return -2;
        }

        // The frame is 7 header bytes, the payload length read at startPos + 5, then two trailing
        // bytes. With startPos 0 and a 10-byte payload, endpos is 18. A result of -1 means too few
        // bytes have arrived, -3 means the payload runs past them, and -4 means 0x7F is missing.
        int endpos = ByteUtils2.toShort(data,startPos + 5, true) + startPos + 9 - 1;
        if(endpos >= dataLen){
            AppLog.logForClass(getClass(), "getEndPos...return -3. start="+ startPos+",tempLen="+dataLen+",endpos="+endpos);
            return -3;
        }

        if(!startsWith(data,endpos,endcode))
        {
            AppLog.logForClass(getClass(), "getEndPos...return -4. start="+ startPos+",tempLen="+dataLen+",endpos="+endpos);
            return -4;
        }

        return endpos;
    }

    /**
     * 解析数据
     */
    @Override
    protected Object parseData(byte[] data, int length) {
        AppLog.logForClass(HaikangBusSerialPort.class, "parseData...size=" + length);

        // checkData's result is taken as the frame length. For a buffer holding one frame of n
        // bytes, the dataLen - 3 passed to the decoders is the index of the last payload byte: 16
        // for a 10-byte payload.
        int dataLen = checkData(data,length);
        if(dataLen <= 0){
            return null;
        }

        // These are the header bytes after the start code; the two-byte payload length sits at 5,
        // and the payload starts at 7.
        byte dsa = data[1];
        byte ora = data[2];
        byte mtype = data[3];
        byte lsn = data[4];
        short lenData = ByteUtils2.toShort(data, 5,true);

        AppLog.logForClass(HaikangBusSerialPort.class,
                String.format("parseData...dsa=0x%02X,ora=0x%02X,mtype=0x%02X,seq=0x%02X,dlen=%d",
                dsa,ora,mtype,lsn,lenData));

        // Types 2, 3 and 4 and the station lists are handled only when dsa is 0xFF; any other dsa
        // is logged and dropped.
        if(mtype == 2 )
        {
            // 校时
            if(dsa == (byte)0xFF)
            {
                VPTimeInfo timeInfo = new VPTimeInfo(data,7,dataLen-3);
                if(timeInfo.isValid())
                {
                    // Builds the year, then two-digit month and day, a dot, then two-digit hour,
                    // minute and second, and passes it to DateUtils.syncSystemTime.
                    String strdate = String.format("%d%02d%02d.%02d%02d%02d",
                            timeInfo.getYear(),
                            timeInfo.getMonth(),
                            timeInfo.getDayofmonth(),
                            timeInfo.getHour(),
                            timeInfo.getMinute(),
                            timeInfo.getSecond()
                            );
                    DateUtils.syncSystemTime(strdate);
                }

                // Returns null even after syncing, so a time message produces no result object.
                return null;
            }
            else
            {
                AppLog.logForClass(HaikangBusSerialPort.class,String.format("parseData...ignore dsa=0x%02X",dsa));
                return null;
            }
        }
        else if(mtype == 3)
        {
            if(dsa == (byte)0xFF)
            {
                return new NotifyInOutCmd(data, 7, dataLen - 3);
            }
            else
            {
                AppLog.logForClass(HaikangBusSerialPort.class,String.format("parseData...ignore dsa=0x%02X",dsa));
                return null;
            }
        }
        else if(mtype == 4 )
        {
            // 路牌信息
            if(dsa == (byte)0xFF)
            {
                LupaiInfoCmd lupaiInfo = new LupaiInfoCmd(data, 7, dataLen - 3);

                // Name and id are written before the completeness check, so they stay in lineInfo
                // even when null is returned below.
                this.lineInfo.getBusInfo().setBusName(lupaiInfo.getName());
                this.lineInfo.getBusInfo().setBusId("9999");

                if(!this.lineInfo.isComplete())
                    return null;

                // 根据起点站判断上下行
                if(lupaiInfo.getsStation() != null)
                {
                    if(this.lineInfo.getUpStations()!=null && lupaiInfo.getsStation().equalsIgnoreCase(this.lineInfo.getUpStations().get(0).getName()) )
                    {
                        this.lineInfo.setCurrentDirection("up");
                    }
                    else if(this.lineInfo.getDownStations()!=null && lupaiInfo.getsStation().equalsIgnoreCase(this.lineInfo.getDownStations().get(0).getName()))
                    {
                        this.lineInfo.setCurrentDirection("down");
                    }
                }


                return this.lineInfo;
            }
            else
            {
                AppLog.logForClass(HaikangBusSerialPort.class,String.format("parseData...ignore dsa=0x%02X",dsa));
                return null;
            }
        }
        else if(mtype == 0x10){
            // 站点信息
            if(dsa == (byte)0xFF)
            {
                // The first payload byte tags the list, 0x21 for up and 0x22 for down, so
                // VPStationList always gets a tag it accepts and builds a list.
                byte dtype = data[7];
                if(dtype == 0x21) {
                    // Only the up list resets lineInfo; a down list is written on top of whatever
                    // state is already there.
                    this.lineInfo.reset();
                    VPStationList list = new VPStationList(data, 7, dataLen - 3);
                    this.lineInfo.getBusInfo().setUpStationTotal(list.getList().size());
                    this.lineInfo.setUpStations(list.getList());
                }
                else if(dtype == 0x22) {
                    VPStationList list = new VPStationList(data, 7, dataLen - 3);
                    this.lineInfo.getBusInfo().setDownStationTotal(list.getList().size());
                    this.lineInfo.setDownStations(list.getList());
                }
                else
                {
                    AppLog.logForClass(HaikangBusSerialPort.class,String.format("parseData...not support dtype=0x%02X",dtype));
                    return null;
                }

                // Line info is returned only once both the up and down totals are above zero;
                // until then each list frame returns null.
                if(this.lineInfo.getBusInfo().getUpStationTotal() > 0 &&
                    this.lineInfo.getBusInfo().getDownStationTotal() > 0) {

                    if(!this.lineInfo.isComplete())
                    {
                        // 尚未收到路牌信息时使用默认值
                        this.lineInfo.getBusInfo().setBusName("-");
                        this.lineInfo.getBusInfo().setBusId("9999");
                    }

                    return this.lineInfo;
                }
                return null;
            }
            else
            {
                AppLog.logForClass(HaikangBusSerialPort.class,String.format("parseData...ignore dsa=0x%02X",dsa));
                return null;
            }
        }
        else if(mtype == 0x18)
        {
            // Status frames are decoded for any dsa value.
            return new CarStatusInfoCmd(data, 7, dataLen - 3);
        }
        else if(mtype == 1)
        {
            AppLog.logForClass(HaikangBusSerialPort.class,String.format("parseData...not support temporarily, mtype=0x%02X",mtype));
            return null;
        }
        else
        {
            AppLog.logForClass(HaikangBusSerialPort.class,String.format("parseData...not support mtype=0x%02X",mtype));
            return null;
        }
    }

    /**
     * Receives decoded objects. A NotifyInOutCmd becomes a station switch and a LineInfo becomes a
     * line-build call. A CarStatusInfoCmd is only logged, and any other object is ignored.
     */
    BitmapCallback callback = new BitmapCallback() {

        @Override
        public void onResult(Object o) {
            String jsonString=null;

            if( o instanceof NotifyInOutCmd)
            {
                // 到离站
                NotifyInOutCmd oCmd = (NotifyInOutCmd)o;
                if(oCmd == null)
                    return;

                SwitchStation switchStation = new SwitchStation();
                switchStation.setInOut(oCmd.getInOutFlag());
                // updownFlag 2 maps to line direction 1, and any other value maps to 0.
                switchStation.setLineDir(oCmd.getUpdownFlag() == 2 ? 1 : 0);

                // With inOutFlag 2 the station number is shifted down by one, so stationNum 5
                // gives stationNo 4. Other flags keep the number as sent.
                if(oCmd.getInOutFlag() == 2)
                    switchStation.setStationNo(oCmd.getStationNum() - 1);
                else
                    switchStation.setStationNo(oCmd.getStationNum());

                // 线路号固定使用9999
                switchStation.setLineId("9999");

                // 优先使用切站回调
                if(BusGuidedHelper.hasSwitchFunc())
                {
                    // A registered switch function takes precedence, and the method returns here,
                    // so the broadcast and the final log are skipped.
                    jsonString =  switchStation.toJson();
                    AppLog.logForClass(HaikangBusSerialPort.class,"call...BusGuidedHelper.callSwitchFunc..." + jsonString);

                    BusGuidedHelper.callSwitchFunc(switchStation);
                    return;
                }
                else
                {
                    // Otherwise the call is sent as a JavaScript string in the js extra of a
                    // package broadcast.
                    jsonString = "switchStationEx("+ switchStation.toJson()+ ")";

                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                    intent.putExtra("js",jsonString);
                    BroadcastHelper.sendPackageBroadcast(intent);
                }
            }
            else if( o instanceof LineInfo)
            {
                // 线路信息
                LineInfo oLineInfo = (LineInfo)o;

                if(null == oLineInfo)
                    return;

                // 优先使用创建界面回调
                if(BusGuidedHelper.hasCreateFunc())
                {
                    jsonString = oLineInfo.toJson();
                    AppLog.logForClass(HaikangBusSerialPort.class,"call...BusGuidedHelper.callCreateFunc..." + jsonString);

                    BusGuidedHelper.callCreateFunc(oLineInfo);
                    return;
                }
                else
                {
                    // Serializes the lineInfo field; any LineInfo that parseData returns is this
                    // same object.
                    if("A".equalsIgnoreCase(ex2))
                        jsonString = "createBusBoxEx(" + lineInfo.toJson() + ")";
                    else
                        jsonString = "createBusBoxEx2(" + lineInfo.toJson() + ")";

                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                    intent.putExtra("js",jsonString);
                    BroadcastHelper.sendPackageBroadcast(intent);
                }
            }
            else if(o instanceof CarStatusInfoCmd)
            {
                jsonString = "CarStatusInfoCmd...cmd=" + ((CarStatusInfoCmd)o).toJson();
            }
            else
                return;

            AppLog.logForClass(HaikangBusSerialPort.class,jsonString);
        }
    };


}
