/*
 * Hides a view when the animation it listens to ends, then removes itself from that animation so
 * it acts at most once per attachment. What viewRef holds depends on mode: an activity in mode 0,
 * the view itself otherwise; it must be set before the animation ends.
 */
package app.jallalor.ui2;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.jallalor.base.R;

import java.lang.ref.WeakReference;

/**
 * This listener is used to hide a view when an animation terminates
 */
public final class HideOnAnimationEndListener implements Animation.AnimationListener {
  public WeakReference viewRef;
  public final int mode;
  
  public HideOnAnimationEndListener(final int mode) {
    this.mode = mode;
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    switch (this.mode) {
      case 0:
        // Mode 0 looks up the won-cards fold view in the activity instead of holding the view
        // directly.
        final Activity activity = (Activity) this.viewRef.get();
        if(activity!=null) {
          final View view = activity.findViewById(R.id.foldWonCards);
          if(view!=null) {
            view.setVisibility(View.GONE);
          }
        }
        animation.setAnimationListener(null);
      return;
      default:
        final View view2 = (View) this.viewRef.get();
        if(view2!=null) {
          view2.setVisibility(View.GONE);
        }
        animation.setAnimationListener(null);
      return;
    }
  }

  @Override
  public final void onAnimationRepeat(final Animation paramAnimation) {
  }

  @Override
  public final void onAnimationStart(final Animation paramAnimation) {
  }

}
