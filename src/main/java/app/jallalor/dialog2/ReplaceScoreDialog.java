/*
 * Asks whether to replace a round's score, showing the point manager's last round beside the
 * replay round it computes, each with taker, bet, outcome and points. show builds the message and
 * may add a button for a reward video. Yes records the replacement in preferences and the point
 * manager, then shows either the score panel or the score dialog depending on scorePanelCase. No,
 * or any cancel, discards the pending round and finishes the package. activityRef must hold the
 * game view before show is called, because every path reads it.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.AdsManager;
import ads.AdsProvider;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.JallalorUtils;
import app.jallalor.ui2.GameFinishedListener;
import app.compat.ViewCompatHelper;
import app.util.DrawableIds;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.AbstractGameCtrl;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

public final class ReplaceScoreDialog extends ConfirmDialog implements DialogInterface.OnCancelListener {
    /**
     * Last round of the point manager, captured in show and used for the current half of the
     * message.
     */
    public GameRound round;
    /**
     * Container for the video button and its status text; show builds these three only when the
     * reward video option applies, otherwise they stay null.
     */
    public FrameLayout viewGroup;
    public Button viewVideoButton;
    public TextView videoMessageText;
    /**
     * Holds the JallalorGameView2 this dialog acts on; each handler returns early once the
     * reference has been cleared.
     */
    public WeakReference activityRef;
    /**
     * Chooses what Yes does after replacing: finish the package and show the score panel when
     * true, or cancel with the score dialog when false.
     */
    public boolean scorePanelCase;

    public ReplaceScoreDialog(Context context, int theme, boolean isZoneGold) {
        super(context, theme, isZoneGold);
    }

    /**
     * Produces one summary line for a round. A winstate of 4 yields only the nobody-took text.
     * Otherwise the taker is named by matching its id against the four seat players, falling back
     * to us or them by team when the id is null or matches none. The bet part is the auction text
     * with an optional coinch suffix, or, without a bet, the trump colour or mode.
     */
    public final StringBuilder buildTookText(JallalorGameView2 jallalor, GameRound round, GameContext gameContext) {
        final StringBuilder builder = new StringBuilder();

        // nobody took this round
        if (round.getWinstate() == 4) {
            builder.append(getContext().getText(R.string.nobodyTook));
            return builder;
        }

        final CharSequence tookText;
        if (round.getTakerId() == null) {
            tookText = round.isNorthSouthTook() ? getContext().getText(R.string.us)
                    : getContext().getText(R.string.them);
        } else if (round.getTakerId().equals(((AbstractPlayerCtrl) jallalor.southPlayer).getPlayer().getId())) {
            tookText = OptionsUtils.getPlayerNameFor(getContext(), jallalor.southPlayer, 10);
        } else if (round.getTakerId().equals(((AbstractPlayerCtrl) jallalor.eastPlayer).getPlayer().getId())) {
            tookText = OptionsUtils.getPlayerNameFor(getContext(), jallalor.eastPlayer, 10);
        } else if (round.getTakerId().equals(((AbstractPlayerCtrl) jallalor.westPlayer).getPlayer().getId())) {
            tookText = OptionsUtils.getPlayerNameFor(getContext(), jallalor.westPlayer, 10);
        } else if (round.getTakerId().equals(((AbstractPlayerCtrl) jallalor.northPlayer).getPlayer().getId())) {
            tookText = OptionsUtils.getPlayerNameFor(getContext(), jallalor.northPlayer, 10);
        } else {
            tookText = round.isNorthSouthTook() ? getContext().getText(R.string.us)
                    : getContext().getText(R.string.them);
        }

        final StringBuilder betBuilder = new StringBuilder();
        if (round.getBet() != null) {
            betBuilder.append(OptionsUtils.auctionToText(getContext(), round.getBet()));
            // The overcoinch test comes first, so it takes precedence over coinch. A threshold of
            // 3 switches the wording to the countered variants.
            if (round.isEWOverCoinched() || round.isNSOverCoinched()) {
                betBuilder.append(" ");
                if (gameContext.getJallalorThreshold() == 3) {
                    betBuilder.append(getContext().getText(R.string.overcountered));
                } else {
                    betBuilder.append(getContext().getText(R.string.overcoinched));
                }
            } else if (round.isEWCoinched() || round.isNSCoinched()) {
                betBuilder.append(" ");
                if (gameContext.getJallalorThreshold() == 3) {
                    betBuilder.append(getContext().getText(R.string.countered));
                } else {
                    betBuilder.append(getContext().getText(R.string.coinched));
                }
            }
        } else {
            final Context context = getContext();
            final int trumpColor = round.getTrumpColor();
            // Values 0 to 3 are turned into colour text and 4 or 5 into trump mode text; any other
            // value leaves the bet part empty.
            if (trumpColor == 0 || trumpColor == 1 || trumpColor == 2 || trumpColor == 3) {
                betBuilder.append(Color.toText(trumpColor));
            } else if (trumpColor == 4 || trumpColor == 5) {
                betBuilder.append(OptionsUtils.trumpModeText(trumpColor, context));
            } else {
                betBuilder.append("");
            }
        }

        final CharSequence winText = getContext().getText(ScorePanel.getWinStateTitle(round));
        Object[] args = new Object[]{tookText, betBuilder, winText};
        builder.append(getContext().getString(R.string.tookBy, args));

        return builder;
    }

    /**
     * Appends announcement points only when they are positive. North-South 82 with 20 announced
     * and East-West 80 with none gives "82 + 20" and "80" in the score line.
     */
    public final StringBuilder buildScoreText(GameRound round) {
        final StringBuilder builder = new StringBuilder();

        final StringBuilder team1 = new StringBuilder(50);
        team1.append(round.getNorthSouthTeamPoints());
        final StringBuilder team2 = new StringBuilder(50);
        team2.append(round.getEastWestTeamPoints());

        if (round.getNorthSouthAnnouncementPoints() > 0) {
            team1.append(" + ");
            team1.append(round.getNorthSouthAnnouncementPoints());
        }
        if (round.getEastWestAnnouncementPoints() > 0) {
            team2.append(" + ");
            team2.append(round.getEastWestAnnouncementPoints());
        }

        final String scoreText = getContext().getString(R.string.scoreLine, team1, team2);

        builder.append(scoreText);

        return builder;
    }

    @Override
    public final void show() {
        // Without a live game view, controller or context, the dialog is never shown.
        final JallalorGameView2 jallalor = (JallalorGameView2) activityRef.get();
        if (jallalor == null) {
            return;
        }

        final AbstractGameCtrl gameCtrl = jallalor.getGameCtrl();
        final GameContext gameContext = jallalor.getGameContext();
        if (gameCtrl == null || gameContext == null) {
            return;
        }

        // prev is the replay round computed by the point manager and round is the last recorded
        // one. Both go through the same two builders so the message shows them in the same form.
        final GameRound prev = gameCtrl.getPointManager().computeReplayRound(gameContext, null);

        this.round = gameCtrl.getPointManager().getLastRound();
        final StringBuilder currTookText = buildTookText(jallalor, round, gameContext);
        final StringBuilder currScoreText = buildScoreText(round);

        final StringBuilder prevTookText = buildTookText(jallalor, prev, gameContext);
        final StringBuilder prevScoreText = buildScoreText(prev);

        final boolean shouldUseGoogleAccount = jallalor.getPrefs().getBoolean("shouldUseGoogleAccount", false);
        int replays = gameCtrl.getPointManager().getReplayCount();
        // When the last round is itself a replay, one is taken off the count before it is compared
        // with the maximum below.
        if (round.isReplayed()) {
            --replays;
        }

        // The video button is offered only when the account preference is on, the IsVideoLessInt
        // preference is off, the point manager allows no replays and ads are available.
        final boolean showRAV = shouldUseGoogleAccount && jallalor.getPrefs().getBoolean("IsVideoLessInt", false) == false
                && gameCtrl.getPointManager().getMaxReplays() < 1
                && AdsManager.hasAds();
        if (showRAV) {
            Context context = this.getContext();
            this.viewGroup = new FrameLayout(context);

            this.viewVideoButton = new Button(this.getContext());
            this.viewVideoButton.setId(R.id.showVideoButtonId);
            this.viewVideoButton.setText(R.string.showVideoAdToReplace);
            // Clicks reach this dialog's onClick, which handles this button by id before falling
            // back to the base class.
            this.viewVideoButton.setOnClickListener(this);
            this.viewVideoButton.setBackgroundResource(DrawableIds.grey_button_selector);
            ViewCompatHelper.setTextAppearanceSafely(this.viewVideoButton, R.style.ButtonTextStyle);
            this.viewGroup.addView(this.viewVideoButton);

            this.videoMessageText = new TextView(this.getContext());
            this.videoMessageText.setVisibility(View.GONE);
            this.videoMessageText.setGravity(Gravity.CENTER_HORIZONTAL);
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp1.gravity = Gravity.CENTER_HORIZONTAL;
            this.videoMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_msg_text_size));
            this.videoMessageText.setTextColor(android.graphics.Color.parseColor("#efefef"));
            this.viewGroup.addView(this.videoMessageText);

            // The container becomes the dialog's custom view.
            this.customView = this.viewGroup;
        }

        // The replacescore format takes eight arguments: taker text, score text and rounded
        // North-South and East-West points, first for the last round and then for the replay
        // round.
        final String msg = getContext().getString(R.string.replacescore, new Object[]{
                currTookText,
                currScoreText,
                round.getNorthSouthTeamRoundedPoints(),
                round.getEastWestTeamRoundedPoints(),
                prevTookText,
                prevScoreText,
                prev.getNorthSouthTeamRoundedPoints(),
                prev.getEastWestTeamRoundedPoints()
        });
        final StringBuilder messageBuilder = new StringBuilder(msg);

        // With the account preference on, one extra line says either that the replay limit is
        // reached or that replacement is allowed, based on the adjusted count.
        if (shouldUseGoogleAccount) {
            if (replays >= gameCtrl.getPointManager().getMaxReplays()) {
                messageBuilder.append("\n");
                messageBuilder.append(getContext().getString(R.string.replacescoreWarn));
            } else {
                messageBuilder.append("\n");
                messageBuilder.append(getContext().getString(R.string.allowedReplacement));
            }
        }
        this.message = messageBuilder;

        // Not cancelable, so the back key and outside taps do not close it; cancel still happens
        // through No, which reaches onCancel through the listener set below.
        this.setCancelable(false);
        this.messageTextColor = R.style.ReplaceScoreTextStyle;
        this.setNoButton(R.string.no, null);
        this.setYesButton(R.string.yes, null);

        this.setOnCancelListener(this);

        StringBuilder builder = new StringBuilder();
        gameCtrl.getPointManager().appendState(builder);
        super.show();
    }

    @Override
    public final void onNoClick(View v) {
        this.cancel();
    }

    @Override
    public final void onYesClick(View v) {
        JallalorUtils.clearDialogListeners(this);

        final JallalorGameView2 jallalor = (JallalorGameView2) activityRef.get();
        if (jallalor == null || !jallalor.isGameRunning() || jallalor.getActivity() == null) {
            return;
        }

        final int replayCounter = jallalor.getActivity().getIntPref(0, "replayCounter");
        final SharedPreferences.Editor edit = jallalor.getActivity().getPreferences().edit();
        edit.putInt("replayCounter", (replayCounter + 1));
        edit.putLong("replayTS", System.currentTimeMillis());
        edit.apply();

        final GameContext gameCtx = jallalor.getGameContext();
        final GameCtrl gameCtrl = jallalor.getGameCtrl();
        if (gameCtx == null || gameCtrl == null) {
            return;
        }

        gameCtrl.cancelLastStreak();
        gameCtrl.getPointManager().replaceLastRound();
        gameCtrl.getPointManager().resetPendingRound();
        gameCtx.setReplayMode(false);
        gameCtx.markScoreReplaced();
        if (scorePanelCase) {
            gameCtrl.finishPackage(true);
            jallalor.showScorePanel(false, false);
        } else {
            jallalor.cancelWithScoreDialog(false);
        }
        this.dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        JallalorUtils.clearDialogListeners(dialog);

        final JallalorGameView2 jallalor = (JallalorGameView2) activityRef.get();
        if (jallalor == null || !jallalor.isGameRunning() || jallalor.getActivity() == null) {
            return;
        }

        final GameContext gameCtx = jallalor.getGameContext();
        final GameCtrl gameCtrl = jallalor.getGameCtrl();
        if (gameCtx == null || gameCtrl == null) {
            return;
        }

        gameCtx.setReplayMode(false);
        gameCtrl.getPointManager().resetPendingRound();
        gameCtrl.finishPackage(false);
        jallalor.showScorePanel(false, false);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.showVideoButtonId) {
            final JallalorGameView2 jallalor = (JallalorGameView2) activityRef.get();
            if (jallalor == null) {
                return;
            }
            // videoMessageText exists only when show built the video option.
            if (videoMessageText != null) {
                videoMessageText.setText(R.string.askReplaceLoadingVideo);
                videoMessageText.setVisibility(View.VISIBLE);
                viewVideoButton.setVisibility(View.GONE);
            }
            final AbstractJallalorActivity activity = jallalor.getActivity();
            final GameFinishedListener listener = new GameFinishedListener();
            listener.gameRef = new WeakReference<>(this);
            listener.panelRef = new WeakReference<>(jallalor);
            if (!AdsManager.paused) {
                final AdsProvider ads = AdsManager.adsManager;
                if (ads == null) {
                    Log.w("Ads", "No ad manager (loadRewardVideoAds) !!");
                } else {
                    ads.loadRewardVideoAds(activity, listener);
                }
            }
            return;
        }
        // Every other click is handled by the base class.
        super.onClick(v);
    }
}
