/*
 * Answers LAN find requests that arrive on a multicast group, on its own thread. Each pass of the
 * loop first makes sure a socket exists and has joined the group, then blocks in receive. It hands
 * the trimmed text to LanFindResponder and sends any reply straight back to the sender's address
 * and port. The socket field is shared with stopServer, which closes it from another thread. The
 * loop ends once RuntimeState.clientRunning is false or the thread is interrupted, and these are
 * checked only between passes.
 */
package com.telridex.kissdk.n;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SyncMulticastServer extends Thread{

    private static int port = 6996;
    private static String groupAddress = "224.1.2.3";

    private MulticastSocket socket;

    /**
     * Leaves the group, then closes. A receive blocked in run then fails with SocketException. run
     * drops the socket and rejoins if clientRunning still holds.
     */
    public void stopServer() {
        if(socket!=null) {
            try {
                socket.leaveGroup(InetAddress.getByName(groupAddress));
            } catch (UnknownHostException e2) {
                e2.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }

            socket.close();
            AppLog.logForClass(SyncMulticastServer.class, "SyncMulticastServer........stoped");
        }
    }

    @Override
    public void run() {
        try {
            // Resolves the group literal once, up front. An UnknownHostException here skips the
            // loop entirely, and the thread ends after logging.
            InetAddress.getByName(groupAddress);

            DatagramPacket dataPacket = new DatagramPacket(new byte[1024], 1024);

            while (RuntimeState.clientRunning && !isInterrupted()) {
                // 接收客户端的信息
                if(socket==null) {
                    AppLog.logForClass(getClass(),"receiveMulticast init.");
                    // If the socket cannot be created, the IOException is not caught inside the
                    // loop. It falls to the outer catch and ends the thread without a retry.
                    socket = new MulticastSocket(port);

                    try
                    {
                        // A join failure closes the half-made socket and waits 2 seconds before
                        // the next pass retries. A join that keeps failing is therefore retried
                        // every 2 seconds rather than in a tight loop.
                        socket.joinGroup(new InetSocketAddress(groupAddress, port), NetworkUtils2.getActiveNetworkInterface());
                    }
                    catch (SocketException e)
                    {
                        socket.close();
                        socket = null;
                        AppLog.logForClass(getClass(),"joinGroup SocketException " + e.getMessage() );
                        SystemUtil.sleepQuietly(2000);
                        continue;
                    }
                    catch (IOException e)
                    {
                        socket.close();
                        socket = null;
                        AppLog.logForClass(getClass(),"joinGroup IOException " + e.getMessage());
                        SystemUtil.sleepQuietly(2000);
                        continue;
                    }
                }

                try {
                    socket.receive(dataPacket); // 接收客户端的信息
                } catch (SocketException e) {
                    AppLog.logForClass(getClass(),"receive SocketException " + e.getMessage() );
                    // Closing and nulling the socket makes the next pass create and join a fresh
                    // one. The loop also takes this path when stopServer closes the socket from
                    // another thread.
                    socket.close();
                    socket=null;
                    continue;
                } catch (SocketTimeoutException e) {
                    // a timeout keeps the socket and still goes on to the packet check below
                    AppLog.logForClass(getClass(),"receive SocketTimeoutException" );
                } catch (IOException e) {
                    AppLog.logForClass(getClass(),"receive IOException " + e.getMessage());
                    socket.close();
                    socket=null;
                    continue;
                }

                if (dataPacket.getLength() > 0) {
                    // Only the received length is decoded because the reused buffer keeps bytes from
                    // longer earlier packets. Bytes are decoded with the platform default charset.
                    String inMsg = new String(dataPacket.getData(), 0, dataPacket.getLength());
                    String logMsg = "receive[" + dataPacket.getLength() + "]：" + inMsg + ",stamp=" + System.currentTimeMillis();
                    AppLog.logForClass(getClass(), logMsg);

                    String rspStr = LanFindResponder.buildFindResponse(inMsg.trim());
                    if(rspStr!=null) {
                        AppLog.logForClass(getClass(),"run...send...rspStr="+rspStr);
                        // getBytes uses the platform default charset, the same one used to decode
                        // the request.
                        byte[] sendData = rspStr.getBytes();

                        DatagramPacket responseData = new DatagramPacket(sendData, sendData.length,
                                dataPacket.getAddress(), dataPacket.getPort());
                        try {
                            socket.send(responseData); //将返回的信息发送出去
                        } catch (IOException e) {
                            AppLog.logForClass(getClass(),"send IOException " + e.getMessage());
                        }
                    }
                }
            }

            AppLog.logForClass(getClass(), "receive...Multicast.close");
            // Unlike stopServer, this closes the socket without leaving the group.
            if(socket!=null) {
                socket.close();
                socket=null;
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
            AppLog.logForClass(SyncMulticastServer.class, "UnknownHostException" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        super.start();
    }
}
