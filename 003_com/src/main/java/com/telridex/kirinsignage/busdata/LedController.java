/*
 * Builds binary command packets for a networked LED panel and sends them to it over UDP. The show
 * methods lay out one or more zones with buildZonePacket, add text blocks built by buildTextPacket
 * from TextItem encodings, join the pieces, wrap them with buildPacket and pass the result to
 * sendData. loadConfig must run before sending, since it fills the device address, port, panel
 * size and left offset from settings whose keys end with logPrefix(). Every packet built takes the
 * next value of the shared sequence counter.
 */
package com.telridex.kirinsignage.busdata;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import melvirex.Core.VikSysInfo;

public abstract class LedController {
    private int deviceId = 0;
    private String deviceIp = "";
    /**
     * Default UDP port, replaced by the LedPort setting in loadConfig.
     */
    private int port = 9090;
    protected short offsetX = 0;  //左侧割掉的像素宽度
    protected String ledSize = "";
    /**
     * Incremented once per buildPacket call and written as a 16-bit value, so it wraps after
     * 65535.
     */
    private int sequence = 0;//指令发送序号
    protected boolean multiColor = false;
    /**
     * -1 means no brightness is configured; loadConfig sends a brightness command only for values
     * of 0 or more.
     */
    private int brightness = -1;

    public LedController() {
        this.deviceId = 0;
    }

