/*
 * Shows the bids of the current coinche hand as a list, one row per recorded bet, plus a row for
 * the coincher and one for the over-coincher when present. populate reads the bet history from the
 * coinche game context and builds one map per row with an "action" text and a "color" drawable id.
 * BetColorAdapter binds those two keys to the row views. isGameActive narrows the base check, so
 * showDialog only shows this dialog while the view is bidding or animating. The close button
 * dismisses it through the base onClick.
 */
package app.jallalor.dialog2;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.adapter.BetColorAdapter;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorUtils;
import app.jallalor.ui2.CoincheGameView;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.CoinchAuction;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.jallalor.base.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BetHistoryDialog
extends JallalorDialog
implements View.OnClickListener {

	@Override
	public final boolean isGameActive() {
		JallalorGameView gameView = getGameView();
		return gameView != null && (gameView.isBidding() || gameView.isAnimating());
	}

	@Override
	public final void populate(int timeout) {

		// The game view is held weakly and may be gone; it is cast to the coinche view, so it must
		// be one. On null the method returns and the list stays empty.
		CoincheGameView gameView = (CoincheGameView) getGameView();
		if (gameView == null) {
			return;
		}
		CoincheGameContext gameContext = gameView.getCoincheContext();
		if (gameContext == null) {
			return;
		}

		ListView list = (ListView) this.findViewById(R.id.listbets);

		List test = new ArrayList();
		List betHistory = gameContext.getBetHistory();
		// The "fourColours" preference picks the coloured suit drawables for the bet rows.
		boolean coloredSuit = gameView.getPrefBoolean("fourColours", false);

		for (BetHistory history: (List<BetHistory>) betHistory) {
			// History entries with no bet add no row.
			if (history.getBet() == null) {
				continue;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			String name = OptionsUtils.getPlayerNameOf(history.getPlayer(), gameView);
			Auction bet = history.getBet();

			// A coinche entry gets the coinched wording and the empty image, with no points or
			// suit.
			if (history.getBet() instanceof CoinchAuction) {
				map.put("action", getContext().getString(R.string.playercoinched, name));
				map.put("color", String.valueOf(R.drawable.empty_img));
			} else {
				String points;
				// -500, -270 and -250 are shown as the general, full_jallalor and full labels; any
				// other value shows its points under the game rules.
				switch (bet.getValue()) {
					case -500:
						points = getContext().getString(R.string.general);
						break;
					case -270:
						points = getContext().getString(R.string.full_jallalor);
						break;
					case -250:
						points = getContext().getString(R.string.full);
						break;
					default:
						points = Integer.toString(bet.getPoints(gameContext.getGameRules()));
				}

				map.put("action", getContext().getString(R.string.playerbet, name, points));
				map.put("color", String.valueOf(JallalorUtils.getSuitDrawable(bet.getColor(), coloredSuit)));
				// Only "action" and "color" are bound by the adapter below, so "coinchedBy" is not
				// displayed.
				map.put("coinchedBy", "");
			}

			test.add(map);
		}

		// The coincher row is added after all history rows, except under the Stephanoise rule; it
		// needs both the flag and a non-null player.
		if (!gameContext.getGameRules().isStephanoiseCoinch()
				&& (gameContext.hasCoincherPlayer() && gameContext.getCoincherPlayer() != null)) {
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("action", getContext().getString(R.string.playercoinched, OptionsUtils.getPlayerNameFor(getContext(), gameContext.getCoincherPlayer(), 10)));
			map.put("color", String.valueOf(R.drawable.empty_img));

			test.add(map);
		}

		// The over-coinche row does not depend on the Stephanoise rule and is always added last.
		if (gameContext.hasOverCoincherPlayer() && gameContext.getOverCoincherPlayer() != null) {
			HashMap map2 = new HashMap();
			map2.put("action", getContext().getString(R.string.playerovercoinched, OptionsUtils.getPlayerNameFor(getContext(), gameContext.getOverCoincherPlayer(), 10)));
			map2.put("color", String.valueOf(R.drawable.empty_img));

			test.add(map2);
		}

		// Keys and view ids pair by position: "action" goes to R.id.action and "color" goes to
		// R.id.color.
		BetColorAdapter adapter = new BetColorAdapter(
				this.getContext(),
				test,
				R.layout.bethistoryitem,
				new String[]{"action", "color"},
				new int[]{R.id.action, R.id.color}
		);
		list.setAdapter(adapter);

		Button closeButton = (Button) findViewById(R.id.betListCloseButton);
		closeButton.setOnClickListener(this);
		// 255 makes the button background fully opaque.
		closeButton.getBackground().setAlpha(255);
	}

	public BetHistoryDialog(JallalorGameView gameView, int type) {
		super(gameView, type);
	}
}
