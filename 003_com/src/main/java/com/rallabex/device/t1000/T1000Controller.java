/*
 * Drives a T1000 display controller over USB: each operation builds a numbered command with
 * T1000Core, sends it through the transport and gets back a 13-byte status block. getSystemInfo
 * must succeed first, since its cached image buffer base, panel width and waveform flash address
 * feed the display, memory-write and upgrade methods, and its width and height feed getDeviceInfo.
 * Mailbox traffic wraps a packet in command 5 and reads replies with command 6. Upgrades erase the
 * flash range, then stage each chunk in device SRAM and copy it to flash. screenType, set by the
 * caller, picks device-info paths and the polled register.
 */
package com.rallabex.device.t1000;

import android.hardware.usb.UsbDevice;
import android.os.SystemClock;

import com.melrotro.deviceconnector.util.LogUtils;
import com.rallabex.device.t1000.entity.DeviceInfo;
import com.rallabex.device.t1000.entity.ScreenType;
import com.rallabex.device.t1000.entity.SystemInfo;
import com.telridex.kissdk.utils.ByteUtils2;
import com.rallabex.device.t1000.util.PacketBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * T1000 device control is encapsulated.
 *
 */
public final class T1000Controller {
    /**
     * USB link that carries every command; set once by the constructor.
     */
    public final T1000UsbConnection transport;
    /**
     * Cache filled by the first successful getSystemInfo, which returns it without contacting the
     * device while it is non-null; sendDisplayParams, the memory writers and both upgrades throw a
     * RuntimeException while it is still null.
     */
    public SystemInfo systemInfo;
    /**
     * Chosen by the caller; when null, getDeviceInfo falls back to comparing the cached system
     * width and height, and waitDisplayEngine polls its default register.
     */
    public ScreenType screenType;
    /**
     * Bytes per memory command in fastWriteMemoryBlocks: 61440.
     */
    int fastChunkSize = 60 * 1024;
    /**
     * Chunk size in bytes for both upgrades: 32768, each chunk staged in SRAM and then written to
     * flash.
     */
    int chunkSize = 32 * 1024;
    /**
     * Flash start address used by upgradeFirmware; the waveform upgrade takes its address from
     * systemInfo instead.
     */
    int flashOffset = 0;
    /**
     * Panel size copied from the last successful getSystemInfo; zero until then, and read only by
     * the two short-reply paths of getDeviceInfo.
     */
    private int width;
    private int height;

    /**
     * Both constructors install the command logger right away, so transfers are logged from the
     * first call on.
     */
    public T1000Controller(int vendorId, int productId) {
        transport = new T1000UsbConnection(vendorId, productId);
        installCmdLogger();
    }

    public T1000Controller(UsbDevice usbDevice) {
        transport = new T1000UsbConnection(usbDevice);
        installCmdLogger();
    }

    /**
     * Throws an unchecked exception carrying msg; callers invoke it before their try blocks, so it
     * propagates instead of turning into -99 or null.
     */
    private static void checkNotNull(Object object, String msg) {
        if (object == null) {
            throw new RuntimeException(msg);
        }
    }

    /**
     * Swaps each adjacent byte pair in place, e.g. {a, b, c, d} becomes {b, a, d, c}; length must
     * be even and at most data.length, or data[i + 1] goes out of bounds.
     */
    private static void switchSIOBytes(byte[] data, int length) {
        for (int i = 0; i < length; i += 2) {
            byte temp = data[i];
            data[i] = data[i + 1];
            data[i + 1] = temp;
        }
    }

    /**
     * 设备初始化
     *
     * @return return the device initialization information.
     */
    public final String initialize() {
        // Sends command 0 with a 128-byte request length and waits up to 5000 ms; the reply goes
        // into response and the status block into inData.
        byte[] response = new byte[128];
        int[] params = new int[1];
        params[0] = 128;
        byte[] outData = T1000Core.getCmd(0, params);
        byte[] inData = new byte[13];
        try {
            byte[] receiveBytes = readResponse(outData, response, inData, 5000);
            // Bytes 8 to 35 of the reply, 28 in all, decoded with the platform default charset;
            // copyOfRange pads a reply of at least 8 but under 36 bytes with zero bytes, and
            // throws on a reply under 8 bytes, which ends in null.
            String result = new String(
                    Arrays.copyOfRange(receiveBytes, 8, 36));
            LogUtils.i("receive：data length:" + inData.length + ",text：" + result);
            LogUtils.i("receive：csw length:" + inData.length + ",16 hex：" + ByteUtils2.toHexString(inData));
            return result;
        } catch (Exception e) {
            LogUtils.e("Initialize device exception", e);
        }

        return null;
    }

