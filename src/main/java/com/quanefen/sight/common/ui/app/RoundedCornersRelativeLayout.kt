/*
 * Gives a RelativeLayout a layered rounded-corner background configured from XML attributes,
 * applying a tint, corner radii, a border and a gradient in that order during construction. The
 * radii are kept in public fields that the gradient reads. Two public methods repeat the border
 * and gradient work after construction: setBorderStroke edits the border layer of the current
 * LayerDrawable, and setGradientColors replaces the whole background, after which setBorderStroke
 * can no longer cast it.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import app.image.ImageUtil
import com.quanefen.sight.R.styleable
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat

open class RoundedCornersRelativeLayout(context: Context, atts: AttributeSet?) : RelativeLayout(context, atts) {
    /**
     * Pixel radii written by setCornerRadii; they stay 0 when no attributes are given.
     */
    @JvmField
    var topLeftRadius = 0
    @JvmField
    var topRightRadius = 0
    @JvmField
    var bottomLeftRadius = 0
    @JvmField
    var bottomRightRadius = 0

    init {
        setup(atts)
    }

    private fun setup(atts: AttributeSet?) {
        // The casts below require this resource to be a LayerDrawable with GradientDrawable layers
        // item_tint and item_border.
        setBackgroundResource(R.drawable.bg_rounded_corners)

        if (null == atts) {
            return
        }

        val attributeArray = context.obtainStyledAttributes(atts, styleable.RoundedCornersRelativeLayout, 0, 0)

        try {
            setBackgroundColor(attributeArray)
            setCornerRadii(attributeArray)
            setBorder(attributeArray)
            setGradient(attributeArray)
        } finally {
            // The finally block recycles the array even if a step throws.
            attributeArray.recycle()
        }
    }

    private fun setBackgroundColor(attributeArray: TypedArray) {
        val backgroundColor = attributeArray.getResourceId(0, 0)
        // Resource id 0 means no tint attribute, so the step is skipped.
        if (0 == backgroundColor) {
            return
        }
        ImageUtil.tintViewBackground(context, this, backgroundColor)
    }

    private fun setBorder(attributeArray: TypedArray) {
        val borderThickness = attributeArray.getDimensionPixelOffset(2, 0)
        // A thickness of 0 skips the border; color and dash attributes then have no effect.
        if (0 == borderThickness) {
            return
        }
        val configuredColorValue = attributeArray.getResourceId(1, 0)
        val defaultBorderColor = Color.WHITE
        val borderColor =
                when (0) {
                    configuredColorValue -> defaultBorderColor
                    else -> ContextCompat.getColor(context, configuredColorValue)
                }

        val dashFlags = attributeArray.getDimensionPixelSize(9, 0)
        val dashLength = attributeArray.getDimensionPixelSize(8, 0)

        // The attribute at index 9 goes in as dash width and index 8 as dash gap.
        setBorderStroke(borderThickness, borderColor, dashFlags, dashLength)
    }

    /**
     * Takes a resolved color int, not a resource id; throws on the cast once setGradientColors has
     * replaced the background.
     */
    fun setBorderStroke(borderThickness: Int, borderColor: Int, dashFlags: Int, dashLength: Int) {
        val layerDrawable = background as LayerDrawable
        // Without mutate the change would also reach other views sharing this drawable resource.
        layerDrawable.mutate()

        val borderDrawable = layerDrawable.findDrawableByLayerId(R.id.item_border) as GradientDrawable
        borderDrawable.setStroke(borderThickness, borderColor, dashFlags.toFloat(), dashLength.toFloat())
    }

    private fun setCornerRadii(attributeArray: TypedArray) {
        val displayMetrics = context.resources.displayMetrics
        val roundValue = resources.getInteger(R.integer.rounded_corner_dp).toFloat()
        // Dp to pixels, truncated: an integer of 4 at density 2.0 gives 8 px.
        val defaultRadiusSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundValue, displayMetrics).toInt()

        val layerDrawable = background as LayerDrawable
        layerDrawable.mutate()

        val tintDrawable = layerDrawable.findDrawableByLayerId(R.id.item_tint) as GradientDrawable
        val borderDrawable = layerDrawable.findDrawableByLayerId(R.id.item_border) as GradientDrawable

        // Index 3 is the shared radius, defaulting to the dp value; indices 4 to 7 override single
        // corners and otherwise take it. The shared value is rounded, per-corner values truncated.
        val allRadius = attributeArray.getDimensionPixelSize(3, defaultRadiusSize)
        topLeftRadius = attributeArray.getDimensionPixelOffset(6, allRadius)
        topRightRadius = attributeArray.getDimensionPixelOffset(7, allRadius)
        bottomLeftRadius = attributeArray.getDimensionPixelOffset(4, allRadius)
        bottomRightRadius = attributeArray.getDimensionPixelOffset(5, allRadius)

        // Each radius is listed twice, as x and y, in the order top-left, top-right, bottom-right,
        // bottom-left.
        val cornerRadii = floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
        tintDrawable.setCornerRadii(cornerRadii)

        val cornerRadiiBorder = floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
        borderDrawable.setCornerRadii(cornerRadiiBorder)
    }

    private fun setGradient(attributeArray: TypedArray) {
        val startColor = attributeArray.getResourceId(11, 0)
        val endColor = attributeArray.getResourceId(10, 0)
        // Both color ids must be set, or the layered background is kept.
        if (startColor == 0) {
            return
        }

        if (endColor == 0) {
            return
        }

        setGradientColors(ContextCompat.getColor(context, startColor), ContextCompat.getColor(context, endColor))
     }

    /**
     * Takes color ints; the radii are copied from the fields at call time, so changing the fields
     * later does not reshape this drawable.
     */
    fun setGradientColors(startColor: Int, endColor: Int) {
        val colors = intArrayOf(startColor, endColor)
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        gradientDrawable.cornerRadii = floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
        // Replaces the LayerDrawable, so the tint and border no longer show.
        setBackground(gradientDrawable)
    }
}
