/*
 * Gives a FrameLayout a layered rounded background whose tint, per-corner radii, border and
 * optional gradient come from the RoundedCornersLinearLayout styleable. setup runs once from init:
 * it installs bg_rounded_corners, then applies the styled attributes in a fixed order, with each
 * helper reading its own indices from the shared TypedArray. The corner radius fields are filled
 * during that pass and reused by the gradient; assigning them later does not redraw anything.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import com.quanefen.sight.R.styleable
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import app.image.ImageUtil

/**
 * Custom view to easily create rounded borders for child views
 */
open class RoundedCornersFrameLayout(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    var bottomRightRadius: Int = 0
    var bottomLeftRadius: Int = 0
    var topRightRadius: Int = 0

    var topLeftRadius: Int = 0

    init {
        setup(attrs)
    }

    /**
     * Overloads View.setBackgroundColor by parameter type; with no resource at index 0, no tint is
     * applied.
     */
    private fun setBackgroundColor(typedArray: TypedArray) {
        val id = typedArray.getResourceId(0, 0)
        if (id == 0) return
        ImageUtil.tintBackground(context, this, id)
    }

    private fun setBorder(typedArray: TypedArray) {
        val width = typedArray.getDimensionPixelOffset(2,
                DEFAULT_STROKE_WIDTH)
        // A width equal to the default of 0 means no border was asked for, so the border layer
        // stays as the resource defines it.
        if (width == DEFAULT_STROKE_WIDTH) return
        val colorId = typedArray.getResourceId(1, 0)
        var color = DEFAULT_STROKE_COLOR
        if (colorId != 0)
            color = ContextCompat.getColor(context, colorId)
        // A dash width of 0 gives a solid stroke with GradientDrawable.setStroke.
        val strokeDashWidth = typedArray.getDimensionPixelSize(9, 0)
        val strokeDashGap = typedArray.getDimensionPixelSize(8, 0)
        val background = background as LayerDrawable
        // mutate gives this view its own drawable state, so editing the layer leaves other views
        // built from the same resource unchanged.
        background.mutate()
        val borderDrawable = background.findDrawableByLayerId(
                R.id.item_border) as GradientDrawable
        borderDrawable.setStroke(width, color, strokeDashWidth.toFloat(), strokeDashGap.toFloat())
    }

    private fun setCornerRadii(typedArray: TypedArray) {
        val metrics = context.resources.displayMetrics
        val roundedCornerDp = resources.getInteger(R.integer.rounded_corner_dp)
        // For example, rounded_corner_dp 8 on a screen of density 2.0 gives 16 px, which is used
        // for any corner that has no attribute of its own.
        val defaultRoundedCorner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                roundedCornerDp.toFloat(), metrics).toInt()
        val background = background as LayerDrawable
        background.mutate()
        val tintDrawable = background.findDrawableByLayerId(
                R.id.item_tint) as GradientDrawable
        val borderDrawable = background.findDrawableByLayerId(
                R.id.item_border) as GradientDrawable
        val defaultRadius = typedArray.getDimensionPixelSize(3, defaultRoundedCorner)
        topLeftRadius = typedArray.getDimensionPixelOffset(6, defaultRadius)
        topRightRadius = typedArray.getDimensionPixelOffset(7, defaultRadius)
        bottomLeftRadius = typedArray.getDimensionPixelOffset(4, defaultRadius)
        bottomRightRadius = typedArray.getDimensionPixelOffset(5, defaultRadius)
        // GradientDrawable takes eight values, an x and a y radius for top-left, top-right,
        // bottom-right and then bottom-left; the tint and border layers get the same radii so that
        // the border follows the fill.
        tintDrawable.cornerRadii = floatArrayOf(topLeftRadius.toFloat(),
                topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(),
                bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
        borderDrawable.cornerRadii = floatArrayOf(topLeftRadius.toFloat(),
                topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(),
                bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
    }

    private fun setGradient(typedArray: TypedArray) {
        val start = typedArray.getResourceId(11, 0)
        val end = typedArray.getResourceId(10, 0)
        // Both colors must be given; otherwise the layered background stays.
        if (start == 0) return
        if (end == 0) return

        val colors = intArrayOf(ContextCompat.getColor(context, start), ContextCompat.getColor(context, end))
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        gradientDrawable.cornerRadii = floatArrayOf(topLeftRadius.toFloat(),
                topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(),
                bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
        // This replaces the whole LayerDrawable, which drops the tint and border layers.
        background = gradientDrawable
    }

    private fun setup(attrs: AttributeSet?) {
        setBackgroundResource(R.drawable.bg_rounded_corners)
        // Without attributes, the resource background is kept as it is and the radius fields stay
        // 0.
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(attrs,
                styleable.RoundedCornersLinearLayout, 0, 0)
        // Order matters: setGradient reads the radii set by setCornerRadii, and setBorder casts
        // the background to LayerDrawable, so it must run before setGradient replaces it.
        // Recycling in finally releases the TypedArray even if a cast fails.
        try {
            setBackgroundColor(typedArray)
            setCornerRadii(typedArray)
            setBorder(typedArray)
            setGradient(typedArray)

        } finally {
            typedArray.recycle()
        }
    }

    companion object {
        private const val DEFAULT_STROKE_COLOR = -1
        private const val DEFAULT_STROKE_WIDTH = 0
    }
}
