/*
 * Applies a picked option: copies the view model's config with the option's key, or an empty
 * string if the key is null, and shows the option's label in the footer.
 */
package app.listeners

import app.ui.adapter.SettingsOptionAdapter
import com.quanefen.sight.view.ScripWidgetConfigureActivity

class ScripOptionSelectHandler(
    @JvmField val activity: ScripWidgetConfigureActivity,
) : (SettingsOptionAdapter.Option) -> Unit {
    override fun invoke(selectedOption: SettingsOptionAdapter.Option) {

        activity.viewModel.config = activity.viewModel.config?.copy(
            displayScrip = selectedOption.key ?: ""
        )
        activity.binding!!.footerText.setText(selectedOption.label)
    }

}
