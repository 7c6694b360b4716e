/*
 * Displays up to three cards from the deck, and optionally the turned card, for positions around
 * the south player, sized to fit the screen. populate counts the players between the dealer and
 * south into cardIndex and playerCount, builds the position spinner, and then draws the default
 * window. Each spinner choice redraws the cards through showCards, which reads those two fields. A
 * checkbox persists whether hands stay hidden while the dialog is open, and dismiss always unhides
 * them. handleDismiss then either opens score replacement in replay mode or finishes the package.
 */
package app.jallalor.dialog2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;
import app.compat.ViewCompatHelper;

import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.view.CardView;
import com.jallalor.base.R;

import java.util.ArrayList;
import java.util.List;

public final class RabbitCamDialog2 extends JallalorDialog implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Deck index reached after skipping cardsPerPlayer cards for each player counted between the
     * dealer and south; populate sets it and showCards starts its card window from it.
     */
    public int cardIndex;
    /**
     * Number of players counted between the dealer and south in populate; it decides which spinner
     * entries exist and how a spinner position maps to a card window.
     */
    public int playerCount;

    public RabbitCamDialog2(JallalorGameView jallalor, int theme) {
        super(jallalor, theme);
    }

    /**
     * Loads the card drawable at the requested size and puts the same size on the view's layout
     * params; the cast requires the card view to sit inside a LinearLayout.
     */
    public final void sizeCardView(JallalorGameView jallalor, int viewId, Card card, int cardWidth, int cardHeight) {
        final CardView cardView = (CardView) this.findViewById(viewId);
        cardView.setImageResource(jallalor.getCardDrawable(card, cardWidth, cardHeight));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        params.width = cardWidth;
        params.height = cardHeight;
        cardView.setLayoutParams(params);
    }

    /**
     * Picks the card window by mode. Mode 0 shows the turned card, if there is one, then
     * deck[cardIndex] and deck[cardIndex + 1]. Mode 1 shows three deck cards starting one earlier,
     * at cardIndex - 1. Mode 2 shows three deck cards starting at cardIndex. With cardIndex 6,
     * mode 1 gives deck entries 5, 6 and 7.
     */
    public final void showCards(JallalorGameView jallalor, GameContext gameCtx, int selectedItem) {
        try {
            final Activity activity = jallalor.getActivity();
            List<Card> cards = new ArrayList<Card>(3);

            if (selectedItem == 0) {
                Card card = gameCtx.turnedCard;
                if (card != null) {
                    cards.add(card);
                }
            }

            int cardIndex = this.cardIndex;

            if (selectedItem == 1) {
                cardIndex--;
            }

            // An index outside the deck throws here, for example cardIndex 0 with mode 1, and the
            // catch below then cancels the dialog.
            cards.add((Card) gameCtx.getCardPackage().deck.get(cardIndex));
            cards.add((Card) gameCtx.getCardPackage().deck.get(cardIndex + 1));

            if (selectedItem != 0) {
                cards.add((Card) gameCtx.getCardPackage().deck.get(cardIndex + 2));
            }


            final int padding = 35;
            final Display display = activity.getWindowManager().getDefaultDisplay();
            final Point displaySize = ViewCompatHelper.getDisplaySize(display);

            final int vpadding = 50;

            int normalWidth = 178;
            int normalHeight = normalWidth * 3 / 2;

            // The width budget is a fifth of the screen width after padding; the height budget is
            // a quarter of the screen height after vertical padding.
            int minOfThreeWidth = (displaySize.x - padding) / 5;
            int minOfThreeHeight = (displaySize.y - vpadding) / 4;

            // keep a 2:3 card ratio within the available space
            int windowWidth = Math.min(minOfThreeWidth, normalWidth);
            int windowHeight = Math.min(Math.min(minOfThreeHeight, normalHeight), windowWidth * 3 / 2);
            // Traced for a 1280x720 display: width = min(249, 178) = 178, height = min(167, 267,
            // 267) = 167, then width = min(178, 111) = 111, so each card is 111x167.
            windowWidth = Math.min(windowWidth, windowHeight * 2 / 3);

            sizeCardView(jallalor, R.id.firstCard, cards.get(0), windowWidth, windowHeight);
            // The first view is always filled; the second and third only when the list is long
            // enough, so mode 0 without a turned card updates just two views.
            if (cards.size() > 1) {
                sizeCardView(jallalor, R.id.secondCard, cards.get(1), windowWidth, windowHeight);
            }
            if (cards.size() > 2) {
                sizeCardView(jallalor, R.id.thirdCard, cards.get(2), windowWidth, windowHeight);
            }
        } catch (Exception e) {
            // Any failure, including a missing deck entry or a failed layout cast, is logged and
            // closes the dialog instead of leaving a partial window.
            Log.d("RabbitCamDialog", "Exception showing rabbit cam", e);
            cancel();
        }
    }

    public final void setupPositionSpinner(JallalorGameView jallalor, GameContext gameCtx) {
        Spinner positionSpinner = (Spinner) findViewById(R.id.choosePosition);
        // Under this rule the spinner is hidden, so only the mode 0 window drawn by populate is
        // ever shown.
        if (gameCtx.getGameRules().isStephanoiseCoinch()) {
            positionSpinner.setVisibility(View.GONE);
        } else {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(),
                    android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Entries are added conditionally, so a spinner position does not map directly to a
            // mode; onItemSelected reverses the mapping. The previous-player entry needs at least
            // one counted player, and the next-player entry needs fewer than three.
            adapter.add(jallalor.getActivity().getString(R.string.rabbitCamPlayerTook));
            if (playerCount > 0) {
                adapter.add(jallalor.getActivity().getString(R.string.rabbitCamPrevPlayerTook));
            }
            if (playerCount < 3) {
                adapter.add(jallalor.getActivity().getString(R.string.rabbitCamNextPlayerTook));
            }
            positionSpinner.setAdapter(adapter);
            positionSpinner.setOnItemSelectedListener(this);
        }
    }

    @Override
    public final void populate(int messageId) {
        final JallalorGameView jallalor = (JallalorGameView) getGameView();
        if (jallalor == null) {
            return;
        }
        final GameCtrl gameCtrl = jallalor.getGameCtrl();
        final GameContext gameCtx = gameCtrl.getGameContext();
        // Two cards each when the jallalor threshold is 5, otherwise three.
        int cardsPerPlayer = gameCtx.getJallalorThreshold() == 5 ? 2 : 3;
        final TextView rabbitText = (TextView) this.findViewById(R.id.rabbitCheck);
        CheckBox rabbitCheck = (CheckBox) rabbitText;
        // The stored preference checks the box and, when true, hides hands at once. The listener
        // is attached after setChecked, so restoring the value does not write it back.
        rabbitCheck.setChecked(jallalor.getPrefBoolean("rabbitCam_show_cards", false));
        rabbitCheck.setOnCheckedChangeListener(this);
        if (rabbitCheck.isChecked()) {
            jallalor.setHiddenHandsRabbitCam(true);
        }


        // count the cards dealt to the players before the south player
        PlayerController next = gameCtx.getCurrentDealer();
        cardIndex = 0;
        // The first pass only moves from null to the dealer without counting. Each later player up
        // to south adds cardsPerPlayer to cardIndex and one to playerCount. With three cards each
        // and the dealer two seats before south, one player is counted: cardIndex 3, playerCount
        // 1. If the dealer is south, the loop goes all the way round back to south.
        for (PlayerController player = null; player != jallalor.getSouthPlayer(); player = gameCtrl.getNextCtrl(player)) {
            if (player == null) {
                player = next;
            } else {
                cardIndex += cardsPerPlayer;
                playerCount++;
            }
        }

        try {
            setupPositionSpinner(jallalor, gameCtx);
            showCards(jallalor, gameCtx, 0);

            Button button = (Button) this.findViewById(R.id.closeButton);
            button.setOnClickListener(this);
            // Forces the close button background to full opacity.
            button.getBackground().setAlpha(255);
        } catch (Exception e) {
            cancel();
        }
    }

    @Override
    public final void dismiss() {
        // Hands are unhidden on every dismissal whatever the checkbox shows; the preference keeps
        // the choice for the next opening.
        super.dismiss();

        JallalorGameView jallalor = (JallalorGameView) getGameView();
        if (jallalor == null) {
            return;
        }
        jallalor.setHiddenHandsRabbitCam(false);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        JallalorGameView jallalor = (JallalorGameView) getGameView();
        if (jallalor == null) {
            return;
        }
        final SharedPreferences.Editor editor = jallalor.getPrefs().edit();
        editor.putBoolean("rabbitCam_show_cards", isChecked);
        editor.apply();

        jallalor.setHiddenHandsRabbitCam(isChecked);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.closeButton) {
            // tryStart runs before dismiss, while the dialog is still showing.
            this.tryStart();
            this.dismiss();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
        if (parent.getId() == R.id.choosePosition) {
            JallalorGameView jallalor = (JallalorGameView) getGameView();
            if (jallalor != null) {
                int selectedItem = 0;
                switch (pos) {
                    case 1:
                        selectedItem = (playerCount == 0) ? 2 : 1;
                        break;
                    case 2:
                        selectedItem = 2;
                        break;
                }
                showCards(jallalor, jallalor.getGameCtrl().getGameContext(), selectedItem);
            }
        }
    }

    @Override
    public final synchronized boolean handleDismiss(boolean userInitiated) {
        if (!super.handleDismiss(userInitiated)) {
            return false;
        }
        final JallalorGameView2 jallalor = (JallalorGameView2) getGameView();
        if (jallalor == null) {
            return false;
        }
        if (getGameContext().isReplayMode()) {
            jallalor.showReplaceScoreDialog(true);
        } else {
            final GameCtrl gameCtrl = jallalor.getGameCtrl();
            gameCtrl.finishPackage(true);
            jallalor.showNobodyTookToast();
        }
        return true;
    }
}
