/*
 * Shows one chat message with its reactions, lets the user add a reaction or browse who reacted,
 * and tells the caller on close whether the message changed. onCreate reads the message and sender
 * from the intent, builds the views, binds the message and starts a MessageSyncController, which
 * is stopped in onPause and onStop and started again in onResume. bindMessage rebuilds the four
 * shared collections of ReactionAdapter from the message's reactions, and switchReactionPanel
 * later reads them to build one tab page for all reacting characters plus one page per emoji.
 * bindMessage also latches messageChanged, which finish returns with the message uuid.
 */
package com.quanefen.sight.view

import app.ui.adapter.CharacterReactionAdapter
import app.ui.adapter.ReactionAdapter
import app.ui.adapter.ReactionCharacterAdapter
import app.ui.adapter.RowSelectionListener
import app.model.AddressBookKey
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.listeners.AddressBookBase
import app.listeners.MiscUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.MessageInfoView
import app.dto.AddressBookCharacterDto
import app.ui.CharacterActions.CharacterActionsHandler
import app.ui.MessageReactionCharacterFragment
import app.ui.ReactionCharacterFragment
import app.chat.binding.PartnerMessageEntryViewHolder
import app.chat.binding.PartnerMessageViewHolder
import app.chat.Message
import app.chat.ReactionEmojiEntry
import app.market.MessageSyncController
import app.reaction.ui.ReactionPanel
import app.character.PartyChatRow
import app.character.PlainChatRow
import app.realm.RealmProvider
import tab.ReactionTabStrategy
import util001.framework.init.BA
import app.home.AddressBookViewModel
import app.home.AddressBookViewModel2
import widget.HostHolder
import app.ui2.MessageMenu
import app.ui2.TabPagerAdapter

