/*
 * Speaks text with a single lazily created TextToSpeech engine shared across calls. The first call
 * only starts the engine; its init callback applies pitch, speed and language from settings and
 * then repeats that same speak call. Later calls go straight to the engine, with a queue mode
 * picked from mode.
 */
package com.telridex.kissdk.helper;

import android.speech.tts.TextToSpeech;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Locale;

public class TtsHelper {
    private static TextToSpeech tts;

    public static void speak(final String txt, final int mode) {
        if (tts == null) {
            tts = new TextToSpeech(AppSettings.getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.SUCCESS) {
                        return;
                    }
                    // Missing or unparseable pitch and speed settings fall back to 1.0.
                    String ss = AppSettings.readSetting("TTS.pitch", "", "1.0");
                    float sp = SystemUtil.parseFloatOr(ss, 1f);
                    tts.setPitch(sp);

                    ss = AppSettings.readSetting("TTS.speed", "", "1.0");
                    sp = SystemUtil.parseFloatOr(ss, 1f);
                    tts.setSpeechRate(sp);

                    // An empty language setting keeps the engine's own language. A result other
                    // than the two accepted codes shows a toast, but the text is still spoken.
                    ss = AppSettings.readSetting("TTS.lang", "", "");
                    if (!"".equals(ss)) {
                        int dlg = tts.setLanguage(new Locale(ss));
                        if (dlg != TextToSpeech.LANG_AVAILABLE && dlg != TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                            ToastUtils.showToastRes(R.string.tts_notsupport_lang);
                        }
                    }
                    speak(txt, mode);
                }
            });
            return;
        }

        // Only mode 1 appends to the queue; 0 and every other value flush it.
        int qm = TextToSpeech.QUEUE_FLUSH;
        switch (mode) {
            case 0://清除原有队列，优先播报
                qm = TextToSpeech.QUEUE_FLUSH;
                break;
            case 1://加入播放队列
                qm = TextToSpeech.QUEUE_ADD;
                break;
            default://立即播报
                qm = TextToSpeech.QUEUE_FLUSH;
                break;
        }
        HashMap<String, String> call_back =new HashMap<String, String>();
        call_back.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1.0");
        tts.speak(txt, qm, call_back);

    }

}
