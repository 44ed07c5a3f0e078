/*
 * Adapts a list of labelled values for a spinner, drawing the closed spinner and its drop-down
 * rows from data-bound layouts. getView stores the position it renders as selectedPosition, and
 * getDropDownView then gives only the row at that position the "on" radio string. Both view
 * methods are final and inflate a fresh layout on every call, ignoring the recycled view.
 * Subclasses customize rows only through the two bind hooks, whose defaults hide the icon.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import app.databinding.IconTextBinding
import app.databinding.SpinnerSelectedItemBinding
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

open class SpinnerItemAdapter(context: Context, list: ArrayList<LabeledValue<*>>) : ArrayAdapter<LabeledValue<*>>(context, 0, list) {
    val inflater: LayoutInflater
    /**
     * Stays -1 until getView first runs, so before that no drop-down row is marked as on.
     */
    var selectedPosition = -1

    init {
        this.inflater = LayoutInflater.from(context)
    }

    open fun bindDropDownItem(viewBinding: IconTextBinding, item: LabeledValue<*>?) {
        viewBinding.icon1.visibility = View.GONE
    }

    open fun bindSelectedItem(binding: SpinnerSelectedItemBinding, item: LabeledValue<*>?) {
        binding.icon.visibility = View.GONE
    }

    final override fun getDropDownView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val itemView: IconTextBinding =
            DataBindingUtil.inflate(this.inflater, R.layout.spinner_dropdown_item_with_left_button_alert, viewGroup, false)
        val item = getItem(i)
        if (item != null) {
            itemView.text.text = item.label
            var str: String = if (i != this.selectedPosition) {
                "ICON_app_form_radio_off"
            } else {
                "ICON_app_form_radio_on"
            }
            // The radio state is a resource key resolved to a string and set as text, not as an
            // image.
            itemView.icon2.setText(ResourceUtil.resolveString(this.context, str, null))
            bindDropDownItem(itemView, item)
        }
        return itemView.root
    }

    final override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        this.selectedPosition = i
        val itemView = DataBindingUtil.inflate<SpinnerSelectedItemBinding>(this.inflater,
            R.layout.spinner_selected_item_with_alert,
            viewGroup,
            false
        )
        val item = getItem(i)
        if (item != null) {
            itemView.text.text = item.label
            bindSelectedItem(itemView, item)
        }
        return itemView.root
    }
}
