/*
 * Shows a list of labelled settings as radio rows in a dialog, checks the row whose value matches
 * the current listener setting, and gives each row a click handler that carries that row's
 * setting.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.RecruitingSelectionListener
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class SettingListAdapter(
    val context: Context,
    var listener: Setting,
    selectionCallback: RecruitingSelectionListener,
) : BaseItemAdapter(ArrayList<Any>()) {
    val selectionCallback: SettingSelectCallback = selectionCallback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SettingHolder(LayoutInflater.from(context).inflate(R.layout.row_dialog_setting, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as SettingHolder
        val setting = items[position] as Setting

        // Kotlin == calls Setting.equals, which compares this row's value with listener.value, so
        // a row holding 2 is checked when the current setting's value is 2.
        itemHolder.selectedButton.isChecked = setting == listener.value
        itemHolder.labelView.text = setting.label
        // The handler is rebuilt on each bind, so a recycled row carries its current setting.
        itemHolder.rowView.setOnClickListener(ClickHandler(3, this, setting))
    }

    class Setting(val label: String, val id: Int, value : Int) {
        val value: Any = value

        // A setting equals the raw value it holds, not another Setting.
        override fun equals(other: Any?): Boolean = value == other
    }

    /**
     * Holds the row container, the radio button and the label, looked up once per inflated row.
     */
    inner class SettingHolder(row: View) : RecyclerView.ViewHolder(row) {
        val rowView: LinearLayout = row.findViewById(R.id.view_setting)
        val selectedButton: RadioButton = row.findViewById(R.id.btn_selected)
        val labelView: TextView = row.findViewById(R.id.txt_label)
    }

    fun interface SettingSelectCallback {
        fun onSettingSelected(setting: Setting?)
    }
}
