/*
 * Click handler for a pager tab strip. Direction 0 moves the strip's ViewPager back one page, and
 * any other value moves it forward one. Whether moving before the first page or past the last is
 * allowed is left to setCurrentItem.
 */
package app.ui.widget;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

public final class PagerTabClickListener implements View.OnClickListener {
   public final int direction;
   public final PagerTabStrip strip;

   public PagerTabClickListener(PagerTabStrip strip, int direction) {
      this.direction = direction;
      this.strip = strip;
   }

   @Override
   public final void onClick(View view) {
      switch(this.direction) {
      case 0:
         ViewPager previousPager = this.strip.b;
         previousPager.setCurrentItem(previousPager.getCurrentItem() - 1);
         break;
      default:
         ViewPager nextPager = this.strip.b;
         nextPager.setCurrentItem(nextPager.getCurrentItem() + 1);
      }

   }
}
