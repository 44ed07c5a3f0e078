/*
 * Routes view clicks to many small actions, each fixed to an action id and acting on the screen,
 * adapter or widget passed as target. onClick picks the branch. Ids 10 to 14 and 16 to 21 pass
 * through a second dispatch function that matches the id again. Actions change state on the
 * target: saved settings, adapter data, text fields, filters or started activities. No state is
 * kept between clicks beyond the two fields given at construction.
 */
package app.listeners

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.character.ChatMessageRow
import app.character.ScheduleConfig
import app.chat.serial.SightDatabaseHelper
import app.ui.MemberSelectFragment
import app.ui.ArmoryChestFragment
import app.ui.CharacterPortraitDialog
import app.ui.EorzeaAlarmImportSheet
import app.ui.FellowshipDetailFragment
import app.ui.FellowshipRecruitingFragment
import app.ui.ItemListFragment
import app.ui.ItemPossessionFragment
import app.ui.MarketListingFragment
import app.ui.adapter.InventoryListAdapter
import app.ui.adapter.ShareOptionAdapter
import app.ui.adapter.WallpaperAdapter
import activity.tracker.GameDataCache
import app.ui.edit.EditTextFragment
import app.ui.edit.PasswordVisibilityPanel
import app.ui.edit.ResettablePanel
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ScheduleMemberSelectActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.SplashActivity
import com.quanefen.sight.view.StartActivity
import com.quanefen.sight.view.TermsOfServiceActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.quanefen.sight.view.WelcomeActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.viewpager2.widget.ViewPager2

/**
 * Dispatches every click by actionId, and target must be the type that id's handler casts to, or
 * the click throws ClassCastException. Any id outside 1..26 falls through to the
 * password-visibility toggle.
 */
class ViewClickHandler(
    @JvmField val target: Any?,
    @JvmField val actionId: Int,
) : View.OnClickListener {

    /**
     * The clicked view is ignored, so the action depends only on the id fixed when the handler was
     * built.
     */
    override fun onClick(view: View?) {
        when (actionId) {
            1 -> onSelfClick(target)
            2 -> start24HourMode(target as SightSwitch)
            3 -> onReceivedSoundClick(target)
            4 -> onTermsFadeClick(target)
            5 -> onRequestClick(target)
            6 -> onRetainerRefreshClick(target)
            7 -> onWarpClick(target)
            8 -> onRadioAnswerAdapterClick(target as RadioButton?)
            9 -> onShareBottomClick(target)
            in 10..14 -> listener(target, actionId)
            15 -> onPasteClick(target)
            in 16..21 -> fragmentListener(target, actionId)
            22 -> onSelectedClick(target)
            23 -> clearSearchFocus(target)
            24 -> onSplashClick(target)
            25 -> clearInput(target)
            26 -> uninstall(target)
            else -> showPassClick(target)
        }
    }

}

private fun onSelfClick(target: Any?) {
    val activity = target as ScheduleMemberSelectActivity
    with(activity) {
        // Does nothing unless the current tab holds an MemberSelectFragment with an adapter view.
        val adapterView = (tabFragments.values.toList().getOrNull(findViewById<ViewPager2>(R.id.view_pager).currentItem) as? MemberSelectFragment)?.expandableList ?: return
        // Position 0 is the first entry, so the current tab's list goes back to its start.
        adapterView.setSelection(0)
    }
}

private fun start24HourMode(target: SightSwitch) {
    target.apply {
        // Stores the switch's checked state at click time under the 24-hour format key.
        SettingUtil.saveBoolean("time_format_24_hour", isChecked)
    }
}

private fun onReceivedSoundClick(target: Any?) {
    (target as SoundEffectSettingActivity).openSelectScreen("sound_effect_chat_room_receive")
}

private fun onTermsFadeClick(target: Any?) {
    with(target as TermsOfServiceActivity) {
        finish()
        // Runs after finish(), passing fade_in and hold for the closing transition.
        overrideTransition(R.anim.fade_in, R.anim.hold)
    }
}

private fun onRequestClick(target: Any?) {
    with(target as VentureRequestConfirmActivity) {
        // If either id is missing, the request stops here and nothing is sent.
        val retainerId = retainerId ?: return
        val taskId = taskId ?: return
        val paymentTypeId = GameDataCache.instance.getIdByName("PAYMENT_USE_TYPE_POINT")
        // A missing switch counts as unchecked, so false is passed.
        val isOnRelease = notificationSwitch?.isChecked ?: false

        presenter?.startVenture(retainerId, taskId, paymentTypeId, isOnRelease)
    }
}

private fun onRetainerRefreshClick(target: Any?) {
    with(target as VentureRetainerListActivity) {
        // Ignores taps while requestPending is set, so repeated taps do not start more loads.
        if (requestPending) return
        handleResultOnUi(Activity.RESULT_OK, true)
        presenter?.loadRetainers()
    }
}

private fun onWarpClick(target: Any?) {
    with(target as WelcomeActivity) {
        startActivity(Intent(this, StartActivity::class.java))
        overrideBackTransition(R.anim.fade_in)
    }
}

private fun onRadioAnswerAdapterClick(target: RadioButton?) {
    // Forwards the click to the radio button, so it runs that button's own click handling.
    target?.performClick()
}

private fun onShareBottomClick(target: Any?) {
    val adapter = target as ShareOptionAdapter
    val options = adapter.selection
    // Sets progress on the shared selection object. All rows are then redrawn, and the listener
    // receives that same object.
    options.progress = 3
    adapter.notifyDataSetChanged()
    adapter.listener.onSelectionChanged(options)
}

/**
 * Second dispatch for ids 10 to 14. Any other id matches no branch and does nothing.
 */
