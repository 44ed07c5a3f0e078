/*
 * Lists the members of the FC chat room named by the RID extra. onCreate sets up the RecyclerView
 * and adapter, reads the master CID from the FC detail stored for the room, and starts
 * FcChatMemberLoader. The loaded ids arrive in onMemberIdsLoaded, which asks
 * CharacterListViewModel to load those entries. It also observes the view model's character list
 * so it can sort, mark and show the members. The popup menu is offered for every member except the
 * current character, and every way of closing the screen returns RESULT_OK with a source tag.
 */
package com.quanefen.sight.view

import adapter.FcChatMemberAdapter
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.CharacterActions
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.FcChatMemberView
import database.SightDatabaseProvider
import app.ui2.CharacterPopupMenu
import app.dto.AddressBookCharacterDto
import java.util.Collections
import app.market.FcChatMemberLoader
import ui.MemberMenuAction
import ui.ViewModelActivity
import unnamed.ActionClickListener2
import util001.framework.init.ResourceKeys
import app.home.CharacterListViewModel
import app.home.AddressBookViewModel2
import app.model.AddressBookKey

class FcChatMemberListActivity : ViewModelActivity(), FcChatMemberView, FcChatMemberAdapter.Listener {
    lateinit var recyclerView: RecyclerView
    private lateinit var adapter: FcChatMemberAdapter
    private lateinit var myCid: String
    private lateinit var rid: String
    /**
     * Stays null when no FC detail is stored for this room and character, and the adapter then
     * gets null.
     */
    private var masterCid: String? = null

    private val viewModel: CharacterListViewModel by viewModels()

    // ルームに紐づくFC情報からマスターのCIDを取得
    private fun updateMasterCid() {
        val provider = SightDatabaseProvider.getInstance()
        val dao = provider.getDatabase().fcDetailDao()
        val myCid: String = SightApplication.instance.myCharacterId
        // Here the lookup key is the room id, not an FC id, paired with the current character id.
        masterCid = dao.findTaskItem(rid, myCid)?.masterCID
    }

    override fun onCharacterClick(character: AddressBookCharacterDto) {
        CharacterActions.handle(character)
    }

    override fun onMenuRequested(menu: CharacterPopupMenu, character: AddressBookCharacterDto) {
        // 自分自身にはメニューを表示しない
        if (character.cid == myCid) return
        menu.setOnMenuItemClickListener(MemberMenuAction(8, character, this))
        menu.show()
    }

    override fun onMemberIdsLoaded(cids: List<String>) {
        // The observer is tied to this activity's lifecycle, so each new character list is sorted
        // again and rebound to the adapter.
        viewModel.characters.observe(this) { list ->
            val members = list!!.toMutableList()
            // The sort uses the master CID as it was before the refresh on the next line, and
            // passes an empty string when that CID is null.
            Collections.sort(members, AddressBookViewModel2.observeSection(masterCid ?: ""))
            updateMasterCid()
            adapter.masterCid = masterCid
            // Marked ids are the cids from the first FAVORITE_LIST entry in the address book map.
            // If the map, key or entry is missing, the result is an empty list.
            adapter.markedCids = viewModel.addressBookMap.value?.get(AddressBookKey.FAVORITE_LIST)?.firstOrNull()?.characters?.map { it.cid }.orEmpty()
            adapter.setItems(members)
            showContent()
        }
        // The progress view stays up until the observer calls showContent.
        showProgress()
        viewModel.loadEntries(cids, null, null)
    }

    /**
     * Because finish itself is overridden, the result is set on every exit, including the early
     * finish when RID is missing.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra(ResourceKeys.RESULT_SOURCE_KEY, "FcChatMemberListActivity")
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) return

        val roomId = intent.getStringExtra("RID")
        if (roomId != null) {
            rid = roomId
        } else {
            finish()
            return
        }
        intent.getStringExtra("NAME")

        setContentView(R.layout.activity_partipant_list)

        // Kept in a field so that onMenuRequested can skip the current character.
        val myCid: String = (application as SightApplication).myCharacterId
        this.myCid = myCid

        recyclerView = findViewById(R.id.recycler_participant_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = FcChatMemberAdapter(this, this)
        recyclerView.adapter = adapter

        // This has to come after rid is assigned, because the lookup reads the lateinit rid.
        updateMasterCid()

        setTitleText(R.string.drawer_button_fcroom_member)
        setNavigationClickListener(ActionClickListener2(this, 16))

        // Member ids come back through onMemberIdsLoaded, since this activity is passed in as the
        // view.
        FcChatMemberLoader(this, rid, this).loadMembers()
    }

    override fun getScreenViewModel(): CharacterListViewModel {
        return viewModel
    }

    /**
     * getScreenViewModel and getViewModel both return the same instance, typed once as
     * CharacterListViewModel and once as AddressBookViewModel2.
     */
    override fun getViewModel(): AddressBookViewModel2 = viewModel
}
