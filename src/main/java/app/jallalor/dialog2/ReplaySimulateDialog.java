/*
 * Confirm dialog with three answers and a "don't show again" checkbox. show builds the message,
 * adds the checkbox as the custom view and labels the buttons. Every button first saves the
 * checkbox choice. Yes replays the last round through the ScorePanel. The neutral button has the
 * game controller replay the round and shows a bubble comparing the actual round with the
 * simulated one. No cancels. The creator must set panelRef and activityRef before any click; both
 * are held weakly and may return null.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.jallalor.platform.OptionsUtils;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.JallalorUtils;
import app.compat.ViewCompatHelper;
import app.util.ViewIds;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.valtavik.library.common.AbstractGameActivity;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

/**
 * Confirm dialog to replay game + scoring simulation
 */
public final class ReplaySimulateDialog extends ConfirmDialog implements DialogInterface.OnCancelListener {

	/**
	 * Created in show; saveReplayPreference reads it, so show must run before any button is
	 * clicked.
	 */
	public CheckBox hideAgainBox;

	public WeakReference panelRef;
	public WeakReference activityRef;

	@Override
	public final void onNoClick(View v) {
		saveReplayPreference();
		cancel();
	}

	@Override
	public final void onYesClick(View v) {
		saveReplayPreference();

		JallalorUtils.clearDialogListeners(this);

		ScorePanel panel = (ScorePanel) panelRef.get();
		if (panel != null) {
			panel.replayLastRound();
		}
		dismiss();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		JallalorUtils.clearDialogListeners(this);
	}

	public final void saveReplayPreference() {

		AbstractGameActivity activity = (AbstractGameActivity) activityRef.get();
		// Only a ticked box writes false. An unticked box leaves the stored preference as it was,
		// so this dialog never turns the prompt back on.
		if (activity != null && hideAgainBox.isChecked()) {
			activity.putBooleanPref("shouldShowReplaySimulate", false);
		}
	}

