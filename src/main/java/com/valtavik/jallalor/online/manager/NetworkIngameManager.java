/*
 * Runs one online card-game table on a background thread. It turns the four server seats so the
 * local player sits south, builds a controller for each seat, opens the socket and binds to the
 * game, then reads server lines one at a time. A gameCreated line replaces the rules; every other
 * operation goes to handleServerOperation, which updates the shared GameContext and controllers.
 * That method either answers OK at once or stores the operation as pending until the local player
 * decides. Screen work goes to handleMessage through numbered event codes that match its cases.
 * When the loop ends, closeManager tears the session down.
 */
package com.valtavik.jallalor.online.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import protocol.JsonUtils;

import com.valtavik.jallalor.ctrl.AbstractGameCtrl;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.Seat;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.AdvicedCardAndPlayer;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.BotPlayer;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.valtavik.jallalor.online.ctrl.NetworkClientPlayerController;
import com.valtavik.jallalor.online.ctrl.NetworkPointManager;
import com.valtavik.jallalor.utils.AnnouncementFormatter;
import com.valtavik.jallalor.utils.PlayerNames;
import com.valtavik.jallalor.view.CardView;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.jallalor.base.R;
import com.google.gson.Gson;

import net.SocketConnection;
import dialogs.ModalDialog;
import dialogs.TimedDialog;
import json.ServerMessage;
import json.ServerParams;
import announce.AnnouncementChecker;
import local.LocalConnection;
import ui.ActivityUtils;
import app.ActivityContext;
import app.ActivityRef;
import ingame.IngameView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * Holds the state of the reading thread and the handler callbacks for one table. The fields are
 * public: run and handleServerOperation write them, while handleMessage and showIngame read them
 * on the handler side.
 */
