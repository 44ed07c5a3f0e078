/*
 * Routes a click to one of several adapter, fragment or controller actions, chosen by caseId, with
 * target and payload cast to the types that case expects. Each instance is built with a fixed
 * caseId, so one listener class can serve many different views. A target or payload of the wrong
 * type for its case fails with a ClassCastException at click time. Most cases pass a field of the
 * payload to an optional listener on the target. The fallback branch instead opens a message menu
 * laid over the clicked view.
 */
package app.ui.adapter

import android.view.View
import app.chat.stamp.Stamp
import app.dto.FcDetailDto
import dto.SearchHistoryDto
import app.image.ReactionSubmenuController
import app.model.BagContents
import app.model.CidNumber
import app.model.FavoriteMarketItem
import app.model.FreeCompanyProfile
import app.model.GroupCrest
import app.model.InventoryModels
import app.model4.MarketListing
import app.sight.callback.ResultDispatcher
import app.dispatch4.CallbackDispatcher
import app.ui.ChatRoomListFragment
import app.ui.FellowshipDetailFragment
import app.ui.MarketListingFragment
import app.ui2.MessageMenu
import com.quanefen.sight.common.util.SettingUtil
import kotlin.jvm.internal.Ref

public class ActionClickListener(val caseId: Int, val target: Any?, val payload: Any?) : View.OnClickListener 
{
    override fun onClick(view: View) 
    {
        when (caseId) 
        {
            0 -> (target as PossessionAdapter).listener?.onItemSelected((payload as BagContents.StorageBox).characterId)
            // A null target ends the click with no call, and the payload adapter's listener is
            // optional too.
            1 -> (target as MarketListing? ?: return).also { market -> (payload as RetainerSelectAdapter).listener?.onListingSelected(market) }
            2 -> (target as CategoryListAdapter.CategoryViewHolder).let { categoryHolder ->
                    (payload as CategoryListAdapter).run {
                        if (categoryHolder.checkBox.isChecked) {
                            categoryHolder.setCollapsed(true)
                            // The checkbox state decides the direction, so the holder's collapse
                            // and the stored set change together. The set is saved after each add
                            // or remove under the same key, so the collapsed sections outlive the
                            // adapter.
                            collapsedSections.add(categoryHolder.categoryId).also { SettingUtil.saveJson(collapsedSections, "category_section_close") }
                        } else {
                            categoryHolder.setCollapsed(false)
                            collapsedSections.remove(categoryHolder.categoryId).also { SettingUtil.saveJson(collapsedSections, "category_section_close") }
                        }
                    }
                }
            // The search item arrives wrapped in the reference captured by the adapter
            3 -> (target as SearchHistoryAdapter).listener.onHistoryDelete((payload as Ref.ObjectRef<*>).element as SearchHistoryDto)
            4 -> (target as SettingChoiceAdapter.SettingItem? ?: return).also { setting -> (payload as SettingChoiceAdapter).listener?.onSettingSelected(setting) }
            5 -> (target as ScheduleMemberAdapter).listener.onMemberClick((payload as ScheduleMemberAdapter.ScheduleMemberItem).member)
            6 -> (target as ShareOptionAdapter).run {
                    selection.run {
                        progress = 4
                        // The payload string becomes the CidNumber inside a new GroupCrest state,
                        // and progress is fixed at 4 before the listener is told.
                        state = GroupCrest("", CidNumber(payload as String, 0), 0)
                        notifyDataSetChanged()
                        listener.onSelectionChanged(this)
                    }
                }
            7 -> (target as SettingsOptionAdapter.Option? ?: return).also { option -> (payload as SettingsOptionAdapter).listener?.onOptionSelected(option) }
            9 -> (target as InventoryListAdapter).listener?.onItemSelected(payload as InventoryModels.InventoryItem)
            10 -> (target as ChatRoomListFragment).run {
                    // After the cast in the first argument, payload is smart-cast, so name and
                    // masterCID come from the same FcDetailDto.
                    listener2?.onRoomAction((payload as FcDetailDto).rid, payload.name, payload.masterCID)
                }
            11 -> (target as FellowshipDetailFragment).listener!!.openLink((payload as FreeCompanyProfile).leaderCharacterId)
            12 -> (target as MarketListingFragment).presenter?.onFavoriteAction(0, payload as FavoriteMarketItem)
            else -> (target as ReactionSubmenuController).run {
                val coordinates = IntArray(2)
                view.getLocationOnScreen(coordinates)
                val menu = containerView!!.apply {
                    layoutParams.width = view.width
                    layoutParams.height = view.height
                    translationX = coordinates[0].toFloat()
                    translationY = (coordinates[1] - popup.anchorView!!.height).toFloat()
                    visibility = View.VISIBLE
                }.let {
                    MessageMenu(context, it, payload as MessageMenu.MessageMenuStatus)
                }
                // The menu is kept on the controller. Its item clicks and its dismissal are routed
                // back to the controller through dispatchers coded 21 and 23 before it is shown.
                this.menu = menu
                menu.apply {
                    setOnMenuItemClickListener(CallbackDispatcher(this@run, 21))
                    setOnDismissListener(ResultDispatcher(this@run, 23))
                    show()
                }
            }
        }
    }
}
