/*
 * Answers a local control protocol over WebSocket. Each text frame is parsed into a Packet,
 * dispatched by type and answered with a packet that echoes the request index and whose type is
 * usually the request type plus one. Login (type 0) creates the per-host ClientState and the token
 * that other requests must present through checkToken. Upload (96) and DEK (112) requests only
 * park their packet in that state; the binary onMessage then routes the following binary frames by
 * the parked packet. ServerThread reads the connected and errored flags to decide when to run or
 * rebuild the server.
 */
package com.telridex.kirinsignage.protocol;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kirinsignage.helper.CommandHelper;
import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kirinsignage.protocol.model.ConfigBean;
import com.telridex.kirinsignage.protocol.model.ConfigStatus;
import com.telridex.kirinsignage.protocol.model.ContentEntry;
import com.telridex.kirinsignage.protocol.model.ContentInfo;
import com.telridex.kirinsignage.protocol.model.DeviceInfo;
import com.telridex.kirinsignage.protocol.model.FileInfo;
import com.telridex.kirinsignage.protocol.model.FileInfo2;
import com.telridex.kirinsignage.protocol.model.LoginStatusResponse;
import com.telridex.kirinsignage.protocol.model.MarkInfo;
import com.telridex.kirinsignage.protocol.model.PasswordInfo;
import com.telridex.kirinsignage.protocol.model.PlaybackControl;
import com.telridex.kirinsignage.protocol.model.ResultInfo;
import com.telridex.kirinsignage.protocol.model.SnInfo;
import com.telridex.kirinsignage.protocol.model.StatusResponse;
import com.telridex.kirinsignage.protocol.model.SystemCommand;
import com.telridex.kirinsignage.protocol.model.TokenBean;
import com.telridex.kirinsignage.template.TemplateManager;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.filescan.FileHashMatcher;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.KeySimulator;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.HashMap;

import app.config.AppConfig;
import melvirex.Core.ResultCallback;
import melvirex.Core.VikSysInfo;
import melvirex.Http.Intf.VikStatus;

public class WsServer extends org.java_websocket.server.WebSocketServer {
    private boolean connected = false;
    private boolean errored = false;

    /**
     * Stays null until the first successful login; lookups and inserts go through clientLock.
     */
    private HashMap<String, ClientState> clientMap = null;
    private final Object clientLock = new Object();

    public WsServer(InetSocketAddress address) {
        super(address);
        connected = false;
    }

    /**
     * Marks the server errored so ServerThread replaces it on its next pass, and clears connected.
     */
    @Override
    public void onError(org.java_websocket.WebSocket conn, Exception ex) {
        ex.printStackTrace();
        String msg = ex.toString();
        AppLog.logForClass(WsServer.class, "onError..." + msg);
        connected = false;
        errored = true;
    }

