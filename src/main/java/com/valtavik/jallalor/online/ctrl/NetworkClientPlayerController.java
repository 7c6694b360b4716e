/*
 * Player controller for a seat driven over the network: none of its game callbacks keeps any
 * state, and its queries answer with fixed values. Card, advice and announcement requests get
 * null, and scores, ratings, bids and askInt get 0. The yes/no questions get false, except
 * disconnect, which answers true. getCardColor alone looks at its argument. All state lives in
 * AbstractPlayerCtrl through the constructor, and every override is final, so subclasses such as
 * the coinche controller cannot replace them.
 */
package com.valtavik.jallalor.online.ctrl;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.model.Card;

import java.util.LinkedList;
import java.util.List;

/**
 * {@link PlayerController} for a player that has a network configuration.
 */
public class NetworkClientPlayerController extends AbstractPlayerCtrl
{
	private static final long serialVersionUID = -6882521639632549006L;

	@Override
	public final AdvicedCard adviseCard(final int checkValid, final LinkedList turn)
	{
		return null;
	}

	@Override
	public final void onAnnouncements(final Player player,
			final List announcements, final boolean isModify)
	{}

	@Override
	public final void onRoundResult(final Player player, final int teamPoints,
			final int teammateTeamPoints, final int ennemyTeamPoints, final boolean partnerTook)
	{}

	@Override
	public final int scoreCard(final Card card)
	{
		return 0;
	}

	@Override
	public final void onOwnCardPlayed(final Card card)
	{}

	@Override
	public final int rateCard(final Card card, final PlayerController controller,
			final int winstate)
	{
		return 0;
	}

	/**
	 * Callers get null, not a card, whatever the validity flag or past cards are, so code that
	 * plays the result has to handle null.
	 */
	@Override
	public final Card chooseCardToPlay(final int validity, final LinkedList past)
	{
		return null;
	}

	@Override
	public final boolean wantsFirstTurn(final Card fourthTrump)
	{
		return false;
	}

	@Override
	public final boolean hasValidAnnouncement(final LinkedList past)
	{
		return false;
	}

	@Override
	public final void setTimeout(final int timeoutId)
	{}

	@Override
	public final Card chooseCard(final int action, final LinkedList cards)
	{
		return null;
	}

	@Override
	public final void onRoundScored(final GameRound gameRound, final int idPlayerDealer,
			final int idPlayerTaker, final boolean isCoinched, final boolean isSurcoinched,
			final int trump, final int point)
	{}

	/**
	 * This is the only method here that reads its argument. It returns the card's color field, so a
	 * null card throws NullPointerException.
	 */
	@Override
	public final int getCardColor(final Card card)
	{
		return card.color;
	}

	@Override
	public final void onTrickWon(final Player turnWin, final Card card)
	{}

	/**
	 * Reports success without changing anything; isConnected keeps answering false before and
	 * after this call.
	 */
	@Override
	public final boolean disconnect()
	{
		return true;
	}

	@Override
	public final void onCardPlayedBy(final Player discarder, final Card discarded)
	{}

	@Override
	public final void onCardReceived(final Card winningCard)
	{}

	/**
	 * The initial value is ignored, and the answer is 0 whatever is passed.
	 */
	@Override
	public final int askInt(final int theInitialValue)
	{
		return 0;
	}

	@Override
	public final boolean isConfirmed()
	{
		return false;
	}

	@Override
	public final void onTrickStarted(final Player dealt, final Card dealing, final boolean dealer,
			final boolean turned)
	{}

	@Override
	public final void onTrickCompleted(final Player dealt, final Card dealing,
			final LinkedList handCards, final boolean turnover)
	{}

	@Override
	public final void onGameStart()
	{}

	@Override
	public final void deductPoints(final int scoreNS, final int scoreEW)
	{}

	@Override
	public final void onTurnStart(final Player player)
	{}

	@Override
	public final boolean isConnected()
	{
		return false;
	}

	/**
	 * Callers receive null rather than an empty list, so iterating the result without a check
	 * throws NullPointerException.
	 */
	@Override
	public final List getAnnouncements()
	{
		return null;
	}

	@Override
	public final void onAnnouncementsShown(final Player player, final List showed)
	{}

	@Override
	public final void reset(final boolean hasConfirmed)
	{}

	@Override
	public final void onPlayerSeated(final Player player)
	{}

	@Override
	public final int bidTrump(final Card proposedTrump, final Player dealer,
			final boolean ownersTurn)
	{
		return 0;
	}

	/**
	 * Passes the six arguments to AbstractPlayerCtrl in the order received; the coinche subclass
	 * constructor relies on this same order.
	 */
	public NetworkClientPlayerController(final CardPackage newCardPackage,
			final Player aPlayer, final Player aPartner, final int aPartnerStatus,
			final GameRules gameRules, final AIConfiguration theAIConfigurations)
	{
		super(newCardPackage, aPlayer, aPartner, aPartnerStatus, gameRules, theAIConfigurations);
	}
}
