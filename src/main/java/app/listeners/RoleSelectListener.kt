package app.listeners

import app.ui.adapter.SettingsOptionAdapter
import com.quanefen.sight.view.ScripWidgetConfigureActivity

/**
 * Takes the scrip kind picked in the widget settings dialog: it becomes the widget's displayScrip
 * and the settings screen is drawn again.
 */
class RoleSelectListener(val activity: ScripWidgetConfigureActivity) : (SettingsOptionAdapter.Option) -> Unit {
    override fun invoke(option: SettingsOptionAdapter.Option) {
        val key = option.key ?: return
        val widget = activity.viewModel
        widget.config = widget.config?.copy(displayScrip = key)
        activity.updateViews()
    }
}
