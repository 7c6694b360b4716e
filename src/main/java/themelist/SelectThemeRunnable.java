/*
 * Carries a screen, a list id and a theme key to a later step that marks that theme's row on the
 * theme screen, skipping it once the screen is finishing.
 */
package themelist;

import com.valtavik.jallalor.theme.ThemeActivity;

/**
 * Highlights the chosen theme once the list has laid out its rows.
 */
public final class SelectThemeRunnable implements Runnable {

	public final ThemeActivity activity;
	public final int listId;
	public final String key;

	public SelectThemeRunnable(ThemeActivity activity, int listId, String key) {
		this.activity = activity;
		this.listId = listId;
		this.key = key;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.selectThemeItem(listId, key);
		}
	}
}
