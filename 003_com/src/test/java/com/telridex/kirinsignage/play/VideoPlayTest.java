package com.telridex.kirinsignage.play;

import static com.telridex.kirinsignage.play.MainPlayTest.playingCtid;
import static com.telridex.kirinsignage.play.MainPlayTest.waitFor;
import static com.telridex.kirinsignage.play.MainPlayTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.mplayer.MstarTvSourcePlayer;
import com.telridex.kirinsignage.mplayer.SysMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Video content is played by Android's MediaPlayer (SysMediaPlayer) in the area's video view.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @Test
    public void videoPlaysThroughTheSystemMediaPlayerInItsArea() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setStoragePath(app.getFilesDir().getAbsolutePath());
        File dir = new File(AppSettings.getContentPath());
        dir.mkdirs();
        File mp4 = new File(dir, "clip.mp4");
        write(mp4, "not really a movie");
        write(new File(dir, "clip.mp4.cinfo"), "{\"ctid\":1,\"md5\":\"md51\",\"title\":\"clip.mp4\",\"type\":2,\"plong\":600,"
                + "\"area\":\"A\",\"temp\":\"1\",\"index\":1,\"ptype\":0,\"coid\":\"default\"}");
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));

        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> playingCtid() == 1);
        BooleanSupplier started = () -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED);
        for (int i = 0; i < 4 && !started.getAsBoolean(); i++) waitFor(started);
        ShadowMediaPlayer player = players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED)
                .findFirst().get();
        assertEquals(DataSource.toDataSource(mp4.getAbsolutePath()), player.getDataSource());
        assertEquals(View.VISIBLE, act.findViewById(R.id.vidTextureViewA).getVisibility());
        assertTrue(act.findViewById(R.id.imageViewA).getVisibility() != View.VISIBLE);
    }

    @Test
    public void reloadOfAPlayingVideoPlaysItAgain() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        SysMediaPlayer mp = new SysMediaPlayer(RuntimeEnvironment.getApplication());
        shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);   // as on a device
        mp.setDataSource("/sdcard/clip.mp4");
        mp.prepare();
        mp.start();
        mp.reload();
        assertTrue(mp.isPlaying());
    }

    @Test
    public void tvSourceThatFailsToStartTellsItsErrorListener() {
        MstarTvSourcePlayer tv = new MstarTvSourcePlayer(RuntimeEnvironment.getApplication());
        boolean[] failed = {false};
        tv.setIOnErrorListener((pi, what, extra) -> failed[0] = true);
        tv.start();   // no source set
        assertTrue(failed[0]);
    }
}
