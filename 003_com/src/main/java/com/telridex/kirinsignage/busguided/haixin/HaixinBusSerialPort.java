/*
 * Drives a serial link framed as 0x7E, destination, source, message type, sequence, a two-byte
 * data length, the data, a checksum byte and 0x7F, so each frame is 9 bytes plus its data.
 * getEndPos and checkData locate and vet frames, and parseData decodes each frame by message type.
 * parseData answers inspection requests with sendData, sets the system clock, and returns command
 * or line objects. The callback myrcb, installed as mCallBack, passes LineInfo and in/out results
 * to a registered BusGuidedHelper handler, or otherwise to the web view as a JavaScript broadcast.
 * Station-list and route-sign messages build up the shared lineInfo across frames.
 */
package com.telridex.kirinsignage.busguided.haixin;

import android.content.Context;
import android.content.Intent;

import com.telridex.kirinsignage.busguided.base.BusBaseInfo;
import com.telridex.kirinsignage.busguided.base.BusGuidedHelper;
import com.telridex.kirinsignage.busguided.base.LineInfo;
import com.telridex.kirinsignage.busguided.base.SwitchStation;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.SystemUtil;

import melvirex.Core.VikUtilis;

public class HaixinBusSerialPort extends AbstractSerialPort {

    /**
     * Built up across frames: station-list messages fill the up and down stations and their
     * totals, and route-sign messages set the bus name, id and direction.
     */
    private LineInfo lineInfo;
    /**
     * Chooses the JavaScript function for line updates: "A" in any case selects createBusBoxEx,
     * and anything else selects createBusBoxEx2.
     */
    private String ex2;

    public HaixinBusSerialPort(Context context, String portName,int baudRate, String param) {
        super(context, portName,baudRate);
        // myrcb is a field initializer, so it is already set when this line runs.
        this.mCallBack = myrcb;
        this.ex2 = param;
        this.startcode = new byte[]{(byte) 0x7E};
        this.endcode = new byte[]{(byte) 0x7F};
        this.lineInfo = new LineInfo();
        this.lineInfo.setBusInfo(new BusBaseInfo());
    }


    @Override
    protected boolean checkCC(byte[] buffer, int size) {
        if(buffer==null||size<9)
            return false;
        byte cc=ByteUtils2.checksum(buffer,size,0,size-3);
        if(cc==buffer[size-2])
            return true;
        return false;
    }

    @Override
    protected int checkData(byte[] buffer, int size) {
        // Returns 0 when the buffer is too short or has no end code after index 1. Returns -2 when
        // byte 0 is not the start code, and otherwise the whole size as the frame length.
        if(buffer==null||size<9)
        {
            AppLog.logForClass(HaixinBusSerialPort.class,"checkData...buffer is null or size invalid");
            return 0;
        }

        if (!startsWith(buffer, 0, startcode)) {
            AppLog.logForClass(HaixinBusSerialPort.class,"checkData...startcode invalid");
            return -2;
        }
        if (containsData(buffer, size, 1, endcode) < 0) {
            return 0;
        }
        return size;
    }

    @Override
    protected int getEndPos(byte[] buffer,int start,int tempLen)
    {
        // Example: with start 0 and a data length of 4 read from bytes 5 and 6, the end marker
        // must sit at 0 + 9 + 4 - 1 = 12. The negative codes separate too few bytes for a header
        // (-1), a wrong start byte (-2), a frame that runs past the received bytes (-3) and a
        // missing end marker (-4).
        if(tempLen < start+9)
            return -1;

        if(!startsWith(buffer, start, startcode))
        {
            AppLog.logForClass(getClass(),"getEndPos...return -2. start="+start+",tempLen="+tempLen);
            return -2;
        }

        short dlen= ByteUtils2.readShort(buffer, start+5, true);
        int endpos=start+9+dlen -1;
        if(endpos>=tempLen)
        {
            AppLog.logForClass(getClass(),"getEndPos...return -3. start="+start+",tempLen="+tempLen+",endpos="+endpos);
            return -3;
        }
        if(startsWith(buffer, endpos, endcode))
        {
            return endpos;
        }
        AppLog.logForClass(getClass(),"getEndPos...return -4. start="+start+",tempLen="+tempLen+",endpos="+endpos);
        return -4;
    }

