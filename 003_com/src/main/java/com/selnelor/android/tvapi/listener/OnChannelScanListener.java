/*
 * Turns channel-scan messages carried in a Parcel into four abstract callbacks that a subclass
 * implements. notifyMessage switches on the message id, reads that message's payload in a fixed
 * order, and fills a ChannelScanInfo or a TvProgram with its TvChannelAttr before calling one
 * callback. Ids it does not know are ignored and nothing is read. Parcel reads are positional, so
 * the read order must match the order the sender wrote.
 */
package com.selnelor.android.tvapi.listener;

import android.os.Parcel;

import com.selnelor.android.tvapi.vo.ChannelScanInfo;
import com.selnelor.android.tvapi.vo.TvChannelAttr;
import com.selnelor.android.tvapi.vo.TvProgram;

import java.io.UnsupportedEncodingException;

public abstract class OnChannelScanListener implements ITVListener {

    private static final String TAG = "OnChannelScanListener";

    @Override
    public void notifyMessage(int msgId, int param1, int param2,
            Parcel ext) {
        switch (msgId) {
            case 131074:
                onChannelScanStart();
                break;
            case 131076: {
                TvProgram tvProgram = new TvProgram();
                tvProgram.setiId(ext.readInt());
                tvProgram.setlFreq(ext.readInt());
                tvProgram.setlFreqOffset(ext.readInt());
                TvChannelAttr tvChannelAttr = new TvChannelAttr();
                // each attribute occupies a single byte in the parcel
                int position = ext.dataPosition();
                tvChannelAttr.setiVolComp(ext.readByte());
                // readByte moves the cursor past a whole 4-byte slot, so the position is reset to
                // one past the byte just read. Without this reset the next attribute would be
                // taken three bytes too far on.
                ext.setDataPosition(++position);
                tvChannelAttr.setiAudioSys(ext.readByte());
                ext.setDataPosition(++position);
                tvChannelAttr.setiColorSys(ext.readByte());
                ext.setDataPosition(++position);
                tvChannelAttr.setiColorSysOriginal(ext.readByte());
                ext.setDataPosition(++position);
                byte attrByte = ext.readByte();
                // Bits 0 to 4 of the flag byte give aft, skip, hide, lock and favorite. For
                // example, 0x0A (binary 01010) sets only skip and lock.
                tvChannelAttr.setbAft((attrByte & 0x0001) != 0);
                tvChannelAttr.setbSkip((attrByte >>> 1 & 0x0001) != 0);
                tvChannelAttr.setbHide((attrByte >>> 2 & 0x0001) != 0);
                tvChannelAttr.setbLock((attrByte >>> 3 & 0x0001) != 0);
                tvChannelAttr.setbFavorite((attrByte >>> 4 & 0x0001) != 0);
                ext.setDataPosition(++position);
                tvProgram.setStChannelAttr(tvChannelAttr);
                byte[] bytes = new byte[10];
                // The name is a fixed 10-byte field that directly follows the flag byte, read one
                // byte at a time with the same cursor reset.
                int tempPos = ext.dataPosition();
                for (int i = 0; i < 10; i++) {
                    bytes[i] = ext.readByte();
                    ext.setDataPosition(++tempPos);

                }
                try {
                    // Decoding as GB2312 and then trimming strips padding such as trailing NUL or
                    // space bytes at both ends. If the charset is unsupported, the name stays
                    // unset and onChannelScanLock still fires.
                    tvProgram.setStrName(new String(bytes, "GB2312").trim());
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                onChannelScanLock(tvProgram);
                break;
            }
            case 131077:
                onChannelScanFinish();
                break;
            case 131075: {
                ChannelScanInfo info = new ChannelScanInfo();
                info.setCurrFreq(ext.readInt());
                info.setEnBand(ext.readInt());
                info.setProgramCount(ext.readInt());
                onChannelScanProgress(info);
                break;
            }

        }
    }

    public abstract void onChannelScanStart();
    public abstract void onChannelScanProgress(ChannelScanInfo channelScanInfo);
    public abstract void onChannelScanLock(TvProgram tvProgram);
    public abstract void onChannelScanFinish();
}
