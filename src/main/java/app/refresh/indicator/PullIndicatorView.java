/*
 * A frame view that shows a centered arrow over a background and slides itself in or out using
 * animations loaded from resources. The constructor picks either a bottom set or a top set of
 * slide animations, background and arrow based on the pull mode. It also builds two 150 ms
 * rotations that flip the arrow by 180 degrees and back. The view registers itself as the listener
 * of both slide animations. Starting either one makes it visible, and finishing a slide-out hides
 * it and resets the arrow.
 */
package app.refresh.indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import util.BooleanRuleTag;
import app.util.DimenRes;
import app.util.DrawableIds;

public final class PullIndicatorView extends FrameLayout implements Animation.AnimationListener {

	public final Animation slideInAnimation;
	public final Animation slideOutAnimation;
	public final RotateAnimation rotateUpAnimation;
	public final RotateAnimation rotateDownAnimation;
	public final ImageView arrowImage;
		
	public PullIndicatorView(final Context context, final PullToRefreshBase.Mode pullMode) {
		super(context);
		arrowImage = new ImageView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				Gravity.CENTER);
		// The same dimension is used as the margin on all four sides of the arrow, so the
		// indicator's size is the arrow plus twice this padding in each direction.
		int paddingInternal = getResources().getDimensionPixelSize(DimenRes.indicator_internal_padding);
		params.rightMargin = paddingInternal;
		params.leftMargin = paddingInternal;
		params.bottomMargin = paddingInternal;
		params.topMargin = paddingInternal;
		addView(arrowImage, params);
		
		int slideInId, slideOutId;
		// the mode with ordinal 2 shows the indicator at the bottom
		switch(pullMode.ordinal()) {
			// The bottom variant uses an up arrow and the top variant a down arrow. Any ordinal
			// other than 2 falls to the top variant.
			case 2 :
				slideInId = BooleanRuleTag.slide_in_from_bottom;
				slideOutId = BooleanRuleTag.slide_out_to_bottom;
				setBackgroundResource(DrawableIds.indicator_bg_bottom);
				arrowImage.setImageResource(DrawableIds.arrow_up);
				break;
			default :
				slideInId = BooleanRuleTag.slide_in_from_top;
				slideOutId = BooleanRuleTag.slide_out_to_top;
				setBackgroundResource(DrawableIds.indicator_bg_top);
				arrowImage.setImageResource(DrawableIds.arrow_down);
				break;
		}
		
		this.slideInAnimation = 
			AnimationUtils.loadAnimation(context, slideInId);
		// Both slide animations report to this view, and that drives the visibility changes in
		// onAnimationStart and onAnimationEnd.
		this.slideInAnimation.setAnimationListener(this);
		this.slideOutAnimation = 
			AnimationUtils.loadAnimation(context, slideOutId);
		this.slideOutAnimation.setAnimationListener(this);
		final Interpolator animInterpolator = new LinearInterpolator();
		// The arrow rotates counter-clockwise about its own center, from 0 to -180 degrees.
		// setFillAfter keeps it flipped after the animation ends, until rotateDownAnimation turns
		// it back or the animation is cleared.
		rotateUpAnimation = new RotateAnimation(0, -180, 
					RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(animInterpolator);
		rotateUpAnimation.setDuration(150);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180, 0,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(animInterpolator);
		rotateDownAnimation.setDuration(150);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * @return true if the indicator is currently showing, false if it is
	 *         hidden
	 */
	public boolean isShowing() {
		// While an animation is attached, only the slide-in counts as showing, so a view in the
		// middle of a slide-out already reports false.
		Animation currentAnim = getAnimation();
		if (null != currentAnim) {
			return slideInAnimation == currentAnim;
		}

		// With no animation attached, the answer falls back to plain visibility, so INVISIBLE and
		// GONE both read as hidden.
		return getVisibility() == View.VISIBLE;

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == slideOutAnimation) {
			// Clearing the arrow's animation drops any filled-after rotation, so the arrow starts
			// upright the next time it slides in.
			arrowImage.clearAnimation();
			setVisibility(View.GONE);
		} else if (animation == slideInAnimation) {
			setVisibility(View.VISIBLE);
		}
		// Detaching the finished animation makes isShowing fall back to the visibility set just
		// above.
		clearAnimation();
	}

	/**
	 * @see Animation.AnimationListener
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
	}


	/**
	 * @see Animation.AnimationListener
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		// Visibility is set for either slide animation, so a slide-out starting on a GONE view is
		// still drawn.
		setVisibility(View.VISIBLE);
	}

}
