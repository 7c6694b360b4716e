/*
 * Runs one four-seat coinche game on the server for a table: the constructor builds a controller
 * per seat, AI controllers for BotPlayer seats and human controllers wired to the table for the
 * others, counts bot seats, and starts play through runGame. The game hooks pace play with sleeps
 * that grow with that count, rounds wait out a server pause before starting, and the game counts
 * as running only while its table exists, is unfinished and has a connected player.
 */
package com.valtavik.server.jallalor.ctrl;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.AICoinchePlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.HumanCoinchePlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.StephanoiseCoincheGameCtrl;
import com.valtavik.jallalor.model.BotPlayer;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.utils.ServerLogger;
import com.valtavik.server.jallalor.model.NetworkPlayer;
import com.valtavik.jallalor.ctrl.PlayerController;
import network.AuctionPlayerAdapter;
import server.GameList;
import server.ServerState;
import app.jallalor.table.TableManager;

import java.util.Iterator;

public class StephanoiseCoincheServerGameCtrl extends StephanoiseCoincheGameCtrl {

	private static final long serialVersionUID = 7957716621881914877L;
	
	/**
	 * The same object is given to every seat controller, and setting giveAdv to 0 here also
	 * changes the caller's rules object.
	 */
	private NetworkGameRules gameRules;
	
	private PlayerController northCtrl;
	private PlayerController southCtrl;
	private PlayerController westCtrl;
	private PlayerController eastCtrl;
	
	private GameTable game;
	private GameList gameList;
	/**
	 * Counted once at construction, so seats whose connection closes later do not lengthen the
	 * delays.
	 */
	private int numBot;
	
	public StephanoiseCoincheServerGameCtrl(GameList gameList, GameTable game, Player player1, Player player2, Player player3, Player player4, NetworkGameRules gameRules) {
		super();
		this.gameList = gameList;
		this.gameRules = gameRules;
		this.game = game;
		this.gameRules.setGiveAdv(0);
		// Arguments are the seat's player, its partner, then the two opponents, making player1 and
		// player2 partners (south and north) and player3 and player4 partners (east and west); the
		// last argument is the seat index 0 to 3 that picks the AI configuration.
		this.southCtrl = this.createPlayerCtrl(getCardPackage(), game, player1, player2, player3, player4, 0);
		this.northCtrl = this.createPlayerCtrl(getCardPackage(), game, player2, player1, player4, player3, 1);
		this.eastCtrl = this.createPlayerCtrl(getCardPackage(), game, player3, player4, player2, player1, 2);
		this.westCtrl = this.createPlayerCtrl(getCardPackage(), game, player4, player3, player1, player2, 3);

		this.southCtrl.setGameRules(gameRules);
		this.northCtrl.setGameRules(gameRules);
		this.eastCtrl.setGameRules(gameRules);
		this.westCtrl.setGameRules(gameRules);
		
		((AbstractPlayerCtrl)southCtrl).setNorthSouthTeam(true);
		((AbstractPlayerCtrl)northCtrl).setNorthSouthTeam(true);
		((AbstractPlayerCtrl)eastCtrl).setNorthSouthTeam(false);
		((AbstractPlayerCtrl)westCtrl).setNorthSouthTeam(false);
		
		// Counts seats whose player reports isBot(); for a NetworkPlayer that is true when its
		// connection is closed, so the count can include seats that got a human controller from
		// the BotPlayer test in createPlayerCtrl.
		int numBot = 0;
		if(((AbstractPlayerCtrl)northCtrl).getPlayer().isBot())
			numBot++;
		if(((AbstractPlayerCtrl)southCtrl).getPlayer().isBot())
			numBot++;
		if(((AbstractPlayerCtrl)eastCtrl).getPlayer().isBot())
			numBot++;
		if(((AbstractPlayerCtrl)westCtrl).getPlayer().isBot())
			numBot++;
		this.numBot = numBot; 
		
		// Every field the hooks read is set before this call; seats are passed as north, south,
		// east, west.
		runGame(game.tableName, gameRules, this.northCtrl, this.southCtrl, this.eastCtrl, this.westCtrl);
	}

	@Override
	public int computeOptimizedDealOffset() {
		return 0;
	}
	
	@Override
	public boolean isRunning() {
		// Once a lookup has returned null, game stays null and later calls return false without
		// asking gameList again.
		if(game == null)
			return false;
		// The table is looked up again by name on each call. The game stops once the table is
		// gone, marked finished, or has no connected player.
		game = ((TableManager) gameList).getTable(game.tableName);
		return game == null || game.finished ? false : ((TableManager) gameList).countConnected(game.tableName) != 0;
	}
	
	@Override
	public void onRoundStart() {
		try {
			// The pause is tempo × (1 + numBot) milliseconds; tempo 300 with two bots sleeps 900
			// ms.
			Thread.sleep(gameRules.getTempoTime()+(gameRules.getTempoTime() * numBot));
			ServerLogger.debug("Sleeped " + (gameRules.getTempoTime()+(gameRules.getTempoTime() * numBot)));
		} catch (InterruptedException e) {
			// Restoring the interrupt flag lets the calling code see the interruption; the pause
			// is only cut short.
			Thread.currentThread().interrupt();
		}
	}
	
