package app.jallalor.social;

import a5.DriveFileBody;
import app.messaging.GameRequestDispatcher;
import app.messaging.ServiceStarter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;
import android.util.Pair;

import androidx.appcompat.app.k_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import x1.DialogExtras;
import z4.DriveCreateRequest;
import z4.DriveDeleteRequest;
import z4.DriveGetRequest;
import z4.DriveService;

/**
 * One Callable whose work is picked by taskType: 0 creates a file, 1 reads one, 2 deletes one, and
 * any other value delivers a message intent. The casts of receiver and argument depend on
 * taskType, so a mismatched pair fails with ClassCastException.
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
         k_2 createClient = (k_2)this.receiver;
         String newFileName = (String)this.argument;
         DriveFileBody fileBody = new DriveFileBody();
         // The single "root" parent places the new file at the top level of the drive.
         List parents = Collections.singletonList("root");
         fileBody.setParents(parents);
         fileBody.applyDefaults();
         fileBody.setName(newFileName);
         DriveService createService = (DriveService)createClient.y;
         DriveCreateRequest createRequest = new DriveCreateRequest(createService, "POST", "files", fileBody, DriveFileBody.class);
         DriveFileBody createdFile = (DriveFileBody)createRequest.execute();
         // A null result is turned into an IOException so callers never get a null file id back.
         if(createdFile == null) {
            throw new IOException("Null result when requesting file creation.");
         }

         // Only the id is returned; the rest of the created file's fields are dropped.
         String fileId = createdFile.getId();
         return fileId;
      case 1:
         k_2 readClient = (k_2)this.receiver;
         String readFileId = (String)this.argument;
         DriveService readService = (DriveService)readClient.y;
         DialogExtras metadataFiles = new DialogExtras(20, readService);
         DriveGetRequest metadataRequest = new DriveGetRequest(metadataFiles, readFileId);
         DriveFileBody metadata = (DriveFileBody)metadataRequest.execute();
         String readFileName = metadata.getName();
         // A second request on the same file id fetches the content, separate from the metadata
         // request that supplies the name.
         DialogExtras mediaFiles = new DialogExtras(20, readService);
         DriveGetRequest mediaRequest = new DriveGetRequest(mediaFiles, readFileId);
         mediaRequest.set("media", "alt");
         StringBuilder contentBuilder = new StringBuilder();
         InputStream stream = mediaRequest.executeMedia().getContent();

         try {
            InputStreamReader streamReader = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(streamReader);

            // readLine strips line terminators, so lines are joined with nothing between them:
            // "a\nb" comes back as "ab". An empty file gives "".
            while(true) {
               String line = reader.readLine();
               if(line == null) {
                  Pair result = Pair.create(readFileName, contentBuilder.toString());
                  if(stream != null) {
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
         k_2 deleteClient = (k_2)this.receiver;
         String deleteFileId = (String)this.argument;
         DriveService deleteService = (DriveService)deleteClient.y;
         DialogExtras deleteFiles = new DialogExtras(20, deleteService);
         DriveDeleteRequest deleteRequest = new DriveDeleteRequest(deleteFiles, deleteFileId);
         deleteRequest.execute();
         Object noResult = null;
         return noResult;
      default:
         Context context = (Context)this.receiver;
         Intent messageIntent = (Intent)this.argument;
         GameRequestDispatcher dispatcher = GameRequestDispatcher.getInstance();
         if(Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Starting service");
         }

         // The intent is queued on the dispatcher before the service is started.
         Object queue = dispatcher.container;
         ((ArrayDeque)queue).offer(messageIntent);
         Intent serviceIntent = new Intent("com.google.firebase.MESSAGING_EVENT");
         String packageName = context.getPackageName();
         serviceIntent.setPackage(packageName);

         // Resolves (and caches) the service class the intent is restricted to; null when it cannot be resolved.
         String serviceClassName;
         // The labels split the outcome: breaking out of resolved keeps the found name, and
         // breaking out of unresolved falls through to null.
         resolved: {
            unresolved: {
               // The cache is read and filled under the dispatcher lock, so a name is resolved and
               // stored at most once per dispatcher.
               synchronized(dispatcher) {
                  String cachedName = (String)dispatcher.dependencies;
                  if(cachedName != null) {
                     serviceClassName = cachedName;
                     break resolved;
                  }

                  PackageManager packageManager = context.getPackageManager();
                  ResolveInfo resolveInfo = packageManager.resolveService(serviceIntent, 0);
                  if(resolveInfo != null) {
                     ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                     if(serviceInfo != null) {
                        String servicePackage = serviceInfo.packageName;
                        packageName = context.getPackageName();
                        // A name is cached only when the resolved service belongs to this app's
                        // own package. Otherwise an error is logged and no class restriction is
                        // applied.
                        if(packageName.equals(servicePackage)) {
                           cachedName = serviceInfo.name;
                           if(cachedName != null) {
                              String rawName = serviceInfo.name;
                              String relativePrefix = ".";
                              // A relative name gets the package prepended: package "com.x" with
                              // ".Svc" gives "com.x.Svc".
                              boolean isRelative = rawName.startsWith(relativePrefix);
                              if(isRelative) {
                                 StringBuilder nameBuilder = new StringBuilder();
                                 String ownPackage = context.getPackageName();
                                 StringBuilder withPackage = nameBuilder.append(ownPackage);
                                 String shortName = serviceInfo.name;
                                 cachedName = withPackage.append(shortName).toString();
                                 dispatcher.dependencies = cachedName;
                              } else {
                                 dispatcher.dependencies = serviceInfo.name;
                              }

                              serviceClassName = (String)dispatcher.dependencies;
                              break resolved;
                           }
                        }

                        String resolvedPackage = serviceInfo.packageName;
                        String resolvedName = serviceInfo.name;
                        StringBuilder message = (new StringBuilder()).append("Error resolving target intent service, skipping classname enforcement. Resolved service was: ");
                        StringBuilder withResolvedPackage = message.append(resolvedPackage);
                        StringBuilder withSeparator = withResolvedPackage.append("/");
                        withSeparator.append(resolvedName);
                        Log.e("FirebaseMessaging", withResolvedPackage.toString());
                        break unresolved;
                     }
                  }

                  Log.e("FirebaseMessaging", "Failed to resolve target intent service, skipping classname enforcement");
               }
            }

            // A null name leaves the intent restricted by package only.
            serviceClassName = null;
         }

         int resultCode;
         if(serviceClassName != null) {
            if(Log.isLoggable("FirebaseMessaging", 3)) {
               String className = String.valueOf(serviceClassName);
               StringBuilder restrictMessage = (new StringBuilder("Restricting intent to a specific service: ")).append(className);
               Log.d("FirebaseMessaging", restrictMessage.toString());
            }

            String ownPackageName = context.getPackageName();
            serviceIntent.setClassName(ownPackageName, serviceClassName);
         }

         try {
            ComponentName componentName;
            // The wakeful start is used only when the wake lock permission is held. Without it the
            // plain start is used, and delivery may be delayed.
            if(dispatcher.hasWakeLockPermission(context)) {
               componentName = ServiceStarter.startWakefulService(context, serviceIntent);
            } else {
               componentName = context.startService(serviceIntent);
               Log.d("FirebaseMessaging", "Missing wake lock permission, service start may be delayed");
            }

            // Result codes: 404 means no service matched, 401 a SecurityException, 402 an
            // IllegalStateException on start, and -1 a successful start.
            if(componentName == null) {
               Log.e("FirebaseMessaging", "Error while delivering the message: ServiceIntent not found.");
               resultCode = 404;
               return Integer.valueOf(resultCode);
            }
         } catch (SecurityException securityException) {
            Log.e("FirebaseMessaging", "Error while delivering the message to the serviceIntent", securityException);
            resultCode = 401;
            return Integer.valueOf(resultCode);
         } catch (IllegalStateException stateException) {
            StringBuilder failureMessage = (new StringBuilder()).append("Failed to start service while in background: ");
            StringBuilder withException = failureMessage.append(stateException);
            String failureText = withException.toString();
            Log.e("FirebaseMessaging", failureText);
            resultCode = 402;
            return Integer.valueOf(resultCode);
         }

         resultCode = -1;
         return Integer.valueOf(resultCode);
      }
   }
}
