/*
 * Turns an Android bitmap into the byte stream the e-ink controller takes, then pushes it over a
 * UsbFacade in a fixed command order. encodeBitmap uses the bitmap height as the output line
 * length, so each bitmap column is written bottom to top. Every group of 4 columns becomes a
 * 9-byte header plus one LZO block of packed 4-bit gray pixels. sendFrame runs writeImage, which
 * sends a show-quick command with the position and then uploads the data in 4096-byte sectors
 * through sendChunk, and finally sendCommit. Every command starts with the little-endian
 * 0xFFFEAA55 marker, and the static frameCounter is shared by all callers.
 */
package com.telridex.kirinsignage.eink.display;

import android.graphics.Bitmap;

import com.telridex.kirinsignage.eink.aoyi.usbmassstorageforandroid.bulkonly.UsbFacade;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.anarres.lzo.LzoAlgorithm;
import org.anarres.lzo.LzoCompressor;
import org.anarres.lzo.LzoConstraint;
import org.anarres.lzo.LzoLibrary;
import org.anarres.lzo.LzoOutputStream;

public class EinkEncoder {

    /**
     * Counts images whose every sector was uploaded; incremented only at the end of writeImage.
     */
    private static int writtenFrames;
    /**
     * Frame number written into each sendChunk announcement; writeImage bumps it once per image,
     * so all sectors of one image, retries included, carry the same number.
     */
    public static int frameCounter = 1;

    /**
     * mode -128 selects threshold binarization against the 0..255 gray level; any other mode is
     * ANDed onto the gray level, e.g. -32 (0xE0) keeps its top three bits. Returns null for a null
     * bitmap or on any exception.
     */
    public static byte[] encodeBitmap(Bitmap bitmap, byte mode, int threshold) {
        if (bitmap == null) {
            return null;
        }

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // Output line length comes from the bitmap height, capped at 1440; rows beyond the cap are
        // never read.
        int width = bmpHeight;
        if (width > 1440) {
            width = 1440;
        }
        // Columns are padded up to a multiple of 4 so the last group is complete, e.g. 2558
        // becomes 2560; padded columns read as white.
        if ((bmpWidth % 4) != 0) {
            bmpWidth += 4 - (bmpWidth % 4);
        }
        // Made even because each byte holds two rows, e.g. 1081 becomes 1082; the extra row reads
        // as white.
        if ((width % 2) != 0) {
            width += 1;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // 每4列为一组：每字节存两个竖直相邻像素（高4位、低4位），LZO压缩后前置9字节头
            // FF FE 00 校验和(2B) 起始列(2B) 高度(2B)
            for (int col = 0; col < bmpWidth; col += 4) {
                // 暂存数据，用于LZO压缩
                byte[] lma = new byte[width * 2];

                byte[] header = new byte[9];

                // Runs from 0 to 2*width-1: each of the 4 columns yields width/2 bytes, e.g. width
                // 1440 gives 720 per column and 2880 per group, exactly filling lma.
                int byteIndex = 0;
                for (int bc = col; bc < col + 4; bc++) {
                    // idx is the lower row of each pair (high nibble) and idx-1 the row above (low
                    // nibble); the idx > 0 test stops after pairing row 1 with row 0.
                    for (int idx = width - 1; idx > 0; idx -= 2) {

                        int pixel1 = 0;
                        // Pixels in padding columns or rows count as white 0xFFFFFF.
                        if (idx < bitmap.getHeight() && bc < bitmap.getWidth())
                            pixel1 = bitmap.getPixel(bc, idx);
                        else {
                            pixel1 = 0xFFFFFF;
                        }

                        int pixel2 = 0;
                        if (idx - 1 < bitmap.getHeight() && bc < bitmap.getWidth())
                            pixel2 = bitmap.getPixel(bc, idx - 1);
                        else {
                            pixel2 = 0Xffffff;
                        }

                        // Weighted sum of R, G and B truncated to an int in 0..255; alpha is
                        // ignored.
                        int grayLevel1 = (int) (((pixel1 >> 16 & 0xFF) * 0.3) + ((pixel1 >> 8 & 0xFF) * 0.59) + ((pixel1 & 0xFF) * 0.11));
                        int grayLevel2 = (int) (((pixel2 >> 16 & 0xFF) * 0.3) + ((pixel2 >> 8 & 0xFF) * 0.59) + ((pixel2 & 0xFF) * 0.11));

                        byte grayByte1 = 0, grayByte2 = 0;
                        if (mode == -128) {
                            // 按阈值二值化
                            grayByte1 = grayLevel1 >= threshold ? (byte) 0xF0 : (byte) 0;
                            // At or above threshold a nibble is set to F, below it to 0, so two
                            // white pixels give 0xFF.
                            grayByte2 = grayLevel2 >= threshold ? (byte) 0x0F : (byte) 0;
                        } else {
                            // Example with mode -32: gray 200 (0xC8) gives 0xC0 in the high
                            // nibble, gray 100 (0x64) gives 0x06 in the low nibble, so the byte is
                            // 0xC6.
                            grayByte1 = (byte) (grayLevel1 & mode);
                            grayByte2 = (byte) (((grayLevel2 & mode) >> 4) & 0x0F);
                        }
                        lma[byteIndex] = (byte) (grayByte1 | grayByte2);
                        byteIndex++;
                    }
                }
                // Each 4-column group is compressed on its own, giving one LZO stream per header.
                byte[] lzoResult = compress(lma);

                // 校验码
                int checkSum = 0;
                // Adds the compressed bytes from index 8 onward as unsigned values and keeps the
                // low 16 bits, stored big-endian in header bytes 3 and 4.
                for (int b = 8; b < lzoResult.length; b++) {
                    checkSum += (lzoResult[b] & 0xFF);
                }
                checkSum = checkSum & 0xFFFF;

                header[0] = (byte) 0xFF;
                header[1] = (byte) 0xFE;
                header[2] = (byte) 0x00;
                header[3] = (byte) ((checkSum >> 8) & 0xFF);
                header[4] = (byte) (checkSum & 0xFF);
                // Start column and line length, both big-endian, e.g. col 260 gives 01 04 and
                // width 1440 gives 05 A0.
                header[5] = (byte) ((col >> 8) & 0xFF);
                header[6] = (byte) (col & 0xFF);
                header[7] = (byte) ((width >> 8) & 0xFF);
                header[8] = (byte) (width & 0xFF);
                bos.write(header);

                bos.write(lzoResult);

                bos.flush();
            }

            return bos.toByteArray();
        } catch (Exception e) {
            // Any runtime failure turns the whole result into null rather than a partial stream.
            return null;
        }
    }

