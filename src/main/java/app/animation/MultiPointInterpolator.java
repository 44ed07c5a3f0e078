/*
 * Maps animation progress onto a curve given as evenly spaced sample values: getInterpolation
 * picks the segment between two neighbouring samples and passes both samples, with the fraction
 * across that segment, to MiscUtils.scaleFloat.
 */
package app.animation;

import app.listeners.MiscUtils;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

public abstract class MultiPointInterpolator implements Interpolator
{
    public final float[] values;
    public final float step;

    public MultiPointInterpolator(@NonNull final float[] values)
    {
        this.values = values;

        step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(final float input)
    {
        // Inputs at or past the ends return exactly 1 or 0, not the last or first sample.
        if (input >= 1f) return 1f;
        if (input <= 0f) return 0f;

        // The index is capped at length - 2 so that a next sample always exists. For example, with
        // 3 values and input 0.75: (int)1.5 = 1, step = 0.5, t = (0.75 - 0.5) / 0.5 = 0.5.
        final int startIndex = Math.min((int)(input * (values.length - 1)), values.length - 2);

        // position between the two surrounding sample points
        final float t = (input - startIndex * step) / step;

        final float start = values[startIndex];
        final float end = values[startIndex + 1];

        return MiscUtils.INSTANCE.scaleFloat(end, start, t, start);
    }
}
