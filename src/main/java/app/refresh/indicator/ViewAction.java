package app.refresh.indicator;

import android.view.View;

/**
 * Has a single abstract method, so a lambda can be used wherever a ViewAction is expected.
 */
public interface ViewAction {
	/**
	 * Applies a specific action to the View.
	 * 
	 * @param view - View to apply the action to.
	 */
	void apply(View view);
}
