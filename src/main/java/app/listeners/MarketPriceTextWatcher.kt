/*
 * Reacts to edits of a count on a market listing screen. It reads the unit price from the
 * activity's price input and clamps the typed count, first by the gil cap and then by the item's
 * stack and stack limit. It writes the clamped count back into countInput when it differs. The
 * result sets the field's tint and text colour, the total shown in priceView, the confirm button's
 * look and the gil-over warning for listingId.
 */
package app.listeners

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MarketPriceTextWatcher(
    private val activity: MarketListingSettingsActivity,
    private val priceView: TextView,
    private val listingId: Long
) : TextInput.TextChangedListener {

    override fun onTextChanged(text: String) {
    }

    override fun afterTextChanged(s: Editable) {
        // An empty price input counts as 0, so the total is 0.
        val pricePerUnit = activity.priceInput?.text?.let {
            if (it.isEmpty()) 0L else it.toLong()
        } ?: 0L

        val typed = if (s.toString().isNotEmpty()) s.toString().toLong() else 0L
        val totalCost = pricePerUnit * typed
        val cap = activity.maxGil

        // Keep the total cost within the gil limit
        val capped = if (totalCost <= cap) typed else cap / pricePerUnit
        var active = capped

        // Never exceed the item's stack or the applicable stack limit
        activity.item?.let {
            val stock = it.item.stack.toInt().toLong()
            active = if (!activity.isCrystalItem) {
                if (capped <= activity.exhibitStackLimit) {
                    // return@let leaves only the lambda and skips the assignment, so active keeps
                    // capped. The result is the smaller of stock and capped, and above the limit
                    // the smaller of stock and the limit. Example: capped 33, limit 99, stock 20
                    // gives 20.
                    if (stock > capped) return@let
                    stock
                } else {
                    stock.coerceAtMost(activity.exhibitStackLimit.toLong())
                }
            } else {
                if (capped <= it.itemDetails.maxStack!!) {
                    if (stock > capped) return@let
                    stock
                } else {
                    stock.coerceAtMost(it.itemDetails.maxStack!!.toLong())
                }
            }
        }

        val bgColor = ResourceUtil.getAttrResourceId(
            activity,
            if (active == 0L) "InputPriceBgEmptyColor" else "InputPriceBgEnableColor"
        )
        activity.countInput?.let {
            it.background?.let { bg ->
                var target: Drawable = bg.mutate()
                // For a layered background only the item_tint layer is tinted, if one exists.
                if (bg is LayerDrawable) {
                    (target as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.let {
                        target = it
                    }
                }
                DrawableCompat.setTint(target, ContextCompat.getColor(activity, bgColor))
                it.invalidate()
            }
        }

        activity.countInput?.let {
            it.setTextColor(
                ResourceUtil.getColor(
                    activity,
                    if (active == 0L) "InputPriceTxtEmptyColor" else "InputPriceTxtEnableColor"
                )
            )
        }

        val countStr = active.toInt().toString()
        // Text is rewritten only after a clamp or a formatting change, such as "007" becoming "7".
        // The cursor then moves to the end.
        if (active != typed || countStr != s.toString()) {
            activity.countInput?.setText(countStr)
            activity.countInput?.setSelection(countStr.length)
        }

        val finalCost = (pricePerUnit * active).toInt()
        priceView.text = NumberUtil.formatInt(finalCost)
        // The button looks enabled only when the cost is not zero.
        activity.confirmButton!!.applyEnabledAppearance(finalCost != 0)
        activity.updateGilOverWarning(listingId)
    }
}
