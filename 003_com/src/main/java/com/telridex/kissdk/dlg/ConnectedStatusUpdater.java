/*
 * Runs on the UI thread after the reachability check succeeds. It hides the network-settings
 * button, then shows the connected label with the current network type in green, e.g. "<connected>
 * - <type>".
 */
package com.telridex.kissdk.dlg;

import android.view.View;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.utils.NetworkUtils2;

/**
 * 处理已连接状态的UI更新与按钮控制。
 */
class ConnectedStatusUpdater implements Runnable {

    /**
     * The task that posted this updater, which supplies the dialog context, status view and
     * button.
     */
    final ConnectionCheckTask task;

    ConnectedStatusUpdater(ConnectionCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        //隐藏连接设置按钮
        task.connectButton.setVisibility(View.INVISIBLE);
        //设置连接状态文本：已连接 + 网络类型
        String status = task.dialog.getContext().getString(R.string.connect)
                + " - " + NetworkUtils2.getNetworkType();
        task.statusView.setText(status);
        //设置文字颜色为绿色
        task.statusView.setTextColor(task.dialog.getContext().getResources().getColor(R.color.green));
    }

}
