/*
 * Base class for back-gesture animations on a view. It resolves the view's theme motion values
 * once, in the constructor: an interpolator and three durations, each with a fallback when the
 * theme does not define it.
 */
package app.ui.animation;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import com.google.android.material.R;

import androidx.activity.b_2;

import app.util.easing.Easing;

public abstract class BaseBackBehavior<V extends View> {
    public final V view;
    public final TimeInterpolator interpolator;
    public final int durationMedium2;
    public final int durationShort3;
    public final int durationShort2;

    public b_2 backCallback;

    public BaseBackBehavior(V view) {
        this.view = view;
        Context context = view.getContext();
        // Falls back to an easing curve built from the control points (0, 0) and (0, 1) when the
        // theme attribute is missing.
        interpolator = ThemeUtils.resolveInterpolator(context, R.attr.motionEasingStandardDecelerateInterpolator,
                (Interpolator) Easing.create(0.0F, 0.0F, 0.0F, 1.0F));
        // Fallbacks are 300, 150 and 100 ms for the medium2, short3 and short2 durations.
        durationMedium2 = ThemeUtils.resolveDuration(context, R.attr.motionDurationMedium2, 300);
        durationShort3 = ThemeUtils.resolveDuration(context, R.attr.motionDurationShort3, 150);
        durationShort2 = ThemeUtils.resolveDuration(context, R.attr.motionDurationShort2, 100);
    }
}
