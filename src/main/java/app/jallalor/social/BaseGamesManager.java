/*
 * Manages Google Play Games sign-in, achievements, events and cloud snapshot saves for the one
 * activity currently attached in the activity field. Sign-in goes through a PlayGamesHelper built
 * by initHelper, and this manager is that helper's SignInCallback listener, so onSignedIn and
 * onSignInFailed update the shared flags connected and signInInProgress and notify any parked
 * callbacks. Game state in savedGame is written twice by saveState: first to a private
 * SharedPreferences store under a player-specific key, then into pendingSnapshot by
 * commitSnapshot. getPreferences copies old entries from the app preferences the first time it
 * runs. The activity field must be set before initHelper, startSignIn or getString2 are called.
 */
package app.jallalor.social;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.library.common.AbstractGameActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.util.ActionUtils;
import app.util.DialogTheme;
import app.util.StringIds;
import app.jallalor.dialog.NameInputDialog;
import app.achievements.AchievementManager;
import app.achievements.AchievementStats;
import app.common.Logger;
import handlers.DefaultHandler2;
import workers.ServerLookupThread;
import ui.UiAction;
import callbacks.TaskCallback;
import app.ads.AppServices;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Subclasses supply createSnapshotData, and they must be AchievementManager instances, because
 * revealAchievement and incrementAchievement cast this to that type.
 */
public abstract class BaseGamesManager implements SignInCallback {

	/**
	 * Guards initHelper so a helper is built only once until detachActivity resets the flag.
	 */
	public boolean helperInitialized;
	/**
	 * Set by startSignIn and cleared by stopSignIn and onSignInFailed; stopSignIn and
	 * detachActivity act only while it is true.
	 */
	public boolean connected;
	public AbstractJallalorActivity pendingActivity;
	public SignInCallback pendingCallback;
	/**
	 * True from the moment a user-initiated sign-in starts until onSignedIn or onSignInFailed
	 * clears it; isConnecting reports it.
	 */
	public boolean signInInProgress;
	public NameInputDialog askAccountDialog;
	/**
	 * The opened snapshot that commitSnapshot writes into; the finally block there clears it after
	 * every commit attempt.
	 */
	public Snapshot pendingSnapshot;
	/**
	 * Filled lazily by getPreferences; read it through that method, not directly.
	 */
	public SharedPreferences preferences;
	public PlayGamesHelper helper;
	public AbstractJallalorActivity activity;
	public Logger pendingResult;
	/**
	 * Game state that is persisted locally and to the snapshot; a non-null playerName ties it to
	 * one player id.
	 */
	public AchievementStats savedGame;

	public static boolean isPlayServicesAvailable(Activity activity){
		if (activity  == null){
			return false;
		}
		// GoogleApiAvailability returns 0 (ConnectionResult.SUCCESS) only when Play services are
		// usable, so any other status counts as unavailable.
		return (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == 0);
	}

	/**
	 * When the result holds a conflict, the snapshot with the later last-modified time is resolved
	 * with its own metadata, and SnapshotConflictRetry is chained with retryCount for the next
	 * round. Without a conflict, an already-completed task carrying the data is returned, so
	 * callers can chain both paths the same way.
	 */
	public final Task resolveConflict(SnapshotsClient.DataOrConflict conflict, int retryCount) {
		SnapshotsClient.SnapshotConflict snapshotConflict = conflict.getConflict();
		if (snapshotConflict != null) {
			if (snapshotConflict == null) {
				throw new IllegalStateException("getConflict called when there is no conflict.");
			}
			Snapshot chosenSnapshot = snapshotConflict.getSnapshot();
			Snapshot conflictingSnapshot = snapshotConflict.getConflictingSnapshot();
			// For example, timestamps 1000 against 2000 pick the conflicting snapshot; on a tie,
			// the snapshot chosen by the server is kept.
			if (chosenSnapshot.getMetadata().getLastModifiedTimestamp() < conflictingSnapshot.getMetadata().getLastModifiedTimestamp()) {
				chosenSnapshot = conflictingSnapshot;
			}
			AbstractJallalorActivity localActivity = this.activity;
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(localActivity);
			// Throws when no account is signed in, so this path requires a completed sign-in.
			Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
			SnapshotsClient snapshotsApi = Games.getSnapshotsClient(localActivity, account);
			String conflictId = snapshotConflict.getConflictId();
			SnapshotMetadata metadata = chosenSnapshot.getMetadata();
			SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
			builder.setDescription(metadata.getDescription());
			Long playedTime = metadata.getPlayedTime();
			builder.setProgressValue(metadata.getProgressValue());
			// A played time of -1 is left unset in the change instead of being copied over.
			if (playedTime.longValue() == -1L) {
				playedTime = null;
			}
			if (playedTime != null) {
				builder.setPlayedTimeMillis(playedTime);
			}
			builder.setCoverImageUri(metadata.getCoverImageUri());
			SnapshotMetadataChange change = builder.build();
			String snapshotId = metadata.getSnapshotId();
			SnapshotContents contents = chosenSnapshot.getSnapshotContents();
			return snapshotsApi.resolveConflict(conflictId, snapshotId, change, contents).continueWithTask(new SnapshotConflictRetry(this, retryCount));
		}
		TaskCompletionSource source = new TaskCompletionSource<>();
		if (conflict.getConflict() != null) {
			throw new IllegalStateException("getData called when there is a conflict.");
		}
		source.setResult((Snapshot) conflict.getData());
		return source.getTask();
	}

