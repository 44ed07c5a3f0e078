/*
 * Handles popup menu choices for four settings screens, picking by the kind given at construction
 * and casting the host to that screen's activity: 0 is the home menu editor, 1 the Eorzea alarm
 * list, 2 home style and any other value sound effects. The init_setting item resets the editor
 * and style screens and the sound effect settings, while the alarm screen offers export, import
 * and delete-all. Dialog text comes from the game data cache by name, and sheets are shown through
 * the fragment manager under fixed tags.
 */
package app.listeners

import android.view.MenuItem
import android.widget.PopupMenu
import app.dto.HomeStyleSetting
import app.ui.EorzeaAlarmImportSheet
import app.ui.EorzeaAlarmSheet
import app.ui2.MessageDialog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import app.ui.adapter.WallpaperCategoryAdapter
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache
import database.SightDatabaseProvider
import unnamed.ActionClickListener2

class MenuItemClickHandler(private val host: SightBaseActivity, private val kind: Int) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val gameData = GameDataCache.instance
        val kind = this.kind
        val host = this.host
        when (kind) {
            0 -> {
                val activity = (host as EditHomeMenuActivity)
                // Any other item still returns true, so the event counts as handled without doing
                // anything.
                if (item.itemId != R.id.init_setting) {
                    return true
                }
                val existing = activity.confirmDialog
                // This stops a second confirmation dialog from stacking on one that is already
                // showing.
                if (existing != null && existing.isShowing()) {
                    return true
                }
                val messageEntry = gameData.findDialogByName("Home_Custom_Reset_Confirm")
                val dialog = MessageDialog(activity, messageEntry, null)
                activity.confirmDialog = dialog
                // The dialog's response is handled through its cancel listener, which is set
                // before the dialog is shown.
                dialog.onCancelListener = ActionClickListener2(activity, 13)
                dialog.show()
                return true
            }
            1 -> {
                val activity = (host as EorzeaAlarmActivity)
                when (item.itemId) {
                    R.id.command_export -> {
                        val currentList = activity.viewModel.tasks.getValue()
                        // Export needs at least one alarm, so a null or empty list only shows a
                        // warning.
                        if (currentList == null || currentList.isEmpty()) {
                            ToastUtil.showFormattedToast("warning_aralm_list_empty", 0, null)
                        } else if (activity.getSupportFragmentManager().findFragmentByTag("EorzeaAlarmExportDialogFragment") == null) {
                            EorzeaAlarmSheet().show(activity.getSupportFragmentManager(), "EorzeaAlarmExportDialogFragment")
                        }
                        return true
                    }
                    R.id.command_import -> {
                        val currentList = activity.viewModel.tasks.getValue()
                        val size = if (currentList != null) currentList.size else 0
                        val limit = activity.maxAlarmCount
                        // A null list counts as zero alarms, and import is offered only below the
                        // activity's limit; for example, with a limit of 30 and 30 alarms, the
                        // limit toast is shown instead.
                        if (size < limit) {
                            if (activity.getSupportFragmentManager().findFragmentByTag("EorzeaAlarmImportDialogFragment") == null) {
                                EorzeaAlarmImportSheet(activity).show(activity.getSupportFragmentManager(), "EorzeaAlarmImportDialogFragment")
                            }
                            return true
                        }
                        ToastUtil.showFormattedToast("toast_alarm_add_ng_limit", 0, null)
                        return true
                    }
                    R.id.delete_all -> {
                        val currentList = activity.viewModel.tasks.getValue()
                        // The confirmation is shown when the list is null or non-empty; only a
                        // known empty list skips it.
                        if (currentList == null || !currentList.isEmpty()) {
                            val messageEntry = gameData.findDialogByName("Alarm_Delete_All_Confirm")
                            val dialog = MessageDialog(activity, messageEntry, null)
                            dialog.onCancelListener = EorzeaAlarmClickListener3(activity, 1)
                            dialog.show()
                        }
                        return true
                    }
                    else -> {
                        // Returning false leaves unknown items to other handlers.
                        return false
                    }
                }
            }
            2 -> {
                val activity = (host as HomeStyleSettingActivity)
                if (item.itemId != R.id.init_setting) {
                    return true
                }
                val viewModel = activity.viewModel
                val db = SightDatabaseProvider.getInstance()
                val characterId: String = SightApplication.instance.getMyCharacterId()
                // The current character's saved style is read first so the reset can keep its page
                // count.
                val existing = db.getDatabase().dutyDao().findByCharacter(characterId)
                val defaults = HomeStyleSetting.StyleFactory.createDefault(characterId)
                if (existing != null) {
                    // Only totalPage carries over; every other field takes the defaults from
                    // createDefault.
                    defaults.totalPage = existing.totalPage
                }
                db.getDatabase().dutyDao().save(defaults)
                viewModel.buildCards()
                // The adapter is refilled with the rebuilt cards, and both spinners return to
                // their first entry.
                var categoryAdapter = activity.binding.list.getAdapter() as WallpaperCategoryAdapter
                var distinctCategories = activity.viewModel.buildCards()
                categoryAdapter.wallpaperCategories = distinctCategories
                categoryAdapter.notifyDataSetChanged()
                activity.binding.filterSpinner.setSelection(0)
                activity.binding.spinner.setSelection(0)
                return true
            }
            else -> {
                val activity = (host as SoundEffectSettingActivity)
                if (item.itemId != R.id.init_setting) {
                    return true
                }
                // Both sound effect keys return to the same default value, and the labels are then
                // refreshed to show it.
                SettingUtil.saveString("sound_effect_login_bonus", "select_se_mog_02")
                SettingUtil.saveString("sound_effect_chat_room_receive", "select_se_mog_02")
                activity.refreshLabels()
                return true
            }
        }
    }
}
