/*
 * Turns finished rounds and games into Google Play Games achievements, events, incremental
 * counters and leaderboard scores, and keeps per-mode totals and win streaks in the saved
 * statistics held in savedGame. onRoundEnded inspects the round and the game context, collects
 * achievement keys, event counts and counter increments into three maps, packs them with
 * JallalorCodec and passes the bundle to flushScoreMaps; when that fails the bundle is stored as
 * pending and sign-in starts. At the end of a game, checkStreak and handleForceFinish update
 * totals and streaks, and onGameWon submits leaderboard scores through submitScore and grants the
 * game-level achievements. createSnapshotData builds the statistics object from snapshot bytes,
 * and most methods skip their statistics work while savedGame is null.
 */
package app.achievements;

import android.util.Log;
import android.widget.Toast;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.jallalor.base.R;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.Task;

import app.util.ActionUtils;
import app.util.ActivityAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.jallalor.social.BaseGamesManager;
import app.jallalor.social.ScoreMaps;

import app.jallalor.platform.OptionsUtils;

import app.codec.JallalorCodec;

import leaderboard.LeaderboardCallback;

import tasks.TaskRunner;

/**
 * Relies on members of BaseGamesManager for the saved statistics (savedGame), the Play Games
 * helper, the activity, sign-in state and the submitEvent, revealAchievement, incrementAchievement
 * and unlockAchievement calls; the methods here decide what to send, and the base class sends it.
 */
public final class AchievementManager extends BaseGamesManager {
   /**
    * Returns the live statistics object, not a copy. Other methods test savedGame for null, so
    * callers should expect null; onRoundEnded dereferences it inside a try block, so a null there
    * is logged rather than thrown.
    */
   public final AchievementStats getStats() {
      return this.savedGame;
   }

   /**
    * All six maps are created before any parsing, so a missing snapshot still yields usable empty
    * statistics instead of null, and load only has to fill maps that already exist.
    */
   @Override
   public final AchievementStats createSnapshotData(final byte[] bytes) {
      final AchievementStats data = new AchievementStats();
      data.scores = new HashMap();
      data.bests = new HashMap();
      data.items = new HashMap();
      data.itemLevels = new HashMap();
      data.flags = new HashMap();
      data.switches = new HashMap();
      // A null byte array means no saved data; the empty statistics are returned as they are.
      if(bytes == null) return data;
      // The bytes are decoded with the platform default charset before load parses the text.
      final String text = new String(bytes);
      data.load(text);
      return data;
   }

   /**
    * Reads the contract's point value, using the rules' round-bet flag. When isCoinche is false,
    * any sign is dropped: -270 gives 270 and 100 gives 100. When isCoinche is true, -270 maps to
    * 182, any other negative value maps to 162 and positive values are kept. Under Stéphanoise
    * rules a result of 80 then becomes 82, whatever the isCoinche flag. onRoundEnded calls this
    * with isCoinche false, so there a -270 contract scores 270.
    */
   public static int computeBetScore(final GameContext game, final GameRound ev, final boolean isCoinche) {
      final int base = ev.getBet().getBetPoints(game.getRules().isRoundBet());
      final int val;
      if(!isCoinche) {
         val = Math.abs(base);
      } else if(base == -270) {
         val = 182;
      } else if(base < 0) {
         val = 162;
      } else {
         val = base;
      }

      // In Stéphanoise coinche an 80 bet counts as 82
      if(game.getRules().isStephanoiseCoinch() && val == 80) return 82;
      return val;
   }

   /**
    * True for rank 1 or 2 (or below). Used as one of the gates that separate the harder event
    * variants from the ones granted at every level.
    */
   public static boolean isOpeningRound(final GameContext game) {
      return game.getRank() <= 2;
   }

   /**
    * True when the score reaches 1000 or the mode value is at least 10. onGameWon passes
    * event.totalPoints as mode and the user's score as scoreTarget: totalPoints 3 with a score of
    * 1200 qualifies, while totalPoints 3 with 900 does not.
    */
   public static boolean isSignificantGame(final int mode, final long scoreTarget) {
      return scoreTarget >= 1000L || mode >= 10;
   }

   /**
    * Only the east seat's AI configuration is read, and a level of 2 or more counts as high.
    */
   public static boolean isHighAiLevel(final GameRules rules) {
      return rules.getEastAIConfiguration().getAiLevel() >= 2;
   }

   /**
    * True for any advantage setting below 3, negative values included; onGameWon separately checks
    * for -3 or less to reward winning against an opponent advantage.
    */
   public static boolean hasLimitedAdvantage(final GameRules rules) {
      return rules.getGiveAdv() < 3;
   }

   /**
    * Turns the resource id into its achievement string and adds it to the map only while the
    * matching switch in savedGame is unset, so achievements already recorded are not queued again.
    * savedGame must be non-null here.
    */
   public final void addAchievement(final HashMap<String, Boolean> map, final int key) {
      final String s = this.getString2(key);
      if(!this.savedGame.getSwitch(s)) map.put(s, Boolean.TRUE);
   }

   /**
    * Called when a game ends early. It zeroes the streak for the mode, then counts the game in the
    * totals if scores reached 1000 at a high AI level. Any exception is logged and swallowed, so
    * the caller carries on.
    */
   public final void handleForceFinish(final GameContext game, final PointManager stats) {
      try {
         final AchievementStats data = this.savedGame;
         if(data != null) {
            // Reset the win streak of the abandoned game mode
            final String key = AchievementStats.buildKey(game.getGameMode(), game.getRules().isAnnouncements(), false, false);
            // This is the same key (non-risky, non-leaderboard) that checkStreak increments, so
            // writing 0 here breaks the current win streak for this mode and announcement setting.
            this.savedGame.itemLevels.put(key, 0);
         }

         // Needs the leaderboard or achievements option enabled, one team at 1000 or more (for
         // scores 1020 and 640 the maximum 1020 passes) and a high east AI level.
         if((this.shouldUseLeaderboard() || this.shouldUseAchievements()) && Math.max(stats.getNorthSouthScore(), stats.getEastWestScore()) >= 1000 && isHighAiLevel(game.getRules())) {
            final boolean isClassicRiskyMode = game.getRules().getEastAIConfiguration().isClassicRiskyMode();
            if(data != null) {
               // Unlike checkStreak, only the key for the current risky-mode flag is updated;
               // there is no second, non-risky update for mode 1.
               data.update(game.getGameMode(), game.getRules().isAnnouncements(), isClassicRiskyMode);
            }
         }

      } catch (final Exception e) {
         // The log tag is shared with the other handlers in this class, so all their failures
         // appear under one tag.
         Log.e("JallalorGoogleAPIUtils", "onForceFinish ERROR", e);
      }
   }