	@Override
	public void onTurnEnd() {
		try {
			// Same tempo × (1 + numBot) pause as at round start, after each turn.
			Thread.sleep(gameRules.getTempoTime()+(gameRules.getTempoTime() * numBot));
			ServerLogger.debug("Sleeped " + (gameRules.getTempoTime()+(gameRules.getTempoTime() * numBot)));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	@Override
	public void onFoldEnd() {
		try {
			// Same pause again after each fold.
			Thread.sleep(gameRules.getTempoTime()+(gameRules.getTempoTime() * numBot));
			ServerLogger.debug("Sleeped " + (gameRules.getTempoTime()+(gameRules.getTempoTime() * numBot)));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	@Override
	public void onCardPlayed() {
		try {
			// Three times the other pauses: tempo 300 with two bots sleeps 300×3 + 300×3×2 = 2700
			// ms.
			Thread.sleep((gameRules.getTempoTime() * 3)+(gameRules.getTempoTime() * 3 * numBot));
			ServerLogger.debug("Sleeped " + ((gameRules.getTempoTime() * 3)+(gameRules.getTempoTime() * 3 * numBot)));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	@Override
	public boolean hasSecureGivings() {
		// Both secure-giving options are switched on for server games.
		return true;
	}

	@Override
	public boolean hasSecureGivingsPartner() {
		return true;
	}
	
	@Override
	public void notifyListeners() {
		// only human players are notified
		Iterator iterator = getPlayerCtrls().iterator();
		// isBot() is asked on each call, so a network player whose connection has closed since the
		// last call is skipped.
		while(iterator.hasNext()) {
			AbstractPlayerCtrl ctrl = (AbstractPlayerCtrl) iterator.next();
			if(ctrl.getPlayer().isBot())
				continue;
			ctrl.notifyPlayer();
		}
	}
	
	@Override
	public void startRound(boolean newLateJallalor) {
		// While the server is paused, each seat is told once, then the thread polls every 500 ms
		// until the pause ends; an interrupt ends the wait early and the round starts anyway.
		if(ServerState.isPaused()) {
			southCtrl.onGamePaused();
			northCtrl.onGamePaused();
			eastCtrl.onGamePaused();
			westCtrl.onGamePaused();
			try {
				while(ServerState.isPaused()) {
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		super.startRound(newLateJallalor);
	}
	
	@Override
	public void onRoundEnd() {
		// Waiting for the round to end is delegated to ServerGameCtrl.waitForEndOfRound with the
		// rules and all four seats; onDealEnd uses the same wait.
		ServerGameCtrl.waitForEndOfRound(gameRules, southCtrl, northCtrl, eastCtrl, westCtrl);
	}
	
	@Override
	public void onDealEnd() {
		onRoundEnd();
	}
	
	/**
	 * When play is clockwise the opponents are passed as rhoPlayer then lhoPlayer, otherwise
	 * lhoPlayer then rhoPlayer. Seat index 2 takes the east AI configuration, 3 the west, and any
	 * other value, south 0 or north 1, the north one.
	 */
	public final AICoinchePlayerCtrl createPlayerCtrl(CardPackage cardPackage, GameTable table, Player player, Player partner, Player lhoPlayer, Player rhoPlayer, int jPlayer) {
		if (player instanceof BotPlayer) {
			// A bot passes its own AI level where a human controller passes the fixed value 3;
			// both pass the hashCode of the player id.
			return new AICoinchePlayerCtrl(cardPackage, player, partner, gameRules.isPlayClockWise() ? rhoPlayer : lhoPlayer, gameRules.isPlayClockWise() ? lhoPlayer : rhoPlayer, player.getPlayerId().hashCode(), ((BotPlayer) player).getAiLevel(), gameRules, jPlayer == 2 ? gameRules.getEastAIConfiguration() : jPlayer == 3 ? gameRules.getWestAIConfiguration() : gameRules.getNorthAIConfiguration());
		} else {
			HumanCoinchePlayerCtrl playerCtrl = new HumanCoinchePlayerCtrl(cardPackage, player, partner, gameRules.isPlayClockWise() ? rhoPlayer : lhoPlayer, gameRules.isPlayClockWise() ? lhoPlayer : rhoPlayer, player.getPlayerId().hashCode(), 3, gameRules, jPlayer == 2 ? gameRules.getEastAIConfiguration() : jPlayer == 3 ? gameRules.getWestAIConfiguration() : gameRules.getNorthAIConfiguration());
			// A non-bot seat must hold a NetworkPlayer or this cast throws ClassCastException; the
			// adapter links that player to this table.
			playerCtrl.setAdapter(new AuctionPlayerAdapter((NetworkPlayer)player, table));
			return playerCtrl;
		}
	}
}