class FirestoreMessageDetailActivity : AddressBookBase(), MessageInfoView, RowSelectionListener, ReactionAdapter.ReactionListener, HostHolder.FragmentListener, MessageReactionCharacterFragment.FragmentListener, ReactionCharacterAdapter.ReactionListener, ReactionCharacterFragment.FragmentListener,
    CharacterReactionAdapter.ReactionClickListener, ReactionPanel.ReactionListener, app.ui2.TextLinkMovement.LinkClickListener
{
    // Created at the end of onCreate and null before that, so the lifecycle methods reach it only
    // through safe calls.
    private var presenter: MessageSyncController? = null
    // Replaced by each bindMessage call; when it is still null at onResume, the activity finishes.
    private var message: Message? = null
    private var sender: AddressBookCharacterDto? = null
    // Set once in onCreate, and decides which row layout and row class bindMessage uses.
    private var isSelfMessage: Boolean = false
    lateinit var messageLayout : LinearLayout
    lateinit var floatingButton : View
    private lateinit var floatingCharacter : LinearLayout
    private lateinit var floatingReaction : LinearLayout
    lateinit var formOrverlay : View
    private lateinit var reactionView: ExpandableGridView
    lateinit var reactionAdapter : ReactionAdapter
    lateinit var reactionCharacterLayout : View
    private lateinit var reactionForm : ReactionPanel
    lateinit var reactionFormLayout : FrameLayout
    private val viewModel: AddressBookViewModel by viewModels()
    // Keyed by pager position: 0 is the all-characters page and 1..n are the emoji pages, in the
    // order of reactionAdapter.items. Each type 2 switch replaces the map, and resetReactionPanel
    // removes its fragments.
    private var fragments = mutableMapOf<Int, Fragment>()
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2
    // Only ever set to true, by bindMessage, and reported through finish as MESSAGE_CHANGE.
    private var messageChanged: Boolean = false

    companion object {
        const val INITIAL_TAB_INDEX2 = 0
    }

    // type: 0 closes the panels, 1 opens the emoji form, 2 shows the characters who reacted
    fun switchReactionPanel(type: Int)
    {
        // With no message bound, nothing changes, not even closing the panels.
        val message = this.message ?: return

        if (type == 1)
        {
            this.floatingButton.visibility = View.GONE
            this.formOrverlay.visibility = View.VISIBLE
            this.reactionCharacterLayout.visibility = View.GONE
            this.reactionFormLayout.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(baseContext, R.anim.slide_from_bottom)
            this.reactionFormLayout.startAnimation(animation)
            // Refreshed on every open so the frequent list reflects reactions sent since the form
            // was last shown.
            reactionForm.refreshFrequentReactions()
            return
        }

        if (type == 2)
        {
            // Removes the fragments of any earlier page set and hides the panels before the pages
            // are rebuilt.
            resetReactionPanel()
            val builder = TabPagerAdapter(this)
            val cidList = message.getDistinctCids()
            // The character pool that the cids from both the per-character and per-emoji groupings
            // are matched against below.
            val list = viewModel.collectEntries(cidList)

            val itemReactions = mutableMapOf<Int, ReactionEmojiEntry?>()
            viewPager.offscreenPageLimit = 2
            fragments = mutableMapOf()
            val memberList : MutableList<ReactionCharacterFragment.CharacterReactionData> = mutableListOf()
            // A cid with no match in list is left off the all-characters page, so the count on
            // that tab can be lower than the number of distinct reactors.
            for (user in reactionAdapter.groupsOrdered)
            {
                val member = list.find { user.key == it.cid }
                if (member != null)
                {
                    val entry = ReactionCharacterFragment.CharacterReactionData(member, user.value.filterNotNull())
                    memberList.add(entry)
                }

            }
            // Page 0 lists each matched character with their non-null emojis, in the order of
            // groupsOrdered.
            fragments[0] = ReactionCharacterFragment(
                this,
                this,
                this,
                ArrayList(memberList)
            )
            fragments[0]?.let { it1 -> builder.addFragment(it1, 0.toString()) }

            // Custom tab view for page 0, carrying the member count; it is handed to
            // ReactionTabStrategy rather than added here.
            val item = View.inflate(this, R.layout.tab_message_reaction_character, null) as LinearLayout
            val iconLayout: ViewGroup = item.findViewById<LinearLayout>(R.id.layout_icon)
            val icon = View.inflate(this, R.layout.tab_item_reaction_character, null)
            val count = item.findViewById<TextView>(R.id.txt_count)
            count.text = memberList.count().toString()
            iconLayout.addView(icon)

            // Counts emoji pages: a page's key is largest + 1 while its title is largest. For
            // items [smile, heart], fragments get keys 1 and 2 with titles "0" and "1", and
            // itemReactions gets keys 1 and 2.
            var largest = 0
            for (reaction in reactionAdapter.items) {
                val members = mutableListOf<AddressBookCharacterDto>()
                val votes = reactionAdapter.groupsByKey[reaction]
                if (votes != null) {
                    for (vote in votes)
                    {
                        // Unlike page 0, a voter with no match still appears, as a placeholder
                        // carrying only the cid.
                        val temp = AddressBookCharacterDto()
                        temp.cid = vote.cid
                        val member = list.find { vote.cid == it.cid }
                        if (member != null) {
                            members.add(member)
                        } else {
                            members.add(temp)
                        }
                    }
                }

                fragments[largest + 1] = MessageReactionCharacterFragment(
                    this,
                    this,
                    this,
                    ArrayList(members)
                )
                builder.addFragment(fragments[largest + 1]!!, largest.toString())

                // The tab entry is null when findEmoji found no stored emoji for the tag;
                // otherwise it is a copy whose count is the number of votes.
                val item = reactionAdapter.reactionByCode[reaction]
                if (item != null) {
                    val tabItem = ReactionEmojiEntry(item)
                    tabItem.count = votes?.count() ?: 0
                    itemReactions[largest + 1] = tabItem
                } else {
                    itemReactions[largest + 1] = null
                }
                largest += 1

            }

            // The adapter must be set before setCurrentItem and before the mediator attaches;
            // tabIndex keeps the page last selected, so reopening returns to it.
            viewPager.adapter = builder
            viewPager.setCurrentItem(tabIndex, false)
            val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager, ReactionTabStrategy(item, itemReactions, this))
            tabLayoutMediator.attach()
            updateTabAlpha(tabLayout, viewPager.currentItem)

            // The character panel opens only when at least one reaction exists; otherwise the
            // panels stay as resetReactionPanel left them, with the floating button shown.
            if (message.reactionCount >= 1) {
                this.floatingButton.visibility = View.GONE
                this.formOrverlay.visibility = View.VISIBLE
                this.reactionCharacterLayout.visibility = View.VISIBLE
                this.reactionFormLayout.visibility = View.INVISIBLE
            }
            return
        }

        // Type 0 and any value other than 1 or 2 close both panels.
        resetReactionPanel()
    }

    fun resetReactionPanel() {
        val activity = this

        activity.floatingButton.visibility = View.VISIBLE
        activity.formOrverlay.visibility = View.GONE
        activity.reactionCharacterLayout.visibility = View.GONE
        activity.reactionFormLayout.visibility = View.GONE

        // Each fragment is removed in its own transaction, and the map itself is kept until the
        // next type 2 switch replaces it.
        for (name in activity.fragments) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.remove(name.value)
            transaction.commit()
        }
    }

    // Dims every tab except the selected one. With three tabs and position 1, the alphas are 0.5,
    // 1.0, 0.5. It also moves the pager, so a call from onPageSelected asks for the page that is
    // already showing.
    fun updateTabAlpha(tabLayout: TabLayout, position: Int) {
        tabIndex = position
        for (index in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(index)
            tab?.view?.alpha = if (index == position) 1.0f else 0.5f
        }
        tabIndex = position
        viewPager.setCurrentItem(tabIndex)
    }
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        if (isFinishing) return

        // Without a MESSAGE_DATA extra the method returns before setContentView, and onResume then
        // finishes the activity.
        message = intent.getSerializableExtra("MESSAGE_DATA") as? Message
        val m = message ?: return
        sender = intent.getSerializableExtra("MESSAGE_SENDER") as? AddressBookCharacterDto

        // Compares the message's myCid with its own cid, so a message written by the current user
        // gets the self row.
        isSelfMessage = m.myCid == message?.cid
        setContentView(R.layout.activity_message_detail)

        messageLayout = findViewById(R.id.layout_message_detail)
        reactionView = findViewById(R.id.grid_reactions)
        reactionAdapter = ReactionAdapter(this, this)
        reactionView.adapter = reactionAdapter
        reactionView.isFocusable = false
        reactionView.setExpanded(true)

        floatingButton = findViewById(R.id.layout_floating_button)
        floatingCharacter = findViewById(R.id.btn_reaction_member)
        floatingReaction = findViewById(R.id.btn_reaction_add)
        // The two floating buttons open the character panel (2) or the emoji form (1), and the
        // overlay closes both (0).
        floatingCharacter.setOnClickListener { switchReactionPanel(2) }
        floatingReaction.setOnClickListener { switchReactionPanel(1) }

        formOrverlay = findViewById(R.id.layout_overlay)
        formOrverlay.setOnClickListener { switchReactionPanel(0) }

        reactionCharacterLayout = findViewById(R.id.layout_reaction_character_form)

        // Reset so the first character panel opens on the all-characters page.
        tabIndex = 0
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabAlpha(tabLayout, position)
            }
        })

        reactionFormLayout = findViewById(R.id.layout_reaction_form)
        // Starts invisible; the switchReactionPanel(0) call below then sets it to GONE.
        reactionFormLayout.visibility = View.INVISIBLE
        reactionForm = ReactionPanel(this, this, reactionFormLayout)
        reactionForm.reactionSource = message!!
        reactionForm.postLayout.visibility = View.GONE

        // The first bind sees the same message, so the timestamps match and messageChanged stays
        // false; the empty list marks no emoji as selected.
        bindMessage(message!!, ArrayList())

        switchReactionPanel(0)

        setTitleText(intent.getStringExtra("MESSAGE_TITLE"))

        val addressBookService = (application as SightApplication).addressBookService
        val chatRoomService = (application as SightApplication).chatRoomService

        // Created only after every view is bound and started at once; onResume, which follows
        // onCreate, calls startListening again.
        presenter = MessageSyncController(
            this,
            this,
            addressBookService!!,
            chatRoomService!!,
            message!!
        )
        presenter!!.startListening()
    }

    override fun onPause()
    {
        super.onPause()

        // Listening is stopped in both onPause and onStop, and restarted only by onResume.
        presenter?.stopListening()
    }

    override fun onResume()
    {
        super.onResume()

        // A missing message ends the activity with the hold and slide-to-right animations instead
        // of listening.
        if (message != null)
        {
            presenter?.startListening()
        }
        else
        {
            finish()
            overrideTransition(R.anim.hold, R.anim.slide_to_right)
        }
    }

    override fun onStop()
    {
        super.onStop()

        presenter?.stopListening()
    }

    // Offers the opposite of the character's current block state through a confirm dialog.
    override fun onItemClick(item: AddressBookCharacterDto?) {
        if (item == null) return
        if (item.isBlocked)
        {
            showUnblockConfirmDialog(item, null)
        }
        else
        {
            showBlockConfirmDialog(item, null)
        }
    }

    // Adding a favorite passes the size of the first FAVORITE_LIST group's character list, or 0
    // when any part is missing; removing one asks through showBlankConfirmDialog.
    override fun onUserClick(user: AddressBookCharacterDto?) {
       if (user != null) {
           if (!user.isFavorited)
           {
               val favoriteCount = viewModel.addressBookMap.value?.get(AddressBookKey.FAVORITE_LIST)?.firstOrNull()?.characters?.size ?: 0
               showFavoriteCountDialog(user, favoriteCount, null)
           }
           else
           {
               showBlankConfirmDialog(user, null)
           }
       }
    }

    override fun onRetryClick(sender: AddressBookCharacterDto?) {
        if (sender != null)
        {
            CharacterActionsHandler.handle(sender)
        }
    }

    // With no presenter or no entry it only closes the panels; otherwise it sends a realm object
    // built from the entry's five fields, then closes them.
    override fun onReactionSelected(uuid: String?, reaction: ReactionEmojiEntry?) {
        if (presenter == null || reaction == null)
        {
            switchReactionPanel(0)
            return
        }

        presenter?.sendReaction(
            ReactionEmojiRealmObject(
                reaction.id,
                reaction.category,
                reaction.code,
                reaction.tag,
                reaction.displayOrder
            )
        )
        switchReactionPanel(0)
    }

    // These message, link and menu callbacks do nothing on this screen.
    override fun onMessageClick(message: Message) {
        return
    }

    override fun onLinkClick(cid: String) {
        return
    }

    override fun onTranslateClick(message: Message, sender: AddressBookCharacterDto?) {
        return
    }

    override fun onCopyClick(message: Message, sender: AddressBookCharacterDto?) {
        return
    }

    override fun onMenuAction(view: View, status: MessageMenu.MessageMenuStatus)
    {
    }

    override fun onReplyClick(message: Message, sender: AddressBookCharacterDto?)
    {
    }

    override fun onDeleteClick(message: Message) {
    }

    override fun showMessage(text: String?) {
        if (text == null) return
        showMessageOnUi(text, null)
    }

    // Called from onCreate with the message from the intent.
    override fun bindMessage(item: Message, addedReactions: List<String>)
    {
        val current = this.message ?: return
        // The message counts as changed when either updatedAtNs or reactionUpdatedAtNs differs
        // from the bound message; equal pairs leave messageChanged as it was.
        var changed = current.updatedAtNs != item.updatedAtNs
        if (!changed && current.reactionUpdatedAtNs != item.reactionUpdatedAtNs) changed = true
        if (changed) messageChanged = true

        // Clears the previous row before inflating the new one, so repeated binds leave exactly
        // one row.
        messageLayout.removeAllViews()
        if (!isSelfMessage) {
            val layout = View.inflate(this, R.layout.row_chat_message_list_other, null)
            messageLayout.addView(layout)
            val view = PartnerMessageViewHolder(messageLayout)
            val row = PartyChatRow(
                this,
                this,
                this,
                view,
                item,
                sender
            )
            row.bind()
        } else {
            val layout = View.inflate(this, R.layout.row_chat_message_list_self, null)
            messageLayout.addView(layout)
            val view = PartnerMessageEntryViewHolder(messageLayout)
            val row = PlainChatRow(
                this,
                this,
                this,
                view,
                item,
                sender
            )
            row.bind()
        }
        val view = messageLayout.findViewById<RelativeLayout>(R.id.view_reaction)
        // The row's own reaction strip is hidden because the reactions are shown in the grid
        // instead.
        view.visibility = View.GONE

        val adapter = reactionAdapter

        val reactions = item.reactions
        // All four adapter collections are rebuilt together. groupsByKey, items and
        // reactionByCode are keyed by emoji tag, and groupsOrdered holds each cid's emojis in
        // reaction order.
        adapter.groupsByKey.clear()
        adapter.items.clear()
        adapter.reactionByCode.clear()
        adapter.groupsOrdered.clear()

        // For reactions (A, smile), (B, smile), (A, heart): groupsByKey becomes smile:[A, B],
        // heart:[A]; items becomes [smile, heart]; groupsOrdered becomes A:[smile, heart],
        // B:[smile].
        for (react in reactions) {
            if (adapter.groupsByKey.containsKey(react.emojiTag)) {
                adapter.groupsByKey[react.emojiTag]?.add(react)
            } else {
                val item = mutableListOf(react)
                adapter.groupsByKey[react.emojiTag] = item
                adapter.items.add(react.emojiTag)
                adapter.reactionByCode[react.emojiTag] = findEmoji(react.emojiTag)
            }

            if (adapter.groupsOrdered.containsKey(react.cid)) {
                // findEmoji runs a query for every reaction and can add null, which page 0 drops
                // with filterNotNull.
                adapter.groupsOrdered[react.cid]?.add(findEmoji(react.emojiTag))
            } else {
                val item = mutableListOf(findEmoji(react.emojiTag))
                adapter.groupsOrdered[react.cid] = item
            }
        }

        // Tags in addedReactions are handed to the adapter as its selected keys.
        adapter.selectedKeys = addedReactions
        adapter.notifyDataSetChanged()

        this.message = item

        // The member icon's color depends on whether any reaction exists.
        val floatingStatus = if (item.reactionCount > 0) BA.Xa else BA.Wa
        floatingCharacter.findViewById<QUANEFENAppIcon>(R.id.icon_reaction_member).setTextColor(
            ResourceUtil.getColor(this, floatingStatus)
        )

        val count = this.message!!.reactionCount
        // Badge text: 0 or less gives an empty string, 5 gives "5", and anything over 99 gives the
        // format_badge_over_num string.
        val txt = if (count <= 0) "" else if (count > 99) ResourceUtil.getFormattedString(this, "format_badge_over_num", listOf(BA.cA)) else count.toString()
        floatingCharacter.findViewById<TextView>(R.id.txt_reaction_member).text = txt

        // Keeps the emoji form pointed at the latest bound message.
        reactionForm.reactionSource = this.message!!
    }

    // Looks up the stored emoji whose tag matches, copying the results out of the realm before
    // closing it so the returned object stays usable; returns the first match or null.
    private fun findEmoji(emojiTag: String): ReactionEmojiRealmObject? {
        // This instance is used only for its class in the query.
        val emoji = ReactionEmojiRealmObject()
        // created alongside the emoji object; the result is not used
        FrequentlyReactionEmojiRealmObject()
        val realm = RealmProvider.getRealm()
        val query = realm.where(emoji.javaClass).equalTo("tag", emojiTag)
        val results = realm.copyFromRealm(query.findAll())
        realm.close()
        return if (!results.isNullOrEmpty()) results.firstOrNull() else null
    }

    // The ReactionPanel callback sends the emoji directly and, unlike the ReactionEmojiEntry
    // overload, leaves the panels as they are.
    override fun onReactionSelected(emoji: ReactionEmojiRealmObject)
    {
        presenter?.sendReaction(emoji)
    }

    // Every finish returns RESULT_OK with the change flag and the uuid; the uuid is null on the
    // onResume path where no message was bound.
    override fun finish() {
        val data = MiscUtils.intentWithExtra(BA.iA, "FirestoreMessageDetailActivity").apply {
            putExtra("MESSAGE_CHANGE", messageChanged)
            putExtra("MESSAGE_UUID", message?.uuid)
        }
        setResult(RESULT_OK, data)
        super.finish()
    }

    // Character lookup by cid goes to the view model.
    override fun findCharacterInfo(cid: String): AddressBookCharacterDto? {
        return viewModel.findEntryById(cid)
    }

    // The same view model instance is exposed through the AddressBookViewModel2 type.
    override fun getViewModel(): AddressBookViewModel2 = viewModel

}
