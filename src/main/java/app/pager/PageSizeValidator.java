/*
 * RecyclerView child-attach listener that checks every page when it is attached and throws
 * IllegalStateException unless both its width and height are MATCH_PARENT. Detach events are
 * ignored.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class PageSizeValidator implements RecyclerView.OnChildAttachStateChangeListener
{
    @SuppressWarnings("NullableProblems")
    @Override
    public final void onChildViewDetachedFromWindow(final View child) { }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void onChildViewAttachedToWindow(final View child)
    {
        // The cast requires RecyclerView.LayoutParams; any other params type throws
        // ClassCastException before the size check.
        final ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();

        if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT || layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT)
            throw new IllegalStateException("Pages must fill the whole ViewPager2 (use match_parent)");
    }
}
