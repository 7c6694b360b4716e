/*
 * Coinche bidding and play advisor layered on the normal AI brain. Each bet reaches onOpponentBet
 * (also via onAuctionPlaced), and the full bid history reaches onBetsUpdated. From these it infers
 * which players hold figure 3 or figure 5 of a color, how many figure-0 cards each player holds
 * outside trump, and a re-evaluated contract value. The results sit in per-round fields that the
 * overridden getters expose to the play logic. Coinche and overcoinche events flip two flags that
 * isReady, shouldSkipPlay and reviewCoinchState read. resetRound must clear every field before a
 * new deal.
 */
package com.valtavik.jallalor.ctrl.coinche;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.ctrl.ai.NormalAIPlayerBrain;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.CoinchAuction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;

import app.jallalor.advice.AuctionAdvisor;

import bidding.BetRecord;

import brain.CoincheBrain;

import ai.rules.JallalorRules;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Every override below is final, so a subclass cannot change how this per-round state is read.
 */
public class CoincheAIPlayerPlayerBrain extends NormalAIPlayerBrain implements CoincheBrain
{

	private static final long serialVersionUID = -3015406345052348537L;

	/**
	 * Set by onCoinch. Cleared by onOverCoinched, by reviewCoinchState, by any Stephanoise bet
	 * that follows, and by resetRound.
	 */
	private boolean isCoinched;
	/**
	 * Set only by onOverCoinched and cleared only by resetRound; isCapotAllowed returns it
	 * directly.
	 */
	private boolean isOverCoinched;

	/**
	 * Exposed through isSimpleBrain. Many inference paths set it when they place figure 3 of the
	 * bid color at the teammate or partner, and a few clear it again when the raise was small.
	 */
	private boolean isSecureTeammateJack;

	/**
	 * Set in onBetsUpdated when the history holds one of our own bets in the trump color;
	 * isHumanControlled returns it.
	 */
	private boolean playerHasBetAtTrumpColor;

	/**
	 * The player whose coinche was accepted by onCoinch, returned by getPartnerOrNull; a
	 * Stephanoise bet resets it to null.
	 */
	private Player coincher;
	/**
	 * First bet we made in the round as seen by onOpponentBet; it stays fixed until resetRound.
	 */
	private Auction firstPersonalAuction = null;
	/**
	 * The bet just before our first trump bet in the history; it is kept between onBetsUpdated
	 * calls and used for the 80 win check.
	 */
	private Auction oneBeforeFirstPersonalAuction = null;
	/**
	 * -1 until a history is analysed. getPreferredColor returns its absolute value only from 80
	 * up, and reviewCoinchState compares the points left against that.
	 */
	private int reevaluatedTookValue = -1;
	/**
	 * Value of the first history bet in the trump color; 0 means none has been seen yet. Returned
	 * by getNoCallValue.
	 */
	private int firstBetAtTrumpColor = 0;

	/**
	 * The four AS counts use -1 for unknown and 0 or more once an estimate exists;
	 * updateAceEstimate writes them and getKnownAceCount reads them by player.
	 */
	private int numTeammateAS = -1;
	private int numNextOpponentAS = -1;
	private int numPreviousOpponentAS = -1;
	private int numKnownAS = -1;

	/**
	 * Returned by teammateMaybeHasNine and set by many bid readings. It is only ever set to true
	 * between resets.
	 */
	private boolean takerTeammateCanHelpAtTrump = false;

	/**
	 * Value of the teammate's latest bet in the trump color during the last history scan;
	 * getBaseBid returns it.
	 */
	private int lastTeammateBetAtTrump = 0;

	/**
	 * Updated per bet in the Stephanoise path and rebuilt during each non-Stephanoise history
	 * scan, where it ends as the teammate's last bet or pass.
	 */
	private Auction lastTeammateBet = null;

	/**
	 * Previous bet seen by onOpponentBet. It is null only before the first bet of the round, and
	 * getWinThreshold falls back to 80 in that case.
	 */
	private Auction lastBet = null;
	private Player lastBetPlayer = null;
	private Auction lastTeamBet = null;
	private Player firstTeamBetPlayer = null;

	/**
	 * Stephanoise tracking of the opponents' side: their last bet and who first bet their current
	 * color.
	 */
	private Auction lastOpponentBet = null;
	private Player firstOpponentBetPlayer = null;

	/**
	 * Color each side is currently bidding in the Stephanoise path. Both are 0 by the language
	 * default until the first resetRound sets them to -1.
	 */
	private int opponentTrumpColor;
	private int teamTrumpColor;

	public CoincheAIPlayerPlayerBrain( final CardPackage cardPackage,
			final Player ownPlayer, final Player nextPlayer, final Player teammate, final Player previousPlayer,
			final GameRules gameRules, final AIConfiguration aiConfiguration )
	{
		super( cardPackage, ownPlayer, nextPlayer, teammate, previousPlayer, gameRules, aiConfiguration );
	}

