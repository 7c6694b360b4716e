/*
 * Runs a Google Drive read or write on behalf of an activity. It first signs in silently, or
 * through a sign-in intent whose result comes back through onActivityResult. Once an account is
 * known it builds a Drive client, then chains Play Services Tasks that run the Drive calls and end
 * in finishOperation. That call closes the progress dialog, shows a toast, and after a successful
 * read syncs the resolver. The activity and dialog are held weakly, and most entry points do
 * nothing or fail once the activity is gone. startRead and startWrite store fileName, writeData
 * and the resolver, which the chained steps read later.
 */
package app.jallalor.social;

import app.messaging.TaskAdapter;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.valtavik.library.common.gdrive.GdriveException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import cloud.CloudHost;
import app.util.ResourceResolver;
import app.util.StringIds;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ads.AppServices;

public final class GDriveAdapter {
   // Shared across adapters so that each one gets its own activity request code above 25500.
   public static int s_clientCounter = 0;
   public final ExecutorService executor = Executors.newSingleThreadExecutor();
   /**
    * Set only by onSignedIn and cleared by clearState. readFile and writeFile fail while it is
    * null.
    */
   public DriveServiceHelper driveResClient;
   /**
    * Held weakly so the adapter does not keep a finished activity alive. After clearState it is
    * null, and getActivity returns null.
    */
   public WeakReference activityRef;
   /**
    * Passed to startActivityForResult and matched in onActivityResult, so results meant for other
    * adapters or requests are ignored.
    */
   public final int requestCode;
   public WeakReference progressDialogRef;
   public String fileName;
   public Object writeData;
   public ResourceResolver resourceResolver = null;
   public GoogleSignInClient signInClient;
   /**
    * Recorded by startSignInIntent before the sign-in screen opens.
    */
   public int pendingAction;

   public GDriveAdapter(Activity activity) {
      WeakReference reference = new WeakReference(activity);
      this.activityRef = reference;
      int counter = s_clientCounter;
      // Example: with the counter at 0, the code is max(0, 25500) + 1 = 25501 and the counter
      // becomes 25501, so the next adapter gets 25502.
      int code = Math.max(counter, 25500) + 1;
      this.requestCode = code;
      int previous = s_clientCounter;
      int current = this.requestCode;
      int updated = Math.max(previous, current);
      s_clientCounter = updated;
   }

   /**
    * Logs the account, then builds the Drive client only if none exists yet. A later sign-in with
    * another account therefore keeps the first client until clearState drops it.
    */
   public static void onSignedIn(GDriveAdapter adapter, GoogleSignInAccount account) {
      String signedInName = account.getDisplayName();
      String accountEmail = account.getEmail();
      StringBuilder messageBuilder = (new StringBuilder()).append("Signed in as ").append(signedInName).append(" -- ");
      String message = messageBuilder.append(accountEmail).toString();
      Log.d("Jallalor_GDriveAdapt", message);
      if(adapter.driveResClient == null) {
         Activity activity = adapter.getActivity();
         Set scopes = Collections.singleton("https://www.googleapis.com/auth/drive.file");
         GoogleAccountCredential settings = GoogleAccountCredential.usingOAuth2(activity, scopes);
         Account androidAccount;
         // A null email leaves the credential with no selected account name.
         if(accountEmail == null) {
            androidAccount = null;
         } else {
            androidAccount = new Account(accountEmail, "com.google");
         }

         String accountName;
         if(androidAccount != null) {
            accountName = androidAccount.name;
         } else {
            accountName = null;
         }
         settings.setSelectedAccountName(accountName);
         NetHttpTransport transport = new NetHttpTransport();
         GsonFactory parserFactory = new GsonFactory();
         Drive.Builder builder = new Drive.Builder(transport, parserFactory, settings);
         String appName = "Drive API Migration";
         builder.setApplicationName(appName);
         Drive service = builder.build();
         DriveServiceHelper client = new DriveServiceHelper(service);
         adapter.driveResClient = client;
      }
   }