   /**
    * Returns false without touching anything when the player is not signed in. Otherwise
    * commitSnapshot runs first, then leaderboard submission, then the event and achievement rules,
    * and the method returns true. Most rules require that the user's team (teamScores[0]) beat the
    * opponents (teamScores[1]).
    */
   public final boolean onGameWon(final ConnectAction event) {
      if(this.isSignedIn()) {
         this.commitSnapshot();
         final int sBasegameMode = event.gameMode;
         final GameRules rules = event.rules;
         // Index 0 of teamScores is read as the user's team and index 1 as the opponents; every
         // comparison below depends on that order.
         final long userScore = event.teamScores[0];
         final long advScore = event.teamScores[1];
         final AchievementStats stats = this.savedGame;
         if(stats != null) {
            final long gamesPlayed = stats.getTotalGames();
            final List<String> COINCHE_KEYS = AchievementStats.trackedKeys;
            // Sums only the score entries whose key is in trackedKeys. For example scores {a=3,
            // b=5, c=7} with tracked keys [a, c] give 10. The total goes to submitScore as
            // numPoints, next to gamesPlayed as numGames.
            long scoreTarget = 0L;
            for(final Map.Entry<String, Integer> entry : ((Map<String, Integer>) stats.scores).entrySet()) {
               if(COINCHE_KEYS.contains(entry.getKey())) {
                  scoreTarget += entry.getValue().intValue();
               }
            }
            // Unlike isHighAiLevel, a missing east AI configuration is allowed here and counts as
            // non-risky.
            final boolean isClassicRiskyMode = rules.getEastAIConfiguration() != null && rules.getEastAIConfiguration().isClassicRiskyMode();
            final String gameStatsKey       = AchievementStats.buildKey(sBasegameMode, rules.isAnnouncements(), isClassicRiskyMode, false);
            // The two keys differ only in the last flag: the first indexes the stored counters,
            // the second the per-game best value submitted to its own leaderboard.
            final String gameLeaderboardKey = AchievementStats.buildKey(sBasegameMode, rules.isAnnouncements(), isClassicRiskyMode, true);
            // Passing a non-null fourth argument also makes submitScore send the current streak
            // level when it is positive.
            submitScore(gameStatsKey,
                        gameLeaderboardKey,
                        "YOUR_LEADERBOARD_ID_1",
                        "YOUR_LEADERBOARD_ID_2",
                        gamesPlayed,
                        scoreTarget);
            // A risky-mode game in mode 1 is also submitted under the non-risky keys, so both sets
            // of boards receive it; the null fourth argument skips the streak submission for that
            // second pass.
            if(isClassicRiskyMode) {
               if(sBasegameMode == 1) {
                  submitScore(AchievementStats.buildKey(sBasegameMode, rules.isAnnouncements(), false, false),
                              AchievementStats.buildKey(sBasegameMode, rules.isAnnouncements(), false, true),
                              "YOUR_LEADERBOARD_ID_1",
                              null,
                              gamesPlayed,
                              scoreTarget);
               }
            }
         }

         // A win where the rules gave the opponents -3 or less.
         if(userScore > advScore && rules.getGiveAdv() <= -3) {
            this.submitEvent(this.getString2(R.string.event_gagner_une_partie_avec_avantage__la_donne_adverse));
            OptionsUtils.isDebugEvents(this.activity);
            this.revealAchievement(this.getString2(R.string.achievement_gagner_avec_avantage__la_donne_adverse));
         }

         this.submitEvent(this.getString2(R.string.event_finir_une_partie));
         // Each threshold is checked on its own, so a streak of 15 reveals all three streak
         // achievements, and 7 reveals only the 5-win one. Without savedGame the streak counts as
         // 0 and none is revealed.
         final int streak = this.savedGame != null ? this.savedGame.getStreakLength(sBasegameMode, rules.isAnnouncements()) : 0;
         if(streak >= 15) this.revealAchievement(this.getString2(R.string.achievement_15_victoires_a_la_suite));
         if(streak >= 10) this.revealAchievement(this.getString2(R.string.achievement_10_victoires__la_suite));
         if(streak >= 5)  this.revealAchievement(this.getString2(R.string.achievement_5_victoires__la_suite));

         // A close win in a significant game. With totalPoints 3, a user score of 1040 and an
         // opponent score of 1000, the margin is 40 and the achievement is revealed; at 1100
         // against 1000 the margin is 100 and it is not.
         if(isSignificantGame(event.totalPoints, userScore) && userScore > advScore && userScore - advScore <= 50L) {
            this.revealAchievement(this.getString2(R.string.achievement_50pts_ou_moins_davance));
         }

         // Needs a long enough game (1500 points or mode value 10 or more), a win and the
         // raceRound flag; the matching event is only sent at a high AI level.
         if((userScore >= 1500L || event.totalPoints >= 10) && userScore > advScore && event.raceRound) {
            this.revealAchievement(this.getString2(R.string.achievement_fanny));
            if(isHighAiLevel(rules)) {
               this.submitEvent(this.getString2(R.string.event_fanny));
               if(OptionsUtils.isDebugEvents(this.activity)) {
                  Toast.makeText(this.activity, "event_fanny", Toast.LENGTH_SHORT).show();
               }
            }
         }

         // The advantage test here is the same condition as hasLimitedAdvantage, written inline;
         // no win is required.
         if(event.cJallalor && event.rank <= 2 && isHighAiLevel(rules) && rules.getGiveAdv() < 3) {
            this.submitEvent(this.getString2(R.string.event_5_mnes__la_suite));
            if(OptionsUtils.isDebugEvents(this.activity)) {
               Toast.makeText(this.activity, "event_5_mnes__la_suite", Toast.LENGTH_SHORT).show();
            }
         }

         // Same length and win conditions as the raceRound rule, keyed on the nbJallalor flag.
         if((userScore >= 1500L || event.totalPoints >= 10) && userScore > advScore && event.nbJallalor) {
            this.revealAchievement(this.getString2(R.string.achievement_inespr));
         }

         // No win is required for this rule or the next; only a significant game and the flag.
         if(isSignificantGame(event.totalPoints, userScore) && event.sJallalor) {
            this.revealAchievement(this.getString2(R.string.achievement_enchres_prcises));
         }

         if(isSignificantGame(event.totalPoints, userScore) && event.eJallalor) {
            this.revealAchievement(this.getString2(R.string.achievement_feu_dartifice));
         }

         // A game counts toward the played-games totals if it was significant or the opponents
         // reached 1000, so a loss can still increment the 10, 100, 500 and 1000 game
         // achievements. The win counters below also need a long game and a win.
         if(advScore >= 1000L || isSignificantGame(event.totalPoints, userScore)) {
            this.incrementAchievement(1, this.getString2(R.string.achievement_10_parties));
            this.incrementAchievement(1, this.getString2(R.string.achievement_100_parties));
            this.incrementAchievement(1, this.getString2(R.string.achievement_500_parties));
            this.incrementAchievement(1, this.getString2(R.string.achievement_1000_parties));
            // Mirrors the length test used for the race and nbJallalor rules: 1500 points or a
            // mode value of 10 or more.
            if(userScore >= 1500L || event.totalPoints >= 10) {
               if(userScore > advScore) {
                  // Modes 0 and 4 count toward the bridge total; mode 4 also falls into the
                  // coinche group below, so one mode-4 win advances both.
                  if(sBasegameMode == 4
                  || sBasegameMode == 0) this.incrementAchievement(1, this.getString2(R.string.achievement_gagner_50_parties_de_jallalor_bridge));
                  if(sBasegameMode == 11) this.incrementAchievement(1, this.getString2(R.string.achievement_gagner_50_parties_de_jallalor_moderne));
                  // Modes 2, 3, 4 and 5 form the coinche group; every other mode, 0 and 11
                  // included, takes the classic branch.
                  if(sBasegameMode == 2
                  || sBasegameMode == 5
                  || sBasegameMode == 3
                  || sBasegameMode == 4) {
                     this.incrementAchievement(1, this.getString2(R.string.achievement_10_victoires__la_coinche));
                     this.incrementAchievement(1, this.getString2(R.string.achievement_100_victoires__la_coinche));
                     this.incrementAchievement(1, this.getString2(R.string.achievement_500_victoires__la_coinche));
                     // Each win sends an event at every level and, only at a high AI level with
                     // rank 1 or 2, a second, harder variant. Mode 5 uses the Stéphanoise pair
                     // instead of the coinche/contre pair.
                     if(sBasegameMode == 5) {
                        if(isHighAiLevel(rules) && event.rank <= 2) this.submitEvent(this.getString2(R.string.event_victoire__la_coinche_stphanoise));
                        this.submitEvent(this.getString2(R.string.event_victoire__la_coinche_stphanoise_tous_niveaux));
                     } else {
                        if(isHighAiLevel(rules) && event.rank <= 2) this.submitEvent(this.getString2(R.string.event_victoire__la_coinchecontre));
                        this.submitEvent(this.getString2(R.string.event_victoire__la_coinchecontre_tous_niveaux));
                     }

                     // Mode 4 adds the bridge pair on top of the coinche pair sent above.
                     if(sBasegameMode == 4) {
                        if(isHighAiLevel(rules) && event.rank <= 2) this.submitEvent(this.getString2(R.string.event_victoire_en_coinche_bridge));
                        this.submitEvent(this.getString2(R.string.event_victoire_en_coinche_bridge_tous_niveaux));
                     }

                     if(rules.isAnnouncements()) {
                        this.submitEvent(this.getString2(R.string.event_victoire_avec_annonce));
                     }
                  } else {
                     // The classic branch always advances the classic win counters; modes 11 and 0
                     // then add their own event pairs.
                     this.incrementAchievement(1, this.getString2(R.string.achievement_10_victoires_jallalor_classique));
                     this.incrementAchievement(1, this.getString2(R.string.achievement_100_victoires_jallalor_classique));
                     this.incrementAchievement(1, this.getString2(R.string.achievement_500_victoires_jallalor_classique));
                     if(isHighAiLevel(rules) && event.rank <= 2) this.submitEvent(this.getString2(R.string.event_victoire_en_classique));
                     this.submitEvent(this.getString2(R.string.event_victoire_en_classique_tous_niveaux));

                     if(sBasegameMode == 11) {
                        if(isHighAiLevel(rules) && event.rank <= 2) this.submitEvent(this.getString2(R.string.event_victoire_en_jallalor_moderne_v3));
                        this.submitEvent(this.getString2(R.string.event_victoire_en_jallalor_moderne_tous_niveaux_v3));
                     }

                     if(sBasegameMode == 0) {
                        if(isHighAiLevel(rules) && event.rank <= 2) this.submitEvent(this.getString2(R.string.event_victoire_en_classique_bridge));
                        this.submitEvent(this.getString2(R.string.event_victoire_en_classique_bridge_tous_niveaux));
                     }

                     if(rules.isAnnouncements()) {
                        this.submitEvent(this.getString2(R.string.event_victoire_avec_annonce));
                     }
                  }
               }
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns false while signed out, so onRoundEnded can keep the bundle pending. Otherwise it
    * commits the snapshot, reveals every key of valuesByKey, applies each counter increment and
    * submits each flag key once.
    */
   public final boolean flushScoreMaps(final ScoreMaps result) {
      if(this.isSignedIn()) {
         this.commitSnapshot();

         // Only the keys of valuesByKey are used; their values are ignored.
         for(final String id : ((Map<String, Object>) result.valuesByKey).keySet()) {
            this.revealAchievement(id);
            // A successful coinche also unlocks the surcoinche achievement directly, so both are
            // granted by one round.
            if(this.getString2(R.string.achievement_coincher_avec_succs).equals(id)) {
               this.unlockAchievement(this.getString2(R.string.achievement_surcoincher_et_gagner));
            }
         }

         for(final Map.Entry<String, Integer> rule : ((Map<String, Integer>) result.countsByKey).entrySet()) {
            // The map value is the step passed to incrementAchievement, so a counter of 2 advances
            // that achievement by two.
            this.incrementAchievement(rule.getValue(), (String)rule.getKey());
         }

         for(final Map.Entry<String, Integer> flag : ((Map<String, Integer>) result.flagsByKey).entrySet()) {
            // Each flag key is submitted as one event; the integer stored with it is not used
            // here.
            this.submitEvent((String)flag.getKey());
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Only levels 1, 2 and 3 have a challenge switch; any other level, a null savedGame, a
    * signed-out player or an exception during the lookup gives false.
    */
   public final boolean isChallengeUnlocked(final int level) {
      try {
         // The nested conditional picks the switch for the level; the null and sign-in checks come
         // first, so getSwitch is never called while savedGame is null.
         return this.savedGame != null && this.isSignedIn()? (level == 1? this.savedGame.getSwitch(this.getString2(R.string.achievement_challenge_niveau_1))
                  : (level == 2? this.savedGame.getSwitch(this.getString2(R.string.achievement_challenge_niveau_2))
                  : (level == 3? this.savedGame.getSwitch(this.getString2(R.string.achievement_challenge_niveau_3)) : false))) : false;
      } catch (Exception e) {
         Log.e("JallalorGoogleAPIUtils", "Cannot check unlocked challenge", e);
         return false;
      }
   }

   /**
    * Skips null arguments, a missing activity and demo games. Replayed rounds are analysed only
    * when debug events are enabled, so a replay does not grant achievements twice in normal use.
    */
   public final void onRoundEnded(final GameContext game, final GameRound info) {
      // Everything below needs a game, round data and an activity; a demo game records nothing.
      if(game == null || info == null || this.getActivity() == null || game.isDemo()) return;

      if(!info.isReplayed() || OptionsUtils.isDebugEvents(this.getActivity())) {
         if(this.shouldUseAchievements()) {

            try {
               final boolean isClassicRiskyMode = game.getRules().getEastAIConfiguration().isClassicRiskyMode();
               // The round is counted in the statistics before any rule runs, so rounds that earn
               // nothing still update the per-mode totals.
               this.getStats().recordRound(game.getGameMode(), game.getRules().isAnnouncements(), isClassicRiskyMode);
               // kv holds achievement keys mapped to TRUE, events holds event keys with counts,
               // counters holds incremental achievements, and debug collects names for the debug
               // toast. The three maps go into one bundle at the end.
               final HashMap<String, Boolean> kv = new HashMap();
               // Only the south seat's controller is checked as the local player; announcements
               // and takes by other seats earn nothing here.
               final AbstractPlayerCtrl player = (AbstractPlayerCtrl) game.getSouthPlayer();
               final HashMap<String, Integer> events = new HashMap();
               final HashMap<String, Integer> counters = new HashMap();
               final StringBuilder debug = new StringBuilder();

               // Each announcement is classified by its type; for type 3 the figure index of its
               // first card selects the matching carré achievement (7, 6, 3, 5 or 0), and other
               // indexes add nothing.
               final List announcements = player.getAnnouncements();
               for(final Object o : announcements) {
                  final Announcement announcement = (Announcement)o;
                  if(announcement != null && announcement.getType() == 3) {
                     if(((Card)announcement.cards.get(0)).getFigure().getFigureIndex() == 7) {
                        this.addAchievement(kv, R.string.achievement_carr_de_7);
                     } else if(((Card)announcement.cards.get(0)).getFigure().getFigureIndex() == 6) {
                        this.addAchievement(kv, R.string.achievement_carr_de_8);
                     } else if(((Card)announcement.cards.get(0)).getFigure().getFigureIndex() == 3) {
                        this.addAchievement(kv, R.string.achievement_carr_de_valet);
                     } else if(((Card)announcement.cards.get(0)).getFigure().getFigureIndex() == 5) {
                        this.addAchievement(kv, R.string.achievement_carr_de_9);
                     } else if(((Card)announcement.cards.get(0)).getFigure().getFigureIndex() == 0) {
                        this.addAchievement(kv, R.string.achievement_carr_das);
                     }
                  } else if(announcement != null && announcement.getType() == 2) {
                     this.addAchievement(kv, R.string.achievement_100_dannonce);
                  } else if(announcement != null && announcement.getType() == 1) {
                     this.addAchievement(kv, R.string.achievement_50_dannonce);
                  }

               }

               // The north-south team won all 32 cards
               final boolean capot = game.getSouthCards().size() + game.northCards.size() == 32;

               // A trick worth 0 points
               if(game.getFoldHistory() != null && !this.getStats().getSwitch(this.getString2(R.string.achievement_pli__0_point))) {
                  // trickIndex advances in the loop header, so it holds the 1-based trick number
                  // and the eighth trick is passed as the last one when the points are summed. The
                  // scan stops at the first trick worth 0 points and is skipped once the
                  // achievement switch is set.
                  int trickIndex = 1;
                  for(final Iterator<FoldHistory> iter2 = game.getFoldHistory().iterator(); iter2.hasNext(); ++trickIndex) {
                     final FoldHistory event = iter2.next();
                     // The trick's four cards are collected in south, east, west, north order for
                     // the point sum.
                     final ArrayList<Card> foldCards = new ArrayList<>();
                     foldCards.add(event.getSouthPlay().getCard());
                     foldCards.add(event.getEastPlay().getCard());
                     foldCards.add(event.getWestPlay().getCard());
                     foldCards.add(event.getNorthPlay().getCard());
                     final int finalPoints = PointManager.sumCardPoints(game, foldCards, game.getTrumpColor(), trickIndex == 8);
                     if(finalPoints == 0) {
                        this.addAchievement(kv, R.string.achievement_pli__0_point);
                        break;
                     }
                  }
               }

               // Winstate 1 together with a capot by north-south when they were not the takers.
               if(info.getWinstate() == 1 && capot && !info.isNorthSouthTook()) {
                  if(!this.getStats().getSwitch(this.getString2(R.string.achievement_capot_dedans))) {
                     this.addAchievement(kv, R.string.achievement_capot_dedans);
                  }
               }

               // Winstates 4 and 6 skip the whole card-count block, including the stolen trump
               // nine rule.
               if(info.getWinstate() == 4
                  || info.getWinstate() == 6) {
               } else {
                  // Counts, across both piles of cards won by north and south, the cards with
                  // figure index 4 and the cards of the trump colour; 4 of the first or 8 of the
                  // second triggers an event.
                  int foldsWithTens = 0;
                  int allTrumps = 0;

                  for(final Card anwsers : (Iterable<Card>)game.getSouthCards()) {
                     if(anwsers.getFigure().getFigureIndex() == 4) ++foldsWithTens;
                     if(anwsers.getColor() == game.getTrumpColor()) ++allTrumps;
                  }

                  for(final Card cards : (List<Card>)game.northCards) {
                     if(cards.getFigure().getFigureIndex() == 4) ++foldsWithTens;
                     if(cards.getColor() == game.getTrumpColor()) ++allTrumps;
                  }

                  // Every level gets the basic event; the harder one also needs a high AI level
                  // and limited advantage, but not an opening round.
                  if(foldsWithTens == 4) {
                     if(isHighAiLevel(game.getRules()) && hasLimitedAdvantage(game.getRules())) {
                        this.addEvent(events, R.string.event_remporter_tous_les_10_dans_une_mne);
                        if(OptionsUtils.isDebugEvents(this.getActivity())) {
                           debug.append("event_remporter_tous_les_10_dans_une_m\u00e8ne" + "\n");
                        }
                     }

                     this.addEvent(events, R.string.event_remporter_tous_les_10_dans_une_mne_tous_niveaux);
                     if(OptionsUtils.isDebugEvents(this.getActivity())) {
                        debug.append("event_remporter_tous_les_10_dans_une_mne_tous_niveaux" + "\n");
                     }
                  }

                  // Reaching 8 cards of the trump colour in the won piles sends the event pair,
                  // with the same gates as above.
                  if(allTrumps == 8) {
                     if(isHighAiLevel(game.getRules()) && hasLimitedAdvantage(game.getRules())) {
                        this.addEvent(events, R.string.event_remporter_tous_les_atouts_dune_mne);
                        debug.append("event_remporter_tous_les_atouts_dune_m\u00e8ne" + "\n");
                     }

                     this.addEvent(events, R.string.event_remporter_tous_les_atouts_dune_mne_tous_niveaux);
                     if(OptionsUtils.isDebugEvents(this.getActivity())) {
                        debug.append("event_remporter_tous_les_atouts_dune_m\u00e8ne_tous_niveaux" + "\n");
                     }
                  }

                  // Only trump colours below 4 take part; the card searched for is the one with
                  // figure index 5 in the trump colour.
                  if(game.getTrumpColor() < 4) {
                     final Card nine;
                     boolean hasNine;
                     // The card must be in south's won pile; the trick scan then drops the event
                     // if north or south played that card object themselves (compared by
                     // reference) or if any trick lacks a south or north play.
                     if((hasNine = game.getSouthCards().contains(nine = CardPackage.findCard(5, game.getTrumpColor())))) {
                        // The trump nine was won but never played by north or south
                        for(final FoldHistory entry : (LinkedList<FoldHistory>)game.getFoldHistory()) {
                           // A trick with a missing play cannot be checked, so it ends the scan as
                           // a failure rather than risking a wrong grant.
                           if(entry.getSouthPlay() == null || entry.getNorthPlay() == null || entry.getSouthPlay().getCard() == nine || entry.getNorthPlay().getCard() == nine) {
                              hasNine = false;
                              break;
                           }
                        }

                        // Still true only when the card sits in south's pile and neither partner
                        // played it, so it was taken from the opponents.
                        if(hasNine) {
                           this.addEvent(events, R.string.event_voler_le_9_adverse);
                           if(OptionsUtils.isDebugEvents(this.getActivity())) {
                              debug.append("event_voler_le_9_adverse" + "\n");
                           }
                        }
                     }
                  }

               }

               // Uses identity, so only the south controller object counts as holding jallalor and
               // rebelote.
               if(game.getJallalorPlayer(game.getTrumpColor()) == player) {
                  this.addAchievement(kv, R.string.achievement_avoir_beloterebelote);
               }

               // Winstate 2 alone earns this achievement; no other condition is checked.
               if(info.getWinstate() == 2) {
                  this.addAchievement(kv, R.string.achievement_litige);
               }
               // South must have been forced to take and the round must end in winstate 0, 3 or 5;
               // the taker is matched by player id, not controller identity.
               if(info.isForcedTook()
                  && (info.getWinstate() == 0 || info.getWinstate() == 3 || info.getWinstate() == 5)
                  && player.getPlayer().getId().equals(info.getTakerId())) {
                  this.addAchievement(kv, R.string.achievement_3me_tour_forc);
               }
               // Trump colour 4 with either partner as taker and winstate 0, 3 or 5 adds one to
               // the counter, so twenty such rounds complete the achievement. The next rule does
               // the same for colour 5.
               if(info.getTrumpColor() == 4
                  && (info.getWinstate() == 0 || info.getWinstate() == 3 || info.getWinstate() == 5)
                  && (player.getPlayer().getId().equals(info.getTakerId())
                     || ((AbstractPlayerCtrl) game.getNorthPlayer()).getPlayer().getId().equals(info.getTakerId()))) {
                  this.incrementCounterAlt(counters, R.string.achievement_gagner_20x_en_toutatout);
               }

               if(info.getTrumpColor() == 5
                  && (info.getWinstate() == 0 || info.getWinstate() == 3 || info.getWinstate() == 5)
                  && (player.getPlayer().getId().equals(info.getTakerId())
                     || ((AbstractPlayerCtrl) game.getNorthPlayer()).getPlayer().getId().equals(info.getTakerId()))) {
                  this.incrementCounterAlt(counters, R.string.achievement_gagner_20x__sansatout);
               }


               // The round ended on the trump jack with north or south as taker and winstate 0, 3
               // or 5.
               if(info.isEndsWithJackTrump()
                  && (info.getWinstate() == 0 || info.getWinstate() == 3 || info.getWinstate() == 5)
                  && info.isNorthSouthTook()) {
                  this.addEvent(events, R.string.event_terminer_la_donne_avec_le_valet_atout_en_ayant_pris_et_gagner);
                  if(OptionsUtils.isDebugEvents(this.getActivity())) {
                     debug.append("event_terminer_la_donne_avec_le_valet_atout" + "\n");
                  }
               }
               // South took with at most 2 trumps and the round ended in winstate 0, 3 or 5.
               if(info.getNumSouthTrumps() <= 2
                  && (info.getWinstate() == 0 || info.getWinstate() == 3 || info.getWinstate() == 5)
                  && player.getPlayer().getId().equals(info.getTakerId())) {
                  this.addEvent(events, R.string.event_gagner_une_donne_en_prenant_avec_2_atouts_ou_moins__v3_0);
                  if(OptionsUtils.isDebugEvents(this.getActivity())) {
                     debug.append("event_gagner_une_donne_en_prenant_avec_2_atouts_ou_moins__v3_0" + "\n");
                  }
               }

               // The turned card has figure index 3, the rules force that jack, south took it and
               // the round ended in winstate 0, 3 or 5.
               if(game.turnedCard != null
                  && game.turnedCard.getFigure().getFigureIndex() == 3
                  && game.getRules().isShouldForceTurnedJack()
                  && (info.getWinstate() == 0 || info.getWinstate() == 3 || info.getWinstate() == 5)
                  && player.getPlayer().getId().equals(info.getTakerId())) {
                  this.addAchievement(kv, R.string.achievement_valet_forc);
               }

               // The opponents took (neither south's nor north's controller), the round ended in
               // winstate 1, and all three gates hold: high AI level, opening round and limited
               // advantage.
               if(game.getTaker() != player
                  && game.getTaker() != game.getNorthPlayer()
                  && info.getWinstate() == 1
                  && isHighAiLevel(game.getRules())
                  && isOpeningRound(game)
                  && hasLimitedAdvantage(game.getRules())) {
                  this.addEvent(events, R.string.event_faire_chuter_ladversaire);
                  if(OptionsUtils.isDebugEvents(this.getActivity())) {
                     debug.append("event_faire_chuter_ladversaire" + "\n");
                  }
               }

               // A round counts as won by north-south in two ways: the opponents took and the
               // result is winstate 1, or north-south took (neither east nor west) and the result
               // is winstate 0. Winstates 3 and 5 are not included here.
               if((game.getTaker() != player && game.getTaker() != game.getNorthPlayer() && info.getWinstate() == 1)
                  || (game.getTaker() != game.getEastPlayer() && game.getTaker() != game.getWestPlayer() && info.getWinstate() == 0)) {
                  // Trump colours 4 and 5 each have an every-level event and a harder variant
                  // gated on AI level, opening round and advantage.
                  if(info.getTrumpColor() == 4) {
                     this.addEvent(events, R.string.event_gagner_une_donne_en_toutatout__tous_niveaux__v3_0);
                     if(OptionsUtils.isDebugEvents(this.getActivity())) {
                        debug.append("event_gagner_une_donne_en_toutatout__tous_niveaux__v3_0" + "\n");
                     }
                     if(isHighAiLevel(game.getRules()) && isOpeningRound(game) && hasLimitedAdvantage(game.getRules())) {
                        this.addEvent(events, R.string.event_gagner_une_donne_en_toutatout_v3_0);
                        if(OptionsUtils.isDebugEvents(this.getActivity())) {
                           debug.append("event_gagner_une_donne_en_toutatout_v3_0" + "\n");
                        }
                     }
                  } else if(info.getTrumpColor() == 5) {
                     this.addEvent(events, R.string.event_gagner_une_donne_en_sansatout__tous_niveaux__v3_0);
                     if(OptionsUtils.isDebugEvents(this.getActivity())) {
                        debug.append("event_gagner_une_donne_en_sansatout__tous_niveaux__v3_0" + "\n");
                     }
                     if(isHighAiLevel(game.getRules()) && isOpeningRound(game) && hasLimitedAdvantage(game.getRules())) {
                        this.addEvent(events, R.string.event_gagner_une_donne_en_sansatout_v3_0);
                        if(OptionsUtils.isDebugEvents(this.getActivity())) {
                           debug.append("event_gagner_une_donne_en_sansatout_v3_0" + "\n");
                        }
                     }
                  }
               }

               /* Coinche specificities */
               if(game instanceof CoincheGameContext) {
                  final CoincheGameContext cGame = (CoincheGameContext)game;
                  // A negative contract value with a capot and winstate 3 or 5; a -270 contract
                  // also meets the two stricter rules below, so it can earn all three.
                  if(info.getBet() != null
                     && info.getBet().getBetValue() < 0
                     && capot
                     && (info.getWinstate() == 3 || info.getWinstate() == 5)) {
                     this.addAchievement(kv, R.string.achievement_annoncer_et_raliser_un_capot__la_coinche);
                     this.addEvent(events, R.string.event_annoncer_et_raliser_capot);
                     if(OptionsUtils.isDebugEvents(this.getActivity())) {
                        debug.append("event_annoncer_et_raliser_capot" + "\n");
                     }
                  }

                  // The -270 contract adds a separate achievement; the event for it also needs at
                  // least one jallalor in the round.
                  if(info.getBet() != null
                     && info.getBet().getBetValue() == -270
                     && capot
                     && (info.getWinstate() == 3 || info.getWinstate() == 5)) {
                     this.addAchievement(kv, R.string.achievement_annoncer_et_raliser_un_capot_belot__la_coinche);
                  }

                  // Also needs at least one jallalor this round.
                  if(info.getBet() != null
                     && info.getBet().getBetValue() == -270
                     && capot
                     && (info.getWinstate() == 3 || info.getWinstate() == 5)
                     && game.getJallalorCount() > 0) {
                     this.addEvent(events, R.string.event_annoncer_et_russir_un_capot_belot);
                     if(OptionsUtils.isDebugEvents(this.getActivity())) {
                        debug.append("event_annoncer_et_russir_un_capot_belot" + "\n");
                     }
                  }

                  // The rules in this block need north or south as taker, a recorded bet and
                  // winstate 0, 3 or 5.
                  if((cGame.getTaker() == cGame.getSouthPlayer() || cGame.getTaker() == cGame.getNorthPlayer())
                     && info.getBet() != null
                     && (info.getWinstate() == 0 || info.getWinstate() == 3 || info.getWinstate() == 5)) {
                     // Called with isCoinche false, so the bet score is never negative: a -270
                     // contract scores 270 and an 80 under Stéphanoise rules scores 82.
                     final int betScore = computeBetScore(game, info, false);
                     // Announcement points count toward the contract comparison, so 90 card points
                     // plus 10 announcement points meet a 100 bet exactly.
                     final int teamPoints = info.getNorthSouthTeamPoints() + info.getNorthSouthAnnouncementPoints();

                     // South bid the winning colour after the partner had bid another one
                     final Iterator bets = cGame.getBetHistory().iterator();
                     // The bet history is scanned in order until south first bids the contract
                     // colour; the event fires if north had earlier bid a different colour. For
                     // example north hearts, then south spades, with a spades contract, sets it.
                     // Under Stéphanoise rules a second differing bid by north ends the scan
                     // first, leaving the flag false.
                     int firstPartnerColor = -1;
                     int partnerColor = -1;
                     boolean changedPartnerColor = false;
                     while(bets.hasNext()) {
                        final BetHistory history = (BetHistory)bets.next();
                        if(history.getBet() == null) continue;
                        if(history.getPlayer() == ((AbstractPlayerCtrl) cGame.getNorthPlayer()).getPlayer()
                           && history.getBet().getBetColor() != info.getBet().getBetColor()) {
                           partnerColor = history.getBet().getBetColor();
                           // The break happens after partnerColor is set but before
                           // firstPartnerColor is updated, so firstPartnerColor only records
                           // north's first differing colour.
                           if(game.getRules().isStephanoiseCoinch() && firstPartnerColor != -1) break;
                           firstPartnerColor = partnerColor;
                        }
                        if(history.getPlayer() == ((AbstractPlayerCtrl) cGame.getSouthPlayer()).getPlayer()
                           && history.getBet().getBetColor() == info.getBet().getBetColor()) {
                           // South's first bid in the contract colour decides the result and ends
                           // the scan; later bids are never looked at.
                           changedPartnerColor = partnerColor != -1;
                           break;
                        }
                     }

                     // The same event is added again further down under the same condition.
                     if(changedPartnerColor) {
                        this.addEvent(events, R.string.event_changer_la_couleur_denchre_de_lquipier_et_gagner_v2_8);
                        if(OptionsUtils.isDebugEvents(this.getActivity())) {
                           debug.append("event_changer_la_couleur_denchre_de_lquipier_et_gagner" + "\n");
                        }
                     }

                     // South overbid in the colour the opponents had bid
                     final Iterator overbids = cGame.getBetHistory().iterator();
                     // Scans the history until south first bids the contract colour. The flag is
                     // set if an opponent bid that colour earlier and north's latest bid before
                     // then was in another colour. For example west clubs, north hearts, south
                     // clubs, with a clubs contract, sets it.
                     int partnerBetColor = -1;
                     int opponentColor = -1;
                     boolean overbidOpponent = false;
                     while(overbids.hasNext()) {
                        final BetHistory history = (BetHistory)overbids.next();
                        if(history.getBet() == null) continue;
                        if((history.getPlayer() == ((AbstractPlayerCtrl) cGame.getEastPlayer()).getPlayer()
                           || history.getPlayer() == ((AbstractPlayerCtrl) cGame.getWestPlayer()).getPlayer())
                           && history.getBet().getBetColor() == info.getBet().getBetColor()) {
                           // opponentColor only ever takes the contract colour, so here it just
                           // records whether east or west bid that colour before south did.
                           opponentColor = history.getBet().getBetColor();
                        }
                        if(history.getPlayer() == ((AbstractPlayerCtrl) cGame.getNorthPlayer()).getPlayer()) {
                           partnerBetColor = history.getBet().getBetColor();
                        }
                        if(history.getPlayer() == ((AbstractPlayerCtrl) cGame.getSouthPlayer()).getPlayer()
                           && history.getBet().getBetColor() == info.getBet().getBetColor()) {
                           // partnerBetColor still holds -1 if north never bid, which differs from
                           // any real colour and so allows the event.
                           overbidOpponent = partnerBetColor != info.getBet().getBetColor() && opponentColor != -1;
                           break;
                        }
                     }

                     if(overbidOpponent) {
                        this.addEvent(events, R.string.event_gagner_en_surenchrissant_sur_la_couleur_adverse);
                        if(OptionsUtils.isDebugEvents(this.getActivity())) {
                           debug.append("event_gagner_en_surenchrissant_sur_la_couleur_adverse" + "\n");
                        }
                     }

                     if(changedPartnerColor) {
                        this.addEvent(events, R.string.event_changer_la_couleur_denchre_de_lquipier_et_gagner_v2_8);
                        if(OptionsUtils.isDebugEvents(this.getActivity())) {
                           debug.append("event_changer_la_couleur_denchre_de_lquipier_et_gagner" + "\n");
                        }
                     }

                     // Contracts worth 130 or more send the event; a -270 contract scores 270
                     // here, so it qualifies.
                     if(Math.abs(betScore) >= 130) {
                        this.addEvent(events, R.string.event_annoncer_et_russir_une_enchre_dau_moins_130);
                        if(OptionsUtils.isDebugEvents(this.getActivity())) {
                           debug.append("event_announce_and_succeed_a_bet_of_130" + "\n");
                        }
                     }

                     // An exact hit earns the achievement and both precise-bet events; for example
                     // a 100 contract with 100 team points.
                     if(teamPoints == betScore) {
                        this.addAchievement(kv, R.string.achievement_enchre_exacte);
                        this.addEvent(events, R.string.event_enchre_exacte);
                        if(OptionsUtils.isDebugEvents(this.getActivity())) {
                           debug.append("event_enchre_exacte" + "\n");
                        }

                        if(isHighAiLevel(game.getRules())
                           && isOpeningRound(game)
                           && hasLimitedAdvantage(game.getRules())) {
                           this.addEvent(events, R.string.event_enchre_prcise);
                           if(OptionsUtils.isDebugEvents(this.getActivity())) {
                              debug.append("event_enchre_prcise" + "\n");
                           }
                        }

                        this.addEvent(events, R.string.event_enchre_prcise_tous_niveaux);
                        if(OptionsUtils.isDebugEvents(this.getActivity())) {
                           debug.append("event_enchre_prcise_tous_niveaux" + "\n");
                        }
                     } else {
                        // Otherwise an overshoot of 1 to 9 points still sends the precise events
                        // but not the exact achievement: 105 points on a 100 contract gives margin
                        // 5 and qualifies, 110 gives 10 and does not, and 95 is negative and does
                        // not.
                        final int margin = teamPoints - betScore;
                        if(margin >= 0 && margin <= 9) {
                           if(isHighAiLevel(game.getRules())
                              && isOpeningRound(game)
                              && hasLimitedAdvantage(game.getRules())) {
                              this.addEvent(events, R.string.event_enchre_prcise);
                              if(OptionsUtils.isDebugEvents(this.getActivity())) {
                                 debug.append("event_enchre_prcise" + "\n");
                              }
                           }

                           this.addEvent(events, R.string.event_enchre_prcise_tous_niveaux);
                           if(OptionsUtils.isDebugEvents(this.getActivity())) {
                              debug.append("event_enchre_prcise_tous_niveaux" + "\n");
                           }
                        }
                     }

                     // 150 or more earns the achievement, so a -270 contract (scored as 270) also
                     // earns it.
                     if(betScore >= 150) {
                        this.addAchievement(kv, R.string.achievement_enchre_de_150);
                     }
                  }

                  // Only one of these two can apply per round because of the else: south's coinche
                  // that led to winstate 1, or south's surcoinche that led to winstate 0, 3 or 5.
                  if(cGame.getCoinchePlayer() == player
                     && info.getWinstate() == 1) {
                     this.addAchievement(kv, R.string.achievement_coincher_avec_succs);
                     if(isHighAiLevel(game.getRules()) && hasLimitedAdvantage(game.getRules())) {
                        this.addEvent(events, R.string.event_coinchercontrer_avec_succs);
                        if(OptionsUtils.isDebugEvents(this.getActivity())) {
                           debug.append("event_coinchercontrer_avec_succs" + "\n");
                        }
                     }

                     this.addEvent(events, R.string.event_coinchercontrer_avec_succs_tous_niveaux);
                     if(OptionsUtils.isDebugEvents(this.getActivity())) {
                        debug.append("event_coinchercontrer_avec_succs_tous_niveaux" + "\n");
                     }
                  } else if(cGame.getSurcoinchePlayer() == player
                     && (info.getWinstate() == 0 || info.getWinstate() == 3 || info.getWinstate() == 5)) {
                     // flushScoreMaps also unlocks this achievement whenever the coinche
                     // achievement is flushed.
                     this.addAchievement(kv, R.string.achievement_surcoincher_et_gagner);
                  }

                  // A capot in coinche earns the coinche capot achievement, and a capot outside
                  // coinche earns the classic one below; both send the same capot event pair.
                  if(capot) {
                     this.addAchievement(kv, R.string.achievement_capot__la_coinche);

                     if(isHighAiLevel(game.getRules()) && hasLimitedAdvantage(game.getRules())) {
                        this.addEvent(events, R.string.event_capot);
                        if(OptionsUtils.isDebugEvents(this.getActivity())) {
                           debug.append("event_capot" + "\n");
                        }
                     }

                     this.addEvent(events, R.string.event_capot_tous_niveaux);
                     if(OptionsUtils.isDebugEvents(this.getActivity())) {
                        debug.append("event_capot_tous_niveaux" + "\n");
                     }
                  }
               } else if(capot) {
                  this.addAchievement(kv, R.string.achievement_capot__jallalor_classique);
                  if(isHighAiLevel(game.getRules()) && hasLimitedAdvantage(game.getRules())) {
                     this.addEvent(events, R.string.event_capot);
                     if(OptionsUtils.isDebugEvents(this.getActivity())) {
                        debug.append("event_capot" + "\n");
                     }
                  }

                  this.addEvent(events, R.string.event_capot_tous_niveaux);
                  if(OptionsUtils.isDebugEvents(this.getActivity())) {
                     debug.append("event_capot_tous_niveaux" + "\n");
                  }
               }

               // The debug toast lists every event name collected for the round, one per line.
               if(OptionsUtils.isDebugEvents(this.getActivity()) && debug.length() > 0) {
                  Toast.makeText(this.getActivity(), debug, Toast.LENGTH_SHORT).show();
               }

               // Achievements, events or counters each start a flush, so a round whose only
               // result is a counter increment is still submitted.
               if(!kv.isEmpty() || !events.isEmpty() || !counters.isEmpty()) {
                  // The bundle is built only from the three maps, so nothing else from this round
                  // reaches flushScoreMaps.
                  ScoreMaps bundle = JallalorCodec.buildPlayersPacket(kv, counters, events);
                  // If the flush fails because the player is signed out, the bundle is kept as the
                  // pending result so it can be sent later.
                  if(!this.flushScoreMaps(bundle)) {
                     this.setPendingResult(bundle);
                     // Sign-in starts only when a helper exists; without one, the bundle just
                     // stays pending.
                     if(this.helper != null) {
                        this.beginUserSignIn();
                        return;
                     }
                  }
               }
            } catch (final Exception rescore) {
               // Any exception drops the round's collected results because the flush happens last,
               // but recordRound has already run.
               Log.e("JallalorGoogleAPIUtils", "onRoundFinished ERROR", rescore);
            }

         }
      }
   }

   /**
    * Returns false when signed out or when starting the request throws. Otherwise it returns true
    * as soon as the load of top scores is issued; results reach the loader through its completion
    * listener, and failures also go to an AppServices listener.
    */
   public final boolean requestLeaderboardScores(final LeaderboardCallback loader, final String leaderboardId, final int code) {
      try {
         if(!this.isSignedIn()) {
            return false;
         } else {
            // The code argument is passed straight through to loadTopScores.
            Task task = this.helper.getLeaderboardsClient().loadTopScores(leaderboardId, code);
            // The failure listener is attached before the completion listener; both are registered
            // on the same task.
            task.addOnFailureListener(new app.ads.AppServices(7));
            task.addOnCompleteListener(loader);
            return true;
         }
      } catch (final Exception e) {
         Log.e("JallalorGoogleAPIUtils", "Cannot request Leaderboard Scores : " + e.getMessage(), e);
         return false;
      }
   }

   public final void submitScore(final String key,
                            final String gameKey,
                            final String leadKey,
                            final String suppKey,
                            final long numGames,
                            final long numPoints) {
      try {
         // Nothing is submitted unless leaderboards are enabled, the player is signed in and
         // isCurrentPlayer holds; an exception only logs and, in debug, shows a toast.
         if(this.shouldUseLeaderboard() && this.isSignedIn() && this.isCurrentPlayer()) {
            // The games leaderboard gets numGames as its score, tagged with the average points per
            // game times 1000: 4500 points over 3 games gives 1500000. It is skipped when numGames
            // is 0, which also avoids dividing by zero.
            if(numGames > 0L) {
               this.helper.getLeaderboardsClient().submitScore(leadKey, numGames, TaskRunner.timestamped(Math.round(numPoints * 1000.0F / numGames), System.currentTimeMillis()));
            }
            // The streak level is read only when a supplementary board is given, and it stays -1
            // otherwise, so the last submission runs only for a positive level.
            int itemLevel = -1;
            if (suppKey != null) {
               itemLevel = this.savedGame.getItemLevel(key);
            }
            // The divisor is at least 1, so a key with no recorded score still gives a finite
            // ratio.
            int score = Math.max(1, this.savedGame.getScore(key));
            // The ratio is the stored item count per score unit times 1000: an item of 7 with a
            // score of 10 gives 700. It tags both the key and gameKey submissions.
            float ratio = (float)this.savedGame.getItem(key) * 1000.0F / score;
            this.helper.getLeaderboardsClient().submitScore(key, (long)this.savedGame.getItem(key), TaskRunner.timestamped(Math.round(ratio), System.currentTimeMillis()));
            if(gameKey != null) {
               // The game board gets the best value stored under gameKey, not the item count.
               this.helper.getLeaderboardsClient().submitScore(gameKey, (long)this.savedGame.getBest(gameKey), TaskRunner.timestamped(Math.round(ratio), System.currentTimeMillis()));
            }
            // A positive streak level goes to suppKey, tagged with the key, three dashes and the
            // current time in milliseconds.
            if(itemLevel > 0) {
               final LeaderboardsClient gamesClient = this.helper.getLeaderboardsClient();
               final long currentTimeMillis = System.currentTimeMillis();
               gamesClient.submitScore(suppKey, (long)itemLevel, new StringBuffer(20).append(key).append("---").append(currentTimeMillis).toString());
               return;
            }
         }
      } catch (Exception e1) {
         // Failures are logged; the message is shown as a toast only with debug events on.
         Log.e("JallalorGoogleAPIUtils", "Cannot submit score", e1);
         if(OptionsUtils.isDebugEvents(this.activity)) {
            Toast.makeText(this.activity, "Error submitting scores : " + e1.getMessage(), Toast.LENGTH_SHORT).show();
         }
      }

   }

   /**
    * Counts a finished game and updates its win streak, but only for games that reached 1500
    * points on either side or 12 rounds, at rank 1 or 2, at a high AI level and with limited
    * advantage. Abandoned or interrupted games and losses reset the streak; wins extend it by one.
    */
   public final void checkStreak(final GameContext game, final PointManager stats) {
      final Integer zero = 0;

      // The four gates are the same ones used for the harder events; a game that fails any of them
      // changes neither totals nor streaks.
      if(((Math.max(stats.getNorthSouthScore(), stats.getEastWestScore()) >= 1500 || stats.getRoundCount() >= 12) && game.getRank() <= 2 && isHighAiLevel(game.getRules())) && hasLimitedAdvantage(game.getRules())) {
         final boolean isClassicRiskyMode = game.getRules().getEastAIConfiguration() != null && game.getRules().getEastAIConfiguration().isClassicRiskyMode();
         final AchievementStats data = this.savedGame;
         if (data != null) {
            // levels is the same map as savedGame.itemLevels, so writes through it are stored in
            // the statistics.
            final HashMap levels = data.itemLevels;
            // As in onGameWon, a risky-mode game in mode 1 is also counted under the non-risky
            // key.
            data.update(game.getGameMode(), game.getRules().isAnnouncements(), isClassicRiskyMode);
            if (isClassicRiskyMode && game.getGameMode() == 1) {
               data.update(game.getGameMode(), game.getRules().isAnnouncements(), false);
            }
            if (!stats.isAbandoned() && !stats.isInterrupted()) {
               // A tie counts as a loss here, because north-south must score strictly more to
               // extend the streak.
               if (stats.getNorthSouthScore() <= stats.getEastWestScore()) {
                  // A lost game ends the streak
                  final String key = AchievementStats.buildKey(game.getGameMode(), game.getRules().isAnnouncements(), false, false);
                  this.savedGame.itemLevels.put(key, zero);
                  return;
               }
               // The streak key below always uses the non-risky flag, so risky and non-risky games
               // in the same mode share one streak.
               data.resetStreak(game.getGameMode(), game.getRules().isAnnouncements(), isClassicRiskyMode);
               if (isClassicRiskyMode && game.getGameMode() == 1) {
                  data.resetStreak(game.getGameMode(), game.getRules().isAnnouncements(), false);
               }
               final String prefix = AchievementStats.buildKey(game.getGameMode(), game.getRules().isAnnouncements(), false, false);

               // The new streak is the stored level plus one: a stored 4 becomes 5.
               final int scoreBest = data.getItemLevel(prefix) + 1;
               levels.put(prefix, scoreBest);
               // Streaks above 30 build a diagnostic message with the totals for the key and the
               // full statistics dump. It is logged, and in debug it is also shown on the UI
               // thread; the method then returns.
               if (scoreBest > 30) {
                  StringBuilder on = new StringBuilder(100).append("[SILENT] Streak ");
                  on.append(TaskRunner.describeActivity(this.activity));
                  on.append(" : ");
                  on.append(scoreBest);
                  on.append(" - num won : ");
                  int numWon = 0;
                  // Each lookup has its own try block, so a failing read leaves that count at 0
                  // and the message is still built.
                  try {
                     numWon = data.getItem(AchievementStats.buildKey(game.getGameMode(), game.getRules().isAnnouncements(), isClassicRiskyMode, false));
                  } catch (final Exception e) {}
                  on.append(numWon);
                  on.append(" -- numGames : ");
                  int numGames = 0;
                  try {
                     numGames = data.getScore(AchievementStats.buildKey(game.getGameMode(), game.getRules().isAnnouncements(), isClassicRiskyMode, false));
                  } catch (final Exception e) {}
                  on.append(numGames);
                  on.append("  (");
                  on.append(AchievementStats.buildKey(game.getGameMode(), game.getRules().isAnnouncements(), isClassicRiskyMode, false));
                  on.append(")\n");
                  on.append(data.toString());
                  // The message is posted with runOnUiThread, so this method may run off the UI
                  // thread.
                  if(OptionsUtils.isDebugEvents(this.activity)) {
                     final AbstractJallalorActivity activity = this.activity;
                     activity.runOnUiThread(new ActivityAction(activity, on.toString(), 1));
                  }

                  // The exception is created only so Log.e records a stack trace with the message;
                  // it is never thrown.
                  final Throwable e4 = new Exception(on.toString());
                  final int logLevel = ActionUtils.logLevel;
                  Log.e("Error", e4.getMessage(), e4);
                  return;
               }
            } else {
               // Abandoned or interrupted games reset the streak, though they were counted in the
               // totals above.
               levels.put(AchievementStats.buildKey(game.getGameMode(), game.getRules().isAnnouncements(), false, false), zero);
            }
         }
      }
   }

   // Other names that callers use for members of this class.
   public AchievementStats getAchievements() {
      return getStats();
   }

   public boolean handleConnectAction(ConnectAction event) {
      // Both this and trySubmit go straight to onGameWon, so they share its sign-in check and
      // return value.
      return onGameWon(event);
   }

   public boolean trySubmit(ConnectAction event) {
      return onGameWon(event);
   }

   /**
    * Returns flushScoreMaps' result, so false still means the player was signed out and nothing
    * was sent.
    */
   public boolean handleScoreMaps(ScoreMaps result) {
      return flushScoreMaps(result);
   }

   /**
    * Passes through to checkStreak, so the same four gates decide whether anything is recorded.
    */
   public void updateGameStats(GameContext game, PointManager stats) {
      checkStreak(game, stats);
   }

   /**
    * Passes through to requestLeaderboardScores, returning false when signed out or when the
    * request cannot be started.
    */
   public boolean requestLeaderboard(LeaderboardCallback loader, String leaderboardId, int code) {
      return requestLeaderboardScores(loader, leaderboardId, code);
   }
}