    @Override
    public void onMessage(org.java_websocket.WebSocket conn, String message) {
        // Any text frame marks the server live again, clearing the error flag that onError set.
        connected = true;
        errored = false;
        AppLog.logForClass(WsServer.class, "onMessage1...message length=" + (message == null ? 0 : message.length()));
        // A frame that cannot be parsed is dropped without a reply.
        Packet dp = Packet.parse(message);
        if (dp == null) {
            AppLog.logForClass(WsServer.class, "onMessage...dp is null");
            return;
        }
        String clientKey = ClientState.getClientKey(conn);
        if (clientKey == null) {
            return;
        }
        ClientState clientObj = null;
        if (clientMap != null) {
            clientObj = getClient(clientKey);
            if (clientObj != null) {
                // Any text frame cancels a pending binary-frame handler. With the packet cleared,
                // later binary frames are ignored until a new 96 or 112 request parks one. File
                // info, counters and an open stream are left as they are.
                clientObj.setPacket(null);
            }
        }
        String dpData = dp.getData();
        int dpType = dp.getType();
        int dpIndex = dp.getIndex();
        AppLog.logForClass(WsServer.class, "onMessage...clientKey=" + clientKey + ",dp:" + dpType + "/" + dpIndex);

        // For example, a type 2 request gets a type 3 reply with the same index; cases that must
        // stay silent set this to 0.
        int rspDpType = dp.getType() + 1;
        String rspUserData = null;

        switch (dp.getType()) {
            case 2:
                // Across this switch, a failed token check answers with status 1002, and status 1
                // marks an operation that returned false.
                if (checkToken(clientKey, new TokenBean(dp.getData()).getToken())) {
                    rspUserData = new DeviceInfo().toJson();
                } else {
                    StatusResponse status1 = new StatusResponse();
                    status1.getStatus().setV(1002);

                    rspUserData = status1.toString();
                }
                break;
            case 20:
                if (checkToken(clientKey, new TokenBean(dp.getData()).getToken())) {
                    rspUserData = new ConfigStatus().toJson();
                } else {
                    StatusResponse status1 = new StatusResponse();
                    status1.getStatus().setV(1002);

                    rspUserData = status1.toString();
                }
                break;
            case 18:
                // The token is checked before any field is applied; quickSetup's own validation
                // failures come back as status 1.
                ConfigBean CFG = new ConfigBean(dp.getData());
                StatusResponse status = new StatusResponse();

                if (!checkToken(clientKey, CFG.getToken())) {
                    status.getStatus().setV(1002);

                } else if (!quickSetup(CFG)) {
                    status.getStatus().setV(1);
                }
                rspUserData = status.toJson();
                break;
            case 22:
                SystemCommand cmdInfo = new SystemCommand(dp.getData());
                StatusResponse cmdRspStatus = new StatusResponse();
                if (!checkToken(clientKey, cmdInfo.getToken())) {
                    cmdRspStatus.getStatus().setV(1002);

                } else if (!CommandHelper.runSystemCommand(cmdInfo.getType(), cmdInfo.getParam())) {
                    cmdRspStatus.getStatus().setV(1);
                }
                rspUserData = cmdRspStatus.toJson();
                break;
            case 24:
                PlaybackControl funcmdInfo = new PlaybackControl(dp.getData());
                StatusResponse funcmdRspStatus = new StatusResponse();
                if (!checkToken(clientKey, funcmdInfo.getToken())) {
                    funcmdRspStatus.getStatus().setV(1002);

                } else if (!CommandHelper.runFunctionCommand(funcmdInfo.getType())) {
                    funcmdRspStatus.getStatus().setV(1);
                }

                rspUserData = funcmdRspStatus.toJson();
                break;
            case 0:
                LoginStatusResponse loginRsp1 = new LoginStatusResponse();
                // When the DisableMM setting is "1", no token is issued and status 1001 is
                // returned.
                if ("1".equals(AppSettings.readSetting("DisableMM", "", "0"))) {
                    loginRsp1.setStatus(new VikStatus(1001, "Login prohibited"));
                } else {
                    PasswordInfo pwd = new PasswordInfo(dp.getData());
                    // makeToken returns null for a wrong password, which becomes the 1001 login
                    // error below.
                    String token = makeToken(pwd.getPwd(), pwd.getTime());
                    if (token != null) {
                        loginRsp1.setToken(token);

                        // A repeat login from the same host resets the existing state, closing any
                        // upload stream, before storing the fresh token, so that host's earlier
                        // token stops matching.
                        synchronized (clientLock) {
                            if (clientMap == null) clientMap = new HashMap<>();
                            ClientState cs = clientMap.get(clientKey);
                            if (cs == null) {
                                cs = new ClientState();
                                clientMap.put(clientKey, cs);
                            } else {
                                cs.reset();
                            }
                            cs.setToken(token);
                        }
                    } else {
                        loginRsp1.setStatus(new VikStatus(1001, "Login error"));
                    }
                }
                rspUserData = loginRsp1.toJson();
                break;
            case 48:
                // no response is sent for this packet type
                rspDpType = 0;
                break;
            case 16:
                ResultInfo rq = new ResultInfo(dp.getData());
                StatusResponse rsp = new StatusResponse();

                if (checkToken(clientKey, rq.getToken())) {
                    // Simulates the requested key code with no delay; the reply keeps its default
                    // status.
                    KeySimulator.simulateKeyDelayed(rq.getCode(), 0L);
                } else {
                    rsp.getStatus().setV(1002);
                }

                rspUserData = rsp.toJson();
                break;
            case 34:
                MarkInfo fileInfo = new MarkInfo(dp.getData());
                StatusResponse rsp1 = new StatusResponse();

                if (checkToken(clientKey, fileInfo.getToken())) {
                    if (!PlayControl.playMark(fileInfo.getMark(), "A")) {
                        rsp1.getStatus().setV(1);
                    }
                } else {
                    rsp1.getStatus().setV(1002);
                }

                rspUserData = rsp1.toString();
                break;
            case 32:
                ContentInfo ctinfo = new ContentInfo(dp.getData());
                StatusResponse rsp3 = new StatusResponse();

                if (checkToken(clientKey, ctinfo.getToken())) {
                    if (!PlayControl.playContent(ctinfo.getCtid(), ctinfo.getMd5())) {
                        rsp3.getStatus().setV(1);
                    }
                } else {
                    rsp3.getStatus().setV(1002);
                }

                rspUserData = rsp3.toString();
                break;
            case 80:
                ContentEntry ctInfo = new ContentEntry(dp.getData());
                StatusResponse ctrsp = new StatusResponse();

                if (checkToken(clientKey, ctInfo.getToken())) {
                    if (!CommandHelper.executeIfAllowed(ctInfo.getCtid(), ctInfo.getMd5())) {
                        ctrsp.getStatus().setV(1);
                    }
                } else {
                    ctrsp.getStatus().setV(1002);
                }

                rspUserData = ctrsp.toString();
                break;
            case 64:
                TokenBean token = new TokenBean(dp.getData());
                if (checkToken(clientKey, token.getToken())) {
                    rspUserData = ContentManager.toJsonArray(null);
                } else {
                    StatusResponse status1 = new StatusResponse();
                    status1.getStatus().setV(1002);

                    rspUserData = status1.toString();
                }
                break;
            case 66:
                TokenBean tReq = new TokenBean(dp.getData());
                if (checkToken(clientKey, tReq.getToken())) {
                    rspUserData = TemplateManager.listTemplatesJson();
                } else {
                    StatusResponse status1 = new StatusResponse();
                    status1.getStatus().setV(1002);

                    rspUserData = status1.toString();
                }
                break;
            case 96:
                FileInfo2 fInfo = new FileInfo2(dp.getData());
                StatusResponse status1 = new StatusResponse();

                // An upload is accepted only with a valid token, a file name that is a kisc file
                // or a known content type, and a temporary path that resolves inside the content
                // directory.
                if (checkToken(clientKey, fInfo.getToken())
                        && (FileUtil.isKiscFile(fInfo.getFileName()) || com.telridex.kirinsignage.content.ContentInfo.getTypeByFile(fInfo.getFileName()) != com.telridex.kirinsignage.content.ContentInfo.CT_UNKOWN)
                        && isInContentPath(fInfo.getFileName())) {
                    if (clientObj != null) {
                        // Discards any earlier unfinished upload for this host, including its
                        // temporary file, before parking this request so the following binary
                        // frames are written as this file.
                        resetClient(clientObj);
                        clientObj.setPacket(dp);
                        clientObj.setFileInfo(fInfo);
                        clientObj.setChunkCount(0);
                        clientObj.setWrittenBytes(0L);
                    }
                } else {
                    status1.getStatus().setV(1002);
                }

                rspUserData = status1.toString();
                break;
            case 99:
                StatusResponse rsp6 = new StatusResponse();
                TokenBean p80 = new TokenBean(dp.getData());

                if (checkToken(clientKey, p80.getToken())) {
                    // Cancels an upload in progress: the temporary file is deleted and the state
                    // is cleared, but the token is kept.
                    resetClient(clientObj);
                } else {
                    rsp6.getStatus().setV(1002);
                }

                rspUserData = rsp6.toJson();
                break;
            case 112:
                StatusResponse rsp0 = new StatusResponse();
                FileInfo p112 = new FileInfo(dp.getData());

                if (checkToken(clientKey, p112.getToken())) {
                    // Accepted only for a 128-byte file ending in .dek whose duid matches this
                    // device; the payload is then expected as the next binary frame.
                    if (p112.getFileSize() == 128L && p112.getFileName().endsWith(".dek")
                            && VikSysInfo.duid().equals(p112.getDuid())
                            && p112.getFileSize() > 0L) {

                        if (clientObj != null)
                            clientObj.setPacket(dp);
                    } else {
                        rsp0.getStatus().setV(1);
                    }

                } else {
                    rsp0.getStatus().setV(1002);
                }

                rspUserData = rsp0.toJson();
                break;
            case 115:
                SnInfo p115 = new SnInfo(dp.getData());
                StatusResponse rsp15 = new StatusResponse();

                if (checkToken(clientKey, p115.getToken())) {
                    // licenseBySn only checks the serial's length before starting an asynchronous
                    // request, so a zero status here means the request was started, not that
                    // licensing succeeded.
                    if (!licenseBySn(p115.getSn())) {
                        rsp15.getStatus().setV(1);
                    }
                } else {
                    rsp15.getStatus().setV(1002);
                }

                rspUserData = rsp15.toJson();
                AppLog.logForClass(WsServer.class, "onMessage...PT_AUTH_SN_REQ...116");
                rspDpType = 116;
                break;
            default:
                // Unknown types are logged and get no reply.
                rspDpType = 0;
                AppLog.logForClass(WsServer.class, "[MyWsServer]未知数据包：" + dp.getType());
                break;
        }

        if (rspDpType > 0) {
            // The length field is the character count of the reply string.
            String bb = Packet.encode((byte) rspDpType, dp.getIndex(), rspUserData.length(), rspUserData);
            conn.send(bb);
        }
        if (rspUserData != null)
            AppLog.logForClass(WsServer.class, "[MyWsServer]parse...send...rspDpType=" + rspDpType);
    }