   public static GoogleSignInClient buildSignInClient(Activity activity) {
      // The preference defaults to true. In that case only the appdata scope is requested, and
      // drive.file is added only when the user has turned the app folder off.
      boolean useAppFolder = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("useAppFolder", true);
      GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
      builder.requestEmail();
      Scope appDataScope = new Scope("https://www.googleapis.com/auth/drive.appdata");
      builder.requestScopes(appDataScope);
      if(!useAppFolder) {
         Scope fileScope = new Scope("https://www.googleapis.com/auth/drive.file");
         builder.requestScopes(fileScope);
      }

      GoogleSignInOptions options = builder.build();
      return GoogleSignIn.getClient(activity, options);
   }

   /**
    * True only for a GdriveException whose error code is -999. Any other exception type or code
    * gives false.
    */
   public static boolean isGdriveAbort(Exception exception) {
      boolean matches;
      if(exception instanceof GdriveException && ((GdriveException) exception).getErrorCode() == -999) {
         matches = true;
      } else {
         matches = false;
      }
      return matches;
   }

   public final void handleReadTask(Task task) {
      Activity activity = this.getActivity();
      if(activity != null) {
         // Each call makes its own two-thread pool. allowCoreThreadTimeOut lets those threads end
         // after 60 idle seconds instead of staying alive.
         ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
         pool.allowCoreThreadTimeOut(true);
         GdriveReadDeleteTask continuation = new GdriveReadDeleteTask(this, 0);
         Task continued = task.continueWithTask(pool, continuation);
         GdriveReadDeleteTask completion = new GdriveReadDeleteTask(this, 2);
         // The completion listener is registered against the activity, so Play Services drops it
         // when that activity stops.
         continued.addOnCompleteListener(activity, completion);
      }
   }

   public final void handleWriteTask(Task task) {
      Activity activity = this.getActivity();
      if(activity != null) {
         ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
         pool.allowCoreThreadTimeOut(true);
         GdriveReadDeleteTask continuation = new GdriveReadDeleteTask(this, 3);
         Task continued = task.continueWithTask(pool, continuation);
         GdriveSaveTask completion = new GdriveSaveTask(this, 2);
         continued.addOnCompleteListener(activity, completion);
      }
   }

   /**
    * Drops the activity, dialog, pending data, Drive client (its thread ends once its work is
    * done) and sign-in client. fileName, resourceResolver and pendingAction are kept.
    */
   public final void clearState() {
      Log.d("Jallalor_GDriveAdapt", ">>> Clear gDrive adapter");
      this.activityRef = null;
      this.writeData = null;
      this.progressDialogRef = null;
      if(this.driveResClient != null) {
         // shutdown lets already queued Drive work finish but rejects new tasks on that client's
         // executor.
         this.driveResClient.executor.shutdown();
      }
      this.driveResClient = null;
      if(this.signInClient != null) {
         this.signInClient = null;
      }
   }

   public final Activity getActivity() {
      Activity activity;
      if(this.activityRef == null) {
         activity = null;
      } else {
         activity = (Activity)this.activityRef.get();
      }
      return activity;
   }

   /**
    * Maps a result code to a message: negative codes are errors, 10 is a successful restore, 20 a
    * successful save. Any other code shows no toast but still runs the resolver and cleanup steps.
    * Example: (-16, "timeout") formats restoring_data_from_cloud_error_param with "timeout", while
    * a null detail uses the plain string.
    */
   public final void finishOperation(int resultCode, String detail) {
      int messageId = -1;
      switch(resultCode) {
      case -30:
         messageId = StringIds.cannot_read_drive_app_folder;
         break;
      case -26:
         messageId = StringIds.data_error_saving_on_cloud_param;
         break;
      case -25:
         messageId = StringIds.data_saving_cannot_create_file;
         break;
      case -24:
         messageId = StringIds.data_saving_cannot_write_in_file;
         break;
      case -23:
         messageId = StringIds.data_saving_cannot_openfile;
         break;
      case -22:
         messageId = StringIds.data_saving_commit;
         break;
      case -21:
         messageId = StringIds.data_error_saving_on_cloud;
         break;
      case -16:
         messageId = StringIds.restoring_data_from_cloud_error_param;
         break;
      case -15:
         messageId = StringIds.restoring_data_cannot_open_file;
         break;
      case -14:
         messageId = StringIds.restoring_data_cannot_read;
         break;
      case -13:
         messageId = StringIds.restoring_data_no_method;
         break;
      case -12:
         messageId = StringIds.restoring_data_no_drive_file;
         break;
      case -10:
         messageId = StringIds.restoring_data_from_cloud_error;
         break;
      case 10:
         messageId = StringIds.restoring_data_ok;
         break;
      case 20:
         messageId = StringIds.data_saved_on_cloud;
      }
      Context context = this.getActivity();
      // The dialog and toast need the activity, so without it only the resolver sync and cleanup
      // checks run.
      if(context != null) {
         if(this.progressDialogRef != null) {
            ProgressDialog dialog = (ProgressDialog)this.progressDialogRef.get();
            if(dialog != null && dialog.isShowing()) {
               dialog.cancel();
            }
         }

         if(messageId != -1) {
            if(detail == null) {
               String text = context.getString(messageId);
               // A duration of 0 is Toast.LENGTH_SHORT.
               Toast.makeText(context, text, 0).show();
            } else {
               Object[] formatArgs = new Object[]{detail};
               String text = context.getString(messageId, formatArgs);
               Toast.makeText(context, text, 0).show();
            }
         }
      }

      ResourceResolver resolver = this.resourceResolver;
      // The resolver is synced only after a successful read (code 10), never after a save.
      if(resolver != null && resultCode == 10) {
         Log.d("Jallalor_GDriveAdapt", ">>> READ Done, post operation");
         resolver.sync();
      }

      // State is cleared only when the still-referenced activity implements CloudHost. Otherwise
      // the client and dialog references stay for reuse.
      if(this.getActivity() instanceof CloudHost) {
         this.clearState();
      }
   }

