/*
 * Runs a UDP listener thread on port 20080 that turns short text requests into device commands and
 * answers the sender. run receives each datagram, records its source as the current peer and
 * passes the bytes to handleMessage. handleMessage loads the command table from the GwCmdMap
 * setting when it is empty and picks the named entry's on or off string. sendCommand then decodes
 * that hex string and sends it over TCP or a fresh UDP socket. The result code goes back to the
 * last peer through the listening socket, and the peer fields and that socket are shared by the
 * receive loop and the reply path.
 */
package com.telridex.kirinsignage.command;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.socket.SocketClient;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * 命令通道,接发数据(可以是局域网另外一台电脑或同一局域网另外一台移动终端)
 */
public class CommandServer extends Thread {

    /**
     * Local port the listening socket binds to; replies from sendUdpToPeer also leave from this
     * port.
     */
    private int port = 20080;

    /**
     * Created lazily in run and set to null after a receive error, so the next loop pass binds a
     * new one.
     */
    private DatagramSocket udpSocket = null;
    /**
     * Source of the most recent datagram, overwritten on every receive, so a reply always goes to
     * whoever sent last.
     */
    private InetAddress peerAddress = null;
    private int peerPort = 0;

    /**
     * Stays null until the first message arrives; handleMessage reloads it only while it is null
     * or empty.
     */
    private ArrayList<CommandEntry> commandEntries;
    /**
     * State "0" selects the entry's off command and "1" its on command, which is then sent.
     * Another state, an unknown name or an empty argument returns false, which handleMessage
     * reports as result 5.
     */
    private boolean executeCommand(String name ,String cmd)
    {

        if (name == null || cmd == null ||
                name.isEmpty() || cmd.isEmpty()) {
            return false;

        }
        CommandEntry entry = findEntry(name);
        if (entry == null)
            return false;

        String TargetCommand;
        if ("0".equals(cmd)) {
            TargetCommand = entry.getOffCommand();
        }
        else if ("1".equals(cmd))
        {
            TargetCommand = entry.getOnCommand();
        }
        else
        {
            // 命令代码不对，也不大可能
            AppLog.logForClass(CommandServer.class ,"doCommand("+name+")...NOT SUPPORT state="+cmd);
            return false;
        }
        return sendCommand(entry.getProtocol() , entry.getAddress() ,TargetCommand );
    }
    /**
     * Linear search for the first exact, case-sensitive name match, so with duplicate names the
     * later lines are never reached.
     */
    private CommandEntry findEntry(String name)
    {
        if (name == null || name.isEmpty())
        {
            return  null;
        }

        if (commandEntries == null || commandEntries.size()<=0 )
            return null;


        for (CommandEntry  item : commandEntries) {
            if (name.equals(item.getName()))
            {
                return item;
            }
        }

        return null;
    }
    /**
     * Sends a reply "@@,<id>,<code>" even for bad input, and returns whether that reply could be
     * sent.
     */
    private boolean handleMessage(byte[] data)
    {
        if (data== null || data.length <=0)
            return false;
        // A table that failed to load is retried on every message, while a loaded table is kept
        // and never reread here.
        if (commandEntries== null || commandEntries.size()<=0 )
        {

            loadCommandMap();
        }

        // Result codes: 0 command sent, 2 wrong field count, 3 bad header (the default is left in
        // place), 4 no command table, 5 command unknown or not sent.
        int result = 3;

        String strData = new String(data);
        String targetName = null;
        // 数据格式：@@,<标识>,<命令名>,<状态0|1>
        // 应答格式：@@,<标识>,<结果码>

        String[] args = strData.split(",");

        if (args.length != 4) {

            // 关键参数不足，肯定是个错误命令
            AppLog.logForClass(CommandServer.class ,"forward...data FORMAT ERROR! str="+strData);
            result = 2;
        }
        else if (!"@@".equals(args[0])) {

            // 消息头不是约定好的“@@,”，可能是双方协议不一样
            AppLog.logForClass(CommandServer.class ,"forward...data HEAD ERROR! str="+strData);
         }
        else {


            targetName = args[1];

            if (commandEntries != null && commandEntries.size() > 0) {
                result = executeCommand(args[2], args[3])?0:5;
            } else {
                AppLog.logForClass(CommandServer.class ,"forward...mapConfig  INVALID! ");
                result = 4;
            }
        }

        // When the count or header check fails, targetName is still null, and concatenation writes
        // it as "null", giving for example "@@,null,2".
        String targetData = "@@,"+targetName+","+result;

        return sendUdpToPeer(targetData.getBytes());
    }
    /**
     * An empty GwCmdMap setting only logs and leaves any earlier table as it was. Otherwise the
     * list is cleared and rebuilt with one entry per line that parses.
     */
    private void loadCommandMap()
    {


        String mapConfig = AppSettings.readSetting("GwCmdMap","","");
        if (mapConfig == null || mapConfig.isEmpty()){
            AppLog.logForClass(CommandServer.class ,"initMapConfig...please set GwCmdMap configure.");
            return;
        }


        if (commandEntries == null)
            commandEntries = new ArrayList<>();
        else
            commandEntries.clear();


        // Each line is trimmed first, which removes a CR from CRLF text and surrounding spaces;
        // blank or short lines fail parse and are skipped.
        for (String line : mapConfig.split("\n")) {
            if (line == null) continue;
            line = line.trim();
            CommandEntry entry  = new CommandEntry();
            if (entry.parse(line))
            {
                commandEntries.add(entry);
            }

        }


    }
    /**
     * 将16进制的命令字符串转成byte数组，按协议发送到目标地址
     * @param protocol  协议格式:TCP or UDP
     * @param address  目标地址 IP:Port
     * @param CommandString  16进制编码的数据串
     */
    private boolean sendCommand(String protocol, String address, String CommandString)
    {
        String[] addressArray;

        if (address==null || CommandString == null)
        {
            return false;

        }

        // Exactly one colon is accepted, so "host:port" works, while a missing port or an address
        // with more colons is rejected.
        addressArray = address.split(":");
        if (addressArray.length != 2) {

           String log = "sendSocketCmd........addr FORMAT INVALID. addr="+address;

            AppLog.logForClass(CommandServer.class ,log);
            return false;
        }

        //将获取的数据解析为有效的Byte数组
        byte[] convertHexStr = ByteUtils2.hexStringToBytes(CommandString.trim());

        if (convertHexStr == null) {

            String log = "sendSocketCmd........convertHexStr ERROR. cmdHex="+CommandString;

            AppLog.logForClass(CommandServer.class ,log);
            return false;
        }


        // The protocol is compared after upper-casing, so "tcp" or "Udp" also match.
        if ("TCP".equals(protocol.toUpperCase())) {

            return sendTcp(addressArray[0],addressArray[1], convertHexStr);
        } else if ("UDP".equals(protocol.toUpperCase())) {


            return sendUdp(addressArray[0],addressArray[1], convertHexStr);
        } else {
            String log = "sendSocketCmd........NOT SUPPORT type. type="+protocol;

            AppLog.logForClass(CommandServer.class ,log);
            return false;
        }
    }
    /**
     * Succeeds only when the socket client reports return code 0; a port that does not parse to a
     * positive number fails before any connection.
     */
    private boolean sendTcp(String host, String port, byte[] data)
    {
        if ( data == null || host == null || port == null || host.isEmpty() || port.isEmpty())
        {
            String  log =  "sendTcpSocket........parameters INVALID. host="+host+",port="+port ;

            AppLog.logForClass(CommandServer.class ,log);
            return false;
        }
        int p = SystemUtil.parseIntOr(port,0);
        if (p<=0) return false;

        return SocketClient.send(host, p, data).getRetcode()==0?true:false;
    }

