/*
 * A Callable meant to be handed to the helper's executor; the Drive file list request is built and
 * run on whatever thread calls it.
 */
package app.jallalor.social;

import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * A Drive query run on the helper's thread; kind 2 (the only one) lists the game's files, for
 * GdriveSignOutTask to find the save file by name.
 */
public final class DriveCallable implements Callable<FileList> {

    public final int kind;
    public final DriveServiceHelper helper;

    public DriveCallable(int kind, DriveServiceHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public FileList call() throws IOException {
        // Searches both the app data folder and the user's Drive in one request; an IOException
        // from the request passes straight to the caller.
        return helper.drive.files().list().setSpaces("appDataFolder,drive").execute();
    }
}
