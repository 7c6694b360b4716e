/*
 * Shows one finished fold: the card played at each of the four seats, the fold number with its
 * point total, the trump suit icon, and two arrow tokens marking who led the fold and who won it.
 * The constructor keeps the fold index and its history. populate reads the history and the game
 * context to fill the views, and it calls placeLastFoldArrow once for each token to pin it to one
 * edge of the card zone. handleDismiss sets the history to null, so populate only works while the
 * dialog is still open.
 */
package app.jallalor.dialog2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.jallalor.base.R;

import java.util.ArrayList;

import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorUtils;

public class LastFoldDialog extends JallalorDialog implements View.OnClickListener {

	public final int foldIndex;
	public FoldHistory history;

	public LastFoldDialog(JallalorGameView owner, int foldIndex, FoldHistory history) {
		super(owner, R.layout.ingame_dialog_lastfold);
		this.history = history;
		this.foldIndex = foldIndex;

		setDimAlpha(240);
	}

	@Override
	public final boolean isGameActive() {
		// Both conditions depend on the game view, and the method returns false when there is no
		// view.
		return getGameView() != null && (getGameView().isBidding() || getGameView().isAnimating());
	}

	/**
	 * The position picks an edge: 0 is top, 1 is left, 2 is bottom and 3 is right. The flag swaps
	 * the arrow image, so the two tokens point in opposite directions on the same edge. The new
	 * params are copied from the current margins and start with no rules, so calling this again
	 * does not add to earlier rules. A position outside 0–3 adds no rule, and only the copied
	 * margins are kept.
	 */
	public final void placeLastFoldArrow(ImageView lastFoldArrow, int position, boolean leftOrTOp) {
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) lastFoldArrow.getLayoutParams());

		switch (position) {
			case 0:
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				if (leftOrTOp) {
					lastFoldArrow.setImageResource(R.drawable.go_up);
				} else {
					lastFoldArrow.setImageResource(R.drawable.go_bottom);
				}

				// When the leader also won, both tokens land on the same edge. The winner token
				// (flag true) is aligned to the card's right edge and the leader token to its left
				// edge, so they sit side by side instead of on top of each other. Otherwise each
				// token is centred on its own edge.
				if (history.getWinnerPosition() == history.getFirstPlayerPosition()) {
					if (leftOrTOp) {
						layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.LastNorthCard);
					} else {
						layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.LastNorthCard);
					}
				} else {
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				}
				break;
			case 1:

				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				if (leftOrTOp) {
					lastFoldArrow.setImageResource(R.drawable.go_back);
				} else {
					lastFoldArrow.setImageResource(R.drawable.go_next);
				}

				// On the side edges the tokens are split the same way, using the bottom and top of
				// the west card.
				if (history.getWinnerPosition() == history.getFirstPlayerPosition()) {
					if (leftOrTOp) {
						layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.LastWestCard);
					} else {
						layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.LastWestCard);
					}
				} else {
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				}
				break;
			case 2:

				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				if (leftOrTOp) {
					lastFoldArrow.setImageResource(R.drawable.go_bottom);
				} else {
					lastFoldArrow.setImageResource(R.drawable.go_up);
				}

				if (history.getWinnerPosition() == history.getFirstPlayerPosition()) {
					if (leftOrTOp) {
						layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.LastSouthCard);
					} else {
						layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.LastSouthCard);
					}
				} else {
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				}
				break;
			case 3:

				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				if (leftOrTOp) {
					lastFoldArrow.setImageResource(R.drawable.go_next);
				} else {
					lastFoldArrow.setImageResource(R.drawable.go_back);
				}

				if (history.getWinnerPosition() == history.getFirstPlayerPosition()) {
					if (leftOrTOp) {
						layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.LastEastCard);
					} else {
						layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.LastEastCard);
					}
				} else {
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				}
				break;

		}

		lastFoldArrow.setLayoutParams(layoutParams);
	}

	@Override
	public boolean handleDismiss(boolean ignored) {
		// populate reads this field without a null check, so it must not run after this point.
		this.history = null;
		return super.handleDismiss(ignored);
	}

	@Override
	public final void populate(int index) {
		final JallalorGameView gameView = getGameView();
		if (null != gameView) {
			final GameContext ctx = gameView.getGameContext();
			if (null != ctx) {
				// A seat with no recorded card adds nothing here and keeps its current image, so a
				// partial fold sums fewer cards.
				final ArrayList lastFoldCards = new ArrayList();
				if (null != history.getNorthCard()) {
					lastFoldCards.add(history.getNorthCard().card);
					final ImageView northCard = (ImageView) findViewById(R.id.LastNorthCard);
					northCard.setImageResource(getGameView().getCardDrawable(history.getNorthCard().card, 0, 0));
				}
				if (null != history.getWestCard()) {
					lastFoldCards.add(history.getWestCard().card);
					final ImageView westCard = (ImageView) findViewById(R.id.LastWestCard);
					westCard.setImageResource(getGameView().getCardDrawable(history.getWestCard().card, 0, 0));
				}
				if (null != history.getSouthCard()) {
					lastFoldCards.add(history.getSouthCard().card);
					final ImageView southCard = (ImageView) findViewById(R.id.LastSouthCard);
					southCard.setImageResource(getGameView().getCardDrawable(history.getSouthCard().card, 0, 0));
				}
				if (null != history.getEastCard()) {
					lastFoldCards.add(history.getEastCard().card);
					final ImageView eastCard = (ImageView) findViewById(R.id.LastEastCard);
					eastCard.setImageResource(getGameView().getCardDrawable(history.getEastCard().card, 0, 0));
				}

				// The last argument is true only for fold index 8. The result is shown in the
				// title next to the fold index.
				final int lastFoldPoints = PointManager.sumCardPoints(ctx, lastFoldCards, ctx.getTrumpColor(), (foldIndex == 8));
				final TextView lastFoldTitle = (TextView) findViewById(R.id.lastFoldTitle);
				lastFoldTitle.setText(getContext().getString(R.string.lastFold, foldIndex, lastFoldPoints));

				final ImageView lastFoldIcon = (ImageView) findViewById(R.id.lastFoldIcon);
				lastFoldIcon.setImageResource(JallalorUtils.getSuitDrawable(ctx.getTrumpColor(), gameView.isFourColours()));

				final ImageView firstPlayerToken = (ImageView) findViewById(R.id.firstPlayerToken);
				final ImageView winnerToken = (ImageView) findViewById(R.id.winnerToken);
				int firstPlayerPosition = history.getFirstPlayerPosition();
				int winnerPosition = history.getWinnerPosition();

				// In clockwise play the odd seats are mirrored by adding 2 modulo 4. For example,
				// a winner at 1 becomes 3 and is placed on the right edge, and 3 becomes 1. Even
				// seats are left unchanged. Both values are mapped before any token is placed.
				if (ctx.getGameRules().isPlayClockWise()) {
					if (firstPlayerPosition % 2 == 1) {
						firstPlayerPosition += 2;
						firstPlayerPosition = firstPlayerPosition % 4;
					}

					if (winnerPosition % 2 == 1) {
						winnerPosition += 2;
						winnerPosition = winnerPosition % 4;
					}
				}

				// The leader token passes false and the winner token passes true. This matches the
				// side assignment in placeLastFoldArrow.
				placeLastFoldArrow(firstPlayerToken, firstPlayerPosition, false);
				placeLastFoldArrow(winnerToken, winnerPosition, true);

				final View lastFoldCardsZone = findViewById(R.id.LastFoldCardsZone);
				final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lastFoldCardsZone.getLayoutParams();
				// The card zone is a square two card sizes wide plus 20 dp. On a tablet that is
				// 2×150+20 = 320 dp, and otherwise 2×81+20 = 182 dp. The value is converted to
				// pixels before it is applied.
				int size = getGameView().isTablet() ? 150 : 81;
				size = 2 * size + 20;
				params.width = params.height = JallalorUtils.dpToPx(size, getContext());
				lastFoldCardsZone.setLayoutParams(params);

				final Button btn = (Button) findViewById(R.id.lastFoldCloseButton);
				btn.setOnClickListener(this);
				// An alpha of 255 makes the button background fully opaque.
				btn.getBackground().setAlpha(255);
			}
		}
	}

}
