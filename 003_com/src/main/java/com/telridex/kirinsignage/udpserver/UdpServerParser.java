/*
 * Bridges a UDP port and the serial link: datagrams received on the port are handed to sendData,
 * and each buffer that reaches parseData is sent back to whichever UDP peer sent the most recent
 * datagram. checkData and getEndPos accept the whole buffer as one frame, so no framing is applied
 * in either direction. The receive loop runs on a worker thread started by initAfter. That thread
 * creates and recreates the socket and records the peer address and port under the instance lock
 * that sendToUdpPeer also takes.
 */
package com.telridex.kirinsignage.udpserver;

import android.content.Context;

import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class UdpServerParser extends AbstractSerialPort {
    /**
     * Local UDP port to bind; the constructor replaces the 20066 default with the value parsed
     * from param.
     */
    private int port=20066;
    private BitmapCallback callBack= new BitmapCallback() {
        @Override
        public void onResult(Object data) {
        }
    };

    private DatagramSocket socket= null;
    /**
     * Address of the most recent sender and the only destination for replies; it is null until the
     * first datagram arrives and is guarded by the instance lock together with lastPeerPort.
     */
    private InetAddress lastPeerIP= null;
    private int lastPeerPort= 0;

    public UdpServerParser(Context context, String path, int baudrate, String param) {
        super(context, path, baudrate);
        this.port=SystemUtil.parseIntOr(param, 20066);
        this.mCallBack=callBack;
    }

    @Override
    protected boolean checkCC(byte[] buf, int size) {
        return true;
    }

    @Override
    protected int checkData(byte[] buf, int size) {
        return size;
    }

    @Override
    protected int getEndPos(byte[] buf, int pos, int size) {
        // Treats everything buffered as one frame ending at the last byte, e.g. size 40 gives
        // index 39.
        return size-1;
    }

    @Override
    public void initAfter(){
        AppLog.logForClass(UdpServerParser.class, "initAfter........");
        // Starts the receive thread only when it is not running; it loops while
        // RuntimeState.clientRunning is true.
        if(worker!=null&&worker.isAlive()==false){
            worker.start();
        }
    }

    /**
     * Whatever arrives here is relayed unchanged to the last UDP peer, and returning null leaves
     * nothing parsed.
     */
    @Override
    protected Object parseData(byte[] buf, int size) {
        //自定义的使用原始的数据实现
        sendToUdpPeer(buf);
        return null;
    }

    private Thread worker= new Thread(new Runnable() {
        @Override
        public void run() {
            try{
                // One 2048-byte packet is reused for every receive, so longer datagrams are
                // truncated and each payload is copied out before the next call.
                DatagramPacket packet= new DatagramPacket(new byte[2048], 2048);
                // When clientRunning turns false, the socket is closed once the current receive
                // returns.
                while(RuntimeState.clientRunning) {
                    // The socket is created lazily and again after any receive error; a failed
                    // bind is retried every two seconds while the loop runs.
                    if(socket==null){
                        AppLog.logForClass(UdpServerParser.class, "threadUdpServer.....udpSocket init.");
                        try {
                            socket= new DatagramSocket(port);
                        }
                        catch(SocketException e){
                            socket= null;
                            e.printStackTrace();
                            SystemUtil.sleepQuietly(2000);
                            continue;
                        }
                    }

                    AppLog.logForClass(UdpServerParser.class, "threadUdpServer........call receive waitting...");
                    try{
                        socket.receive(packet);
                    }
                    catch(SocketException se){
                        String msg=se.getMessage();
                        AppLog.logForClass(UdpServerParser.class, "threadUdpServer........receive SocketException "+msg);
                        //捕捉到SocketException,socket可能会被关闭
                        socket=null;
                        continue;
                    }
                    catch(SocketTimeoutException ste){
                        AppLog.logForClass(UdpServerParser.class, "threadUdpServer........receive SocketTimeoutException");
                    }
                    catch(IOException ioe){
                        String msg=ioe.getMessage();
                        AppLog.logForClass(UdpServerParser.class, "threadUdpServer........receive IOException "+msg);
                        //捕捉到IOException,socket可能会被关闭
                        socket=null;
                        continue;//我不知道怎样能捕捉到其他异常的情况
                    }

                    if(packet.getLength()<=0)
                    {
                        continue;
                    }

                    // Copying exactly the received length keeps bytes left over in the shared
                    // buffer out of the forwarded data.
                    byte[] buffer=new byte[packet.getLength()];
                    ByteUtils2.copyBytes(packet.getData(), 0, packet.getLength(), buffer, 0);

                    // Each datagram makes its sender the reply target, replacing any earlier peer.
                    synchronized(UdpServerParser.this){
                        lastPeerIP=packet.getAddress();
                        lastPeerPort=packet.getPort();
                    }

                    int len=packet.getLength();
                    String ip=packet.getAddress().getHostAddress();

                    String data= ByteUtils2.bytesToString(buffer, buffer.length);
                    AppLog.logForClass(UdpServerParser.class, "threadUdpServer...receive["+len+","+ip+":"+lastPeerPort+"]: "+data);

                    forwardData(buffer);
                }

                AppLog.logForClass(UdpServerParser.class, "threadUdpServer......receive...call stoped");
                if(socket!=null)
                {
                    stopUdpSocket();
                    socket=null;
                }
            }
            catch(Exception ex){ex.printStackTrace();}
        }

        // Closes the socket if it is still open and then disconnects it; it is called only after
        // the loop ends.
        public void stopUdpSocket(){
            if(socket!=null)
            {
                if(!socket.isClosed())
                {
                    socket.close();
                }

                if(socket!=null){
                    socket.disconnect();
                }

                AppLog.logForClass(UdpServerParser.class, "threadUdpServer........stoped");
            }
        }
    });

    private boolean forwardData(byte[] buffer){
        return sendData(buffer);
    }

    /**
     * Returns true only when a datagram went out; it is false before any peer is known, when there
     * is no socket, or when send throws.
     */
    private boolean sendToUdpPeer(byte[] buffer){
        // Takes local copies of the socket and, under the lock, of the peer address and port, so
        // the receive thread cannot change them halfway through a send.
        DatagramSocket socket=this.socket;
        InetAddress lastPeerIP;
        int lastPeerPort;
        synchronized(this){
            lastPeerIP=this.lastPeerIP;
            lastPeerPort=this.lastPeerPort;
        }
        if(buffer==null||lastPeerIP==null||socket==null||lastPeerPort<=0){
            AppLog.logForClass(UdpServerParser.class, "sendToUdpPeer........Peer UDP not ready. lastPeerPort="+lastPeerPort);
            return false;
        }
        String ip=lastPeerIP.getHostAddress();
        int port=lastPeerPort;
        String data=ByteUtils2.bytesToString(buffer, buffer.length);
        AppLog.logForClass(UdpServerParser.class, "sendToUdpPeer........lastPeerIP="+ip+",lastPeerPort="+port+",data="+data);
        boolean sended=false;

        try {
            DatagramPacket packet=new DatagramPacket(buffer, buffer.length, lastPeerIP, lastPeerPort);
            socket.send(packet);
            sended=true;
        }
        catch(UnknownHostException uhe){
            //IP地址无法识别
            uhe.printStackTrace();
        }
        catch(SocketException se){
            //端口看不了
            se.printStackTrace();
        }
        catch(IOException ioe){
            ioe.printStackTrace();
        }

        return sended;
    }
}
