package com.telridex.kissdk.n;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Listens on UDP port 6995 for LAN find requests and answers each sender directly. It runs while
 * RuntimeState.clientRunning holds and the thread is not interrupted.
 */
public class LanFindReceiver extends Thread{

    private static int port = 6995;

    private DatagramSocket socket;

    /**
     * Closing from another thread makes a blocked receive throw SocketException. run then drops
     * the socket and binds a new one if the loop condition still holds.
     */
    public void closeSocket() {
        DatagramSocket s = socket;
        if(s!=null) {
            if(!s.isClosed()) {
                s.close();
            }
            s.disconnect();

            long id = getId();
            AppLog.logForClass(LanFindReceiver.class, "stoped["+id+"]........");
        }
    }

    @Override
    public void run() {
        // One 1024-byte packet is reused for every receive. Longer datagrams are cut to 1024
        // bytes.
        DatagramPacket dataPacket = new DatagramPacket(new byte[1024], 1024);

        while (RuntimeState.clientRunning && !isInterrupted()) {

            if(socket == null) {
                AppLog.logForClass(getClass(),"run........receiveMulticast init.");
                try {
                    // Bind failure, such as the port already in use, is retried every 2 s
                    // while the loop condition holds.
                    socket = new DatagramSocket(port);
                } catch (SocketException e) {
                    socket=null;
                    AppLog.printException(e);
                    SystemUtil.sleepQuietly(2000);
                    continue;
                }
            }

            long id = getId();
            AppLog.logForClass(getClass(), "run["+id+"]........call receive waitting...");
            try {
                socket.receive(dataPacket); // 接收客户端的信息
            } catch (SocketException e) {
                AppLog.logForClass(getClass(), "run[" + id + "]........receive SocketException " + e.getMessage());
                // With the socket closed and dropped, the next pass binds a fresh one.
                socket.close();
                socket = null;
                continue;
            } catch (SocketTimeoutException e) {
                // a timeout keeps the socket and still goes on to the packet check below
                AppLog.logForClass(getClass(), "run[" + id + "]........receive SocketTimeoutException");
            } catch (IOException e) {
                AppLog.logForClass(getClass(), "run[" + id + "]........receive IOException " + e.getMessage());
                socket.close();
                socket = null;
                continue;
            }

            if (dataPacket.getLength() > 0) {
                // Only the received length is decoded because the reused buffer still holds
                // bytes from earlier, longer packets. Bytes are decoded with the platform
                // default charset.
                String inMsg = new String(dataPacket.getData(), 0, dataPacket.getLength());
                String logMsg = "receive[" + dataPacket.getLength() + "]：" + inMsg + ",stamp=" + System.currentTimeMillis();
                AppLog.logForClass(getClass(), logMsg);

                String rspStr = LanFindResponder.buildFindResponse(inMsg.trim());
                if(rspStr!=null) {
                    AppLog.logForClass(getClass(),"run...send...rspStr="+rspStr);
                    byte[] sendData = rspStr.getBytes();

                    DatagramPacket responseData = new DatagramPacket(sendData, sendData.length,
                            dataPacket.getAddress(), dataPacket.getPort());
                    // The reply goes from port 6995 to the requester's own address and port.
                    try {
                        socket.send(responseData); //将返回的信息发送出去
                    } catch (IOException e) {
                        AppLog.logForClass(getClass(), "run[" + id + "]........send IOException " + e.getMessage());
                    }
                }
            }
        }

        AppLog.logForClass(getClass(), "receive...Multicast.close");
        if(socket!=null) {
            closeSocket();
            socket=null;
        }
    }

    @Override
    public void start() {
        super.start();
    }
}
