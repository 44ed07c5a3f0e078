/*
 * Handles every tap from several unrelated screens in one click listener, where `mode` picks the
 * branch and `first`, `second` and `third` are cast to that branch's types. Mode 0 checks a group
 * name and launches a group chat room creation request. Mode 1 preselects a language option in a
 * settings adapter and opens its dialog. Mode 2 completes a retainer venture and hands the result
 * to `VentureCompleteListener`. Every other mode toggles a character's selection in a block list,
 * or reports a long click when selection is off.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import activity.tracker.GameDataCache
import app.chat.binding.CharacterViewHolder
import app.dto.AddressBookCharacterDto
import app.market.GroupRoomCreateHandler
import app.market.RefreshNowAction
import app.provider.BaseApiProvider
import app.provider.ChatRoomRequestDispatcher
import app.provider.createGroupRoomCoroutine
import app.ui.adapter.BlockListAdapter
import app.ui.adapter.SettingsChoiceAdapter
import app.ui2.MessageDialog
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.NewsNotificationSettingActivity
import com.quanefen.sight.view.VentureSummaryActivity

/**
 * The three arguments are typed `Any`, so a caller must pass them in the order the chosen mode's
 * branch casts them; otherwise the cast throws `ClassCastException` at click time.
 */
class DispatchClickListener(
    val mode: Int,
    val first: Any,
    val second: Any,
    val third: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val groupNameInput = first as TextInput
                val activity = second as ChatGroupSettingsActivity
                val selectedCharacters = third as List<*>

                val input = groupNameInput.text
                // An empty name shows the dialog found by name and returns before the overlay is
                // shown or any request is sent.
                if (input.isEmpty()) {
                    val resources = GameDataCache.instance
                    MessageDialog(activity, resources.findDialogByName("Chat_Make_Ng_Empty"), null).show()
                    return
                }
                val presenter = activity.chatGroupRoomPresenter
                val phrase = groupNameInput.text
                // `row` may be null, in which case the request gets 0 as its number and "" as its
                // cid.
                val row = activity.defaultIconValue
                // `toList` builds a new list, so later changes to the activity's selection do not
                // reach the request lambda.
                val cids = selectedCharacters.toList() as List<String>
                // The overlay goes up before the request is dispatched, so it covers the whole
                // wait for the presenter's callbacks.
                activity.setLoadingOverlayVisible(true)
                val provider = ChatRoomRequestDispatcher.getInstance()
                // Create the group room; the presenter receives the result callbacks
                provider.launchRequest(
                    BaseApiProvider.ApiRequestData(
                        { createGroupRoomCoroutine(it, phrase, row?.no ?: 0, row?.cid ?: "", cids) },
                        null,
                        GroupRoomCreateHandler(presenter),
                        null,
                        RefreshNowAction(presenter),
                        false,
                        false,
                        null
                    )
                )
            }
            1 -> {
                val activity = first as NewsNotificationSettingActivity
                val uiOf = second as SettingsChoiceAdapter
                val dialog = third as AlertDialog

                val settings = activity.settings
                // With no settings loaded, the selection is cleared so no option is highlighted,
                // but the dialog still opens.
                if (settings == null) {
                    uiOf.selectedOption = null
                    uiOf.setItems(uiOf.options)
                    dialog.show()
                    return
                }

                // Takes the first language option that a `NewsKeywordPredicate` built with the
                // activity and 1 accepts; if none matches, this is null and nothing ends up
                // selected.
                val countOpt = activity.languageOptions.firstOrNull { NewsKeywordPredicate(activity, 1).test(it) }

                uiOf.selectedOption = countOpt as SettingsChoiceAdapter.SettingOption?
                uiOf.setItems(uiOf.options)
                dialog.show()
            }
            2 -> {
                val activity = first as VentureSummaryActivity
                val eventRecord = second as Retainer
                val eventSource = third as RetainerVentureTask

                val retainerId = eventRecord.retainerId
                val activityName = eventSource.reward.catalogId
                val accountValue = eventSource.taskName
                val title = activity.buildTaskTitle(eventSource.taskLevel, accountValue)
                val problemId = eventRecord.pushStatus

                // With no helper, the click does nothing and no venture is completed.
                val library = activity.summaryHelper ?: return
                // A null result from the callback becomes 0 before it reaches
                // `VentureCompleteListener`.
                library.completeVenture(retainerId, activityName) { VentureCompleteListener(activity, title, problemId).invoke(it ?: 0) }
            }
            else -> {
                val viewHolder = first as CharacterViewHolder
                val resourceId = second as BlockListAdapter
                val event = third as AddressBookCharacterDto

                val payload = viewHolder.checkBox.visibility
                val userObject = resourceId.listener
                // Only `GONE` counts as hidden, so an `INVISIBLE` checkbox still toggles. A hidden
                // checkbox turns the tap into a long click on the character.
                if (payload != View.GONE) {
                    val scripts = viewHolder.checkBox
                    val message = scripts.isChecked
                    val writer = resourceId.selectedCharacters
                    // The checkbox state and the selected set change together: a checked box
                    // becomes unchecked and the character is removed, and an unchecked box becomes
                    // checked and the character is added.
                    if (message) {
                        scripts.isChecked = false
                        writer.remove(event)
                    } else {
                        scripts.isChecked = true
                        writer.add(event)
                    }
                    // The listener is told after every toggle, whichever way it went.
                    userObject.onSelectAll()
                } else {
                    userObject.onCharacterLongClick(event)
                }
            }
        }
    }
}