    private ClientState getClient(String clientKey) {
        synchronized (clientLock) {
            return clientMap == null ? null : clientMap.get(clientKey);
        }
    }

    /**
     * True only when a non-empty token equals the one stored for this host at login; a host that
     * never logged in fails, as does any call before the first login. Tokens reach the log only
     * masked.
     */
    private boolean checkToken(String clientKey, String token) {
        if (clientMap == null || clientKey == null || token == null || token.isEmpty()) {
            AppLog.logForClass(WsServer.class, "checkToken...params is null..." + "clientMap=" + clientMap + ",token=" + (token == null ? null : "***"));
            return false;
        }
        ClientState so = getClient(clientKey);
        AppLog.logForClass(WsServer.class, "checkToken...clientKey=" + clientKey + ",token=***" + ",clientObj=" + so);
        if (so == null) {
            return false;
        }
        AppLog.logForClass(WsServer.class, "checkToken...clientKey=" + clientKey + ",token=***" + ",clientObj.getToken=" + (so.getToken() == null ? null : "***"));
        return token.equals(so.getToken());
    }

    /**
     * Builds the temporary upload path the way the writer does (content path + name + ".tmp") and
     * requires its canonical form to start with the canonical content directory. With content path
     * /data/c/, the name a.mp4 gives /data/c/a.mp4.tmp and passes, while ../a.mp4 resolves to
     * /data/a.mp4.tmp and fails. An empty content path is measured against the working directory.
     */
    private boolean isInContentPath(String fileName) {
        if (fileName == null) return false;
        String contentPath = AppSettings.getContentPath();
        if (contentPath == null) contentPath = "";
        try {
            String basePath = new File(contentPath.isEmpty() ? "." : contentPath).getCanonicalPath();
            String targetPath = new File(contentPath + fileName + ".tmp").getCanonicalPath();
            // The trailing separator keeps a sibling such as /data/cx from matching the base
            // /data/c.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Appends one binary frame to the temporary file, opening the file on the first frame of an
     * upload. A failure to open or write sets the chunk count to Integer.MAX_VALUE, which makes
     * the caller's chunk-limit check report the upload as failed.
     */
    private void writeFileChunk(ClientState clientObj, String toFileName, byte[] bytes, long filesize) {
        if (clientObj == null) return;

        try {
            if (clientObj.getOutput() == null) {
                // A leftover file from an earlier attempt is deleted first, so append mode always
                // starts from an empty file; otherwise the parent directories are created.
                if (new File(toFileName).exists()) {
                    new File(toFileName).delete();
                } else {
                    new File(toFileName).getParentFile().mkdirs();
                }
                clientObj.setOutput(new FileOutputStream(toFileName, true));
                clientObj.setChunkCount(0);
                clientObj.setWrittenBytes(0L);
            }
            clientObj.getOutput().write(bytes);
            clientObj.setChunkCount(clientObj.getChunkCount() + 1);
            clientObj.setWrittenBytes(clientObj.getWrittenBytes() + bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            clientObj.setChunkCount(Integer.MAX_VALUE);
        } finally {
            // Runs after failures too; the stream is closed here only when the total equals
            // filesize exactly, and otherwise stays open for the next frame or for resetClient.
            if (clientObj.getOutput() != null && clientObj.getWrittenBytes() == filesize) {
                try {
                    clientObj.getOutput().close();
                    clientObj.setOutput(null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the upload's temporary file, clears the parked packet, file info and counters, and
     * closes any open stream, but keeps the token so the host stays logged in. Accepts null, which
     * happens when a host with no state closes or cancels.
     */
    private void resetClient(ClientState clientObj) {
        if (clientObj == null) return;

        if (clientObj.getFileInfo() != null) {
            String tmp = AppSettings.getContentPath() + clientObj.getFileInfo().getFileName() + ".tmp";
            new File(tmp).delete();
        }
        clientObj.setPacket(null);
        clientObj.setFileInfo(null);
        clientObj.setChunkCount(0);
        clientObj.setWrittenBytes(0L);
        if (clientObj.getOutput() != null) {
            try {
                clientObj.getOutput().close();
                clientObj.setOutput(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean licenseByDek(String dek) {
        // Needs at least 64 characters. The text is stored as the DEK and a broadcast asks for it
        // to be checked, so true means stored, not validated.
        if (dek == null || dek.isEmpty() || dek.length() < 64) return false;

        ToastUtils.showToastMessage("Device try license from DEK file");
        AppLog.logForClass(WsServer.class, "userAuthDek...dek length=" + dek.length());

        AppSettings.saveDek(dek);
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CHECK_DEK");

        return true;
    }

    private boolean licenseBySn(final String sn) {
        // Only 15- or 16-character serials are passed on.
        if (sn == null || sn.isEmpty() || !(sn.length() == 16 || sn.length() == 15))
            return false;

        ToastUtils.showToastMessage("Device try license from SN code");

        DekManager.requestLicense(AppSettings.getContext(), sn, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The broadcast is sent whatever the result object holds.
                BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CHECK_DEK");
            }
        });

        return true;
    }

    /**
     * Handles a binary frame only for a host that has logged in and has a parked packet; a frame
     * arriving with nothing parked is dropped without a reply.
     */
    @Override
    public void onMessage(org.java_websocket.WebSocket conn, ByteBuffer message) {
        String msg1 = null;
        connected = true;
        errored = false;
        if(message == null) {
            return;
        }
        String clientKey = ClientState.getClientKey(conn);
        if(clientKey == null) return;

        if(clientMap == null) {
            return;
        }
        ClientState clientObj = getClient(clientKey);
        if(clientObj == null) return;

        if(clientObj.getPacket() != null) {
            switch (clientObj.getPacket().getType()) {
                case 96:
                    FileInfo2 fileInfo = clientObj.getFileInfo();
                    if (fileInfo != null) {
                        String fileName = fileInfo.getFileName();
                        String tmpName = AppSettings.getContentPath() + fileName + ".tmp";
                        long filesize = fileInfo.getFileSize();
                        writeFileChunk(clientObj, tmpName, message.array(), filesize);
                        // Worked case with fileSize 1000 and totalPkgs 2: frames of 600 and 400
                        // bytes reach 1000 on the second frame and succeed. Frames of 600 and 300
                        // leave 900 after two chunks, so the chunk check below fails the upload.
                        // Both outcomes reply with type 98 under the index of the original 96
                        // request.
                        if(clientObj.getWrittenBytes() == fileInfo.getFileSize()) {
                            msg1 = new StatusResponse().toJson();
                            String bb = Packet.encode((byte) 98, clientObj.getPacket().getIndex(), msg1.length(), msg1);
                            conn.send(bb);

                            // The temporary file is handed to ContentManager with the upload's
                            // placement fields, then deleted here if it still exists.
                            ContentManager.addContentFromMobile(tmpName, FileUtil.getFileName(fileInfo.getFileName()),
                                    fileInfo.getTemp(), fileInfo.getArea(), fileInfo.getIndex(),
                                    fileInfo.getPlong(), false, fileInfo.isDfill());
                            if(new File(tmpName).exists())
                                new File(tmpName).delete();

                            resetClient(clientObj);
                        } else if(clientObj.getChunkCount() >= fileInfo.getTotalPkgs()) {
                            StatusResponse status2 = new StatusResponse();
                            status2.getStatus().setV(1);

                            msg1 = status2.toJson();
                            String bb = Packet.encode((byte) 98, clientObj.getPacket().getIndex(), msg1.length(), msg1);
                            conn.send(bb);

                            if(new File(tmpName).exists())
                                new File(tmpName).delete();

                            resetClient(clientObj);
                        }
                    }
                    break;
                case 112:
                    StatusResponse rsp0 = new StatusResponse();
                    // The frame must be exactly 128 bytes, the size accepted in the type 112
                    // request. Either way a type 114 reply is sent and the parked packet is
                    // cleared, so each DEK request consumes one frame.
                    if(message.limit() != 128 || !licenseByDek(new String(((ByteBuffer) message).array()))) {
                        rsp0.getStatus().setV(1);
                    }
                    msg1 = rsp0.toJson();
                    String bb0 = Packet.encode((byte) 114, clientObj.getPacket().getIndex(), msg1.length(), msg1);;
                    conn.send(bb0);
                    resetClient(clientObj);
                    break;
            }
            if (msg1 != null)
                AppLog.logForClass(WsServer.class, "[MyWsServer]onMessage2...send2...rspUserData=" + msg1);
        }
    }

    @Override
    public void onOpen(org.java_websocket.WebSocket conn, org.java_websocket.handshake.ClientHandshake handshake) {
        connected = true;
        errored = false;
        AppLog.logForClass(WsServer.class, "onOpen...");
    }

    @Override
    public void onStart() {
    }

    public boolean isErrored() {
        return errored;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void stopServer() {
        // Clears connected before stopping so ServerThread does not treat the stopped server as
        // live; any exception from stop() is only printed.
        connected = false;
        try {
            stop();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing a connection discards that host's unfinished upload, but the token stays, so a
     * reconnect from the same host can keep using it.
     */
    @Override
    public void onClose(org.java_websocket.WebSocket conn, int code, String reason, boolean remote) {
        AppLog.logForClass(WsServer.class, "onClose..." + "code=" + code);
        connected = false;
        String clientKey = ClientState.getClientKey(conn);
        if (clientKey != null) {
            resetClient(getClient(clientKey));
        }
    }

    /**
     * Issues a token only when logins are allowed and the password matches: with no admin password
     * set, only an empty password is accepted, and with one set it must match exactly. The token
     * mixes the password, the client's time string and the current milliseconds, so each login
     * yields a new one.
     */
    private String makeToken(String pwd, String time) {
        String token = null;

        if("1".equals(AppSettings.readSetting("DisableMM", "", "0"))) {
            return token;
        }
        String adminPwd = AppSettings.getAdminPassword();
        if ((adminPwd == null || adminPwd.isEmpty()) && (pwd == null || pwd.isEmpty())) {
            token = makeToken_(adminPwd, time);
        } else if ((adminPwd != null && !adminPwd.isEmpty()) && adminPwd.equals(pwd)) {
            token = makeToken_(adminPwd, time);
        }
        return token;
    }

    private String makeToken_(String pwd, String time) {
        return FileHashMatcher.encryptHash(SystemUtil.md5(pwd + time + System.currentTimeMillis()));
    }

    /**
     * Checks the name, customer code and server address for non-blank values, then requires a
     * trimmed password of 4 to 12 characters. It stops at the first failure and shows that
     * failure's message. Nothing is saved unless every check passes.
     */
    private boolean quickSetup(ConfigBean CFG) {
        if(CFG == null) return  false;

        String err = null;
        if (CFG.getDname() == null || CFG.getDname().trim().isEmpty()) {
            err = "Quickly setting FAIL! device name invalid.";
        } else if (CFG.getCoid() == null || CFG.getCoid().trim().isEmpty()) {
            err = "Quickly setting FAIL! customer code invalid.";
        } else if (CFG.getSaddr() == null || CFG.getSaddr().trim().isEmpty()) {
            err = "Quickly setting FAIL! server address invalid.";
        } else {
            if (CFG.getPasswd() == null || CFG.getPasswd().trim().isEmpty() || (CFG.getPasswd().trim().length() < 4 || CFG.getPasswd().trim().length()>12)) {
                err = "Quickly setting FAIL! admin password invalid.";
            } else {
                AppSettings.setDeviceName(CFG.getDname().trim());
                AppConfig.setCustomCode(CFG.getCoid().trim());
                AppSettings.writeSetting("ServerAddress","",CFG.getSaddr().trim().replaceAll("：",":").replaceAll("http://",""));
                AppSettings.setAdminPassword(CFG.getPasswd().trim());
                AppSettings.setMenuButtonHidden(CFG.isHmenu());

                BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_HIDE_MENU_CHECKING");

                ToastUtils.showToastMessage("Quickly setting OK!");
                return true;
            }
        }
        ToastUtils.showToastMessage(err);

        return false;
    }
}
