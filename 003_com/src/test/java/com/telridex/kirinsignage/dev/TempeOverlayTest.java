package com.telridex.kirinsignage.dev;

import static com.telridex.kirinsignage.dev.FakeTty.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.hwparser.ViSerialPortParser;
import com.telridex.kissdk.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A temperature read on a TC port shows the player's temperature overlay. */
@RunWith(RobolectricTestRunner.class)
public class TempeOverlayTest {
    @Test
    public void measuredTemperatureIsShownOverThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        FakeTty tty = new FakeTty("/dev/ttyT1");
        AppSettings.writeSetting("SerialPortActions", "", tty.path + ":TC1");
        ViSerialPortParser parser = new ViSerialPortParser(app);
        parser.init();
        try {
            tty.feed(bytes(0xCA, 0x00, 0x00, 0x00, 0x0E, 0x42, 0x00)); // 36.50
            View layout = act.findViewById(R.id.layoutTempe);
            assertTrue(FakeTty.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return layout.getVisibility() == View.VISIBLE;
            }));
            assertEquals("36.5", ((TextView) act.findViewById(R.id.textTempe)).getText().toString());
        } finally {
            parser.release();
        }
    }
}
