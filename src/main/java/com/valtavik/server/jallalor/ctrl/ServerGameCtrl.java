/*
 * Runs a four-seat game of the base rules on the server, using AI controllers for bots and human
 * controllers with a remote adapter and a socket read timeout for network players. It also holds
 * the static helpers both server controllers use at round end: waitForEndOfRound drops every
 * controller's timeout to 250, polls until all four seats report connected or the end-round
 * timeout passes, and then restores the player action timeout. Unlike the coinche controller, it
 * recounts bots on each isRunning call, uses a fixed fold-end delay, and stops all seated
 * controllers before rethrowing a reported error.
 */
package com.valtavik.server.jallalor.ctrl;

import com.valtavik.jallalor.ctrl.AIPlayerCtrl;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.HumanPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.BotPlayer;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.utils.ServerLogger;
import com.valtavik.server.jallalor.model.NetworkPlayer;

import java.io.IOException;
import java.net.SocketException;
import java.util.Date;
import java.util.LinkedList;

import network.RemotePlayerAdapter;

import server.GameList;
import server.ServerState;

import app.jallalor.table.TableManager;

public class ServerGameCtrl extends GameCtrl {

	private static final long serialVersionUID = 7957716621881914877L;

	private GameTable game;

	private GameList gameList;

	private NetworkGameRules gameRules;

	private PlayerController southCtrl;
	private PlayerController northCtrl;
	private PlayerController eastCtrl;
	private PlayerController westCtrl;

	private int numBot;

