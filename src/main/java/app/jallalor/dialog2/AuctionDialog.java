/*
 * Lets the player pick a bet with the R.id.seek slider, whose progress is the bet value itself.
 * populate registers this class as the slider listener before delegating to AskBetDialog.populate.
 * Moving the slider refreshes the bet text, and setBetLimit stores the maximum both in maxLevel
 * and as the slider's max.
 */
package app.jallalor.dialog2;

import android.widget.SeekBar;

import coinche.CoinchePlayerController;
import app.jallalor.ui2.JallalorGameView;
import com.valtavik.jallalor.model.Auction;
import com.jallalor.base.R;

public class AuctionDialog extends AskBetDialog implements SeekBar.OnSeekBarChangeListener {

	public AuctionDialog(JallalorGameView parent, Auction auction, CoinchePlayerController listener, boolean firstTurn) {
		super(parent, auction, listener, firstTurn);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		JallalorGameView parent = getGameView();
		if (parent == null)
			return;
		
		updateBetValueText(progress);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public final int getCurrentBet() {
		SeekBar slide = (SeekBar) findViewById(R.id.seek);
		// Without the slider, the bet reads as 0.
		if (slide == null)
			return 0;
		else
			return slide.getProgress();
	}

	@Override
	public final void setCurrentBet(int bet) {
		SeekBar slide = (SeekBar) findViewById(R.id.seek);
		if (slide == null)
			return;
		
		slide.setProgress(bet);
	}

	@Override
	public final void populate(int animation) {
		JallalorGameView parent = getGameView();
		if (parent == null)
			return;
		
		((SeekBar) findViewById(R.id.seek)).setOnSeekBarChangeListener(this);
		
		super.populate(animation);
	}

	@Override
	public final void setBetLimit(int bet) {
		// maxLevel is assigned before the slider lookup, so it is updated even when the slider is
		// absent.
		maxLevel = bet;
		
		SeekBar slide = (SeekBar) findViewById(R.id.seek);
		if (slide == null)
			return;
		
		slide.setMax(bet);
	}
}
