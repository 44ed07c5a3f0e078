/*
 * Applies a picked settings option to the widget's name display policy and shows its label. A null
 * option key or unset binding throws NullPointerException.
 */
package app.listeners

import app.home.WidgetBase
import app.ui.adapter.SettingsOptionAdapter

class SelectedOptionHandler constructor (
    private val selectedOption: WidgetBase<*>,
    private val activity: WidgetConfigureActivity<*>
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        val option = p0 as SettingsOptionAdapter.Option
        selectedOption.setNameDisplayPolicy(option.key!!)
        activity.binding!!.labelText.setText(option.label)
    }
}
