/*
 * Fills a centered dialog with the announcements of the current deal. Each announcement gets a
 * text row and, when its cards may be revealed, a row of card images. Team rows for jallalor
 * follow, and a "no announcements" view is shown when nothing was added. populate sets
 * compactLayout and cardDeck, and addCardImage reads both, so images only get the right drawable
 * once populate has run. The validate button dismisses the dialog, and dismissal runs the optional
 * callback before the base handling.
 */
package app.jallalor.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.jallalor.dialog2.JallalorDialog;
import app.jallalor.dispatch.ActionRunnable;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.util.JallalorUtils;
import app.compat.ViewCompatHelper;

import com.valtavik.jallalor.ctrl.AbstractGameCtrl;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.AdvicedCardAndPlayer;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameContext;
import com.jallalor.base.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/** Modal dialog listing every announcement declared during the current deal, grouped by the
 *  player who declared it, with the associated cards shown as mini images when they may be revealed. */
public final class AnnouncementDialog extends JallalorDialog
        implements View.OnClickListener {

    /**
     * Set in populate to true when the device has a touchscreen or a large or bigger screen. It is
     * passed on to the drawable lookup for each card.
     */
    public boolean compactLayout;

    /**
     * Card theme name read in populate. Until then it is null and compactLayout is false.
     */
    public String cardDeck;

    /** Optional follow-up run once this dialog is dismissed. */
    public ActionRunnable onDismissCallback;

    public AnnouncementDialog(JallalorGameView gameView,
                              int themeResId,
                              int layoutResId) {
        super(gameView, themeResId, layoutResId);
    }

    @Override
    public final void updateGravity() {
        // The attributes are written back with setAttributes. On Android, changing the gravity
        // field alone does not update the window.
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        layoutParams.gravity = Gravity.CENTER;

        getWindow().setAttributes(layoutParams);
    }

    /**
     * Height is width * 3 / 2 in integer arithmetic. For example, 40 px gives 60 px and 41 px
     * gives 61 px (61.5 truncated). Each image gets a 3dp margin on the left and on the right.
     */
    public final void addCardImage(Context context, Card card, LinearLayout container, int widthPx) {
        final int heightPx = (widthPx * 3) / 2;
        final ImageView imageView = new ImageView(context);
        // The drawable, dp and theme helpers are taken from app.jallalor.ui2.JallalorUtils by full
        // name. The imported app.jallalor.util.JallalorUtils is a separate class, used here for
        // text and screen checks.
        imageView.setImageDrawable(ViewCompatHelper.getDrawableCompat(getContext(),
                                                                      app.jallalor.ui2.JallalorUtils.getCardDrawable(getContext(),
                                                                                                   card,
                                                                                                   compactLayout,
                                                                                                   cardDeck,
                                                                                                   widthPx,
                                                                                                   heightPx)));
        final LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(widthPx,
                                                                                          heightPx);

        imageLayoutParams.leftMargin = app.jallalor.ui2.JallalorUtils.dpToPx(3,
                                                           context);
        imageLayoutParams.rightMargin = app.jallalor.ui2.JallalorUtils.dpToPx(3,
                                                            context);

        container.addView(imageView,
                          imageLayoutParams);
    }

    /**
     * Adds a bold white title line for the team's jallalor, then a row with two trump cards. If
     * there is no card package or the trump color is -1, nothing is added.
     */
    public final void addTeamJallalor(Context context, GameContext gameContext, LinearLayout container, boolean northSouth) {
        if (gameContext.getCardPackage() != null && gameContext.getTrumpColor() != -1) {
            final TextView textView = new TextView(context);

            ViewCompatHelper.setTextAppearanceSafely(textView, R.style.BetActionTextStyle);

            final int titleId = R.string.announcementTeamJallalor;
            // The chosen id decides which pair of seats supplies the score text. It is also the
            // team name key used when there is no game view.
            final int playerTextId = northSouth ? R.string.northsouthteam : R.string.eastwestteam;
            final JallalorGameView gameView = getGameView();

            // With a game view, the label is the score text for north with south or east with
            // west. Without one, it is the team name from OptionsUtils. The third format argument
            // is always an empty string.
            textView.setText(context.getString(titleId,
                                               gameView != null
                                                       ? (playerTextId == R.string.northsouthteam
                                                                ? gameView.getScoreText(getGameContext().getNorthPlayerCtrl(), gameView.getSouthPlayer())
                                                                : gameView.getScoreText(getGameContext().getEastPlayerCtrl(), gameView.getWestPlayer()))
                                                       : OptionsUtils.getTeamName(playerTextId, getContext(), 6),
                                               ""));
            textView.setTypeface(null,
                                 Typeface.BOLD);
            textView.setTextColor(ViewCompatHelper.getColorCompat(getContext(),
                                                                  R.color.White));

            final LinearLayout cardLayout = new LinearLayout(context);

            cardLayout.setOrientation(LinearLayout.HORIZONTAL);
            cardLayout.setGravity(Gravity.TOP);

            // Cards are 40dp wide, or 75dp on large or bigger screens. The same rule is used for
            // announcement card rows in populate.
            int cardWidth = app.jallalor.ui2.JallalorUtils.dpToPx(40,
                                                context);

            if (JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE,
                                                 context)) {
                cardWidth = app.jallalor.ui2.JallalorUtils.dpToPx(75,
                                                context);
            }

            // Two trump-colour cards are added, findCard(2, ...) first and then findCard(1, ...),
            // so they appear left to right in that order.
            addCardImage(context,
                         CardPackage.findCard(2,
                                              gameContext.getTrumpColor()),
                         cardLayout,
                         cardWidth);

            addCardImage(context,
                         CardPackage.findCard(1,
                                              gameContext.getTrumpColor()),
                         cardLayout,
                         cardWidth);

            // The title spans the full width with a 5dp top margin. The card row is added after
            // it, with its own 5dp top margin.
            final LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                             ViewGroup.LayoutParams.WRAP_CONTENT);

            textLayoutParams.topMargin = app.jallalor.ui2.JallalorUtils.dpToPx(5,
                                                             context);

            container.addView(textView,
                              textLayoutParams);

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                         ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.topMargin = app.jallalor.ui2.JallalorUtils.dpToPx(5,
                                                         context);
            layoutParams.gravity = Gravity.TOP;
            container.addView(cardLayout,
                              layoutParams);
        }
    }

    @Override
    public final void populate(int layoutResId) {
        // Each of view, controller and context must be non-null. If any is missing, the dialog
        // keeps its inflated layout and the validate button gets no click listener.
        final JallalorGameView gameView = getGameView();

        if (gameView != null) {
            final AbstractGameCtrl gameCtrl = gameView.getGameCtrl();

            if (gameCtrl != null) {
                final GameContext gameContext = gameView.getGameContext();

                if (gameContext != null) {
                    compactLayout = JallalorUtils.hasTouchscreen(getContext())
                            || JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE,
                                                                getContext());
                    cardDeck = app.jallalor.ui2.JallalorUtils.getCardTheme(getContext());

                    ((TextView) findViewById(R.id.announcementTitle)).setText(getContext().getText(R.string.showAnnouncement));

                    final LinearLayout listAnnounces = findViewById(R.id.listAnnounces);

                    // Starts with the seat after the dealer and follows getNextCtrl until it
                    // returns to that seat. The do-while makes sure the first seat is handled even
                    // though the loop ends on it. The loop relies on the next-controller chain
                    // forming a cycle.
                    final PlayerController first = gameCtrl.getNextCtrl(gameContext.getCurrentDealer());
                    PlayerController current = first;
                    int totalCount = 0;

                    do {
                        // Every controller in the cycle must be an AbstractPlayerCtrl, or this
                        // cast throws.
                        final AbstractPlayerCtrl playerCtrl = (AbstractPlayerCtrl) current;
                        final ArrayList<Announcement> announcements = playerCtrl.getAnnouncements2();

                        // One text row is added per announcement, not per player, so a player with
                        // two announcements gets two rows.
                        for (Announcement announcement : announcements) {
                            final Context context = getContext();

                            final TextView textView = new TextView(context);
                            ViewCompatHelper.setTextAppearanceSafely(textView, R.style.BetActionTextStyle);
                            // The format gets three arguments: the bid description, this single
                            // announcement as text, and the cancelled label or an empty string.
                            textView.setText(context.getString(R.string.announcementHistory,
                                                               describeBid(playerCtrl),
                                                               JallalorUtils.announcementsToString(context,
                                                                                                 Collections.singletonList(announcement),
                                                                                                 gameContext.getTrumpColor(),
                                                                                                 true),
                                                               (announcement.isCancelled())
                                                                       ? context.getString(R.string.announcementCancelled)
                                                                       : ""));
                            textView.setTypeface(null,
                                                 Typeface.BOLD);
                            if (announcement.isCancelled()) {
                                textView.setTextColor(ViewCompatHelper.getColorCompat(getContext(),
                                                                                      R.color.red));
                            } else {
                                textView.setTextColor(ViewCompatHelper.getColorCompat(getContext(),
                                                                                      R.color.White));
                            }
                            final LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                                             ViewGroup.LayoutParams.WRAP_CONTENT);

                            textLayoutParams.topMargin = app.jallalor.ui2.JallalorUtils.dpToPx(5,
                                                                             context);
                            textLayoutParams.leftMargin = app.jallalor.ui2.JallalorUtils.dpToPx(5,
                                                                              context);
                            listAnnounces.addView(textView,
                                                  textLayoutParams);

                            boolean showCards = false;

                            // Cards are never shown for cancelled or unshown announcements.
                            // Otherwise remaining cards are compared with the announcement turn
                            // count. For example, with a turn count of 7, 8 remaining cards shows
                            // them, 7 remaining shows them only under the rule below, and 6
                            // remaining hides them.
                            if (!announcement.isCancelled() && announcement.isShown()) {
                                final GameContext currentContext = getGameContext();
                                final int remainingCards = currentContext.getRemainingCardsCount();
                                final int announcementTurn = GameCtrl.getAnnouncementTurnCount(currentContext);

                                if (remainingCards > announcementTurn) {
                                    showCards = true;
                                } else if (remainingCards == announcementTurn) {
                                    // at the announcement turn itself, only a player already listed in the trick shows the cards
                                    final Iterator iterator = currentContext.getTrickCards().iterator();

                                    while (iterator.hasNext()) {
                                        if (((AdvicedCardAndPlayer) iterator.next()).getPlayerCtrl() == playerCtrl) {
                                            showCards = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (showCards) {
                                final LinearLayout cardLayout = new LinearLayout(context);

                                cardLayout.setOrientation(LinearLayout.HORIZONTAL);
                                cardLayout.setGravity(Gravity.TOP);

                                int cardWidth = app.jallalor.ui2.JallalorUtils.dpToPx(40,
                                                                    context);

                                if (JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE,
                                                                     context)) {
                                    cardWidth = app.jallalor.ui2.JallalorUtils.dpToPx(75,
                                                                    context);
                                }

                                // announcement.cards is iterated untyped, so each element must be
                                // a Card for the cast to succeed.
                                for (Object card : announcement.cards) {
                                    addCardImage(context,
                                                 (Card) card,
                                                 cardLayout,
                                                 cardWidth);
                                }

                                // The card row gets 5dp margins on the top, left and bottom, so
                                // the gap after an entry stays 5dp whether or not cards follow.
                                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                                             ViewGroup.LayoutParams.WRAP_CONTENT);

                                layoutParams.topMargin = app.jallalor.ui2.JallalorUtils.dpToPx(5,
                                                                             context);
                                layoutParams.leftMargin = app.jallalor.ui2.JallalorUtils.dpToPx(5,
                                                                              context);
                                layoutParams.bottomMargin = app.jallalor.ui2.JallalorUtils.dpToPx(5,
                                                                                context);
                                layoutParams.gravity = Gravity.TOP;
                                listAnnounces.addView(cardLayout,
                                                      layoutParams);
                            } else {
                                // With no card row, the 5dp bottom gap goes on the text row
                                // instead.
                                textLayoutParams.bottomMargin = app.jallalor.ui2.JallalorUtils.dpToPx(5,
                                                                                    context);
                            }

                            // Counts both announcement rows and team rows. Only whether the count
                            // is zero is used.
                            ++totalCount;
                        }

                        current = gameCtrl.getNextCtrl(playerCtrl);
                    } while (current != first);

                    // Team jallalor rows need a trump color from 0 to 3 and at least one jallalor for
                    // the team. North-south always comes before east-west.
                    if (gameContext.getTrumpColor() < 4 && gameContext.getTrumpColor() >= 0
                            && gameContext.countNorthSouthBelotes() > 0) {
                        addTeamJallalor(getContext(),
                                      gameContext,
                                      listAnnounces,
                                      true);
                        ++totalCount;
                    }

                    if (gameContext.getTrumpColor() < 4 && gameContext.getTrumpColor() >= 0
                            && gameContext.countEastWestBelotes() > 0) {
                        addTeamJallalor(getContext(),
                                      gameContext,
                                      listAnnounces,
                                      false);
                        ++totalCount;
                    }

                    // The view is only ever made visible here. When there are announcements, it
                    // keeps the visibility set in the layout.
                    if (totalCount == 0) {
                        findViewById(R.id.noAnnouncements).setVisibility(View.VISIBLE);
                    }

                    final View dismissButton = findViewById(R.id.announcementValidateButton);

                    dismissButton.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the validate button dismisses the dialog. Clicks from any other view are ignored.
        if (v.getId() == R.id.announcementValidateButton) {
            dismiss();
        }
    }

    @Override
    public final boolean handleDismiss(boolean byButton) {
        // The callback runs before the base handling and whatever its result, once for each call
        // to handleDismiss.
        if (onDismissCallback != null) {
            onDismissCallback.run();
        }
        return super.handleDismiss(byButton);
    }
}
