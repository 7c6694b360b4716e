/*
 * handleBid and canBid turn the dialog's answer into the arguments of bid. The other bid listener
 * also calls bid, for a coinche made from the seat before the bidder. bid records the bid with the
 * controller, shows its text and bet bubble, then chooses the seat the auction goes on from. Both
 * callbacks return false and do nothing when the seat or the game is gone.
 */
package app.jallalor.extras;

import android.app.Activity;

import app.jallalor.dialog2.AskBetDialog;
import app.jallalor.dialog2.BidListener;
import app.jallalor.ui2.CoincheGameView;

import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

import coinche.CoinchePlayerController;

/**
 * The user's bid in the coinche auction (kind 18): what the auction dialog holds is recorded for
 * the seat in player, shown, and the auction goes on from that seat. Cancelling the dialog passes.
 */
public final class DialogExtras implements BidListener {

    public final int kind;
    public WeakReference<PlayerController> player;

    public DialogExtras(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleBid(AskBetDialog dialog, CoincheGameView view) {
        final PlayerController ctrl = player == null ? null : player.get();
        if (ctrl == null || view == null || !view.isGameRunning()) {
            return false;
        }
        final boolean coinche = dialog.coincheRequested;
        final boolean overCoinche = dialog.overCoincheRequested;
        // A pass or a coinche carries no auction, so null goes with the flags; a coinche chosen
        // while 90 was selected sends a null bid with coinche set.
        final Auction bet = dialog.passRequested || coinche || overCoinche ? null : dialog.selectedAuction;
        bid(view, ctrl, bet, coinche, overCoinche);
        return true;
    }

    @Override
    public boolean canBid(CoincheGameView view) {
        final PlayerController ctrl = player == null ? null : player.get();
        if (ctrl == null || view == null || !view.isGameRunning()) {
            return false;
        }
        // Cancelling sends no bid and no flags, which bid treats as a pass.
        bid(view, ctrl, null, false, false);
        return true;
    }

    /** Records the bid as the AI seats' bids are, then lets the auction go on. */
    public static void bid(CoincheGameView view, PlayerController ctrl, Auction bet, boolean coinche, boolean overCoinche) {
        final CoincheGameCtrl gameCtrl = (CoincheGameCtrl) view.gameCtrl;
        final CoincheGameContext context = view.getCoincheContext();
        context.setNextPlayerToChooseTrump(ctrl);
        gameCtrl.processBid(ctrl, bet, coinche, overCoinche, false);
        final Activity activity = view.getActivity();
        // No bid and no flag is shown as the pass string; anything else uses the view's bid text
        // for the bid and its flags.
        final CharSequence text = bet == null && !coinche && !overCoinche
            ? activity.getString(R.string.pass) : view.getBetText(bet, coinche, overCoinche);
        view.sendPlayerMessage(ctrl, text, 0, view.betColorFor(bet), -1);
        view.sendBetMessage(ctrl, bet, coinche, overCoinche, 0);
        // After a pass, when the context holds a coinche waiting for after the next player, the
        // seat before this one coinches now. The pending coinche is cleared, its text shows after
        // a delay of 10, and the auction goes on from that seat.
        if (bet == null && !coinche && !overCoinche && context.getCoinchAfterNextPlayer() != null) {
            final PlayerController previous = gameCtrl.getPreviousCtrl(ctrl);
            gameCtrl.processBid(previous, null, true, false, false);
            context.setCoinchAfterNextPlayer(null);
            view.sendPlayerText(previous, view.getBetText(null, true, false), 10);
            view.playFirstTurn(previous, false);
            return;
        }
        // After a real bid the view may let a seat coinche at once; a bid of exactly 80 qualifies
        // only when the rules allow a coinche on 80. When tryCoinch returns true, nothing more is
        // done here.
        if (bet != null && view.isCoinchAllowedAfterNext()
            && (context.getGameRules().isCoinchOn80() || bet.getValue() != 80)
            && view.tryCoinch((CoinchePlayerController) ctrl)) {
            return;
        }
        // Otherwise the auction goes on from this seat through playFirstTurn.
        view.playFirstTurn(ctrl, false);
    }
}
