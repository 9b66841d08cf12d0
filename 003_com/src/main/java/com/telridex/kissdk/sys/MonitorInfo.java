package com.telridex.kissdk.sys;

import android.content.Context;
import android.view.Display;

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
}
