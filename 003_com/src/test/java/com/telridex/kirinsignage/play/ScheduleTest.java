package com.telridex.kirinsignage.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.content.ContentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The day plan of area A as ContentManager builds it from the content folder: weekdays, start/end dates and
 * time windows decide what the scheduler hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private File dir;

    @Before
    public void setUp() {
        AppSettings.setStoragePath(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        dir = new File(AppSettings.getContentPath());
        dir.mkdirs();
    }

    private void add(String name, int ctid, String more) throws Exception {
        MainPlayTest.write(new File(dir, name), "x");
        MainPlayTest.write(new File(dir, name + ".cinfo"), "{\"ctid\":" + ctid + ",\"md5\":\"m" + ctid + "\",\"title\":\""
                + name + "\",\"type\":11,\"plong\":10,\"area\":\"A\",\"temp\":\"1\",\"index\":" + ctid
                + ",\"coid\":\"default\"" + more + "}");
    }

    private static String day(int plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    private static String time(int plusMinutes) {
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + plusMinutes * 60000L));
    }

    @Test
    public void onlyContentOfThisWeekdayAndDateRangePlays() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        add("otherday.txt", 1, ",\"ptype\":0,\"pWeek\":\"" + (today + 1) % 7 + "\"");
        add("today.txt", 2, ",\"ptype\":0,\"pWeek\":\"" + (today + 6) % 7 + "," + today + "\"");
        add("later.txt", 3, ",\"ptype\":0,\"sDate\":\"" + day(2) + "\"");
        add("ended.txt", 4, ",\"ptype\":0,\"eDate\":\"" + day(-2) + "\"");
        ContentManager m = new ContentManager("A");
        m.init(null);
        assertTrue(m.hasPendingSchedule());
        assertEquals(2, m.getFirstScheduled().getCtid());
        assertEquals(2, m.getFirstScheduled().getCtid());
    }

    @Test
    public void periodContentTakesOverInsideItsTimeWindowOnly() throws Exception {
        add("idle.txt", 1, ",\"ptype\":0");
        add("now.txt", 2, ",\"ptype\":4,\"daySch\":{\"sTime\":\"" + time(-60) + "\",\"eTime\":\"" + time(60) + "\"}");
        add("later.txt", 3, ",\"ptype\":4,\"daySch\":{\"sTime\":\"" + time(120) + "\",\"eTime\":\"" + time(180) + "\"}");
        ContentManager m = new ContentManager("A");
        m.init(null);
        assertEquals(2, m.getFirstScheduled().getCtid());
        assertEquals(2, m.getFirstScheduled().getCtid());
    }
}
