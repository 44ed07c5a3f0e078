/*
 * Handles clicks on a widget configuration screen in one of two modes, chosen by which public
 * constructor is used: mode 0 copies the second switch's state into the widget's description
 * setting, and mode 1 opens a single-choice dialog of name display formats whose selection goes to
 * SelectedOptionHandler.
 */
package app.listeners

import android.view.View
import app.home.WidgetBase
import app.ui.adapter.SettingsOptionAdapter
import app.ui2.SettingDialogBuilder

class OptionClickListener private constructor(
    val kind: Int,
    val widget: WidgetBase<*>,
    val activity: WidgetConfigureActivity<*>
) : View.OnClickListener {

    /**
     * Both constructors take the same two objects, so only the argument order sets the mode:
     * activity first gives 0, widget first gives 1.
     */
    constructor(widgetConfigureActivity: WidgetConfigureActivity<*>, widgetBase: WidgetBase<*>) : this(0, widgetBase, widgetConfigureActivity)

    constructor(widgetBase: WidgetBase<*>, widgetConfigureActivity: WidgetConfigureActivity<*>) : this(1, widgetBase, widgetConfigureActivity)

    override fun onClick(view: View) {
        when (kind) {
            0 -> widget.setShowDescription(activity.binding!!.secondSwitch.isChecked)
            else -> {
                val list = listOf(*
                    arrayOf("full", "initial_last", "initial_first", "initial_all", "invisible")
                ) as Iterable<String>

                val options = list.map { displayKey ->
                    SettingsOptionAdapter.Option(
                        key = displayKey,
                        label = WidgetBase.getNameFormatLabel(activity, displayKey)
                    )
                }.let { ArrayList(it) }

                // The option whose key equals the widget's current name display policy is
                // preselected; if no key matches, null is passed as the selection.
                SettingDialogBuilder(
                    activity,
                    null,
                    options,
                    options.firstOrNull { option ->
                        option.key == this.widget.getNameDisplayPolicy()
                    },
                    SelectedOptionHandler(this.widget, this.activity)
                ).createDialog().show()
            }
        }
    }
}
