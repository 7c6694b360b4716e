package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.Advice;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import java.util.ArrayList;
import java.util.List;

// Auction advice: suggests a bid from the hand and the announcements.
public abstract class AuctionAdvisor {
  /**
   * Walks a fixed ladder of hand rules and returns the first match, or null when none applies.
   * Most bids are capped twice, by a fixed ceiling and by the current bid plus a step, and
   * announceScore is added after capping, so it can lift a bid past the ceiling.
   */
  public static AdvicedAuction adviseAuction(
    int bidRound,
    int currentBid,
    Auction auction,
    int auctionWinner,
    ArrayList announcements,
    GameRules settings,
    AIConfiguration aiConfig,
    List cards,
    int trumpCount,
    int announceScore,
    int nineCount,
    int aceCount,
    int jnCount,
    int tCount,
    int colorPairs,
    boolean jallalorEtRe,
    Advice announcement)
  {
    // coinched is 0 with no auction, an auction of color 4, or any value other than 80 points.
    // Otherwise it is 2 when the hand holds findCard(0, auctionWinner) and 1 if not. Each unit
    // adds 10 to the capped terms below.
    int coinched;
    if (auction != null && auction.getColor() != 4 && auction.getPoints() == 80) {
      coinched =
        cards.contains(CardPackage.findCard(0, auctionWinner))
          ? 2
          : 1;
    } else {
      coinched = 0;
    }
    boolean hasJackAndNine =
      cards.contains(CardPackage.findCard(3, auctionWinner))
        && cards.contains(CardPackage.findCard(5, auctionWinner));
    if (hasJackAndNine) {
      if (hasQualifyingAnnouncement(announcements)) {
        return hasAnnouncedKingOfSuit(auctionWinner, announcements)
          ? new AdvicedAuction(
              announcement,
              "advice_auction_128_jack_announcement",
              auctionWinner,
              aceCount * 10 + 100 + nineCount)
          : new AdvicedAuction(
              announcement,
              "advice_auction_128_jack_announcement",
              auctionWinner,
              90 + nineCount);
      }
      if ((trumpCount >= 4 && cards.contains(CardPackage.findCard(0, auctionWinner)))
        || (trumpCount >= 5 && cards.contains(CardPackage.findCard(4, auctionWinner)))
        || trumpCount >= 6) {
        int maxSCore = trumpCount + jnCount;
        AdvicedAuction advice;
        // Reached only when trumpCount + jnCount is exactly 8. Bridged jallalor always bids 160;
        // otherwise the value is -500 when generale is allowed, and -270 or -250 depending on
        // isJallalorHeld.
        if (maxSCore == 8) {
          int score = settings.isAllowGenerale()
            ? -500
            : isJallalorHeld(cards, auctionWinner, settings) ? -270 : -250;
          advice =
            new AdvicedAuction(
              announcement,
              "advice_auction_mt_001_get_all_trumps",
              auctionWinner,
              settings.isBridgedJallalor() ? 160 : score);
        } else if (maxSCore + tCount >= 7 && tCount <= 1) {
          // Steps one notch above the current bid once it reaches the base. With announceScore 20,
          // a currentBid of 150 gives 160 and a currentBid of 140 gives 150.
          int score = currentBid >= announceScore + 130 ? announceScore + 140 : announceScore + 130;
          if (jallalorEtRe) {
            score = currentBid >= announceScore + 140 ? announceScore + 150 : announceScore + 140;
            advice =
              new AdvicedAuction(
                announcement, "advice_auction_mt_002_one_false_card_jallalor_re", auctionWinner, score);
          } else {
            advice =
              new AdvicedAuction(
                announcement, "advice_auction_mt_002_one_false_card", auctionWinner, score);
          }
        } else if (colorPairs == 2) {
          int score = currentBid >= announceScore + 120 ? announceScore + 130 : announceScore + 120;
          advice =
            new AdvicedAuction(
              announcement, "advice_auction_mt_003_two_colors", auctionWinner, score);
        } else if (trumpCount < 6
          && (trumpCount != 5 || !cards.contains(CardPackage.findCard(0, auctionWinner))
            || colorPairs > 3)) {
          // The bid never exceeds 130 or max(110, currentBid + 30) before announceScore is added.
          // With currentBid 90 the second bound is 120.
          int score = Math.min(
            Math.min(
              130,
              coinched * 10 + com.google.android.gms.internal.drive.a_2.j(jnCount, 1, 10, 110)),
            Math.max(110, currentBid + 30)) + announceScore;
          advice =
            new AdvicedAuction(
              announcement, "advice_auction_mt_004_master_trump", auctionWinner, score);
        } else {
          // Same caps as the branch above, with 120 passed instead of 110. This branch is reached
          // with 6 or more trumps, or with 5 trumps, findCard(0) and colorPairs of 3 or less.
          int score = Math.min(
            Math.min(
              130,
              coinched * 10 + com.google.android.gms.internal.drive.a_2.j(jnCount, 1, 10, 120)),
            Math.max(110, currentBid + 30)) + announceScore;
          advice =
            new AdvicedAuction(
              announcement, "advice_auction_mt_004_master_trump", auctionWinner, score);
        }
        return advice;
      } else if (trumpCount >= 4) {
        // The cap here is max(100, currentBid + 20), so a current bid of 100 allows up to 120
        // before announcements.
        return new AdvicedAuction(
          announcement,
          "advice_auction_aces_001_jack_nine_fourth",
          auctionWinner,
          Math.min(
            Math.min(
              130,
              coinched * 10 + com.google.android.gms.internal.drive.a_2.j(jnCount, 1, 10, 100)),
            Math.max(100, currentBid + 20)) + announceScore);
      } else if (coinched > 0) {
        // With fewer than 4 trumps and coinched above 0, the bid is a flat 90 plus announcements
        // and ignores currentBid.
        return new AdvicedAuction(
          announcement,
          "advice_auction_aces_001_change_teammate_color",
          auctionWinner,
          announceScore + 90);
      } else {
        // If this test fails, control falls through to the general rules below instead of
        // returning.
        if ((cards.contains(CardPackage.findCard(0, auctionWinner))
          || cards.contains(CardPackage.findCard(4, auctionWinner)))
          && aceCount >= 1) {
          return new AdvicedAuction(
            announcement,
            "advice_auction_aces_001_jack_nine_ten_or_ace",
            auctionWinner,
            Math.min(
              Math.min(
                110,
                coinched * 10 + com.google.android.gms.internal.drive.a_2.j(jnCount, 1, 10, 100)),
              Math.max(100, currentBid + 20)) + announceScore);
        }
      }
    }
    // Only in bidRound 0 with at least two aces. It bids a flat 80 and adds no announcement score.
    if (aceCount >= 2 && bidRound == 0 && ((cards.contains(CardPackage.findCard(3, auctionWinner))
      && trumpCount >= 2)
        || (cards.contains(CardPackage.findCard(5, auctionWinner)) && trumpCount >= 3)
        || trumpCount >= 4)) {
      return new AdvicedAuction(announcement, "advice_auction_aces_003_two_aces", auctionWinner, 80);
    } else if ((((cards.contains(CardPackage.findCard(3, auctionWinner)) && trumpCount >= 3)
      || (cards.contains(CardPackage.findCard(5, auctionWinner)) && trumpCount >= 4))
        && jnCount >= 1)) {
      int maxBid =
        Math.min(100, coinched * 10 + com.google.android.gms.internal.drive.a_2.j(aceCount, 1, 10, 90));
      // The extra 10 applies only with 4 or more trumps and when there is no auction or it still
      // stands at 80.
      maxBid =
        cards.contains(CardPackage.findCard(3, auctionWinner))
            && trumpCount >= 4
            && (auction == null || auction.getPoints() == 80)
          ? maxBid + 10
          : maxBid;
      int score = Math.min(maxBid, Math.max(90, currentBid + 10)) + announceScore;
      // Null is returned only when all of these hold: an auction exists and currentBid equals its
      // points, there are fewer than 4 trumps, offensive mode is off, findCard(0) is absent, and
      // the score is at most 10 above currentBid. aiConfig is read only on that path.
      return auction == null
          || currentBid != auction.getPoints()
          || trumpCount >= 4
          || aiConfig.isOffensiveMode()
          || cards.contains(CardPackage.findCard(0, auctionWinner))
          || score - currentBid > 10
        ? new AdvicedAuction(
            announcement, "advice_auction_aces_002_jack_third_or_nine_fourth", auctionWinner, score)
        : null;
    } else {
      // Either condition here implies the earlier test failed only because jnCount is 0.
      if ((cards.contains(CardPackage.findCard(3, auctionWinner)) && trumpCount >= 4)
        || (cards.contains(CardPackage.findCard(5, auctionWinner)) && trumpCount >= 5)) {
        if (cards.contains(CardPackage.findCard(0, auctionWinner))
          || cards.contains(CardPackage.findCard(4, auctionWinner))) {
          return new AdvicedAuction(
            announcement,
            "advice_auction_aces_002_trumps_without_jack_or_nine",
            auctionWinner,
            Math.min(
              Math.min(100, coinched * 10 + 90),
              Math.max(90, currentBid + 10)) + announceScore);
        }
      }
      if ((cards.contains(CardPackage.findCard(3, auctionWinner)) && trumpCount >= 3)
        || (cards.contains(CardPackage.findCard(5, auctionWinner)) && trumpCount >= 4)) {
        // Only bids while the auction stands at exactly 80 points.
        if (auction != null && auction.getPoints() == 80) {
          return new AdvicedAuction(
            announcement,
            "advice_auction_aces_002_jack_third_or_nine_fourth",
            auctionWinner,
            Math.min(
              Math.min(
                100,
                coinched
                  * 10
                  + com.google.android.gms.internal.drive.a_2.j(aceCount, 1, 10, 90)),
              Math.max(90, currentBid + 10)) + announceScore);
        }
      }
    }
    return null;
  }