	/**
	 * With an empty hand the base answer is used as is. Otherwise the base answer is kept only
	 * while the teammate's known cards lack figure 3 of trump, so placing that card at the
	 * teammate lets us start at trump.
	 */
	@Override
	public final boolean isShouldNotStartAtTrump()
	{
		if ( getOwnPlayer().hand.isEmpty() )
		{
			return super.isShouldNotStartAtTrump();
		}

		if ( super.isShouldNotStartAtTrump() )
		{
			if ( !getPlayerCardList( getTeammate() ).contains( CardPackage.findCard( 3, getTrumpColor() ) ) )
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean isCoinched()
	{
		return isCoinched;
	}

	/**
	 * Returns whether we bet in the trump color during the history scan, not anything about who
	 * controls the player.
	 */
	@Override
	public final boolean isHumanControlled()
	{
		return playerHasBetAtTrumpColor;
	}

	@Override
	public final int getAiLevelBonus()
	{
		return 2;
	}

	@Override
	public final int getBaseBid()
	{
		return lastTeammateBetAtTrump;
	}

	@Override
	public final boolean isSurCoinched()
	{
		// Depends only on configuration and rules, never on whether a coinche actually happened
		// this round.
		return getAiConfiguration().isOddAndPairBetConfiguration() && !getGameRules().isStephanoiseCoinch();
	}

	@Override
	public final boolean isSimpleBrain()
	{
		return isSecureTeammateJack;
	}

	@Override
	public final int getNoCallValue()
	{
		return firstBetAtTrumpColor;
	}

	@Override
	public final int getNoneValue()
	{
		return numTeammateAS;
	}

	@Override
	public final Player getPartnerOrNull()
	{
		return coincher;
	}

	/**
	 * Returns our own count (numKnownAS); the getters below return the previous and next
	 * opponents' counts. Each is -1 while unknown.
	 */
	@Override
	public final int defaultPlayCount()
	{
		return numKnownAS;
	}

	@Override
	public final int defaultCallValue()
	{
		return numPreviousOpponentAS;
	}

	@Override
	public final int getNextOpponentAceCount()
	{
		return numNextOpponentAS;
	}

	/**
	 * Gives the raise of lastBet over the second bet after rule adjustments. When announcements
	 * count to pass, the raise is reduced by 200 above 200, by 100 from 100 to 200, and by 50 from
	 * 50 to 99. For example 250 over 130 gives 120, which becomes 20, and a raise of exactly 200
	 * loses only 100.
	 */
	public final int getBetValueDifference( final Auction lastBet, final Auction lastTeammateBet2 )
	{
		int difference = lastBet.getValue() - lastTeammateBet2.getValue();
		if ( getGameRules().isAnnouncements() && getGameRules().isAnnouncementCountToPass() )
		{
			if ( difference > 200 )
			{
				difference = difference - 200;
			}
			else if ( difference >= 100 )
			{
				difference = difference - 100;
			}
			else if ( difference >= 50 )
			{
				difference = difference - 50;
			}
		}

		// A bet in a lower color per ColorOrder under bridged jallalor counts 10 more, while the
		// difference is under 30.
		if ( getGameRules().isBridgedJallalor() )
		{
			// Example: 100 over 90 gives 10, which becomes 20 when lastBet's color ranks lower
			// than the other.
			if ( difference < 30 && JallalorRules.isLessThan( lastBet.getColor(), lastTeammateBet2.getColor() ) )
			{
				difference += 10;
			}
		}
		return difference;
	}

	@Override
	public final int getWinThreshold()
	{
		// Before onOpponentBet has seen any bet this round, the threshold is 80.
		if ( lastBet == null )
		{
			return 80;
		}

		// The absolute value keeps the threshold positive for negative-valued auctions such as the
		// -270 bet handled below.
		return Math.abs( lastBet.getValue() );
	}

	@Override
	public final boolean isCapotAllowed()
	{
		return isOverCoinched;
	}

	@Override
	public final boolean isTeammateWithoutAces()
	{
		// The level and rule checks return false before the estimate is read, and -1 (unknown)
		// never counts as zero.
		if ( getAiLevel2() < 1 )
		{
			return false;
		}

		if ( getGameRules().isStephanoiseCoinch() )
		{
			return false;
		}

		return ( getTaker() == getOwnPlayer() || getTaker() == getTeammate() ) && numTeammateAS == 0;
	}

	/**
	 * Maps a player to its AS field. A player that matches none of the four references gets 0,
	 * which differs from the -1 used for unknown.
	 */
	public final int getKnownAceCount( final Player player )
	{

		if ( player == getTeammate() )
		{
			return numTeammateAS;
		}
		else if ( player == getNextPlayer() )
		{
			return numNextOpponentAS;
		}
		else if ( player == getPreviousPlayer() )
		{
			return numPreviousOpponentAS;
		}
		else if ( player == getOwnPlayer() )
		{
			return numKnownAS;
		}

		return 0;
	}

	public final boolean isOwnTeam( final Player player )
	{
		return player == getOwnPlayer() || player == getTeammate();
	}

	/**
	 * Caps the new count and merges it with the stored one. Figure-0 cards outside trump in our
	 * hand bound the rest: the other players can hold at most 4 minus one for a trump suit (none
	 * when trump is 5) minus ours.
	 */
	public final void updateAceEstimate( final int numberOfKnownAS, final Player player )
	{

		final int ownPlayRankCount = NormalAIPlayerBrain.countRankOutsideColor( 0, getTrumpColor(),
				getOwnPlayer().hand );
		// Example: trump 2 with one figure 0 outside trump in our hand gives 4 - 1 - 1 = 2, so a
		// teammate estimate of 3 is stored as 2.
		final int maxAces = 4 - ( getTrumpColor() == 5 ? 0 : 1 ) - ownPlayRankCount;
		final int newAceEstimate = Math.min( numberOfKnownAS, getOwnPlayer() == player ? ownPlayRankCount : maxAces );

		if ( player == getTeammate() )
		{
			// min(old, 0) drops any positive old value, so the new estimate replaces it even when
			// lower: 3 then 1 stores 1. An unknown -1 stays -1 if the new value is below it, and a
			// known 0 stays 0 when a negative value arrives.
			numTeammateAS = Math.max( newAceEstimate, Math.min( numTeammateAS, 0 ) );
		}
		else if ( player == getNextPlayer() )
		{
			numNextOpponentAS = Math.max( newAceEstimate, Math.min( numNextOpponentAS, 0 ) );
		}
		else if ( player == getPreviousPlayer() )
		{
			numPreviousOpponentAS = Math.max( newAceEstimate, Math.min( numPreviousOpponentAS, 0 ) );
		}
		else if ( player == getOwnPlayer() )
		{
			numKnownAS = Math.max( newAceEstimate, Math.min( numKnownAS, 0 ) );
		}
	}

	/**
	 * Lifts our own coinche as taker when the remaining points fit the reevaluated value. This
	 * needs 4 trumps between our hand and the teammate's known cards, at least one ace counted
	 * outside trump, and both holdsTrump checks.
	 */
	public final void reviewCoinchState()
	{
		if ( getTaker() == getOwnPlayer() )
		{
			// getPreferredColor returns -1 when reevaluatedTookValue is under 80, so this test
			// then needs no points left to win.
			if ( isCoinched && !isOverCoinched && getTeamPointsLeftToWin() <= getPreferredColor() )
			{
				// Trumps held by us and known at the teammate
				final ArrayList<Card> cardCheckList = new ArrayList<Card>( getOwnPlayer().hand );
				cardCheckList.addAll( getPlayerCardList( getTeammate() ) );
				if ( NormalAIPlayerBrain.countCardsOfColor( getTrumpColor(), cardCheckList ) >= 4 )
				{
					// An unknown teammate count (-1) reduces the sum, so we then need two figure-0
					// cards outside trump ourselves.
					if ( NormalAIPlayerBrain.countRankOutsideColor( 0, getTrumpColor(),
							getOwnPlayer().hand ) + numTeammateAS >= 1 )
					{
						if ( holdsTrump( 3, cardCheckList ) && holdsTrump( 5, cardCheckList ) )
						{
							// Only isCoinched is cleared; with isOverCoinched still false, isReady
							// for our team then returns false.
							isCoinched = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns 0, 150 or 200 for the given auction. Checks run in order: empty hand or a coinche
	 * not yet overcoinched gives 0; value 160 gives 200; at least 130 with two cards of the color
	 * gives 150; otherwise both figures 3 and 5 must be at our team and at least four cards of the
	 * color are needed.
	 */
	public final int computeCoinchValue( final AICoinchePlayerCtrl playerCtrl, final Auction auction )
	{

		// Holds the teammate's known cards only; our own hand is checked separately through
		// cardList.
		final List<Card> mineAndTeammateCard = getPlayerCardList( getTeammate() );

		boolean isCoinchedToUse = isCoinched;
		boolean isOverCoinchedToUse = isOverCoinched;

		if ( playerCtrl.getPlayer().hand.isEmpty() || isCoinchedToUse && !isOverCoinchedToUse )
		{
			return 0;
		}

		if ( auction.getValue() == 160 )
		{
			return 200;
		}

		final int color = auction.getColor();
		final ArrayList<Card> cardList = playerCtrl.getPlayer().hand;
		final int totalTrumpCount = AuctionAdvisor.countSuitCards( color, cardList );

		if ( auction.getValue() >= 130 && totalTrumpCount >= 2 )
		{
			return 150;
		}

		final int aceEstimate = AuctionAdvisor.estimateTrickCount( cardList, color, 0, false, 5, false );

		final Card f3b = CardPackage.findCard( 3, color );
		final Card f5b = CardPackage.findCard( 5, color );

		// Both cards must be held by us or known at the teammate
		if ( !cardList.contains( f3b ) && !mineAndTeammateCard.contains( f3b ) )
		{
			return 0;
		}
		if ( !cardList.contains( f5b ) && !mineAndTeammateCard.contains( f5b ) )
		{
			return 0;
		}

		if ( totalTrumpCount < 4 )
		{
			return 0;
		}
		else if ( totalTrumpCount + aceEstimate == 8 )
		{
			return 200;
		}
		else if ( totalTrumpCount + aceEstimate == 7 )
		{
			return 150;
		}

		return 0;
	}

	@Override
	public final boolean isTeammateWithAs()
	{
		// Below AI level 1 the answer is false whatever is known; otherwise a positive teammate
		// count is enough, and the base check covers the rest.
		if ( getAiLevel2() < 1 )
		{
			return false;
		}
		return numTeammateAS > 0 || super.isTeammateWithAs();
	}

	@Override
	public final void onCoinch( final Player coincher, final Auction lastHighAuction )
	{
		// The coinche is recorded when any of these holds: no auction, no points left to win, more
		// points left than the auction's value, an auction color of 4 or more, or
		// countOwnCardsOfRank of the auction color under 4. Otherwise nothing changes.
		if ( lastHighAuction == null || getTeamPointsLeftToWin() <= 0
				|| getTeamPointsLeftToWin() > lastHighAuction.getValue()
				|| lastHighAuction.getColor() >= 4
				|| countOwnCardsOfRank( lastHighAuction.getColor() ) < 4 )
		{

			isCoinched = true;
			this.coincher = coincher;
			if ( this.coincher == getTeammate() )
			{
				// A teammate coinche puts figures 3 and 5 of the auction color into the teammate's
				// unsure pair.
				addTeammateUnsureCard( CardPackage.findCard( 3, lastHighAuction.getColor() ),
						CardPackage.findCard( 5, lastHighAuction.getColor() ) );
			}
			else if ( this.coincher == getNextPlayer() || this.coincher == getPreviousPlayer() )
			{

				// When exactly one of the holdsAuctionCard checks on ranks 3 and 5 holds, the other rank is
				// placed at the coinching opponent.
				if ( holdsAuctionCard( lastHighAuction, 3, getOwnPlayer().hand )
						&& !holdsAuctionCard( lastHighAuction, 5, getOwnPlayer().hand ) )
				{
					addKnownCard( getPlayerCardList( this.coincher ),
							CardPackage.findCard( 5, lastHighAuction.getColor() ), true );
				}
				else if ( !holdsAuctionCard( lastHighAuction, 3, getOwnPlayer().hand )
						&& holdsAuctionCard( lastHighAuction, 5, getOwnPlayer().hand ) )
				{
					addKnownCard( getPlayerCardList( this.coincher ),
							CardPackage.findCard( 3, lastHighAuction.getColor() ), true );
				}
			}
		}
	}

	@Override
	public final void onCardPlayed( final Player whoPlayed, final Card card, final boolean trickCompleted,
			final boolean trickTrumped )
	{
		// The base class records the card first, so the estimate below works on updated tracking.
		super.onCardPlayed( whoPlayed, card, trickCompleted, trickTrumped );

		// An ace played outside trump lowers the known aces of its player
		if ( card.color != getTrumpColor() && card.figure.getId() == 0 )
		{
			// Example: a known count of 2 becomes 1. An unknown -1 gives -2, and updateAceEstimate
			// keeps -1 because it never goes below an unknown old value.
			int numberOfKnownAS = getKnownAceCount( whoPlayed ) - 1;
			updateAceEstimate( numberOfKnownAS, whoPlayed );
		}
	}

	@Override
	public final boolean isReady()
	{
		// No taker means bidding is not settled, so this is true.
		if ( getTaker() == null )
		{
			return true;
		}

		if ( getTaker() == getTeammate() || getTaker() == getOwnPlayer() )
		{

			// Our side is ready only while a coinche stands without an overcoinche and the team
			// points still suffice.
			return isCoinched && !isOverCoinched && !isTeamPointsInsufficient();
		}

		return !isCoinched || isOverCoinched;
	}

	@Override
	public final void onOverCoinched( final Player coinchedPlayer, final Auction auction )
	{
		// The arguments are not used. The overcoinche replaces the coinche flag, so getters see
		// the later state.
		isCoinched = false;
		isOverCoinched = true;
	}

	@Override
	public final void onOpponentBet( final Player whoBet, final Auction auction )
	{
		// lastBet is null only before the first bet of the round, so the four strong-color lists
		// are cleared once per round; only the first list is null-checked.
		if ( lastBet == null )
		{
			if ( teammateStrongColor != null )
			{
				teammateStrongColor.clear();
				nextOpponentStrongColor.clear();
				previousOpponentStrongColor.clear();
				ownStrongColor.clear();
			}
		}

		// Returning here leaves lastBet unchanged, so a null auction or an empty hand does not
		// count as a bet.
		if ( auction == null || getOwnPlayer().hand.isEmpty() )
		{
			return;
		}

		// Under Stephanoise rules any later bet, ours included, cancels a recorded coinche and
		// forgets who made it.
		if ( getGameRules().isStephanoiseCoinch() && isCoinched )
		{
			isCoinched = false;
			coincher = null;
		}

		// && binds tighter than ||, so these are two separate cases. In the first, the teammate
		// bet exactly 80 and the config does not ask to start at trump. In the second, we have not
		// bet yet, the bet is 90 under the aces config, trump is a suit and the holdsTrump check on
		// rank 3 fails.
		if ( !getAiConfiguration().isShouldStartWithTrumpWhenTeammateBet80() && whoBet == getTeammate()
				&& auction.getValue() == 80 || firstPersonalAuction == null
						&& auction.getValue() == 90 && getAiConfiguration().isAcesBetConfiguration()
						&& getTrumpColor() < 4 && !holdsTrump( 3, getOwnPlayer().hand ) )
		{
			setShouldNotStartAtTrump( true );
		}
		else
		{
			// The flag is recomputed on every bet, so a later bet that matches neither case sets
			// it back to false.
			setShouldNotStartAtTrump( false );
		}

		// Stephanoise rules use their own per-side tracking and return early, skipping the
		// strong-color and first-bet logic further down.
		if ( getGameRules().isStephanoiseCoinch() )
		{
			if ( whoBet != getOwnPlayer() && getTeammate() != whoBet )
			{
				// For the enemy
				if ( lastOpponentBet != null && Math.abs( auction.getValue() ) - lastBet.getValue() <= 5 )
				{
					if ( auction.getColor() == opponentTrumpColor && opponentTrumpColor != 5 )
					{
						if ( firstOpponentBetPlayer != whoBet )
						{
							// The same opponent color, not 5, repeated by the other opponent sets
							// the can-help flag.
							takerTeammateCanHelpAtTrump = true;
						}
					}
					else if ( teamTrumpColor != 5 )
					{
						// The opponent may hold the ace of the announced color
						if ( !holdsAuctionCard( auction, 0, getOwnPlayer().hand ) )
						{
							addKnownCard( getPlayerCardList( whoBet ), CardPackage.findCard( 0, auction.getColor() ),
									true );
						}

						if ( whoBet == getNextPlayer() )
						{
							// Starting from max(count, 0) turns an unknown -1 into 1, not 0.
							numNextOpponentAS = Math.max( numNextOpponentAS, 0 ) + 1;
						}
						else if ( whoBet == getPreviousPlayer() )
						{
							numPreviousOpponentAS = Math.max( numPreviousOpponentAS, 0 ) + 1;
						}
					}
				}
				else if ( opponentTrumpColor != auction.getColor() )
				{
					// A larger jump in a new color restarts the opponents' color and its first
					// bettor; a larger jump in the same color changes only lastOpponentBet.
					opponentTrumpColor = auction.getColor();
					firstOpponentBetPlayer = whoBet;
				}

				lastOpponentBet = auction;
			}
			else
			{
				// Example: the teammate opens color 2 at 90, an opponent bids 100, and the
				// teammate bids 105 in color 2. The raise of 5 and the repeated color pass, and
				// lastBet is the opponent's, so the signal branch handles it.
				if ( lastTeamBet != null
						&& ( Math.abs( auction.getValue() ) - lastBet.getValue() <= 5
								|| teamTrumpColor == auction.getColor() )
						&& ( lastBet != lastOpponentBet || firstTeamBetPlayer != whoBet
								|| auction.getValue() < 105 || teamTrumpColor == auction.getColor() ) )
				{
					if ( auction.getColor() == teamTrumpColor && teamTrumpColor != 5 )
					{
						if ( whoBet == getTeammate() && firstTeamBetPlayer != getTeammate() )
						{
							// When we lack figure 5 of the team color it goes to the teammate.
							// Otherwise, when we lack figure 3, that card goes there and the
							// secure flag is set.
							if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 5, teamTrumpColor ) ) )
							{
								if ( lastTeammateBet == null || lastTeammateBet.getColor() == teamTrumpColor
										|| lastBetPlayer == getOwnPlayer() )
								{
									addKnownCard( getPlayerCardList( getTeammate() ),
											CardPackage.findCard( 5, teamTrumpColor ), true );
								}
							}
							else if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 3, teamTrumpColor ) ) )
							{
								if ( lastTeammateBet == null || lastTeammateBet.getColor() == teamTrumpColor
										|| lastBetPlayer == getOwnPlayer() )
								{
									isSecureTeammateJack = true;
									addKnownCard( getPlayerCardList( getTeammate() ),
											CardPackage.findCard( 3, teamTrumpColor ), true );
								}
							}
						}
						else if ( whoBet == getOwnPlayer() && firstTeamBetPlayer != getOwnPlayer() )
						{
							// Our own raise over a team color the teammate opened records our
							// figure 5, or else our figure 3, in our own known list with the false
							// flag.
							if ( lastTeammateBet.getColor() == teamTrumpColor )
							{
								if ( getOwnPlayer().hand.contains( CardPackage.findCard( 5, teamTrumpColor ) ) )
								{
									addKnownCard( getPlayerCardList( getOwnPlayer() ),
											CardPackage.findCard( 5, teamTrumpColor ), false );
								}
								else if ( getOwnPlayer().hand.contains( CardPackage.findCard( 3, teamTrumpColor ) ) )
								{
									addKnownCard( getPlayerCardList( getOwnPlayer() ),
											CardPackage.findCard( 3, teamTrumpColor ), false );
								}
							}
						}
						else if ( whoBet == getTeammate() && firstTeamBetPlayer == getTeammate()
								&& lastBet == lastOpponentBet )
						{
							// The teammate repeats its own color right after an opponent bid, so
							// figure 3 is placed if not already listed. Its certainty follows
							// isSecureTeammateJack, which is cleared first when the teammate's
							// previous bet was 80.
							final List<Card> mineAndTeammateCard = getPlayerCardList( getTeammate() );

							if ( !mineAndTeammateCard.contains( CardPackage.findCard( 3, teamTrumpColor ) ) )
							{
								if ( lastTeammateBet != null && lastTeammateBet.getValue() == 80 )
								{
									isSecureTeammateJack = false;
								}
								addKnownCard( mineAndTeammateCard,
										CardPackage.findCard( 3, teamTrumpColor ), isSecureTeammateJack );
							}
						}
					}
					else if ( ( teamTrumpColor == 4 || firstTeamBetPlayer != getOwnPlayer() ) && teamTrumpColor == 5 )
					{
						if ( teamTrumpColor == 5 && lastTeamBet == null
								|| lastTeamBet.getColor() != 5 && whoBet == getTeammate() )
						{
							// Raises the teammate count to at least 2: unknown -1 gives 2 and 2
							// gives 3.
							numTeammateAS = Math.max( 2, numTeammateAS + 1 );
						}
					}
					else
					{
						// Teammate AS probability
						if ( whoBet == getTeammate() )
						{
							if ( auction.getColor() == 5 )
							{
								// updateAceEstimate can lower the count just set. Example: trump
								// not 5 and two figure-0 cards in our hand give a cap of 1, so the
								// count ends at 1.
								numTeammateAS = 2;
								updateAceEstimate( 2, getTeammate() );
							}
							else if ( !holdsAuctionCard( auction, 0, getOwnPlayer().hand ) )
							{
								addKnownCard( getPlayerCardList( getTeammate() ),
										CardPackage.findCard( 0, auction.getColor() ), true );
								numTeammateAS = Math.max( numTeammateAS, 0 ) + 1;
							}
						}

						if ( auction.getColor() == 5 )
						{
							// Our own color-5 bet is capped by the figure-0 cards actually in our
							// hand.
							updateAceEstimate( 2, getOwnPlayer() );
						}
						else if ( holdsAuctionCard( auction, 0, getOwnPlayer().hand ) )
						{
							addKnownCard( getPlayerCardList( getOwnPlayer() ),
									CardPackage.findCard( 0, auction.getColor() ), true );
							numKnownAS = Math.max( numKnownAS, 0 ) + 1;
						}
					}
				}
				else if ( teamTrumpColor != auction.getColor() )
				{
					// Change the current team trump color and register the player
					teamTrumpColor = auction.getColor();
					// The color changed, so the bettor becomes the side's first bettor for it.
					firstTeamBetPlayer = whoBet;

					if ( lastTeamBet == null && auction.getColor() == 5 )
					{
						// The side's very first bet at color 5 gives its bettor an estimate of 2.
						updateAceEstimate( 2, whoBet );
					}

					// Example: lastBet 90 and the teammate bids 100 in a new color; the jump of 10
					// is over 5, so figure 3 of that color is placed at the teammate as secure.
					if ( lastBet == null && Math.abs( auction.getValue() ) >= 85
							|| lastBet != null && Math
									.abs( auction.getValue() ) - lastBet.getValue() > 5
							|| lastTeamBet == null && auction.getValue() >= 120
							|| lastTeamBet != null && firstTeamBetPlayer == whoBet
									&& lastTeamBet.getColor() != auction.getColor()
									&& auction.getValue() >= 105 )
					{
						if ( getTeammate() == whoBet )
						{
							isSecureTeammateJack = true;
							addKnownCard( getPlayerCardList( getTeammate() ),
									CardPackage.findCard( 3, teamTrumpColor ), true );
						}
					}

					// The teammate's opening suit bet of at least 90 while we hold figure 3 places
					// figure 5 at the teammate.
					if ( lastTeamBet == null && auction.getColor() != 5 && auction.getValue() >= 90
							&& whoBet == getTeammate()
							&& holdsAuctionCard( auction, 3, getOwnPlayer().hand ) )
					{
						addKnownCard( getPlayerCardList( getTeammate() ),
								CardPackage.findCard( 5, auction.getColor() ), true );
					}
				}

				lastTeamBet = auction;
			}

			if ( whoBet == getTeammate() )
			{
				lastTeammateBet = auction;
			}
			// Recorded after all checks, so the next call compares against this bet.
			lastBet = auction;
			lastBetPlayer = whoBet;
			return;
		}

		// A -270 teammate bet while we lack figure 2 of its color places figures 2 and 1 of that
		// color at the teammate with the false flag.
		if ( auction.getValue() == -270 && whoBet == getTeammate() && !holdsAuctionCard( auction, 2, getOwnPlayer().hand ) )
		{
			final int color = auction.getColor();
			addKnownCard( getPlayerCardList( whoBet ), CardPackage.findCard( 2, color ), false );
			addKnownCard( getPlayerCardList( whoBet ), CardPackage.findCard( 1, color ), false );
		}

		// An opponent's color becomes strong for that opponent only if the other opponent has not
		// claimed it. The teammate's played-card memory for that color is then dropped.
		if ( whoBet == this.getNextPlayer() && !this.getStrongColors( this.getPreviousPlayer() )
				.contains( auction.getColor() ) )
		{
			this.addStrongColor( whoBet, auction.getColor() );
			this.forgetPlayedCard( this.getTeammate(), auction.getColor() );
		}
		else if ( whoBet == this.getPreviousPlayer() && !this.getStrongColors( this.getNextPlayer() )
				.contains( auction.getColor() ) )
		{
			this.addStrongColor( whoBet, auction.getColor() );
			this.forgetPlayedCard( this.getTeammate(), auction.getColor() );
		}
		else if ( whoBet == this.getTeammate() )
		{
			// When the teammate bids a color we already hold as strong (other than color 4), no
			// strong color is added; the inner test repeats the outer one.
			if ( getStrongColors( this.getOwnPlayer() ).contains( auction.getColor() ) && auction.getColor() != 4 )
			{
				// I have the same color that the teammate
				if ( getStrongColors( this.getOwnPlayer() ).contains( auction.getColor() ) )
				{
					// This applies when our first bid was 80 in this suit and the teammate raised
					// it while the config forbids overtaking on 80 with ace third. A jump of 30 or
					// more with neither holdsAuctionCard check and more than one ace places both ranks.
					// Otherwise only one rank is placed.
					if ( this.firstPersonalAuction != null && auction.getColor() < 4
							&& lastBet == firstPersonalAuction && firstPersonalAuction
									.getValue() == 80 && firstPersonalAuction.getColor() == auction.getColor()
							&& !getAiConfiguration().allowToOverTakeOn80WithAsThird() )
					{
						// Example: our first bid is 80 in color 1 and the teammate bids 110 in
						// color 1, a jump of 30. If we hold neither figure and have more than one
						// figure 0 outside the current trump color, both figures go to the
						// teammate.
						if ( auction.getValue() - lastBet.getValue() >= 30
								&& !holdsAuctionCard( auction, 5, getOwnPlayer().hand )
								&& !holdsAuctionCard( auction, 3, getOwnPlayer().hand )
								&& NormalAIPlayerBrain.countRankOutsideColor( 0, getTrumpColor(),
										getOwnPlayer().hand ) > 1 )
						{
							addKnownCard( getPlayerCardList( this.getTeammate() ),
									CardPackage.findCard( 3, auction.getColor() ), true );
							addKnownCard( getPlayerCardList( this.getTeammate() ),
									CardPackage.findCard( 5, auction.getColor() ), true );
						}
						else
						{
							// Otherwise one figure is placed: figure 3 when we hold figure 5, and
							// figure 5 in every other case.
							if ( holdsAuctionCard( auction, 5, getOwnPlayer().hand ) )
							{
								addKnownCard( getPlayerCardList( this.getTeammate() ),
										CardPackage.findCard( 3, auction.getColor() ), true );
							}
							else
							{
								addKnownCard( getPlayerCardList( this.getTeammate() ),
										CardPackage.findCard( 5, auction.getColor() ), true );
							}
						}
					}
				}
			}
			else
			{
				// A new teammate color becomes strong for the teammate, and both opponents forget
				// their played cards in it.
				this.addStrongColor( whoBet, auction.getColor() );
				this.forgetPlayedCard( this.getNextPlayer(), auction.getColor() );
				this.forgetPlayedCard( this.getPreviousPlayer(), auction.getColor() );
			}
		}
		else if ( whoBet == this.getOwnPlayer() && !this.getStrongColors( this.getTeammate() )
				.contains( auction.getColor() ) )
		{
			this.addStrongColor( whoBet, auction.getColor() );
			this.forgetPlayedCard( this.getNextPlayer(), auction.getColor() );
			this.forgetPlayedCard( this.getPreviousPlayer(), auction.getColor() );
		}

		// Only our first bet after resetRound is kept.
		if ( whoBet == getOwnPlayer() && firstPersonalAuction == null )
		{
			firstPersonalAuction = auction;
		}
		else if ( whoBet == getTeammate() && firstPersonalAuction != null
				&& auction.getColor() == firstPersonalAuction.getColor() && auction.getColor() == 5 )
		{
			final List<Card> mineAndTeammateCard = getPlayerCardList( getTeammate() );
			// If the teammate repeats our color-5 bid and we hold three figure-0 cards outside
			// color 5, the first missing one, checked in the order colors 3, 2, 0, 1, is placed at
			// the teammate. Only one is placed.
			if ( NormalAIPlayerBrain.countRankOutsideColor( 0, 5, getOwnPlayer().hand ) == 3 )
			{
				if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 0, 3 ) ) )
				{
					addKnownCard( mineAndTeammateCard, CardPackage.findCard( 0, 3 ), true );
				}
				else if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 0, 2 ) ) )
				{
					addKnownCard( mineAndTeammateCard, CardPackage.findCard( 0, 2 ), true );
				}
				else if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 0, 0 ) ) )
				{
					addKnownCard( mineAndTeammateCard, CardPackage.findCard( 0, 0 ), true );
				}
				else if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 0, 1 ) ) )
				{
					addKnownCard( mineAndTeammateCard, CardPackage.findCard( 0, 1 ), true );
				}
			}
		}

		// Set last so the checks above compared against the previous bet.
		lastBet = auction;
	}

	@Override
	public final void onBetsUpdated( final LinkedList<BetHistory> betHistories )
	{
		// Runs before the early return, so even a null or empty history resets the turned card.
		onTurnedCard( null );
		if ( betHistories == null || betHistories.isEmpty() || getAiLevel2() == 0 )
		{
			return;
		}

		// Under Stephanoise rules the history is read only for the first trump-color value, the
		// taker's re-evaluated value and a teammate check; then the method returns.
		if ( getGameRules().isStephanoiseCoinch() )
		{
			Auction previousAuction = null;
			for ( final BetHistory betHistory : betHistories )
			{
				if ( betHistory.getBet() == null || betHistory.getBet() instanceof CoinchAuction )
				{
					continue;
				}

				// The test is at most 0 here, while the non-Stephanoise scan below tests for
				// exactly 0.
				if ( betHistory.getBet().getColor() == getTrumpColor() && firstBetAtTrumpColor <= 0 )
				{
					firstBetAtTrumpColor = betHistory.getBet().getValue();
				}

				if ( betHistory.getPlayer() == getTaker() )
				{
					// Difference between the previous bet and the taker's bet
					int difference = previousAuction != null
							? previousAuction.getValue() - betHistory.getBet().getValue() : 0;

					// An unchanged value keeps the taker's bet; otherwise the value is 75 plus the
					// previous bet minus the taker's bet. The return leaves the method at once, so
					// the code below runs only when no history bet belongs to the taker.
					reevaluatedTookValue = difference == 0 ? betHistory.getBet().getValue() : 75 + difference;
					return;
				}

				previousAuction = betHistory.getBet();
			}

			if ( getTaker() == getOwnPlayer() && numTeammateAS == -1 )
			{
				Auction prevAuction = null;
				for ( final BetHistory betHistory : betHistories )
				{
					// Finds the last real bet whose value differs from lastBet's, skipping passes
					// and coinches.
					if ( betHistory.getBet() == null || betHistory.getBet() instanceof CoinchAuction
							|| lastBet != null && betHistory.getBet().getValue() == lastBet.getValue() )
					{
						continue;
					}

					prevAuction = betHistory.getBet();
				}

				if ( lastBet != null && lastBet.getValue() >= 85 )
				{
					// Example: lastBet 100 with the prior real bet at 90 exceeds it by 10, so the
					// teammate estimate becomes 0.
					boolean exceed = prevAuction == null || lastBet.getValue() - prevAuction.getValue() > 5;
					if ( exceed )
					{
						updateAceEstimate( 0, getTeammate() );
					}
				}
			}

			if ( getGameRules().isDebugMode() )
			{
				System.out.println( this.getClass().getSimpleName()
						+ " -- Num known teammate Aces : " + numTeammateAS );
				System.out.println( this.getClass().getSimpleName()
						+ " -- Num known next opponent Aces : " + numNextOpponentAS );
				System.out.println( this.getClass().getSimpleName()
						+ " -- Num known previous opponent Aces : " + numPreviousOpponentAS );
				System.out.println( "Reevaluated took value : " + reevaluatedTookValue );
			}
			return;
		}

		// The odd/pair configuration has its own analysis and skips everything below.
		if ( getAiConfiguration().isOddAndPairBetConfiguration() )
		{
			analyzeOddAndPairHistory( betHistories );
			return;
		}

		for ( final BetHistory betHistory : betHistories )
		{
			if ( betHistory.getBet() == null )
			{
				continue;
			}

			if ( betHistory.getPlayer() == getOwnPlayer() )
			{
				if ( betHistory.getBet().getColor() == getTrumpColor() )
				{
					playerHasBetAtTrumpColor = true;
				}
			}
			// The first teammate bet in aces configuration tells about his aces
			if ( betHistory.getPlayer() == getTeammate() && getAiConfiguration().isAcesBetConfiguration() )
			{
				if ( betHistory.getBet().getValue() == 80 )
				{
					updateAceEstimate( 1, getTeammate() );
				}
				// The loop stops at the teammate's first bet in the aces configuration, so any own
				// trump bet after that point is not seen.
				break;
			}
		}

		// The teammate took a suit trump and we lack its figure 3. The history decides whether the
		// teammate's trump bet was minimal, which then sets whether we avoid starting at trump.
		if ( getTaker() == getTeammate() && getTrumpColor() < 4 && !holdsTrump( 3, getOwnPlayer().hand ) )
		{
			boolean ownAlreadyBet = false;
			boolean teammateMinimalBet = false;
			Auction firstBet = null;
			Auction previousBet = null;
			Auction teammateTrumpBet = null;
			Auction betBeforeTeammateTrump = null;
			Player betBeforeTeammateTrumpPlayer = null;
			Auction ownBet = null;

			for ( final BetHistory betHistoryLoop : betHistories )
			{
				if ( betHistoryLoop.getBet() == null )
				{
					continue;
				}

				if ( firstBet == null )
				{
					firstBet = betHistoryLoop.getBet();
				}

				if ( betHistoryLoop.getPlayer() == getOwnPlayer() )
				{
					ownBet = betHistoryLoop.getBet();
					ownAlreadyBet = true;
				}

				// Until the teammate's trump bet appears, this tracks the last bet and bettor
				// before it.
				if ( betHistoryLoop.getPlayer() != getTeammate() && teammateTrumpBet == null )
				{
					betBeforeTeammateTrump = betHistoryLoop.getBet();
					betBeforeTeammateTrumpPlayer = betHistoryLoop.getPlayer();
				}
				else if ( betHistoryLoop.getPlayer() == getTeammate() && teammateTrumpBet == null
						&& betHistoryLoop.getBet().getColor() == getTrumpColor() )
				{
					teammateTrumpBet = betHistoryLoop.getBet();
					// In the aces configuration a very first bet under 100 counts as minimal.
					// Otherwise an opening bet is minimal at exactly 80, and a later one under 100
					// is minimal when it is exactly 10 over the prior bet, unless we made that
					// prior bet in a suit color.
					if ( !getAiConfiguration().isAcesBetConfiguration() || firstBet != betHistoryLoop.getBet()
							|| betHistoryLoop.getBet().getValue() >= 100 )
					{
						if ( betBeforeTeammateTrump == null )
						{
							teammateMinimalBet = betHistoryLoop.getBet().getValue() == 80;
						}
						else if ( betHistoryLoop.getBet().getValue() < 100
								&& ( betBeforeTeammateTrumpPlayer != getOwnPlayer()
										|| betBeforeTeammateTrump.getColor() >= 4 ) )
						{
							teammateMinimalBet = betHistoryLoop.getBet().getValue()
									- betBeforeTeammateTrump.getValue() == 10;
						}
					}
					else
					{
						teammateMinimalBet = true;
					}

					// If we did not bid this color and hold its figure 5, figure 3 is added
					// straight to the teammate's list, bypassing addKnownCard.
					if ( ( ownBet == null || ownBet.getColor() != betHistoryLoop.getBet().getColor() )
							&& getOwnPlayer().hand
									.contains( CardPackage.findCard( 5, betHistoryLoop.getBet().getColor() ) ) )
					{
						isSecureTeammateJack = true;
						getPlayerCardList( getTeammate() )
								.add( CardPackage.findCard( 3, betHistoryLoop.getBet().getColor() ) );
					}
				}
				else
				{
					// A later teammate trump bet that is negative or over 110, made before we bid,
					// cancels the minimal reading and ends the scan.
					if ( betHistoryLoop.getPlayer() == getTeammate() && teammateTrumpBet != null && !ownAlreadyBet
							&& ( betHistoryLoop.getBet().getValue() < 0 || betHistoryLoop.getBet().getValue() > 110 )
							&& betHistoryLoop.getBet().getColor() == getTrumpColor() )
					{
						teammateMinimalBet = false;
						break;
					}

					if ( betHistoryLoop.getPlayer() == getTeammate() && teammateTrumpBet != null
							&& teammateMinimalBet && ownAlreadyBet && betHistoryLoop.getBet().getValue() > 0
							&& previousBet == ownBet && teammateTrumpBet.getColor() == ownBet.getColor() )
					{
						// Each raise of ten over our bet is an ace
						int teammateCount = ( betHistoryLoop.getBet().getValue() - ownBet.getValue() ) / 10;
						updateAceEstimate(
								Math.min( teammateCount, 3 - NormalAIPlayerBrain.countRankOutsideColor( 0,
										getTrumpColor(), getOwnPlayer().hand ) ),
								this.getTeammate() );
						break;
					}

					if ( betHistoryLoop.getPlayer() == getTeammate() && teammateTrumpBet != null
							&& teammateMinimalBet && ownBet != null
							&& teammateTrumpBet.getColor() == betHistoryLoop.getBet().getColor()
							&& ownBet.getColor() != teammateTrumpBet.getColor() )
					{
						setShouldNotStartAtTrump( false );
						getPlayerCardList( getTeammate() )
								.add( CardPackage.findCard( 3, betHistoryLoop.getBet().getColor() ) );
					}
				}

				previousBet = betHistoryLoop.getBet();
			}

			// The final value depends only on teammateMinimalBet and the configuration, overriding
			// any earlier setting in this loop.
			setShouldNotStartAtTrump(
					teammateMinimalBet && !getAiConfiguration().isShouldStartWithTrumpWhenTeammateBet80() );
		}

		// Main scan, used outside Stephanoise and odd/pair. Per player it keeps the first trump
		// bet, its value normalised as bet minus the bet before plus 70, repeat counts and pass
		// flags.
		Auction previousAuction = null;
		Player previousPlayer = null;
		lastTeammateBet = null;

		Auction ownTrumpBet = null;
		Auction teammateTrumpBet = null;
		Auction nextOpponentTrumpBet = null;
		Auction previousOpponentTrumpBet = null;
		// Bet made by us just before the teammate's trump bet
		Auction betBeforeTeammateTrump = null;

		int ownTrumpValue = 0;
		int teammateTrumpValue = 0;
		int nextOpponentTrumpValue = 0;
		int previousOpponentTrumpValue = 0;

		int ownBetCount = 0;
		int teammateBetCount = 0;
		int nextOpponentBetCount = 0;
		int previousOpponentBetCount = 0;

		int ownTrumpBetCount = 0;
		int teammateTrumpBetCount = 0;
		int nextOpponentTrumpBetCount = 0;
		int previousOpponentTrumpBetCount = 0;

		boolean teammatePassed = false;
		boolean nextOpponentPassed = false;
		boolean previousOpponentPassed = false;

		for ( final BetHistory betHistory : betHistories )
		{
			if ( betHistory.getBet() == null )
			{
				// A teammate pass after our trump bet worth over 80 turns an unknown teammate
				// count into 0. The opponent cases mirror this with the partner's bet.
				if ( betHistory.getPlayer() == getTeammate() && ownTrumpBet != null
						&& ownTrumpBet.getColor() == getTrumpColor() )
				{
					if ( ownTrumpValue > 80 && numTeammateAS == -1 )
					{
						numTeammateAS = 0;
					}
					teammatePassed = true;
				}
				else if ( betHistory.getPlayer() == getNextPlayer() && previousOpponentTrumpBet != null
						&& previousOpponentTrumpBet.getColor() == getTrumpColor() )
				{
					if ( previousOpponentTrumpValue > 80 && numNextOpponentAS == -1 )
					{
						numNextOpponentAS = 0;
					}
					nextOpponentPassed = true;
				}
				else if ( betHistory.getPlayer() == getPreviousPlayer() && nextOpponentTrumpBet != null
						&& nextOpponentTrumpBet.getColor() == getTrumpColor() )
				{
					if ( nextOpponentTrumpValue > 80 && numPreviousOpponentAS == -1 )
					{
						numPreviousOpponentAS = 0;
					}
					previousOpponentPassed = true;
				}

				continue;
			}

			if ( betHistory.getBet() != null && betHistory.getBet().getColor() == getTrumpColor()
					&& firstBetAtTrumpColor == 0 )
			{
				firstBetAtTrumpColor = betHistory.getBet().getValue();
			}

			if ( betHistory.getBet() != null && betHistory.getPlayer() == getTeammate()
					&& betHistory.getBet().getColor() == getTrumpColor() )
			{
				lastTeammateBetAtTrump = betHistory.getBet().getValue();
			}

			if ( betHistory.getPlayer() == getOwnPlayer() )
			{
				ownBetCount++;
			}
			else if ( betHistory.getPlayer() == getTeammate() )
			{
				teammateBetCount++;
			}
			else if ( betHistory.getPlayer() == getPreviousPlayer() )
			{
				previousOpponentBetCount++;
			}
			else
			{
				nextOpponentBetCount++;
			}

			// These counters start at 1 in the first-trump-bet branches below, so they increase
			// only for repeat trump bets after that.
			if ( ownTrumpBetCount > 0 && betHistory.getPlayer() == getOwnPlayer()
					&& betHistory.getBet().getColor() == getTrumpColor() )
			{
				ownTrumpBetCount++;
			}
			if ( teammateTrumpBetCount > 0 && betHistory.getPlayer() == getTeammate()
					&& betHistory.getBet().getColor() == getTrumpColor() )
			{
				teammateTrumpBetCount++;
			}

			if ( betHistory.getBet().getColor() == 5 )
			{
				// Only a player's first bet counts, and only when that player's partner had not
				// opened a trump bet in color 5 first.
				if ( betHistory.getPlayer() == getTeammate() && teammateBetCount == 1
						&& ( ownTrumpBet == null || ownTrumpBet.getColor() != 5 )
						|| betHistory.getPlayer() == getPreviousPlayer() && previousOpponentBetCount == 1
								&& ( nextOpponentTrumpBet == null || nextOpponentTrumpBet.getColor() != 5 )
						|| betHistory.getPlayer() == getNextPlayer() && nextOpponentBetCount == 1
								&& ( previousOpponentTrumpBet == null || previousOpponentTrumpBet.getColor() != 5 ) )
				{
					int difference = betHistory.getBet().getValue();
					if ( previousAuction != null )
					{
						// Example: previous 90 and a color-5 bet of 100 give 100 - 20 = 80, which
						// sets the estimate to 2. A result of 90 or anything else sets 3.
						difference -= previousAuction.getValue() - 70;
					}

					if ( difference == 80 )
					{
						updateAceEstimate( 2, betHistory.getPlayer() );
					}
					else if ( difference == 90 )
					{
						updateAceEstimate( 3, betHistory.getPlayer() );
					}
					else
					{
						updateAceEstimate( 3, betHistory.getPlayer() );
					}
				}
			}
			else if ( betHistory.getPlayer() == getOwnPlayer() && ownTrumpBet == null
					&& ( teammateTrumpBet == null || teammateTrumpBet.getColor() != getTrumpColor() )
					&& betHistory.getBet().getColor() == getTrumpColor() )
			{
				ownTrumpBet = betHistory.getBet();
				if ( previousAuction != null )
				{
					oneBeforeFirstPersonalAuction = previousAuction;
				}
				if ( previousAuction != null )
				{
					// Example: previous 100 and our 110 give 80. An opening bet keeps its value,
					// less 10 in the aces configuration.
					ownTrumpValue = ownTrumpBet.getValue() - previousAuction.getValue() + 70;
				}
				else
				{
					ownTrumpValue = ownTrumpBet.getValue();
					if ( getAiConfiguration().isAcesBetConfiguration() )
					{
						ownTrumpValue -= 10;
					}
				}
				ownTrumpBetCount++;
				if ( ownTrumpValue > 80 )
				{
					// Over 80 sets the teammate count to 0 directly, bypassing updateAceEstimate's
					// merge.
					numTeammateAS = 0;
				}
			}
			else if ( betHistory.getPlayer() == getTeammate() && teammateTrumpBet == null
					&& ( ownTrumpBet == null || ownTrumpBet.getColor() != getTrumpColor() ) )
			{
				if ( betHistory.getBet().getColor() == getTrumpColor() )
				{
					teammateTrumpBet = betHistory.getBet();
					// Kept only when we made the bet just before the teammate's trump bet.
					if ( getOwnPlayer() == previousPlayer )
					{
						betBeforeTeammateTrump = previousAuction;
					}
					if ( previousAuction != null )
					{
						// With bridged jallalor, a color ranked lower by ColorOrder adds 10. For
						// example, 100 over 90 reads as 80, or 90 when the color is lower.
						teammateTrumpValue = teammateTrumpBet.getValue() - previousAuction.getValue();
						if ( getGameRules().isBridgedJallalor()
								&& JallalorRules.isLessThan( teammateTrumpBet.getColor(), previousAuction.getColor() ) )
						{
							teammateTrumpValue += 10;
						}
						teammateTrumpValue += 70;
					}
					else if ( getAiConfiguration().isAcesBetConfiguration() && teammateTrumpBet.getValue() < 120 )
					{
						teammateTrumpValue = teammateTrumpBet.getValue() - 10;
					}
					else
					{
						teammateTrumpValue = teammateTrumpBet.getValue();
					}
					teammateTrumpBetCount++;
				}
				else if ( betHistory.getBet().getColor() < 4 )
				{
					final int color = betHistory.getBet().getColor();
					// A teammate suit bet that is neither 80 nor exactly 10 over the previous bet
					// places figures 3 and 5 of that color at the teammate unless we hold them.
					// With trump color 4 the color also becomes strong for the teammate.
					if ( betHistory.getBet().getValue() != 80 && ( previousAuction == null
							|| betHistory.getBet().getValue() - previousAuction.getValue() != 10 ) )
					{
						if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 3, color ) ) )
						{
							addKnownCard( getPlayerCardList( getTeammate() ), CardPackage.findCard( 3, color ), true );
							if ( getTrumpColor() == 4 )
							{
								addStrongColor( getTeammate(), color );
							}
						}
						if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 5, color ) ) )
						{
							addKnownCard( getPlayerCardList( getTeammate() ), CardPackage.findCard( 5, color ), true );
						}
					}
					else if ( getOwnPlayer().hand.contains( CardPackage.findCard( 3, color ) ) )
					{
						addKnownCard( getPlayerCardList( getTeammate() ), CardPackage.findCard( 5, color ), true );
						if ( getTrumpColor() == 4 )
						{
							addStrongColor( getTeammate(), color );
						}
					}
					else if ( getOwnPlayer().hand.contains( CardPackage.findCard( 5, color ) ) )
					{
						addKnownCard( getPlayerCardList( getTeammate() ), CardPackage.findCard( 3, color ), true );
						if ( getTrumpColor() == 4 )
						{
							addStrongColor( getTeammate(), color );
						}
					}
				}
			}
			else if ( betHistory.getPlayer() == getNextPlayer() && nextOpponentTrumpBet == null
					&& ( previousOpponentTrumpBet == null || previousOpponentTrumpBet.getColor() != getTrumpColor() )
					&& betHistory.getBet().getColor() == getTrumpColor() )
			{
				nextOpponentTrumpBet = betHistory.getBet();
				if ( previousAuction != null )
				{
					nextOpponentTrumpValue = nextOpponentTrumpBet.getValue() - previousAuction.getValue() + 70;
				}
				else
				{
					nextOpponentTrumpValue = nextOpponentTrumpBet.getValue();
				}
				nextOpponentTrumpBetCount++;
				// The next opponent's strong trump bet sets its partner's count, the previous
				// opponent's, to 0; the previous opponent's case below mirrors it.
				if ( nextOpponentTrumpValue > 80 )
				{
					numPreviousOpponentAS = 0;
				}
			}
			else if ( betHistory.getPlayer() == getPreviousPlayer() && previousOpponentTrumpBet == null
					&& ( nextOpponentTrumpBet == null || nextOpponentTrumpBet.getColor() != getTrumpColor() )
					&& betHistory.getBet().getColor() == getTrumpColor() )
			{
				previousOpponentTrumpBet = betHistory.getBet();
				if ( previousAuction != null )
				{
					previousOpponentTrumpValue = previousOpponentTrumpBet.getValue() - previousAuction.getValue()
							+ 70;
				}
				else
				{
					previousOpponentTrumpValue = previousOpponentTrumpBet.getValue();
				}
				previousOpponentTrumpBetCount++;
				if ( previousOpponentTrumpValue > 80 )
				{
					numNextOpponentAS = 0;
				}
			}

			// Checked when the scan reaches the teammate's trump bet, if its normalised value is
			// at least 90.
			if ( teammateTrumpBet != null && betHistory.getBet() == teammateTrumpBet && teammateTrumpValue >= 90 )
			{
				if ( getAiConfiguration().isAllowToBet90OrMoreWithout34() && betBeforeTeammateTrump == null
						|| getGameRules().isAnnouncementCountToPass() && betHistory.getBet().getValue() >= 160 )
				{
					// A bet of at least 100 places figure 3 of trump at the teammate when the
					// without-34 option is on and announcements do not count; in the other cases
					// that reach here only the can-help flag is set.
					if ( getAiConfiguration().isAllowToBet90OrMoreWithout34()
							&& !getGameRules().isAnnouncementCountToPass()
							&& betHistory.getBet().getValue() >= 100 )
					{
						isSecureTeammateJack = true;
						addKnownCard( getPlayerCardList( getTeammate() ), CardPackage.findCard( 3, getTrumpColor() ),
								true );
					}
					else
					{
						takerTeammateCanHelpAtTrump = true;
					}
				}
				else
				{
					// Otherwise each of trump figures 3 and 5 that we lack is placed at the
					// teammate.
					final List<Card> mineAndTeammateCard = getPlayerCardList( getTeammate() );
					if ( !holdsTrump( 3, getOwnPlayer().hand ) )
					{
						isSecureTeammateJack = true;
						addKnownCard( mineAndTeammateCard, CardPackage.findCard( 3, getTrumpColor() ), true );
					}
					if ( !holdsTrump( 5, getOwnPlayer().hand ) )
					{
						addKnownCard( mineAndTeammateCard, CardPackage.findCard( 5, getTrumpColor() ), true );
					}
				}
			}

			// Each entry is read for the three bidder and partner pairs. previousAuction still
			// holds the prior bet because it advances only at the end of the loop.
			inferFromTrumpBet( getOwnPlayer(), getTeammate(), ownTrumpBet, ownTrumpValue, ownTrumpBetCount,
					previousAuction, teammateTrumpValue, teammatePassed, betHistory );
			inferFromTrumpBet( getNextPlayer(), getPreviousPlayer(), nextOpponentTrumpBet, nextOpponentTrumpValue,
					nextOpponentTrumpBetCount, previousAuction, previousOpponentTrumpValue, previousOpponentPassed,
					betHistory );
			inferFromTrumpBet( getPreviousPlayer(), getNextPlayer(), previousOpponentTrumpBet,
					previousOpponentTrumpValue, previousOpponentTrumpBetCount, previousAuction, nextOpponentTrumpValue,
					nextOpponentPassed, betHistory );

			if ( getTaker() == getOwnPlayer() && getTrumpColor() == 4 && betHistory.getPlayer() == getTeammate()
					&& betHistory.getBet().getColor() == getTrumpColor() )
			{
				takerTeammateCanHelpAtTrump = true;
			}

			if ( teammateTrumpBet != null && betHistory.getPlayer() == getOwnPlayer()
					&& betHistory.getBet().getColor() == getTrumpColor() )
			{
				final List<Card> mineAndTeammateCard = getPlayerCardList( getTeammate() );
				// Our trump bet after a teammate trump bet normalised at 80 places the trump
				// figure we lack, when we hold the other and our bet before theirs was not color
				// 4.
				if ( teammateTrumpValue == 80 && getTrumpColor() < 4
						&& ( betBeforeTeammateTrump == null || betBeforeTeammateTrump.getColor() != 4 )
						&& ( holdsTrump( 3, getOwnPlayer().hand ) || holdsTrump( 5, getOwnPlayer().hand ) ) )
				{
					if ( !holdsTrump( 3, getOwnPlayer().hand ) )
					{
						isSecureTeammateJack = true;
						addKnownCard( mineAndTeammateCard, CardPackage.findCard( 3, getTrumpColor() ), true );
					}
					else if ( !holdsTrump( 5, getOwnPlayer().hand ) )
					{
						addKnownCard( mineAndTeammateCard, CardPackage.findCard( 5, getTrumpColor() ), true );
					}
				}
			}

			if ( betHistory.getPlayer() == getTeammate() )
			{
				lastTeammateBet = betHistory.getBet();
			}
			previousPlayer = betHistory.getPlayer();
			// Advanced last so the checks above see the bet before the current entry.
			previousAuction = betHistory.getBet();
		}

		// Locate the trump cards at the opponent who first bet the trump color
		if ( getTrumpColor() < 4 && ( getTaker() == getNextPlayer() || getTaker() == getPreviousPlayer() ) )
		{
			Auction previous = null;
			Player bestPlayer = null;
			Auction bestAuction = null;
			for ( final BetHistory betHistory : betHistories )
			{
				if ( betHistory.getBet() == null )
				{
					continue;
				}

				if ( betHistory.getBet().getColor() == getTrumpColor() )
				{
					// Stops at the first opponent trump bet; previous is then the bet before it,
					// or the last bet in the history when no opponent bid trump.
					if ( betHistory.getPlayer() != getTeammate() && betHistory
							.getPlayer() != getOwnPlayer() )
					{
						bestAuction = betHistory.getBet();
						bestPlayer = betHistory.getPlayer();
						break;
					}
				}
				previous = betHistory.getBet();
			}

			int bestTrumpValue = -1;
			if ( bestAuction != null )
			{
				bestTrumpValue = bestAuction.getValue();
			}

			if ( previous != null )
			{
				// Example: an opponent bid 100 over 90 gives 80, so the else branch below places
				// only one figure.
				bestTrumpValue = bestTrumpValue - previous.getValue() + 70;
			}

			if ( bestTrumpValue >= 90 )
			{
				final List<Card> mineAndTeammateCard = getPlayerCardList( bestPlayer );
				// The null checks skip placement when getPlayerCardList returns null.
				if ( mineAndTeammateCard != null
						&& !holdsTrump( 3, getOwnPlayer().hand ) )
				{
					mineAndTeammateCard.add( CardPackage.findCard( 3, getTrumpColor() ) );
				}
				if ( mineAndTeammateCard != null
						&& !holdsTrump( 5, getOwnPlayer().hand ) )
				{
					final List<Card> mineAndTeammateCard2 = getPlayerCardList( bestPlayer );
					mineAndTeammateCard2.add( CardPackage.findCard( 5, getTrumpColor() ) );
				}
			}
			else
			{
				final List<Card> mineAndTeammateCard = getPlayerCardList( bestPlayer );
				if ( mineAndTeammateCard != null && holdsTrump( 3, getOwnPlayer().hand )
						&& !holdsTrump( 5, getOwnPlayer().hand ) )
				{
					getPlayerCardList( bestPlayer ).add( CardPackage.findCard( 5, getTrumpColor() ) );
				}
				else if ( ( mineAndTeammateCard != null
						&& holdsTrump( 5, getOwnPlayer().hand ) )
						&& !holdsTrump( 3, getOwnPlayer().hand ) )
				{
					getPlayerCardList( bestPlayer ).add( CardPackage.findCard( 3, getTrumpColor() ) );
				}
			}
			// bestPlayer is still null when no opponent bid the trump color.
			onTrumpChanged( getTrumpColor(), bestPlayer );
		}

		if ( getTaker() != getOwnPlayer() && getTaker() != getTeammate() )
		{
			// When the opponents took, 80 applies if the side's trump bet was 80 and the other
			// opponent never bet; every other case gets 90.
			if ( nextOpponentTrumpBet != null && nextOpponentTrumpBet.getValue() == 80
					&& previousOpponentBetCount == 0 )
			{
				reevaluatedTookValue = 80;
			}
			else if ( previousOpponentTrumpBet != null && previousOpponentTrumpBet.getValue() == 80
					&& nextOpponentBetCount == 0 )
			{
				reevaluatedTookValue = 80;
			}
			else
			{
				reevaluatedTookValue = 90;
			}
		}
		else if ( teammateTrumpBet != null && ( teammateTrumpBet.getValue() == 80
				|| getAiConfiguration().isAcesBetConfiguration() && teammateTrumpBet.getValue() == 90 )
				&& ownBetCount == 0 )
		{
			// SAFE 80 WIN
			reevaluatedTookValue = 80;
		}
		else if ( ownTrumpBet != null && ( ownTrumpBet.getValue() == 80
				|| getAiConfiguration().isAcesBetConfiguration() && ownTrumpBet.getValue() == 90
				|| ownTrumpBet.getValue() < 100 && oneBeforeFirstPersonalAuction != null
						&& ownTrumpBet.getValue() - oneBeforeFirstPersonalAuction.getValue() == 10 )
				&& teammateBetCount == 0 )
		{
			// SAFE 80 WIN
			reevaluatedTookValue = 80;
		}
		else
		{
			reevaluatedTookValue = 90;
		}

		// Runs after the re-evaluation so the coinche review sees the new value.
		reviewCoinchState();

		if ( getGameRules().isDebugMode() )
		{
			System.out.println( this.getClass().getSimpleName()
					+ " -- Num known OWN Aces : " + numKnownAS );
			System.out.println( this.getClass().getSimpleName()
					+ " -- Num known teammate Aces : " + numTeammateAS );
			System.out.println( this.getClass().getSimpleName()
					+ " -- Num known next opponent Aces : " + numNextOpponentAS );
			System.out.println( this.getClass().getSimpleName()
					+ " -- Num known previous opponent Aces : " + numPreviousOpponentAS );
			System.out.println( this.getClass().getSimpleName()
					+ " -- Reevaluated took value : " + reevaluatedTookValue );
		}

	}

	/**
	 * Reads one history entry for a bidder and its partner. playerTrumpBet, its normalised value
	 * and its count describe the bidder's first trump bet so far, and the partner's value and pass
	 * flag come from the same scan.
	 */
	public final void inferFromTrumpBet( final Player player, final Player partner, final Auction playerTrumpBet,
			final int playerTrumpValue, final int playerTrumpBetCount, final Auction previousAuction,
			final int partnerTrumpValue, final boolean partnerPassed, final BetHistory betHistory )
	{
		final Auction bet = betHistory.getBet();

		// A bet at color 5 by the partner tells his number of aces
		if ( bet != null && betHistory.getPlayer() == partner && bet.getColor() == 5 )
		{
			if ( previousAuction != null && getTaker() != partner )
			{
				// Example: previous 90 and a partner color-5 bet of 110 give a difference of 20,
				// so the estimate is 2.
				updateAceEstimate( getBetValueDifference( bet, previousAuction ) / 10, partner );
			}
			else if ( bet.getValue() > 110 )
			{
				updateAceEstimate( 3, partner );
			}
			else
			{
				final int value = bet.getValue();
				final int increment = previousAuction != null ? value - previousAuction.getValue() + 70 : value;
				// Example: an opening 90 gives increment 90, so 3 unless the dealer is the next
				// player, in which case 2.
				updateAceEstimate( dealer != getNextPlayer() && increment >= 90 ? 3 : 2, partner );
			}
		}

		// A partner bet of -250 or below at a suit trump, while we lack figure 3, places that card
		// at the partner, whichever side the partner is on.
		if ( bet != null && betHistory.getPlayer() == partner && bet.getValue() <= -250
				&& !holdsTrump( 3, getOwnPlayer().hand ) && getTrumpColor() < 4 )
		{
			isSecureTeammateJack = true;
			addKnownCard( getPlayerCardList( partner ), CardPackage.findCard( 3, getTrumpColor() ), false );
		}

		// A count of 0 means the bidder has made no trump bet up to this entry.
		if ( bet != null && betHistory.getPlayer() == player && previousAuction != null && getTrumpColor() < 4
				&& playerTrumpBetCount == 0 )
		{
			if ( partnerTrumpValue >= 90 )
			{
				// Example: previous 90 and a bet of 110 give 2 when the partner's normalised value
				// is at least 90.
				updateAceEstimate( Math.min( 3, getBetValueDifference( bet, previousAuction ) / 10 ), player );
			}
			else if ( partnerTrumpValue == 80 && !getAiConfiguration().isAllowToBet90OrMoreWithout34()
					&& !isCoinched )
			{
				// This branch records our own card even when the bidder is an opponent.
				if ( holdsTrump( 3, getOwnPlayer().hand ) )
				{
					isSecureTeammateJack = true;
					addKnownCard( getPlayerCardList( getOwnPlayer() ), CardPackage.findCard( 3, getTrumpColor() ),
							false );
				}
				else if ( holdsTrump( 5, getOwnPlayer().hand ) )
				{
					addKnownCard( getPlayerCardList( getOwnPlayer() ), CardPackage.findCard( 5, getTrumpColor() ),
							false );
				}
			}
		}

		if ( playerTrumpBet != null && betHistory.getPlayer() == partner && bet.getColor() == getTrumpColor() )
		{
			final List<Card> partnerCards = getPlayerCardList( partner );
			// With trump color 4, a partner raise of at least 20 and exactly three cards counted
			// by countJacks in our hand, the first figure-3 card we lack that neither opponent
			// claims as strong goes to the partner, checked in the order colors 3, 2, 1, 0.
			if ( getTrumpColor() == 4 && bet.getValue() - playerTrumpBet.getValue() >= 20
					&& NormalAIPlayerBrain.countJacks( getOwnPlayer().hand ) == 3 )
			{
				// The missing card of rank 3 is given to the partner
				if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 3, 3 ) )
						&& !getStrongColors( getNextPlayer() ).contains( Integer.valueOf( 3 ) )
						&& !getStrongColors( getPreviousPlayer() ).contains( Integer.valueOf( 3 ) ) )
				{
					addKnownCard( partnerCards, CardPackage.findCard( 3, 3 ), true );
				}
				else if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 3, 2 ) )
						&& !getStrongColors( getNextPlayer() ).contains( Integer.valueOf( 2 ) )
						&& !getStrongColors( getPreviousPlayer() ).contains( Integer.valueOf( 2 ) ) )
				{
					addKnownCard( partnerCards, CardPackage.findCard( 3, 2 ), true );
				}
				else if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 3, 1 ) )
						&& !getStrongColors( getNextPlayer() ).contains( Integer.valueOf( 1 ) )
						&& !getStrongColors( getPreviousPlayer() ).contains( Integer.valueOf( 1 ) ) )
				{
					addKnownCard( partnerCards, CardPackage.findCard( 3, 1 ), true );
				}
				else if ( !getOwnPlayer().hand.contains( CardPackage.findCard( 3, 0 ) )
						&& !getStrongColors( getNextPlayer() ).contains( Integer.valueOf( 0 ) )
						&& !getStrongColors( getPreviousPlayer() ).contains( Integer.valueOf( 0 ) ) )
				{
					addKnownCard( partnerCards, CardPackage.findCard( 3, 0 ), true );
				}
			}

			// The bidder opened trump at a normalised 80 with at most 100 and at most one trump
			// bet, and the partner has now bid trump.
			if ( playerTrumpValue == 80 && playerTrumpBet.getValue() <= 100 && playerTrumpBetCount < 2
					&& getTrumpColor() < 4 )
			{
				final ArrayList<Card> hand = getOwnPlayer().hand;
				final int ownAceCount = NormalAIPlayerBrain.countRankOutsideColor( 0, getTrumpColor(), hand );
				if ( player == getOwnPlayer() && ( !getAiConfiguration().allowToOverTakeOn80WithAsThird()
						|| countOwnCardsOfRank( getTrumpColor() ) > 3
						|| holdsTrump( 0, getOwnPlayer().hand ) || bet.getValue() >= 120 ) )
				{
					if ( previousAuction == null || getAiConfiguration().isShouldAnnounceStrictly()
							|| previousAuction.getColor() == playerTrumpBet.getColor()
							|| bet.getValue() - previousAuction.getValue() != 10 || bet.getValue() >= 120
							|| ownAceCount >= 2 && ( holdsTrump( 2, hand ) || holdsTrump( 1, hand ) ) )
					{
						// Holding neither trump figure, we give the teammate the unsure pair.
						if ( !holdsTrump( 3, getOwnPlayer().hand ) && !holdsTrump( 5, getOwnPlayer().hand ) )
						{
							if ( partner == getTeammate() )
							{
								isSecureTeammateJack = true;
								addTeammateUnsureCard( CardPackage.findCard( 3, getTrumpColor() ),
										CardPackage.findCard( 5, getTrumpColor() ) );
								takerTeammateCanHelpAtTrump = true;
							}
						}
						else
						{
							// A raise under 20 over a bet other than the bidder's own clears the
							// secure flag before a figure is placed.
							if ( previousAuction != playerTrumpBet && bet.getValue() - previousAuction.getValue() < 20 )
							{
								isSecureTeammateJack = false;
							}
							if ( !holdsTrump( 3, getOwnPlayer().hand ) && !partnerPassed )
							{
								addKnownCard( partnerCards, CardPackage.findCard( 3, getTrumpColor() ), false );
								takerTeammateCanHelpAtTrump = true;
							}
							else if ( !holdsTrump( 5, getOwnPlayer().hand ) && !partnerPassed )
							{
								addKnownCard( partnerCards, CardPackage.findCard( 5, getTrumpColor() ), false );
								if ( !getAiConfiguration().isShouldAnnounceLonely9()
										&& ( bet.getValue() - previousAuction.getValue() > 20
												|| previousAuction == playerTrumpBet
												|| bet.getValue() - playerTrumpBet.getValue() > 20 ) )
								{
									raiseMinTrumps( getTeammate() );
								}
								takerTeammateCanHelpAtTrump = true;
							}
						}
					}
				}
				else if ( player != getTeammate() && ( player != getOwnPlayer()
						|| getAiConfiguration().allowToOverTakeOn80WithAsThird() && bet.getValue() < 110 ) )
				{
					takerTeammateCanHelpAtTrump = true;
				}
			}

			if ( getTrumpColor() < 4 && bet.getValue() <= -250 )
			{
				// Example: previous 120 gives min(3, 4) = 3, and previous 140 gives min(3, 2) = 2.
				// The return skips the positive-bet checks.
				updateAceEstimate( Math.min( previousAuction.getValue() < 100 ? 2 : 3,
						( 160 - previousAuction.getValue() ) / 10 ), partner );
				return;
			}

			if ( getTrumpColor() < 4 && bet.getValue() > 0 )
			{
				if ( playerTrumpValue <= 80 && getBetValueDifference( bet, playerTrumpBet ) <= 10 )
				{
					if ( playerTrumpValue == 80 && playerTrumpBet.getValue() < 110 )
					{
						if ( lastTeammateBet == null || lastTeammateBet.getColor() != 5 )
						{
							final int raise = getBetValueDifference( bet, playerTrumpBet );
							// && binds first: a raise of 0 always qualifies, and a raise of 10
							// qualifies only when we miss figure 3 or figure 5 of that color.
							if ( raise == 0 || raise == 10
									&& ( !getOwnPlayer().hand.contains( CardPackage.findCard( 3, bet.getColor() ) )
											|| !getOwnPlayer().hand
													.contains( CardPackage.findCard( 5, bet.getColor() ) ) ) )
							{
								updateAceEstimate( 0, partner );
								return;
							}
						}
					}
				}
				else if ( getKnownAceCount( partner ) <= 0 )
				{
					// Example: previous 90 and the partner's 120 give 3. A single bidder opening
					// at 80 makes it 2, and missing figure 3 of that color makes it 1.
					int aceCount = Math.min( 3, getBetValueDifference( bet, previousAuction ) / 10 );
					if ( playerTrumpValue == 80 && playerTrumpBetCount == 1 )
					{
						aceCount--;
					}
					if ( aceCount > 1 && !getOwnPlayer().hand.contains( CardPackage.findCard( 3, bet.getColor() ) ) )
					{
						aceCount--;
					}

					if ( aceCount <= 0 && bet.getValue() >= 110 && playerTrumpValue == 80 )
					{
						// Re-storing the current count, with -1 as the floor, keeps an unknown
						// value unknown.
						updateAceEstimate( Math.max( getKnownAceCount( partner ), -1 ), partner );
					}
					else
					{
						updateAceEstimate( Math.max( 0, aceCount ), partner );
					}

					// All the remaining aces are at the partner
					if ( NormalAIPlayerBrain.countRankOutsideColor( 0, bet.getColor(), getOwnPlayer().hand )
							+ aceCount == 3 )
					{
						final int[] colors = Color.allColors();
						for ( int i = 0; i < 4; i++ )
						{
							final int color = colors[ i ];
							if ( color != bet.getColor() )
							{
								final Card ace = CardPackage.findCard( 0, color );
								if ( !getOwnPlayer().hand.contains( ace )
										&& !getPlayerCardList( getNextPlayer() ).contains( ace )
										&& !getPlayerCardList( getPreviousPlayer() ).contains( ace ) )
								{
									addKnownCard( getPlayerCardList( getTeammate() ), ace, true );
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Turns the history into one BetRecord list per side with adjusted values and pass flags, then
	 * reads each list with applyBetInferences.
	 */
	public final void analyzeOddAndPairHistory( final LinkedList<BetHistory> betHistories )
	{
		final ArrayList<BetRecord> teamBetList = new ArrayList<BetRecord>();
		final ArrayList<BetRecord> opponentBetList = new ArrayList<BetRecord>();

		final ArrayList<Card> cardList = getOwnPlayer().hand;
		// Passed into applyBetInferences, where it caps the counts of players other than us.
		final int totalTrumpCount = AuctionAdvisor.countTrumpStrength( getTrumpColor(), cardList );

		Auction previousAuction = null;
		Auction lastOpponentAuction = null;

		boolean ownPassed = false;
		boolean teammatePassed = false;
		boolean nextOpponentPassed = false;
		boolean previousOpponentPassed = false;

		for ( final BetHistory betHistory : betHistories )
		{
			if ( betHistory.getBet() == null )
			{
				// Pass flags are set only once that side has a bet, and each record stores the
				// flag current when it is created.
				if ( betHistory.getPlayer() == getOwnPlayer() && !teamBetList.isEmpty() )
				{
					ownPassed = true;
				}
				else if ( betHistory.getPlayer() == getTeammate() && !teamBetList.isEmpty() )
				{
					// A single bet at color 5 followed by a pass tells no ace
					if ( teamBetList.size() < 2 && ( (BetRecord) teamBetList.get(
							teamBetList.size() - 1 ) ).color == 5 )
					{
						updateAceEstimate( 0, getTeammate() );
					}
					teammatePassed = true;
				}
				else if ( betHistory.getPlayer() == getPreviousPlayer() && !opponentBetList.isEmpty() )
				{
					if ( opponentBetList.size() < 2 && ( (BetRecord) opponentBetList.get(
							opponentBetList.size() - 1 ) ).color == 5 )
					{
						updateAceEstimate( 0, getPreviousPlayer() );
					}
					previousOpponentPassed = true;
				}
				else if ( betHistory.getPlayer() == getNextPlayer() && !opponentBetList.isEmpty() )
				{
					if ( opponentBetList.size() < 2 && ( (BetRecord) opponentBetList.get(
							opponentBetList.size() - 1 ) ).color == 5 )
					{
						updateAceEstimate( 0, getNextPlayer() );
					}
					nextOpponentPassed = true;
				}
				continue;
			}

			final BetRecord betRecord = new BetRecord();
			// color is set to -1 and then overwritten with the bet's color.
			betRecord.value = -1;
			betRecord.rawValue = -1;
			betRecord.color = -1;
			betRecord.player = betHistory.getPlayer();
			betRecord.color = betHistory.getBet().getColor();
			int value = Math.abs( betHistory.getBet().getValue() );

			if ( betRecord.player == getOwnPlayer() )
			{
				betRecord.passed = ownPassed;
			}
			else if ( betRecord.player == getTeammate() )
			{
				betRecord.passed = teammatePassed;
			}
			else if ( betRecord.player == getNextPlayer() )
			{
				betRecord.passed = nextOpponentPassed;
			}
			else if ( betRecord.player == getPreviousPlayer() )
			{
				betRecord.passed = previousOpponentPassed;
			}

			// The bet outbids the other team
			if ( previousAuction != null && ( isOwnTeam( betRecord.player ) && lastOpponentAuction == previousAuction
					|| !isOwnTeam( betRecord.player ) && lastOpponentAuction != previousAuction ) )
			{
				betRecord.overbid = true;
			}

			betRecord.rawValue = value;
			if ( previousAuction != null )
			{
				// Example: 90 in color 1 followed by 100 in color 2 keeps rawValue 100 and stores
				// value 90. The check uses the signed bet value, while value itself is absolute.
				if ( value - previousAuction.getValue() <= 10
						&& previousAuction.getColor() != betHistory.getBet().getColor()
						&& betHistory.getBet().getValue() < 110 )
				{
					value -= 10;
					betRecord.value = value;
				}
				else
				{
					betRecord.value = value;
				}
			}
			else
			{
				betRecord.value = value;
			}

			if ( isOwnTeam( betHistory.getPlayer() ) )
			{
				teamBetList.add( betRecord );
			}
			else
			{
				opponentBetList.add( betRecord );
			}

			previousAuction = betHistory.getBet();
			if ( !isOwnTeam( betHistory.getPlayer() ) )
			{
				lastOpponentAuction = betHistory.getBet();
			}
		}

		// Both calls can raise reevaluatedTookValue, so the check below reads the higher of the
		// two sides.
		applyBetInferences( totalTrumpCount, teamBetList );
		applyBetInferences( totalTrumpCount, opponentBetList );

		if ( reevaluatedTookValue >= 130 && getTaker() == getTeammate()
				&& getTrumpColor() < 4 && holdsTrump( 5, getOwnPlayer().hand )
				&& !holdsTrump( 3, getOwnPlayer().hand ) )
		{
			// Secure the jack
			addKnownCard( getPlayerCardList( getTeammate() ), CardPackage.findCard( 3, getTrumpColor() ), true );
		}

		if ( getGameRules().isDebugMode() )
		{
			System.out.println( this.getClass().getSimpleName()
					+ " -- Num known OWN Aces : " + numKnownAS );
			System.out.println( this.getClass().getSimpleName()
					+ " -- Num known teammate Aces : " + numTeammateAS );
			System.out.println( this.getClass().getSimpleName()
					+ " -- Num known next opponent Aces : " + numNextOpponentAS );
			System.out.println( this.getClass().getSimpleName()
					+ " -- Num known previous opponent Aces : " + numPreviousOpponentAS );
			System.out.println( "Reevaluated took value : " + reevaluatedTookValue );
		}

		// Runs after reevaluatedTookValue is updated, as in onBetsUpdated.
		reviewCoinchState();
	}

	/**
	 * Walks one side's records in bid order; the previous and next records may belong to either
	 * player of that side.
	 */
	public final void applyBetInferences( final int totalTrumpCount, final ArrayList<BetRecord> betList )
	{
		boolean firstTrustApplied = false;
		final ArrayList<Card> cardList = getOwnPlayer().hand;
		final int totalRankCount = NormalAIPlayerBrain.countRankOutsideColor( 0, getTrumpColor(),
				cardList );

		for ( int i = 0; i < betList.size(); i++ )
		{
			final BetRecord betRecord = betList.get( i );
			BetRecord prevPlayerBet = null;
			if ( i > 0 )
			{
				prevPlayerBet = betList.get( i - 1 );
			}

			BetRecord nextPlayerBet = null;
			if ( i < betList.size() - 1 )
			{
				nextPlayerBet = betList.get( i + 1 );
			}

			int difference = -1;

			// If he raises the same color
			if ( prevPlayerBet != null && prevPlayerBet.color == betRecord.color )
			{
				// Example: a previous record with raw 100 and value 90, then a value of 120, gives
				// 30 - 10 = 20.
				difference = betRecord.value - prevPlayerBet.value;

				// If the previous bet was lowered as a double bet
				if ( difference > 10 && prevPlayerBet.value < prevPlayerBet.rawValue )
				{
					difference -= prevPlayerBet.rawValue - prevPlayerBet.value;
				}
			}

			if ( betRecord.color == 5 )
			{
				// A first color-5 bet of 100 or more gives 4 minus our figure-0 count outside
				// trump, 80 caps that at 2 and 90 at 3. A raise over a bet under 100 gives 1.
				if ( betRecord.value >= 100 && difference == -1 )
				{
					updateAceEstimate( 4 - totalRankCount, betRecord.player );
				}
				else if ( betRecord.value == 80 && difference == -1 )
				{
					updateAceEstimate( Math.min( 2, 4 - totalRankCount ), betRecord.player );
				}
				else if ( betRecord.value == 90 && difference == -1 )
				{
					updateAceEstimate( Math.min( 3, 4 - totalRankCount ), betRecord.player );
				}
				else if ( difference > 0 && prevPlayerBet != null && prevPlayerBet.value < 100 )
				{
					updateAceEstimate( 1, betRecord.player );
				}
			}
			else
			{
				// A suit opening of 100 or more places both figures at the bettor with the false
				// flag.
				if ( betRecord.value >= 100 && difference == -1 )
				{
					addKnownCard( getPlayerCardList( betRecord.player ), CardPackage
							.findCard( 3, betRecord.color ), false );
					addKnownCard( getPlayerCardList( betRecord.player ), CardPackage
							.findCard( 5, betRecord.color ), false );
				}
				else if ( betRecord.value == 80 && difference == -1
						&& betRecord.player == getTeammate() )
				{
					if ( getOwnPlayer().hand.contains( CardPackage.findCard( 3, betRecord.color ) ) )
					{
						isSecureTeammateJack = true;
						addKnownCard( getPlayerCardList( betRecord.player ), CardPackage
								.findCard( 5, betRecord.color ), false );
					}
					else if ( getOwnPlayer().hand.contains( CardPackage.findCard( 5, betRecord.color ) ) )
					{
						isSecureTeammateJack = true;
						addKnownCard( getPlayerCardList( betRecord.player ), CardPackage
								.findCard( 3, betRecord.color ), false );
					}
					else
					{
						addTeammateUnsureCard( CardPackage.findCard( 3, betRecord.color ),
								CardPackage.findCard( 5, betRecord.color ) );
					}
				}
				else if ( difference > 0 && firstTrustApplied == false )
				{
					takerTeammateCanHelpAtTrump = true;

					// && binds first: a previous 80 always qualifies, and a previous 90 only when
					// we miss figure 3 or figure 5 of that color.
					if ( ( prevPlayerBet.value ) == 80 || prevPlayerBet.value == 90
							&& ( !getOwnPlayer().hand.contains( CardPackage.findCard( 5, betRecord.color ) )
									|| !getOwnPlayer().hand.contains( CardPackage
											.findCard( 3, betRecord.color ) ) ) )
					{
						if ( prevPlayerBet.player == getOwnPlayer() && !betRecord.passed )
						{
							if ( getOwnPlayer().hand.contains( CardPackage.findCard( 3, betRecord.color ) ) )
							{
								addKnownCard( getPlayerCardList( betRecord.player ),
										CardPackage.findCard( 5, betRecord.color ), false );
							}
							else if ( getOwnPlayer().hand
									.contains( CardPackage.findCard( 5, betRecord.color ) ) )
							{
								addKnownCard( getPlayerCardList( betRecord.player ),
										CardPackage.findCard( 3, betRecord.color ), false );
							}
							else
							{
								if ( betRecord.player == getTeammate() )
								{
									addTeammateUnsureCard( CardPackage.findCard( 3, betRecord.color ),
											CardPackage.findCard( 5, betRecord.color ) );
								}
							}
						}

						difference -= 10;
					}

					if ( betRecord.color != getTrumpColor() )
					{
						difference -= 10;
					}

					// Example: our 80 and the teammate's 110 in trump give 30 - 10 = 20, so a
					// count of 2; a player who had passed counts 1.
					int teammateCount = !betRecord.passed ? difference / 10 : 1;

					if ( !betRecord.overbid || teammateCount > 0 )
					{
						// An overbid of three is read as two.
						if ( teammateCount == 3 && betRecord.overbid )
						{
							teammateCount--;
						}

						// Our own raise is stored uncapped; others are capped by 3 minus the trump
						// strength.
						updateAceEstimate( betRecord.player == getOwnPlayer() ? difference / 10
								: Math.min( 3 - totalTrumpCount, teammateCount ), betRecord.player );

						if ( betRecord.player != getOwnPlayer() && !betRecord.passed && betRecord.color != 4 )
						{
							final int totalPlayRankCount = NormalAIPlayerBrain.countRankOutsideColor( 0,
									getTrumpColor(), getOwnPlayer().hand );
							// When our count plus theirs reaches 3 (not 2 on an overbid), every
							// figure 0 outside trump that we lack goes to the bettor. The loop
							// variable holds a color.
							if ( totalPlayRankCount + teammateCount == 3
									&& ( teammateCount != 2 || !betRecord.overbid ) )
							{
								// The remaining aces are at the bettor
								final int[] colors = Color.allColors();
								for ( int j = 0; j < 4; j++ )
								{
									final int rankId = colors[ j ];
									if ( rankId != getTrumpColor()
											&& !getOwnPlayer().hand.contains( CardPackage.findCard( 0, rankId ) ) )
									{
										addKnownCard( getPlayerCardList( betRecord.player ),
												CardPackage.findCard( 0, rankId ), true );
									}
								}
							}
						}

						firstTrustApplied = true;
					}
				}

				// Double bet at trump -> DENY
				if ( betRecord.color == getTrumpColor() )
				{
					// Example: 100 gives 10, which is even and qualifies, while 110 gives 11 and
					// is skipped. The partner's count is then set to 0.
					if ( betRecord.value > 90 && ( betRecord.value / 10 ) % 2 == 0
							&& ( prevPlayerBet == null || prevPlayerBet.color != betRecord.color )
							&& ( nextPlayerBet == null || nextPlayerBet.color != betRecord.color
									|| nextPlayerBet.player == betRecord.player ) )
					{
						final Player partner = getPartnerOf( betRecord.player );

						updateAceEstimate( 0, partner );
					}
				}
			}

			// Keeps a running maximum of trump-color values over both lists.
			if ( betRecord.color == getTrumpColor() && betRecord.value > reevaluatedTookValue )
			{
				reevaluatedTookValue = betRecord.value;
			}
		}
	}

	@Override
	public final int getPreferredColor()
	{
		// Example: -1 or 65 returns -1, while 90 or -90 returns 90.
		if ( Math.abs( reevaluatedTookValue ) >= 80 )
			return Math.abs( reevaluatedTookValue );
		return -1;
	}

	@Override
	public final boolean teammateMaybeHasNine()
	{
		return takerTeammateCanHelpAtTrump;
	}

	@Override
	public final boolean shouldSkipPlay( final int playersCount, final ArrayList players,
			final ArrayList table, final LinkedList trickHistories )
	{

		// While a coinche stands without an overcoinche, shouldStillPlayTrump can force play
		// regardless of the base rule.
		if ( isCoinched && !isOverCoinched )
		{
			if ( shouldStillPlayTrump() )
			{
				return false;
			}
		}
		return super.shouldSkipPlay( playersCount, players, table, trickHistories );
	}

	@Override
	public final void resetRound()
	{
		super.resetRound();
		isSecureTeammateJack = false;
		reevaluatedTookValue = -1;
		isCoinched = false;
		isOverCoinched = false;
		playerHasBetAtTrumpColor = false;

		firstPersonalAuction = null;
		oneBeforeFirstPersonalAuction = null;
		numKnownAS = numPreviousOpponentAS = numNextOpponentAS = numTeammateAS = -1;
		takerTeammateCanHelpAtTrump = false;
		lastBet = null;
		lastBetPlayer = null;
		lastTeamBet = null;
		lastOpponentBet = null;
		opponentTrumpColor = teamTrumpColor = -1;
		firstTeamBetPlayer = firstOpponentBetPlayer = null;
		coincher = null;

		lastTeammateBet = null;
		lastTeammateBetAtTrump = 0;
		firstBetAtTrumpColor = 0;
	}

	/** The cards hold the card of that figure type in the trump color. */
	private boolean holdsTrump( final int figureType, final List cards )
	{
		// Reads the trump color at call time, so results follow later trump changes.
		return cards.contains( CardPackage.findCard( figureType, getTrumpColor() ) );
	}

	/** The hand holds the card of that figure type in the auction's color. */
	private static boolean holdsAuctionCard( final Auction auction, final int figureType, final List hand )
	{
		return hand.contains( CardPackage.findCard( figureType, auction.getColor() ) );
	}

	// Other names that callers use for members of this class.
	public void onAuctionPlaced(Player whoBet, Auction auction) {
		// Forwards unchanged, so bets from us and the teammate take the same path as opponents'
		// bets.
		onOpponentBet(whoBet, auction);
	}
}
