package com.telridex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command of an app (not part of the test run): launches it in Robolectric, lets the main looper run
 * -Dstart.seconds (default 15) seconds of real time (its clock follows the real clock), prints what the app did,
 * and saves the window as PNG to -Dstart.png if given.
 * Run: mvn -q -pl MODULE -am test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.seconds=30
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().launch().runRealTime(Integer.getInteger("start.seconds", 15));
        System.out.println("== started");
        for (String e : host.events) System.out.println("  " + e);
        System.out.println("== broadcasts sent");
        for (Intent i : shadowOf(host.app).getBroadcastIntents()) System.out.println("  " + i.getAction() + " " + (i.getExtras() != null ? i.getExtras() : ""));
        Activity top = host.top();
        System.out.println("== screen: " + (top == null ? "none" : top.getClass().getName()));
        if (top == null) return;
        View root = top.getWindow().getDecorView();
        System.out.print(AppHost.describe(root));
        String png = System.getProperty("start.png");
        if (png != null && root.getWidth() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
            System.out.println("== saved " + png);
        }
    }
}
