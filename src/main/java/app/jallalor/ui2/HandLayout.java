/*
 * Computes the card size, spacing, margins and vertical offsets for a hand of count cards laid out
 * in a view group, storing each result in public fields that the caller reads after layout
 * returns. It first derives pixel limits for card width from the screen size class and density,
 * then caps the width by the group width, applies the full-card and card-size preferences, picks a
 * vertical offset and visible count from a table keyed by the card count, and finally decides
 * whether the hand fits vertically and may be enlarged. Fields keep their values between calls, so
 * any step a call skips leaves the previous result in place.
 */
package app.jallalor.ui2;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.jallalor.base.R;

import app.compat.ViewCompatHelper;

public final class HandLayout {
  public int minCardWidth, maxCardWidth;
  public int visibleCardCount;
  public int cardWidth, cardHeight;
  public boolean fitsVertically, stacked;
  public float verticalOffset;
  public float cardSpacing;
  public float offsetScale, leftMargin;
  public int groupWidth, groupHeight;
  public float density;

  public void layout(final AbstractJallalorActivity activity,
      final JallalorGameView jallalorGameView, final ViewGroup group, final int count) {
    
    // An empty hand leaves every field from the last call untouched; it also keeps the divisions
    // by count below from seeing zero.
    if(count == 0) {
      return;
    }
    minCardWidth = JallalorUtils.dpToPx(150, activity);
    maxCardWidth = JallalorUtils.dpToPx(300, activity);
    final DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Kept for the dp conversion of leftover height at the end.
    this.density = metrics.density;

    // fall back to the display size while the group has no size yet
    groupWidth = group.getWidth();
    if(groupWidth == 0) {
      groupWidth = ViewCompatHelper.getDisplaySize(activity.getWindowManager().getDefaultDisplay()).x;
    }
    groupHeight = (group).getHeight();
    // Before the group is measured its height is estimated from the display height scaled by the
    // south zone's share of the carpet weights, e.g. 1080 px with a weight of 3 out of 10 gives
    // 324.
    if(groupHeight == 0) {
      final int southPlayerZoneWeight = activity.getResources().getInteger(R.integer.south_zone_weight);
      final int carpetViewWeightSum = activity.getResources().getInteger(R.integer.carpet_view_weightsum);
      groupHeight = ViewCompatHelper.getDisplaySize(activity.getWindowManager().getDefaultDisplay()).y*southPlayerZoneWeight/carpetViewWeightSum;
    }
    // The branches are tried in order and only the first match applies, so the wide extra-large
    // and wide large cases win over the plain large one.
    if(app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_XLARGE, activity)&&groupWidth>1500) {
      if(groupWidth>2000) {
        minCardWidth = Math.max(minCardWidth, 300);
        maxCardWidth = Math.max(minCardWidth, 300);
      } else {
        minCardWidth = Math.max(minCardWidth, 200);
        maxCardWidth = Math.max(minCardWidth, 200);
      }
    } else if(app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, activity)&&groupWidth>1750) {
      minCardWidth = Math.max(minCardWidth, 250);
      maxCardWidth = Math.max(minCardWidth, 250);
    } else if(app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, activity)) {
      minCardWidth = Math.max(minCardWidth, 100);
      maxCardWidth = Math.max(minCardWidth, 200);
    } else {
      boolean unlistedDensity;
      try {
        final int dpi = activity.getResources().getDisplayMetrics().densityDpi;
        // 120, 160, 213, 240 and 320
        unlistedDensity = dpi!=DisplayMetrics.DENSITY_LOW&&dpi!=DisplayMetrics.DENSITY_MEDIUM&&
            dpi!=DisplayMetrics.DENSITY_TV&&dpi!=DisplayMetrics.DENSITY_HIGH&&dpi!=DisplayMetrics.DENSITY_XHIGH;
      } catch(final Throwable e) {
        // unknown density: keep the default limits
        unlistedDensity = false;
      }
      // On a wide screen with a density outside that list both limits become at least 250 px.
      if(unlistedDensity&&groupWidth>=1400) {
        minCardWidth = JallalorUtils.dpToPx(75, activity);
        maxCardWidth = JallalorUtils.dpToPx(100, activity);
        minCardWidth = Math.max(minCardWidth, 250);
        maxCardWidth = Math.max(maxCardWidth, 250);
      } else {
        minCardWidth = Math.min(150, minCardWidth);
        maxCardWidth = Math.min(250, maxCardWidth);
      }
    }

    cardWidth = minCardWidth;
    groupWidth -= JallalorUtils.dpToPx(10, activity);
    // Narrow displays allow an eighth of the group width per card instead of two elevenths; a 1100
    // px group caps at 200 px or 137 px.
    if(metrics.widthPixels>=400) {
      cardWidth = Math.min(cardWidth, groupWidth*2/11);
    } else {
      cardWidth = Math.min(cardWidth, groupWidth/8);
    }

    // Distance in card slots from the middle card to either end, e.g. 3.5 for eight cards.
    this.offsetScale = (float) count*0.5f-0.5f;
    this.cardSpacing = JallalorUtils.dpToPx(15, activity);
    if(jallalorGameView.getPrefBoolean("showFullCards", false)==true) {
      if(jallalorGameView.getPrefInt(-1, "cardsSize")==-1) {
        // Cards share the group width evenly and are 1.5 times as tall as they are wide.
        cardWidth = Math.min(maxCardWidth, groupWidth/count);
        this.cardHeight = (cardWidth*3)/2;
      } else {
        final int realSize = Math.min(maxCardWidth, jallalorGameView.getPrefInt(-1, "cardsSize"));
        this.cardHeight = JallalorUtils.dpToPx(realSize, activity);
        cardWidth = (this.cardHeight*2)/3;
      }
      this.cardSpacing = cardWidth/2;
    } else {
      if(jallalorGameView.getPrefInt(-1, "cardsSize")==-1) {
        // Integer division runs first: a 1000 px group gives 1000/9=111, times 2 is 222.
        cardWidth = Math.min(maxCardWidth, groupWidth/9*2);
        cardHeight = (cardWidth*3)/2;
      } else {
        final int realSize = Math.min(maxCardWidth, jallalorGameView.getPrefInt(-1, "cardsSize"));
        cardHeight = JallalorUtils.dpToPx(realSize, activity);
        cardWidth = (cardHeight*2)/3;
      }
      // Span from the centre, widened by the spacing for each card short of eight; eight cards of
      // 200 px give 200*3.5=700, and in a 1000 px group (500-700)/8 is negative, which the clamp
      // below keeps the margin from going under 0.
      final int set = (int) (((cardWidth+cardSpacing*(8-count))*offsetScale));
      leftMargin = JallalorUtils.dpToPx(Math.min((int) ((groupWidth/2-set)/count), 25), activity);
      if(leftMargin<0) {
        leftMargin = 0;
      }
    }
    final boolean punyMobile = jallalorGameView.isLandscape()&&!jallalorGameView.isTablet();
    // With showVerticalCards on, verticalOffset and visibleCardCount keep their previous values;
    // counts outside 2 to 8 leave the offset at 0 and the visible count unchanged.
    if(!jallalorGameView.getPrefBoolean("showVerticalCards", false)) {
      verticalOffset = 0.0f;
      switch (count) {
        case 2:
          verticalOffset = 2.0f;
          visibleCardCount = 14;
        break;
        case 3:
          verticalOffset = 7.0f;
          visibleCardCount = 8;
        break;
        case 4:
          verticalOffset = 14.0f;
          visibleCardCount = 10;
          if(punyMobile) {
            verticalOffset = 13.0f;
            visibleCardCount = 6;
          }
        break;
        case 5:
          verticalOffset = 14.0f;
          visibleCardCount = 4;
          if(!punyMobile) {
            verticalOffset = 20.0f;
          }
        break;
        case 6:
          verticalOffset = 12.0f;
          visibleCardCount = 12;
          if(punyMobile) {
            visibleCardCount = 7;
          }
        break;
        case 7:
          visibleCardCount = 10;
          verticalOffset = 9.0f;
          if(!punyMobile) {
            visibleCardCount = 12;
          }
        break;
        case 8:
          visibleCardCount = 18;
          verticalOffset = 8.0f;
          if(punyMobile) {
            visibleCardCount = 16;
          }
        break;
      }
    }
    // The hand fits when the card height plus visibleCardCount pixels stays within a group taller
    // than 200 px.
    fitsVertically = cardHeight+visibleCardCount<=groupHeight&&groupHeight>200;
    // Auto zoom runs only when disableAutoZoom is explicitly false. Hands under five cards grow by
    // (count+3)/(count+2): four cards of 180 px become 210 px wide and 315 px tall.
    if(activity.getPrefBoolean("disableAutoZoom", true)==false) {
      if(fitsVertically) {
        if(count<6) {
          this.verticalOffset = 3.0f*this.verticalOffset/4.0f;
        }
      }
      if(fitsVertically&&count<5) {
        this.cardWidth = (int) (cardWidth*(count+3.0f)/(count+2.0f));
        this.cardHeight = (this.cardWidth*3)/2;
      }
    }
    if(fitsVertically) {
      // The visible count rises to the leftover height in dp if that is larger. stacked is only
      // ever set to true here, so it stays true on later calls.
      visibleCardCount = Math.max(visibleCardCount, (int) ((groupHeight-cardHeight)/density));
      stacked = true;
    }
  }
}