    /**
     * Repeat calls return the cache, so a fresh query needs systemInfo set to null first.
     */
    public final SystemInfo getSystemInfo() {
        if (systemInfo != null) {
            return systemInfo;
        }

        byte[] response = new byte[112];
        // Command 1 is built with the expected reply length of 112 bytes; the wait is up to 10000
        // ms.
        byte[] outData = T1000Core.buildCmd(1, response.length);
        byte[] inData = new byte[13];
        try {
            byte[] receiveBytes = readResponse(outData, response, inData, 10000);
            byte[] data = receiveBytes;
            // Only 36 bytes are required although fields run to offset 96; copyOfRange fills bytes
            // past the received length with zeros, so a short reply yields zero for the later
            // fields rather than an error.
            if (data.length < 36) {
                throw new RuntimeException("Read data loss.");
            }

            SystemInfo info = new SystemInfo();
            // Fixed layout of 4-byte fields, e.g. width at offsets 16 to 19 and height at 20 to
            // 23; the buffer bases and flash address stay raw 4-byte arrays and are decoded with
            // bytesToInt where used.
            info.standardCmdNo = ByteUtils2.bytesToInt(Arrays.copyOfRange(data, 0, 4));
            info.extendCmdNo = ByteUtils2.bytesToInt(Arrays.copyOfRange(data, 4, 8));
            info.signature = new String(Arrays.copyOfRange(data, 8, 12));
            info.version = ByteUtils2.toHexString(Arrays.copyOfRange(data, 12, 16));
            info.width = ByteUtils2.bytesToInt(Arrays.copyOfRange(data, 16, 20));
            info.height = ByteUtils2.bytesToInt(Arrays.copyOfRange(data, 20, 24));
            info.updateBufBase = Arrays.copyOfRange(data, 24, 28);
            info.imageBufBase = Arrays.copyOfRange(data, 28, 32);
            info.temperatureNo = ByteUtils2.bytesToInt(Arrays.copyOfRange(data, 32, 36));
            info.modeNo = ByteUtils2.bytesToInt(Arrays.copyOfRange(data, 36, 40));
            info.frameCount = Arrays.copyOfRange(data, 40, 72);
            info.numImgBuf = Arrays.copyOfRange(data, 72, 76);
            info.wbfSfiAddress = Arrays.copyOfRange(data, 76, 80);
            info.waveformInfo = Arrays.copyOfRange(data, 80, 84);
            info.multiPanelIndex = Arrays.copyOfRange(data, 84, 88);
            info.tpXMax = ByteUtils2.bytesToInt(Arrays.copyOfRange(data, 88, 92));
            info.tpYMax = ByteUtils2.bytesToInt(Arrays.copyOfRange(data, 92, 96));

            // Stored so getDeviceInfo can report the panel size on its short-reply paths.
            this.width = info.width;
            this.height = info.height;
            systemInfo = info;
            return systemInfo;
        } catch (Exception e) {
            LogUtils.e("Obtaining system information exception.", e);
        }
        return null;
    }

