package com.telridex.kirinsignage.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telridex.host.AppHost;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.MainService;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.StartActivity;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.CrashHandler;
import com.telridex.kissdk.RuntimeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The launcher start (signage-core.md A2): StartActivity -> MainService (after 10 s on a first run) -> MainActivity,
 * which shows its welcome screen when there is no content.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest extends StartTestBase {

    @Test
    public void launcherLeadsToMainServiceAndMainActivity() {
        AppHost host = new AppHost().launch().run(9);
        assertNull(host.service(MainService.class));
        assertFalse(RuntimeState.clientRunning);

        host.run(5);
        assertNotNull(host.service(MainService.class));
        assertTrue(RuntimeState.clientRunning);
        assertTrue(host.activities.get(0).isFinishing());

        host.run(3);
        Activity main = host.top();
        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutWelcome).getVisibility());
    }

    @Test
    public void laterStartsOpenTheServiceAfterTwoSeconds() {
        AppSettings.isFirstRun();
        Activity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(2);
        assertEquals(MainService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        idle(3);
        Intent next;
        do {
            next = shadowOf(a).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())));
        assertNotNull(next);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bootStartWithoutAutoRunStartsOnlyTheService() {
        AppSettings.setAutoCheckAndRun(false);
        Intent it = new Intent(app, StartActivity.class).putExtra("com.telridex.kirinsignage.ACT_START_FROM", "BOOT");
        Activity a = Robolectric.buildActivity(StartActivity.class, it).setup().get();
        assertEquals(1, a.getWindow().getAttributes().width);
        idle(20);
        Intent s = shadowOf(a).getNextStartedService();
        assertEquals(MainService.class.getName(), s.getComponent().getClassName());
        assertEquals("BOOT", s.getStringExtra("com.telridex.kirinsignage.ACT_START_FROM"));
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; )
            assertTrue(next.getComponent() == null || !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shuttingDownClosesAtOnce() {
        RuntimeState.shuttingDown = true;
        Activity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(20);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedService());
    }

    @Test
    public void uncaughtExceptionIsSavedAsCrashLogAndEndsTheProcess() throws Exception {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        Thread t = new Thread(() -> {
            throw new IllegalStateException("crash-probe");
        });
        t.start();
        t.join(15000);

        assertEquals("1", System.getProperty("crash.exit"));
        boolean saved = false;
        for (File log : new File(AppSettings.getCrashDir()).listFiles())
            saved |= new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("crash-probe");
        assertTrue(saved);
    }
}