    /**
     * Replies through the listening socket, so the peer sees the answer come from the port it
     * wrote to. It fails until at least one datagram has been received.
     */
    private boolean sendUdpToPeer(byte[] data)
    {
        if (data == null || peerAddress == null ||
                udpSocket==null || peerPort <=0) {

            String log = "sendToUdpPeer........Peer UDP not ready. lastPeerPort="+peerPort;

            AppLog.logForClass(CommandServer.class ,log);
            return false;
        }
        DatagramSocket sender = udpSocket;

        String lastPeerIP = peerAddress.getHostAddress();
        int lastPeerPort = peerPort;
        // The hex form is built only for the log line; the raw bytes are what is sent.
        String DataString = ByteUtils2.bytesToHexString(data ,data.length);

        String log = "sendToUdpPeer........lastPeerIP="+lastPeerIP+",lastPeerPort="+lastPeerPort +",data="+DataString;

        AppLog.logForClass(CommandServer.class ,log);
        try {

            DatagramPacket pkt = new DatagramPacket(data, data.length, peerAddress , peerPort);
            sender.send(pkt);

            return true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 发送UDP数据到指定主机和端口
     * @param host  目标主机
     * @param port  目标端口
     * @param data  需要发送出去的数据
     */
    private boolean sendUdp(String host, String port, byte[] data)
    {
        // Each command uses a new socket on an ephemeral port, and the socket is closed on both
        // the success and the failure path.
        if (data == null || host == null || port == null || host.isEmpty() || port.isEmpty())
        {
            String  log =  "sendUdpSocket........parameters INVALID. host="+host+",port="+port ;

            AppLog.logForClass(CommandServer.class ,log);
            return false;
        }
        int p = SystemUtil.parseIntOr(port,0);
        if (p<=0) return false;


        DatagramSocket sender = null;
        try {
            sender = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }


        if (sender == null) {

            return false;
        }

        try {

            // The host is resolved here, so a failed name lookup is caught as UnknownHostException
            // and returns false.
            InetAddress inetAddr = InetAddress.getByName(host);

            DatagramPacket pkt = new DatagramPacket(data, data.length, inetAddr,p);
            sender.send(pkt);

            sender.close();//关闭此次的UDP连接
            return true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        sender.close();//关闭此次的UDP连接
        return false;

    }
    /**
     * 关闭UDP通讯
     */
    public void shutdown() {

        // Closing the socket makes a receive blocked in run throw SocketException, which wakes the
        // loop so it can recheck RuntimeState.clientRunning.
        if (udpSocket != null) {
            if (!udpSocket.isClosed())
                udpSocket.close();
            if (udpSocket != null)
                udpSocket.disconnect();

            AppLog.logForClass(CommandServer.class , "stoped");
        }
    }

    /**
     * Loops while RuntimeState.clientRunning is true. The flag is checked only between receives,
     * so stopping needs an incoming datagram or a shutdown call to wake the blocked receive.
     */
    @Override
    public void run() {

        try {
            // 接收缓冲区, 一般情况下2KB就足够了
            byte[] buffer = new byte[2048];
            DatagramPacket pkt = new DatagramPacket(buffer, buffer.length);
            while (RuntimeState.clientRunning) {
                if (udpSocket == null) {
                    AppLog.logForClass(CommandServer.class , "run.....udpSocket init.");
                    try {
                        // If binding fails, for example because the port is taken, the loop waits
                        // 2000 ms and tries again instead of ending.
                        udpSocket = new DatagramSocket(port);
                    } catch (SocketException e) {
                        udpSocket = null;
                        e.printStackTrace();
                        SystemUtil.sleepQuietly(2000L);
                        continue;
                    }

                }
                AppLog.logForClass(CommandServer.class , "run........call receive waitting...");
                try {
                    udpSocket.receive(pkt);
                } catch (SocketException e) {
                    String msg = e.getMessage();
                    AppLog.logForClass(CommandServer.class , "run........receive SocketException " + msg);
                    // Clearing the reference makes the next pass bind a new socket.
                    udpSocket = null;
                    continue;
                } catch (SocketTimeoutException e) {

                    AppLog.logForClass(CommandServer.class , "run........receive SocketTimeoutException");
                } catch (IOException e) {
                    String msg = e.getMessage();

                    AppLog.logForClass(CommandServer.class , "run........receive IOException " + msg);
                    udpSocket = null;
                    continue;
                }
                if (pkt.getLength() <= 0) continue;

                // The copy has exactly the received length, so handleMessage never sees leftover
                // bytes from an earlier, longer datagram in the shared buffer.
                byte rcvBuf[] = new byte[pkt.getLength()];
                //将原始数据拷贝到临时数组中，避免造成数值被修改
                ByteUtils2.copyBytes(
                        pkt.getData(),
                        0,
                        pkt.getLength(),
                        rcvBuf, 0);
                // The peer is recorded before handleMessage runs, so its reply goes to this
                // sender.
                peerAddress = pkt.getAddress();
                peerPort = pkt.getPort();

                int length = pkt.getLength();
                String peerIP =pkt.getAddress().getHostAddress();
                int peerPort = this.peerPort;
                String DataString = ByteUtils2.bytesToHexString(rcvBuf ,rcvBuf.length);

                String log = "run...receive["+length+","+ peerIP +":"+peerPort+"]: "+DataString;
                AppLog.logForClass(CommandServer.class , log);


                handleMessage(rcvBuf);

            }

            AppLog.logForClass(CommandServer.class , "run......receive...call stoped");

            // After the loop exits, the socket is closed through shutdown and the field is
            // cleared.
            if (udpSocket != null) {
                shutdown();
                udpSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