    /**
     * Picks one of three protocols: the 13.3 and 31.2 panel paths send a device info request and
     * then read 16 bytes, while any other panel goes through the mailbox. The checks run in this
     * order, so a panel that passes both size tests takes the 13.3 path.
     */
    public final DeviceInfo getDeviceInfo() {
        // Matches by screenType, or by width alone or height alone equal to the 13.3 panel's
        // value; the size test needs systemInfo already loaded.
        if (isScreen13Monochrome() || (systemInfo != null && (systemInfo.width == ScreenType.SCREEN_13_3_MONOCHROME.width || systemInfo.height == ScreenType.SCREEN_13_3_MONOCHROME.height))) {
            if (sendDeviceInfoRequest(new byte[]{}) != 0) {
                return null;
            }

            // Command 16 asks for a 16-byte reply; the hex of the built command is logged before
            // it is sent.
            byte[] response = new byte[16];
            byte[] responses = T1000Core.buildCmd(16, response.length);
            LogUtils.i(ByteUtils2.toHexString(responses));
            byte[] inData = new byte[13];
            try {
                response = readResponse(responses, response, inData, 10000);
                byte[] data = response;

                if (data.length < 16) {
                    throw new RuntimeException("Read data loss.");
                }

                DeviceInfo deviceInfo = new DeviceInfo();

                // The 16 raw reply bytes are kept as the firmware version with no byte swapping,
                // unlike the mailbox path.
                deviceInfo.fwVersionBytes = data;

                // Fields this reply does not carry get one shared zero-length array rather than
                // null.
                byte[] bytes = new byte[0];

                // Width and height come from the cached getSystemInfo values, truncated to short;
                // both are 0 if getSystemInfo never succeeded.
                deviceInfo.panelWidth = (short) width;
                deviceInfo.panelHeight = (short) height;
                deviceInfo.imgBuf0AddressL = bytes;
                deviceInfo.imgBuf0AddressH = bytes;
                deviceInfo.lutVersionBytes = bytes;
                deviceInfo.wbfBufAddressL = bytes;
                deviceInfo.wbfBufAddressH = bytes;
                deviceInfo.imgBuf1AddressL = bytes;
                deviceInfo.imgBuf1AddressH = bytes;

                return deviceInfo;
            } catch (Exception e) {
                LogUtils.e("Abnormal device information acquisition.", e);
                return null;
            }
        }
        // Same sequence as the 13.3 path, except the read uses command 17.
        if (isScreen31Monochrome() || (systemInfo != null && (systemInfo.width == ScreenType.SCREEN_31_2_MONOCHROME_8951.width || systemInfo.height == ScreenType.SCREEN_31_2_MONOCHROME_8951.height))) {
            if (sendDeviceInfoRequest(new byte[]{}) != 0) {
                return null;
            }

            byte[] response = new byte[16];
            byte[] responses = T1000Core.buildCmd(17, response.length);
            LogUtils.i(ByteUtils2.toHexString(responses));
            byte[] inData = new byte[13];
            try {
                response = readResponse(responses, response, inData, 10000);
                byte[] data = response;

                if (data.length < 16) {
                    throw new RuntimeException("Read data loss.");
                }

                DeviceInfo deviceInfo = new DeviceInfo();

                deviceInfo.fwVersionBytes = data;

                byte[] bytes = new byte[0];

                deviceInfo.panelWidth = (short) width;
                deviceInfo.panelHeight = (short) height;
                deviceInfo.imgBuf0AddressL = bytes;
                deviceInfo.imgBuf0AddressH = bytes;
                deviceInfo.lutVersionBytes = bytes;
                deviceInfo.wbfBufAddressL = bytes;
                deviceInfo.wbfBufAddressH = bytes;
                deviceInfo.imgBuf1AddressL = bytes;
                deviceInfo.imgBuf1AddressH = bytes;

                return deviceInfo;
            } catch (Exception e) {
                LogUtils.e("Abnormal device information acquisition.", e);
                return null;
            }
        }
        // Mailbox request: 16-bit code 0xE0 followed by two zero bytes; a nonzero result means the
        // send failed.
        if (sendMailbox(new PacketBuilder().putShort((short) 0xE0).putBytes(new byte[2]).build().toBytes()) != 0) {
            return null;
        }

        byte[] response = new byte[48];
        try {
            // Reads up to 48 bytes through command 6; readMailbox wraps failures in a
            // RuntimeException, which the catch below turns into null.
            response = readMailbox(response);
            LogUtils.i("DeviceInfo:" + ByteUtils2.toHexString(response));
            DeviceInfo deviceInfo = new DeviceInfo();
            // Reply layout: width and height as 16-bit values, image buffer 0 address as low and
            // high halves, 16 bytes of firmware version, 16 of LUT version, then waveform and
            // image buffer 1 addresses as low and high halves, 48 bytes in all.
            deviceInfo.panelWidth = ByteUtils2.bytesToShort(Arrays.copyOfRange(response, 0, 2));
            deviceInfo.panelHeight = ByteUtils2.bytesToShort(Arrays.copyOfRange(response, 2, 4));
            deviceInfo.imgBuf0AddressL = ByteUtils2.bytesToInt16(Arrays.copyOfRange(response, 4, 6));
            deviceInfo.imgBuf0AddressH = ByteUtils2.bytesToInt16(Arrays.copyOfRange(response, 6, 8));
            byte[] fwVersionBytes = Arrays.copyOfRange(response, 8, 24);
            byte[] lutVersionBytes = Arrays.copyOfRange(response, 24, 40);
            // Each byte pair of both 16-byte version fields is swapped before storing, so a pair
            // read as {0x31, 0x30} is stored as {0x30, 0x31}.
            switchSIOBytes(fwVersionBytes, fwVersionBytes.length);
            switchSIOBytes(lutVersionBytes, lutVersionBytes.length);
            deviceInfo.fwVersionBytes = fwVersionBytes;
            deviceInfo.lutVersionBytes = lutVersionBytes;
            deviceInfo.wbfBufAddressL = ByteUtils2.bytesToInt16(Arrays.copyOfRange(response, 40, 42));
            deviceInfo.wbfBufAddressH = ByteUtils2.bytesToInt16(Arrays.copyOfRange(response, 42, 44));
            deviceInfo.imgBuf1AddressL = ByteUtils2.bytesToInt16(Arrays.copyOfRange(response, 44, 46));
            deviceInfo.imgBuf1AddressH = ByteUtils2.bytesToInt16(Arrays.copyOfRange(response, 46, 48));

            return deviceInfo;
        } catch (Exception e) {
            LogUtils.e("Abnormal device information acquisition.", e);
            return null;
        }
    }