  /**
   * Always false under bridged jallalor. Otherwise both findCard(2) and findCard(1) of that suit
   * must be held.
   */
  public static boolean hasUnbridgedJallalor(List playerCards, int indexOfPlayer, GameRules settings) {
    return !settings.isBridgedJallalor()
      && playerCards.contains(CardPackage.findCard(2, indexOfPlayer))
      && playerCards.contains(CardPackage.findCard(1, indexOfPlayer));
  }

  public static AdvicedAuction adviseAllTrumps(
      Player player,
      boolean partnerHasPoints,
      boolean partnerTakingControl,
      int currentHighBid,
      int auctionWinner,
      ArrayList announcements,
      Auction auction,
      GameRules settings,
      AIConfiguration aiConfig) {
    ArrayList cards = player.hand;
    int announceScore10 =
      computeAnnouncementScore(auctionWinner, settings, announcements, false);
    int announceScore50 =
      computeAnnouncementScore(auctionWinner, settings, announcements, true);
    Advice advice10 = new Advice();
    Advice advice50 = new Advice();
    if (announceScore10 > 20) {
      advice10.addAdvice("advice_auction_announce_" + announceScore50);
    }
    if (announceScore50 > 0) {
      advice50.addAdvice("advice_auction_announce_" + announceScore50);
    }
    int totalTrumps = countTrumpsExcept(-1, cards);
    int totalNines =
      countCompleteColorPairs(cards);
    int totalTiercesTopRank = countOwnedRuns(-1, cards);
    int estimatedTricks = estimateTrickCount(cards, auctionWinner, 0, false, 5, false);
    int totalColors = countHeldSuits(cards);
    int remainingTricks = countRemainingTricks(-1, cards);
    int adjustedTrumps;
    // A qualifying color auction (color below 4) adds one to totalNines and adjustedTrumps, each
    // capped at 4, and 3 estimated tricks. It also switches announceScore10 to the announceScore50
    // value.
    if (auction != null
        && auction.getColor() < 4
        && (auction.getPoints() > 90 || !aiConfig.isAcesBetConfiguration() && auction.getPoints() == 90)
        && currentHighBid > 0
        && !androidx.privacysandbox.ads.adservices.java.internal.a_2.z(auction, 3, cards)
        && countSuitCards(auction.getColor(), cards) > 0
        && (partnerHasPoints || countSuitCards(auction.getColor(), cards) > 0 || partnerTakingControl)) {
      totalNines++;
      totalNines = Math.min(4, totalNines);
      adjustedTrumps = Math.min(4, totalTrumps + 1);
      Math.min(4, totalTiercesTopRank + 1);
      estimatedTricks += 3;
      announceScore10 = announceScore50;
    } else {
      adjustedTrumps = totalTrumps;
    }
    // Generale bids are considered only when allowed, and only with partner points,
    // start-on-generale, or 4 adjusted trumps.
    if (settings.isAllowGenerale()
        && (partnerHasPoints || settings.isStartOnGenerale() || adjustedTrumps == 4)) {
      if (totalTrumps == totalColors
          && totalTiercesTopRank == totalColors
          && totalColors < 4
          && estimatedTricks >= 6) {
        // Bridged jallalor bids 160; otherwise -500.
        return settings.isBridgedJallalor()
          ? new AdvicedAuction(
              "advice_auction_029_all_trumps_general",
              auctionWinner,
              160)
          : new AdvicedAuction(
              "advice_auction_029_all_trumps_general",
              auctionWinner,
              -500);
      } else if (remainingTricks == 8
          || (remainingTricks == 7
              && totalTrumps == totalColors
              && totalColors == 2)) {
        return settings.isBridgedJallalor()
          ? new AdvicedAuction(
              "advice_auction_029_all_trumps_general",
              auctionWinner,
              160)
          : new AdvicedAuction(
              "advice_auction_029_all_trumps_general",
              auctionWinner,
              -500);
      } else if (remainingTricks == 7 && adjustedTrumps == totalColors) {
        return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_7masters",
          auctionWinner,
          120 + (announceScore10));
      }
    }
    if (totalTrumps == 4) {
      int[] colors = Color.getAllColors();
      // diff starts at 4 and drops by 1 per suit holding findCard(5, c). It drops by nCards - 2
      // more when that suit also holds findCard(0, c), or holds findCard(4, c) with at least 4
      // cards, because && binds tighter than ||. Example: findCard(5) and findCard(0) in a 5-card
      // suit cut 1 + 3 = 4. nCards - 2 is never negative after the findCard(0) test, so diff never
      // rises.
      int diff = 4;
      for (int i = 0; i < 4; i++) {
        int c = colors[i];
        if (cards.contains(CardPackage.findCard(5, c))) {
          --diff;
          int nCards = countSuitCards(c, cards);
          if (cards.contains(CardPackage.findCard(0, c))
              || cards.contains(CardPackage.findCard(4, c)) && nCards >= 4) {
            nCards -= 2;
            diff -= nCards;
          }
        }
      }
      if (diff <= 0) {
        if (settings.isBridgedJallalor()) {
          return new AdvicedAuction(
            "advice_auction_020_all_trumps_4jacks_sufficient_masters",
            auctionWinner,
            (isJallalorHeld(cards, auctionWinner, settings) ? 180 : 160));
        } else {
          if (settings.isAllowGenerale()) {
            return new AdvicedAuction(
              advice10,
              "advice_auction_020_all_trumps_4jacks_sufficient_masters",
              auctionWinner,
              -500);
          } else {
            return new AdvicedAuction(
              advice10,
              "advice_auction_020_all_trumps_4jacks_sufficient_masters",
              auctionWinner,
              isJallalorHeld(cards, auctionWinner, settings)
                  ? -270
                  : -250);
          }
        }
      }
    }
    // These tests run in order. With 4 adjusted trumps the bid is 130, 120, 110 or 100 for 3, 2, 1
    // or another number of nines, plus announceScore10.
    if (totalNines == 3 && adjustedTrumps == 4) {
      return new AdvicedAuction(
        advice10,
        "advice_auction_020_all_trumps_4jacks_3nines",
        auctionWinner,
        130 + (announceScore10));
    } else if (totalNines == 2 && adjustedTrumps == 4) {
      return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_4jacks_2nines",
          auctionWinner,
          120 + (announceScore10));
    } else if (totalNines == 1 && adjustedTrumps == 4) {
      return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_4jacks_1nine",
          auctionWinner,
          110 + (announceScore10));
    } else if (adjustedTrumps == 4) {
      return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_4jacks",
          auctionWinner,
          100 + (announceScore10));
    } else if (adjustedTrumps >= 3 && totalNines >= 2) {
      return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_3jack_twonine",
          auctionWinner,
          100 + (announceScore10));
    } else if (adjustedTrumps == 3 && remainingTricks >= 4) {
      return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_3jacks",
          auctionWinner,
          90 + (announceScore10));
    } else {
      return null;
    }
  }

  /**
   * Returns true at the first non-cancelled type-3 announcement whose first card's rank equals
   * rank. An empty list returns false, and each element must be an Announcement or the cast
   * throws.
   */
  public static boolean hasTierceTopRank(int rank, List list) {
    for (Object o : list) {
      Announcement announcement = (Announcement) o;
      if (announcement.isCancelled()
          || announcement.getType() != 3
          || ((Card) announcement.cards.get(0)).figure.getRank() != rank) {
        continue;
      }
      return true;
    }
    return false;
  }

}