    public LedController(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Frames a payload as: two start bytes, two 0xFF bytes, a 2-byte length, a 2-byte sequence
     * number, a flag byte, the command byte, the payload and, when validate is set, a 2-byte
     * checksum. Example: a 4-byte payload with validate gives len 4+10+2=16 and a length field of
     * 16-6=10.
     */
    public byte[] buildPacket(byte[] data, boolean validate, boolean ack, byte cmd) {
        int len = (data != null ? data.length : 0) + 10 + (validate ? 2 : 0);//计算包长度
        byte[] buffer = new byte[len];

        buffer[0] = -86;//起始字节1,0xAA
        buffer[1] = 85;//起始字节2,0x55

        buffer[2] = -1;//设的固定都是0xffff
        buffer[3] = -1;
//数据长度
        int data_len = len - 6;//整包长度-6
        ByteUtils2.writeShort((short) data_len, buffer, 4, false);//总长度字段占2字节，是从包序号开始到包尾的长度。
        ByteUtils2.writeShort((short) (this.sequence++), buffer, 6, false);//包序列号
        // Flag bits combine, so validate plus ack gives 0x81|0x40 = 0xC1.
        byte flag = 1;//需要校验时为0x81，否则为0x01
        if (validate) {
            flag = (byte) -127;
        }
        if (ack) {
            flag = (byte) (flag | 0x40);//需要回执
        }
        buffer[8] = flag;
        buffer[9] = cmd;//控制命令
        if (data != null && data.length > 0) {
            ByteUtils2.copyBytes(data, 0, data.length, buffer, 10);//整包数据 TLV
        }
        if (validate) {//计算校验码
            // Written last so the sum covers every byte already placed; only the low 16 bits are
            // kept.
            ByteUtils2.writeShort((short) (ByteUtils2.sumBytes(buffer, len, 0, len - 2) & 0xFFFF), buffer, len - 2, false);//整包校验和
        }
        return buffer;
    }

    /**
     * Produces an 18-byte zone header (four zero bytes, the type and capability TLVs, eight zero
     * bytes) followed by 14 bytes per child: a 3-byte kind TLV and an 11-byte rectangle TLV.
     * Example: two children give 18+2*14=46 bytes.
     */
    public byte[] buildZonePacket(byte type, byte capbility, boolean defaultLight, ArrayList<BusRect> children) {
        byte[] datas = new byte[18 + (children == null || children.size() <= 0 ? 0 : children.size() * 14)];

        ByteUtils2.copyBytes(new byte[4], 0, 4, datas, 0);//第一个区域

        ByteUtils2.copyBytes(new byte[]{0x09, 0x01, type}, 0, 3, datas, 0 + 4);//TAG_PLAYBILL_ZONE_AREA_TYPE
        ByteUtils2.copyBytes(new byte[]{0x0C, 0x01, capbility}, 0, 3, datas, 0 + 4 + 3);//TAG_PLAYBILL_ZONE_AREA_CAPABILITY
        ByteUtils2.copyBytes(new byte[8], 0, 8, datas, 0 + 4 + 3 + 3);
        int pos = 18;
        if (children != null && children.size() > 0) {
            int count = 0;
            for (BusRect item : children) {
                ByteUtils2.copyBytes(new byte[]{0x0D, 0x01, item.getKind()}, 0, 3, datas, pos);//TAG_PLAYBILL_ZONE_SUBAREA_TYPE
                pos += 3;
                int r = item.getRight();
                int b = item.getBottom();
                // Tag 0x1D with length 9: left, top, r and b as 16-bit values low byte first, then
                // one zero byte; a left of 32 becomes 0x20,0x00.
                ByteUtils2.copyBytes(new byte[]{0x1D, 0x09, (byte) (item.getLeft() & 0xFF), (byte) (item.getLeft() >> 8 & 0xFF), (byte) (item.getTop() & 0xFF), (byte) (item.getTop() >> 8 & 0xFF), (byte) (r & 0xFF), (byte) (r >> 8 & 0xFF), (byte) (b & 0xFF), (byte) (b >> 8 & 0xFF), 0x00}, 0, 11, datas, pos);//TAG_PLAYBILL_ZONE_SUBAREA_RECT
                pos += 11;
                // count reaches 9 after the ninth child, so at most nine children are written.
                if (++count > 8) {
                    break;
                }
            }
        }

        return datas;
    }

    /**
     * Builds one text block addressed by the three leading TLVs, or returns null when there are no
     * items. Each item goes through TextItem.encode with typo, which picks the character set.
     */
    public byte[] buildTextPacket(byte zoneIndex, byte subIndex, byte zoneType, byte start_x, byte start_y, byte typo, byte aligment, byte displayMode, byte pause, ArrayList<TextItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        ArrayList<byte[]> encodeItems = new ArrayList<>();
        // Starts at 6 for the display-mode and pause TLVs written ahead of the items.
        int len = 6;
        for (TextItem item : items) {
            byte[] data = item.encode(typo);
            encodeItems.add(data);
            len += data.length;
        }
        //数据长度按大小占1到3字节
        int startPos2 = 46;
        // The length after tag 0x13 takes one byte below 128, two up to 255 and three above.
        // Example: one ASCII item "ABC" encodes to 10 bytes, len is 16 and the header stays 46.
        if (len > 255) {//占用3字节
            startPos2 = 48;
        } else if (len >= 128) {
            startPos2 = 47;
        }
        byte[] datas = new byte[startPos2 + len];

        ByteUtils2.copyBytes(new byte[]{0x09, 0x01, zoneIndex}, 0, 3, datas, 0);//TAG_PLAYBILL_ZONE_AREA_TYPE
        ByteUtils2.copyBytes(new byte[]{0x0C, 0x01, subIndex}, 0, 3, datas, 3);//TAG_PLAYBILL_ZONE_AREA_CAPABILITY
        ByteUtils2.copyBytes(new byte[]{0x0D, 0x01, zoneType}, 0, 3, datas, 6);//TAG_PLAYBILL_ZONE_SUBAREA_TYPE
        ByteUtils2.copyBytes(new byte[3], 0, 3, datas, 9);

        ByteUtils2.copyBytes(new byte[]{0x14, 0x03, start_x, start_y, 0x03}, 0, 5, datas, 12);//TAG_PLAYBILL_ZONE_SUBAREA_TEXT_PROPERTY=20

        ByteUtils2.copyBytes(new byte[12], 0, 12, datas, 17);
        ByteUtils2.copyBytes(new byte[9], 0, 9, datas, 29);//capability1,capability2,color

        datas[38] = 0x13;//TAG_PLAYBILL_ZONE_SUBAREA_TEXT=19
        datas[39] = (byte) (len & 0xFF);//文本长度
        int startPos = 40;

        // Extra length bytes follow the low byte, shifting every later field one place right.
        if (startPos2 >= 47) {
            datas[40] = (byte) (len >> 8 & 0xFF);
            startPos++;
        }
        if (startPos2 == 48) {
            datas[41] = (byte) (len >> 16 & 0xFF);
            startPos++;
        }
        ByteUtils2.copyBytes(new byte[]{0x03, 0x01, displayMode}, 0, 3, datas, startPos);
        ByteUtils2.copyBytes(new byte[]{0x03, 0x00, pause}, 0, 3, datas, startPos + 3);
        startPos += 6;

        if (!encodeItems.isEmpty()) {
            for (byte[] item : encodeItems) {
                ByteUtils2.copyBytes(item, 0, item.length, datas, startPos);
                startPos += item.length;
            }
        }
        return datas;
    }

    /**
     * Empty for device 0, otherwise the decimal id; it suffixes both log lines and setting keys,
     * so device 2 reads LedIp2, LedPort2 and so on.
     */
    protected String logPrefix() {
        String prefix = "";
        if (deviceId != 0) {
            prefix += deviceId;
        }
        return prefix;
    }

    /**
     * Re-reads every setting; a port that does not parse falls back to 9090, an offset to 0 and
     * brightness to -1.
     */
    public void loadConfig() {//重新加载配置
        this.deviceIp = AppSettings.readSetting("LedIp" + logPrefix(), "", this.deviceId != 0 ? "" : "");
        this.port = SystemUtil.parseIntOr(AppSettings.readSetting("LedPort" + logPrefix(), "", "9090"), 9090);
        this.ledSize = AppSettings.readSetting("LedSize" + logPrefix(), "", "");
        this.offsetX = (short) SystemUtil.parseIntOr(AppSettings.readSetting("LedOffsetX" + logPrefix(), "", "0"), 0);
        this.multiColor = "1".equals(AppSettings.readSetting("LedMultiColor" + logPrefix(), "", "0"));
        this.brightness = (short) SystemUtil.parseIntOr(AppSettings.readSetting("LedBrightness" + logPrefix(), "", ""), -1);

        AppLog.logForClass(this.getClass(), this.logPrefix() + "init...id=" + this.deviceId + ",devIp=" + this.deviceIp);
        // Only when both LedSize and LedOffsetX are unset does the offset become 32.
        if("".equals(this.ledSize)&&AppSettings.readSetting("LedOffsetX" + logPrefix(), "", "").isEmpty()){//尺寸未配置时默认切掉左侧32像素
            this.offsetX = 32;
        }
        if (this.brightness >= 0) {
            this.setBrightness(this.brightness);
        }
    }

    /**
     * Returns false only for null or empty data; otherwise each call sends from its own new thread
     * and returns true at once, without waiting for delivery or a reply.
     */
    public boolean sendData(final byte[] data, boolean needAck) {
        if (data != null && data.length != 0) {
            new Thread(new Runnable() {
                public void run() {
                    DatagramSocket socket = null;
                    try {
                        InetAddress serverAddr = InetAddress.getByName(LedController.this.deviceIp);
                        DatagramPacket outPacket = new DatagramPacket(data, data.length, serverAddr, LedController.this.port);
                        // 创建一个客户端DatagramSocket，使用随机端口
                        socket = new DatagramSocket();

                        AppLog.logForClass(LedController.class, LedController.this.logPrefix() + "sendData[" + LedController.this.deviceIp + "" + ByteUtils2.toHexString(data, data.length));
                        socket.send(outPacket);
                        if (needAck) {
                            // Waits up to 10 seconds for a reply; the reply is only logged and
                            // never returned to the caller.
                            socket.setSoTimeout(10 * 1000);
                            DatagramPacket inPacket = new DatagramPacket(new byte[2048], 2048);
                            try {
                                socket.receive(inPacket);
                            } catch (SocketException e) {
                                AppLog.logForClass(LedController.class, LedController.this.logPrefix() + "sendData[" + LedController.this.deviceIp + "...receive...e=" + e.getLocalizedMessage());
                                AppLog.printException(e);
                            } catch (SocketTimeoutException e) {
                                AppLog.logForClass(LedController.class, LedController.this.logPrefix() + "sendData[" + LedController.this.deviceIp + "]...receive...e=" + e.getLocalizedMessage());
                                AppLog.printException(e);
                            } catch (IOException e) {
                                AppLog.logForClass(LedController.class, LedController.this.logPrefix() + "sendData[" + LedController.this.deviceIp + "]...receive...e=" + e.getLocalizedMessage());
                                AppLog.printException(e);
                            }

                            // A packet that was never filled keeps port -1 in Java, so this skips
                            // logging after a failed or timed-out receive.
                            if (inPacket.getLength() > 0 && inPacket.getPort() > 0) {
                                byte[] receiveData = new byte[inPacket.getLength()];
                                ByteUtils2.copyBytes(inPacket.getData(), 0, inPacket.getLength(), receiveData, 0);

                                AppLog.logForClass(LedController.class, LedController.this.logPrefix() + "sendData[" + LedController.this.deviceIp + "]...receive[" + inPacket.getLength() + "," + (inPacket.getAddress() != null ? inPacket.getAddress().getHostAddress() : "") + ":" + inPacket.getPort() + "]: " + ByteUtils2.toHexString(receiveData, receiveData.length));
                            }
                        }
                    } catch (UnknownHostException e) {
                        AppLog.logForClass(LedController.class, LedController.this.logPrefix() + "sendData[" + LedController.this.deviceIp + "" + e.getLocalizedMessage());
                        AppLog.printException(e);
                    } catch (SocketException e) {
                        AppLog.logForClass(LedController.class, LedController.this.logPrefix() + "sendData[" + LedController.this.deviceIp + "" + e.getLocalizedMessage());
                        AppLog.printException(e);
                    } catch (IOException e) {
                        AppLog.logForClass(LedController.class, LedController.this.logPrefix() + "sendData[" + LedController.this.deviceIp + "" + e.getLocalizedMessage());
                        AppLog.printException(e);
                    } finally {
                        if (socket != null) {
                            socket.close();
                        }
                    }

                }
            }).start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Values of 255 or more clamp to 255 and set the on/off byte to 0xFF; the level is
     * brightness/15 with 1 as its minimum. Examples: 100 gives 6, 255 gives 17, 10 gives 0 which
     * becomes 1.
     */
    public boolean setBrightness(int brightness) {
        byte onoff = 0;
        if (brightness >= 255) {
            brightness = 255;
            onoff = -1;
        }
        byte level = (byte) (brightness / 15);
        if (level == 0) {
            level = 0x01;
        }
        byte[] buff = new byte[]{0x06, 0x02, onoff, level};
        return this.sendData(this.buildPacket(buff, true, false, (byte) 0x02), false);
    }

    /**
     * Shows diagnostic text on rows 16 pixels high: DUID on row 0 and the size setting on row 1,
     * with IP and server host appended on wide short panels, and host and IP on rows 2 and 3 when
     * the panel is 64 or more high.
     */
    public boolean showConfig() {
        AppLog.logForClass(this.getClass(), logPrefix() + "showConfig...ledSize=" + this.ledSize);
        // Example: "256x32" gives w 256 and h 32; an empty size splits to one empty part, so w and
        // h fall back to 192 and 64.
        String[] xy = this.ledSize.split("x");
        short w = (short) SystemUtil.parseIntOr(xy[0], 192);
        short h = (short) SystemUtil.parseIntOr(xy.length > 1 ? xy[1] : null, 64);
        ArrayList<BusRect> items = new ArrayList<>();
        items.add(new BusRect(((byte) 0), this.offsetX, (short) 0, w, (short) 16));
        items.add(new BusRect(((byte) 1), this.offsetX, (short) 16, w, (short) 16));

        if (h >= 64) {
            items.add(new BusRect(((byte) 2), this.offsetX, (short) 0x20, w, (short) 16));
            items.add(new BusRect(((byte) 3), this.offsetX, (short) 0x30, w, (short) 16));

        }
        byte[] zoneDatas = this.buildZonePacket((byte) 0, (byte) 0, false, items);
        ArrayList<TextItem> items2 = new ArrayList<>();
        items2.add(new TextItem("DUID:" + (VikSysInfo.duid())));
        if (w >= 256 && h < 64) {
            items2.add(new TextItem("" + (NetworkUtils2.getIpAddress())));
        }
        // The third argument goes into tag 0x0D, the same tag buildZonePacket fills with each
        // row's kind, so block 0 matches row 0 and later blocks use 1, 2 and 3.
        byte[] datas2 = this.buildTextPacket((byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 9, (byte) 0x01, (byte) 16, (byte) 0x00, (byte) 0x00, items2);

        String sname = ServerConfig.getServerHost();
        // Hosts longer than 10 characters keep only their last 10, e.g. a 15-character host drops
        // its first 5.
        sname = (sname != null && sname.length() - 10 > 0) ? sname.substring(sname.length() - 10) : sname;
        ArrayList<TextItem> items3 = new ArrayList<>();
        items3.add(new TextItem("" + this.ledSize));
        if (w >= 256 && h < 64) {
            items3.add(new TextItem("" + sname));
        }
        byte[] datas3 = this.buildTextPacket((byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 9, (byte) 0x01, (byte) 16, (byte) 0x00, (byte) 0x00, items3);
        int alllen = zoneDatas.length + datas2.length + datas3.length;
        byte[] datas4 = null, datas5 = null;
        if (h >= 64) {
            ArrayList<TextItem> items4 = new ArrayList<>();
            items4.add(new TextItem("" + sname));
            datas4 = this.buildTextPacket((byte) 0, (byte) 0, (byte) 2, (byte) 1, (byte) 9, (byte) 0x01, (byte) 16, (byte) 0x00, (byte) 0x00, items4);

            ArrayList<TextItem> items5 = new ArrayList<>();
            items5.add(new TextItem("" + NetworkUtils2.getIpAddress()));
            datas5 = this.buildTextPacket((byte) 0, (byte) 0, (byte) 3, (byte) 1, (byte) 9, (byte) 0x01, (byte) 16, (byte) 0x00, (byte) 0x00, items5);
            alllen += datas4.length + datas5.length;
        }

        byte[] datas = new byte[alllen];

        ByteUtils2.copyBytes(zoneDatas, 0, zoneDatas.length, datas, 0);
        int pos = zoneDatas.length + 0;

        ByteUtils2.copyBytes(datas2, 0, datas2.length, datas, pos);
        pos += datas2.length;

        ByteUtils2.copyBytes(datas3, 0, datas3.length, datas, pos);
        // pos advances past datas3 only here because nothing follows it on short panels.
        if (h >= 64) {
            pos += datas3.length;

            ByteUtils2.copyBytes(datas4, 0, datas4.length, datas, pos);
            pos += datas4.length;

            ByteUtils2.copyBytes(datas5, 0, datas5.length, datas, pos);
        }

        // Command 0x02 with a checksum and no reply requested, as in setBrightness and
        // showFullText.
        datas = this.buildPacket(datas, true, false, (byte) 0x02);
        return this.sendData(datas, false);
    }

    /**
     * Shows one colored text over a single zone that covers the whole panel from offsetX, using
     * the same size parsing and defaults as showConfig.
     */
    public boolean showFullText(String data, byte mode, int color) {
        AppLog.logForClass(this.getClass(), logPrefix() + "showFullText...text=" + data + "" + this.ledSize);
        String[] xy = this.ledSize.split("x");
        short w = (short) SystemUtil.parseIntOr(xy[0], 192);
        short h = (short) SystemUtil.parseIntOr(xy.length > 1 ? xy[1] : null, 64);
        ArrayList<BusRect> items = new ArrayList<>();
        items.add(new BusRect(((byte) 0), this.offsetX, (short) 0, w, h));
        byte[] zoneDatas = this.buildZonePacket((byte) 1, (byte) 0, true, items);
        ArrayList<TextItem> items2 = new ArrayList<>();
        items2.add(new TextItem(data, color));

        // typo 0x01 makes TextItem encode the text as GBK.
        byte[] datas2 = this.buildTextPacket((byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 9, (byte) 0x01, mode, (byte) 0x01, (byte) 0x01, items2);
        byte[] datas = new byte[zoneDatas.length + datas2.length];

        ByteUtils2.copyBytes(zoneDatas, 0, zoneDatas.length, datas, 0);
        int pos = zoneDatas.length + 0;

        ByteUtils2.copyBytes(datas2, 0, datas2.length, datas, pos);

        datas = this.buildPacket(datas, true, false, (byte) 0x02);
        return this.sendData(datas, false);
    }
}