    private void installCmdLogger() {
        // Hands the transport a printer that forwards its command log lines to LogUtils.
        transport.setCmdLogging(new CmdLogPrinter(this));
    }

    private boolean isScreen13Monochrome() {
        // The kaleidoscope 13.3 variant is grouped with the monochrome one, so both take the 13.3
        // device info path and poll the second status register.
        return screenType != null && (screenType == ScreenType.SCREEN_13_3_MONOCHROME || screenType == ScreenType.SCREEN_13_3_KALEIDOSCOPE);
    }

    private boolean isScreen31Monochrome() {
        return screenType != null && screenType == ScreenType.SCREEN_31_2_MONOCHROME_8951;
    }

    /**
     * Write a register
     *
     * @param register register address
     * @param value    value to write
     * @return the first byte read back, or the connection state if it is not ready.
     */
    public final int writeRegister(int register, int value) {
        // A nonzero connection state is returned unchanged and nothing is sent.
        int state = transport.getState();
        if (state != 0) {
            return state;
        }

        byte inData;
        byte[] params = new byte[2];
        int[] param = new int[2];
        {
            param[0] = register;
            param[1] = value;
            // Command 13 carries the register and value as its two parameters; the write result is
            // only logged.
            byte[] outData = T1000Core.getCmd(13, param);
            int result = transport.write(outData, 15000);
            LogUtils.i("result:" + result);
            // Register 1 has no data phase: only the status block is read and the method returns
            // 0.
            if (register == 1) {
                byte[] statusData = new byte[13];
                transport.readStatus(statusData);
                inData = 0;
            } else {

                // Reads up to two bytes, then the status block; the first byte is returned
                // sign-extended, e.g. 0xFF comes back as -1, and 0 is returned when nothing was
                // read.
                int n = transport.readData(params);
                byte[] statusData = new byte[13];
                transport.readStatus(statusData);
                if (n > 0) {
                    inData = params[0];
                } else {
                    inData = 0;
                }
            }
        }
        return inData;
    }

    /**
     * Screen display from the image buffer.
     *
     * @param displayX        display areaX coordinates
     * @param displayY        display areaY coordinates
     * @param displayWidth    display area width
     * @param displayHeight   display area height
     * @param displayModeCode display mode
     * @return {0} success，{Other value} failed.
     */
    public final int sendDisplayParams(int displayX, int displayY, int displayWidth, int displayHeight, int displayModeCode) {
        // Throws before the try when getSystemInfo has not run, so this case is not turned into
        // -99.
        checkNotNull(systemInfo, "System information is empty.");
        // Payload order: image buffer base, mode, x, y, width, height and a trailing 0; command 3
        // is built with the payload length.
        PacketBuilder batchBuilder = new PacketBuilder()
                .putBytes(systemInfo.imageBufBase)
                .putInt(displayModeCode)//显示模式
                .putInt(displayX)
                .putInt(displayY)
                .putInt(displayWidth)
                .putInt(displayHeight)
                .putInt(0);

        byte[] buffer = batchBuilder.build().toBytes();
        byte[] outData = T1000Core.buildCmd(3, buffer.length);
        byte[] inData = new byte[13];
        try {
            sendCommand(outData, buffer, inData);
            return 0;
        } catch (Exception e) {
            LogUtils.e("Display exception.", e);
            return -99;
        }
    }

    /**
     * Display engine timeout wait
     *
     * @param maxMs Maximum waiting time. Unit: ms.
     */
    public final void waitDisplayEngine(int maxMs) {
        long s = System.currentTimeMillis();

        int registerValue;
        // Selects the status register: 0 keeps the default address, while 1 and 2, for the 13.3
        // and 31.2 panels, poll the same second address.
        int a = 0;
        if (isScreen13Monochrome()) {
            a = 1;
        } else if (isScreen31Monochrome()) {
            a = 2;
        }
        // Polls every 10 ms until the register reads nonzero or maxMs has passed; at least one
        // read is made even with maxMs 0, and the method returns nothing either way, only logging
        // which case ended the loop.
        do {
            // Serialises the reads of concurrent waitDisplayEngine calls on this controller; other
            // methods do not take this lock.
            synchronized (this) {

                // readRegister returns the first reply byte, or the nonzero connection state when
                // the link is not ready, so a not-ready link also ends the loop.
                if (a == 0) {
                    registerValue = readRegister(0x180013C0);
                } else {
                    registerValue = readRegister(0x18001224);
                }
            }
            LogUtils.i("Display Engine registerValue:" + registerValue);
            SystemClock.sleep(10L);
        } while (registerValue == 0 && System.currentTimeMillis() - s <= maxMs);

        LogUtils.i(registerValue != 0 ? "Display Engine is not busy!" : "Display Engine timeout!");
    }

