/*
 * Asks a yes-or-no question about announcing before the chosen card is played. Both buttons clear
 * the listeners and play the card, through the weakly held board view, into the fold zone. No
 * passes true and Yes passes false as the last argument of playCard. The creator must set
 * boardRef, cardViewRef and cardIndex before show.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.JallalorUtils;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.view.CardView;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

/**
 * Asks about announcing jallalor before the chosen card is played; both answers play the card.
 */
public final class SayJallalorDialog extends ConfirmDialog {

	public WeakReference boardRef;
	public WeakReference cardViewRef;
	/**
	 * Resolved to a card through CardPackage.getCardByIndex when the card is played.
	 */
	public int cardIndex;

	@Override
	public final void onNoClick(View v) {
		JallalorUtils.clearDialogListeners(this);
		sayJallalor(true);

		dismiss();
	}

	@Override
	public final void onYesClick(View v) {
		JallalorUtils.clearDialogListeners(this);
		sayJallalor(false);

		dismiss();
	}

	public final void sayJallalor(boolean done) {

		JallalorUtils.clearDialogListeners(this);

		// If the board view has been collected, no card is played, yet both buttons still dismiss
		// the dialog.
		JallalorGameView2 gameView = (JallalorGameView2) boardRef.get();
		if (gameView != null) {
			gameView.playCard((CardView) cardViewRef.get(),
					CardPackage.getCardByIndex(cardIndex),
					(ViewGroup) gameView.findViewByIdSafe(R.id.FoldZone),
					done);
		}
	}

	@Override
	public final void show() {
		this.setMessage(R.string.askSayJallalor);
		// Not cancelable, so the dialog only closes through one of its two buttons, and both of
		// them play the card.
		this.setCancelable(false);
		this.setNoButton(R.string.no, null);
		this.setYesButton(R.string.yes, null);
		super.show();
	}

	public SayJallalorDialog(Context context, int themeResId, boolean portrait) {
        super(context, themeResId, portrait);
    }
}
