/*
 * Measures a ShapeableImageView so that its height comes from the available width, using either an
 * explicit height-to-width ratio or the drawable's own proportions, and lets callers round all
 * corners. FIT_XY stretches the image to fill the box that results.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

class AspectRatioImageView(context: Context, attrs: AttributeSet?)
    : ShapeableImageView(context, attrs, 0) {

    init {
        scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * -1 marks the ratio as unset; setAspectRatio stores height divided by width and asks for a
     * new layout pass.
     */
    private var aspectRatio: Float = -1f

    fun setAspectRatio(value: Float) {
        aspectRatio = value
        requestLayout()
    }

    fun setCornerRadius(radius: Float) {
        val model = shapeAppearanceModel.toBuilder()
        model.setAllCorners(CornerFamily.ROUNDED, radius)
        shapeAppearanceModel = model.build()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val thisWidth = MeasureSpec.getSize(widthMeasureSpec)

        val d = drawable

        if (aspectRatio != -1f) {
            // For example, width 200 and aspectRatio 0.5 give a height of 100; neither the mode
            // nor the size of the height spec is consulted.
            val newHeight = thisWidth * aspectRatio
            setMeasuredDimension(thisWidth, newHeight.toInt())
        } else {
            if (d == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } else if (d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } else {
                // Integer math: a 300x150 drawable at width 200 gives 200 * 150 / 300 = 100.
                setMeasuredDimension(thisWidth, (thisWidth * d.intrinsicHeight) / d.intrinsicWidth)
            }
        }
    }
}