    /**
     * 快速写内存
     *
     * @param x             x
     * @param y             y
     * @param width         width
     * @param height        height
     * @param alignBoundary align boundary
     * @return {0} , or {Other values}.
     */
    public final int fastWriteMemory(int x, int y, int width, int height, int alignBoundary) {
        checkNotNull(systemInfo, "System information is empty.");

        PacketBuilder mailboxBuilder = new PacketBuilder();
        // Mailbox packet of 16-bit fields: code 0x34 plus two zero bytes, then x, y, width, height
        // and the alignment boundary, each truncated to short.
        mailboxBuilder.putShort((short) 0x34).putBytes(new byte[2]);
        mailboxBuilder.putShort((short) x);
        mailboxBuilder.putShort((short) y);
        mailboxBuilder.putShort((short) width);
        mailboxBuilder.putShort((short) height);
        mailboxBuilder.putShort((short) alignBoundary);
        // The image buffer base is split into low and high 16-bit halves, e.g. 0x12345678 gives
        // 0x5678 then 0x1234; the mask drops the sign bits the shift carries in.
        int addr = ByteUtils2.bytesToInt(systemInfo.imageBufBase);
        mailboxBuilder.putShort((short) (addr & 0xffff));
        mailboxBuilder.putShort((short) (addr >> 16 & 0xffff));

        // Only parameters go through the mailbox, no pixel data; the result is 0 or -99 from
        // sendMailbox.
        return sendMailbox(mailboxBuilder.build().toBytes());
    }

    /**
     * Slow speed memory writing
     *
     * @param data       image data
     * @param left       x
     * @param top        y
     * @param lineLength line length
     * @param height     line count
     * @return {0} , or {Other values}.
     */
    public final int slowWriteMemory(byte[] data, int left, int top, int lineLength, int height) throws Exception {
        checkNotNull(systemInfo, "System information is empty.");
        // One row buffer is reused, so data must hold lineLength * height bytes with rows packed
        // back to back.
        byte[] buffer = new byte[lineLength];
        SystemInfo info = systemInfo;
        int w = info.width;
        int targetBufBase = ByteUtils2.bytesToInt(info.imageBufBase);
        // Device address of the first pixel, one byte per pixel with a row stride of the panel
        // width: with w 1000, top 2 and left 10 the offset is 2010, and row 3 starts at 5010.
        int targetAddr = targetBufBase + (top * w + left);
        for (int i = 0; i < height; i++) {
            int startIndex = lineLength * i;
            System.arraycopy(data, startIndex, buffer, 0, buffer.length);
            LogUtils.i("" + i);
            int addr = targetAddr + i * w;
            byte[] outData = MemoryCommands.buildMemoryCmd(addr, buffer.length);
            byte[] inData = new byte[13];
            try {
                // Each row is one memory command; the first failure aborts with a checked
                // exception and later rows are not sent.
                sendCommand(outData, buffer, inData);
            } catch (Exception e) {
                throw new Exception("Slow write memory exception.", e);
            }
        }

        return 0;
    }

    /**
     * Fast memory writing.
     *
     * @param data       image data
     * @param left       x
     * @param top        y
     * @param lineLength line length
     * @param height     line count
     * @return {0} , or {Other values}.
     */
    public final int fastWriteMemoryBlocks(byte[] data, int left, int top, int lineLength, int height) throws Exception {
        checkNotNull(systemInfo, "System information is empty.");
        SystemInfo info = systemInfo;
        int w = info.width;
        // Rows go out as one contiguous stream from targetAddr, unlike slowWriteMemory, which
        // steps by the panel width per row.
        int dataLength = height * lineLength;
        int targetBufBase = ByteUtils2.bytesToInt(info.imageBufBase);
        int targetAddr = targetBufBase + (top * w + left);
        for (int i = 0; i < dataLength; ) {
            int tempPacketSize = fastChunkSize;
            // The last chunk is trimmed to what remains: with lineLength 800 and height 100,
            // dataLength is 80000, giving chunks of 61440 and 18560 bytes.
            if (i + tempPacketSize >= dataLength) {
                tempPacketSize = dataLength - i;
            }
            byte[] buffer = new byte[tempPacketSize];
            System.arraycopy(data, i, buffer, 0, tempPacketSize);
            LogUtils.i("" + i);

            byte[] outData = MemoryCommands.buildMemoryCmd(targetAddr, buffer.length);
            byte[] inData = new byte[13];
            try {
                sendCommand(outData, buffer, inData);
            } catch (Exception e) {
                throw new Exception("Fast write memory exception.", e);
            }

            // Address and source index both advance by the full chunk size, which on the last pass
            // moves i to or past dataLength and ends the loop.
            int n = fastChunkSize;
            targetAddr = targetAddr + n;
            i = i + n;
        }

        return 0;
    }

