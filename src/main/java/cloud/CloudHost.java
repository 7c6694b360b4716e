/*
 * Gives code that saves and restores access to a screen's Drive adapter, and tells the screen when
 * a Drive sign-out ends.
 */
package cloud;

import app.jallalor.social.GDriveAdapter;

/**
 * A screen that can save to and restore from the player's Drive: the options and the stats
 * dialog offer their Drive entries only on such a screen. No screen of the game is one.
 */
public interface CloudHost {

    GDriveAdapter getDriveAdapter();

    /**
     * The Drive sign-out started with this adapter request code has finished.
     */
    void onGdriveSignOut(int requestCode);

    // Other names that callers use for members of this class.
    default GDriveAdapter getGDriveAdapter() {
        // The other name forwards to getDriveAdapter, so an implementer writes only that one.
        return getDriveAdapter();
    }
}
