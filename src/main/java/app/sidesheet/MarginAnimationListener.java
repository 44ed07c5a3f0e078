/*
 * On each animation frame, moves a margin from targetMargin toward 0 through the side sheet's
 * current EdgeStrategy, then asks the view to lay out again.
 */
package app.sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

import animation.Interpolators;

public final class MarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {

	public final ViewGroup.MarginLayoutParams params;
	public final int targetMargin;
	public final View view;
	public final SideSheetBehavior sideSheet;

	public MarginAnimationListener(SideSheetBehavior sideSheet, ViewGroup.MarginLayoutParams params, int targetMargin, View view) {
		this.sideSheet = sideSheet;
		this.params = params;
		this.targetMargin = targetMargin;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The strategy is read from sideSheet.a on every frame rather than cached.
		EdgeStrategy strategy = sideSheet.a;
		float fraction = animation.getAnimatedFraction();
		int currentMargin = Interpolators.lerp(targetMargin, 0, fraction);
		strategy.setMargin(params, currentMargin);
		// Changing the layout params fields alone does not re-measure the view, so a new layout
		// pass is requested.
		view.requestLayout();
	}
}
