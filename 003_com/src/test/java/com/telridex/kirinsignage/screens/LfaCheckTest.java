package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.lfa.LfaCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The LFA pad: one check broadcast per press; each check steps area A through LFA1, LFA2, then the next content. */
@RunWith(RobolectricTestRunner.class)
public class LfaCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> sent() {
        List<String> r = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            String a = i.getAction();
            if (a.endsWith("ACT_LFA_CHECK")) r.add("check");
            else if (a.endsWith("ACT_PLAY_MARK_CONTENT")) r.add(i.getStringExtra("mark") + "@" + i.getStringExtra("scr"));
            else if (a.endsWith("ACT_PLAY_NEXT_CONTENT")) r.add("next@" + i.getStringExtra("scr"));
        }
        return r;
    }

    private static ContentInfo marked(String mark) {
        ContentInfo c = new ContentInfo();
        c.setMark(mark);
        return c;
    }

    @Test
    public void pressSendsOneCheckAndChecksStepThroughTheMarks() {
        LfaCheck.sendLfaCheck(false);   // released
        LfaCheck.sendLfaCheck(true);
        LfaCheck.sendLfaCheck(true);    // still held down
        LfaCheck.sendLfaCheck(false);
        LfaCheck.sendLfaCheck(true);
        LfaCheck.notifyLfaState(false, null);
        LfaCheck.notifyLfaState(true, null);
        LfaCheck.notifyLfaState(true, marked("LFA1"));
        LfaCheck.notifyLfaState(true, marked("lfa2"));
        LfaCheck.notifyLfaState(true, marked("other"));
        assertEquals(List.of("check", "check", "LFA1@A", "LFA2@A", "next@A", "LFA1@A"), sent());
    }
}
