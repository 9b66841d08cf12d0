/*
 * Runs on the background thread that the quick-setting dialog starts. It pings a fixed host and,
 * depending on the result, posts either the connected or the invalid-internet updater to the
 * status view so that view changes run on the main thread.
 */
package com.telridex.kissdk.dlg;

import android.widget.Button;
import android.widget.TextView;

import com.telridex.kissdk.utils.NetworkUtils2;

class ConnectionCheckTask implements Runnable {

    /**
     * The dialog, status view and button are read by the posted updaters through this task.
     */
    final QuicklySettingDialog dialog;
    final TextView statusView;
    final Button connectButton;

    ConnectionCheckTask(QuicklySettingDialog dialog, TextView statusView, Button connectButton) {
        this.dialog = dialog;
        this.statusView = statusView;
        this.connectButton = connectButton;
    }

    @Override
    public void run() {
        if (NetworkUtils2.ping(dialog.getContext(), "www.microsoft.com")) {
            statusView.post(new ConnectedStatusUpdater(this));
        } else {
            statusView.post(new InvalidStatusUpdater(this));
        }
    }

}
