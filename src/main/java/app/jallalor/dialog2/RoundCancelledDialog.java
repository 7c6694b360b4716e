/*
 * Shows a cancelled round: the player's hand as card images, the trump suit icon and a title built
 * from describeBid, closed with a button. populate needs playerCtrl set to an AbstractPlayerCtrl,
 * and the hand may hold at most eight cards, one per entry of cardIds.
 */
package app.jallalor.dialog2;

import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.view.CardView;
import com.jallalor.base.R;

import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorUtils;
import app.compat.ViewCompatHelper;

public abstract class RoundCancelledDialog extends JallalorDialog implements View.OnClickListener {
    public static final int[] cardIds = {R.id.cardOne, R.id.cardTwo, R.id.cardThree, R.id.cardFour, R.id.cardFive, R.id.cardSix, R.id.cardSeven, R.id.cardEight};
    public PlayerController playerCtrl;

    public RoundCancelledDialog(JallalorGameView game, int theme, int layout) {
        super(game, theme, layout);
    }

    @Override // app.jallalor.dialog2.JallalorDialog
    public final void populate(int score) {
        PlayerController playerController = this.playerCtrl;
        JallalorGameView jallalorGame = getGameView();
        if (jallalorGame == null) {
            return;
        }
        Point realSize = ViewCompatHelper.getDisplaySize(jallalorGame.getActivity().getWindowManager().getDefaultDisplay());
        // Card size fits the screen at a 2:3 width-to-height ratio, with width at most a sixth of
        // the screen and 200 px, and height at most a third of (height - 50) and 300 px. Example
        // at 1280x720: width min(213, 200) = 200, height min(223, 300, 300) = 223, then width
        // min(200, 446/3) = 148.
        int maxWidthAllowed = Math.min(realSize.x / 6, 200);
        int maxHeightAllowed = Math.min(Math.min((realSize.y - 50) / 3, 300), (maxWidthAllowed * 3) / 2);
        int desiredWidth = Math.min(maxWidthAllowed, (maxHeightAllowed * 2) / 3);
        AbstractPlayerCtrl ctrl = (AbstractPlayerCtrl) playerController;
        int n = ctrl.getPlayer().hand.size();
        int i = 0;
        while (i < n) {
            final Card card = (Card) ctrl.getPlayer().hand.get(i);
            final CardView v = (CardView) findViewById(cardIds[i]);
            // Each view is capped at the same bounds that the game uses to pick the card drawable.
            v.setMaxWidth(desiredWidth);
            v.setMaxHeight(maxHeightAllowed);
            int resId = jallalorGame.getCardDrawable(card, desiredWidth, maxHeightAllowed);
            v.setImageResource(resId);
            i++;
        }
        ((ImageView) findViewById(R.id.trumpIcon)).setImageResource(JallalorUtils.getSuitDrawable(jallalorGame.getGameContext().getTrumpSuit(), jallalorGame.isFourColours()));
        final TextView msg = (TextView) findViewById(R.id.roundCancelledTitle);
        msg.setText(jallalorGame.getActivity().getString(R.string.roundCancelled, describeBid(playerController)));
        final Button button = (Button) findViewById(R.id.closeButton);
        button.setOnClickListener(this);
        // Sets the close button's background to fully opaque.
        button.getBackground().setAlpha(255);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Only the close button dismisses; any other view routed here is ignored.
        if (v.getId() == R.id.closeButton) {
            dismiss();
        }
    }
}
