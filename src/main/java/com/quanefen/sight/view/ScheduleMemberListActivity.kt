/*
 * Shows the members of one schedule in an expandable list and acts as the ScheduleMemberListView
 * for loading, error and member results. onCreate builds the list and adapter, then hands the SID
 * intent extra to a ScheduleMemberController. showMembers sets the title and the view model's
 * filter, then observes its characters, passing each update to ScheduleMemberListCallback, and
 * starts loading entries. Taps open a character, and long presses offer a popup menu. Finishing
 * always returns RESULT_OK with the caller name.
 */
package com.quanefen.sight.view

import app.query.ActionDispatcher
import app.ui.adapter.ScheduleMemberAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.activity.viewModels
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import app.image.ScheduleCallback
import app.ui.view.ScheduleMemberListView
import app.market.ScheduleMemberController
import app.dto.AddressBookCharacterDto
import app.listeners.AddressBookBase
import app.listeners.ScheduleMemberLayoutListener
import app.listeners.ScheduleMemberListCallback
import app.ui2.CharacterPopupMenu
import app.model.ScheduleSnapshot.ScheduleEvent
import app.chat.stamp.ReactionIcon
import app.util.StringUtils
import app.ui.CharacterActions
import util001.framework.init.ResourceKeys
import app.home.AddressBookViewModel2
import app.home.CharacterListViewModel

class ScheduleMemberListActivity : AddressBookBase(), ScheduleMemberListView,
    ScheduleMemberAdapter.ScheduleMemberListener {
    var memberListView: ExpandableListView? = null
    var memberAdapter: ScheduleMemberAdapter? = null
    /**
     * Activity-scoped view model, created lazily on first access and also returned by
     * getViewModel.
     */
    val characterViewModel: CharacterListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup is skipped when the activity is already finishing after super.onCreate.
        if (!isFinishing) {
            setContentView(R.layout.activity_schedule_member_list)
            memberListView = findViewById<ExpandableListView>(R.id.expandable_member_list)
            memberAdapter = ScheduleMemberAdapter(this, this)
            // A local copy lets the adapter and layout listener be attached with null-safe calls.
            val memberListView: ExpandableListView? = this.memberListView
            memberListView?.setAdapter(memberAdapter)
            memberListView?.addOnLayoutChangeListener(ScheduleMemberLayoutListener(this))
            // A missing SID extra becomes an empty string, which is still passed to loadCharacter.
            val SID: String = getIntent().getStringExtra("SID") ?: ""
            val controller: ScheduleMemberController = ScheduleMemberController(this)
            controller.loadCharacter(SID)
        }
    }

    /**
     * The inherited view model getter returns this same characterViewModel instance.
     */
    override fun getViewModel(): AddressBookViewModel2? = characterViewModel

    override fun showLoading() = showLoading2()

    override fun showError(error: Throwable, retry: ScheduleCallback) = showErrorDialog(error, retry)

    override fun showMembers(
        members: List<String>, filter: ScheduleEvent?,
        icon: ReactionIcon?
    ) {
        // The title image is changed only when an icon is given, using the theme attribute it
        // names.
        if (icon != null) {
            val resourceID: Int = ResourceHelper.getAttrResourceId(this, icon.icon)
            titleNormalImage.setImageDrawable(ContextCompat.getDrawable(this, resourceID))
            titleNormalImage.setVisibility(View.VISIBLE)
        }
        // The title shows the members' raw count, taken before the view model applies any filter.
        setTitleText(
            ResourceHelper.resolveString(
                this, "s015_title", StringUtils.toArgs(
                    java.lang.String.valueOf(
                        members.size
                    )
                )
            )
        )
        // The filter is set before observing and loading, so the entries loaded below are filtered
        // by it.
        characterViewModel.filter = filter
        // Each emitted value is cast to List and handed to ScheduleMemberListCallback. The lambda
        // returns null to satisfy the Unit? result type.
        characterViewModel.characters.observe(this, ObserverAdapter { characters ->
            ScheduleMemberListCallback(this).invoke(characters as List<*>)
            null
        })
        // Only the member IDs are passed; both other arguments are left null.
        characterViewModel.loadEntries(members, null, null)
    }

    override fun onMemberClick(character: AddressBookCharacterDto) {
        CharacterActions.open(character)
    }

    override fun onMemberLongClick(menu: CharacterPopupMenu, character: AddressBookCharacterDto) {
        // For any other character, including one whose cid is null, the menu's item clicks go to
        // an ActionDispatcher holding the character and this activity. menu.show is reached only
        // on that path.
        val CID: String? = character.cid
        // A long press on the signed-in user's own character does nothing.
        if (CID == (getApplication() as SightApplication).getCharacterId()) return else menu.setOnMenuItemClickListener(
            ActionDispatcher(
                7,
                character,
                this
            )
        )
        menu.show()
    }

    /**
     * The result always reports this activity's simple name as caller and a false update flag,
     * whatever triggered finish.
     */
    override fun finish() {
        val data = Intent()
        data.putExtra(ResourceKeys.EXTRA_CALLER, ScheduleMemberListActivity::class.java.getSimpleName())

        // Pass result value to previous activities
        data.putExtra("UPDATE_PREV_ACTIVITY", false)
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    companion object {
        /**
         * Exposed as a static field for Java callers.
         */
        @JvmField
        val DEFAULT_VALUE: Int = 0
    }
}
