/*
 * Caches one score row's two colour views for ScoreColorAdapter.
 */
package app.jallalor.dialog2;

import android.view.View;

public final class ColorViewHolder {
    public View themColorView;
    public View usColorView;
}
