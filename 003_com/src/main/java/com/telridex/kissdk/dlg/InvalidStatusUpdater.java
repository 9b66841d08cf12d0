/*
 * Runs on the UI thread when the reachability ping fails even though a network is attached. It
 * hides the network-settings button and shows the invalid-internet label with the network type in
 * orange, e.g. "<invalid> - <type>".
 */
package com.telridex.kissdk.dlg;

import android.view.View;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.utils.NetworkUtils2;

/**
 * 处理无效网络状态的UI恢复与提示。
 */
class InvalidStatusUpdater implements Runnable {

    /**
     * Supplies the dialog context, status view and button that this updater writes to.
     */
    final ConnectionCheckTask task;

    InvalidStatusUpdater(ConnectionCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        //隐藏连接设置按钮
        task.connectButton.setVisibility(View.INVISIBLE);
        //设置连接状态文本：网络无效 + 网络类型
        String status = task.dialog.getContext().getString(R.string.connect_internet_invalid)
                + " - " + NetworkUtils2.getNetworkType();
        task.statusView.setText(status);
        //设置文字颜色为橙色
        task.statusView.setTextColor(task.dialog.getContext().getResources().getColor(R.color.orange));
    }

}