    /**
     * The HxPID setting is read as hex, with 0x20 as the fallback when it cannot be parsed. Only
     * the low 8 bits are kept, so "120" also gives 0x20.
     */
    private static byte getMyPID()
    {
        String pidHex= AppSettings.readSetting("HxPID","","20");
        int pid= SystemUtil.parseHexIntOr(pidHex,0x20);
        return (byte)(pid&0xff);
    }

    /**
     * Builds the reply to an inspection request: message type 0x0A to address 0x01 from this
     * device's PID, echoing the request's sequence number. The data is four units: 0x10 with the
     * Android release string, 0x11 with the version name, a dot and the version code, and 0x12 and
     * 0x13 with one byte each.
     */
    private byte[] buildDeviceInspectRspPackage(byte seq) {
        String package_ex_param = android.os.Build.VERSION.RELEASE;
        String version = VikUtilis.getVersionName(AppSettings.getContext()) + "." + VikUtilis.getVersionCode(AppSettings.getContext());
        byte[] ba1 = package_ex_param.getBytes();
        byte[] ba2 = version.getBytes();

        // Example: a 2-byte release and an 8-byte version give 3+2+3+8+4+4+9 = 33 bytes, of which
        // 24 are data.
        int bLen = 3;           // ge16 type and length
        bLen += ba1.length;     // ge16 data

        bLen += 3;          // ge17 type and length
        bLen += ba2.length;     // ge17 data

        bLen += 4;          // ge18 unit
        bLen += 4;          // ge19 unit

        bLen += 9;          // protocol frame - start,target,source,type,seq,len,cc,end

        byte[] pbuf = new byte[bLen];

        ByteUtils2.copyBytes(startcode, 0, 1, pbuf, 0);            // write start
        ByteUtils2.copyBytes(endcode, 0, 1, pbuf, bLen - 1);       // write end

        pbuf[1] = 0x01;                  // DSA
        pbuf[2] = getMyPID();  // ORA
        pbuf[3] = 0x0A;
        pbuf[4] = seq;
        ByteUtils2.writeShort((short) (bLen - 9), pbuf, 5, true);

        // Units are written back to back from offset 7, each starting 3 plus the previous unit's
        // length further on.
        DataUnit ge16=new DataUnit((byte)0x10,(short) ba1.length,ba1);
        DataUnit ge17=new DataUnit((byte)0x11,(short) ba2.length,ba2);
        DataUnit ge18=new DataUnit((byte)0x12,(short) 1,new byte[]{0});
        DataUnit ge19=new DataUnit((byte)0x13,(short) 1,new byte[]{1});

        ge16.fillTo(pbuf,7);
        ge17.fillTo(pbuf,7+3+ge16.getL());
        ge18.fillTo(pbuf,7+3+ge16.getL()+3+ge17.getL());
        ge19.fillTo(pbuf,7+3+ge16.getL()+3+ge17.getL()+3+ge18.getL());

        // The checksum is written last because it covers the bytes filled in above; writing it
        // earlier would leave it stale.
        pbuf[bLen - 2] = ByteUtils2.checksum(pbuf, bLen, 0, bLen - 3);   // write cc

        AppLog.logForClass(getClass(), "buildDeviceInspectRspPackage...pbuf=" + ByteUtils2.toHexString(pbuf,pbuf.length));

        return pbuf;
    }