	/**
	 * Fire-and-forget unlock: when signed out nothing happens, and exceptions are only logged.
	 */
	public final void unlockAchievement(String achievementId) {
		try {
			if (isSignedIn()) {
				helper.getAchievementsClient().unlock(achievementId);
			}

		} catch (Exception e) {
			Log.e("GoogleAPI", "unlockAchievement ERROR", e);
		}
	}

	/**
	 * Records the current player as lastPlayerId, then saves savedGame under the key from
	 * getSaveKey. After that it commits the snapshot, but only when activityState is the attached
	 * activity.
	 */
	public final void saveState(Activity activityState) {
		if ((activity != null) && (savedGame != null)) {
			SharedPreferences.Editor edit = getPreferences().edit();
			String lastPlayer = getPreferences().getString("lastPlayerId", null);
			// a known last player is only replaced when a current player id is available
			String checkedPlayer = null;
			// Trace: with no stored player, the current id (or "DEFAULT") is always written. With
			// a stored player and a current id of null (signed out), the old value is kept. If the
			// lookup throws, checkedPlayer becomes "DEFAULT" and the entry is overwritten.
			if (lastPlayer != null) {
				try {
					checkedPlayer = getCurrentPlayerId();
				} catch (Exception e) {
					Log.d("GoogleAPI", "Cannot get current player id");
					checkedPlayer = "DEFAULT";
				}
			}
			if ((lastPlayer == null) || (checkedPlayer != null)) {
				String currentPlayer = "DEFAULT";
				try {
					currentPlayer = getCurrentPlayerId();
				} catch (Exception e) {
					Log.d("GoogleAPI", "Cannot get current player id");
				}
				edit.putString("lastPlayerId", currentPlayer);
			}

			// apply updates the in-memory map at once, so getSaveKey below already sees the new
			// lastPlayerId.
			edit.apply();

			try {
				String key = getSaveKey(getPreferences());
				Log.d("GoogleAPI", ">>> Save game on  key : " + key);
				savedGame.save(getPreferences(), key);
			} catch (Exception e) {
				Log.e("GoogleAPI", "Cannot save JSON : ", e);
			}
		}
		// Runs independently of the block above; commitSnapshot itself returns early when
		// savedGame or the sign-in is missing.
		if ((helper != null) && (this.activity == activityState)) {
			commitSnapshot();
		}
	}

