/*
 * Shows the turned card on the first bidding turn and asks whether to take it, or only displays it
 * when viewOnly is set. populate sizes the card to the screen, decodes its bitmap and wires the
 * buttons. Yes stores the card's colour in chosenTrump and calls tryStart; No may set chosenTrump
 * to 4 and calls cancel. dismiss notifies the game view first, and handleDismiss detaches the
 * listeners.
 */
package app.jallalor.dialog2;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.compat.ViewCompatHelper;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorUtils;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.view.CardView;
import com.jallalor.base.R;

public abstract class TurnedCardDialog extends JallalorDialog implements View.OnClickListener {

	public TurnedCardDialog(JallalorGameView parent, boolean viewOnly) {
		super(parent, R.layout.ingame_dialog_trump_firstturn);
		
		this.viewOnly = viewOnly;
		setDimAlpha(240);
	}
	
	public final boolean viewOnly;

	@Override
	public final void cancel() {
		GameContext game = getGameContext();
		if (viewOnly || game == null || !game.getGameRules().isShouldForceTurnedJack()
				|| game.turnedCard == null || game.turnedCard.figure.getRank() != 3)
			super.cancel();
		else {
			tryStart();
			dismiss();
		}
	}
	
	/**
	 * Set to the turned card's colour on Yes, or to 4 on No when the all-trump rule allows it;
	 * otherwise left unchanged.
	 */
	public int chosenTrump;
	public void handleHelpToPlay(View v) {
		JallalorGameView parent = getGameView();
		if (parent == null)
			return;
		
		parent.onGameEnded();
		
		String txtNotifAdds = getContext().getString(R.string.advice);
		
		// The advice follows the south player's own decision on the turned card, and the matching
		// button is then pressed through scheduleButtonPress.
		if (parent.getSouthPlayer().wantsFirstTurn(getGameContext().turnedCard)) {
			txtNotifAdds += getContext().getString(R.string.adviceTakeFirstTurn);
			scheduleButtonPress(findViewById(R.id.yesButton), 0, 1);
		} else {
			txtNotifAdds += getContext().getString(R.string.adviceDontTake);
			scheduleButtonPress(findViewById(R.id.noButton), 0, 1);
		}
		
		showMessage(txtNotifAdds);
	}
	
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		GameContext game = getGameContext();
		if (id == R.id.noButton) {
			// No can still lead to a take: under the forced rank-3 case, cancel routes to tryStart
			// with chosenTrump already set to 4.
			if (game != null && game.getGameRules().isAllowAllTrumpOnForcedJack())
				chosenTrump = 4;
			cancel();
		} else if (id == R.id.yesButton) {
			if (game != null && game.turnedCard != null)
				chosenTrump = game.turnedCard.color;
			
			tryStart();
			dismiss();
		} else if (id == R.id.waitForUser) {
			handleHelpToPlay(v);
		}
	}

	@Override
	public final void onOutsideTouch() {
		JallalorGameView parent = getGameView();
		if (parent != null) {
			parent.onGameEnded();
		}
	}

	public CardView turnedCard;

	@Override
	public final void populate(int animation) {
		JallalorGameView parent = getGameView();
		if (parent == null)
			return;
		
		final GameContext game = getGameContext();
		if (game == null)
			return;
		
		setTitle(R.string.askTake);
		
		int playerTextId = R.id.firstPlayerText;
		
		TextView view = (TextView) findViewById(playerTextId);
		if (view != null) {
			final PlayerController west = parent.getWestPlayer();
			String content = getContext().getString(R.string.firstPlayerInfo, describeBid(west));
			view.setText(content);
		}
		
		final Point p = ViewCompatHelper.getDisplaySize(parent.getActivity().getWindowManager().getDefaultDisplay());
		
		LinearLayout.LayoutParams param;
		boolean helpActive = parent.getPrefBoolean("activateHelp", true);
		
		// The help button shows only when the dialog is not cancellable, not view-only, and
		// activateHelp is on (default true). A cancellable dialog hides it and runs the wait
		// progress bar.
		if (helpActive && !cancelable && !viewOnly) {
			View waitView = findViewById(R.id.waitForUser);
			if (waitView != null) {
				waitView.setVisibility(View.VISIBLE);
				
				waitView.setOnClickListener(this);
			}
		} else if (cancelable && !viewOnly) { // Cancel can be allowed
			View waitView = findViewById(R.id.waitForUser);
			if (waitView != null) {
				waitView.setVisibility(View.GONE);
			}
			
			parent.startProgressBar((ProgressBar) findViewById(R.id.userWaitProgress), animation);
		}
		
		this.turnedCard = (CardView) findViewById(R.id.turnedCard);
		turnedCard.setClickable(false);
		
		int w, h;
		
		View v;
		FrameLayout.LayoutParams params;
		
		// params belongs to the card's grandparent frame and param to its direct parent. Both
		// heights change together, so the frame stays 220 px taller than the card.
		v = (View) turnedCard.getParent();
		v = (View) v.getParent();
		params = (FrameLayout.LayoutParams) v.getLayoutParams();
		
		param = (LinearLayout.LayoutParams) ((View) turnedCard.getParent()).getLayoutParams();
		h = param.height;
		w = param.width;
		
		int maxHeight = 300;
		
		// Wide layouts with spare height enlarge the card. With h = 200 and p.y = 1600, 1600 >
		// 800, so the card becomes min(300, 400) = 300 and the frame 520.
		if (parent.hasWideLayout() && (p.y > h * 4) && h <= maxHeight) {
			param.height = Math.min(maxHeight, p.y / 4);
			
			((View) turnedCard.getParent()).setLayoutParams(param);
			int text = 220;
			
			params.height = param.height + text;
			
			v = (View) turnedCard.getParent();
			v = (View) v.getParent();
			if (v != null) {
				v.setLayoutParams(params);
			}
			
			h = param.height;
		}
		
		// Short screens shrink the card instead. With h = 400 and p.y = 500, 500 < 620, so the
		// card becomes 280 and the frame loses the 120 px difference.
		if (p.y < h + 220) {
			int text = 220;
			
			param.height = p.y - text;
			((View) turnedCard.getParent()).setLayoutParams(param);
			
			params.height -= (h - param.height);
			
			v = (View) turnedCard.getParent();
			v = (View) v.getParent();
			v.setLayoutParams(params);
		}
		
		// The bitmap uses the layout's original width and h. h includes the wide-layout
		// enlargement but not the short-screen reduction.
		Bitmap card = JallalorUtils.decodeSampledBitmap(getContext().getResources(), parent.getCardDrawable(game.turnedCard, w, h), w, h);
		
		turnedCard.setImageBitmap(card);
		
		if (viewOnly) {
			v = findViewById(R.id.windowContent);
			v.setMinimumWidth(Math.min(p.x, p.y) / 3);
			
			view = (TextView) findViewById(R.id.windowTitle);
			view.setText(R.string.turnedCard);
			
			findViewById(playerTextId).setVisibility(View.GONE);
			findViewById(R.id.yesButton).setVisibility(View.GONE);
			
			LinearLayout container = (LinearLayout) findViewById(R.id.buttonBar);
			container.setWeightSum(1F);
			
			Button button = (Button) findViewById(R.id.noButton);
			button.setText(R.string.close);
			button.setOnClickListener(this);
		} else {
			int buttonId = R.id.yesButton;
			findViewById(buttonId).setOnClickListener(this);
			JallalorUtils.makeBackgroundOpaque(findViewById(buttonId));
			
			buttonId = R.id.noButton;
			findViewById(buttonId).setOnClickListener(this);
			JallalorUtils.makeBackgroundOpaque(findViewById(buttonId));
			
			// Without the all-trump rule, No is disabled exactly when the forced rule applies to a
			// rank-3 card. With the rule, No stays enabled, and in that case both buttons are
			// relabelled: No with colour 4, Yes with the turned card's colour.
			if (!parent.getGameRules().isAllowAllTrumpOnForcedJack()) {
				findViewById(buttonId).setEnabled(
					!game.getGameRules().isShouldForceTurnedJack() || game.turnedCard.figure.getRank() != 3);
			} else {
				findViewById(buttonId).setEnabled(true);
				
				if (game.getGameRules().isShouldForceTurnedJack() && game.turnedCard.figure.getRank() == 3) {
					Button rButton = (Button) findViewById(buttonId);
					rButton.setText(OptionsUtils.colorToText(4, getContext()));
					
					buttonId = R.id.yesButton;
					rButton = (Button) findViewById(buttonId);
					rButton.setText(OptionsUtils.colorToText(game.turnedCard.color, getContext()));
				}
			}
		}
	}

	@Override
	public final void dismiss() {
		JallalorGameView parent = getGameView();
		if (parent != null) {
			parent.onGameEnded();
		}
		super.dismiss();
	}

	@Override
	public final boolean handleDismiss(boolean ignoreSettings) {
		// The card view's listeners and reference are released and every button listener is
		// detached before the base handling runs.
		if (turnedCard != null) {
			turnedCard.clearListeners();
			turnedCard = null;
		}
		
		View view = findViewById(R.id.waitForUser);
		if (view != null) {
			view.setOnClickListener(null);
		}
		
		findViewById(R.id.yesButton).setOnClickListener(null);
		
		findViewById(R.id.noButton).setOnClickListener(null);
		
		return super.handleDismiss(ignoreSettings);
	}
}