    /**
     * The commit goes out only after every sector was written; a false from either step is
     * returned as is.
     */
    public static boolean sendFrame(byte[] data, UsbFacade usbFacade, int mode, int x, int y) {
        if (!writeImage(data, usbFacade, mode, x, y)) {
            return false;
        }
        if (!sendCommit(usbFacade, mode)) {
            return false;
        }
        return true;
    }

    /**
     * Example: 0xFFFEAA55 becomes 55 AA FE FF.
     */
    public static byte[] toLittleEndian(int value) {
        byte[] dst = new byte[4];
        dst[0] = (byte) ((value >> 0) & 0xff);
        dst[1] = (byte) ((value >> 8) & 0xff);
        dst[2] = (byte) ((value >> 16) & 0xff);
        dst[3] = (byte) ((value >> 24) & 0xff);
        return dst;
    }

    /**
     * Produces one LZO1X stream with a 65536-byte input buffer, so a 2880-byte group fits in it;
     * close() is what flushes the buffered input into bos. On IOException the trace is printed and
     * whatever was already written is returned.
     */
    public static byte[] compress(byte[] src) {

        LzoCompressor lzoCompressor = LzoLibrary.getInstance().newCompressor(LzoAlgorithm.LZO1X, LzoConstraint.COMPRESSION);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        LzoOutputStream los;
        try {
            los = new LzoOutputStream(bos, lzoCompressor, 65536);
            los.write(src);
            los.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * Sends a 31-byte announcement (marker, tag 0xA5A55A5A, frameCounter, length, byte sum, packet
     * count, zero tail), then packets of up to 26 data bytes, each behind the marker and a
     * one-byte index so it fills the 31-byte buffer.
     */
    public static boolean sendChunk(ByteBuffer sector, UsbFacade usbFacade) {
        int n, result, packetCount, i, len, sum;
        ByteBuffer wbuf = ByteBuffer.allocate(31);
        sum = 0;
        len = 0;
        wbuf.put(toLittleEndian(0xFFFEAA55));
        wbuf.put(toLittleEndian(0xA5A55A5A));
        // Ceiling of length/26, e.g. 4096 bytes give 157 full packets plus one of 14, so 158; only
        // its low byte is sent.
        packetCount = sector.array().length / 26;
        if (sector.array().length % 26 != 0)
            packetCount++;
        wbuf.put(toLittleEndian(frameCounter));
        wbuf.put(toLittleEndian(sector.array().length));
        // 校验码。校验数据按无符号相加总和算
        for (n = 0; n < sector.array().length; n++) {
            sum += (sector.array()[n] & 0xFF);
        }
        wbuf.put(toLittleEndian(sum));
        wbuf.put((byte) (packetCount & 0xFF));

        // 发送命令
        result = usbFacade.write(wbuf.array());
        if (result == -1) {
            return false;
        }

        ((Buffer) sector).rewind();

        // sector is rewound before this loop because the caller's put left its position at the
        // end; each get then advances it by len.
        for (i = 0; i < packetCount; i++) {
            ((Buffer) wbuf).rewind(); // 会移动position
            // Zeroes the previous packet so a short last packet is padded with zeros, not stale
            // bytes.
            Arrays.fill(wbuf.array(), (byte) 0);
            // limit equals the array length here, since rewind does not change the limit.
            len = Math.min(sector.limit() - i * 26, 26);
            byte[] blockData = new byte[len];
            sector.get(blockData);
            wbuf.put(toLittleEndian(0xFFFEAA55));
            wbuf.put((byte) i);
            wbuf.put(blockData);
            // Only -1 counts as failure; any other write result is accepted.
            result = usbFacade.write(wbuf.array());
            if (result == -1) {
                return false;
            }
        }

        return true;
    }

    /**
     * frameCounter is bumped before anything is sent. Example: 10000 bytes go as two full
     * 4096-byte sectors and a 1808-byte tail sector.
     */
    public static boolean writeImage(byte[] data, UsbFacade usbFacade, int mode, int x, int y) {
        try {
            frameCounter++;
            if (!sendShowQuick(usbFacade, x, y)) {
                return false;
            }
            // One buffer is reused for all full sectors; rewinding before put keeps each copy at
            // offset 0.
            ByteBuffer sector = ByteBuffer.allocate(0x1000);
            int total = data.length / 0x1000;
            int extra = data.length % 0x1000;

            for (int i = 0; i < total; i++) {
                ((Buffer) sector).rewind();
                sector.put(data, i * 0x1000, 0x1000);
                // A failed sector is retried after 10 ms. When the retries are used up and the last
                // attempt also fails, the image is abandoned without a commit.
                int retryTimes = 5;
                boolean sent;
                while (!(sent = sendChunk(sector, usbFacade)) && retryTimes > 0) {
                    retryTimes--;
                    Thread.sleep(10);
                    System.out.println("retry times: " + retryTimes);
                }
                if (!sent) { // write failed, skip this frame
                    return false;
                }
                System.out.println("write sector: " + i);
            }

            if (extra > 0) {
                // The tail gets a buffer sized to extra, so sendChunk, which reads the array
                // length, announces the real size instead of 4096.
                ByteBuffer extraSector = ByteBuffer.allocate(extra);
                ((Buffer) extraSector).rewind();
                extraSector.put(data, total * 0x1000, extra);
                // Same scheme as full sectors: at most six attempts, 10 ms apart.
                int retryTimes = 5;
                boolean sent;
                while (!(sent = sendChunk(extraSector, usbFacade)) && retryTimes > 0) {
                    retryTimes--;
                    Thread.sleep(10);
                }
                System.out.println("write sector: " + total);
                if (!sent) { // write failed, skip this frame
                    return false;
                }
            }
            Thread.sleep(1);
            writtenFrames++;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = "displayDirect: 图片拷贝报错," + e;
            return false;
        }
    }

    /**
     * Command 0xAA550103 with the target x and y in 16 of the 31 bytes, rest zero; one write
     * without retry, false only when it returns -1.
     */
    public static boolean sendShowQuick(UsbFacade usbFacade, int x, int y) {

        ByteBuffer wbuf = ByteBuffer.allocate(31);
        int n;
        n = 0;
        wbuf.put(toLittleEndian(0xFFFEAA55));
        wbuf.put(toLittleEndian(0xAA550103));
        wbuf.put(toLittleEndian(x));
        wbuf.put(toLittleEndian(y));
        n = usbFacade.write(wbuf.array());
        System.out.println("tcon_showquick write:" + n);

        return n != -1;
    }

    /**
     * Command 0xAA550101 with modeAndPage (EinkManager passes 768). Retries the write up to five
     * more times 1 ms apart, then always waits 2 s before returning, even if every write failed,
     * which also spaces the draw thread's frames.
     */
    public static boolean sendCommit(UsbFacade usbFacade, int modeAndPage) {

        ByteBuffer wbuf = ByteBuffer.allocate(31);
        int n;
        n = 0;
        wbuf.put(toLittleEndian(0xFFFEAA55));
        wbuf.put(toLittleEndian(0xAA550101));
        wbuf.put(toLittleEndian(modeAndPage));
        n = usbFacade.write(wbuf.array());

        int retryTimes = 5;

        while (n == -1 && retryTimes > 0) {
            retryTimes--;
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            n = usbFacade.write(wbuf.array());
        }

        try {
            Thread.sleep(2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n != -1;
    }

}