    /**
     * Sends a LineInfo or in/out result either to a registered BusGuidedHelper handler, which ends
     * the call, or to the web view as a JavaScript string in an ACT_WEBVIEW_EXEC_JS broadcast. A
     * status command is only logged, and any other object is dropped without a log.
     */
    BitmapCallback myrcb = new BitmapCallback() {
        @Override
        public void onResult(Object params) {
            String js = "";
            Intent intent;
            if (params instanceof LineInfo) {
                LineInfo info=(LineInfo)params;
                if(info==null)
                    return;

                if(BusGuidedHelper.hasCreateFunc())
                {
                    String json=info.toJson();
                    AppLog.logForClass(HaixinBusSerialPort.class, "call...BusGuidedHelper.callCreateFunc..." + json);
                    BusGuidedHelper.callCreateFunc(info);
                    return;
                }

                if ("A".equalsIgnoreCase(ex2))
                    js = "createBusBoxEx(" + lineInfo.toJson() + ")";
                else
                    js = "createBusBoxEx2(" + lineInfo.toJson() + ")";

                intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                intent.putExtra("js", js);
                BroadcastHelper.sendPackageBroadcast(intent);
            } else if (params instanceof NotifyInOutCmd) {
                NotifyInOutCmd ios = (NotifyInOutCmd) params;
                if(ios==null)
                    return;

                SwitchStation sw = new SwitchStation();
                sw.setInOut(ios.getInOutFlag());
                // An up/down flag of 0x02 maps to line direction 1 and anything else to 0. When
                // the in/out flag is 0x02, the station number is lowered by one, so station 5 is
                // sent as 4.
                sw.setLineDir(ios.getUpdownFlag()==0x02 ? 1 : 0);
                sw.setStationNo(ios.getInOutFlag()==0x02 ? ios.getStationNum()-1 : ios.getStationNum());
                sw.setLineId("9999");

                if(BusGuidedHelper.hasSwitchFunc()) {
                    String json = sw.toJson();
                    AppLog.logForClass(HaixinBusSerialPort.class, "call...BusGuidedHelper.callSwitchFunc..." + json);
                    BusGuidedHelper.callSwitchFunc(sw);
                    return;
                }
                else {
                    js = "switchStationEx(" + sw.toJson() + ")";

                    intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                    intent.putExtra("js", js);
                    BroadcastHelper.sendPackageBroadcast(intent);
                }
            }
            else if(params instanceof CarStatusInfoCmd)
            {
                CarStatusInfoCmd cmd=(CarStatusInfoCmd)params;

                js = "CarStatusInfoCmd...cmd=" + cmd.toJson();
            }
            else
            {
                return;
            }

            AppLog.logForClass(HaixinBusSerialPort.class, js);
        }
    };


