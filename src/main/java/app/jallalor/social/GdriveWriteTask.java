package app.jallalor.social;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Updates the file existingId with new metadata and contents. It is run on the drive client's
 * executor.
 */
public final class GdriveWriteTask implements Callable {
    public final String fileName;
    public final Object contents;
    public final String existingId;
    public final androidx.appcompat.app.k_2 driveClient;

    public GdriveWriteTask(final androidx.appcompat.app.k_2 drc, final String fName,
                           final Object contents_, final String resId) {
        driveClient = drc;
        fileName = fName;
        contents = contents_;
        existingId = resId;
    }

    @Override
    public final Object call() throws IOException {

        final drivemodel.DriveFileInfo changeSet = new drivemodel.DriveFileInfo();

        changeSet.setFileName(fileName);
        changeSet.initDefaults();

        final HashMap map = new HashMap();
        map.put("com.playnywhere", "true");
        changeSet.setProperties(map);

        final String APP_INTERNAL_MIME_TYPE = "text/plain";
        final upload.UploadContent mediaContent;

        // Accepts File, StringBuffer, String or byte[]; any other type leaves mediaContent null.
        if(contents instanceof File) {
            mediaContent = new media.FileMediaContent((File)contents);
        }else if(contents instanceof StringBuffer) {
            final StringBuffer strBuf = ((StringBuffer) contents);
            Log.d("Jallalor_GDriveAdapt", ">>> Write String Size : "+ strBuf.length());
            // The logged length counts chars, not bytes: "é" is 1 char but 2 UTF-8 bytes.
            final byte[] bytes = strBuf.toString().getBytes(StandardCharsets.UTF_8);
            mediaContent = new media.ByteMediaContent(APP_INTERNAL_MIME_TYPE, bytes, bytes.length);
        }else if(contents instanceof String) {
            Log.d("Jallalor_GDriveAdapt", ">>> Write String Size : "+ ((String) contents).length());
            final byte[] bytes = ((String) contents).getBytes(StandardCharsets.UTF_8);
            mediaContent = new media.ByteMediaContent(APP_INTERNAL_MIME_TYPE, bytes, bytes.length);
        }else if(contents instanceof byte[]) {
            final byte[] bytes = (byte[]) contents;
            Log.d("Jallalor_GDriveAdapt", ">>> Write byte[] : "+ bytes.length);
            mediaContent = new media.ByteMediaContent(APP_INTERNAL_MIME_TYPE, bytes, bytes.length);
        }else {
            mediaContent = null;
        }

        final driveapi.DriveService driveResourceClient = (driveapi.DriveService) driveClient.y;

        final dispatch.Dispatcher listener = new dispatch.Dispatcher(20, driveResourceClient);
        new driveapi.UpdateFileRequest(listener, existingId, changeSet, mediaContent).execute();

        // Always returns null, so callers get no file info back.
        return null;
    }
}
