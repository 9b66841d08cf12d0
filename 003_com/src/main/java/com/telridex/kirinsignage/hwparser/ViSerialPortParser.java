/*
 * Turns the SerialPortActions setting into serial port handlers: each entry names a /dev device,
 * an action code and an optional baud rate. The code picks the handler class, and several handlers
 * also get the text after the code. init opens every handler it creates and keeps it in ports;
 * release walks that list and releases each one. init does not clear the list, so calling it again
 * adds handlers beside the existing ones.
 */
package com.telridex.kirinsignage.hwparser;

import android.content.Context;

import com.telridex.kirinsignage.busguided.DianchuangBusSerialPort;
import com.telridex.kirinsignage.busguided.HailingBusSerialPort;
import com.telridex.kirinsignage.busguided.LanshiBusSerialPort;
import com.telridex.kirinsignage.busguided.RuimingSerialPort;
import com.telridex.kirinsignage.busguided.haikang.HaikangBusSerialPort;
import com.telridex.kirinsignage.busguided.haixin.HaixinBusSerialPort;
import com.telridex.kirinsignage.busguided.tianmaes.TiamaesSerialPort;
import com.telridex.kirinsignage.busguided.tongda.TongdaBusSerialPort;
import com.telridex.kirinsignage.busguided.zhongan.ZhonganBusSerialPort;
import com.telridex.kirinsignage.trigger.PinStateMonitor;
import com.telridex.kirinsignage.trigger.WifiProbeReceiver;
import com.telridex.kirinsignage.trigger.IdStateMonitor;
import com.telridex.kirinsignage.trigger.tempe.TempePollParser;
import com.telridex.kirinsignage.custom.dhparking.IdleLotLedSerialPort;
import com.telridex.kirinsignage.statusparser.StatusParser;
import com.telridex.kirinsignage.statusparser.FanStatusParser;
import com.telridex.kirinsignage.busstop.hengwu.BusStopLedPort;
import com.telridex.kirinsignage.metro.MetroDataParser;
import com.telridex.kirinsignage.textparser.TextDataParser;
import com.telridex.kirinsignage.lift.LiftParser;
import com.telridex.kirinsignage.trigger.tempe.TempeOnceParser;
import com.telridex.kirinsignage.busstop.foshanbus.FoshanBusLedPort;
import com.telridex.kirinsignage.busstop.foshanbus.FoshanLedPort;
import com.telridex.kirinsignage.udpserver.UdpServerParser;
import com.telridex.kirinsignage.iot.IotDevice;
import com.telridex.kirinsignage.rtu.RtuDevice;
import com.telridex.kirinsignage.battery.BatteryParser;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.ArrayList;

public class ViSerialPortParser{
    /**
     * Every handler created and initialized by init, in setting order; release leaves the list as
     * it is.
     */
    private ArrayList<AbstractSerialPort> ports = new ArrayList<>();

    public ViSerialPortParser(Context context){
        mContext = context;
    }

    /**
     * Handed unchanged to each handler's constructor.
     */
    private Context mContext;

