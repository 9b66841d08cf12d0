package com.telridex.kirinsignage.play;

import static com.telridex.kirinsignage.play.MainPlayTest.playingCtid;
import static com.telridex.kirinsignage.play.MainPlayTest.waitFor;
import static com.telridex.kirinsignage.play.MainPlayTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.ExternPresentation;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.helper.ExternDisplayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/**
 * The second screen "B": with a second display and content marked for it (atb), the player shows an
 * ExternPresentation whose own MarkContentPlayer "B" plays that content while screen A plays its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternScreenTest {

    private static void add(File dir, String name, int ctid, boolean atb) throws Exception {
        write(new File(dir, name), "text of " + name);
        write(new File(dir, name + ".cinfo"), "{\"ctid\":" + ctid + ",\"md5\":\"md5" + ctid + "\",\"title\":\"" + name
                + "\",\"type\":11,\"plong\":30,\"area\":\"A\",\"temp\":\"1\",\"index\":1,\"ptype\":0,\"atb\":" + atb
                + ",\"coid\":\"default\"}");
    }

    @Test
    public void secondDisplayPlaysTheContentOfScreenB() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setStoragePath(app.getFilesDir().getAbsolutePath());
        File dir = new File(AppSettings.getContentPath());
        dir.mkdirs();
        add(dir, "main.txt", 1, false);
        add(dir, "second.txt", 2, true);
        ShadowDisplayManager.addDisplay("w640dp-h480dp");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> playingCtid() == 1 && ExternDisplayHelper.isPresentationShowing());
        assertEquals(1, playingCtid());
        assertTrue(ExternDisplayHelper.isPresentationShowing());

        ExternPresentation p = ExternDisplayHelper.openPresentation(app);
        assertNotNull(p);
        waitFor(() -> {
            WebView web = p.findViewById(R.id.webViewA);
            if (web == null) return false;
            ShadowWebView.LoadDataWithBaseURL d = shadowOf(web).getLastLoadDataWithBaseURL();
            return d != null && d.data.contains("text of second.txt");
        });
        assertTrue(shadowOf((WebView) p.findViewById(R.id.webViewA)).getLastLoadDataWithBaseURL().data
                .contains("text of second.txt"));
        ExternDisplayHelper.dismissPresentation();
    }
}
