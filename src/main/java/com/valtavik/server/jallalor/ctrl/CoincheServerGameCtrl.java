/*
 * Runs a four-seat coinche game on the server. The constructor builds one controller per seat,
 * gives each the network rules and its team, counts the bot seats and then starts play through
 * runGame. The hook methods the game loop calls pause the thread for tempo delays that grow with
 * that bot count. They also hold a new round while the server is paused, and at round end they
 * wait for clients through ServerGameCtrl.waitForEndOfRound. isRunning re-reads the table on each
 * call, so play stops on shutdown, when the table is finished or gone, or when nobody is
 * connected.
 */
package com.valtavik.server.jallalor.ctrl;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.coinche.AICoinchePlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.ctrl.coinche.HumanCoinchePlayerCtrl;
import com.valtavik.jallalor.model.BotPlayer;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.utils.ServerLogger;
import com.valtavik.server.jallalor.model.NetworkPlayer;

import coinche.CoinchePlayerController;

import network.AuctionPlayerAdapter;

import server.GameList;
import server.ServerState;

import app.jallalor.table.TableManager;

public class CoincheServerGameCtrl extends CoincheGameCtrl {

	private static final long serialVersionUID = 7957716621881914877L;

	private GameTable game;

	private GameList gameList;

	private NetworkGameRules gameRules;

	private CoinchePlayerController southCtrl;
	private CoinchePlayerController northCtrl;
	private CoinchePlayerController eastCtrl;
	private CoinchePlayerController westCtrl;

	private int numBot;

	public CoincheServerGameCtrl(final GameList gameList, final GameTable game, final Player pSouth,
			final Player pNorth, final Player pEast, final Player pWest, final NetworkGameRules gameRules) {
		// The game type is computed in a static helper because no instance code may run before the
		// super constructor call.
		super(parseGameType(game));

		this.gameList = gameList;

		// gameRules must be assigned before the createPlayerCtrl calls below, which read
		// this.gameRules for seat order and AI configuration.
		this.gameRules = gameRules;
		this.game = game;

		// This changes the caller's rules object, and it does so before any controller receives
		// the rules through onRulesSet.
		gameRules.setGiveAdv(0);

		// Create controllers for each player
		this.southCtrl = createPlayerCtrl(getCardPackage(), game, pSouth, pNorth, pEast, pWest, 0);
		// Arguments are seat player, partner, left, right, then an index that only picks the AI
		// configuration: 2 gives the east one, 3 the west one, and 0 or 1 the north one, so south
		// and north share it.
		this.northCtrl = createPlayerCtrl(getCardPackage(), game, pNorth, pSouth, pWest, pEast, 1);
		this.eastCtrl = createPlayerCtrl(getCardPackage(), game, pEast, pWest, pNorth, pSouth, 2);
		this.westCtrl = createPlayerCtrl(getCardPackage(), game, pWest, pEast, pSouth, pNorth, 3);

		// Rules are handed out only once all four controllers exist.
		this.southCtrl.onRulesSet(gameRules);
		this.northCtrl.onRulesSet(gameRules);
		this.eastCtrl.onRulesSet(gameRules);
		this.westCtrl.onRulesSet(gameRules);

		((AbstractPlayerCtrl) this.southCtrl).setNorthSouthTeam(true);
		((AbstractPlayerCtrl) this.northCtrl).setNorthSouthTeam(true);
		((AbstractPlayerCtrl) this.eastCtrl).setNorthSouthTeam(false);
		((AbstractPlayerCtrl) this.westCtrl).setNorthSouthTeam(false);

		// Counted once here and never recomputed in this class, so every tempo delay below uses
		// this fixed value.
		this.numBot = 0;
		if (((AbstractPlayerCtrl) this.northCtrl).getPlayer().isBot()) {
			this.numBot++;
		}
		if (((AbstractPlayerCtrl) this.southCtrl).getPlayer().isBot()) {
			this.numBot++;
		}
		if (((AbstractPlayerCtrl) this.eastCtrl).getPlayer().isBot()) {
			this.numBot++;
		}
		if (((AbstractPlayerCtrl) this.westCtrl).getPlayer().isBot()) {
			this.numBot++;
		}

		// Called last so that every field the hook methods read is already set.
		runGame(game.tableName, gameRules, northCtrl, southCtrl, eastCtrl, westCtrl);
	}

	// Falls back to game type 2 when the table's game type can't be parsed
	private static int parseGameType(final GameTable game) {
		try {
			return Integer.parseInt(game.gameType);
		} catch (final Exception e) {
			return 2;
		}
	}

