package com.telridex.kissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.WindowManager;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.mq.Marquee;
import com.telridex.kissdk.mq.MarqueeItem;
import com.telridex.kissdk.mq.MarqueeManager;
import com.telridex.kissdk.mq.MarqueeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** Marquee: a caption set in the store scrolls in the client's overlay strip; pausing hides it. */
@RunWith(RobolectricTestRunner.class)
public class SdkMarqueeTest extends SdkTestBase {

    @Test
    public void currentCaptionShowsInTheStripAndPauseHidesIt() throws Exception {
        // the strip is made once a process: a new process for this test
        java.lang.reflect.Field once = com.telridex.kissdk.mq.FloatMarquee.class.getDeclaredField("floatView");
        once.setAccessible(true);
        once.set(null, null);
        Robolectric.buildService(SdkLoginTest.PlayerService.class).create();
        pass(Duration.ofSeconds(11));
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View strip = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().get(0);
        MarqueeTextView text = strip.findViewById(R.id.textViewMarquee);
        assertNotNull(text);

        MarqueeItem item = new MarqueeItem();
        item.setText("Welcome to the lobby");
        item.setPlaytype(MarqueeItem.PT_BY_TIME);
        Marquee m = new Marquee();
        m.setMq(item);
        m.save();
        MarqueeManager.setCurrent(m);
        waitFor(2, () -> text.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("Welcome to the lobby", text.getText().toString());

        MarqueeManager.pause();
        waitFor(2, () -> text.getVisibility() == View.GONE);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void captionWithItsItemTravelsInABundle() {
        MarqueeItem item = new MarqueeItem();
        item.setText("Welcome to the lobby");
        Marquee m = new Marquee();
        m.setMq(item);
        Bundle b = new Bundle();
        b.putSerializable("marquee", m);
        Parcel p = Parcel.obtain();
        b.writeToParcel(p, 0);
        p.setDataPosition(0);
        Bundle read = p.readBundle(Marquee.class.getClassLoader());
        assertEquals("Welcome to the lobby", ((Marquee) read.getSerializable("marquee")).getMq().getText());
    }
}