    /**
     * WBF image pack updates
     *
     * @param image WBF file image data
     * @return {0} , or {Other values}.
     */
    public final int upgradeWaveform(File image) {
        // Throws before the try when getSystemInfo has not run; file, erase and transfer
        // exceptions return -99.
        checkNotNull(systemInfo, "System information is empty.");
        try {
            byte[] imageBytes = readFile(image);
            // Flash start comes from the waveform address reported in system info.
            int startFlashAddr = ByteUtils2.bytesToInt(systemInfo.wbfSfiAddress);
            int imageLength = imageBytes.length;

            // The whole target range is erased before any chunk is written; an eraseFlash failure
            // throws and ends in -99.
            int eraseFlashResult = eraseFlash(startFlashAddr, imageLength);
            int result = eraseFlashResult;

            // An empty file returns -7; eraseFlash sent nothing in that case, as its loop count is
            // 0.
            if (imageBytes.length == 0) {
                result = -7;
            } else {
                // Chunk count rounds up: a 70000-byte image with 32768-byte chunks has residue
                // 4464 and gives three chunks of 32768, 32768 and 4464 bytes.
                int residue = imageLength % chunkSize;
                int tempSectionStart = 0;
                int tempTargetFlashAddr = startFlashAddr;
                // SRAM address
                int tempTargetSRAMAddr = ByteUtils2.bytesToInt(systemInfo.imageBufBase);

                int iterCount = imageLength / chunkSize + (residue == 0 ? 0 : 1);
                int tempPacketSize = chunkSize;
                for (int i = 0; i < iterCount; i++) {
                    if (i == iterCount - 1 && residue != 0) {
                        tempPacketSize = residue;
                    }

                    byte[] tempPacket = new byte[tempPacketSize];
                    System.arraycopy(imageBytes, tempSectionStart, tempPacket, 0, tempPacketSize);

                    // Each chunk is written to SRAM with the MemoryCommands command, then copied
                    // from SRAM to flash by spiWrite; the first nonzero result stops the loop and
                    // is returned.
                    int writeMemoResult = fastWriteMemoryChunk(tempPacket, tempTargetSRAMAddr, tempPacketSize);
                    result = writeMemoResult;
                    if (writeMemoResult == 0) {
                        // Write Flash.
                        result = spiWrite(tempTargetSRAMAddr, tempTargetFlashAddr, tempPacketSize);
                        if (result != 0) {
                            break;
                        }

                        tempSectionStart = tempSectionStart + tempPacketSize;
                        tempTargetFlashAddr = tempTargetFlashAddr + tempPacketSize;
                        tempTargetSRAMAddr = tempTargetSRAMAddr + tempPacketSize;
                    } else {
                        break;
                    }
                }
            }

            if (result == 0) {
                LogUtils.i("WBF upgrade done. Please, reset T1000. .");
            }
            return result;
        } catch (Exception e) {
            LogUtils.e("WBF upgrade failed.", e);
            return -99;
        }
    }