	/**
	 * When play is clockwise, the right-hand player is passed in the left slot and the left-hand
	 * player in the right slot. Each player's id hash seeds the controller. Any non-bot player
	 * must be a NetworkPlayer, because it is cast to one to build its AuctionPlayerAdapter.
	 */
	public final AICoinchePlayerCtrl createPlayerCtrl(final CardPackage cardPackage, final GameTable g,
			final Player player, final Player partner, final Player left, final Player right,
			final int biddingAdvantage) {
		AICoinchePlayerCtrl controller;

		if (player instanceof BotPlayer) {
			final BotPlayer bPlayer = (BotPlayer) player;

			controller = new AICoinchePlayerCtrl(cardPackage, player, partner,
					this.gameRules.isPlayClockWise() ? right : left,
					this.gameRules.isPlayClockWise() ? left : right, player.getPlayerId().hashCode(),
					bPlayer.getAiLevel(), this.gameRules, biddingAdvantage == 2
							? this.gameRules.getEastAIConfiguration()
							: biddingAdvantage == 3 ? this.gameRules.getWestAIConfiguration()
									: this.gameRules.getNorthAIConfiguration());
		}

		else {
			// Humans get a fixed level of 3 and an auction adapter that links the controller to
			// the player's network session for this table.
			controller = new HumanCoinchePlayerCtrl(cardPackage, player, partner,
					this.gameRules.isPlayClockWise() ? right : left,
					this.gameRules.isPlayClockWise() ? left : right, player.getPlayerId().hashCode(),
					3, this.gameRules, biddingAdvantage == 2
							? this.gameRules.getEastAIConfiguration()
							: biddingAdvantage == 3 ? this.gameRules.getWestAIConfiguration()
									: this.gameRules.getNorthAIConfiguration());
			((HumanCoinchePlayerCtrl) controller).setAdapter(
					new AuctionPlayerAdapter((NetworkPlayer) player, g));
		}
		return controller;
	}

	@Override
	public final int computeOptimizedDealOffset() {
		return 0;
	}

	@Override
	public final boolean isRunning() {
		if (ServerState.isShuttingDown()) {
			return false;
		}
		if (this.game == null) {
			return false;
		}

		// The table is fetched again by name on each call, so a removed table (null) or a finished
		// one ends the game. gameList must actually be a TableManager.
		this.game = ((TableManager) gameList).getTable(this.game.tableName);
		if (this.game == null || this.game.finished) {
			return false;
		}

		// The game keeps running while at least one player on the table is connected.
		return ((TableManager) gameList).countConnected(this.game.tableName) != 0;
	}

	@Override
	public final void onRoundStart() {
		try {
			// The delay is tempo × (1 + numBot). For example, a tempo of 500 with 2 bots sleeps
			// 1500 ms, and a tempo of 0 skips the sleep.
			if (this.gameRules.getTempoTime() != 0) {
				Thread.sleep(this.gameRules.getTempoTime()
						+ this.numBot * this.gameRules.getTempoTime());
				ServerLogger.debug("Sleeped "
						+ (this.gameRules.getTempoTime() + this.numBot * this.gameRules.getTempoTime()));
			}
		} catch (final InterruptedException e) {
			// Restores the interrupt flag so code further up can still see the interruption.
			Thread.currentThread().interrupt();
		}

	}

	@Override
	public final void onTurnEnd() {
		try {
			if (this.gameRules.getTempoTime() != 0) {
				Thread.sleep(this.gameRules.getTempoTime()
						+ this.numBot * this.gameRules.getTempoTime());
				ServerLogger.debug("Sleeped "
						+ (this.gameRules.getTempoTime() + this.numBot * this.gameRules.getTempoTime()));
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public final void onFoldEnd() {
		try {
			if (this.gameRules.getTempoTime() != 0) {
				Thread.sleep(this.gameRules.getTempoTime()
						+ this.numBot * this.gameRules.getTempoTime());
				ServerLogger.debug("Sleeped "
						+ (this.gameRules.getTempoTime() + this.numBot * this.gameRules.getTempoTime()));
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public final void startRound(final boolean newDeal) {

		// Players are told of the pause once, then the thread polls every 500 ms. If interrupted,
		// it stops waiting and starts the round anyway.
		if (ServerState.isPaused()) {
			this.southCtrl.onGamePaused();
			this.northCtrl.onGamePaused();
			this.eastCtrl.onGamePaused();
			this.westCtrl.onGamePaused();

			try {
				while (ServerState.isPaused()) {
					Thread.sleep(500L);
				}
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		super.startRound(newDeal);
	}

	@Override
	public final void onRoundEnd() {
		// Uses the shared static helper so both server controllers wait on clients the same way.
		ServerGameCtrl.waitForEndOfRound(gameRules, this.southCtrl, this.northCtrl, this.eastCtrl,
				this.westCtrl);
	}

	@Override
	public final void onDealEnd() {
		// The end of a deal is handled exactly like the end of a round.
		this.onRoundEnd();
	}

	@Override
	public final void onCardPlayed() {
		try {
			if (this.gameRules.getTempoTime() != 0) {
				// Three times the usual tempo delay: a tempo of 500 with 1 bot gives 1500 + 1500 =
				// 3000 ms.
				Thread.sleep(this.gameRules.getTempoTime() * 3
						+ this.numBot * 3 * this.gameRules.getTempoTime());
				ServerLogger.debug("Sleeped " + (this.gameRules.getTempoTime() * 3
						+ this.numBot * 3 * this.gameRules.getTempoTime()));
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public final boolean hasSecureGivings() {
		// Both secure-giving checks report true without inspecting anything.
		return true;
	}

	@Override
	public final boolean hasSecureGivingsPartner() {
		return true;
	}

	@Override
	public final void notifyListeners() {
		// Only human seats are disconnected; bot controllers are skipped.
		for (final PlayerController controller : this.getCtrlList()) {
			if (((AbstractPlayerCtrl) controller).getPlayer().isBot()) {
				continue;
			}

			((AbstractPlayerCtrl) controller).disconnect();
		}
	}
}
