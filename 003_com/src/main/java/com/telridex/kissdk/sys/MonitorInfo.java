package com.telridex.kissdk.sys;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.telridex.kissdk.AppSettings;

import java.util.ArrayList;

import com.telridex.kissdk.utils.MonitorUtil;

/** Size of a screen: the default display's, the one of a context, or of a given display. */
public class MonitorInfo extends MonitorUtil {
    public MonitorInfo() {
        super();
    }

    public MonitorInfo(Context context) {
        super(context);
    }

    public MonitorInfo(Display display) {
        super(display);
    }

    /** One entry per display, for the status report. */
    public static void setTo(ArrayList<MonitorInfo> list) {
        if (AppSettings.getContext() == null) return;
        DisplayManager dm = (DisplayManager) AppSettings.getContext().getSystemService(Context.DISPLAY_SERVICE);
        for (Display d : dm.getDisplays()) {
            list.add(new MonitorInfo(d));
        }
    }
}