    @Override
    protected Object parseData(byte[] buffer,int size) {
        AppLog.logForClass(HaixinBusSerialPort.class,"parseData...size="+size);
        int pkgSize=checkData(buffer,size);
        if(pkgSize<=0)
        {
            return null;
        }

        byte DSA=buffer[1];
        byte ORA=buffer[2];
        byte msgType=buffer[3];
        byte seq=buffer[4];
        short dataLen= ByteUtils2.readShort(buffer,5,true);

        AppLog.logForClass(HaixinBusSerialPort.class,String.format("parseData...dsa=0x%02X,ora=0x%02X,mtype=0x%02X,seq=0x%02X,dlen=%d",DSA,ORA,msgType,seq,dataLen));

        if(msgType==0x01)   //子系统BIT上报
        {
            // Only requests addressed to this device's PID are answered; the reply goes out
            // through sendData.
            if(DSA==getMyPID())
            {
                byte[] pbuf=buildDeviceInspectRspPackage(seq);
                sendData(pbuf);
            }
            else
            {
                AppLog.logForClass(HaixinBusSerialPort.class,String.format("parseData...ignore dsa=0x%02X",DSA));
            }
        }
        else if(msgType==0x02)  // 时间同步
        {
            if(DSA==(byte)0xFF) {
                // The data starts at index 7, and pkgSize - 3 is the index of the last data byte,
                // which serves as the end bound. Every body parser below gets the same bounds.
                VPTimeInfo timeInfo = new VPTimeInfo(buffer, 7, pkgSize - 3);
                if(timeInfo.isValid())
                {
                    // The text is a four-digit year, a two-digit month and day, a dot, then a
                    // two-digit hour, minute and second, the form passed to
                    // DateUtils.syncSystemTime.
                    String dateTime=String.format("%d%02d%02d.%02d%02d%02d",timeInfo.getYear(),timeInfo.getMonth(),timeInfo.getDayofmonth(),timeInfo.getHour(),timeInfo.getMinute(),timeInfo.getSecond());
                    DateUtils.syncSystemTime(dateTime);
                }
            }
            else
            {
                AppLog.logForClass(HaixinBusSerialPort.class,String.format("parseData...ignore dsa=0x%02X",DSA));
            }
        }
        else if(msgType==0x03)  // 站点上下车
        {
            if(DSA==(byte)0xFF) {
                NotifyInOutCmd cmd = new NotifyInOutCmd(buffer, 7, pkgSize - 3);
                return cmd;
            }
            else
            {
                AppLog.logForClass(HaixinBusSerialPort.class,String.format("parseData...ignore dsa=0x%02X",DSA));
            }
        }
        else if(msgType==0x04)  // 路牌信息
        {
            if(DSA==(byte)0xFF) {
                LupaiInfoCmd lpInfo = new LupaiInfoCmd(buffer, 7, pkgSize - 3);
                this.lineInfo.getBusInfo().setBusName(lpInfo.getName());
                this.lineInfo.getBusInfo().setBusId("9999");

                // The direction is set by matching the route sign's up start station against the
                // first up station, then against the first down station. With neither match, the
                // direction is left unchanged.
                if(this.lineInfo.isComplete() )
                {
                    if(lpInfo.getsStation()!=null) {
                        if(lineInfo.getUpStations()!=null && lpInfo.getsStation().equalsIgnoreCase(lineInfo.getUpStations().get(0).getName()) )
                            lineInfo.setCurrentDirection("up");
                        else if(lineInfo.getDownStations()!= null && lpInfo.getsStation().equalsIgnoreCase(lineInfo.getDownStations().get(0).getName()) )
                            lineInfo.setCurrentDirection("down");
                    }

                    return lineInfo;
                }
            }
            else
            {
                AppLog.logForClass(HaixinBusSerialPort.class,String.format("parseData...ignore dsa=0x%02X",DSA));
            }
        }
        else if(msgType==0x10)  // 站点信息
        {
            if(DSA==(byte)0xFF) {
                // The first unit's type byte gives the list kind: 0x21 for up and 0x22 for down.
                byte dtype = buffer[7];
                int staCount=0;
                if (dtype == 0x21) {    // 上行
                    // lineInfo.reset() is called only here, when an up list arrives; a down list
                    // never resets it.
                    lineInfo.reset();
                    VPStationList upStationList = new VPStationList(buffer, 7, pkgSize - 3);
                    staCount=upStationList.getList().size();
                    lineInfo.getBusInfo().setUpStationTotal(staCount);
                    lineInfo.setUpStations(upStationList.getList());
                } else if (dtype == 0x22) { // 下行
                    VPStationList dnStationList = new VPStationList(buffer, 7, pkgSize - 3);
                    staCount=dnStationList.getList().size();
                    lineInfo.getBusInfo().setDownStationTotal(staCount);
                    lineInfo.setDownStations(dnStationList.getList());
                }
                else
                {
                    AppLog.logForClass(HaixinBusSerialPort.class,String.format("parseData...not support dtype=0x%02X",dtype));
                    return null;
                }

                // lineInfo is returned only once both totals are positive. If the line is not yet
                // complete, the name is set to "-" with id "9999".
                if( lineInfo.getBusInfo().getUpStationTotal()>0 && lineInfo.getBusInfo().getDownStationTotal()>0 ) {
                    if(!lineInfo.isComplete())
                    {
                        lineInfo.getBusInfo().setBusName("-");
                        lineInfo.getBusInfo().setBusId("9999");
                    }

                    return lineInfo;
                }
            }
            else
            {
                AppLog.logForClass(HaixinBusSerialPort.class,String.format("parseData...ignore dsa=0x%02X",DSA));
            }
        }
        else if(msgType==0x18)  // 监测信息
        {
            // Status messages are parsed whatever the destination byte.
            CarStatusInfoCmd statusInfoCmd=new CarStatusInfoCmd(buffer,7,pkgSize-3);
            return statusInfoCmd;
        }
        else
        {
            AppLog.logForClass(HaixinBusSerialPort.class,String.format("parseData...not support mtype=0x%02X",msgType));
            return null;
        }

        return null;
    }
}