   /**
    * Returns true for this adapter's request code even when the user cancelled, so the caller
    * treats the result as consumed. It returns false when the activity is gone or the code belongs
    * to someone else.
    */
   public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      Activity activity = this.getActivity();
      boolean handled;
      if(activity == null) {
         handled = false;
      } else if(requestCode != this.requestCode) {
         handled = false;
      } else {
         // -1 is Activity.RESULT_OK. Any other result code skips the sign-in handling.
         if(resultCode == -1) {
            Log.i("Jallalor_GDriveAdapt", "Signed in successfully.");
            GoogleSignInResult signInResult = GoogleSignInResult.fromIntent(data);
            GoogleSignInAccount account = signInResult.getSignInAccount();
            Status status = signInResult.getStatus();
            Task signInTask;
            // The intent result is wrapped in a Task, so success and failure reach the same kind
            // of listeners as a silent sign-in. A failure carries the sign-in Status inside an
            // ApiException.
            if(status.isSuccess() && account != null) {
               signInTask = Tasks.forResult(account);
            } else {
               signInTask = Tasks.forException(new ApiException(status));
            }

            app.messaging.SignInCallback successListener = new app.messaging.SignInCallback(8, this, activity);
            signInTask.addOnSuccessListener(successListener);
            signInTask.addOnFailureListener(new AppServices(7));
         }

         handled = true;
      }

