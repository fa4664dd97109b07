/*
 * Launches the login screen in Robolectric with native drawing and lays its window out at a fixed
 * 480 by 800 pixels. It draws the window into a bitmap, saves that as a PNG and prints where the
 * file went. Nothing is asserted, so the test passes once the activity sets up and the file is
 * written.
 */
package com.pelnenex.lumissworkorders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelnenex.lumissworkorders.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: Robolectric plays the Android host. It launches LoginActivity against the
 * work order server named by -Dworkorder.server (default http://localhost:8765) and writes what
 * the screen shows to -Dapp.screenshot (default target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void start() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Measure and layout must run before draw, or the views have no size and the bitmap stays
        // blank; EXACTLY forces 480x800 whatever the content asks for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("app.screenshot", "target/screenshot.png"));
        // Creates the missing folders of the output path, e.g. target for the default;
        // getAbsoluteFile gives a bare file name a parent folder.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot of the login screen: " + out.getAbsolutePath());
    }
}