    // Each entry: devicePath:action[:baudRate], entries separated by commas or new lines
    public void init(){
        String serialPortActions = AppSettings.readSetting("SerialPortActions","","");
        if (serialPortActions==null || serialPortActions.isEmpty()){
            AppLog.logForClass(ViSerialPortParser.class,"init...SerialPortActions isEmpty");
            return;
        }
        AppLog.logForClass(ViSerialPortParser.class,"init...SerialPortActions="+serialPortActions);
        // Carriage returns are dropped and new lines become commas, so
        // "/dev/ttyS1:C2:115200\n/dev/ttyS3:ES1" yields two entries. A blank line gives an empty
        // entry, which is logged as a format error.
        String[] list = serialPortActions.replace("\r","").replace("\n",",").split(",",-1);
        for(String item : list){
            String[] vlist = item.split(":",-1);
            // An entry needs a path starting with /dev/ and an action. Fields after the third are
            // ignored, and a path cannot contain a colon.
            if (vlist!=null && vlist.length>=2 && vlist[0].startsWith("/dev/")){
                String devname = vlist[0];
                String action = vlist[1];
                // 9600 is used when no rate is given, and it is also the parseIntOr fallback for a
                // rate that does not parse.
                int rate = 9600;
                if (vlist.length>2){
                    rate = SystemUtil.parseIntOr(vlist[2],9600);
                }
                AbstractSerialPort p1 = null;
                // Codes tested with startsWith are case-sensitive and pass the rest on as an
                // argument, while codes tested with equalsIgnoreCase must match whole. So "a2"
                // selects WifiProbeReceiver, but "es1" is unsupported.
                if (action!=null && action.startsWith("ES")){
                    // Example: "ES1" creates a StatusParser with "1" as its last argument.
                    p1 =new StatusParser(mContext,devname,rate,action.substring(2));
                } else if ("A2".equalsIgnoreCase(action)) {
                    p1 =new WifiProbeReceiver(mContext,devname,rate);
                } else if ("C2".equalsIgnoreCase(action)) {
                    p1 = new HailingBusSerialPort(mContext, devname, rate);
                } else if (action!=null && action.startsWith("C3")) {
                    p1 = new HaixinBusSerialPort(mContext, devname, rate, action.substring(2));
                } else if (action!=null && action.startsWith("C4")) {
                    p1 = new LanshiBusSerialPort(mContext, devname, rate, action.substring(2));
                } else if (action!=null && action.startsWith("C5")) {
                    p1 = new RuimingSerialPort(mContext, devname, rate, action.substring(2));
                } else if (action!=null && action.startsWith("C6")) {
                    p1 = new HaikangBusSerialPort(mContext, devname, rate, action.substring(2));
                } else if (action!=null && action.startsWith("C7")) {
                    p1 = new TongdaBusSerialPort(mContext, devname, rate, action.substring(2));
                } else if (action!=null && action.startsWith("C8")) {
                    // C8, like C10, accepts extra text after its code but does not pass it on.
                    p1 = new ZhonganBusSerialPort(mContext, devname, rate);
                } else if (action!=null && action.startsWith("C9")) {
                    p1 = new TiamaesSerialPort(mContext, devname, rate, action.substring(2));
                } else if (action!=null && action.startsWith("MP")) {
                    p1 =new IdStateMonitor(mContext,devname,rate,action.substring(2));
                } else if (action!=null && action.startsWith("KP")) {
                    p1 =new PinStateMonitor(mContext,devname,rate,action.substring(2));
                }else if (action!=null && action.startsWith("C10")) {
                    p1 =new DianchuangBusSerialPort(mContext,devname,rate);
                }else if (action!=null && action.startsWith("E3")) {
                    // E3 passes the text after its two characters, like the other two-letter
                    // prefixes.
                    p1 =new FanStatusParser(mContext,devname,rate,action.substring(2));
                }else if (action!=null && action.equalsIgnoreCase("HW")) {
                    p1 =new BusStopLedPort(mContext,devname,rate);
                }else if (action!=null && action.equalsIgnoreCase("G3B1")) {
                    p1 =new MetroDataParser(mContext,devname,rate);
                }else if (action!=null && action.equalsIgnoreCase("DC")) {
                    p1 =new TextDataParser(mContext,devname,rate);
                }else if (action!=null && action.equalsIgnoreCase("DCLF")) {
                    p1 =new LiftParser(mContext,devname,rate);
                }else if (action!=null && action.startsWith("TC")) {
                    p1 =new TempeOnceParser(mContext,devname,rate,action.substring(2));
                }else if (action!=null && action.startsWith("TD")) {
                    p1 =new TempePollParser(mContext,devname,rate,action.substring(2));
                }else if (action!=null && action.equalsIgnoreCase("FSB")) {
                    p1 =new FoshanBusLedPort(mContext,devname,rate);
                }else if (action!=null && action.equalsIgnoreCase("FSB2")) {
                    p1 =new FoshanLedPort(mContext,devname,rate);
                }else if (action!=null && action.startsWith("DT")) {
                    p1 =new UdpServerParser(mContext,devname,rate,action.substring(2));
                }else if (action!=null && action.equalsIgnoreCase("HW2")) {
                    p1 =new IdleLotLedSerialPort(mContext,devname,rate);
                }else if (action!=null && action.equalsIgnoreCase("IOT")) {
                    p1 =new IotDevice(mContext,devname,rate);
                }else if (action!=null && action.startsWith("RTU")) {
                    // RTU and BAT1 strip three and four characters, so "BAT15" passes "5".
                    p1 =new RtuDevice(mContext,devname,rate,action.substring(3));
                }else if (action!=null && action.startsWith("BAT1")) {
                    p1 = new BatteryParser(mContext,devname,rate,action.substring(4));
                } else {
                    // An unknown action creates no handler, so nothing is opened for that device.
                    AppLog.logForClass(ViSerialPortParser.class,"init...SerialPortActions NOT SUPPRT this action="+item);
                }

                // Each handler is initialized before it is stored, so ports only holds handlers on
                // which initSerialPort was called.
                if (p1!=null){
                    p1.initSerialPort();
                    ports.add(p1);
                }
            }else {
                // Entries without a /dev/ path or without an action end up here and are skipped.
                AppLog.logForClass(ViSerialPortParser.class,"init...SerialPortActions format ERROR="+item);
            }
        }
    }

    /**
     * Releases handlers in the order init added them; null entries are skipped.
     */
    public void release(){
        for(AbstractSerialPort port : ports){
            if (port!=null) {
               port.releaseSerialPort();
            }
        }
    }
}