      return handled;
   }

   /**
    * Needs both a live activity and the Drive client made by onSignedIn. It runs a DriveCallable
    * on the client's executor, then two continuations. If either is missing, it shows the generic
    * restore error (-10) and returns an already failed Task.
    */
   public final Task readFile() {
      StringBuilder messageBuilder = (new StringBuilder()).append(">>> Check drive file for reading : ").append(this.fileName).append(" [SILENT ? : ");
      messageBuilder.append("false");
      String message = messageBuilder.toString();
      Log.d("Jallalor_GDriveAdapt", message);
      String stopMessage;
      Exception failure;
      if(this.getActivity() != null) {
         DriveServiceHelper client = this.driveResClient;
         if(client != null) {
            ExecutorService clientExecutor = client.executor;
            DriveCallable callable = new DriveCallable(2, client);
            Task called = Tasks.call(clientExecutor, callable);
            GdriveSignOutTask afterCall = new GdriveSignOutTask(this, 2);
            Task continued = called.continueWithTask(afterCall);
            TaskAdapter readStep = new TaskAdapter(11, this);
            return continued.continueWithTask(readStep);
         }
      }

      stopMessage = ">>> Activity or driveResClient null, stopping";
      Log.e("Jallalor_GDriveAdapt", "Activity or driveResClient null, stopping");
      this.finishOperation(-10, (String)null);
      failure = new Exception(stopMessage);
      return Tasks.forException(failure);
   }

   /**
    * Stores the new sign-in client and returns its silent sign-in Task. Without an activity it
    * returns an already failed Task and keeps the old client.
    */
   public final Task signIn() {
      Log.i("Jallalor_GDriveAdapt", ">>> Start sign in GDrive");
      Activity activity = this.getActivity();
      Task result;
      if(activity == null) {
         String message = ">>> Cannot signin, no activity";
         Exception failure = new Exception(message);
         result = Tasks.forException(failure);
      } else {
         GoogleSignInClient client = buildSignInClient(activity);
         this.signInClient = client;
         result = client.silentSignIn();
      }

      return result;
   }

   /**
    * Stores the action, then starts the sign-in screen. The adapter's request code is used both as
    * the result code and as the "gDriveAdapterId" extra.
    */
   public final void startSignInIntent(int action) {
      Log.i("Jallalor_GDriveAdapt", ">>> Start sign in GDrive with intent");
      Activity activity = this.getActivity();
      if(activity != null) {
         GDriveAdapter adapter = this;
         adapter.pendingAction = action;
         GoogleSignInClient client = buildSignInClient(activity);
         adapter.signInClient = client;
         Intent intent = adapter.signInClient.getSignInIntent();
         int code = adapter.requestCode;
         String extraKey = "gDriveAdapterId";
         intent.putExtra(extraKey, code);
         int startCode = adapter.requestCode;
         activity.startActivityForResult(intent, startCode);
      }
   }

   /**
    * Unlike startWrite, this stores fileName and the resolver even when the activity is gone. The
    * sign-in chain starts only while the activity exists.
    */
   public final void startRead(ProgressDialog dialog, String fileName, ResourceResolver resolver) {
      WeakReference dialogRef = new WeakReference(dialog);
      this.progressDialogRef = dialogRef;
      this.fileName = fileName;
      this.resourceResolver = resolver;
      if(this.getActivity() != null) {
         Task signInTask = this.signIn();
         GdriveSaveTask afterSignIn = new GdriveSaveTask(this, 1);
         Task continued = signInTask.continueWithTask(afterSignIn);
         handleReadTask(continued);
      }
   }

   /**
    * fileName and writeData are stored before signIn because the chained steps read them after
    * sign-in completes.
    */
   public final void startWrite(ProgressDialog dialog, String fileName, Object data) {
      WeakReference dialogRef = new WeakReference(dialog);
      this.progressDialogRef = dialogRef;
      Log.i("Jallalor_GDriveAdapt", "Creating new contents.");
      if(this.getActivity() != null) {
         this.fileName = fileName;
         this.writeData = data;
         Task signInTask = this.signIn();
         GdriveSignOutTask afterSignIn = new GdriveSignOutTask(this, 1);
         Task continued = signInTask.continueWithTask(afterSignIn);
         handleWriteTask(continued);
      }
   }

   /**
    * Mirrors readFile, but on a missing activity or client it only returns a failed Task and shows
    * no message.
    */
   public final Task writeFile() {
      StringBuilder messageBuilder = (new StringBuilder()).append(">>> writing : ").append(this.fileName).append(" [silent ? : ");
      messageBuilder.append("false]");
      String message = messageBuilder.toString();
      Log.d("Jallalor_GDriveAdapt", message);
      String stopMessage;
      Exception failure;
      if(this.getActivity() != null) {
         DriveServiceHelper client = this.driveResClient;
         if(client != null) {
            ExecutorService clientExecutor = client.executor;
            DriveCallable callable = new DriveCallable(2, client);
            Task called = Tasks.call(clientExecutor, callable);
            GdriveSignOutTask afterCall = new GdriveSignOutTask(this, 2);
            Task continued = called.continueWithTask(afterCall);
            GdriveSaveTask writeStep = new GdriveSaveTask(this, 0);
            return continued.continueWithTask(writeStep);
         }
      }

      stopMessage = ">>> Activity or driveResClient null, stopping";
      Log.e("Jallalor_GDriveAdapt", "Activity or driveResClient null, stopping");
      failure = new Exception(stopMessage);
      return Tasks.forException(failure);
   }

   // Other names that callers use for members of this class.
   public static GoogleSignInClient getSignInClient(Activity activity) {
      return buildSignInClient(activity);
   }

   public static boolean isAuthException(Exception exception) {
      return isGdriveAbort(exception);
   }

   public void showStatusMessage(int resultCode, String detail) {
      finishOperation(resultCode, detail);
   }
}