	/**
	 * Writes savedGame into pendingSnapshot and commits it, but only when signed in and savedGame
	 * belongs to the current player (a null playerName counts as a match). pendingSnapshot is
	 * cleared in every case.
	 */
	public final void commitSnapshot(){
		try {
			AbstractJallalorActivity localActivity = activity;
			if ((helper == null) || !isSignedIn()) {
				return;
			}
			if (savedGame == null || localActivity == null) {
				return;
			}
			try {
				if ((savedGame.playerName == null) || savedGame.playerName.equals(getCurrentPlayerId())){
					System.out.println(">>> ON UI THREAD ? " + (Looper.getMainLooper().getThread() == Thread.currentThread()));
					SnapshotsClient client = helper.getSnapshotsClient();
					SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
					builder.setDescription("UPDATED FROM " + Build.VERSION.SDK_INT);
					SnapshotMetadataChange lChange = builder.build();
					// The snapshot body is savedGame.toString() encoded with the platform default
					// charset; createSnapshotData in the subclass must parse that form back.
					pendingSnapshot.getSnapshotContents().writeBytes(savedGame.toString().getBytes());
					client.commitAndClose(pendingSnapshot, lChange).addOnCompleteListener(new DefaultHandler2());
				} else {
					Log.i("GoogleAPI", ">>> SNAPSHOT WON T BE SAVED, NOT SAME PLAYER ID !!");
				}
			} catch (Exception ex) {
				Log.i("GoogleAPI",">>> Cannot save snapshot : " + ex.getMessage());
			}
		} finally {
			pendingSnapshot = null;
		}
	}

	public final void setPendingResult(ScoreMaps mapsLayer) {
		pendingResult = mapsLayer;
	}

