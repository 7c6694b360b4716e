package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Figure;
import com.valtavik.jallalor.model.GameRules;
import com.jallalor.base.R;
import com.google.gson.internal.h_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class AuctionAdvisor {

    public static final h_2 cardComparator = new h_2(1);

    /**
     * Gets a player hand using its information stored in the given logs
     * 
     * @param logInformation The log to read
     * @param numberCardsMax The number of cards expected in this hand
     * @param playerName     The name of the player
     * @return A Collection of Card
     */
    public static ArrayList<Card> parseHand(String logInformation, int numberCardsMax, String playerName) {
        // Falls back to the English position name when the log has no entry under the French one.
        // Any other name is retried unchanged.
        int idPlayer = logInformation.indexOf("Player : " + playerName);
        if (idPlayer == -1)
            idPlayer = logInformation.indexOf("Player : "
                + ("Nord".equals(playerName) ? "North"
                    : "Est".equals(playerName) ? "East" : "Ouest".equals(playerName)
                        ? "West" : "Sud".equals(playerName) ? "South" : playerName));

        int idEOHand;
        if (idPlayer != -1) {
            // The marker may have one or two spaces before the bar. 9 and 8 are the lengths of
            // "Hand :  |" and "Hand : |", so the index lands just after the bar.
            final int idOHand = logInformation.indexOf("Hand :  |", idPlayer);
            if (idOHand != -1) {
                idEOHand = idOHand + 9;
            } else {
                idEOHand = logInformation.indexOf("Hand : |", idPlayer);
                if (idEOHand != -1)
                    idEOHand += 8;
            }
        } else {
            // With no player entry found, the hand is read from the start of the log up to its
            // first newline.
            idEOHand = 0;
        }

        // The card text runs to the next newline, so the hand line must end with one. With no hand
        // marker, null is passed to parseCards.
        final ArrayList<Card> hand = parseCards(idEOHand != -1
                ? logInformation.substring(idEOHand, logInformation.indexOf("\n", idEOHand))
                : null, new ArrayList<Card>(0));

        // Only too few cards is an error; extra cards are returned as they are.
        if (hand.size() < numberCardsMax) {
            throw new RuntimeException(androidx.privacysandbox.ads.adservices.java.internal.a_2.n(
                    "Cannot import this game (expected : ", numberCardsMax, ", actual : ")
                    .append(hand.size()).append(")").toString());
        }

        return hand;
    }

    public static int sumPoints(int colorPoints, ArrayList<Card> handFor) {
        int sum = 0;
        for (final Card card : handFor) {
            // Only cards whose seat equals colorPoints add points, each scored with that same
            // value.
            if (card.seat != colorPoints)
                continue;
            sum += card.getPoints(colorPoints);
        }

        return sum;
    }

    public static ArrayList<Card> readHand(String logInformation, PlayerController playerC,
            int cardPerPlayer)
    {
        final AbstractPlayerCtrl player = (AbstractPlayerCtrl) playerC;
        // Positions other than the four compass ones give a null name.
        return parseHand(logInformation, cardPerPlayer,
                player.getPositionNameId() == R.string.north ? "Nord"
                    : player.getPositionNameId() == R.string.west ? "Ouest"
                        : player.getPositionNameId() == R.string.east ? "Est"
                            : player.getPositionNameId() == R.string.south ? "Sud" : null);
    }

    public static int readInt(String valueComparedToNeg_1, int logInformation,
            String displayedText)
    {
        final int index = valueComparedToNeg_1.indexOf(displayedText + " : ");
        if (index != -1) {
            // The value runs from after "name : " to the next newline, so the line must end with a
            // newline. A non-numeric value makes parseInt throw NumberFormatException.
            final int nextIndex = valueComparedToNeg_1.indexOf("\n", index != -1 ? index + 1 : 0);
            return Integer.parseInt(valueComparedToNeg_1.substring(
                    (index != -1 ? index : 0) + (displayedText + " : ").length(), nextIndex));
        }
        // Here logInformation is the default returned when the key is absent.
        return logInformation;
    }

    public static ArrayList<Card> readTrickCards(String logInformation,
            PlayerController playerC, ArrayList<Card> pack)
    {
        final AbstractPlayerCtrl playerPassed = (AbstractPlayerCtrl) playerC;

        final String playerCardString = (playerPassed.getPositionNameId() == R.string.north ? "N"
                : playerPassed.getPositionNameId() == R.string.west ? "W"
                    : playerPassed.getPositionNameId() == R.string.east ? "E"
                        : playerPassed.getPositionNameId() == R.string.south ? "S" : null);

        final StringBuilder stringBuilder = new StringBuilder(" ");

        // Reads at most eight entries for this seat's one-letter tag, each starting three
        // characters after the tag.
        for (int i = 0, index = logInformation.indexOf(playerCardString + ":"); index != -1
            && i < 8; i++, index = logInformation.indexOf(playerCardString + ":", index + 1))
        {
            // East entries run to the end of the line; the others stop one character before the
            // next "-".
            if (playerCardString.equals("E")) {
                stringBuilder
                        .append(logInformation.substring(index + 3,
                                logInformation.indexOf("\n", index + 3)));
            } else {
                stringBuilder.append(logInformation.substring(index + 3,
                        logInformation.indexOf("-", index + 3) - 1));
            }
            // Each entry is followed by " | ", and the text starts with a space, giving a " A | B
            // | " layout.
            stringBuilder.append(" | ");
        }

        return parseCards(stringBuilder.toString(), pack);
    }

    public static boolean readBoolean(String valueComparedToNeg_1, String logInformation,
            boolean displayedText)
    {
        // Matching on "key : " keeps "Round" from matching the "RoundBet" or "Round170" lines.
        final int index = valueComparedToNeg_1.indexOf(logInformation + " : ");
        if (index != -1) {
            final int nextIndex = valueComparedToNeg_1.indexOf("\n", index != -1 ? index + 1 : 0);
            // Boolean.parseBoolean gives true only for "true" in any case. Any other text,
            // including one with a trailing space, gives false rather than the default.
            return Boolean.parseBoolean(valueComparedToNeg_1.substring(
                    index + (logInformation + " : ").length(), nextIndex));
        }
        return displayedText;
    }

    public static void restoreDeal(String logInformation, GameCtrl jeu) {
        final PlayerController south = jeu.getGame().getDealer();
        final PlayerController east = jeu.getNextPlayer(south);
        // Hands are read seat after seat with getNextPlayer, starting after the dealer. Each must
        // hold at least 5 cards or parseHand throws.
        final ArrayList<Card> handS = readHand(logInformation, east, 5);
        final PlayerController north = jeu.getNextPlayer(east);
        final ArrayList<Card> handW = readHand(logInformation, north, 5);
        final PlayerController west = jeu.getNextPlayer(north);
        final ArrayList<Card> handN = readHand(logInformation, west, 5);
        final ArrayList<Card> handE = readHand(logInformation, jeu.getNextPlayer(west), 5);

        final ArrayList<Card> deck = new ArrayList<>();

        // Cards go into the deck in the dealing pattern: a packet of 3 from each hand in seat
        // order starting after the dealer, then a packet of 2. That makes 20 cards before the
        // turned card.
        moveFirstCards(handS, deck, 3);
        moveFirstCards(handW, deck, 3);
        moveFirstCards(handN, deck, 3);
        moveFirstCards(handE, deck, 3);

        moveFirstCards(handS, deck, 2);
        moveFirstCards(handW, deck, 2);
        moveFirstCards(handN, deck, 2);
        moveFirstCards(handE, deck, 2);

        // idO adds the marker length to indexOf, so it is never -1, even when "Turned Card : " is
        // absent. The card text ends at " TrumpColor", or at " Nobody Took" when no trump colour
        // is written. Only the first parsed card is kept.
        final int idO = logInformation.indexOf("Turned Card : ") + "Turned Card : ".length();
        final int idE = logInformation.indexOf(" TrumpColor", idO != -1 ? idO : 0);
        deck.add((Card) parseCards(
                logInformation.substring(idO != -1 ? idO : 0,
                        idE == -1 ? logInformation.indexOf(" Nobody Took", idO != -1 ? idO : 0)
                                : idE),
                new ArrayList<Card>(0)).get(0));

        // Trick cards are appended per player in the same seat order, at most eight per player.
        // The deck built so far is passed along to parseCards.
        final PlayerController firstTrickPlayer = jeu.getNextPlayer(south);
        deck.addAll(readTrickCards(logInformation, firstTrickPlayer, deck));
        final PlayerController secondTrickPlayer = jeu.getNextPlayer(firstTrickPlayer);
        deck.addAll(readTrickCards(logInformation, secondTrickPlayer, deck));
        final PlayerController thirdTrickPlayer = jeu.getNextPlayer(secondTrickPlayer);
        deck.addAll(readTrickCards(logInformation, thirdTrickPlayer, deck));
        deck.addAll(readTrickCards(logInformation, jeu.getNextPlayer(thirdTrickPlayer), deck));

        // When the log shows nobody took and the deck is still short of 32 cards, the cards of
        // CardPackage.ALL_CARDS not yet placed are added in random order. removeAll drops the
        // placed ones by equals.
        if (deck.size() < 32 && logInformation.contains(" Nobody Took")) {
            final ArrayList<Card> otherCards = new ArrayList<>(CardPackage.ALL_CARDS);
            otherCards.removeAll(deck);
            Collections.shuffle(otherCards);
            deck.addAll(otherCards);
        }
        jeu.getGame().getCardPackage().setDeck(deck);
    }

    /**
     * Builds the struct handAnnounces with good parameters
     * 
     * @param rules Announces rules
     */
    public static List<Announcement> buildSequences(ArrayList<Card> hand,
            GameRules rules, int colorPoint, ArrayList<Announcement> incal)
    {
        final List<Announcement> handAnnounces = new ArrayList<>();

        final List<Card> handForColor = new ArrayList<>();

        for (final Card card : hand)
        {
            if (card.seat == colorPoint) {
                handForColor.add(card);
            }
        }

        // Fewer than three cards of the colour cannot form a sequence. The empty list returned
        // here is immutable, unlike the list returned at the end.
        if (handForColor.size() < 3)
            return Collections.emptyList();

        LinkedList<Card> lastAnnounce = new LinkedList<>();

        for (final Card card : handForColor) {
            if (card == null)
                continue;

            boolean includedInHigherValueAnnounces = false;

            for (final Announcement announcement : incal.toArray(new Announcement[incal.size()]))
            {
                // A card already in one of the given announcements is kept out of sequences. The
                // exception is when the rules allow sharing cards and that announcement has type
                // 3. With null rules, any shared card is excluded.
                if ((rules == null || !rules.isAllowACardToBeUsedInManyAnnounces()
                        || announcement.getType() != 3) && announcement.cards.contains(card))
                {
                    includedInHigherValueAnnounces = true;
                    break;
                }
            }

            // A card joins the current run only when its figure order is exactly one above the
            // last card kept, so runs are found only if same-colour cards arrive sorted by figure
            // order. Cards used by an announcement in incal neither extend nor break the run. For
            // example, orders 2, 3, 4, 6 give one three-card run worth 20 and leave the 6 alone.
            if ((lastAnnounce.isEmpty() && !includedInHigherValueAnnounces)
                ||
                (!includedInHigherValueAnnounces
                    && lastAnnounce.getLast().figure
                            .getOrder() == card.figure.getOrder() - 1))
            {
                lastAnnounce.add(card);

                // A run is closed as soon as it reaches five cards, the largest size
                // createAnnouncement scores. A sixth consecutive card then starts a fresh run, so
                // orders 0 to 6 give one 100-point announce plus a leftover pair that scores
                // nothing.
                if (lastAnnounce.size() == 5
                    && lastAnnounce.size() >= 3)
                {
                    handAnnounces.add(createAnnouncement(lastAnnounce));
                    lastAnnounce = new LinkedList<>();
                }
            }
            else if (!includedInHigherValueAnnounces) {
                if (lastAnnounce.size() >= 3) {
                    handAnnounces.add(createAnnouncement(lastAnnounce));
                }
                lastAnnounce = new LinkedList<>();
                lastAnnounce.add(card);
            }
        }
        if (lastAnnounce.size() >= 3) {
            handAnnounces.add(createAnnouncement(lastAnnounce));
        }

        return handAnnounces;
    }

    public static GameRules parseRules(String logInformation) {
        // Every rule starts at the GameRules default and is overwritten only when its key is
        // present in the log.
        final GameRules rules = new GameRules();
        // ClockWise can only be switched on here; if the line is absent, the default stays.
        if (logInformation.contains("ClockWise : true")) {
            rules.setPlayClockWise(true);
        }

        rules.setAnnounceJallalor(
                readBoolean(logInformation, "Announce Jallalor", rules.isAnnounceJallalor()));

        rules.setRoundPoints(readBoolean(logInformation, "Round", rules.isRoundPoints()));
        rules.setRoundBet(readBoolean(logInformation, "RoundBet", rules.isRoundBet()));
        rules.setRound170Points(readBoolean(logInformation, "Round170", rules.isRound170Points()));
        rules.setAllowGenerale(
                readBoolean(logInformation, "AllowGenerale", rules.isAllowGenerale()));
        rules.setAllowAllTrumps(
                readBoolean(logInformation, "Allow all trumps", rules.isAllowAllTrumps()));

        rules.setAllTrumpTurn(
                readBoolean(logInformation, "All trump turn", rules.isAllTrumpTurn()));

        rules.setAllTrumpsAfterNoTrumps(readBoolean(logInformation, "AllTrumpsAfterNoTrumps",
                rules.isAllTrumpsAfterNoTrumps()));
        rules.setAnnouncementsAtNoTrumps(readBoolean(logInformation, "AnnouncementsAtNoTrumps",
                rules.isAnnouncementsAtNoTrumps()));

        rules.setStartOnGenerale(
                readBoolean(logInformation, "Start on Generale", rules.isStartOnGenerale()));

        rules.setShouldForceTurnedJack(
                readBoolean(logInformation, "Should force jack", rules.isShouldForceTurnedJack()));

        rules.setAllowAllTrumpOnForcedJack(readBoolean(logInformation, "Allow all trump on force jack",
                rules.isAllowAllTrumpOnForcedJack()));
        rules.setShouldForceThirdTurn(readBoolean(logInformation, "Should force 3rd turn",
                rules.isShouldForceThirdTurn()));

        rules.setPassWithJallalor(
                readBoolean(logInformation, "Pass with jallalor", rules.isPassWithJallalor()));
        rules.setAnnouncements(
                readBoolean(logInformation, "Announcements", rules.isAnnouncements()));

        rules.setCanCoinchFullBet(
                readBoolean(logInformation, "CanCoinchFull", rules.isCanCoinchFullBet()));

        rules.setWinAnnouncesOnFull(readBoolean(logInformation, "WinAnnouncesOnFull",
                rules.isWinAnnouncesOnFull()));
        rules.setMinimum80(readBoolean(logInformation, "minimum80", rules.isMinimum80()));

        rules.setAlwaysScoreJallalor(
                readBoolean(logInformation, "AlwaysScoreJallalor", rules.isAlwaysScoreJallalor()));

        rules.setCanCancelWithLessThan11Pts(readBoolean(logInformation, "CanCancelWithLessThan11Pts",
                rules.isCanCancelWithLessThan11Pts()));

        rules.setCancelOnlyWithoutTrumps(readBoolean(logInformation, "CancelOnlyWithoutTrumps",
                rules.isCancelOnlyWithoutTrumps()));
        rules.setAllowAllTrumpsJallalor(
                readBoolean(logInformation, "AllowAllTrumpsJallalor", rules.isAllowAllTrumpsJallalor()));

        rules.setShouldPassWithMoreThanOpponent(readBoolean(logInformation, "Pass with more than opponents",
                rules.isShouldPassWithMoreThanOpponent()));
        rules.setAnnouncementCountToPass(readBoolean(logInformation, "Pass with announcements",
                rules.isAnnouncementCountToPass()));
        rules.setAllowACardToBeUsedInManyAnnounces(readBoolean(logInformation, "AllowACardToBeUsedInManyAnnounces",
                rules.isAllowACardToBeUsedInManyAnnounces()));

        rules.setScoreOnlyActualPoints(
                readBoolean(logInformation, "Score actual points", rules.isScoreOnlyActualPoints()));

        rules.setCountAllTrumpsUsualPoints(readBoolean(logInformation, "Count All/No trumps as usual",
                rules.isCountAllTrumpsUsualPoints()));

        rules.setScoreOnlyBetPoints(
                readBoolean(logInformation, "Score only bet", rules.isScoreOnlyBetPoints()));

        rules.setEightSquareShouldCancelAnnounces(readBoolean(logInformation, "Four Of Kind 8",
                rules.isEightSquareShouldCancelAnnounces()));

        rules.setSevenSquareShouldCancel(
                readBoolean(logInformation, "Four Of Kind 7", rules.isSevenSquareShouldCancel()));
        rules.setForceToCut(readBoolean(logInformation, "Force to cut", rules.isForceToCut()));

        rules.setForceToPlayTrumpOnOpponentMasterTrump(readBoolean(logInformation, "Force to play trump on opponent master",
                rules.isForceToPlayTrumpOnOpponentMasterTrump()));

        rules.setForceToCutEvenIfTeammateCut(readBoolean(logInformation, "Force to cut even if teammate cut",
                rules.isForceToPlayTrumpOnOpponentMasterTrump()));

        rules.setForceToOvertakeTeammateTrumpOnCut(readBoolean(logInformation, "Force to overtake Teammate trump",
                rules.isForceToPlayTrumpOnOpponentMasterTrump()));

        rules.setNeverForceRiseOnTeammateTrump(readBoolean(logInformation, "Never force to rise teammate trump",
                rules.isNeverForceRiseOnTeammateTrump()));

        rules.setCoinchOn80(readBoolean(logInformation, "CoinchOn80", rules.isCoinchOn80()));

        rules.setChallengersScoreOnlyBet(readBoolean(logInformation, "ChallengersScoreOnlyBet",
                rules.isChallengersScoreOnlyBet()));

        rules.setJallalorWithKing(
                readBoolean(logInformation, "Jallalor with king", rules.isJallalorWithKing()));

        rules.setCannotWinWithCapotLoose(readBoolean(logInformation, "CannotWinWithCapotLoose",
                rules.isCannotWinWithCapotLoose()));

        rules.setLitigiousLoose(
                readBoolean(logInformation, "LitigiousLoose", rules.isLitigiousLoose()));
        rules.setKeepJallalorOnLitigious(readBoolean(logInformation, "KeepJallalorOnLitigious",
                rules.isKeepJallalorOnLitigious()));

        rules.setReportAnnouncesOnLitigious(readBoolean(logInformation, "ReportAnnouncesOnLitigious",
                rules.isReportAnnouncesOnLitigious()));

        rules.setDoubleNoTrumpScore(
                readBoolean(logInformation, "DoubleNoTrumpScore", rules.isDoubleNoTrumpScore()));

        rules.setCanStealJallalor(
                readBoolean(logInformation, "CanStealJallalor", rules.isCanStealJallalor()));

        // This key was already read above; reading it again from the same log gives the same
        // value.
        rules.setAnnounceJallalor(
                readBoolean(logInformation, "Announce Jallalor", rules.isAnnounceJallalor()));

        rules.setAlwaysScoreJallalor(
                readBoolean(logInformation, "AlwaysScoreJallalor", rules.isAlwaysScoreJallalor()));
        rules.setCancelIfFull(readBoolean(logInformation, "Cancel if full", rules.isCancelIfFull()));

        rules.setCancelIfCoinched(
                readBoolean(logInformation, "Cancel if coinched", rules.isCancelIfCoinched()));

        rules.setClassicOnlySecondTurn(
                readBoolean(logInformation, "ClassicOnlySecondTurn", rules.isClassicOnlySecondTurn()));

        rules.setClassicOnlyFirstTurn(
                readBoolean(logInformation, "ClassicOnlyFirstTurn", rules.isClassicOnlyFirstTurn()));
        rules.setCowMode(readBoolean(logInformation, "CowMode", rules.isCowMode()));
        rules.setCanOverBetOnOwnBetby20(readBoolean(logInformation, "Can overbet on own +20",
                rules.isCanOverBetOnOwnBetby20()));

        rules.setCanOverBetOnOwnBetChangingColor(readBoolean(logInformation, "Can overbet on own other color",
                rules.isCanOverBetOnOwnBetChangingColor()));

        rules.setCanStealJallalor(
                readBoolean(logInformation, "CanStealJallalor", rules.isCanStealJallalor()));
        rules.setAllowAllTrumpOnForcedJack(readBoolean(logInformation, "Allow all trump on force jack",
                rules.isAllowAllTrumpOnForcedJack()));

        rules.setCoinchCountFullNotAnnounced(readBoolean(logInformation, "CoinchCountFullNotAnnounced",
                rules.isCoinchCountFullNotAnnounced()));

        return rules;
    }

    public static int countPlayableCards(int colorPoint, List<Card> hand,
            boolean shouldForceThirdTurn)
    {
        // Holds each counted seat value at most once.
        final ArrayList<Integer> doNotcount = new ArrayList<>();

        for (final Card card : hand) {
            final int seat = card.seat;
            final Figure figure = card.figure;
            // Since && binds tighter than ||, a card is skipped in these cases: it is of
            // colorPoint, its seat is already counted, or it has order 0. It is also skipped when
            // higher orders of the same seat cover it: order 4 when 0 is held, order 1 when 0 and
            // 4 are held. Any card is skipped when 0 and 4 are held and either 1 is held too, or
            // shouldForceThirdTurn is on with at least four cards of that seat.
            if (seat == colorPoint
                || doNotcount.contains(seat)
                || figure
                        .getOrder()
                        == 0
                ||
                figure
                        .getOrder() == 4
                    && hand.contains(CardPackage.getCard(0, seat))
                ||
                figure
                        .getOrder() == 1
                    && hand.contains(CardPackage.getCard(0, seat))
                    && hand.contains(CardPackage.getCard(4, seat))
                ||
                hand.contains(CardPackage.getCard(0, seat))
                    && hand.contains(CardPackage.getCard(4, seat))
                    && shouldForceThirdTurn
                    && countSuitCards(seat, hand) >= 4
                ||
                hand.contains(CardPackage.getCard(0, seat))
                    && hand.contains(CardPackage.getCard(4, seat))
                    && hand.contains(CardPackage.getCard(1, seat)))
            {
                continue;
            }

            doNotcount.add(seat);
        }

        // Example: a hand whose only non-colorPoint cards are orders 0 and 4 of one seat counts 0.
        // Adding order 3 of another seat makes it 1.
        return doNotcount.size();
    }

    /**
     * Rebuilds the card package from the hands and the trick cards written in the given log
     */
    public static void restoreHands(String logInformation, GameCtrl jeu) {
        final PlayerController south = jeu.getGame().getDealer();
        final PlayerController east = jeu.getNextPlayer(south);
        // Same rebuild as restoreDeal, but hands hold at least 6 cards dealt 3 then 3, with no
        // turned card and no filling up to 32.
        final ArrayList<Card> handS = readHand(logInformation, east, 6);
        final PlayerController north = jeu.getNextPlayer(east);
        final ArrayList<Card> handW = readHand(logInformation, north, 6);
        final PlayerController west = jeu.getNextPlayer(north);
        final ArrayList<Card> handN = readHand(logInformation, west, 6);
        final ArrayList<Card> handE = readHand(logInformation, jeu.getNextPlayer(west), 6);

        final ArrayList<Card> deck = new ArrayList<>();

        moveFirstCards(handS, deck, 3);
        moveFirstCards(handW, deck, 3);
        moveFirstCards(handN, deck, 3);
        moveFirstCards(handE, deck, 3);

        moveFirstCards(handS, deck, 3);
        moveFirstCards(handW, deck, 3);
        moveFirstCards(handN, deck, 3);
        moveFirstCards(handE, deck, 3);

        final PlayerController firstTrickPlayer = jeu.getNextPlayer(south);
        deck.addAll(readTrickCards(logInformation, firstTrickPlayer, deck));
        final PlayerController secondTrickPlayer = jeu.getNextPlayer(firstTrickPlayer);
        deck.addAll(readTrickCards(logInformation, secondTrickPlayer, deck));
        final PlayerController thirdTrickPlayer = jeu.getNextPlayer(secondTrickPlayer);
        deck.addAll(readTrickCards(logInformation, thirdTrickPlayer, deck));
        deck.addAll(readTrickCards(logInformation, jeu.getNextPlayer(thirdTrickPlayer), deck));

        jeu.getGame().getCardPackage().setDeck(deck);
    }

    public static boolean isJallalorAnnounceable(ArrayList<Card> hand, int i,
            GameRules rules)
    {
        // Needs orders 2 and 1 of seat i and the pass-with-jallalor rule. With minimum80 on, more
        // than three cards held in that seat are also needed.
        return hand.contains(CardPackage.getCard(2, i))
            && hand.contains(CardPackage.getCard(1, i))
            && rules.isPassWithJallalor()
            && (countSuitHolding(i, hand) > 3 || !rules.isMinimum80());
    }

    /**
     * Returns an announce created with the good name/point given the length
     * 
     * @param lastAnnounce List of Cards containing the move
     * @return An Announcement
     */
    public static Announcement createAnnouncement(LinkedList<Card> lastAnnounce) {
        final int idType;
        final int basePoint;

        // Sizes 3, 4 and 5 give types 0, 1 and 2, worth 20, 50 and 100. Any other size gives type
        // 0 with 0 points. buildSequences never produces such a size, since its runs hold 3 to 5
        // cards.
        switch (lastAnnounce.size()) {
            case 3:
                idType = 0;
                basePoint = 20;
                break;
            case 4:
                idType = 1;
                basePoint = 50;
                break;
            case 5:
                idType = 2;
                basePoint = 100;
                break;
            default:
                idType = 0;
                basePoint = 0;
                break;
        }
        return new Announcement(idType, basePoint, lastAnnounce);
    }

    /**
     * Indicates whether or not the given hand holds a jallalor that the rules let be announced
     * 
     * @param hand       The cards of the player
     * @param colorPoint The color to test the jallalor against
     * @param rules      The game rules
     * @return True if he has jallalor, False otherwise
     */
    public static boolean isJallalorHeld(List<Card> hand, int colorPoint,
            GameRules rules)
    {
        // A bridged-jallalor rule or a disabled jallalor announcement overrides the cards held.
        if (rules.isBridgedJallalor())
            return false;

        if (!rules.isAnnounceJallalor())
            return false;

        // The jallalor is held when orders 2 and 1 of colorPoint are both in the hand.
        return hand.contains(CardPackage.getCard(2, colorPoint))
            && hand.contains(CardPackage.getCard(1, colorPoint));
    }
}