	/**
	 * Polls every 200 ms for at most getEndRoundTimeout() seconds. With a timeout of 10, that is
	 * 10000 ms, or about 50 polls if some seat never reports connected.
	 */
	public static void waitForEndOfRound(final NetworkGameRules gameRules, final PlayerController southCtrl,
			final PlayerController northCtrl,
			final PlayerController eastCtrl, final PlayerController westCtrl) {
		try {
			ServerGameCtrl.setAllTimeouts(southCtrl, northCtrl, eastCtrl, westCtrl, 250);
			final long start = new Date().getTime();
			// The flags are sticky: once a seat has reported connected it is not asked again, and
			// the loop ends as soon as all four are true.
			boolean receivedS = false;
			boolean receivedN = false;
			boolean receivedE = false;
			boolean receivedW = false;
			while (new Date().getTime() - start < gameRules.getEndRoundTimeout() * 1000) {
				if (!receivedS) {
					receivedS = southCtrl.isConnected();
				}
				if (!receivedN) {
					receivedN = northCtrl.isConnected();
				}
				if (!receivedE) {
					receivedE = eastCtrl.isConnected();
				}
				if (!receivedW) {
					receivedW = westCtrl.isConnected();
				}

				if (receivedS && receivedN && receivedW && receivedE) {
					break;
				} else {
					Thread.sleep(200L);
				}
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			// Runs even after an interrupt, so controllers never stay on the short 250 timeout. A
			// value of 30 gives 30000.
			ServerGameCtrl.setAllTimeouts(southCtrl, northCtrl, eastCtrl, westCtrl,
					gameRules.getPlayerActionTimeout() * 1000);
		}

	}

	/**
	 * Each controller is updated independently; one failing does not stop the others.
	 */
	public static void setAllTimeouts(final PlayerController southCtrl, final PlayerController northCtrl,
			final PlayerController eastCtrl, final PlayerController westCtrl, final int sleepTimeout) {
		ServerGameCtrl.setTimeout(sleepTimeout, southCtrl);
		ServerGameCtrl.setTimeout(sleepTimeout, eastCtrl);
		ServerGameCtrl.setTimeout(sleepTimeout, westCtrl);
		ServerGameCtrl.setTimeout(sleepTimeout, northCtrl);
	}

	/**
	 * An IOException is only logged, so callers go on as if the timeout had been set.
	 */
	public static void setTimeout(final int timeout, final PlayerController ctrl) {
		try {
			ctrl.setTimeout(timeout);
		} catch (final IOException e) {
			ServerLogger.debug("Error setting new timeout : " + e.getMessage());
		}
	}

	public ServerGameCtrl(final GameList gameList, final GameTable game, final Player pSouth, final Player pNorth,
			final Player pEast, final Player pWest, final NetworkGameRules gameRules) {
		super();

		this.gameList = gameList;

		this.gameRules = gameRules;
		this.game = game;

		// This changes the caller's rules object before the controllers receive it.
		gameRules.setGiveAdv(0);

		// Create controllers for each player
		this.southCtrl = createPlayerCtrl(getCardPackage(), game, pSouth, pNorth, pEast, pWest, 0);
		this.northCtrl = createPlayerCtrl(getCardPackage(), game, pNorth, pSouth, pWest, pEast, 1);
		this.eastCtrl = createPlayerCtrl(getCardPackage(), game, pEast, pWest, pNorth, pSouth, 2);
		this.westCtrl = createPlayerCtrl(getCardPackage(), game, pWest, pEast, pSouth, pNorth, 3);

		this.southCtrl.onRulesSet(gameRules);
		this.northCtrl.onRulesSet(gameRules);
		this.eastCtrl.onRulesSet(gameRules);
		this.westCtrl.onRulesSet(gameRules);

		((AbstractPlayerCtrl) this.southCtrl).setNorthSouthTeam(true);
		((AbstractPlayerCtrl) this.northCtrl).setNorthSouthTeam(true);
		((AbstractPlayerCtrl) this.eastCtrl).setNorthSouthTeam(false);
		((AbstractPlayerCtrl) this.westCtrl).setNorthSouthTeam(false);

		// This must come after the four controllers are assigned, because countBots reads them.
		this.numBot = countBots();

		runGame(game.tableName, gameRules, northCtrl, southCtrl, eastCtrl, westCtrl);
	}

	@Override
	public final int computeOptimizedDealOffset() {
		return 0;
	}

	@Override
	public final boolean isRunning() {
		// Recounted on each check, so the tempo delays follow the bot status each seat's player
		// reports now.
		this.numBot = countBots();

		if (ServerState.isShuttingDown()) {
			return false;
		}
		if (this.game == null) {
			return false;
		}

		this.game = ((TableManager) gameList).getTable(this.game.tableName);
		if (this.game == null || this.game.finished) {
			return false;
		}

		return ((TableManager) gameList).countConnected(this.game.tableName) != 0;
	}

	@Override
	public final void onRoundStart() {
		try {
			if (this.gameRules.getTempoTime() != 0) {
				// The delay is tempo × (1 + numBot); a tempo of 300 with 3 bots gives 1200 ms.
				Thread.sleep(this.gameRules.getTempoTime()
						+ this.numBot * this.gameRules.getTempoTime());
				ServerLogger.debug(">>> Sleeped "
						+ (this.gameRules.getTempoTime() + this.numBot * this.gameRules.getTempoTime()));
			}
		} catch (final InterruptedException e) {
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
				if (getGameContext().getLastFoldWinner() != null) {
					((AbstractPlayerCtrl) getGameContext().getLastFoldWinner()).getPlayer().isBot();
				}

				// This delay ignores the bot count: a tempo of 400 always sleeps 800 ms.
				final long waitTime = (long) (this.gameRules.getTempoTime() * 2.0f);
				Thread.sleep(waitTime);
				ServerLogger.debug(">>> Sleeped end fold " + waitTime);
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public final void startRound(final boolean newDeal) {

		// The thread polls every 500 ms while paused. An interrupt ends the wait and the round
		// starts anyway.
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
		// The round number logged is the size of the point manager's round list.
		ServerLogger.info("End round n°" + (getPointManager().getRounds().size()));
		ServerGameCtrl.waitForEndOfRound(gameRules, this.southCtrl, this.northCtrl, this.eastCtrl,
				this.westCtrl);
	}

	@Override
	public final void onDealEnd() {
		onRoundEnd();
	}

	@Override
	public final void onCardPlayed() {
		try {
			if (this.gameRules.getTempoTime() != 0) {
				// For example, a tempo of 200 with 2 bots gives 600 + 1200 = 1800 ms.
				final long waitTime = 3
						* this.gameRules.getTempoTime() + this.numBot * 3
								* this.gameRules.getTempoTime();
				Thread.sleep(waitTime);
				ServerLogger.debug("Sleeped " + waitTime);
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Builds the controller the same way as the coinche version: sides are swapped when play is
	 * clockwise, and the id hash is the seed. A human player must be a NetworkPlayer, because its
	 * connection is used directly.
	 */
	public final AIPlayerCtrl createPlayerCtrl(final CardPackage cardPackage, final GameTable g, final Player player,
			final Player partner, final Player left, final Player right, final int biddingAdvantage) {
		if (player instanceof BotPlayer) {
			final BotPlayer bPlayer = (BotPlayer) player;
			return new AIPlayerCtrl(cardPackage, player, partner, this.gameRules.isPlayClockWise() ? right : left,
					this.gameRules.isPlayClockWise() ? left : right, player.getPlayerId().hashCode(),
					bPlayer.getAiLevel(), this.gameRules,
					biddingAdvantage == 2 ? this.gameRules.getEastAIConfiguration() : biddingAdvantage == 3
							? this.gameRules.getWestAIConfiguration() : this.gameRules.getNorthAIConfiguration());
		}

		// HumanPlayerCtrl is held as an AIPlayerCtrl, so this type must extend it.
		final AIPlayerCtrl mController = new HumanPlayerCtrl(cardPackage, player, partner,
				this.gameRules.isPlayClockWise() ? right : left, this.gameRules.isPlayClockWise() ? left : right,
				player.getPlayerId().hashCode(), 3, this.gameRules,
				biddingAdvantage == 2 ? this.gameRules.getEastAIConfiguration() : biddingAdvantage == 3
						? this.gameRules.getWestAIConfiguration() : this.gameRules.getNorthAIConfiguration());
		((HumanPlayerCtrl) mController).setAdapter(new RemotePlayerAdapter((NetworkPlayer) player, g));
		// The read timeout uses the table's own rules, in seconds × 1000. If setting it fails, the
		// stack trace is printed and the controller is still returned.
		try {
			((NetworkPlayer) player).connection
					.setSoTimeout(g.rules.getPlayerActionTimeout() * 1000);
		} catch (final SocketException e) {
			e.printStackTrace();
		}
		return mController;
	}

	/**
	 * Returns 0 to 4, one for each seat whose controller's player reports being a bot.
	 */
	public final int countBots() {
		int numBot = 0;
		if (((AbstractPlayerCtrl) northCtrl).getPlayer().isBot()) {
			numBot++;
		}
		if (((AbstractPlayerCtrl) southCtrl).getPlayer().isBot()) {
			numBot++;
		}
		if (((AbstractPlayerCtrl) eastCtrl).getPlayer().isBot()) {
			numBot++;
		}
		if (((AbstractPlayerCtrl) westCtrl).getPlayer().isBot()) {
			numBot++;
		}
		return numBot;
	}

	@Override
	public final void reportError(final PlayerController controller, final LinkedList cards,
			final RuntimeException rte) {
		// Only seats that have a player on the table are stopped. The same exception is then
		// rethrown so the caller sees the failure.
		if (game.northPlayer != null) {
			northCtrl.stop();
		}
		if (game.southPlayer != null) {
			southCtrl.stop();
		}
		if (game.eastPlayer != null) {
			eastCtrl.stop();
		}
		if (game.westPlayer != null) {
			westCtrl.stop();
		}
		throw rte;
	}

	@Override
	public final boolean checkSecureGivings(final boolean lib) {
		return true;
	}

	@Override
	public final void notifyListeners() {
		// Disconnects only human controllers, leaving bot seats as they are.
		for (final PlayerController controller : this.getCtrlList()) {
			if (((AbstractPlayerCtrl) controller).getPlayer().isBot()) {
				continue;
			}

			((AbstractPlayerCtrl) controller).disconnect();
		}
	}
}