	/**
	 * When fetchCurrentPlayer returns false (signed out), a pending result of type 1 is recorded.
	 * The method then starts user sign-in if the network is available, or shows a not-connected
	 * toast; onSignInFailed clears that pending result.
	 */
	public final void showAchievements(AbstractJallalorActivity localActivity) {
		try {
			if (!fetchCurrentPlayer()) {
				Logger pending = new Logger();
				pending.type = 1;
				pendingResult = pending;
				if (ActionUtils.isNetworkAvailable(localActivity, true)) {
					if (helper != null){
						beginUserSignIn();
					}
				} else {
					Toast.makeText(localActivity, StringIds.notConnected, Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			Log.e("GoogleAPI", "Cannot show achievements", e);
		}
	}

	public final void askUseGoogleAccount(Runnable listenerLayer, boolean forceAsk){
		// A null activity makes isPlayServicesAvailable false, which stops evaluation before the
		// preference read. The dialog opens only when no earlier one is showing, and only when
		// forced or when askShouldUseGoogleAccount (default true) allows it.
		if (isPlayServicesAvailable(activity) && ((askAccountDialog == null) || !askAccountDialog.isShowing()) && (forceAsk || activity.getBooleanPreference("askShouldUseGoogleAccount", true))){
			try  {
				AbstractJallalorActivity localActivity = activity;
				NameInputDialog dialog = new NameInputDialog(localActivity, DialogTheme.ThemeHoloTransparent, true, 1);
				// The dialog holds its owner weakly, and the given Runnable is stored as its
				// content.
				dialog.ownerRef = new WeakReference<>(localActivity);
				dialog.content = listenerLayer;
				askAccountDialog = dialog;
				dialog.show();
				
			} catch (Exception e) {
				Log.e("GoogleAPI", "Cannot show ask use google account", e);
			}
		}
	}

	/**
	 * When no helper exists, one is built; an already signed-in result calls the callback at once,
	 * otherwise the callback waits in pendingCallback. When a helper exists but is signed out, the
	 * callback is parked and a silent sign-in is started.
	 */
	public final void signInThen(Activity activityLayer, SignInCallback callbackLayer) {
		if (activity != null) {
			if (helper == null){
				initHelper(activity);
				if ((helper != null) && (helper.isSignedIn())) {
					callbackLayer.onSignInSucceeded();
					return;
				}
				if (helper != null) {
					pendingCallback = callbackLayer;
				}
			} else if (!helper.isSignedIn()) {
				pendingCallback = callbackLayer;
				helper.signInSilently();
			}
		}
	}

	public final void revealAchievement(String achievementId) {
		try {
			// Skips the unlock when achievements are disabled by preference, when signed out, or
			// when savedGame already records this id; the listener gets mode 1.
			if (shouldUseAchievements() && isSignedIn() && (savedGame == null || !savedGame.hasAchievement(achievementId))) {
				helper.getAchievementsClient().unlockImmediate(achievementId).addOnCompleteListener(
						new AchievementUnlockListener((AchievementManager)this, achievementId, 1));
			}
		} catch (Exception e) {
			Log.e("GoogleAPI", "unlockAchievement ERROR", e);
		}
	}

	/**
	 * Resolves the resource id to its string and increments that entry in the caller's map,
	 * starting from 0: an absent key becomes 1, and 4 becomes 5.
	 */
	public final void incrementCounter(HashMap<String, Integer> array, int id) {
		String achievementId = getString2(id, new Object[0]);
		Integer counterInteger = (Integer)array.get(achievementId);
		int counter = Integer.valueOf((counterInteger == null) ? 0 : counterInteger.intValue()).intValue();
		array.put(achievementId, Integer.valueOf(counter + 1));
	}

	public final void beginUserSignIn() {
		// Only when a helper exists and is not yet signed in; the flag is set before the call, so
		// isConnecting is already true during the attempt.
		if (!((helper == null) || helper.isSignedIn())) {
			signInInProgress = true;
			try {
				helper.beginUserInitiatedSignIn();
			} catch (Throwable th) {
				Log.e("GoogleAPI", "Unexpected error in beginUserInitiatedSignIn", th);
			}
		}
	}

	public final AbstractGameActivity getActivity2(){
		return activity;
	}

	/**
	 * Returns null when there is no helper or no sign-in. It prefers the loaded Games player id
	 * and falls back to the id of the last signed-in Google account.
	 */
	public final String getCurrentPlayerId(){
		if ((helper == null) || !isSignedIn()) {
			return null;
		}
		PlayGamesHelper playGamesHelper = helper;
		if (playGamesHelper.player  != null){
			return playGamesHelper.player.getPlayerId();
		} else {
			return GoogleSignIn.getLastSignedInAccount(playGamesHelper.activity).getId();
		}
	}

	public final String getPlayerName() {
		Player player = null;
		if ((helper != null) && isSignedIn()){
			player = helper.player;
		}
		// Uses the localized unnamed-player string whenever no player is loaded or no one is
		// signed in.
		return (player == null) ? getString2(StringIds.unamedPlayer, new Object[0]) : player.getDisplayName();
	}

	/**
	 * Returns null while no activity is attached. On first use it opens the "GApiUtils" store, and
	 * until the socialIMp flag is set it copies lastPlayerId, leaderBoardKey and the player's save
	 * entry from the app preferences into it.
	 */
	public final SharedPreferences getPreferences(){
		if (preferences == null && activity != null) {
			preferences = activity.getSharedPreferences("GApiUtils", 0);
			if (activity != null){
				// preferences was just assigned, so this nested call returns it directly without
				// recursing further.
				SharedPreferences localPreferences = getPreferences();
				SharedPreferences oldPrefs = activity.getAppPreferences();
				if (localPreferences != null && oldPrefs != null) {
					// Diagnostic only: prints the size of every stored entry whose key contains
					// leaderBoardKey.
					for (String str : oldPrefs.getAll().keySet()){
						if (str.contains("leaderBoardKey")){
							System.out.println(">>>> Existing " + str + " ( Size : " + oldPrefs.getString(str, "").length() + " )");
						}
					}
					if (!localPreferences.getBoolean("socialIMp", false)) {
						SharedPreferences.Editor edit = localPreferences.edit();
						edit.putString("lastPlayerId", oldPrefs.getString("lastPlayerId", null));
						Log.d("GoogleAPI", ">>> INIT COMP LAST_PLAYER_ID : " + oldPrefs.getString("lastPlayerId", null));
						edit.putString("leaderBoardKey", oldPrefs.getString("leaderBoardKey", null));
						Log.d("GoogleAPI", ">>> INIT COMP LEADERBOARD_KEY : " + oldPrefs.getString("leaderBoardKey", null));
						// The key is computed against the old store, so when signed out it comes
						// from that store's lastPlayerId and matches the entry that store used.
						String key = getSaveKey(activity.getAppPreferences());
						edit.putString(key, oldPrefs.getString(key, null));
						Log.d("GoogleAPI", ">>> INIT COMP SaVE (key : " + key + ") : " + oldPrefs.getString(key, null));
						edit.putBoolean("socialIMp", true);
						edit.apply();
						
						// The save entry is removed from the old store only after the copy and the
						// flag have been applied to the new store.
						edit = oldPrefs.edit();
						edit.remove(key);
						edit.apply();
						
					}
				}
			}
		}
		return preferences;
	}

	/**
	 * Uses the current player id, else the stored lastPlayerId, and appends "_leaderBoardKey":
	 * player "p1" gives "p1_leaderBoardKey", and no id at all gives "_leaderBoardKey".
	 */
	public final String getSaveKey(SharedPreferences localPreferences){
		String key;
		try {
			key = getCurrentPlayerId();
		} catch (Exception e){
			Log.w("GoogleAPI", "Cannot get current playerID");
			key = null;
		}
		if (key == null){
			key = localPreferences.getString("lastPlayerId", null);
		}
		return (key == null) ? "_leaderBoardKey" : key + "_leaderBoardKey";
	}

	public final String getString2(int stringId, Object... formatArgs){
		// Needs an attached activity; the format arguments fill placeholders in the resource
		// string.
		return activity.getResources().getString(stringId, formatArgs);
	}

	/**
	 * Unlike revealAchievement, this is not gated on the achievement preferences; the listener
	 * gets mode 0.
	 */
	public final void incrementAchievement(int steps, String achievementId) {
		try {
			if (isSignedIn()) {
				helper.getAchievementsClient().incrementImmediate(achievementId, steps)
						.addOnCompleteListener(new AchievementUnlockListener((AchievementManager)this, achievementId, 0));
			}
		} catch (Exception e) {
			Log.e("GoogleAPI", "incrementAchievement ERROR", e);
		}
	}

	/**
	 * Same counting as incrementCounter: the resolved string key goes from absent to 1, or from n
	 * to n+1.
	 */
	public final void incrementCounterAlt(HashMap<String, Integer> array, int id){
		String achievementId = getString2(id, new Object[0]);
		Integer counterInteger = (Integer)array.get(achievementId);
		int counter = Integer.valueOf((counterInteger == null) ? 0 : counterInteger.intValue()).intValue();
		array.put(achievementId, Integer.valueOf(counter + 1));
	}

	public final void submitEvent(String eventId) {
		try {
			// isCurrentPlayer is false when savedGame is null, so events are submitted only for a
			// loaded game owned by the signed-in player.
			if (isSignedIn() && isCurrentPlayer()) {
				PlayGamesHelper lHelper = helper;
				// Creates the helper's clients on demand when the events client has not been built
				// yet.
				if (lHelper.eventsClient == null && lHelper.isSignedIn()){
					lHelper.createClients();
				}
				lHelper.eventsClient.increment(eventId, 1);
			}
		} catch (Exception e) {
			Log.e("GoogleAPI", "Cannot submit event", e);
		}
	}

	public final void initHelper(AbstractJallalorActivity bActivity){
		// The guard checks the activity field, not bActivity, so the field must already be set.
		// The flag is set before building, so re-entrant calls fall through to the log branch.
		if (isPlayServicesAvailable(activity) && !helperInitialized){
			helperInitialized = true;
			PlayGamesHelper newHelper = new PlayGamesHelper();
			newHelper.errorMessage = null;
			newHelper.listener = this;
			newHelper.activity = bActivity;
			helper = newHelper;
			if (newHelper.isSignedIn()){
				Log.i("BasGamHelp", ">>> In setup.... already signed in");
				// Already signed in: the helper is told first, then its listener (this manager)
				// gets onSignInSucceeded, which leads to onSignedIn here.
				newHelper.onSignedIn();
				newHelper.listener.onSignInSucceeded();
			} else {
				newHelper.signInSilently();
			}
		} else {
			Log.d("GoogleAPI", ">>> CAnnot init helper : Playservice available : " + isPlayServicesAvailable(activity) + " -- initialized : " + helperInitialized);
		}
	}

	/**
	 * Returns true once the achievements-intent request has started, with the result handled by
	 * AchievementSyncListener. Returns false when signed out, which is what sends showAchievements
	 * into sign-in.
	 */
	public final boolean fetchCurrentPlayer() {
		if (isSignedIn()) {
			Task fetchCurrentPlayerTask = helper.getAchievementsClient().getAchievementsIntent();
			
			fetchCurrentPlayerTask.addOnFailureListener(new AppServices(7));
			fetchCurrentPlayerTask.addOnCompleteListener(new AchievementSyncListener(this, 0));
			return true;
		}
		return false;
	}

	@Override
	public final void onSignedIn() {
		Log.i("GoogleAPI", ">>> onSignInSucceeded !!");
		signInInProgress = false;
		if (activity != null){
			activity.putIntPreference(0, "GAPISigningFailed");
		}
		SignInSuccessThread runnable = new SignInSuccessThread(); 
		runnable.ownerRef = new WeakReference<>(this);
		runnable.start();
	}

	public final boolean shouldUseAchievements(){
		// All three must hold: an attached activity, shouldUseGoogleAccount set, and
		// disableAchievement not set.
		return (activity != null && activity.getBooleanPreference("shouldUseGoogleAccount", false) && (!activity.getBooleanPreference("disableAchievement", false)));
	}

	/**
	 * True when savedGame has no owner or its owner equals the current id. It is false when
	 * savedGame is null, when the check throws, or when signed out with an owned save, since the
	 * id is then null.
	 */
	public final boolean isCurrentPlayer() {
		if (savedGame != null) {
			try {
				return ((savedGame.playerName == null) || savedGame.playerName.equals(getCurrentPlayerId()));
			} catch (Exception ex) {
				Log.w("GoogleAPI", ">> Cannot check is current player");
			}
		}
		return false;
	}

	/**
	 * Counts consecutive failures in preferences: a stored 2 becomes 3, which is above 2, so
	 * UiAction 4 is posted to the UI thread. pendingActivity must implement SignInCallback. Only
	 * pendingCallback is cleared after it is notified, and a missing activity throws at once and
	 * is logged.
	 */
	@Override
	public final void onSignInFailed() {
		try {
			int attempts = activity.getIntPreference(0, "GAPISigningFailed") + 1;
			signInInProgress = false;
			connected = false;
			pendingResult = null;
			Log.w("GoogleAPI", "onSignFailed");
			if (helper.errorMessage != null){
				Log.e("GoogleAPI", ">>>> Erreur : " + helper.errorMessage);
			}
			if (pendingActivity != null) {
				((SignInCallback) pendingActivity).onSignInFailed();
			}
			
			if (pendingCallback != null){
				pendingCallback.onSignInFailed();
				pendingCallback = null;
			}
			activity.putIntPreference(attempts, "GAPISigningFailed");
			if ((attempts > 2)){
				Activity localActivity = activity;
				UiAction runnable = new UiAction(localActivity, 4);
				runnable.managerRef = new WeakReference<>(this);
				localActivity.runOnUiThread(runnable);
			}
		} catch (Exception e){
			Log.e("GoogleAPI", "Error on sign in failed", e);
		}
	}

	public final boolean shouldUseLeaderboard(){
		// Unlike shouldUseAchievements, there is no null check, so this needs an attached
		// activity.
		return (activity.getBooleanPreference("shouldUseGoogleAccount", false) && (!activity.getBooleanPreference("disableLeaderboard", false)));
	}

	/**
	 * Any Throwable from the helper is logged and reported as signed out.
	 */
	public final boolean isSignedIn() {
		if (helper == null) {
			return false;
		}
		try {
			return helper.isSignedIn();
		} catch (Throwable th) {
			Log.e("GoogleAPI", "Unexpected error in isSignedIn", th);
			return false;
		}
	}

	/**
	 * Opens a snapshot named from the package when fixLeaderboardId is set, otherwise from the
	 * fixed prefix, plus "_leaderBoardKey". Failures go to SnapshotOpenListener; results pass
	 * through SnapshotDataContinuation, then TaskCallback 12.
	 */
	public final void loadLeaderboardKey(){
		if ((activity == null) || helper == null || !isSignedIn()){
			return;
		}
		StringBuilder builder = new StringBuilder(30);
		if (activity.getBooleanPreference("fixLeaderboardId", false)) {
			builder.append(activity.getPackageName());
		} else {
			builder.append("com.valtavik.jallalor");
		}
		String key = builder.append("_leaderBoardKey").toString();
		Task task = helper.getGamesClient().open(key, true);
		task.addOnFailureListener(new SnapshotOpenListener(this));
		task.continueWith(new SnapshotDataContinuation(this)).addOnCompleteListener(new TaskCallback(12, this));
	}

	public final void handleActivityResult(int requestCode, int responseCode, Intent intent) {
		if (helper  == null){
			return;
		}
		try {
			// Request code 9001 returning response code 0 turns off shouldUseGoogleAccount before
			// the result is forwarded; every other result is forwarded unchanged.
			if ((requestCode == 9001) && (responseCode == 0)){
				activity.putBooleanPreference("shouldUseGoogleAccount", false);
			}
			helper.onActivityResult(requestCode, intent);
		} catch (Throwable e) {
			Log.e("GoogleAPI", "Unexpected error in onActivityResult", e);
		}
	}

	/**
	 * Acts only for the attached activity: it stops sign-in if connected, then drops the activity
	 * and resets helperInitialized. The helper object itself stays in the field.
	 */
	public final void detachActivity(AbstractJallalorActivity detachedActivity){
		if (this.activity == detachedActivity){
			try {
				if (connected) {
					stopSignIn(detachedActivity);
				}
				
			} catch (Exception e){
				Log.w("GoogleAPI","Cannot signout : " + e.getMessage());
			}
			System.out.println(">>> Set activity null");
			activity = null;
			helperInitialized = false;
		}
	}

	public final void startSignIn(AbstractJallalorActivity actLayer) {
		// Trace of the guard: already signed in only sets connected. An existing helper that is
		// busy or connected returns. With no helper, it returns unless shouldUseGoogleAccount is
		// set, in which case it builds a helper from the activity field and continues.
		if ((helper == null) || connected || signInInProgress || helper.isSignedIn() || helper.signingIn) {
			if (((helper != null) && helper.isSignedIn())) {
				connected = true;
				return;
			}
			if (helper != null || !actLayer.getAppPreferences().getBoolean("shouldUseGoogleAccount", false)) {
				return;
			}
			initHelper(activity);
		}
		connected = true;
		// User sign-in starts only with a helper and either the firstConnected preference or a
		// network, and the helper is switched to actLayer first.
		if (helper != null && ((activity != null && activity.getBooleanPreference("firstConnected", false)) || ActionUtils.isNetworkAvailable(actLayer, true))) {
			PlayGamesHelper callHelper = helper;
			callHelper.activity = actLayer;
			callHelper.beginUserInitiatedSignIn();
		}
		Log.d("GoogleAPI", ">>> GamesClient started");

	}

	public final void stopSignIn(Activity localActivity) {
		try {
			// Only the attached activity can stop sign-in, and only once per connection because
			// connected is cleared first. The follow-up work runs on a ServerLookupThread holding
			// weak references.
			if ((localActivity == activity) && connected) {
				connected = false;
				if (helper != null) {
					ServerLookupThread lookupThread = new ServerLookupThread();
					lookupThread.managerRef = new WeakReference<>(this);
					lookupThread.activityRef = new WeakReference<>(localActivity);
					lookupThread.start();
				}
			}
		} catch (Exception e){
			Log.e("GoogleAPI", "Cannot stop google api", e);
		}
	}

	/**
	 * Turns raw snapshot bytes back into game state.
	 */
	public abstract AchievementStats createSnapshotData(byte[] data);

	// Other names that callers use for members of this class.
	public void addEvent(HashMap<String, Integer> array, int id) {
		incrementCounter(array, id);
	}

	public void connect(AbstractJallalorActivity bActivity) {
		initHelper(bActivity);
	}

	public void connect() {
		// Uses the attached activity, so it behaves as connect(activity).
		initHelper(activity);
	}

	public AbstractGameActivity getActivity() {
		return getActivity2();
	}

	public String getId(int stringId) {
		return getString2(stringId);
	}

	public boolean isConnected() {
		// Reports the helper's sign-in state, not the connected flag.
		return isSignedIn();
	}

	public boolean isConnecting() {
		return signInInProgress;
	}

	public void unlock(String achievementId) {
		unlockAchievement(achievementId);
	}

	public void onSignInSucceeded() {
		// The SignInCallback entry the helper calls on success; it forwards to onSignedIn.
		onSignedIn();
	}

	public Task resolveSnapshotTask(SnapshotsClient.DataOrConflict conflict, int retryCount) {
		return resolveConflict(conflict, retryCount);
	}

	public void onActivityStart(AbstractJallalorActivity actLayer) {
		startSignIn(actLayer);
	}

	public void onActivityStop(Activity localActivity) {
		stopSignIn(localActivity);
	}

	public void onActivityDestroy(AbstractJallalorActivity detachedActivity) {
		detachActivity(detachedActivity);
	}

	public boolean isReady() {
		return isSignedIn();
	}
}
