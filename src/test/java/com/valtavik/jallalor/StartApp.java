/*
 * Starts the launcher activity under Robolectric on a fixed phone screen and renders its whole
 * window into a PNG file. The main looper is idled before drawing so that queued layout and setup
 * work has run. The decor view is then drawn onto a bitmap of its own size, and the bitmap is
 * written as a lossless PNG.
 */
package com.valtavik.jallalor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start: Robolectric creates the manifest's application and launcher activity, and
 * a picture of what the screen shows is saved as target/screens/main.png (under app/). Not a test
 * of its own: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // a common phone screen
public class StartApp {

    @Test
    public void start() throws Exception {
        // The looper is idled here because work posted during setup would not otherwise run before
        // drawing.
        JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Android's Bitmap.createBitmap rejects a zero width or height, so a view that has not
        // been laid out still gets a 1 by 1 bitmap instead of failing the test.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens/main.png");
        // The parent directory is created first, since FileOutputStream does not create missing
        // directories. The try-with-resources block closes the stream even if compress fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved in " + file.getAbsolutePath());
    }
}
