/*
 * Lists setting choices as radio rows and reports the tapped choice to a listener. The checked row
 * is the one whose id equals selectedSetting's id, so when selectedSetting is null no row is
 * checked. Rows marked unlocked show a premium icon. For non-premium users those rows are also
 * disabled, and their click goes to a ViewClickDispatcher instead of the listener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ViewClickDispatcher
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class SettingChoiceAdapter(
    val context: Context,
    var selectedSetting: SettingItem?,
    val listener: OnSettingSelectedListener
) : BaseItemAdapter(ArrayList()) {

    class SettingItem(
        val id: String,
        val label: String,
        val unlocked: Boolean
    )

    interface OnSettingSelectedListener {
        fun onSettingSelected(option: SettingItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_dialog_setting, parent, false)
        return SettingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val settingHolder = holder as SettingViewHolder
        // A row whose item is not a SettingItem binds as null: it is unchecked, has a blank label,
        // and does nothing when clicked.
        val item = items[position] as? SettingItem

        // The comparison uses only the id, so a different SettingItem instance with the same id
        // still counts as selected.
        val isSelected = item != null && item.id == selectedSetting?.id
        settingHolder.radioButton.isChecked = isSelected
        settingHolder.labelView.text = item?.label

        settingHolder.row.setOnClickListener {
            item?.let(listener::onSettingSelected)
        }

        if (item?.unlocked == true) {
            settingHolder.premiumIcon.visibility = View.VISIBLE
            if (!SightApplication.isPremium) {
                settingHolder.radioButton.isEnabled = false
                // This second setOnClickListener replaces the one set above, so a locked row never
                // calls onSettingSelected.
                settingHolder.row.setOnClickListener(
                    ViewClickDispatcher(this, 16)
                )
            }
        }
    }

    inner class SettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val row: LinearLayout = view.findViewById(R.id.view_setting)
        val radioButton: RadioButton = view.findViewById(R.id.btn_selected)
        val labelView: TextView = view.findViewById(R.id.txt_label)
        val premiumIcon: ImageView = view.findViewById(R.id.icon_premium)
    }
}
