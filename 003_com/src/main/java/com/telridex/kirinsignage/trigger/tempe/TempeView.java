/*
 * Shows or hides the temperature panel in a window. showTempeView rounds the reading to one
 * decimal and refuses, with a toast, readings below 33 and a mismatched DEK type. It then picks a
 * background colour and a spoken-message setting by range, fills the title, value and unit texts
 * and speaks. Last, it asks the handler for message MsgWhat 5 seconds later.
 */
package com.telridex.kirinsignage.trigger.tempe;

import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.TtsHelper;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

public class TempeView {
    /**
     * Read from TempeUint on the first show and kept for the life of the class, so later changes
     * to that setting are not seen.
     */
    private static String unit = null;

    public static void hideTempeView(Window win) {
        if (win == null) {
            return;
        }

        View layout = win.findViewById(R.id.layoutTempe);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public static void showTempeView(Window win, TempeData data, Handler handler, int MsgWhat) {
        if (win == null || data == null) {
            return;
        }


        View layout = win.findViewById(R.id.layoutTempe);
        if (layout == null) {
            return;
        }

        String tdj = data.toJson15();
        AppLog.logForClass(TempeView.class, "showTempeData...td=" + tdj);


        // Rounding happens before the range checks, so 37.34 becomes 37.3 and counts as normal.
        float temp = (float) SystemUtil.roundDouble(data.getTemperature(), 1);
        if (temp < 33) {
            ToastUtils.showToastMessage("" + win.getContext().getString(R.string.tempe_toolower) + "(" + temp + ")");
            return;
        }


        //检查dek类型

        if (!DekManager.isDekMissing()) {
            //检查dek类型
            if (!DekManager.matchesAnyType(new String[]{"", ""})) {
                // With a DEK present, a type mismatch stops here; without one, the type check is
                // skipped.
                ToastUtils.showToastMessage("" + win.getContext().getString(R.string.belimitedbydektype));
                return;
            }
        }


        String voicekey;


        // This default colour survives only in the low band, 33 up to below 35, since lower
        // readings already returned.
        int color = 0x7F66778A;
        if (temp > 38) {
            color = 0xFFB31D00;
            voicekey = "TempeVoiceH2";
        } else if (temp > 37.3 && temp <= 38) {
            color = 0xAFACB300;
            voicekey = "TempeVoiceH1";
        } else if (temp >= 35 && temp <= 37.3) {
            color = 0xAF30B300;
            voicekey = "TempeVoiceN";
        } else {
            voicekey = "TempeVoiceL";
        }

        //TTS讯息
        String speak = AppSettings.readSetting(voicekey, "", "");

        //显示

        layout.setVisibility(View.VISIBLE);
        layout.setBackgroundColor(color);

        if (unit == null) {
            unit = AppSettings.readSetting("TempeUint", "", "");
        }
        if (!unit.equals("") && !unit.equals("")) {
            temp = (float) SystemUtil.roundDouble(toFahrenheit(temp), 1);
        }

        // The title text changes only when TempeTitle is set; otherwise the layout's own text
        // stays.
        TextView textHint = (TextView) win.findViewById(R.id.textHint);
        if (textHint != null) {
            String title = AppSettings.readSetting("TempeTitle", "", "");
            if (!"".equals(title)) {
                textHint.setText(title);
            }
        }

        TextView textTempe = (TextView) win.findViewById(R.id.textTempe);
        if (textTempe != null) {

            textTempe.setText(String.valueOf(temp));
        }

        TextView textuint = (TextView) win.findViewById(R.id.textUnit);
        if (textuint != null) {
            textuint.setText(unit);
        }

        if (!"".equals(speak)) {
            TtsHelper.speak(speak, 0);
        }

        if (handler != null) {
            // Removing the pending message first makes each new reading restart the 5-second
            // delay.
            handler.removeMessages(MsgWhat);
            handler.sendEmptyMessageDelayed(MsgWhat, 5000);
        }
    }

    /**
     * For example 37.0 becomes 37 * 9 / 5 + 32 = 98.6.
     */
    private static double toFahrenheit(double Celsius) {
        return Celsius * 9 / 5.0 + 32;
    }
}
