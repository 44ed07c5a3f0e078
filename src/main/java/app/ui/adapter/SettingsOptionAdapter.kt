/*
 * Lists setting options as radio-button rows and checks the row whose key equals currentOption's
 * key. Each row container gets an ActionClickListener carrying the option and this adapter. Option
 * pairs a nullable key with a label, and OptionListener is the callback type the adapter holds.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.square_enix.android_googleplay.ffxivcomapp_n.R

class SettingsOptionAdapter(
    val context: Context,
    val currentOption: Option,
    val listener: OptionListener?
) : BaseItemAdapter(mutableListOf<Any?>()) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder? {
        return OptionViewHolder(LayoutInflater.from(context).inflate(
            R.layout.row_dialog_setting, parent, false)!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as OptionViewHolder
        // An element that is not an Option becomes null, which leaves the radio button unchecked
        // and the label empty.
        val item = items[position] as? Option

        // Selected button
        val isSelected = (item != null && item.key == currentOption.key)
        // Keys compare with ==, so two null keys also count as a match: an Option whose key is
        // null is checked when currentOption.key is null too.
        holder.selectedButton.isChecked = isSelected

        // Text label
        holder.labelText.text = item?.label

        // Click listener
        holder.container.setOnClickListener(
            ActionClickListener(
                7,
                item,
                this
            ))
    }

    class Option(val key: String?, val label: String)

    interface OptionListener {
        fun onOptionSelected(item: SettingsOptionAdapter.Option)
    }

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<LinearLayout>(R.id.view_setting)
        val selectedButton = itemView.findViewById<RadioButton>(R.id.btn_selected)
        val labelText = itemView.findViewById<TextView>(R.id.txt_label)
    }
}
