/*
 * Makes a FrameLayout's height follow its width through a ratio read from the AspectRatioView
 * styleable, then measures each visible child to that same exact height.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.quanefen.sight.R

class AspectRatioFrameLayout(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs, 0) {

    var ratioWidth = 1.0f
    var ratioHeight = 1.0f

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.AspectRatioView, 0, 0)
        try {
            ratioWidth = a.getFloat(1, 1.0f)
            ratioHeight = a.getFloat(0, 1.0f)
        } finally {
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        // The incoming height spec is ignored; for example, width 300 with ratioWidth 4 and
        // ratioHeight 3 gives 300 * 0.75 = 225, which is truncated to an int below.
        var h = w * (ratioHeight / ratioWidth)

        super.onMeasure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(h.toInt(), MeasureSpec.EXACTLY))

        val childCount = childCount
        // Children are remeasured against the forced height; GONE children are skipped because
        // they take no space.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(h.toInt(), MeasureSpec.EXACTLY), 0)
            }
        }
    }
}
