/*
 * Plays one full Internet game from the launcher through every screen the user sees. It reuses
 * OnlinePlayTest's helpers for each wait and step, and saves a screenshot between steps.
 */
package com.valtavik.jallalor.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jallalor.base.R;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.view.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ServerState;

/**
 * Internet play on this machine. The remote game server's part is played by the project's own
 * server ({@link ServerState}) on 127.0.0.1; then the app starts from its launcher with the debug
 * preferences that point its Internet lobby there (showDebugPrefs, debugLocalMultiLink,
 * debugLocalIP=127.0.0.1), and the runner does what a user does: Multiplayer, Internet, a table
 * with three bots, Start, one round. Pictures of the lobby, the table and the round's score are
 * saved in target/screens/ (under app/). Not a test of its own: run it with -Dtest=InternetPlay.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // a common phone screen
public class InternetPlay {

    @Test
    public void play() throws Exception {
        // This class has no @Before, so the loopback bind address, the debug preferences and a
        // connected Wi-Fi are set by hand before the server or any screen starts.
        OnlinePlayTest.pointAtLoopback();
        ServerState.start2(new String[0]);
        JallalorActivity menu = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        menu.findViewById(R.id.MultiButton).performClick();
        menu.findViewById(R.id.InternetButton).performClick();
        // Robolectric only records the intent that the Internet button starts, on the menu's
        // shadow. Building the lobby activity from that same intent is what opens it.
        JallalorInternetActivity activity = Robolectric.buildActivity(JallalorInternetActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        OnlinePlayTest.createWithBots(activity, true);
        save(activity, "lobby");
        OnlinePlayTest.start(activity);
        // The table picture waits for the deal, which shows when the south zone exists and its
        // first child is a card view.
        OnlinePlayTest.waitFor("the deal", () -> activity.findViewById(R.id.SouthPlayerPlayingZone) != null
                && ((android.view.ViewGroup) activity.findViewById(R.id.SouthPlayerPlayingZone)).getChildAt(0) instanceof CardView);
        save(activity, "table");
        OnlinePlayTest.playRound(activity);
        save(activity, "score");
        OnlinePlayTest.leave(activity);
        ServerState.shutdown();
    }

    /**
     * Draws the whole decor view into an ARGB bitmap of the view's size and writes it as a PNG.
     * Because the class runs in native graphics mode, the pixels come from real rendering. mkdirs
     * creates target/screens on the first run, and the path is relative to the working directory.
     */
    private static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved in " + file.getAbsolutePath());
    }
}
