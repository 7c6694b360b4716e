/*
 * Animation interpolator computing (t - 1)^5 + 1, which rises fast and then flattens, for every
 * mode. Example: t = 0.5 gives -0.03125 + 1 = 0.96875.
 */
package app.ui.widget;

import android.view.animation.Interpolator;

public final class QuinticEaseOutInterpolator implements Interpolator {
   public final int mode;

   public QuinticEaseOutInterpolator(int mode) {
      this.mode = mode;
   }

   @Override
   public final float getInterpolation(float input) {
      switch(this.mode) {
      default:
         input -= 1.0F;
         return input * input * input * input * input + 1.0F;
      }
   }
}