public class NetworkIngameManager
  extends AbstractNetworkManager
{
  /**
   * Card that hiddenCards repeats in opponents' hands so their hand sizes can be drawn while their
   * faces stay unknown; cardPlayed removes index 0 from those hands.
   */
  public static final Card PLACEHOLDER_CARD = CardPackage.DEFAULT_CARD;
  
  public final GameTable table;
  public final String tableId;
  /**
   * Sent with bindGame and with the stop message in closeManager.
   */
  public final String token;
  /**
   * These four seats are relative to the local player and are created in run after the table is
   * turned; controllerFor, controllerAt and seatIndex translate between them and server seat names
   * or message integers.
   */
  public NetworkClientPlayerController partnerController;
  public NetworkClientPlayerController leftController;
  public NetworkClientPlayerController rightController;
  public NetworkClientPlayerController localController;
  public GameContext gameContext;
  public final String playerName;
  /**
   * Server-side seat name of the local player ("north", "south", "east" or "west"), set in run;
   * controllerFor relies on it to map remote seat names.
   */
  public String localSeat;
  /**
   * Starts as the table's rules and is replaced when the server sends gameCreated.
   */
  public NetworkGameRules rules;
  public final CardPackage cardPackage = new CardPackage();
  public IngameView ingameView;
  public SocketConnection connection;
  public boolean stopped = false;
  /**
   * Decision operation the server is waiting on; run clears it before each new line, and
   * AsyncSender sends a reply only while its operation still equals this value. Read and written
   * through synchronized accessors.
   */
  public String pendingOperation = null;
  public boolean finished = false;
  /**
   * Card the local player has chosen but the server has not yet confirmed; cardPlayed handles it
   * under the manager's lock and puts it back in the hand if the server reports a different card.
   */
  public Card pendingCard;
  public NetworkPointManager pointManager;
  /**
   * Its seat order is set in run through initSeats, and foldTerminated uses it to turn seats into
   * positions 0 to 3 and to step from one seat to the next.
   */
  public final AbstractGameCtrl gameCtrl = new NetworkGameCtrl(0);
  /**
   * failed is set when an exception ends run and closing is false; it then stops the stop message
   * from being sent and raises event 6.
   */
  public boolean failed;
  public boolean closing;
  
  /**
   * Copies the table id and starting rules from the table. The context's activity must be an
   * AbstractMultiplayerJallalorActivity, or the cast fails; its views are reset before the thread
   * starts.
   */
  public NetworkIngameManager(ActivityContext contextRef, String name, String token, GameTable fromTable)
  {
    super(contextRef, "INGAME Thread");
    this.token = token;
    table = fromTable;
    tableId = table.tableId;
    rules = table.rules;
    playerName = name;
    AbstractMultiplayerJallalorActivity activity = (AbstractMultiplayerJallalorActivity)contextRef.getActivity();
    activity.resetViews();
  }
  
  /**
   * Returns count references to PLACEHOLDER_CARD; a count of zero or less gives an empty list,
   * which is why callers clamp the difference with Math.max(0, ...).
   */
  public static ArrayList hiddenCards(int count)
  {
    ArrayList<Card> result = new ArrayList();
    for (int index = 0; index < count; index++) {
      result.add(PLACEHOLDER_CARD);
    }
    return result;
  }
  
  /**
   * Builds a fresh BotPlayer or Player from the name and the list returned by getCards. A null
   * seat throws, and that exception ends run through its catch block.
   */
  public static Player copyPlayer(Player player)
  {
    if (player == null) {
      throw new RuntimeException("Player in multiplayer game is null... Someone should have quit");
    }
    player = player.isBot() ? new BotPlayer(player.getName(), player.getCards()) : new Player(player.getName(), player.getCards());
    return player;
  }
  
  /**
   * Clears the round, the table cards and all four hands before the new dealer is stored, so the
   * cards dealt next start from empty hands. Event 28 makes handleMessage clear the folded card
   * and show the dealer.
   */
  public void dealCards(NetworkClientPlayerController dealer)
  {
    gameContext.resetRound();
    gameContext.clearCards();
    partnerController.getPlayer().cards.clear();
    rightController.getPlayer().cards.clear();
    leftController.getPlayer().cards.clear();
    localController.getPlayer().cards.clear();
    gameContext.setDealer(dealer);
    sendEvent(28);
  }
  
  /**
   * Dispatches one server operation. Informational operations update the state and answer
   * operation##OK at once. Decision operations (the want... family, playCard, forceToTake and a
   * playerAnnounced bet) only record themselves as pending and raise a screen event, so the answer
   * comes later through postOperation. An operation not listed here gets no reply.
   */
  public void handleServerOperation(String operation, ServerParams params)
  {
    Log.d("JallalorMultiIngame", "SERVER_OPERATION:: ".concat(operation));
    if ("gamePaused".equals(operation))
    {
      // Event 7 shows a pause dialog when the activity is paused, otherwise a pause message.
      sendEvent(7);
      sendOperation(operation, "OK");
    }
    else if ("packageTerminatedTerminated".equals(operation))
    {
      localController.stopTurn();
      sendOperation(operation, "OK");
    }
    else if ("announcesCancelled".equals(operation))
    {
      // Parameter 1 is the server seat name of the player whose announcements were cancelled.
      AbstractPlayerCtrl controller = controllerFor(params.getString(1));
      gameContext.cancelAnnounces();
      String name = ((ActivityRef)(activityRef != null ? (ActivityRef)activityRef.get() : null)).getPlayerName(controller.getPlayer());
      showToast(getString(R.string.cancelAnnounces, new Object[] { name }));
      sendOperation(operation, "OK");
    }
    else if ("cancelledByAnnounce".equals(operation))
    {
      NetworkClientPlayerController client = controllerFor(params.getString(1));
      // The game is cancelled before the round is ended, and the toast names the player who caused
      // it.
      gameContext.cancelGame();
      gameContext.endRound();
      String message = PlayerNames.getDisplayName(getActivity(), client);
      showToast(getString(R.string.cancelGame, new Object[] { message }));
      sendOperation(operation, "OK");
    }
    else if ("playerAnnouncedChelem".equals(operation))
    {
      NetworkClientPlayerController client = controllerFor(params.getString(1));
      try
      {
        // Parameter 2 is the announced value: 200 sets a high chelem and 150 a low one. Any other
        // number changes nothing, and a value that is not a number is logged rather than thrown;
        // OK is sent in every case.
        int points = Integer.parseInt(params.getString(2));
        if (points == 200)
        {
          gameContext.setHighChelem(true);
          showToast(getString(R.string.highChelemAnnounced, new Object[] { PlayerNames.getDisplayName(getActivity(), client) }));
        }
        else if (points == 150)
        {
          gameContext.setLowChelem(true);
          showToast(getString(R.string.lowChelemAnnounced, new Object[] { PlayerNames.getDisplayName(getActivity(), client) }));
        }
      }
      catch (Exception e)
      {
        Log.w("JallalorMultiIngame", "Error in OPERATION_GAME_PLAYER_ANNOUNCED_CHELEM");
      }
      sendOperation(operation, "OK");
    }
    else if ("cancelledForLessThan11Pts".equals(operation))
    {
      NetworkClientPlayerController client = controllerFor(params.getString(1));
      // Parameter 2 holds the cards shown to justify the cancellation; they go into the message,
      // not into any hand.
      ArrayList<Card> cards = JsonUtils.parseCardList(params.getString(2));
      gameContext.cancelRound();
      gameContext.endRound();
      StringBuilder buffer = new StringBuilder(50);
      // Joins the cards with single spaces and no trailing space; for example, three cards give
      // "c1 c2 c3", using each card's string form.
      for (Card card : cards)
      {
        if (buffer.length() > 0) {
          buffer.append(" ");
        }
        buffer.append(card);
      }
      String displayName = PlayerNames.getDisplayName(getActivity(), client);
      sendText(17, getString(R.string.cancelGameLess11pts, new Object[] { displayName, buffer }));
      sendOperation(operation, "OK");
    }
    else if ("wantToCancelGame".equals(operation))
    {
      // No reply here; the cancel dialog raised by event 8 answers later.
      setPendingOperation(operation);
      sendEvent(8);
    }
    else if ("wantToAnnounceChelem".equals(operation))
    {
      setPendingOperation(operation);
      sendEvent(9);
    }
    else if ("wantToAnnounce".equals(operation))
    {
      setPendingOperation(operation);
      Player player = localController.getPlayer();
      GameRules rules = gameContext.getGameRules();
      // Checks the local hand against the current rules; with nothing to announce, it replies an
      // empty JSON list right away and no dialog is opened.
      ArrayList allAnnounces = AnnouncementChecker.availableAnnouncements(player.cards, rules);
      if (allAnnounces.isEmpty()) {
        sendOperation(operation, "[]");
      } else {
        sendEvent(10, allAnnounces);
      }
    }
    else if ("playerAnnounced".equals(operation))
    {
      setPendingOperation(operation);
      NetworkClientPlayerController client = controllerFor(params.getString(1));
      // Parameter 1 is the seat, 2 the announcements as JSON, and 3 a boolean string telling
      // whether they are bet.
      ArrayList<Announcement> allAnnounces = JsonUtils.parseAnnouncements(params.getString(2));
      boolean bet = Boolean.parseBoolean(params.getString(3));
      if (bet) {
        // Only bet announcements are stored, and only non-empty ones, each in the list for the
        // announcer's relative position.
        for (Announcement announce : allAnnounces) {
          if (!announce.isEmpty()) {
            if (client == this.partnerController) {
              gameContext.addNorthAnnouncement(announce);
            } else if (client == this.localController) {
              gameContext.addSouthAnnouncement(announce);
            } else if (client == this.rightController) {
              gameContext.addEastAnnouncement(announce);
            } else if (client == this.leftController) {
              gameContext.addWestAnnouncement(announce);
            }
          }
        }
      }
      // The list goes as the message object, with the seat integer and the bet flag as arguments;
      // case 11 shows text for a non-bet and opens an AnnouncementDialog for a bet.
      sendEvent(allAnnounces, 11, seatIndex(client), bet ? 1 : 0);
      // For a bet, the operation stays pending and the dialog answers later.
      if (!bet) {
        sendOperation(operation, "OK");
      }
    }
    else if ("nobodyTook".equals(operation))
    {
      gameContext.endRound();
      sendEvent(12);
      sendOperation(operation, "OK");
    }
    else if ("forceToTake".equals(operation))
    {
      setPendingOperation(operation);
      sendEvent(13);
    }
    else if ("pointComputed".equals(operation))
    {
      // Phase 30 and pending "nextRound" are set before parsing, so a failure in the point parsing
      // still leaves the round in the end-of-round state.
      gameContext.setPhase(30);
      setPendingOperation("nextRound");
      pendingCard = null;
      try
      {
        // Parameters 0 and 1 are points and bells and parameter 2 is a JSON message. Parameters 3,
        // 5 and 6 are optional: a missing or unreadable value falls back to false or 0 instead of
        // dropping the whole update.
        String data = params.getString(2);
        ServerMessage js = new ServerMessage(data);
        int points = params.getInt(0);
        int bells = params.getInt(1);
        boolean lastFoldWon;
        try
        {
          lastFoldWon = params.getBoolean(3);
        }
        catch (Exception e)
        {
          lastFoldWon = false;
        }
        gameContext.setLastHandWon(lastFoldWon);
        int firstBonus;
        try
        {
          firstBonus = params.getInt(5);
        }
        catch (Exception e)
        {
          firstBonus = 0;
        }
        int secondBonus;
        try
        {
          secondBonus = params.getInt(6);
        }
        catch (Exception e)
        {
          secondBonus = 0;
        }
        // The flag is stored both in the context and on the table.
        this.table.lastHandWon = lastFoldWon;
        pointManager.applyPoints(localSeat, js, points, bells, firstBonus, secondBonus);
        
        // Event 29 opens the score panel with the end-of-round timeout.
        sendEvent(29);
      }
      catch (Exception e)
      {
        Log.e("JallalorMultiIngame", ">>> Cannot manage points", e);
      }
      // OK is sent even when the points could not be applied, because the catch only logs.
      sendOperation(operation, "OK");
    }
    else if ("givingCards".equals(operation))
    {
      gameContext.setPhase(0);
      // Parameter 1 is the dealer's seat; dealCards empties every hand before the deal starts.
      dealCards(controllerFor(params.getString(1)));
      sendOperation(operation, "OK");
    }
    else if ("wantToTakeFirstTurn".equals(operation))
    {
      setPendingOperation(operation);
      sendEvent(14);
    }
    else if ("wantToTakeSecondTurn".equals(operation))
    {
      setPendingOperation(operation);
      sendEvent(15);
    }
    else if ("wantToTakeBridgedTurn".equals(operation))
    {
      setPendingOperation(operation);
      sendEvent(16);
    }
    else if ("wantToTakeAllTrumps".equals(operation))
    {
      setPendingOperation(operation);
      // The server sends the opposite flag, so a "false" string becomes forced = 1 in the message;
      // case 17 passes it to the AllTrumpsDialog.
      boolean forced = !Boolean.parseBoolean(params.getString(1));
      sendEvent(17, forced ? 1 : 0, 0);
    }
    else if ("playerPassed".equals(operation))
    {
      NetworkClientPlayerController client = controllerFor(params.getString(1));
      boolean suggested = Boolean.parseBoolean(params.getString(2));
      // arg2 of 1 shows the first pass message and 0 the second.
      sendEvent(18, seatIndex(client), suggested ? 1 : 0);
      sendOperation(operation, "OK");
    }
    else if ("trumpSelected".equals(operation))
    {
      // Parameter 2 is the trump code and parameter 1 the taker's seat; each of the four
      // controllers is told the trump and the taker.
      int trump = Integer.parseInt(params.getString(2));
      AbstractPlayerCtrl controller = controllerFor(params.getString(1));
      gameContext.setTrumpSuit(trump);
      gameContext.setTrumpSeat(controller);
      gameContext.onTrumpSelected(trump, controller);
      partnerController.setTrump(trump, controller.getPlayer());
      localController.setTrump(trump, controller.getPlayer());
      rightController.setTrump(trump, controller.getPlayer());
      leftController.setTrump(trump, controller.getPlayer());
      sendEvent(19);
      sendOperation(operation, "OK");
    }
    else if ("gameAboutToStart".equals(operation))
    {
      // Phase 20 makes showIngame show the bet. Each opponent hand is then filled up to eight
      // hidden cards; for example, a partner holding 5 gets 8 - 5 = 3, and one already at 8 or
      // more gets none.
      gameContext.setPhase(20);
      gameContext.updateBoard();
      
      int i1 = Math.max(0, 8 - partnerController.getPlayer().cards.size());
      partnerController.addCards(hiddenCards(i1));
      i1 = Math.max(0, 8 - rightController.getPlayer().cards.size());
      rightController.addCards(hiddenCards(i1));
      i1 = Math.max(0, 8 - leftController.getPlayer().cards.size());
      leftController.addCards(hiddenCards(i1));
      
      sendEvent(20);
      sendOperation(operation, "OK");
    }
    else if ("turnedCard".equals(operation))
    {
      // Parameter 0 is the card turned face up for bidding; event 21 animates it.
      gameContext.turnedCard = JsonUtils.parseCard(params.getString(0));
      
      sendEvent(21);
      sendOperation(operation, "OK");
    }
    else if ("addCardsToHand".equals(operation))
    {
      ArrayList<Card> cards = JsonUtils.parseCardList(params.getString(0));
      localController.addCards(cards);
      // While no card is turned, opponent hands are matched to the local hand size. For example,
      // after the local hand reaches 5 cards, a right hand of 3 gets 2 hidden cards.
      if (gameContext.turnedCard == null)
      {
        int cardCount = localController.getPlayer().cards.size();
        
        int i2 = Math.max(0, cardCount - partnerController.getPlayer().cards.size());
        partnerController.addCards(hiddenCards(i2));
        i2 = Math.max(0, cardCount - rightController.getPlayer().cards.size());
        rightController.addCards(hiddenCards(i2));
        i2 = Math.max(0, cardCount - leftController.getPlayer().cards.size());
        leftController.addCards(hiddenCards(i2));
      }
      sendEvent(22);
      sendOperation(operation, "OK");
    }
    else if ("playCard".equals(operation))
    {
      // The hand becomes playable through event 23; the chosen card is answered later.
      setPendingOperation(operation);
      sendEvent(23);
    }
    else if ("cardPlayed".equals(operation))
    {
      Log.d("JallalorMultiIngame", params.getString(1) + " played " + params.getString(2) + " FOLD BEF : " + Card.describe(gameContext.getFoldCards()));
      // Parameters are 1 seat, 2 card, 3 jallalor and 4 rebelote, the flags as boolean strings.
      AbstractPlayerCtrl controller = controllerFor(params.getString(1));
      Card leadCard = JsonUtils.parseCard(params.getString(2));
      boolean jallalor = Boolean.parseBoolean(params.getString(3));
      boolean rebelote = Boolean.parseBoolean(params.getString(4));
      // A rebelote resolves the trick for the current trump, and the boolean tells whether the
      // player is on the local team (local or partner).
      if (rebelote)
      {
        gameContext.resolveTrick(gameContext.getTrump(), (controller == this.partnerController) || (controller == localController));
      }
      // An empty trick means this is its first card, so the player becomes the trick's current
      // seat and event 27 with arg1 1 makes the bet visible.
      if (gameContext.getAdvicedCards().isEmpty())
      {
        gameContext.setCurrentSeat(controller);
        sendEvent(27, 1, 0);
      }
      if (leadCard != null) {
        gameContext.addAdvicedCard(controller, new AdvicedCard(leadCard, "Network"));
      }
      if (controller == localController)
      {
        // Locked on the manager, as pendingCard is, so removing the card and putting back a
        // refused one happen as one step.
        synchronized (this)
        {
          localController.getPlayer().cards.remove(leadCard);
          // The card kept aside locally goes back to the hand if the server accepted another one
          if ((pendingCard != null) && (leadCard != null) && (!leadCard.equals(pendingCard))) {
            localController.getPlayer().cards.add(pendingCard);
          }
          pendingCard = null;
        }
      }
      else
      {
        // Opponent hands hold only hidden cards, so any one can go; index 0 is removed and the
        // hand shrinks by one.
        controller.getPlayer().cards.remove(0);
      }
      if (leadCard != null)
      {
        // The controller goes as the message object (case 24 reads it as a Seat), with the card
        // index as arg1 and the jallalor or rebelote code as arg2.
        int cardIndex = leadCard.index;
        // 1 = jallalor, 2 = rebelote, 0 = none
        int cardResult = jallalor ? 1 : rebelote ? 2 : 0;
        sendEvent(controller, 24, cardIndex, cardResult);
      }
      sendOperation(operation, "OK");
    }
    else if ("foldTerminated".equals(operation))
    {
      // Parameter 1 is the winner's seat and 2 the winning card, both used for the delayed
      // animation.
      NetworkClientPlayerController winner = controllerFor(params.getString(1));
      Card lastCard = JsonUtils.parseCard(params.getString(2));
      
      FoldHistory log = new FoldHistory();
      // The trick's first seat is the current seat set when its first card arrived.
      log.setFirstIndex(gameCtrl.getSeats().indexOf(gameContext.getCurrentSeat()));
      Card best = null;
      Seat side = gameContext.getCurrentSeat();
      // Walks the played cards in seat order starting from the first player. Each time
      // isWinningCard beats the best so far, the seat of that card becomes the current seat, so
      // after the loop it holds the locally computed trick winner.
      for (AdvicedCard card : gameContext.getAdvicedCards())
      {
        if (JsonUtils.isWinningCard(card.card, best, gameContext.getTrump()))
        {
          best = card.card;
          gameContext.setCurrentSeat(side);
        }
        // Position 0 is the local seat and 2 the partner; 1 and 3 go to the right or left list
        // depending on the play direction.
        switch (gameCtrl.getSeats().indexOf(side))
        {
        case 0: 
          log.addSelfCard(card);
          break;
        
        case 1: 
          if (gameContext.getGameRules().isPlayClockWise()) {
            log.addRightCard(card);
          } else {
            log.addLeftCard(card);
          }
          break;
        case 2: 
          log.addPartnerCard(card);
          break;
        case 3: 
          if (gameContext.getGameRules().isPlayClockWise()) {
            log.addLeftCard(card);
          } else {
            log.addRightCard(card);
          }
          break;
        }
        side = gameCtrl.nextSeat(side);
      }
      // When the winner is on the local team and getPlayedCount is 8, the trick is marked closed.
      if (((gameContext.getCurrentSeat() == localController) || (gameContext.getCurrentSeat() == partnerController)) && (gameContext.getPlayedCount() == 8)) {
        gameContext.setTrickClosed(true);
      }
      log.setWinnerIndex(gameCtrl.getSeats().indexOf(gameContext.getCurrentSeat()));
      gameContext.getFoldHistories().add(log);
      
      LinkedList<Card> foldCards = gameContext.getFoldCards();
      // The trick's cards go to the fold pile of the locally computed winner's position, chosen
      // the same way by position and play direction.
      switch (gameCtrl.getSeats().indexOf(gameContext.getCurrentSeat()))
      {
      case 0: 
        gameContext.selfFolds.addAll(foldCards);
        break;
      case 1: 
        if (gameContext.getGameRules().isPlayClockWise()) {
          gameContext.leftFolds.addAll(foldCards);
        } else {
          gameContext.rightFolds.addAll(foldCards);
        }
        break;
      case 2: 
        gameContext.partnerFolds.addAll(foldCards);
        break;
      case 3: 
        if (gameContext.getGameRules().isPlayClockWise()) {
          gameContext.rightFolds.addAll(foldCards);
        } else {
          gameContext.leftFolds.addAll(foldCards);
        }
        break;
      }
      gameContext.updateBoard();
      int seatIndex = seatIndex(winner);
      // A missing winning card becomes -1 in arg2. Case 26 runs 500 ms later, leaving time for the
      // last card to appear before the fold animates.
      int cardResult = lastCard != null ? lastCard.index : -1;
      if (handler != null) {
        handler.sendMessageDelayed(handler.obtainMessage(26, seatIndex, cardResult), 500L);
      }
      sendOperation(operation, "OK");
    }
    else if ("gameFinished".equals(operation))
    {
      // Parameter 0 is optional; if it is missing or unreadable the value stays true and the game
      // is treated as over.
      boolean gameOver = true;
      try
      {
        gameOver = params.getBoolean(0);
      }
      catch (Exception e) {}
      // true raises event 25, which releases the manager and finishes the game in the activity;
      // false only ends the game in the point manager and keeps reading.
      if (gameOver)
      {
        sendEvent(25);
      }
      else
      {
        pointManager.endGame();
      }
      sendOperation(operation, "OK");
    }
  }
  
  /**
   * Rebuilds the game screen for the activity from the current context, for example after the
   * activity's views were reset. An open view and its dialog are closed first. Without an
   * ingameView it stops after resetting the views. Otherwise it restores the board, scores, names,
   * current turn, bet and cards on the table, then reopens the prompt that fits the pending
   * operation.
   */
  public void showIngame(final JallalorInternetActivity activity)
  {
    if (ingameView != null)
    {
      ingameView.closeView();
      if (ingameView.dialog != null)
      {
        ingameView.dialog.cancel();
        ingameView.dialog = null;
      }
    }
    activity.resetViews();
    if (ingameView == null) {
      return;
    }
    activity.setContentView(R.layout.ingame);
    
    ingameView.setBoardState(0);
    ingameView.initBoard();
    
    Log.d("NetworkGameView", "!!!! Show Ingame !!!!!");
    
    ingameView.refreshViews();
    if (gameContext != null)
    {
      // Cards become playable again only if the server is still waiting for playCard.
      ingameView.setCardPlayable("playCard".equals(getPendingOperation()));
      ingameView.updateScores();
      if (ingameView.getBoolSetting("showTotalScore", true)) {
        ingameView.showTotalScore();
      }
    }
    if (ingameView.getBoolSetting("showNamesOnline", true)) {
      ingameView.showNames(gameContext.getFirstSeat(), gameContext.getSeatNames(), gameContext.getScores());
    }
    if (gameContext.getLeadSeat() != null) {
      ingameView.showCurrentTurn(gameContext.turnedCard, gameContext.getLeadSeat(), gameContext.getTrump());
    }
    if (gameContext.getPhase() == 20) {
      ingameView.setBetVisible(true);
    }
    // The played cards are copied into an array before the loop, so the loop works on a snapshot
    // while the reading thread may add more; null entries are skipped.
    if (!gameContext.getAdvicedCards().isEmpty())
    {
      List advised = gameContext.getAdvicedCards();
      AdvicedCardAndPlayer[] copy = (AdvicedCardAndPlayer[])advised.toArray(new AdvicedCardAndPlayer[advised.size()]);
      for (AdvicedCardAndPlayer entry : copy) {
        if (entry != null) {
          ingameView.showPlayedCard(entry.getSeat(), entry.card);
        }
      }
      ingameView.setFoldedCard(null);
      ingameView.setCardPlayable(false);
    }
    // Each pending decision gets its prompt back. The timed dialogs use the rules' player action
    // timeout and are stored in timedDialog so dismissDialogs can close them.
    if ("playCard".equals(getPendingOperation()))
    {
      LinkedList<Card> fold = gameContext.getFoldCards();
      ingameView.showPlayCardHint();
    }
    else if ("wantToTakeFirstTurn".equals(getPendingOperation()))
    {
      Card turnedCard = gameContext.turnedCard;
      ingameView.showFirstTurnDialog();
    }
    else if ("wantToTakeSecondTurn".equals(getPendingOperation()))
    {
      Card turnedCard = gameContext.turnedCard;
      if (ingameView.isActive())
      {
        TimedDialog dialog = new IngameView.SecondTurnDialog(ingameView);
        dialog.startTimer(ingameView.getRules().getPlayerActionTimeout(), true);
        ingameView.timedDialog = dialog;
      }
    }
    else if ("wantToTakeBridgedTurn".equals(getPendingOperation()))
    {
      Card turnedCard = gameContext.turnedCard;
      if (ingameView.isActive())
      {
        TimedDialog dialog = new IngameView.BridgedTurnDialog(ingameView);
        dialog.startTimer(ingameView.getRules().getPlayerActionTimeout(), true);
        ingameView.timedDialog = dialog;
      }
    }
    else if ("wantToTakeAllTrumps".equals(getPendingOperation()))
    {
      // Trump code 5 is the one showTrumpSelection names as no trumps; the AllTrumpsDialog gets
      // true in that case.
      boolean det = gameContext.getTrump() == 5;
      if (ingameView.isActive())
      {
        TimedDialog dialog = new IngameView.AllTrumpsDialog(ingameView, det);
        dialog.startTimer(ingameView.getRules().getPlayerActionTimeout(), true);
        ingameView.timedDialog = dialog;
      }
    }
  }
  
  /**
   * Writes "operation##content" as one line, or just content when operation is null, as for the
   * stop message. An IOException is logged with the socket state and not thrown, so callers go on
   * as if the line had been sent.
   */
  public final void sendOperation(String operation, String content)
  {
    String msgToSend = operation != null ? operation + "##" + content : content;
    try
    {
      System.out.println(">>>> " + operation + " : " + msgToSend);
      connection.writeLine(msgToSend);
    }
    catch (IOException e)
    {
      Log.e("JallalorMultiIngame", "Cannot send " + msgToSend + " : " + e.getMessage() + " (closed ? " + connection.isClosed() + " -- connected : " + connection.isConnected() + ")");
    }
  }
  
  /**
   * Synchronized with getPendingOperation because the reading thread and AsyncSender both touch
   * the value.
   */
  public final synchronized void setPendingOperation(String operation)
  {
    pendingOperation = operation;
  }
  
  @Override
  public final void closeManager(boolean sendStop)
  {
    if (ingameView != null)
    {
      try
      {
        if ((ingameView.gameContext == null) || (!ingameView.gameContext.isValid())) {
          ingameView.closeView();
        }
        if (ingameView.pauseDialog != null)
        {
          ingameView.dismissDialogs();
          ingameView.pauseDialog.cancel();
        }
      }
      catch (Exception e)
      {
        Log.e("NetworkGameView", "Error on closing view : " + e.getMessage());
      }
      if (stopped) {
        return;
      }
    }
    stopped = true;
    if (sendStop)
    {
      try
      {
        Log.i("JallalorMultiIngame", "SEND INGAME STOP !!!");
        sendOperation(null, JsonUtils.buildMessage("stop", token));
        // The socket is closed by SocketCloser two seconds later, not here.
        post(new SocketCloser(this));
      }
      catch (Exception e)
      {
        if (sendStop) {
          Log.e("JallalorMultiIngame", "Error closing connection", e);
        }
      }
    }
  }
  
  @Override
  public final String getString(int resId, Object... args)
  {
    Context context = getActivity();
    if (context == null) {
      return "";
    }
    return context.getString(resId, args);
  }
  
  @Override
  public boolean handleMessage(Message msg)
  {
    if (ingameView != null)
    {
      NetworkIngameManager manager = ingameView.manager;
      switch (msg.what)
      {
      case 3:
      {
        // Raised for every server line before it is handled. It closes any open dialog and hides
        // the wait spinner (8 is View.GONE), and closes the view when the game is not valid or
        // already synced.
        String operation = (String)msg.obj;
        ingameView.dismissDialogs();
        if (ingameView.isActive())
        {
          View progressView = ingameView.findView(R.id.userWaitProgress);
          if (progressView != null) {
            progressView.setVisibility(8);
          }
        }
        if ((!ingameView.gameContext.isValid()) || (!GameCtrl.isGameSynced(manager.pointManager, ingameView.getRules()))) {
          ingameView.closeView();
        }
        return true;
      }
      case 2: 
        // The starting message is shown only while the manager has not been stopped.
        if (!manager.stopped) {
          ingameView.showMessage(R.string.GameStarting);
        }
        return true;
      case 6: 
        // Event 6 comes from a failed run and closes the game; event 5 comes from a server-closed
        // line and stops it.
        ingameView.showError(R.string.ConnectionClosedByServer, new CloseGameTask(ingameView.getActivity()));
        return true;
      case 5: 
        ingameView.showError(R.string.ConnectionClosedByServer, new StopGameTask(ingameView.getActivity()));
        return true;
      case 1: 
        ingameView.getActivity().setContentView(R.layout.ingame);
        
        Log.w("JallalorMultiIngame", "!!!! Show Ingame !!!!!");
        
        ingameView.refreshViews();
        return true;
      case 4: 
      {
        Activity parent = ingameView.getActivity();
        if (parent != null)
        {
          Log.w("JallalorMultiIngame", "!!!! IS INGAME : " + (parent.findViewById(R.id.CarpetView) != null) + " !!!!!");
          
          View v = parent.findViewById(R.id.CarpetView);
          if (v == null)
          {
            parent.setContentView(R.layout.ingame);
            
            ingameView.setBoardState(0);
            ingameView.initBoard();
            
            Log.d("NetworkGameView", "!!!! Show Ingame !!!!!");
          }
        }
        return true;
      }
      case 23: 
      {
        GameContext context = ingameView.gameContext;
        if (context != null)
        {
          context.getFoldCards();
          ingameView.showPlayCardHint();
        }
        return true;
      }
      case 27: 
        // arg1 of 1 shows the bet and any other value hides it.
        ingameView.setBetVisible(msg.arg1 == 1);
        return true;
      case 28: 
      {
        GameContext context = ingameView.gameContext;
        if (context != null)
        {
          ingameView.setFoldedCard(null);
          ingameView.showDealer(context.getDealer());
        }
        return true;
      }
      case 12: 
      {
        // No one took: the board goes to state 8, and the south playing zone is emptied only when
        // both it and the fold zone exist.
        ingameView.setBoardState(8);
        ViewGroup playingZone = (FrameLayout)ingameView.findView(R.id.SouthPlayerPlayingZone);
        ViewGroup foldZone = (ViewGroup)ingameView.findView(R.id.FoldZone);
        if ((playingZone != null) && (foldZone != null)) {
          playingZone.removeAllViews();
        }
        ingameView.getTurnedCardZone();
        return true;
      }
      case 18: 
      {
        // arg1 is a seat integer from seatIndex; arg2 of 1 picks the first pass message.
        NetworkClientPlayerController controller = controllerAt(msg.arg1);
        if (msg.arg2 == 1) {
          ingameView.showTrumpMessage(R.string.pass, controller);
        } else {
          ingameView.showTrumpMessage(R.string.pass2, controller);
        }
        return true;
      }
      case 16: 
        // The timed prompts open only while a context exists and the view is active; each uses the
        // rules' player action timeout and is stored for later dismissal.
        if ((ingameView.gameContext != null) && (ingameView.isActive()))
        {
          TimedDialog dialog = new IngameView.BridgedTurnDialog(ingameView);
          dialog.startTimer(ingameView.getRules().getPlayerActionTimeout(), true);
          ingameView.timedDialog = dialog;
        }
        return true;
      case 15: 
        if ((ingameView.gameContext != null) && (ingameView.isActive()))
        {
          TimedDialog dialog = new IngameView.SecondTurnDialog(ingameView);
          dialog.startTimer(ingameView.getRules().getPlayerActionTimeout(), true);
          ingameView.timedDialog = dialog;
        }
        return true;
      case 14: 
        if (ingameView.gameContext != null) {
          ingameView.showFirstTurnDialog();
        }
        return true;
      case 17: 
        if ((ingameView.gameContext != null) && (ingameView.isActive()))
        {
          TimedDialog dialog = new IngameView.AllTrumpsDialog(ingameView, msg.arg1 == 1);
          dialog.startTimer(ingameView.getRules().getPlayerActionTimeout(), true);
          ingameView.timedDialog = dialog;
        }
        return true;
      case 19: 
        showTrumpSelection(ingameView);
        return true;
      case 20: 
        showNewRound(ingameView);
        return true;
      case 21: 
      {
        GameContext context = ingameView.gameContext;
        if (context != null)
        {
          ingameView.setFoldedCard(null);
          ingameView.setCardPlayable(false);
          Card turnedCard = context.turnedCard;
          if (ingameView.isActive()) {
            ingameView.animateTurnedCard(ingameView.getTurnedCardZone(), turnedCard);
          }
        }
        return true;
      }
      case 22: 
        ingameView.setFoldedCard(null);
        ingameView.setCardPlayable(false);
        return true;
      // Shows the card at the seat and locks the hand. Jallalor or rebelote text is drawn next to
      // the seat; when arg2 is 2, rebelote takes priority.
      case 24: 
      {
        // obj is the player's seat, arg1 the card index, and arg2 is 0 for none, 1 for jallalor or 2
        // for rebelote.
        Seat seat = (Seat)msg.obj;
        Card card = CardPackage.fromIndex(msg.arg1);
        boolean jallalor = msg.arg2 == 1;
        boolean rebelote = msg.arg2 == 2;
        if (card != null) {
          ingameView.showPlayedCard(seat, card);
        }
        ingameView.setFoldedCard(null);
        ingameView.setCardPlayable(false);
        if ((jallalor || rebelote) && (ingameView.isActive()))
        {
          int textId = rebelote ? R.string.rebelote : R.string.jallalor;
          ingameView.showSeatText(seat, ingameView.getActivity().getString(textId), -16777216);
        }
        return true;
      }
      case 10: 
      {
        List announces = (List)msg.obj;
        // The announcement choice dialog is not given a timer here.
        TimedDialog dialog = new IngameView.AnnounceChoiceDialog(ingameView, ingameView.localController, announces);
        ingameView.timedDialog = dialog;
        dialog.show();
        return true;
      }
      case 11: 
      {
        List announces = (List)msg.obj;
        NetworkClientPlayerController controller = controllerAt(msg.arg1);
        // arg2 is the bet flag from playerAnnounced: without a bet the announcements are shown as
        // seat text and the bet becomes visible; with one, a dialog opens and a failure to open it
        // is only logged.
        if (msg.arg2 != 1)
        {
          if (ingameView.isActive()) {
            ingameView.showSeatText(controller, AnnouncementFormatter.format(ingameView.getActivity(), announces, ingameView.gameContext.getTrump(), false), -16777216);
          }
          ingameView.setBetVisible(true);
        }
        else
        {
          try
          {
            TimedDialog dialog = new IngameView.AnnouncementDialog(ingameView, controller, announces);
            ingameView.timedDialog = dialog;
            dialog.show();
          }
          catch (Exception e)
          {
            Log.e("NetworkGameView", "Cannot open announcement dialog", e);
          }
        }
        return true;
      }
      case 13: 
      {
        // The force-take prompt needs an active view, but the dealer is shown whenever a context
        // exists.
        GameContext context = ingameView.gameContext;
        if (context != null)
        {
          if (ingameView.isActive())
          {
            TimedDialog dialog = new IngameView.ForceTakeDialog(ingameView);
            dialog.startTimer(ingameView.getRules().getPlayerActionTimeout(), true);
            ingameView.timedDialog = dialog;
          }
          ingameView.showDealer(context.getDealer());
        }
        return true;
      }
      case 25: 
      {
        // Releases the manager before finishing the game, and only when the activity still exists.
        AbstractMultiplayerJallalorActivity a = ingameView.getActivity();
        if (a != null)
        {
          ingameView.dismissDialogs();
          manager.release();
          a.finishGame();
        }
        return true;
      }
      case 26: 
      {
        // arg1 is the server winner's seat and arg2 the winning card index. With animation style
        // 1, the won cards fly toward the winner over half the tempo time. Otherwise, the card
        // view matching the winning card is found in the fold zone and the others slide onto it.
        NetworkClientPlayerController controller = controllerAt(msg.arg1);
        Card card = CardPackage.fromIndex(msg.arg2);
        if (ingameView.isActive())
        {
          if (ingameView.getBoolSetting("showCurrentScore", true)) {
            ingameView.refreshScore();
          }
          FrameLayout foldZone = (FrameLayout)ingameView.findView(R.id.FoldZone);
          if (foldZone != null)
          {
            try
            {
              if (ingameView.getActivity().getIntSetting(1, "animationStyle_") == 1)
              {
                View wonCards = ingameView.findView(R.id.foldWonCards);
                if (wonCards != null)
                {
                  Animation animation = ingameView.createFoldAnimation(controller);
                  animation.setDuration(ingameView.gameRules.getTempoTime() / 2);
                  ingameView.setCardsVisible(foldZone, false);
                  wonCards.setVisibility(0);
                  wonCards.startAnimation(animation);
                }
              }
              else if (card != null)
              {
                // The fold zone's screen position and size go to each gather animation so it can
                // place cards by their gravity.
                int[] location = new int[2];
                foldZone.getLocationOnScreen(location);
                int[] size = { foldZone.getWidth(), foldZone.getHeight() };
                int childCount = foldZone.getChildCount();
                CardView winningView = null;
                int gravity = 0;
                for (int index = 0; index < childCount; index++)
                {
                  View child = foldZone.getChildAt(index);
                  if ((child instanceof CardView) && (((CardView)child).getCard().index == card.index))
                  {
                    winningView = (CardView)child;
                    gravity = ((FrameLayout.LayoutParams)child.getLayoutParams()).gravity;
                    break;
                  }
                }
                if (winningView != null)
                {
                  // Brought to front so the gathered cards end under it; fillAfter keeps them at
                  // the end position after the 200 ms animation.
                  winningView.bringToFront();
                  // The other cards of the fold move onto the winning card
                  for (int index = 0; index < childCount; index++)
                  {
                    View child = foldZone.getChildAt(index);
                    if ((child instanceof CardView) && (child != winningView))
                    {
                      int childGravity = ((FrameLayout.LayoutParams)child.getLayoutParams()).gravity;
                      Animation animation = ingameView.createGatherAnimation(winningView, gravity, (CardView)child, childGravity, location, size);
                      animation.setDuration(200L);
                      animation.setFillAfter(true);
                      child.startAnimation(animation);
                    }
                  }
                }
              }
            }
            catch (Exception e)
            {
              Log.e("NetworkGameView", "Cannot animate card", e);
            }
            // Outside the try, so the follow-up message 991 is scheduled 450 ms later even when
            // the animation throws.
            ingameView.sendDelayed(991, -1, 450L);
          }
        }
        return true;
      }
      case 9: 
        try
        {
          // The chelem dialog is shown without a timer; a failure to build it is logged, not
          // thrown.
          ModalDialog chelemDialog = new IngameView.ChelemDialog(ingameView);
          chelemDialog.show();
          ingameView.timedDialog = chelemDialog;
        }
        catch (Exception e)
        {
          Log.e("NetworkGameView", "Cannot open chelem dialog", e);
        }
        return true;
      case 8: 
      {
        IngameView.CancelGameDialog cancelDialog = new IngameView.CancelGameDialog(ingameView.getActivity(), ingameView);
        ingameView.timedDialog = cancelDialog;
        cancelDialog.show();
        return true;
      }
      case 29: 
      {
        // Ends the round on screen: the bet text is cleared and hidden, scores refresh, the board
        // goes to state 4, and the score panel opens with the end-round timeout. Its callback and
        // cancel listener take over from there. Nothing happens past the reset when there is no
        // score panel.
        ActivityUtils.resetIngameUi(ingameView.getActivity());
        
        int timeout = ingameView.getRules().getEndRoundTimeout();
        
        ScorePanel s = ingameView.getScorePanel();
        if (s != null)
        {
          TextView betView = (TextView)ingameView.findView(R.id.bet);
          if (betView != null)
          {
            betView.setText("");
            betView.setVisibility(8);
          }
          ingameView.refreshScore();
          if (ingameView.getBoolSetting("showTotalScore", true)) {
            ingameView.showTotalScore();
          }
          ingameView.setBoardState(4);
          
          s.show(ingameView, 1, false, false, true, timeout, new IngameView.ScorePanelCallback(ingameView, s));
          
          s.setOnCancelListener(new IngameView.ScoreCancelListener(ingameView));
          s.attach(ingameView);
          ingameView.scoreShown = true;
        }
        return true;
      }
      case 7: 
        // While the activity is paused, a non-cancelable progress dialog with a continue button
        // (-1 is the positive button) is shown once; otherwise only a message appears.
        if (ingameView.getActivity().isPaused())
        {
          int messageId = R.string.GamePaused;
          if ((ingameView.isActive()) && (ingameView.pauseDialog == null))
          {
            ingameView.pauseDialog = new ProgressDialog(ingameView.getActivity());
            ingameView.pauseDialog.setMessage(ingameView.getActivity().getString(messageId));
            ingameView.pauseDialog.setCancelable(false);
            ingameView.pauseDialog.setButton(-1, ingameView.getActivity().getString(R.string.continueGame), new IngameView.ContinueListener());
            ingameView.pauseDialog.show();
          }
        }
        else {
          ingameView.showMessage(R.string.GamePaused);
        }
        return true;
      default:
        break;
      }
    }
    return super.handleMessage(msg);
  }
  
  /**
   * Sends the token together with the player name and table id; an IOException goes up to run's
   * catch and ends the session.
   */
  public final void bindGame()
    throws IOException
  {
    connection.writeLine(JsonUtils.buildMessage("bindGame", token, new String[] { playerName, tableId }));
  }
  
  /**
   * Releases the manager and then interrupts this thread; a blocking socket read may still need
   * its timeout to end.
   */
  public final void stopThread()
  {
    release();
    interrupt();
  }
  
  @Override
  public final void run()
  {
    ActivityRef activity = activityRef == null ? null : (ActivityRef)activityRef.get();
    if (activity == null) {
      return;
    }
    // THREAD_PRIORITY_BACKGROUND keeps socket reading below the UI thread.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    
    Player south = null;
    Player north = null;
    Player east = null;
    Player west = null;
    Player northPlayer = table.north;
    Player southPlayer = table.south;
    Player eastPlayer = table.east;
    Player westPlayer = table.west;
    // Rotate the table so that the local player always sits south
    if ((northPlayer != null) && (playerName.equals(northPlayer.getName())))
    {
      south = northPlayer;
      north = southPlayer;
      if (rules.isPlayClockWise())
      {
        east = westPlayer;
        west = eastPlayer;
      }
      else
      {
        east = eastPlayer;
        west = westPlayer;
      }
      localSeat = "north";
    }
    else if ((southPlayer != null) && (playerName.equals(southPlayer.getName())))
    {
      south = southPlayer;
      north = northPlayer;
      if (rules.isPlayClockWise())
      {
        east = eastPlayer;
        west = westPlayer;
      }
      else
      {
        east = westPlayer;
        west = eastPlayer;
      }
      localSeat = "south";
    }
    else if ((eastPlayer != null) && (playerName.equals(eastPlayer.getName())))
    {
      // Example with the local player at "east" and clockwise play: west becomes north, north
      // becomes east and south becomes west.
      south = eastPlayer;
      north = westPlayer;
      if (rules.isPlayClockWise())
      {
        east = northPlayer;
        west = southPlayer;
      }
      else
      {
        east = southPlayer;
        west = northPlayer;
      }
      localSeat = "east";
    }
    else if ((westPlayer != null) && (playerName.equals(westPlayer.getName())))
    {
      south = westPlayer;
      north = eastPlayer;
      if (rules.isPlayClockWise())
      {
        east = southPlayer;
        west = northPlayer;
      }
      else
      {
        east = northPlayer;
        west = southPlayer;
      }
      localSeat = "west";
    }
    
    // Any empty seat makes copyPlayer throw here, before anything is connected.
    south = copyPlayer(south);
    north = copyPlayer(north);
    east = copyPlayer(east);
    west = copyPlayer(west);
    // The second player is the opposite seat in every call, and each controller gets the north AI
    // configuration.
    localController = createController(south, north, rules,
      rules.getNorthAIConfiguration());
    partnerController = createController(north, south, rules,
      rules.getNorthAIConfiguration());
    
    if (rules.isPlayClockWise())
    {
      rightController = createController(east, west, rules,
        rules.getNorthAIConfiguration());
      leftController = createController(west, east, rules,
        rules.getNorthAIConfiguration());
    }
    else
    {
      leftController = createController(east, west, rules,
        rules.getNorthAIConfiguration());
      
      rightController = createController(west, east, rules,
        rules.getNorthAIConfiguration());
    }
    
    // createPointManager reads the controller fields, so it has to run after all four controllers
    // exist.
    pointManager = createPointManager(partnerController
      .getPlayer(), localController.getPlayer(), rightController
      .getPlayer(), leftController.getPlayer());
    
    gameCtrl.initSeats(partnerController, localController, rightController, leftController,
      rules.isPlayClockWise());
    
    gameContext = createGameContext(rules, partnerController, localController, rightController, leftController);
    
    ingameView = new IngameView(activity, this, rules, localController, partnerController, rightController, leftController);
    
    ingameView.gameContext = gameContext;
    try
    {
      // The timeout is the player action timeout in milliseconds; for example, 20 seconds gives
      // 20000 ms. Non-local connections also get a read timeout four times as long, 80000 ms in
      // that example.
      connection = getActivity().openSocket();
      connection.setTimeout(rules.getPlayerActionTimeout() * 1000);
      Log.d("JallalorMultiIngame", ">> BOT TEMP : " + rules.getTempoTime());
      if (!(connection instanceof LocalConnection)) {
        connection.setReadTimeout(rules.getPlayerActionTimeout() * 1000 * 4);
      }
      // If the socket is not connected or the activity has gone, a toast is shown and run returns;
      // the finally block still closes the manager.
      if (!connection.isConnected() || (getActivity() == null))
      {
        showToast(getString(R.string.NetworkCannotConnectSocket));
        return;
      }
      getActivity().notifyConnected();
      // Event 1 puts up the game layout before binding, and event 2 shows the starting message
      // after it.
      sendEvent(1);
      
      bindGame();
      sendEvent(2);
      for (String line = connection.readLine(); line != null; line = connection.readLine())
      {
        System.out.println(">>>>>> Server Msg : " + line);
        // A server-closed line raises event 5 but is still parsed; if parsing gives null, the loop
        // stops.
        if (JsonUtils.isServerClosed(line)) {
          sendEvent(5);
        }
        ServerMessage msg = JsonUtils.parseMessage(line);
        if (msg == null) {
          break;
        }
        // Cleared before each operation so a late reply from AsyncSender for an earlier decision
        // is dropped, not sent out of turn.
        setPendingOperation(null);
        try
        {
          sendEvent(3, msg.getValue("OPERATION"));
        }
        catch (JSONException e)
        {
          Log.e("JallalorMultiIngame", "Error on hide dialog : ", e);
        }
        try
        {
          String operation = (String)msg.get("OPERATION");
          ServerParams params = msg.getParams("PARAMS");
          // gameCreated replaces the rules with the server's JSON copy through Gson, updates the
          // context and recomputes the read timeout. A parse failure is logged, and OK is sent
          // either way.
          if ("gameCreated".equals(operation))
          {
            try
            {
              String rulesAsString = params.getString(0);
              rules = ((NetworkGameRules)new Gson().fromJson(rulesAsString, NetworkGameRules.class));
              gameContext.setRules(rules);
              
              if (!(connection instanceof LocalConnection)) {
                connection.setReadTimeout(rules.getPlayerActionTimeout() * 1000 * 4);
              }
              sendEvent(4);
            }
            catch (Exception e)
            {
              Log.e("JallalorMultiIngame", "Cannot sync rules", e);
            }
            sendOperation(operation, "OK");
          }
          else {
            handleServerOperation(operation, params);
          }
          // A game that is valid and synced with the point manager ends the reading loop.
          if ((gameContext.isValid()) && (GameCtrl.isGameSynced(pointManager, rules))) {
            break;
          }
        }
        catch (JSONException e)
        {
          // A JSON error in one line is reported as a toast, and reading goes on with the next
          // line.
          showToast(getString(R.string.NetworkIngameProtocolError));
        }
      }
      // Set only when the loop exits normally.
      finished = true;
    }
    catch (Exception e)
    {
      Log.e("JallalorMultiIngame", "Error during multiplayer", e);
      // An exception during a deliberate close does not count as a failure, so the stop message
      // still goes out.
      failed = (!closing);
    }
    finally
    {
      // The stop message is sent only when the session did not fail.
      closeManager(!failed);
      if (failed) {
        sendEvent(6);
      }
    }
  }
  
  /**
   * Maps a server seat name to the controller for that seat as seen locally. For example, with
   * localSeat "east", "south" gives leftController and "west" the partner. A seat equal to
   * localSeat gives the local controller; an unknown seat name or an unset localSeat returns null.
   */
  public final NetworkClientPlayerController controllerFor(String remoteSeat)
  {
    if (remoteSeat.equals(localSeat)) {
      return localController;
    }
    if ("south".equals(localSeat))
    {
      if ("north".equals(remoteSeat)) {
        return partnerController;
      }
      if ("east".equals(remoteSeat)) {
        return rightController;
      }
      if ("west".equals(remoteSeat)) {
        return leftController;
      }
    }
    else if ("north".equals(localSeat))
    {
      if ("south".equals(remoteSeat)) {
        return partnerController;
      }
      if ("east".equals(remoteSeat)) {
        return leftController;
      }
      if ("west".equals(remoteSeat)) {
        return rightController;
      }
    }
    else if ("east".equals(localSeat))
    {
      if ("south".equals(remoteSeat)) {
        return leftController;
      }
      if ("north".equals(remoteSeat)) {
        return rightController;
      }
      if ("west".equals(remoteSeat)) {
        return partnerController;
      }
    }
    else if ("west".equals(localSeat))
    {
      if ("south".equals(remoteSeat)) {
        return rightController;
      }
      if ("north".equals(remoteSeat)) {
        return leftController;
      }
      if ("east".equals(remoteSeat)) {
        return partnerController;
      }
    }
    return null;
  }
  
  /**
   * Inverse of seatIndex for message arguments: 1 local, 2 partner, 3 right, 4 left; any other
   * number returns null.
   */
  public final NetworkClientPlayerController controllerAt(int seatNumber)
  {
    switch (seatNumber)
    {
    case 1: 
      return localController;
    case 2: 
      return partnerController;
    case 3: 
      return rightController;
    case 4: 
      return leftController;
    }
    return null;
  }
  
  /**
   * Encodes a controller as an integer that fits in a message argument; a controller that is none
   * of the four gives 0.
   */
  public final int seatIndex(AbstractPlayerCtrl seat)
  {
    if (seat == localController) {
      return 1;
    }
    if (seat == partnerController) {
      return 2;
    }
    if (seat == rightController) {
      return 3;
    }
    if (seat == leftController) {
      return 4;
    }
    return 0;
  }
  
  public final synchronized String getPendingOperation()
  {
    return pendingOperation;
  }
  
  /**
   * Does nothing when the view has no context; otherwise it shows the turned card, lead seat and
   * trump, clears advice and the folded card, locks the hand and shows the bet.
   */
  public void showNewRound(IngameView view)
  {
    GameContext context = view.gameContext;
    if (context != null)
    {
      view.showCurrentTurn(context.turnedCard, context.getLeadSeat(), context.getTrump());
      view.clearAdvice();
      view.setFoldedCard(null);
      view.setCardPlayable(false);
      view.setBetVisible(true);
    }
  }
  
  /**
   * Shows who took and in which trump. When the rules force taking a turned card of rank value 3,
   * an explanation is shown first.
   */
  public void showTrumpSelection(IngameView view)
  {
    GameContext game = view.gameContext;
    AbstractMultiplayerJallalorActivity a = view.getActivity();
    if ((game != null) && (a != null))
    {
      if ((game.getGameRules().isShouldForceTurnedJack()) && 
        (game.turnedCard != null) && (game.turnedCard.getRankInfo().getRankValue() == 3)) {
        a.showInfo(a.getString(R.string.ForcedJackExplanation));
      }
      Seat takeSeat = game.getLeadSeat();
      int takeId = game.getTrump();
      int id = -1;
      // Trump codes 0 to 5 pick a message; any other code leaves id at -1, which is still passed
      // on.
      switch (takeId)
      {
      case 0: 
        id = R.string.takeSquare;
        break;
      case 1: 
        id = R.string.takeSpade;
        break;
      case 2: 
        id = R.string.takeHeart;
        break;
      case 3: 
        id = R.string.takeClover;
        break;
      case 5: 
        id = R.string.takeNoTrumps;
        break;
      case 4: 
        id = R.string.takeAllTrumps;
      }
      view.showTrumpMessage(id, takeSeat);
    }
  }
  
  /**
   * Sends a delayed reply on the manager's worker, through AsyncSender, which checks that the
   * operation is still pending before writing.
   */
  public final void postOperation(String operation, String response)
  {
    post(new AsyncSender(this, operation, response));
  }
  
  /**
   * Passes the controllers on in the order received; run calls it with partner, local, right and
   * left.
   */
  public GameContext createGameContext(NetworkGameRules rules, Seat south, Seat east, Seat west, Seat north)
  {
    return new GameContext(53, cardPackage, rules, south, east, west, north);
  }
  
  /**
   * Every controller shares the manager's card package.
   */
  public NetworkClientPlayerController createController(Player south, Player east, NetworkGameRules rules, AIConfiguration ai)
  {
    return new NetworkClientPlayerController(cardPackage, south, east, rules, ai);
  }
  
  /**
   * Ignores its arguments and reads the four controller fields, so it must not be called before
   * run has created them.
   */
  public NetworkPointManager createPointManager(Player partner, Player left, Player right, Player local)
  {
    return new NetworkPointManager(partnerController.getPlayer(), localController.getPlayer(), rightController.getPlayer(), leftController.getPlayer());
  }
  
  public GameContext getGameContext()
  {
    return gameContext;
  }
  
  /**
   * Closes the socket later without keeping the manager alive: if the manager has been collected
   * by the time it runs, it does nothing.
   */
  public static final class SocketCloser
    implements Runnable
  {
    public final WeakReference<NetworkIngameManager> managerRef;
    
    public SocketCloser(NetworkIngameManager manager)
    {
      managerRef = new WeakReference<>(manager);
    }
    
    @Override
    public final void run()
    {
      NetworkIngameManager manager = managerRef.get();
      if (manager == null) {
        return;
      }
      try
      {
        // Waits two seconds after the stop line was written before closing; any error, including
        // an interruption, is logged.
        Thread.sleep(2000L);
        Log.i("JallalorMultiIngame", "CLOSE INGAME SOCKET");
        manager.connection.close();
      }
      catch (Exception e)
      {
        Log.e("JallalorMultiIngame", "Error closing connection", e);
      }
    }
  }
  
  /**
   * Sends a player's reply to a decision operation. The reply is checked against the pending
   * operation when it runs, not when it is posted, so a server line read in between makes it
   * stale.
   */
  public static final class AsyncSender
    implements Runnable
  {
    public final WeakReference<NetworkIngameManager> managerRef;
    public final String operation;
    public final String response;
    
    public AsyncSender(NetworkIngameManager manager, String operation, String response)
    {
      managerRef = new WeakReference<>(manager);
      this.operation = operation;
      this.response = response;
    }
    
    @Override
    public final void run()
    {
      // Priority 10 is the background level.
      Process.setThreadPriority(10);
      NetworkIngameManager manager = managerRef.get();
      if (manager == null) {
        return;
      }
      System.out.println(">>> Async Send for operation " + operation + " response : " + operation + "  Expected  op: " + manager.getPendingOperation());
      // A reply whose operation is no longer pending is logged and dropped, never sent.
      if (operation.equals(manager.getPendingOperation())) {
        manager.sendOperation(operation, response);
      } else {
        Log.w("JallalorMultiIngame", "Cannot send Response Operation local : " + operation + " Waited : " + manager.getPendingOperation());
      }
    }
  }
  
  /**
   * Run for event 5, a server-closed line; it stops the game in the activity and logs any error.
   */
  public static final class StopGameTask
    extends AbstractNetworkManager.ActivityTask<AbstractMultiplayerJallalorActivity>
  {
    @Override
    public final void run(AbstractMultiplayerJallalorActivity activity)
    {
      try
      {
        activity.stopGame();
      }
      catch (Exception e)
      {
        Log.e("JallalorMultiIngame", ">>>> Error stopping game", e);
      }
    }
    
    public StopGameTask(AbstractMultiplayerJallalorActivity activity)
    {
      super(activity);
    }
  }
  
  /**
   * Run for event 6, a failed session; it closes the game in the activity and logs any error.
   */
  public static final class CloseGameTask
    extends AbstractNetworkManager.ActivityTask<AbstractMultiplayerJallalorActivity>
  {
    @Override
    public final void run(AbstractMultiplayerJallalorActivity activity)
    {
      try
      {
        activity.closeGame();
      }
      catch (Exception e)
      {
        Log.e("JallalorMultiIngame", ">>>> Error closing game", e);
      }
    }
    
    public CloseGameTask(AbstractMultiplayerJallalorActivity activity)
    {
      super(activity);
    }
  }
}
