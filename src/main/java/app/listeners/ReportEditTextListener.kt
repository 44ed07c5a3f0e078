/*
 * Updates the report editor's character counter on every text change. Once the length reaches the
 * maximum, the counter's background tint and text colour switch from the enable attributes to the
 * alert attributes, and the counter shows "length / max".
 */
package app.listeners

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import app.graphics.DrawableUtils
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

internal class ReportEditTextListener(private val activity: ReportEditActivity) : TextInput.TextChangedListener {
	override fun onTextChanged(text: String) {
		val countView: View = activity.countLayout
		val tintBgResId: Int
		// For example, with maxLength 100, 99 characters keep the enable colour and 100 characters
		// switch to alert.
		if (text.length < activity.maxLength) {
			tintBgResId = ResourceUtil.getAttrResourceId(activity, "InputCountBgEnableColor")
		} else {
			tintBgResId = ResourceUtil.getAttrResourceId(activity, "InputCountBgAlertColor")
		}
		val background: Drawable? = countView.background
		if (background != null) {
			// mutate() keeps the tint from reaching other views that share this drawable's state.
			var bg: Drawable = background.mutate()
			// For a layer list only the item_tint layer is tinted, if present
			if (background is LayerDrawable) {
				val tintLayer = (bg as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
				if (tintLayer != null) {
					bg = tintLayer
				}
			}
			DrawableUtils.DrawableTinter.tint(bg, ContextCompat.getColor(activity, tintBgResId))
			// Redraws the counter so the new tint shows.
			countView.invalidate()
		}
		val s = if (text.length < activity.maxLength) {
			"InputCountTxtEnableColor"
		} else {
			"InputCountTxtAlertColor"
		}
		activity.countTextView.setTextColor(ResourceUtil.getColor(activity, s))
		val format = "${text.length} / ${activity.maxLength}"
		activity.countTextView.setText(format)
	}

	/**
	 * Nothing happens here; all updates take place in onTextChanged.
	 */
	override fun afterTextChanged(editable: Editable) {
	}
}
