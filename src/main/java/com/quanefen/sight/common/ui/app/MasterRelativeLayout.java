/*
 * A RelativeLayout that intercepts every touch event, so none of its children receive touches; the
 * events go to this layout's own touch handling instead.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MasterRelativeLayout extends RelativeLayout {
    public MasterRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return true;
    }
}
