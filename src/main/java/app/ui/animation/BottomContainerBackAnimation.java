/*
 * Shrinks a bottom container as back progress grows, and animates it back to full size. The
 * maximum shrink is read from two dimension resources. The container keeps its bottom edge fixed,
 * and its children are counter-scaled so their content does not stretch unevenly.
 */
package app.ui.animation;

import app.listeners.MiscUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.google.android.material.R;

import app.animation.EaseOutInterpolator;
import app.interpolation.Interpolators;

public final class BottomContainerBackAnimation extends BaseBackBehavior<View> {
    public final float maxScaleXDistance;
    public final float maxScaleYDistance;

    public BottomContainerBackAnimation(View view) {
        super(view);
        Resources res = view.getResources();
        this.maxScaleXDistance = res.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = res.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }

    /**
     * Animates the container's X and Y scale, and each child's Y scale, back to 1, all starting
     * together with an ease-out curve; children are counted when the set is built.
     */
    public final AnimatorSet createRestoreAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{1.0F}), ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{1.0F}));

        if (view instanceof ViewGroup) {
            ViewGroup child = (ViewGroup) view;
            int i = 0;
            while (true) {
                int count = child.getChildCount();
                if (!(i < count)) {
                    break;
                }
                animatorSet.playTogether(ObjectAnimator.ofFloat(child.getChildAt(i), View.SCALE_Y, new float[]{1.0F}));
                i++;
            }
        }
        animatorSet.setInterpolator(new EaseOutInterpolator());
        return animatorSet;
    }

    public void applyBackProgress(float easedProgress) {
        // Get progress value after applying the current back interpolator.
        float progress = interpolator.getInterpolation(easedProgress);

        int width = view.getWidth();
        int height = view.getHeight();

        // Skips views that are not laid out yet, which also avoids dividing by zero below.
        if (width <= 0 || height <= 0) return;

        // Turns the pixel distance into a fraction of the size, so 48 px on a 480 px wide view
        // gives 0.1.
        float scaleXStart = maxScaleXDistance / (float) width;
        float scaleYStart = maxScaleYDistance / (float) height;

        LinearInterpolator linear = Interpolators.linear;
        float scaleX = MiscUtils.interpolate(scaleXStart, 0.0F, progress, 0.0F);
        float scaleY = MiscUtils.interpolate(scaleYStart, 0.0F, progress, 0.0F);

        float scaleXValue = 1.0F - scaleX;
        float scaleYValue = 1.0F - scaleY;

        view.setScaleX(scaleXValue);
        // Placing the pivot at the full height keeps the bottom edge in place while the view
        // shrinks.
        view.setPivotY((float) height);
        view.setScaleY(scaleYValue);

        if (view instanceof ViewGroup) {
            ViewGroup child = (ViewGroup) view;
            int i = 0;
            while (true) {
                int count = child.getChildCount();
                if (!(i < count)) {
                    break;
                }
                View childView = child.getChildAt(i);
                // A pivot at minus the child's top sits at the parent's top edge, in line with how
                // the parent's scaling moves it.
                childView.setPivotY(-childView.getTop());
                // The child's net vertical scale becomes scaleY times scaleX/scaleY, which is
                // scaleX; for example scaleX 0.9 and scaleY 0.95 give a child scale of about
                // 0.947. A zero scaleY falls back to 1.
                float scale = scaleYValue == 0.0F ? 1.0F : scaleXValue / scaleYValue;
                childView.setScaleY(scale);
                i++;
            }
        }
    }
}
