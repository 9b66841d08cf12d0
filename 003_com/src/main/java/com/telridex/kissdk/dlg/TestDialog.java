/*
 * Provides a test dialog whose buttons trigger device power actions. Restart and shutdown each
 * post a task that runs after 1000 ms, then shows a toast, writes a log line and calls the system
 * control utility. Standby computes two formatted timestamps from the current time and passes them
 * to the timed boot/shutdown scheduler. The only dialog button is Cancel, and it simply cancels.
 */
package com.telridex.kissdk.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.tbd.TimingBootShutdown;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestDialog extends AlertDialog implements DialogInterface.OnClickListener {
    View parentView;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the dialog, so the
     * delayed power tasks run on that thread.
     */
    private Handler handler = new Handler();

    public TestDialog(Context context) {
        super(context);

        final Context c = getContext();

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        parentView = inflater.inflate(R.layout.dlg_test, null);
        setView(parentView);

        setButton(AlertDialog.BUTTON_NEGATIVE, c.getString(R.string.cancel), this);
        setTitle(R.string.Test);

        parentView.findViewById(R.id.buttonRestart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delays the action by 1000 ms; the toast and log line come before the reboot call
                // inside the task.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.restartSys));
                        AppLog.logForClass(TestDialog.class, getContext().getString(R.string.restartSys));
                        SysControlUtils.reboot(getContext());
                    }
                }, 1000);
            }
        });

        parentView.findViewById(R.id.buttonShutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.shutdownSys));
                        AppLog.logForClass(TestDialog.class, getContext().getString(R.string.shutdownSys));
                        SysControlUtils.shutdown(getContext());
                    }
                }, 1000);
            }
        });

        parentView.findViewById(R.id.buttonStandby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both times use the same "yyyy-MM-dd HH:mm:ss" pattern, taken from the clock at
                // slightly different moments.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The shutdown time is 120000 ms ahead, e.g. a clock at 10:00:00 gives 10:02:00.
                long time = System.currentTimeMillis() + 120000;
                String shutdownTime = sdf.format(new Date(time));
                // The wake-up time is 3000 ms ahead, e.g. 10:00:03 for the same clock. It is
                // passed as the second argument with the flag set to true.
                time = System.currentTimeMillis() + 3000;
                String wakeupTime = sdf.format(new Date(time));
                ToastUtils.showToastMessage(getContext().getString(R.string.standby2mins));
                AppLog.logForClass(TestDialog.class, getContext().getString(R.string.standby2mins));
                TimingBootShutdown.setTbdByWakeup(shutdownTime, wakeupTime, true);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_NEGATIVE:
                // Cancel only closes the dialog; delayed restart or shutdown tasks already posted
                // to the handler still run.
                cancel();
                break;
            default:
                break;
        }
    }
}
