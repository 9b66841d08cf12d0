/*
 * Helpers for the TV input layer: a mapping from small integers to input-source enums, panel size
 * lookups with fixed fallbacks, and switchToTvSource, which applies a TimerConfig. When the config
 * is enabled it launches the TV settings app with the source name, or, if that app is already on
 * top, sets the input source directly by numeric code. When it is disabled it sets a fixed source
 * code and brings the client's start activity back.
 */
package com.telridex.kissdk.helper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.telteren.android.tvapi.common.TvManager;
import com.telteren.android.tvapi.common.vo.PanelProperty;
import com.telteren.android.tvapi.common.vo.TvOsType.EnumInputSource;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.ClientService;
import com.telridex.kissdk.schedule.TimerConfig;
import com.telridex.kissdk.sys.SysController;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.ToastUtils;

public class TvSourceHelper {
    /**
     * Maps 0 to ATV, 1 to DTV, 3 to 5 to HDMI2 to HDMI4, 6 to VGA and 7 to CVBS. The value 2 and
     * any other value fall to HDMI through the default branch.
     */
    public static EnumInputSource toInputSource(int insrc) {
        EnumInputSource eis = EnumInputSource.E_INPUT_SOURCE_HDMI;
        switch (insrc) {
            case 1:
                eis = EnumInputSource.E_INPUT_SOURCE_DTV;
                break;
            case 0:
                eis = EnumInputSource.E_INPUT_SOURCE_ATV;
                break;
            default:
                eis = EnumInputSource.E_INPUT_SOURCE_HDMI;
                break;
            case 3:
                eis = EnumInputSource.E_INPUT_SOURCE_HDMI2;
                break;
            case 4:
                eis = EnumInputSource.E_INPUT_SOURCE_HDMI3;
                break;
            case 5:
                eis = EnumInputSource.E_INPUT_SOURCE_HDMI4;
                break;
            case 6:
                eis = EnumInputSource.E_INPUT_SOURCE_VGA;
                break;
            case 7:
                eis = EnumInputSource.E_INPUT_SOURCE_CVBS;
                break;
        }
        return eis;
    }

    /**
     * Any exception from the picture manager returns 1920 in place of the panel height.
     */
    public static int getPanelHeight() {
        int defheight = 1920;
        PanelProperty pp;

        try {
            pp = TvManager.getInstance().getPictureManager()
                    .getPanelWidthHeight();

        } catch (Exception e) {
            e.printStackTrace();
            return defheight;
        }

        return pp.height;
    }

    /**
     * On failure this returns 1280 in place of the width.
     */
    public static int getPanelWidth() {
        int defw = 1280;
        PanelProperty pp;

        try {
            pp = TvManager.getInstance().getPictureManager()
                    .getPanelWidthHeight();

        } catch (Exception e) {
            e.printStackTrace();
            return defw;
        }

        return pp.width;
    }

    public static void switchToTvSource(TimerConfig tvtc)
    {
        // Any value other than 1 takes the disabled branch.
        if (tvtc.getEnabled()==1) {
            String startapp = tvtc.getSource();
            // A missing or empty source name is treated as "HDMI".
            if(startapp==null||startapp.isEmpty())
            {
                startapp="HDMI";
            }
            AppLog.logForClass(SysController.class, "vctlSwitchToTV...source="+startapp);
            // Starts the TV settings activity when it is not in front. The source name travels as
            // the "arge1" extra, and NEW_TASK is set because the context here need not be an
            // activity.
            if (!AppUtils.isTopApp("mstar.tvsetting.ui")) {
                try {
                    ComponentName com = new ComponentName("mstar.tvsetting.ui",
                            "mstar.tvsetting.ui.RootActivity");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("arge1", startapp);
                    intent.putExtras(bundle);
                    intent.setComponent(com);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppSettings.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(AppSettings.getContext(),e.getMessage());
                }
            } else {
                // Names are matched exactly and case-sensitively, so an unlisted name such as
                // "hdmi" or "HDMI3" keeps code 23.
                int inputsrc = 23;//HDMI
                if ("HDMI".equals(startapp)) {
                    inputsrc = 23;
                }else if("VGA".equals(startapp)){
                    inputsrc = 0;
                }else if("ATV".equals(startapp)){
                    inputsrc = 1;
                }else if("CVBS".equals(startapp)){
                    inputsrc = 2;
                }else if("YPBPR".equals(startapp)){
                    inputsrc = 16;
                }else if("HDMI2".equals(startapp)){
                    inputsrc = 24;
                }else if("DTV".equals(startapp)){
                    inputsrc = 28;
                }
                try {
                    com.telteren.android.tv.TvManager.getInstance().getTvCommon().setInputSource(inputsrc);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The input is switched before the start activity is launched, so the client returns
            // to the front after the source change is requested.
            try {
                com.telteren.android.tv.TvManager.getInstance().getTvCommon().setInputSource(34);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            AppUtils.startActivity(AppSettings.getContext(), ClientService.getStartActivityClass());
        }
    }
}
