/*
 * Long-press listener that passes the pressed view to the weakly held game view's auto-play
 * handler, consuming the press only while that view still exists.
 */
package app.jallalor.ui2;

import android.view.View;

import java.lang.ref.WeakReference;

public final class AutoPlayLongClickListener implements View.OnLongClickListener {
	public WeakReference gameRef;

	@Override
	public final boolean onLongClick(View v) {
		final JallalorGameView2 jallalorActivity = (JallalorGameView2)gameRef.get();
        if (jallalorActivity != null) {
	        jallalorActivity.handleAutoPlay(v);
	        return true;
        }
        return false;
    }
}
