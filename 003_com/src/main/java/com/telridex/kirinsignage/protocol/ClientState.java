/*
 * Holds one client's session for the WebSocket server: its login token, the parked request packet
 * that decides how the next binary frame is handled, the file info of an announced upload, and the
 * running chunk count, byte count and open output stream of a file being received. The server keys
 * these objects by the remote host name, so all connections from one host share one state.
 */
package com.telridex.kirinsignage.protocol;

import com.telridex.kirinsignage.protocol.model.FileInfo2;

import java.io.FileOutputStream;
import java.io.IOException;

public class ClientState {
    private String token;
    private Packet packet = null;
    private FileInfo2 fileInfo = null;
    private int chunkCount = 0;
    private long writtenBytes = 0L;
    private FileOutputStream output = null;

    /**
     * Returns null when the connection or its remote address is missing, and the server then
     * ignores the frame; getHostName may resolve the address to a name.
     */
    public static String getClientKey(org.java_websocket.WebSocket conn) {
        return (conn != null && conn.getRemoteSocketAddress() != null) ? conn.getRemoteSocketAddress().getHostName() : null;
    }

    /**
     * Called at login: clears every field, including the token, and closes any open upload stream,
     * ignoring close errors; unlike the server's resetClient it leaves the temporary upload file
     * on disk.
     */
    public void reset() {
        token = null;
        packet = null;
        fileInfo = null;
        chunkCount = 0;
        writtenBytes = 0L;
        if(output != null) {
            try {
                output.close();
            } catch (IOException e) {
            }
        }
        output = null;
    }

    public Packet getPacket() {
        return packet;
    }

    public FileOutputStream getOutput() {
        return output;
    }

    public long getWrittenBytes() {
        return writtenBytes;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public FileInfo2 getFileInfo() {
        return fileInfo;
    }

    public String getToken() {
        return token;
    }

    public void setPacket(Packet packet) {
        this.packet = packet;
    }

    public void setOutput(FileOutputStream output) {
        this.output = output;
    }

    public void setWrittenBytes(long writtenBytes) {
        this.writtenBytes = writtenBytes;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public void setFileInfo(FileInfo2 fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
