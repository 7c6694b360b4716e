package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh widget library (com.handmark, not served): a vertical layout
 * with a label row above the refreshable view. Dragging down while the view is at its top, or
 * setRefreshing(true), shows the label (when the indicator is on); a drag also calls the OnRefreshListener, and
 * onRefreshComplete hides the label again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView label;
    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private boolean showIndicator;
    private float downY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True while the refreshable view shows its first item at the very top. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final void setRefreshingLabel(String text) {
        label.setText(text);
    }

    public final void setShowIndicator(boolean show) {
        showIndicator = show;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Sets the state either way and never calls the listener; in the real library the argument
     * only chooses whether to scroll to the header, and a refresh starts either way.
     */
    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Only a text label here, with none of the pull animation the real header shows.
        label.setVisibility(refreshing && showIndicator ? VISIBLE : GONE);
    }

    public final void onRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = isReadyForPull() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // a drag of a third of the height from the top starts a refresh
                if (downY >= 0 && !refreshing && event.getY() - downY > getHeight() / 3f) {
                    downY = -1;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                    return true;
                }
                break;
            default:
                downY = -1;
        }
        return false;
    }
}
