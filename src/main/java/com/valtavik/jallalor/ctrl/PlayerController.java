/*
 * Lists what the game asks of a seat's controller, on top of the GameListener events. That covers
 * answers for bidding, announcements, card choice and integer questions, plus hand updates,
 * connection handling and stopping.
 */
package com.valtavik.jallalor.ctrl;

import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import listener.GameListener;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public interface PlayerController extends GameListener {

	public int bidTrump(Card prise, Player premier, boolean turn2);

	int scoreCard(Card carte);

	void receiveCards(List cardsList);

	void onGamePaused();

	void onRulesSet(GameRules rules);

	boolean hasValidAnnouncement(LinkedList cardsList);

	boolean isConfirmed();

	boolean isConnected();

	boolean isPlayingAllColors();

	List filterAnnouncements(List announcements);

	int rateCard(Card card, PlayerController sender, int value);

	List getAnnouncements();

	AdvicedCard adviseCard(int trumpCol, LinkedList advisableCards);

	int getCardColor(Card carte);

	Card chooseCard(int i, LinkedList cardsList);

	boolean wantsFirstTurn(Card carte);

	int askInt(int len);

	void setTimeout(int timeout) throws IOException;

	boolean disconnect();

	Player getPlayer();

	void stop();

	Card chooseCardToPlay(int trumpCol, LinkedList advisableCards);

	// Other names that callers use for members of this class.
	default void setGameRules(GameRules rules) {
		// setGameRules is only another name: it hands the rules to onRulesSet, which an
		// implementer may leave empty.
		onRulesSet(rules);
	}
}
