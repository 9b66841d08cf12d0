package com.telridex.kirinsignage.play;

import static com.telridex.kirinsignage.play.MainPlayTest.playingCtid;
import static com.telridex.kirinsignage.play.MainPlayTest.waitFor;
import static com.telridex.kirinsignage.play.MainPlayTest.write;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Camera;
import android.view.View;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

/**
 * Camera content (a .camera file naming the camera) opens that camera's preview in the area's video view.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayTest {

    @Test
    public void cameraContentOpensTheNamedCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setStoragePath(app.getFilesDir().getAbsolutePath());
        File dir = new File(AppSettings.getContentPath());
        dir.mkdirs();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        write(new File(dir, "door.camera"), "1");
        write(new File(dir, "door.camera.cinfo"), "{\"ctid\":1,\"md5\":\"md51\",\"title\":\"door.camera\",\"type\":9,"
                + "\"plong\":600,\"area\":\"A\",\"temp\":\"1\",\"index\":1,\"ptype\":0,\"coid\":\"default\"}");
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> playingCtid() == 1 && ShadowCamera.getLastOpenedCameraId() == 1);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, act.findViewById(R.id.vidTextureViewA).getVisibility());
    }
}