    @Override
	public final void onNeutralClick(View view) {

		saveReplayPreference();

		JallalorUtils.clearDialogListeners(this);

		ScorePanel panel = (ScorePanel) panelRef.get();
		if (panel != null && panel.getGameView() != null) {
			JallalorGameView gameView = panel.getGameView();
			if (gameView instanceof JallalorGameView2) {

				JallalorGameView2 gameView2 = (JallalorGameView2) gameView;
				try {
					// replayRound yields the simulated round. The round compared against it is the
					// point manager's current round, or the last stored round when there is none.
					// A failure anywhere in this block is caught below and reported with a toast.
					GameRound round = gameView2.getGameCtrl().replayRound();
					GameRound lastRound =
							gameView2.getGameCtrl().getPointManager().getCurrentRound() != null
									? gameView2.getGameCtrl().getPointManager().getCurrentRound()
									: (GameRound) gameView2.getGameCtrl().getPointManager().getRounds().getLast();

					// Each team line reads rounded, then raw points, then announcements above
					// zero. Example: rounded 160, raw 152 and 20 announced give "160 (152 + 20) ";
					// with 0 announced it is "160 (152) ".
					final int lastNsTeamRoundedPoints = lastRound.getNorthSouthTeamRoundedPoints();
					final int lastEwTeamRoundedPoints = lastRound.getEastWestTeamRoundedPoints();
					StringBuilder lastNsTeamPointMessage = new StringBuilder();
					lastNsTeamPointMessage.append(lastNsTeamRoundedPoints).append(" (").append(lastRound.getNorthSouthTeamPoints());
					if(lastRound.getNorthSouthAnnouncementPoints() > 0) {
						lastNsTeamPointMessage.append(" + ").append(lastRound.getNorthSouthAnnouncementPoints());
					}
					lastNsTeamPointMessage.append(") ");

					StringBuilder lastEwTeamPointMessage = new StringBuilder();
					lastEwTeamPointMessage.append(lastEwTeamRoundedPoints).append(" (").append(lastRound.getEastWestTeamPoints());
					if(lastRound.getEastWestAnnouncementPoints() > 0) {
						lastEwTeamPointMessage.append(" + ").append(lastRound.getEastWestAnnouncementPoints());
					}
					lastEwTeamPointMessage.append(") ");

					final int nsTeamRoundedPoints = round.getNorthSouthTeamRoundedPoints();
					final int ewTeamRoundedPoints = round.getEastWestTeamRoundedPoints();
					StringBuilder nsTeamPointMessage = new StringBuilder();
					nsTeamPointMessage.append(nsTeamRoundedPoints).append(" (").append(round.getNorthSouthTeamPoints());
					if(round.getNorthSouthAnnouncementPoints() > 0) {
						nsTeamPointMessage.append(" + ").append(round.getNorthSouthAnnouncementPoints());
					}
					nsTeamPointMessage.append(") ");

					StringBuilder ewTeamPointMessage = new StringBuilder();
					ewTeamPointMessage.append(ewTeamRoundedPoints).append(" (")
							.append(round.getEastWestTeamPoints());
					if(round.getEastWestAnnouncementPoints() > 0) {
						ewTeamPointMessage.append(" + ").append(round.getEastWestAnnouncementPoints());
					}
					ewTeamPointMessage.append(") ");

					StringBuilder lastRoundTakerMessage = new StringBuilder();
					// The taker is shown as "nobody" when both teams scored 0 or there is no taker
					// id.
					if ((lastRound.getNorthSouthTeamPoints() == 0 && lastRound.getEastWestTeamPoints() == 0) || lastRound.getTakerId() == null) {
						lastRoundTakerMessage.append(gameView2.getActivity().getText(R.string.nobody));
					} else {
						gameView2.appendPlayerName(lastRoundTakerMessage, lastRound.getTakerId());
					}

					// Resource ids for the win or loss title of each round, looked up by
					// ScorePanel.
					int lastWonStateTitle = ScorePanel.getWinStateTitle(lastRound);
					int wonStateTitle = ScorePanel.getWinStateTitle(round);

					StringBuilder roundTakerMessage = new StringBuilder();
					if ((round.getNorthSouthTeamPoints() == 0 && round.getEastWestTeamPoints() == 0) || round.getTakerId() == null) {
						roundTakerMessage.append(gameView2.getActivity().getText(R.string.nobody));
					} else {
						gameView2.appendPlayerName(roundTakerMessage, round.getTakerId());
					}

					StringBuilder wonMessage = new StringBuilder(gameView2.getActivity().getText(wonStateTitle));
					StringBuilder lastRoundWonMessage = new StringBuilder(gameView2.getActivity().getString(lastWonStateTitle));

					// A bet takes precedence over the trump colour; with no bet and a trump colour
					// of -1, nothing is appended.
					if (round.getBet() != null) {
						roundTakerMessage.append(" - ").append(OptionsUtils.auctionToText(gameView2.getActivity(), round.getBet()));
					} else if (round.getTrumpColor() != -1) {
						roundTakerMessage.append(" - ").append(Color.getName(round.getTrumpColor()));
					}

					// Over-coinche is checked first, so it wins over a plain coinche. A jallalor
					// threshold of 3 picks the "countered" wording instead of "coinched".
					if(round.isEWOverCoinched() || round.isNSOverCoinched()) {
						roundTakerMessage.append(" ");
						if(gameView2.getGameCtrl().getGameContext().getJallalorThreshold() == 3) {
							roundTakerMessage.append(gameView2.getActivity().getText(R.string.overcountered));
						}
						else {
							roundTakerMessage.append(gameView2.getActivity().getText(R.string.overcoinched));
						}
					}
					else if(round.isEWCoinched() || round.isNSCoinched()) {
						roundTakerMessage.append(" ");
						if(gameView2.getGameCtrl().getGameContext().getJallalorThreshold() == 3) {
							roundTakerMessage.append(gameView2.getActivity().getText(R.string.countered));
						}
						else {
							roundTakerMessage.append(gameView2.getActivity().getText(R.string.coinched));
						}
					}

					// The actual round gets the same bet, trump and coinche suffix rules as the
					// simulated one above.
					if (lastRound.getBet() != null) {
						lastRoundTakerMessage.append(" - ").append(OptionsUtils.auctionToText(gameView2.getActivity(), lastRound.getBet()));
					} else if (lastRound.getTrumpColor() != -1) {
						lastRoundTakerMessage.append(" - ").append(Color.getName(lastRound.getTrumpColor()));
					}

					if(lastRound.isEWOverCoinched() || lastRound.isNSOverCoinched()) {
						lastRoundTakerMessage.append(" ");
						if(gameView2.getGameCtrl().getGameContext().getJallalorThreshold() == 3) {
							lastRoundTakerMessage.append(gameView2.getActivity().getText(R.string.overcountered));
						}
						else {
							lastRoundTakerMessage.append(gameView2.getActivity().getText(R.string.overcoinched));
						}
					}
					else if(lastRound.isEWCoinched() || lastRound.isNSCoinched()) {
						lastRoundTakerMessage.append(" ");
						if(gameView2.getGameCtrl().getGameContext().getJallalorThreshold() == 3) {
							lastRoundTakerMessage.append(gameView2.getActivity().getText(R.string.countered));
						}
						else {
							lastRoundTakerMessage.append(gameView2.getActivity().getText(R.string.coinched));
						}
					}

					// The format arguments alternate actual then simulated for each item:
					// North-South points, taker, win title, then East-West points.
					StringBuilder reportMessage = new StringBuilder(
							gameView2.getActivity().getString(R.string.simuledscore,
									lastNsTeamPointMessage,
									nsTeamPointMessage,
									lastRoundTakerMessage,
									roundTakerMessage,
									lastRoundWonMessage,
									wonMessage,
									lastEwTeamPointMessage,
									ewTeamPointMessage));

					// Margins set after setLayoutParams still take effect, because the view holds
					// this same params object and is added to the carpet afterwards.
					gameView2.prepareReplayView();
					TextView simulationReport = gameView2.createBubble(gameView2.getActivity(), reportMessage, false);
					ViewCompatHelper.setTextAppearanceSafely(simulationReport, R.style.PopupHelpStyle_SimulationReport);
					simulationReport.setGravity(Gravity.LEFT);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER;
					gameView2.bubbleView.setLayoutParams(params);
					params.topMargin = gameView2.getActivity().getResources().getDimensionPixelSize(R.dimen.help_message_top_margin);

					// 7 dp on each side, converted to pixels for this activity.
					params.leftMargin = JallalorUtils.dpToPx(7, gameView2.getActivity());
					params.rightMargin = JallalorUtils.dpToPx(7, gameView2.getActivity());
					ViewGroup carpetView = (ViewGroup) gameView2.findViewByIdSafe(R.id.CarpetView);
					carpetView.addView(gameView2.bubbleView);
				} catch (Exception e) {
					Log.e("GameView", "Error during simulation", e);
					if(gameView2.getActivity() != null) {
						Toast.makeText(gameView2.getActivity(), R.string.simulationError, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		// Dismisses in every case, including when the panel is gone, the view is not the second
		// game view, or the simulation failed.
		ReplaySimulateDialog.this.dismiss();
	}

	@Override
	public final void show() {
		// message and customView are ConfirmDialog fields and must be set before super.show builds
		// the dialog.
		message = getContext().getString(R.string.askReplaySimulate);
        setCancelable(true);

		hideAgainBox = new CheckBox(getContext());
		hideAgainBox.setText(R.string.shouldNotShow);

		customView = hideAgainBox;

		// This later call is the one in force, so back does not close the dialog and one of the
		// buttons has to.
		this.setCancelable(false);
		this.setNoButton(R.string.cancel, null);
		this.setYesButton(R.string.replay, null);
		// The neutral button gets the simulate label and is switched on.
		this.setButtonText(ViewIds.neutralButton, getContext().getString(R.string.simulateButton));
		this.neutralEnabled = true;

		super.show();
	}

	public ReplaySimulateDialog(Context context, int themeResId, boolean portrait) {
        super(context, themeResId, portrait);
    }
}
