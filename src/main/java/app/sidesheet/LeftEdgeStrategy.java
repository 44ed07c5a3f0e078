/*
 * Supplies the left-edge geometry for a SideSheetBehavior: which margin to read and write, which
 * view edge to track, which fling direction counts as outward, and the offsets the sheet moves
 * between. Every offset is computed from the sideSheet fields u, w and x, which are read fresh on
 * each call. getFraction and isPastMidpoint are both built on getMinOffset and getMaxOffset.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class LeftEdgeStrategy extends EdgeStrategy {
    public final SideSheetBehavior<? extends View> sideSheet;

    public LeftEdgeStrategy(SideSheetBehavior<? extends View> sideSheet) {
        super();
        this.sideSheet = sideSheet;
    }

    @Override
    public final int getMargin(ViewGroup.MarginLayoutParams params) {
        return params.leftMargin;
    }

    @Override
    public final int getSettledMargin(ViewGroup.MarginLayoutParams params) {
        return params.leftMargin;
    }

    @Override
    public final void setMargin(ViewGroup.MarginLayoutParams params, int margin) {
        params.leftMargin = margin;
    }

    @Override
    public final void applyMargin(ViewGroup.MarginLayoutParams params, int left, int coplanarLeft) {
        // When left exceeds sideSheet.v the margin is left unchanged. Otherwise leftMargin takes
        // coplanarLeft, and left is used only for this test.
        if (left > sideSheet.v) {
            return;
        }
        params.leftMargin = coplanarLeft;
    }

    @Override
    public final float getFraction(int left) {
        float minOffset = getMinOffset();
        // Maps left linearly so that the min offset gives 0 and the max offset gives 1. For
        // example, min -300, max 0 and left -150 give 0.5.
        return (left - minOffset) / (getMaxOffset() - minOffset);
    }

    @Override
    public final <V extends View> int getViewEdge(V view) {
        // Tracks the view's right edge shifted by sideSheet.x.
        return view.getRight() + sideSheet.x;
    }

    @Override
    public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
        return coordinatorLayout.getLeft();
    }

    @Override
    public final boolean isFlingOutward(float velocityX) {
        // A positive horizontal velocity counts as outward for this edge.
        return velocityX > 0;
    }

    @Override
    public final boolean isPastMidpoint(View child) {
        // Integer division rounds the halfway value toward zero. For example, max 0 and min -301
        // give 150.
        int halfway = (getMaxOffset() - getMinOffset()) / 2;
        return child.getRight() < halfway;
    }

    @Override
    public final boolean isFlingFast(float velocityX, float velocityY) {
        // Mostly horizontal and faster than 500
        return Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500;
    }

    @Override
    public final boolean isOverThreshold(View child, float expansionVelocity) {
        // Projects the left edge forward by velocity times sideSheet.t. Any projection whose
        // magnitude exceeds 0.5 counts as over the threshold.
        float predictedLeft = child.getLeft() + (expansionVelocity * sideSheet.t);
        return Math.abs(predictedLeft) > 0.5f;
    }

    @Override
    public final int getMaxOffset() {
        // The result is clamped so it never drops below 0. For example, w 100 and x -150 give 0.
        return Math.max(0, sideSheet.w + sideSheet.x);
    }

    @Override
    public final int getMinOffset() {
        return -sideSheet.u - sideSheet.x;
    }

    @Override
    public final int getCoplanarOffset() {
        return sideSheet.x;
    }

    @Override
    public final int getHiddenOffset() {
        return -sideSheet.u;
    }

    @Override
    public final int getSwipeDirection() {
        // Returns 1 for this edge, where RightEdgeStrategy returns 0.
        return 1;
    }
}
