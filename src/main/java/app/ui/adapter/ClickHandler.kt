/*
 * One click listener class serves many screens by switching on an integer kind. The target is cast
 * to the owning adapter, fragment or controller and the arg to the clicked value, and each branch
 * forwards that value to a listener or performs a small UI action. Most branches silently ignore
 * the click when the owner has no listener set. Kind values and objects must be paired by the
 * caller, since nothing checks them before casting.
 */
package app.ui.adapter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.chat.ReactionEmojiEntry
import app.chat.stamp.ReactionIcon
import app.dto.AddressBookCharacterDto
import app.image.ReactionSubmenuController
import app.model.ScheduleSnapshot
import app.ui.CharacterActions
import app.ui.CharacterPortraitDialog
import app.ui.ChatRoomListFragment
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject

/**
 * Action kinds understood by [ClickHandler].
 */
internal const val KIND_SCHEDULE_ATTENDANCE_ITEM = 0
internal const val KIND_ADDRESS_BOOK_INVITE = 1
internal const val KIND_SCHEDULE_CATEGORY_REACTION = 2
internal const val KIND_SETTING_ITEM = 3
internal const val KIND_VENTURE_TASK_ITEM = 4
internal const val KIND_LEVEL_FILTER_ITEM = 5
internal const val KIND_CHARACTER_PORTRAIT = 6
internal const val KIND_TOGGLE_SOCIAL_SECTION = 7
/**
 * Kinds run from 0 to 8; any other value, including negatives, reaches the reaction branch in
 * onClick.
 */
internal const val KIND_BROWSE_TERMS_LINK = 8

/**
 * Click listener shared by several adapters and fragments.
 *
 * [kind] selects the action, [target] is the owning object and [arg] is the
 * value bound to the clicked view. Any kind not listed runs the reaction
 * picker action.
 */
class ClickHandler(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            KIND_SCHEDULE_ATTENDANCE_ITEM -> {
                // The casts are unchecked: a target or arg of the wrong type for this kind throws
                // ClassCastException when the view is tapped.
                val adapter = target as ScheduleAttendanceAdapter
                val slot = arg as ScheduleSnapshot.ScheduleSlot
                // With no listener attached the click does nothing.
                val listener = adapter.listener ?: return
                listener.onItemClicked(slot)
            }
            KIND_BROWSE_TERMS_LINK -> {
                // Opens the URL through a chooser; shows a toast when nothing can handle it.
                val url = target as String?
                val view = arg as View
                // The arg is cast to View before this check, so a null URL still needs a View arg.
                if (url == null) return
                val intent = Intent.createChooser(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                    null,
                )
                if (intent.resolveActivity(view.context.packageManager) == null) {
                    ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
                } else {
                    view.context.startActivity(intent)
                }
            }
            KIND_TOGGLE_SOCIAL_SECTION -> {
                // Flips the FC section's open state and stores the new value.
                val fragment = target as ChatRoomListFragment
                val header = arg as TextView
                // The stored flag defaults to true, so the first tap on a fresh install closes the
                // section. toggleSection gets the old state and its inverse is saved: stored true
                // leads to toggleSection(true, …) and then false is written.
                val current = SettingUtil.getBoolean2("is_open_section_fc", true)
                ChatRoomListFragment.toggleSection(current, header, fragment.fcChatList)
                SettingUtil.saveBoolean("is_open_section_fc", !current)
            }
            KIND_CHARACTER_PORTRAIT -> {
                val fragment = target as CharacterActions
                // A null arg throws NullPointerException here, before the duplicate-dialog check
                // runs.
                val imageUrl = (arg as String?)!!
                // Only one portrait dialog at a time.
                if (fragment.activity?.supportFragmentManager
                        ?.findFragmentByTag("CharacterPortraitDialog") != null
                ) {
                    // If the fragment has no activity, the lookup yields null and a dialog is
                    // still shown.
                    return
                }
                val dialog = CharacterPortraitDialog()
                val bundle = Bundle()
                bundle.putString("imageUrl", imageUrl)
                dialog.arguments = bundle
                // This tag must match the one searched above for the single-dialog check to find
                // this dialog.
                dialog.show(fragment.parentFragmentManager, "CharacterPortraitDialog")
            }
            KIND_LEVEL_FILTER_ITEM -> {
                val adapter = target as LevelFilterAdapter
                val level = arg as Int?
                adapter.selectedLevel = level
                // The whole list is rebound so every row recomputes its color against the new
                // selection.
                adapter.notifyDataSetChanged()
                // A null level clears the selection without notifying the listener. Tapping the
                // row for 50 sets selectedLevel to 50, recolors that row as active, and then calls
                // onLevelSelected(50).
                val selected = level ?: return
                adapter.listener.onLevelSelected(selected)
            }
            KIND_VENTURE_TASK_ITEM -> {
                val adapter = target as VentureRetainerAdapter
                val venture = arg as RetainerVentureDetail
                val listener = adapter.listener ?: return
                listener.onVentureClick(venture)
            }
            KIND_SETTING_ITEM -> {
                val adapter = target as SettingListAdapter
                val item = arg as SettingListAdapter.Setting
                val callback = adapter.selectionCallback ?: return
                callback.onSettingSelected(item)
            }
            KIND_SCHEDULE_CATEGORY_REACTION -> {
                val adapter = target as ScheduleCategoryAdapter
                val icon = arg as ReactionIcon
                adapter.listener.onCategorySelected(icon)
            }
            else -> {
                val controller = target as ReactionSubmenuController
                val recent = arg as FrequentlyReactionEmojiRealmObject
                // With no status the click is ignored and the popup stays open.
                val holder = controller.status ?: return
                val itemUuid = holder.uuid
                val entry = ReactionEmojiEntry(recent)
                controller.listener.onReactionSelected(itemUuid, entry)
                // The popup closes only after the listener has received the selection.
                controller.popup.dismiss()
            }
        }
    }
}
