/*
 * Closes the given confirm dialog, by cancelling it, whenever the clicked view fires.
 */
package app.settings.listeners;

import android.view.View;

import com.valtavik.library.view.ConfirmDialog;

public final class DismissClickListener implements View.OnClickListener {

	public final ConfirmDialog dialog;
	
	public DismissClickListener(final ConfirmDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
