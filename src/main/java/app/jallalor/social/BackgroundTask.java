/*
 * Runs one blocking Drive request on whatever thread invokes call, so it belongs on a background
 * executor. It returns the new file's id as a String, a Pair of file name and text content, or
 * null after a delete. Any Drive or stream failure surfaces as the thrown exception.
 */
package app.jallalor.social;


import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;
import android.util.Pair;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

/**
 * One Drive Callable whose work is picked by taskType: 0 creates a file, 1 reads one, 2 deletes
 * one. The receiver is the DriveServiceHelper and the argument a file name (0) or id (1, 2), so a
 * mismatched pair fails with ClassCastException.
 */
public final class BackgroundTask implements Callable {
   public final int taskType;
   public final Object receiver;
   public final Object argument;

   public BackgroundTask(int taskType, Object receiver, Object argument) {
      this.taskType = taskType;
      this.receiver = receiver;
      this.argument = argument;
   }

   @Override
   public final Object call() throws IOException {
      switch(this.taskType) {
      case 0:
         DriveServiceHelper createClient = (DriveServiceHelper)this.receiver;
         String newFileName = (String)this.argument;
         File fileBody = new File();
         // The parent id "root" places the new file at the top level of the user's Drive.
         List parents = Collections.singletonList("root");
         fileBody.setParents(parents);
         fileBody.setMimeType("text/plain");
         fileBody.setName(newFileName);
         Drive createService = createClient.drive;
         // Only metadata is sent, with no media content, so the created file starts empty.
         File createdFile = createService.files().create(fileBody).execute();
         // A null response is turned into an IOException, so callers see one failure type.
         if(createdFile == null) {
            throw new IOException("Null result when requesting file creation.");
         }

         String fileId = createdFile.getId();
         return fileId;
      case 1:
         DriveServiceHelper readClient = (DriveServiceHelper)this.receiver;
         String readFileId = (String)this.argument;
         Drive readService = readClient.drive;
         // Two requests are made for the same id: this one fetches metadata for the name, and the
         // next one downloads the content.
         File metadata = readService.files().get(readFileId).execute();
         String readFileName = metadata.getName();
         StringBuilder contentBuilder = new StringBuilder();
         InputStream stream = readService.files().get(readFileId).executeMediaAsInputStream();

         try {
            InputStreamReader streamReader = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(streamReader);

            while(true) {
               // readLine strips line terminators and append adds none back, so content "a\nb\n"
               // is returned as "ab".
               String line = reader.readLine();
               if(line == null) {
                  Pair result = Pair.create(readFileName, contentBuilder.toString());
                  if(stream != null) {
                     // The stream is closed on the normal path here. The catch block closes it on
                     // failure and attaches any close error as suppressed, so the original read
                     // error is the one thrown.
                     stream.close();
                  }

                  return result;
               }

               contentBuilder.append(line);
            }
         } catch (Throwable failure) {
            if(stream != null) {
               try {
                  stream.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            }

            throw failure;
         }
      case 2:
         DriveServiceHelper deleteClient = (DriveServiceHelper)this.receiver;
         String deleteFileId = (String)this.argument;
         Drive deleteService = deleteClient.drive;
         deleteService.files().delete(deleteFileId).execute();
         // A delete returns no body, so the task completes with null.
         Object noResult = null;
         return noResult;
      default:
         throw new IllegalArgumentException("Unknown Drive task " + this.taskType);
      }
   }
}