private fun listener(target: Any?, actionId: Int) {
    when (actionId) {
        10 -> onInventoryRefresh(target)
        11 -> onChatMessageRowClick(target)
        12 -> onSelfConformClick(target)
        13 -> onArmoryChestFragmentClick(target)
        14 -> onCharacterPortraitDialogClick(target)
    }
}

private fun onInventoryRefresh(target: Any?) {
    (target as InventoryListAdapter).listener?.onRefresh()
}

private fun onChatMessageRowClick(target: Any?) {
    with(target as ChatMessageRow) {
        // Flipped before the row is drawn again, so the row shows the new footer state.
        showFooter = !showFooter
        bind()
    }
}

private fun onSelfConformClick(target: Any?) {
    with(target as ScheduleConfig) {
        // Only the schedule's sid is passed; the listener does the cancelling.
        val id = schedule.sid
        listener.cancelSchedule(id)
    }
}

private fun onArmoryChestFragmentClick(target: Any?) {
    with(target as ArmoryChestFragment) {
        // Resets the category filter to slot 0, colours the all-categories icon as active and
        // clears the filter list's selection with -1, then reapplies the filter.
        selectedSlot = 0
        allCategoriesIcon?.setTextColor(ResourceUtil.resolveColor(context, "ItemCategoryIconActiveColor"))
        filterAdapter?.let {
            it.selectedPosition = -1
            it.notifyDataSetChanged()
        }
        applyFilter()
    }
}

private fun onCharacterPortraitDialogClick(target: Any?) {
    (target as CharacterPortraitDialog).dismiss()
}

private fun onPasteClick(target: Any?) {
    with(target as EorzeaAlarmImportSheet) {
        val clipboard = sheetContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // With no primary clip, the input text is left as it was.
        if (!clipboard.hasPrimaryClip()) return
        // Only the first clip item is used. A null clip or text reaches setText as null, which
        // empties the field.
        val item = clipboard.primaryClip?.getItemAt(0)
        binding!!.inputText.setText(item?.text)
    }
}

/**
 * Second dispatch for ids 16 to 21. Any other id does nothing.
 */
private fun fragmentListener(target: Any?, actionId: Int) {
    when (actionId) {
        16 -> showInfo(target)
        17 -> onFellowshipRecruitingFragmentClick(target)
        18 -> changeWallpaperClick(target as RecyclerView)
        19 -> onItemListFragmentClick(target)
        20 -> onMarketListingFragmentClick(target)
        21 -> onFilterCheckClick(target as CheckBox)
    }
}

private fun showInfo(target: Any?) {
    (target as FellowshipDetailFragment).listener!!.openEnqueteResult()
}

private fun onFellowshipRecruitingFragmentClick(target: Any?) {
    with(target as FellowshipRecruitingFragment) {
        // Passes this fragment's recruitment to the listener. The listener must be set before the
        // click, because !! throws otherwise.
        listener!!.showRecruitment(recruitment)
    }
}

private fun changeWallpaperClick(target: RecyclerView) {
    val adapter = target.adapter as WallpaperAdapter
    // Builds a reversed copy, so [a, b, c] becomes [c, b, a], and a second click restores the
    // order.
    adapter.wallpapers = adapter.wallpapers.reversed()
    // Every position has moved, so all rows are redrawn.
    adapter.notifyDataSetChanged()
}

private fun onItemListFragmentClick(target: Any?) {
    (target as ItemListFragment).resetKindSelection()
}

private fun onMarketListingFragmentClick(target: Any?) {
    with(target as MarketListingFragment) {
        // With no presenter the filter state is set to false. Otherwise it is set to the opposite
        // of the presenter's flag, so an active filter (true) becomes false.
        val presenter = presenter ?: return updateFilterState(false)
        updateFilterState(!presenter.isFilterActive())
    }
}

private fun onFilterCheckClick(target: CheckBox) {
    // Flips the box by hand: checked becomes unchecked and back.
    target.isChecked = !target.isChecked
}

private fun onSelectedClick(target: Any?) {
    with(target as ItemPossessionFragment) {
        // Does nothing when checkable is null.
        checkable?.movePage(true)
    }
}

private fun clearSearchFocus(target: Any?) {
    (target as SearchView).clearFocus()
}

private fun onSplashClick(target: Any?) {
    val context = target as Context
    // Closes every database helper before restarting, so none stay open into the new task.
    SightDatabaseHelper.closeAll()

    val intent = Intent(context, SplashActivity::class.java)
    intent.action = Intent.ACTION_MAIN
    // These flags clear the existing task and start the splash screen as the root of a fresh one.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    context.startActivity(intent)
}

private fun clearInput(target: Any?) {
    with(target as EditTextFragment) {
        // Without an input field, nothing is cleared and updateState is not called.
        val input = input ?: return
        input.text?.clear()
        // Runs after clearing, so the fragment sees the empty text.
        updateState()
    }
}

private fun uninstall(target: Any?) {
    (target as ResettablePanel).reset()
}

private fun showPassClick(target: Any?) {
    with(target as PasswordVisibilityPanel) {
        val field = editText ?: return
        // Read before the swap. A value of -1 means there is no selection, and the check below
        // skips it.
        val selectionEnd = field.selectionEnd
        // A password transformation is removed to show the text. Any other transformation, or
        // none, is replaced by the password one.
        if (editText != null && field.transformationMethod is PasswordTransformationMethod) {
            field.transformationMethod = null
        } else {
            field.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Restore the cursor position lost by swapping the transformation
        if (selectionEnd >= 0) {
            field.setSelection(selectionEnd)
        }
        // Runs after the toggle, so it reflects the new visibility.
        updateState()
    }
}
