/*
 * Maps player and source events from a Parcel to eight abstract callbacks. notifyMessage picks a
 * case by message id and reads the payload in the order the sender wrote it. It wraps the payload
 * in an int, a TimingInfo or a list of Integer and calls the matching callback. Unknown ids are
 * ignored and nothing is read.
 */
package com.selnelor.android.tvapi.listener;

import android.os.Parcel;

import com.selnelor.android.tvapi.vo.TimingInfo;

import java.util.ArrayList;

public abstract class OnPlayerListener implements ITVListener {

    private static final String TAG = "OnPlayerListener";

    @Override
    public void notifyMessage(int msgId, int param1, int param2,
            Parcel ext) {

        switch (msgId) {
            case 65538:
                int status = ext.readInt();
                onSignalStatus(status);
                break;
            case 65541:
                // Eight ints are read in the order of the setters below. The interlace and MHL
                // flags become true for any nonzero value, not only 1.
                TimingInfo TimingChangeInfo = new TimingInfo();
                TimingChangeInfo.setiWidth(ext.readInt());
                TimingChangeInfo.setiHeight(ext.readInt());
                TimingChangeInfo.setiFrame(ext.readInt());
                TimingChangeInfo.setbInterlace((ext.readInt() != 0) ? true : false);
                TimingChangeInfo.setiHDMIFmt(ext.readInt());
                TimingChangeInfo.setI3dFmt(ext.readInt());
                TimingChangeInfo.setiColorSpace(ext.readInt());
                TimingChangeInfo.setbMHL((ext.readInt() != 0) ? true : false);
                onTimmingChanged(TimingChangeInfo);
                break;
            case 262145:
                // The list is count-prefixed: the first int is n, then n ints follow, so 2,5,7
                // gives [5,7]. A count of 0 or less yields an empty list and nothing further is
                // read.
                ArrayList<Integer> SrcPluginInfo = new ArrayList<Integer>();
                int count2 = ext.readInt();
                for (int i = 0; i < count2; i++) {
                    SrcPluginInfo.add(ext.readInt());
                }
                onSrcDetectPlugin(SrcPluginInfo);
                break;
            case 262146:
                // Uses the same count-prefixed layout as the plug-in case, but the list goes to
                // onSrcDetectPlugout.
                ArrayList<Integer> SrcPlugoutInfo = new ArrayList<Integer>();
                int count3 = ext.readInt();
                for (int i = 0; i < count3; i++) {
                    SrcPlugoutInfo.add(ext.readInt());
                }
                onSrcDetectPlugout(SrcPlugoutInfo);
                break;

            case 65542:
                int PcAutoAdjustStatus = ext.readInt();
                onPCAutoAdjustStatus(PcAutoAdjustStatus);
                break;

            // Both ids share one path: exactly three ints, with no count prefix, go to onPlayLock,
            // so the callback cannot tell which of the two ids arrived.
            case 65544:
            case 65545:
                ArrayList<Integer> PlayLockInfo = new ArrayList<Integer>();
                for (int i = 0; i < 3; i++) {
                    PlayLockInfo.add(ext.readInt());
                }
                String s4 = " list" + PlayLockInfo;
                onPlayLock(PlayLockInfo);
                break;
            case 524290:
                int selectSource = ext.readInt();
                onSelectSource(selectSource);
                break;
            case 65543:
                // The three ints are read as source, window, then status. Reordering these reads
                // would pass the values to the wrong parameters.
                int source = ext.readInt();
                int window = ext.readInt();
                int status2 = ext.readInt();
                String s5 = "HI_TV_EVT_SELECT_SOURCE_COMPLETE, source:" + source + ", window:" + window + "status:" + status2;
                onSelectSourceComplete(source,window,status2);
                break;
        }
    }

    public abstract void onSignalStatus(int status);
    public abstract void onTimmingChanged(TimingInfo timmingInfo);
    public abstract void onSrcDetectPlugin(ArrayList<Integer> srcPluginInfo);
    public abstract void onSrcDetectPlugout(ArrayList<Integer> srcPlugoutInfo);
    public abstract void onPCAutoAdjustStatus(int PcAutoAdjustStatus);
    public abstract void onPlayLock(ArrayList<Integer> playLockInfo);
    public abstract void onSelectSource(int source);
    public abstract void onSelectSourceComplete(int source,int window,int status);
}
