package com.ixlevel.app;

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
 * The start (not a test): runs the app from the manifest's launcher against the backend stand-in, lets it work for
 * a few seconds, opens the screens it starts and saves a screenshot of what it shows to -Dstart.screenshot (default target/start.png).
 * Run: mvn -q test -Dtest=AppStart -Dstart.screenshot=$PWD/target/start.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            Activity activity = host.launch(host.launcherIntent()).get();
            AppHost.await(() -> false); // ten seconds of the app at work
            // The host opens the screens the app starts (the splash starts the next one and finishes).
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; AppHost.await(() -> false)) {
                activity = host.launch(next).get();
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String path = System.getProperty("start.screenshot", "");
            if (path.isEmpty() || path.startsWith("$")) path = "target/start.png";
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: " + activity.getClass().getName() + " shown, screenshot " + path);
        } finally {
            host.stop();
        }
    }
}
