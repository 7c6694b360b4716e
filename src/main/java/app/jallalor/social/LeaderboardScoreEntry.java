/*
 * Adapts one leaderboard variant and an optional player into a LeaderboardScore. Rank, display
 * strings, raw score and tag are read from the variant once, in the constructor, and never
 * re-read. A null player gives the holder name "Me" and a null icon.
 */
package app.jallalor.social;

import android.net.Uri;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

public final class LeaderboardScoreEntry implements LeaderboardScore {
   public final long playerRank;
   public final String displayRank;
   public final String displayScore;
   public final long rawScore;
   public final String holderName;
   public final String scoreTag;
   public final Player player;

   public LeaderboardScoreEntry(LeaderboardVariant variant, Player player) {
      long rank = variant.z0();
      this.playerRank = rank;
      String rankText = variant.N0();
      this.displayRank = rankText;
      String scoreText = variant.w();
      this.displayScore = scoreText;
      long score = variant.M0();
      this.rawScore = score;
      String name;
      // Without a player the name falls back to "Me", and J0 and y both return null.
      if(player == null) {
         name = "Me";
      } else {
         name = player.getDisplayName();
      }

      this.holderName = name;
      String tag = variant.l1();
      this.scoreTag = tag;
      this.player = player;
   }

   @Override
   public final String A0() {
      return this.holderName;
   }

   @Override
   public final Uri J0() {
      Player holder = this.player;
      Uri imageUri;
      if(holder != null) {
         imageUri = holder.getIconImageUri();
      } else {
         imageUri = null;
      }

      return imageUri;
   }

   @Override
   public final String K0() {
      return this.displayScore;
   }

   @Override
   public final String N() {
      return this.scoreTag;
   }

   /**
    * Always null, whatever the player.
    */
   @Override
   public final Uri P0() {
      return null;
   }

   @Override
   public final String W0() {
      return this.displayRank;
   }

   @Override
   public final long X() {
      // Always 0, not taken from the variant.
      return 0L;
   }

   @Override
   public final long Y() {
      return this.rawScore;
   }

   @Override
   public final long Z() {
      return this.playerRank;
   }

   @Override
   public final String getScoreHolderHiResImageUrl() {
      return null;
   }

   @Override
   public final String getScoreHolderIconImageUrl() {
      return null;
   }

   @Override
   public final Player y() {
      return this.player;
   }
}
