/*
 * Reacts to the end of a round or game. onActivityReady drops the saved game when the game is over
 * by points, derives achievement flags from the finished rounds and submits them, then either
 * posts a delayed end message or resets and restarts the round. onDialogResult restarts the round
 * when the score dialog closes, unless a replay, fake round, saved game or revealed cards hold it
 * back.
 */
package app.jallalor.ui2;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.AbstractJallalorApplication;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.valtavik.library.common.AbstractGameActivity;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.achievements.AchievementManager;
import app.achievements.ConnectAction;
import ads.AdsManager;
import ads.GameScoreListener;
import app.async.ActionTask;
import app.codec.JallalorCodec;
import app.jallalor.dialog2.DialogCallback;
import app.jallalor.dispatch.GameFragment;
import app.jallalor.platform.OptionsUtils;
import tasks.TaskRunner;

/**
 * Handle game or round finish dispatch
 */
public final class GameFinishedListener implements DialogCallback, GameScoreListener {
	/**
	 * Held weakly so this listener does not keep the game view or panel alive; each use checks the
	 * result for null.
	 */
	public WeakReference gameRef;
	public WeakReference panelRef;
	/**
	 * Use to avoid multiple score replacement
	 */
	public boolean scoreReplacementUsed;

	/**
	 * Grants at most one replay per listener: a successful grant sets the flag, shows a toast and
	 * increments the persisted "rewarded" counter, starting from 0. If the view or its activity is
	 * gone nothing changes, so a later call can still grant.
	 */
	public void grantScoreReplacement() {
		if (!scoreReplacementUsed) { 
			final JallalorGameView2 board = (JallalorGameView2)panelRef.get();
			if (board != null && board.getActivity() != null) {
				final AbstractGameActivity activity = board.getActivity();
				board.getGameCtrl().getPointManager().allowOneReplay();
				scoreReplacementUsed = true;
				Toast.makeText(activity, R.string.scoreReplacementAllowed, Toast.LENGTH_SHORT).show();
				activity.putIntPref(activity.getIntPref(0, "rewarded")+1, "rewarded"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	@Override
	public void onActivityReady(AbstractJallalorActivity activity) {
		final JallalorGameView2 board = (JallalorGameView2)gameRef.get();
		if (board != null) {
			JallalorActivity jallalorActivity = (JallalorActivity) activity;
			// When no achievement manager is returned, the achievement block is skipped but
			// saved-game cleanup and the round restart still run.
			final AchievementManager achievementManager = jallalorActivity.startGameDialog(true);
			final GameCtrl gameCtrl = board.getGameCtrl();
			if (gameCtrl != null) {
				// delete saved game
				if (gameCtrl.isGameOverByPoints()) {
					// The finished game's saved state is discarded: the controller is marked
					// clean, the application's controller reference is dropped and the last-save
					// timestamp is set to -1.
					gameCtrl.markClean();
					// Read before the references are cleared; a game not yet saved runs an
					// ActionTask, a saved one only clears the fragment's controller. Any failure
					// is logged so the later steps still run.
					final boolean isSgameAlreadySaved = gameCtrl.getGameContext().isSavedGame();
					if (jallalorActivity.getApplication() instanceof AbstractJallalorApplication) {
						jallalorActivity.getJallalorApplication().gameCtrl = null;
					}
					jallalorActivity.putLongPref(-1L, "lastSavedCtrlTS"); //$NON-NLS-1$
					try {
				        if (!isSgameAlreadySaved) {
				        	TaskRunner.execute(new ActionTask(jallalorActivity));
				        } else {
				        	final GameFragment gameFragment = jallalorActivity.gameFragment;
				        	gameFragment.gameCtrl = null;
				        	gameFragment.gameCtrlCleared = true;
				        }
					} catch (Exception e) {
						Log.e("JallalorAct", "Cannot execute remove saved game", e); //$NON-NLS-1$
					}
			    }

				if (achievementManager != null) {
					final GameContext game = board.getGameContext();
					final PointManager pointmanager = gameCtrl.getPointManager();
					
					try {
				        // Achievements are computed only while the manager is connected or
				        // connecting and only for games neither saved nor resumed; the game is
				        // marked checked before its stats are updated.
				        if (achievementManager.isConnected() || achievementManager.isConnecting()) {
				        	if (!game.isSavedGame() && !game.isResumedGame()) {
				        		game.markAchievementsChecked();
				        		achievementManager.updateGameStats(game, pointmanager);
				        		
				        		// 7 CdC
						        final String achId1 = achievementManager.getId(R.string.achievement_carr_de_7);
						        achievementManager.unlock(achId1);

						        // 8 CdC
						        final String achId2 = achievementManager.getId(R.string.achievement_carr_de_8);
						        achievementManager.unlock(achId2);

						        if (!pointmanager.isNetworkGame() && !pointmanager.isTrainingGame()) {
						        	final int maxPoints = Math.max(pointmanager.getOwnPoints(), pointmanager.getOpponentPoints());

						        	final StringBuilder logBuilder = new StringBuilder();

						        	final boolean isWEWinner = pointmanager.getOwnPoints() > pointmanager.getOpponentPoints();
						        	// Suits still to take: the base colors plus no trump, and all
						        	// trump when allowed, under Stephanoise rules, or both when
						        	// all trumps are allowed. Each round north-south took removes
						        	// its trump, so an empty list means every listed suit was
						        	// taken.
						        	final ArrayList<Integer> suits= Color.getBaseColors();
						        	if (game.getGameRules().isStephanoiseCoinch()) {
						        		suits.add(5); // no trump
						        		if (game.getGameRules().isAllowAllTrumpsInStephanoise()) {
						        			suits.add(4); // all trump
						        		}
						        	} else if (game.getGameRules().isAllowAllTrumps()) {
						        		suits.add(4); // all trump
						        		suits.add(5); // no trump
						        	}

					        		// Own points at least double the opponent's, e.g. 1000 against
					        		// 480, submit this event.
					        		if (pointmanager.getOwnPoints() >= 2 * pointmanager.getOpponentPoints() ) {
					            		final String achId6 = achievementManager.getId(R.string.event_gagner_avec_deux_fois_plus_de_points);
					            		achievementManager.submitEvent(achId6);
					            		if (OptionsUtils.isDebugEvents(achievementManager.activity)) {
					            			logBuilder.append("event_gagner_avec_deux_fois_plus_de_points").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
					            		}
					                }
				                    
				                    // Flags filled by one pass over the rounds and packed into the
				                    // state packet; doneEvent1 starts true and is cleared by any
				                    // round that zeroes the streak in the second check.
				                    boolean doneEvent1 = true;
				                    boolean didSeventiethTrick = false;
				                    boolean done30Points = false;
				                    int trickCount = 0;
				                    int winCount = 0;
				                    int wePoints = 0;
				                    int weDonePoints = 0;
				                    float avgTotalDiff = 0;
				                    for(GameRound round : pointmanager.getRounds()) {
				            			wePoints += round.getEastWestTeamRoundedPoints();
				            			weDonePoints += round.getNorthSouthTeamRoundedPoints();
				            			// Running gap between rounded east-west and north-south
				            			// totals; once it reaches 700 and exceeds half the higher
				            			// score, e.g. 720 with maxPoints 1200, done30Points stays
				            			// set.
				            			int currentDiff = wePoints - weDonePoints;
				            			if (currentDiff >= 700 && currentDiff > maxPoints/2) {
				            				done30Points = true;
				            			}
				            			if (round.isNorthSouthTook()) {
				        					suits.remove(Integer.valueOf(round.getTrumpColor()));
				        				}
				            			if (isWEWinner && round.isWinWithoutStartingTrumpOnFirstRounds()) {
					            			final String achId13 = achievementManager.getId(R.string.event_prendre_et_ne_pas_commencer_atout_sur_les_4_premiers_tours_gagner_la_donne);
					                        achievementManager.submitEvent(achId13);
					        				if (OptionsUtils.isDebugEvents(achievementManager.activity)) {
				            					logBuilder.append("event_ne_pas_commencer_atout_sur_les_4_premiers_tour").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
				            				}
				    	                }
				    	                if (isWEWinner && round.isTookWithoutJackNine()) {
			    	            			final String achId11 = achievementManager.getId(R.string.event_gagner_en_prenant_sans_valet_et_neuf);
			                                achievementManager.submitEvent(achId11);
				                        	if (OptionsUtils.isDebugEvents(achievementManager.activity)) {
				                        		logBuilder.append("event_gagner_en_prenant_sans_valet_et_neuf").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
				                        	}
				    	                }
				            			
				            			// Incremented first, then zeroed by winstate 6 or 4, by
				            			// winstate 2 or 1 when north-south took, or by any
				            			// winstate other than 1, 6 or 4 when they did not; five
				            			// uninterrupted rounds set didSeventiethTrick.
				            			trickCount ++;
				            			
				    					if (round.getWinstate() == 6 || round.getWinstate() == 4) {
				    						trickCount = 0;
				    					}
				                        if ((round.getWinstate() == 2 || round.getWinstate() == 1) && round.isNorthSouthTook()
				                        		|| round.getWinstate() != 1 && round.getWinstate() != 6 && round.getWinstate() != 4
				                        		&& !round.isNorthSouthTook()) {
				                        	trickCount = 0;
				                        	doneEvent1 = false;
				                        }
				                        
				                        if (trickCount >= 5) {
				    	        			didSeventiethTrick = true;
				    	        		}
				                        
				                        // Only Coinche contexts accumulate the bet gap, over
				                        // rounds north-south took whose winstate is neither 6 nor
				                        // 4; a round without a bet compares against 0.
				                        if (game instanceof CoincheGameContext) {
					                        final int bet = round.getBet() != null ? AchievementManager.computeBetScore(game, round, true) : 0;
					                        if (round.isNorthSouthTook() && round.getWinstate() != 6 && round.getWinstate() != 4) {
					                        	winCount ++;
					                        	final int rawPoints = round.getNorthSouthTeamPoints();
					                        	final int realPoints;
					                        	// Announcement points count in full when they count
					                        	// towards passing, capped at 20 when
					                        	// isPassWithJallalor holds, otherwise not at all; 90
					                        	// raw with 50 announced gives 140 or 110.
					                        	if (game.getGameRules().isAnnouncements() && game.getGameRules().isAnnouncementCountToPass()) {
					                        		final int annoncePoints = round.getNorthSouthAnnouncementPoints();
					                        		realPoints = rawPoints + annoncePoints;
					                        	} else if (game.getGameRules().isPassWithJallalor()) {
				    	                        	final int annoncePoints = Math.min(20, round.getNorthSouthAnnouncementPoints());
				    	                        	realPoints = rawPoints + annoncePoints;
				                        		} else {
				                        			realPoints = rawPoints;
				                        		}
					                        	
					                        	// Averaged after the loop and used only with more
					                        	// than five taken rounds: six rounds totalling 84
					                        	// give 14, at most 15, so lowDeltaPointsPerTrick is
					                        	// true.
					                        	avgTotalDiff += Math.abs(realPoints - bet);
					                        }
				                        }
				                    }
				                    
					        		// pmsuccessJallalor needs own points ahead, north-south taking
					        		// the last round and that round ending in winstate 3 or 5.
					        		final GameRound lastRound = pointmanager.getLastRound();
					        		final boolean pmsuccessJallalor = pointmanager.getOwnPoints() > pointmanager.getOpponentPoints() && lastRound.isNorthSouthTook()
					        				&& (lastRound.getWinstate() == 3 || lastRound.getWinstate() == 5);
					        		// average gap between bet and real points on taken rounds
					        		final boolean lowDeltaPointsPerTrick = winCount > 5 ? avgTotalDiff / winCount <= 15.0F : false;

					        		if (isWEWinner && suits.isEmpty()) {
					        			final String achId9 = achievementManager.getId(R.string.event_gagner_une_partie_en_prenant__toutes_les_couleurs_v3_0);
					        			achievementManager.submitEvent(achId9);
					        			if (OptionsUtils.isDebugEvents(achievementManager.activity)) {
					        				logBuilder.append("event_gagner_une_partie_en_prenant__toutes_les_couleurs_v3_0").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
					        			}
					        		}
					        		if (OptionsUtils.isDebugEvents(achievementManager.activity) && logBuilder.length() > 0) {
					        			Toast.makeText(achievementManager.activity, logBuilder, Toast.LENGTH_SHORT).show();
					        		}
					        		if (isWEWinner) {
					        			suits.isEmpty();
					        		}
				                    
				                    // A packet that cannot be submitted now is kept as the pending
				                    // result, and a connection starts when a helper exists.
				                    final ConnectAction json = JallalorCodec.buildGameStatePacket(game, pointmanager, doneEvent1, lowDeltaPointsPerTrick, done30Points, pmsuccessJallalor, didSeventiethTrick);
				        			if (!achievementManager.trySubmit(json)) {
				        				achievementManager.pendingResult = json;
				        				if (achievementManager.helper != null) {
				        					achievementManager.connect();
				        				}
				        			}
				        		}
				            }
				        } 
				    } catch (Exception e) {
				    	// Achievement errors are logged and swallowed so the game still advances
				    	// below.
				    	Log.e("JallalorGoogleAPIUtils", "onGameFinished ERROR", e);
				    }
				}
				    
				// A finished game posts message 22 after 100 ms; otherwise the round is reset,
				// auto-play is switched off and a new round starts.
				if (gameCtrl.isGameOverByPoints()) {
					board.sendDelayedMessage(22, -1, 100L);
				} else {
					gameCtrl.resetRound();
					board.setAutoPlayButton(false);
					board.restartRound(0, false);
				}
			}
		}
	}

	/**
	 * The panel's cancel listener is removed first so it cannot call back again; nothing further
	 * happens unless the game is running.
	 */
	@Override
	public void onDialogResult(Activity activity, final boolean fixed) {
		final JallalorGameView2 gameView = (JallalorGameView2)gameRef.get();
		if (gameView != null) {
			final ScorePanel scorePanel = (ScorePanel)panelRef.get();
			if (scorePanel != null) {
				scorePanel.setOnCancelListener(null);
			}
			final GameContext game = gameView.getGameContext();
			if (gameView.isGameRunning()) {
				if (scoreReplacementUsed) {
					gameView.isRoundOver();
					return;
				}
				// With a fake round, a saved game or revealed opponent cards, a non-fixed result
				// resets the ad timestamps to -1 and returns without restarting.
				if ((gameView.getPointManager().getFakeGameRound() != null || game.isSavedGame() || gameView.getPointManager().hasShownOtherPlayersCards()) && !fixed) {
					AdsManager.lastInterstitialShown = -1L;
					AdsManager.lastRefreshTime = -1L;
					return;
				}
				
				// Restarts with auto-play off when the round is over, cancelled under 11 points or
				// by seven square, or at game step 40 with no current round.
				if (gameView.isRoundOver() || game.isCancelledByLessThan11Pts() || game.isCancelledBySevenSquare()
						|| (game.getGameStep() == 40 && gameView.getPointManager().getCurrentRound() == null)) {
					gameView.setAutoPlayButton(false);
					gameView.restartRound(0, fixed);
				}
		   }
		}
	}
}
