/*
 * Dispatches clicks on the settings screen by action code. Code 0 opens an Eorzea-time chooser, 1
 * and 2 drive the activity's picker, 3 toggles the external link switch, and 4 saves "lt"
 * directly. Any other code starts a network-gated refresh through the chat refresher. The chooser
 * preselects the saved value and passes the user's choice to EorzeaTimeOptionHandler.
 */
package app.listeners

import android.view.View
import app.chat.serial.CoroutineTask
import app.image.ErrorDialogs
import app.market.SessionCallback
import app.provider.AppState
import app.sqlcipher.ProtoUtil
import app.ui.adapter.SettingsOptionAdapter
import app.ui2.SettingDialogBuilder
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class SettingsClickListener2(
    private val activity: SettingsActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> onEorzeaClick()
            1 -> onChatSlideEnd()
            2 -> onCheckSlideEnd()
            3 -> onMoreOptionClicked()
            4 -> {
                SettingUtil.saveString("eorzea_base_time", "lt")
                activity.updateEorzeaTime("lt")
            }
            else -> onPictureRefresh()
        }
    }

    private fun onEorzeaClick() {
        val current = SettingUtil.getEorzeaBaseTime()
        val activity = this.activity
        val options = ArrayList<SettingsOptionAdapter.Option>()
        // The "st" label is the full name, a space and the recommend label, joined with no
        // separator.
        val built = arrayOf<Any?>(
            ResourceUtil.resolveString(activity, "quanefen_time_st_full", null),
            " ",
            ResourceUtil.resolveString(activity, "common_select_recommend", null)
        ).joinToString("")
        options.add(SettingsOptionAdapter.Option("st", built))
        options.add(SettingsOptionAdapter.Option("lt", ResourceUtil.resolveString(activity, "quanefen_time_lt_full", null)))
        // If the saved value matches neither "st" nor "lt", no option is preselected.
        val selected: SettingsOptionAdapter.Option? = options.firstOrNull { it.key == current }
        val builder = SettingDialogBuilder(activity, R.string.h213_title_eorzea_time, options, selected, EorzeaTimeOptionHandler(activity))
        builder.createDialog().show()
    }

    private fun onChatSlideEnd() {
        activity.onPickerConfirmed()
    }

    private fun onCheckSlideEnd() {
        activity.pickerMode = 1
        activity.showPicker()
    }

    private fun onMoreOptionClicked() {
        val switch = activity.externalLinkSwitch
        // A null switch counts as unchecked, so the call takes the startRefresh branch.
        val wasChecked = switch?.isChecked ?: false
        activity.externalLinkSwitch?.isChecked = !wasChecked
        // Going from checked to unchecked saves through setSwitchState directly. Going from
        // unchecked to checked uses startRefresh with the confirm key instead.
        if (wasChecked) {
            activity.setSwitchState("external_link_setting", true)
        } else {
            activity.startRefresh("Config_UrlPreview_Confirm_External")
        }
    }

    private fun onPictureRefresh() {
        val ctx = SightApplication.instance.baseContext
        // Without a network connection the method returns before any UI change.
        if (!ErrorDialogs.checkNetworkConnected(ctx)) return
        activity.handleResultOnUi(-1, true)
        val refresher = activity.chatRefresher ?: return
        // The task wraps the refresher in a SessionCallback and is queued on the refresher's
        // settingsSource.
        val task = CoroutineTask(SessionCallback(refresher))
        refresher.settingsSource?.enqueue(task)
    }
}