    /**
     * Firmware batch files update
     *
     * @param image  firmware image.
     * @return {0} , or {Other values}.
     */
    public final int upgradeFirmware(File image) {
        checkNotNull(systemInfo, "System information is empty.");
        try {
            byte[] imageBytes = readFile(image);
            // Firmware is written from flashOffset, 0 by default, rather than from a reported
            // address.
            int startFlashAddr = flashOffset;
            int imageLength = imageBytes.length;
            int blockSize = chunkSize;

            int eraseFlashResult = eraseFlash(startFlashAddr, imageLength);
            int result = eraseFlashResult;

            if (imageBytes.length == 0) {
                result = -7;
            } else {
                int residue = imageLength % blockSize;
                int tempSectionStart = 0;
                int tempTargetFlashAddr = startFlashAddr;
                // SRAM address
                int tempTargetSRAMAddr = ByteUtils2.bytesToInt(systemInfo.imageBufBase);

                int iterCount = imageLength / blockSize + (residue == 0 ? 0 : 1);
                int tempPacketSize = blockSize;
                for (int i = 0; i < iterCount; i++) {
                    if (i == iterCount - 1 && residue != 0) {
                        tempPacketSize = residue;
                    }

                    byte[] tempPacket = new byte[tempPacketSize];
                    System.arraycopy(imageBytes, tempSectionStart, tempPacket, 0, tempPacketSize);

                    // Staging uses writeMemory, command 8, where the waveform upgrade uses the
                    // MemoryCommands command; the rest of the loop matches upgradeWaveform.
                    int writeMemoResult = writeMemory(tempPacket, tempTargetSRAMAddr, tempPacketSize);
                    result = writeMemoResult;
                    if (writeMemoResult == 0) {
                        // Write Flash.
                        result = spiWrite(tempTargetSRAMAddr, tempTargetFlashAddr, tempPacketSize);
                        if (result != 0) {
                            break;
                        }

                        tempSectionStart = tempSectionStart + tempPacketSize;
                        tempTargetFlashAddr = tempTargetFlashAddr + tempPacketSize;
                        tempTargetSRAMAddr = tempTargetSRAMAddr + tempPacketSize;
                    } else {
                        break;
                    }
                }
            }

            if (result == 0) {
                LogUtils.i("Firmware upgrade done. Please, reset T1000. And execute dpy_ACeP again.");
            }
            return result;
        } catch (Exception e) {
            LogUtils.e("Firmware upgrade failed.", e);
            return -99;
        }
    }

    /**
     * Writes a block of SRAM to the SPI flash.
     */
    private int spiWrite(int address, int flashAddress, int length) {
        // Payload is flash address, SRAM address, then length, sent as command 12; returns 0 or
        // -99 after logging.
        PacketBuilder batchBuilder = new PacketBuilder()
                .putInt(flashAddress)//flash address
                .putInt(address)//sram address
                .putInt(length);//length
        byte[] buffer = batchBuilder.build().toBytes();

        byte[] outData = T1000Core.buildCmd(12, buffer.length);
        byte[] inData = new byte[13];
        try {
            sendCommand(outData, buffer, inData);
            return 0;
        } catch (Exception e) {
            LogUtils.e("spi write exception.", e);
            return -99;
        }
    }

    /**
     * Send mailbox data.
     *
     * @param buffer mailbox data.
     * @return {0} , or {Other values}.
     */
    private int sendMailbox(byte[] buffer) {
        // Command 5 carries the mailbox bytes as its data phase; returns 0 or -99.
        byte[] outData = T1000Core.buildCmd(5, buffer.length);
        byte[] inData = new byte[13];
        try {
            sendCommand(outData, buffer, inData);
            return 0;
        } catch (Exception e) {
            LogUtils.e("sendMailbox exception.", e);
        }

        return -99;
    }

    /**
     * Read mailbox
     *
     * @param res buffer for the mailbox data.
     * @return mailbox data.
     */
    private byte[] readMailbox(byte[] res) {
        // Command 6 with parameters 0 and 48 reads a 48-byte mailbox reply, waiting up to 15000
        // ms; failures become an unchecked exception rather than an error code.
        byte[] outData = T1000Core.getCmd(6, new int[]{0, 48});
        byte[] inData = new byte[13];
        try {
            byte[] recBytes = readResponse(outData, res, inData, 15000);

            return recBytes;
        } catch (Exception e) {
            throw new RuntimeException("readMailbox", e);
        }
    }

    /**
     * Writes a chunk with command 8, taking address and length as parameters; returns 0 or -99
     * after logging.
     */
    private int writeMemory(byte[] buffer, int address, int length) {
        byte[] outData = T1000Core.getCmd(8, new int[]{address, length});
        byte[] inData = new byte[13];
        try {
            sendCommand(outData, buffer, inData);

            return 0;
        } catch (Exception e) {
            LogUtils.e("Write memory exception.", e);
        }

        return -99;
    }

    /**
     * Read a register
     *
     * @param register register
     */
    private int readRegister(int register) {
        // A nonzero connection state is returned unchanged without a transfer.
        int state = transport.getState();
        if (state != 0) {
            return state;
        }

        byte[] response = new byte[4];
        int[] param = new int[2];
        {
            param[0] = register;
            param[1] = 4;

            // Command 7 reads 4 bytes from the register; only the first byte is returned,
            // sign-extended, and a failed read returns 0.
            byte[] outData = T1000Core.getCmd(7, param);
            byte[] inData = new byte[13];

            try {
                byte[] recBytes = readResponse(outData, response, inData, 15000);
                LogUtils.i("readRegister:" + ByteUtils2.toHexString(recBytes));
                return recBytes[0];
            } catch (Exception e) {
                LogUtils.e("Read register exception", e);
            }
        }

        return 0;
    }

