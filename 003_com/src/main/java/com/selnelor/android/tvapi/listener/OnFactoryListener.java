/*
 * Handles a single message id: it reads one int status from the parcel and passes it to
 * onAutoCalibrationAdjustStatus, and any other id is ignored.
 */
package com.selnelor.android.tvapi.listener;

import android.os.Parcel;

public abstract class OnFactoryListener implements ITVListener {

    private static final String TAG = "OnFactoryListener";

    @Override
    public void notifyMessage(int msgId, int param1, int param2, Parcel ext){
        switch (msgId) {
            case 196610:
                int Status = ext.readInt();
                onAutoCalibrationAdjustStatus(Status);
                break;
        }
    }

    public abstract void onAutoCalibrationAdjustStatus(int status);
}
