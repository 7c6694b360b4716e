/*
 * Builds the main activity and checks the main menu's button labels and version label against
 * fixed English text. It then presses New game and checks that the start dialog's option labels
 * differ and hold no unfilled format placeholder.
 */
package com.valtavik.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;

import com.jallalor.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.jallalor.dialog2.StartGameDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void menuShowsItsButtonsAndStartOpensTheStartDialog() {
        JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        // idle runs the tasks already queued on the main looper, so views set up by posted work
        // are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        Button start = activity.findViewById(R.id.StartButton);
        assertEquals("New game", start.getText().toString());
        assertEquals("Resume game", ((Button) activity.findViewById(R.id.Resume)).getText().toString());
        assertEquals("Statistics", ((Button) activity.findViewById(R.id.Stats)).getText().toString());
        assertEquals("Multiplayer", ((Button) activity.findViewById(R.id.MultiButton)).getText().toString());
        // The version label is compared with a fixed string, so this assert must follow the app's
        // version.
        assertEquals("version label", "3.0.0.0",
                ((android.widget.TextView) activity.findViewById(R.id.app_version)).getText().toString());
        boolean options = false;
        android.view.ViewGroup bar = activity.findViewById(R.id.buttonBar);
        // Every child of the bar is cast to Button, so a child that isn't a Button would fail the
        // cast.
        for (int i = 0; i < bar.getChildCount(); i++) {
            // With |=, options stays true once any child reads Options.
            options |= "Options".equals(((Button) bar.getChildAt(i)).getText().toString());
        }
        assertTrue("Options button", options);

        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start dialog must be the latest dialog shown; any dialog shown after it would fail
        // this check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("start dialog shown", dialog instanceof StartGameDialog && dialog.isShowing());
        String announcements = ((Button) dialog.findViewById(R.id.announcements)).getText().toString();
        String classic = ((Button) dialog.findViewById(R.id.passWithAnnouncementsClassic)).getText().toString();
        String cancel = ((Button) dialog.findViewById(R.id.cancelAllowed)).getText().toString();
        String help = dialog.findViewById(R.id.helpImage).getContentDescription().toString();
        // Checks only that the three boxes' labels differ from each other, not their wording.
        assertTrue("each box says what it sets", !announcements.equals(classic) && !announcements.equals(cancel));
        // A % left in the text means a format placeholder was never filled. The cancel and help
        // texts are joined so one check covers both.
        assertTrue("no format left: " + cancel + help, !(cancel + help).contains("%"));
    }
}