    private int sendDeviceInfoRequest(byte[] requestData) {
        // Command 15 is built with a fixed length of 12; both callers pass an empty array as the
        // data.
        byte[] outData = T1000Core.buildCmd(15, 12);
        byte[] inData = new byte[13];
        try {
            sendCommand(outData, requestData, inData);
            return 0;
        } catch (Exception e) {
            LogUtils.e("getDeviceInfoRequest exception", e);
            return -99;
        }
    }

    /**
     * Sends outBuffer, reads into inBuffer and the status into inResponse within maxMs; returns a
     * copy trimmed to the byte count, e.g. 40 bytes read into a 112-byte buffer give a 40-byte
     * array, and throws when the count is 0 or negative.
     */
    private byte[] readResponse(byte[] outBuffer, byte[] inBuffer, byte[] inResponse, int maxMs) throws Exception {
        LogUtils.i("" + ByteUtils2.toHexString(outBuffer));
        int result = transport.sendWithStatusTimeout(outBuffer, inBuffer, inResponse, maxMs);
        if (result > 0) {
            byte[] response = new byte[result];

            System.arraycopy(inBuffer, 0, response, 0, result);
            LogUtils.i("receive(raw data)：" + ByteUtils2.toHexString(response));
            LogUtils.i("csw length:" + inResponse.length + ",16 hex：" + ByteUtils2.toHexString(inResponse));
            return response;
        }

        throw new Exception("failed to read data：" + result);
    }

    /**
     * Erase the flash
     *
     * @param address Starting address to erase
     * @param length  Length of the data region that needs to be erased.
     */
    private int eraseFlash(int address, int length) throws Exception {
        // Erases in 65535-byte steps, rounding up: 70000 bytes give residue 4465 and two passes,
        // and a length of 0 sends nothing.
        int blockSize = 64 * 1024 - 1;
        int residue = length % blockSize;
        int iterCount = length / blockSize + (residue == 0 ? 0 : 1);
        LogUtils.i("eraseFlash times:" + iterCount);
        for (int i = 0; i < iterCount; i++) {
            // The pass index is added to byte 1 of the encoded start address; every pass asks for
            // a length of 0xFFFF.
            byte[] tempAddr = ByteUtils2.intToBytes(address);
            tempAddr[1] += i;

            PacketBuilder batchBuilder = new PacketBuilder()
                    .putBytes(tempAddr)//erase data start flash address
                    .putInt(64 * 1024 - 1);//Erase data length 0xFFFF
            byte[] buffer = batchBuilder.build().toBytes();

            byte[] outData = T1000Core.buildCmd(11, buffer.length);
            byte[] inData = new byte[13];
            try {
                // The first failed pass throws a checked exception, so later passes are skipped.
                sendCommand(outData, buffer, inData);
            } catch (Exception e) {
                throw new Exception("Erase flash exception.", e);
            }
        }
        LogUtils.i("eraseFlash finish.");
        return 0;
    }

    /**
     * Writes one chunk at address through the MemoryCommands command, with no row stepping;
     * returns 0 or -99.
     */
    private int fastWriteMemoryChunk(byte[] data, int address, int lineLength) {
        byte[] outData = MemoryCommands.buildMemoryCmd(address, lineLength);
        byte[] inData = new byte[13];
        try {
            sendCommand(outData, data, inData);

            return 0;
        } catch (Exception e) {
            LogUtils.e("Fast write memory exception.", e);
        }

        return -99;
    }

    /**
     * Sends the command and then buffer as data, filling inData with the status; a negative
     * transport result throws, zero or positive counts as success, and the method returns 0
     * whenever it does not throw.
     */
    private int sendCommand(byte[] tempSendCommandByteArray, byte[] buffer, byte[] inData) throws Exception {
        LogUtils.i("" + ByteUtils2.toHexString(tempSendCommandByteArray) + ",writeData length：" + buffer.length);
        int n = transport.sendWithStatus(tempSendCommandByteArray, buffer, inData);
        if (n < 0) {
            throw new Exception("send data failure：" + n);
        }
        LogUtils.i("send data successfully,ret:" + n + ",response state,csw length:" + inData.length + ",csw 16 hex：" + ByteUtils2.toHexString(inData));
        return 0;
    }

    /**
     * @param image image
     * @return byte[]
     * @throws IOException IO error.
     */
    private static byte[] readFile(File image) throws IOException {
        // Buffer is sized from File.length() cast to int and filled by one read call before the
        // stream is closed.
        final byte[] res = new byte[(int) image.length()];
        final FileInputStream fis = new FileInputStream(image);
        fis.read(res);
        fis.close();
        return res;
    }
}
