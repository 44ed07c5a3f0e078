/*
 * Builds an AlertDialog that lists setting options and reports the one the user picks.
 * createDialog inflates the layout and shows or hides the title. It then fills a RecyclerView
 * through SettingsOptionAdapter, whose listener dismisses the dialog before passing the choice to
 * onItemSelected.
 */
package app.ui2

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.SettingsOptionAdapter
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class SettingDialogBuilder(
    val context: Context,
    @StringRes val titleRes: Int?,
    val items: ArrayList<SettingsOptionAdapter.Option>,
    val selectedItem: SettingsOptionAdapter.Option?,
    val onItemSelected: ((option: SettingsOptionAdapter.Option) -> Unit)?
) {
    @SuppressLint("InflateParams")
    fun createDialog(): AlertDialog {
        // Inflating with a null root is why the lint warning is suppressed; the AlertDialog
        // supplies the parent.
        val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_setting, null) as LinearLayout

        val builder = AlertDialog.Builder(context)
        builder.setView(dialogLayout)
        val dialog = builder.create()
        // The window background is made transparent so only the inflated layout's own background
        // is drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogLayout.findViewById<TextView>(R.id.txt_title).apply {
            // A null titleRes hides the title view instead of leaving it empty.
            if (titleRes == null) {
                visibility = View.GONE
            } else {
                setText(titleRes)
                visibility = View.VISIBLE
            }
        }

        dialogLayout.findViewById<RecyclerView>(R.id.recycler_setting).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // Without a selected item no adapter is set, so the list stays empty and
            // onItemSelected is never called.
            if (selectedItem == null) return@apply
            val optionAdapter = SettingsOptionAdapter(
                this@SettingDialogBuilder.context,
                selectedItem,
                object : SettingsOptionAdapter.OptionListener {
                    override fun onOptionSelected(option: SettingsOptionAdapter.Option) {
                        // The dialog is dismissed before the callback runs, so the callback sees
                        // it already closing.
                        dialog.dismiss()
                        onItemSelected?.invoke(option)
                    }
                }
            )
            adapter = optionAdapter
            // Items are handed over after the adapter is attached to the list.
            optionAdapter.setItems(items)
        }

        return dialog
    }
}
