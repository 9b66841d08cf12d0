package com.telridex.kirinsignage.play;

import static com.telridex.kirinsignage.play.MainPlayTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * MainActivity's notice hint (ACT_NOTICE_DATAREADY).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeHintTest {

    @Test
    public void newNoticeShowsItsTitleInTheNoticeHint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setStoragePath(app.getFilesDir().getAbsolutePath());
        File n = new File(AppSettings.getNoticePath() + "7");
        n.mkdirs();
        write(new File(n, "notice.ninfo"), "{\"id\":7,\"type\":4,\"title\":\"Lift closed\",\"fname\":\"index.html\"}");
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_NOTICE_DATAREADY").setPackage(app.getPackageName())
                .putExtra("nid", 7));
        shadowOf(Looper.getMainLooper()).idle();
        TextView hint = act.findViewById(R.id.textViewNotice);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(hint.getText().toString().endsWith("Lift closed"));
    }
}
