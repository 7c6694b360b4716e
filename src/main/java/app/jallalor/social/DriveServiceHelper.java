/*
 * Pairs one Drive client with one single-thread executor, so requests submitted to it run one at a
 * time, in the order they were submitted.
 */
package app.jallalor.social;

import com.google.api.services.drive.Drive;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Drive service of a signed-in account, with the single thread its requests run on.
 */
public final class DriveServiceHelper {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Drive drive;

    public DriveServiceHelper(Drive drive) {
        this.drive = drive;
    }
}
