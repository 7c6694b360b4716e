/*
 * Binds rows of a bet list with SimpleAdapter, then adjusts the first child's text and hides empty
 * colour icons. Every row reports as disabled, so none can be selected.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.jallalor.ui2.JallalorGameView;
import app.compat.ViewCompatHelper;

import com.jallalor.base.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public final class BetListAdapter extends SimpleAdapter {
    /**
     * Weak reference to the game view; it must be assigned before getView runs, since getView
     * dereferences the field.
     */
    public WeakReference ownerRef;

    @Override // android.widget.SimpleAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        LinearLayout linearLayout = (LinearLayout) super.getView(i, view, viewGroup);
        JallalorGameView jallalorGameView = (JallalorGameView) this.ownerRef.get();
        // A fixed size of 13 applies only when isArchosLandscape holds without a wide layout. In
        // every other case, including a collected game view, the betAccessibility preference
        // (default false) may apply the accessibility style instead.
        int i2 = (jallalorGameView == null || !JallalorDialog.isArchosLandscape(jallalorGameView) || jallalorGameView.hasWideLayout()) ? -1 : 13;
        if (i2 > -1) {
            ((TextView) linearLayout.getChildAt(0)).setTextSize(i2);
        } else if (PreferenceManager.getDefaultSharedPreferences(linearLayout.getContext()).getBoolean("betAccessibility", false)) {
            ViewCompatHelper.setTextAppearanceSafely((TextView) linearLayout.getChildAt(0), R.style.BetActionTextAccessibilityStyle);
        }
        Map map = (Map) getItem(i);
        // The colour icon is made INVISIBLE, keeping its space, when the row's color value is the
        // empty_img id as a string.
        if (String.valueOf(R.drawable.empty_img).equals(map.get("color"))) {
            linearLayout.findViewById(R.id.color).setVisibility(4);
        } else {
            linearLayout.findViewById(R.id.color).setVisibility(0);
        }
        return linearLayout;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter, android.widget.SpinnerAdapter
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final boolean isEnabled(int i) {
        return false;
    }

    public BetListAdapter(Context context, List list, int i, String[] strArr, int[] iArr) {
        super(context, list, i, strArr, iArr);
    }
}
