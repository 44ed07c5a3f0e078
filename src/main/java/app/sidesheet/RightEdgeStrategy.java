/*
 * Mirrors LeftEdgeStrategy for the right edge: it reads and writes rightMargin, tracks the view's
 * left edge and treats leftward flings as outward. Offsets are left positions measured against
 * sideSheet.v. The max offset sits below v by u plus x and is clamped at 0, and the hidden offset
 * equals it.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class RightEdgeStrategy extends EdgeStrategy {
    public final SideSheetBehavior<? extends View> sideSheet;

    public RightEdgeStrategy(SideSheetBehavior<? extends View> sideSheet) {
        super();
        this.sideSheet = sideSheet;
    }

    @Override
    public final int getMargin(ViewGroup.MarginLayoutParams params) {
        return params.rightMargin;
    }

    @Override
    public final int getSettledMargin(ViewGroup.MarginLayoutParams params) {
        return params.rightMargin;
    }

    @Override
    public final void setMargin(ViewGroup.MarginLayoutParams params, int margin) {
        params.rightMargin = margin;
    }

    @Override
    public final void applyMargin(ViewGroup.MarginLayoutParams params, int left, int coplanarLeft) {
        // When left is past sideSheet.v the margin is left unchanged. Otherwise rightMargin
        // becomes the distance from left to v; for example, v 1080 and left 780 give 300.
        if (left > sideSheet.v) {
            return;
        }
        params.rightMargin = sideSheet.v - left;
    }

    @Override
    public final float getFraction(int left) {
        float width = sideSheet.v;
        // The fraction is 0 when left equals sideSheet.v and 1 at the max offset. For example, v
        // 1000, max 700 and left 850 give 0.5.
        return (width - left) / (width - getMaxOffset());
    }

    @Override
    public final <V extends View> int getViewEdge(V view) {
        return view.getLeft() - sideSheet.x;
    }

    @Override
    public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
        return coordinatorLayout.getRight();
    }

    @Override
    public final boolean isFlingOutward(float velocityX) {
        return velocityX < 0;
    }

    @Override
    public final boolean isPastMidpoint(View child) {
        // Halfway is the midpoint of the max offset and sideSheet.v. For example, 700 and 1000
        // give 850, so a left edge beyond 850 counts as past it.
        int halfway = (getMaxOffset() + sideSheet.v) / 2;
        return child.getLeft() > halfway;
    }

    @Override
    public final boolean isFlingFast(float velocityX, float velocityY) {
        // Mostly horizontal and faster than 500
        return Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500;
    }

    @Override
    public final boolean isOverThreshold(View child, float expansionVelocity) {
        // Projects the right edge by velocity times sideSheet.t and compares the result's
        // magnitude with 0.5.
        float predictedLeft = child.getRight() + (expansionVelocity * sideSheet.t);
        return Math.abs(predictedLeft) > 0.5f;
    }

    @Override
    public final int getMaxOffset() {
        // For example, v 1000, u 250 and x 50 give 700. The clamp keeps the result at 0 or above.
        return Math.max(0, sideSheet.v - sideSheet.u - sideSheet.x);
    }

    @Override
    public final int getMinOffset() {
        return sideSheet.v;
    }

    @Override
    public final int getCoplanarOffset() {
        return sideSheet.v;
    }

    @Override
    public final int getHiddenOffset() {
        // For this edge the hidden offset and the max offset are the same value.
        return getMaxOffset();
    }

    @Override
    public final int getSwipeDirection() {
        // Returns 0, where LeftEdgeStrategy returns 1.
        return 0;
    }
}
