/*
 * Reacts to edits of the unit price field on the market listing screen. It caps the price so that
 * quantity times price stays within the activity's maxGil, then recolors the price field's
 * background and text for an empty or set price. It writes the corrected value back, shows the
 * formatted total in the given view, and refreshes the confirm button and the gil-over warning.
 * All work happens after the text changes; onTextChanged does nothing.
 */
package app.listeners

import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.widget.TextView
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class PriceInputWatcher(
    val activity: MarketListingSettingsActivity,
    val view: TextView,
    val listingId: Long
) : TextInput.TextChangedListener {

    override fun onTextChanged(charSequence: String) {
        // no-op
    }

    override fun afterTextChanged(editable: Editable) {
        val activity = activity
        val view = view
        val listingId = listingId

        val inputText = editable.toString()

        // Empty text counts as 0, while non-digit text makes toLong throw.
        val inputValue = if (inputText.isEmpty()) 0L else inputText.toLong()

        val qtyText = activity.countInput?.getText()
        val qtyValue = if (qtyText.isNullOrEmpty()) 0L else qtyText.toLong()

        val total = qtyValue * inputValue
        var price = inputValue
        val maxGil = activity.maxGil

        // Example: quantity 3, input 500 and maxGil 1000 give a total of 1500, so price becomes
        // 1000 / 3 = 333 by integer division.
        if (total > maxGil) {
            price = maxGil / qtyValue
        }

        val bgAttr = if (price == 0L) {
            "InputPriceBgEmptyColor"
        } else {
            "InputPriceBgEnableColor"
        }
        val resId = ResourceUtil.ResourceHelper.getAttrResourceId(activity, bgAttr)
        val priceInput = activity.priceInput
        if (priceInput != null) {
            val current = priceInput.getBackground()
            if (current != null) {
                // mutate keeps the tint from reaching other views that share this drawable's
                // state. A layered background has only its item_tint layer tinted.
                var drawable = current.mutate()
                if (current is LayerDrawable) {
                    val layer = drawable as? LayerDrawable
                    if (layer != null) {
                        val itemTint = layer.findDrawableByLayerId(R.id.item_tint)
                        if (itemTint != null) {
                            drawable = itemTint
                        }
                    }
                }
                val color = androidx.core.content.ContextCompat.getColor(activity, resId)
                androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, color)
                priceInput.invalidate()
            }
        }

        val textAttr = if (price == 0L) {
            "InputPriceTxtEmptyColor"
        } else {
            "InputPriceTxtEnableColor"
        }
        if (priceInput != null) {
            val textColor = ResourceUtil.ResourceHelper.getColor(activity, textAttr)
            priceInput.setTextColor(textColor)
        }

        val priceStr = price.toInt().toString()
        val editableText = editable.toString()
        // The field is rewritten only when the text differs from the final price. Example: "007"
        // becomes "7", and a capped 500 becomes "333", with the cursor placed at the end.
        val replacement = if (price != inputValue || priceStr != editableText) priceStr else null

        if (replacement != null) {
            priceInput?.setText(replacement)
            val len = priceStr.length
            priceInput?.setSelection(len)
        }

        val computedTotal = (qtyValue * price).toInt()
        val totalStr = NumberUtil.formatInt(computedTotal)
        view.setText(totalStr)

        val confirmButton = activity.confirmButton
        if (confirmButton == null) {
            activity.updateGilOverWarning(listingId)
        } else {
            // Enabled only for a non-zero total and a price that differs from the activity's
            // lastTotalPrice; the warning refresh runs either way.
            val enabled = computedTotal != 0 && price != activity.lastTotalPrice
            confirmButton.applyEnabledAppearance(enabled)
            activity.updateGilOverWarning(listingId)
        }
    }
}
