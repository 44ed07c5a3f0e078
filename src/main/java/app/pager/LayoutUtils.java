/*
 * Pager layout helpers: a shared MATCH_PARENT margin params instance with zero margins, and a
 * check that walks a view tree for any ViewGroup whose LayoutTransition is currently changing
 * layout.
 */
package app.pager;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public final class LayoutUtils
{
    /**
     * A single static instance, so changing its fields affects every place that uses it.
     */
    public static final ViewGroup.MarginLayoutParams MATCH_PARENT_PARAMS;

    static
    {
        MATCH_PARENT_PARAMS = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        MATCH_PARENT_PARAMS.setMargins(0, 0, 0, 0);
    }

    public static boolean hasChangingLayout(@NonNull final View view)
    {
        if (!(view instanceof ViewGroup)) return false;

        final ViewGroup parent = (ViewGroup)view;

        final LayoutTransition lt = parent.getLayoutTransition();
        if (lt != null && lt.isChangingLayout()) return true;

        final int childCount = parent.getChildCount();

        // A depth-first walk that stops at the first match; plain views end a branch with false.
        for (int i = 0; i < childCount; i++)
        {
            if (hasChangingLayout(parent.getChildAt(i))) return true;
        }

        return false;
    }
}
