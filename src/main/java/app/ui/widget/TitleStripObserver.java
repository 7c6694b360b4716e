/*
 * Data observer that brings a PagerTitleStrip back in line with its pager after the data changes.
 * It uses the pager's current item and the strip's stored offset, clamped to be at least zero.
 */
package app.ui.widget;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;

public final class TitleStripObserver extends DataSetObserver implements ActivityCallback, AchievementCache {
   public final PagerTitleStrip strip;

   public TitleStripObserver(PagerTitleStrip strip) {
      this.strip = strip;
   }

   @Override
   public final void onChanged() {
      PagerTitleStrip titleStrip = this.strip;
      int currentItem = titleStrip.b.getCurrentItem();
      titleStrip.b.getAdapter();
      titleStrip.b(currentItem);
      float lastOffset = titleStrip.B;
      float offset = lastOffset;
      // The negated comparison sends NaN to 0 as well as negative values.
      if (!(lastOffset >= 0.0F)) {
         offset = 0.0F;
      }

      titleStrip.c(titleStrip.b.getCurrentItem(), offset, true);
   }
}
