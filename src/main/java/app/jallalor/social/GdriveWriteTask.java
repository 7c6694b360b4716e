/*
 * Uploads content into an existing Drive file as a Callable run on a background executor. It
 * builds metadata with the configured name, a text/plain MIME type and one custom property, wraps
 * contents as media according to their runtime type, and calls files().update on the id given at
 * construction. GdriveSaveTask submits it through Tasks.call, so an IOException from the request
 * fails that Task.
 */
package app.jallalor.social;

import android.util.Log;

import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class GdriveWriteTask implements Callable {
    public final String fileName;
    /**
     * Accepted as java.io.File, StringBuffer, String or byte[]; any other type, or null, leaves
     * mediaContent null for the update call.
     */
    public final Object contents;
    /**
     * Id of the Drive file to update; no file is created here.
     */
    public final String existingId;
    public final DriveServiceHelper driveClient;

    public GdriveWriteTask(final DriveServiceHelper drc, final String fName,
                           final Object contents_, final String resId) {
        driveClient = drc;
        fileName = fName;
        contents = contents_;
        existingId = resId;
    }

    @Override
    public final Object call() throws IOException {

        // Fully qualified because java.io.File is imported for the file-content case.
        final com.google.api.services.drive.model.File changeSet = new com.google.api.services.drive.model.File();

        changeSet.setName(fileName);
        changeSet.setMimeType("text/plain");

        final HashMap map = new HashMap();
        map.put("com.playnywhere", "true");
        changeSet.setProperties(map);

        final String APP_INTERNAL_MIME_TYPE = "text/plain";
        final AbstractInputStreamContent mediaContent;

        if(contents instanceof File) {
            mediaContent = new FileContent(APP_INTERNAL_MIME_TYPE, (File)contents);
        }else if(contents instanceof StringBuffer) {
            final StringBuffer strBuf = ((StringBuffer) contents);
            Log.d("Jallalor_GDriveAdapt", ">>> Write String Size : "+ strBuf.length());
            // Strings are encoded as UTF-8, so the logged size counts chars and can be smaller
            // than the bytes sent; e.g. "é" logs 1 but uploads 2 bytes.
            final byte[] bytes = strBuf.toString().getBytes(StandardCharsets.UTF_8);
            mediaContent = new ByteArrayContent(APP_INTERNAL_MIME_TYPE, bytes, 0, bytes.length);
        }else if(contents instanceof String) {
            Log.d("Jallalor_GDriveAdapt", ">>> Write String Size : "+ ((String) contents).length());
            final byte[] bytes = ((String) contents).getBytes(StandardCharsets.UTF_8);
            mediaContent = new ByteArrayContent(APP_INTERNAL_MIME_TYPE, bytes, 0, bytes.length);
        }else if(contents instanceof byte[]) {
            final byte[] bytes = (byte[]) contents;
            Log.d("Jallalor_GDriveAdapt", ">>> Write byte[] : "+ bytes.length);
            mediaContent = new ByteArrayContent(APP_INTERNAL_MIME_TYPE, bytes, 0, bytes.length);
        }else {
            mediaContent = null;
        }

        final Drive driveResourceClient = driveClient.drive;

        // execute() runs the request synchronously on the executor thread; its response is
        // discarded.
        driveResourceClient.files().update(existingId, changeSet, mediaContent).execute();

        return null;
    }
}
