/*
 * Gives a LinearLayout a layered rounded-corner background configured from XML attributes.
 * Construction sets the background resource and, only when attributes are given, applies a tint,
 * four corner radii, an optional border and an optional top-to-bottom gradient, then recycles the
 * TypedArray. The radius step stores its results in public fields that the gradient step reads,
 * and the gradient step replaces the LayerDrawable that the radius and border steps cast to, so
 * this call order is required.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import app.image.ImageUtil
import com.quanefen.sight.R.styleable
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat

open class RoundedCornersLinearLayout(context: Context, atts: AttributeSet?) : LinearLayout(context, atts) {
    /**
     * Corner radii in pixels, set by setCornerRadii; they stay 0 when the view is built without
     * attributes.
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
        // Set even without attributes; the later casts need this resource to be a LayerDrawable
        // with GradientDrawable layers item_tint and item_border, or they throw.
        setBackgroundResource(R.drawable.bg_rounded_corners)
        if (null == atts) {
            return
        }

        val attributeArray = context.obtainStyledAttributes(atts, styleable.RoundedCornersLinearLayout, 0, 0)

        try {
            setBackgroundColor(attributeArray)
            setCornerRadii(attributeArray)
            setBorder(attributeArray)
            setGradient(attributeArray)
        } finally {
            // Recycling in finally runs even when a step throws, such as on a failed cast.
            attributeArray.recycle()
        }
    }

    private fun setBackgroundColor(attributeArray: TypedArray) {
        val backgroundColor = attributeArray.getResourceId(0, 0)
        // A resource id of 0 means the attribute is absent, so no tint is applied.
        if (0 == backgroundColor) {
            return
        }
        ImageUtil.tintBackground(context, this, backgroundColor)
    }

    private fun setBorder(attributeArray: TypedArray) {
        val borderThickness = attributeArray.getDimensionPixelOffset(2, 0)
        // Zero thickness, absent or explicit, skips the stroke, so color or dash attributes alone
        // do nothing.
        if (0 == borderThickness) {
            return
        }
        val defaultBorderColor = Color.WHITE
        val configuredColorValue = attributeArray.getResourceId(1, 0)
        val borderColor =
                when (0) {
                    configuredColorValue -> defaultBorderColor
                    else -> ContextCompat.getColor(context, configuredColorValue)
                }
        // Index 9 becomes the stroke's dash width and index 8 its dash gap; with both 0 the stroke
        // is solid.
        val dashFlags = attributeArray.getDimensionPixelSize(9, 0)
        val dashLength = attributeArray.getDimensionPixelSize(8, 0)

        val layerDrawable = background as LayerDrawable
        // mutate stops these changes reaching other views that load the same drawable resource.
        layerDrawable.mutate()

        val borderDrawable = layerDrawable.findDrawableByLayerId(R.id.item_border) as GradientDrawable
        borderDrawable.setStroke(borderThickness, borderColor, dashFlags.toFloat(), dashLength.toFloat())
    }

    private fun setCornerRadii(attributeArray: TypedArray) {
        val displayMetrics = context.resources.displayMetrics
        val roundValue = resources.getInteger(R.integer.rounded_corner_dp).toFloat()
        // Converts the resource integer from dp to pixels and truncates: 5 at density 1.5 gives
        // 7.5, stored as 7.
        val defaultRadiusSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundValue, displayMetrics).toInt()

        val layerDrawable = background as LayerDrawable
        layerDrawable.mutate()

        val tintDrawable = layerDrawable.findDrawableByLayerId(R.id.item_tint) as GradientDrawable
        val borderDrawable = layerDrawable.findDrawableByLayerId(R.id.item_border) as GradientDrawable

        // Index 3 sets every corner and defaults to the dp value; indices 4 to 7 each override one
        // corner and fall back to it.
        val allRadius = attributeArray.getDimensionPixelSize(3, defaultRadiusSize)
        topLeftRadius = attributeArray.getDimensionPixelOffset(6, allRadius)
        topRightRadius = attributeArray.getDimensionPixelOffset(7, allRadius)
        bottomLeftRadius = attributeArray.getDimensionPixelOffset(4, allRadius)
        bottomRightRadius = attributeArray.getDimensionPixelOffset(5, allRadius)

        // Eight values, an x and y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left, so each radius appears twice for circular corners.
        val cornerRadii = floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
        tintDrawable.setCornerRadii(cornerRadii)
        val cornerRadiiBorder = floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
        borderDrawable.setCornerRadii(cornerRadiiBorder)
    }

    private fun setGradient(attributeArray: TypedArray) {
        val startColor = attributeArray.getResourceId(11, 0)
        val endColor = attributeArray.getResourceId(10, 0)
        // Both colors are required; if either id is 0 the layered background stays.
        if (startColor == 0) {
            return
        }

        if (endColor == 0) {
            return
        }

        val colors = intArrayOf(ContextCompat.getColor(context, startColor), ContextCompat.getColor(context, endColor))

        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        val cornerRadii = floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
        gradientDrawable.cornerRadii = cornerRadii
        // The tint and border layers are dropped with the old drawable; only the stored radii
        // carry over.
        setBackground(gradientDrawable)
    }
}
