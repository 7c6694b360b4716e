/*
 * Finishes an announcements dialog when it is dismissed and moves the announcement round on to the
 * next step. It acts only when the base dialog accepts the dismissal. In mode 0 it goes straight
 * on to the next step. In any other mode it first publishes the player's pending announcements: it
 * shows them as the player's text, broadcasts them, and may cancel the whole game or the
 * announcements before continuing. Under Stephanoise coinch rules the next step is to re-check the
 * player's announcements. Under any other rules it offers the announcement to the seat held in
 * seatIndex.
 */
package app.jallalor.ui2;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.Announcement;
import com.jallalor.base.R;

import java.util.List;

import app.jallalor.advice.AuctionAdvisor;
import app.jallalor.dialog2.AnnouncementsDialog;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.util.JallalorUtils;

public final class AnnounceResultAction extends AnnouncementsDialog {

    /**
     * 0 selects the plain continuation. Any other value publishes the announcements before
     * continuing.
     */
    public final int mode;

    /**
     * Not set by the constructor. Callers must assign it before dismissal, because both
     * non-Stephanoise branches pass it to offerAnnouncement.
     */
    public int seatIndex;

    public AnnounceResultAction(JallalorGameView gameView,
                                PlayerController playerCtrl,
                                List<Announcement> announcements,
                                boolean hide,
                                int mode) {
        super(gameView,
              playerCtrl,
              announcements,
              hide);
        this.mode = mode;
    }

    @Override
    public final boolean handleDismiss(boolean bySystem) {
        switch (mode) {
            case 0:
                // When the base class refuses the dismissal, nothing here runs; control breaks out
                // and the method returns false.
                if (super.handleDismiss(bySystem)) {
                    if (getGameCtrl().getGameRules().isStephanoiseCoinch()) {
                        ((JallalorGameView2) getGameView()).checkPlayerAnnouncements(player,
                                                                                   false);
                    } else {
                        ((JallalorGameView2) getGameView()).offerAnnouncement(seatIndex,
                                                                            player,
                                                                            false);
                    }
                    return true;
                }
                break;

            default:
                if (super.handleDismiss(bySystem)) {
                    final JallalorGameView2 gameView = (JallalorGameView2) getGameView();

                    // Publishing needs both a non-empty list and a pending announcement on the
                    // controller. Otherwise the code skips to the continuation below without
                    // showing, broadcasting or checking anything.
                    if (!announcements.isEmpty() && ((AbstractPlayerCtrl) player).hasPendingAnnouncement()) {
                        final AbstractJallalorActivity activity = gameView.getActivity();

                        gameView.sendPlayerText(player,
                                                JallalorUtils.announcementsToString(activity,
                                                                                  announcements,
                                                                                  getGameContext().getTrumpColor(),
                                                                                  false),
                                                0);
                        getGameCtrl().broadcastAnnouncementResult(((AbstractPlayerCtrl) player).getPlayer(),
                                                                  announcements);

                        // The rank 7 check comes before the rank 6 check. A list that matches both
                        // therefore takes only the game-cancelling branch.
                        if (AuctionAdvisor.hasTierceTopRank(7, announcements)) {
                            getGameContext().cancelBySevenSquare();
                            gameView.showToast(gameView.getActivity().getString(R.string.cancelGame,
                                                                                OptionsUtils.getPlayerNameFor(activity,
                                                                                                              (AbstractPlayerCtrl) player,
                                                                                                              10)));
                            // This branch returns at once and skips the continuation below. Play
                            // resumes through the fold check, scheduled with 20.
                            gameView.scheduleFoldCheck(20);
                            return true;
                        } else if (AuctionAdvisor.hasTierceTopRank(6, announcements)) {
                            // Unlike the rank 7 case, this branch does not return. After the
                            // toast, play still reaches the normal continuation.
                            getGameContext().cancelAnnouncementsByHeightSquare();
                            gameView.showToast(gameView.getActivity().getString(R.string.cancelAnnounces,
                                                                                OptionsUtils.getPlayerNameFor(activity,
                                                                                                              (AbstractPlayerCtrl) player,
                                                                                                              10)));
                        }
                    }

                    if (getGameCtrl().getGameRules().isStephanoiseCoinch()) {
                        gameView.checkPlayerAnnouncements(player,
                                                          false);
                    } else {
                        // Only the non-Stephanoise path records the next controller as the one to
                        // act, and it does so before offering the announcement for seatIndex.
                        getGameContext().setNextPlayerToDoAction(getGameCtrl().getNextCtrl(player));
                        gameView.offerAnnouncement(seatIndex,
                                                   player,
                                                   false);
                    }
                    return true;
                }
        }
        return false;
    }
}
