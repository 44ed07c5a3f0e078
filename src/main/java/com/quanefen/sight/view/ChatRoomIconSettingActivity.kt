/*
 * Shows an expandable list of icons for a chat room and returns the one the user picks. onCreate
 * reads the initial icon, current icon and owner from the intent and builds a first untitled
 * section of portraits. It then groups the cached detail entries by category into titled sections,
 * loads them into the adapter and expands every group. The adapter calls onIconClicked, which
 * stores the choice and closes the screen. finish then packs iconData and iconSetting into the
 * result.
 */
package com.quanefen.sight.view

import app.ui.adapter.ChatRoomIconAdapter
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.chat.stamp.StatusKey
import app.model4.ItemSection
import app.model4.ListItem
import app.model4.PortraitListItem
import app.model4.SourcedListItem
import app.model.CidNumber
import app.listeners.MiscUtils
import util001.framework.init.ResourceKeys

/**
 * チャットルームのアイコン設定を選択するアクティビティ<br>
 * 結果として"ICON_DATA"と"ICON_SETTING"を返す。<br>
 */
class ChatRoomIconSettingActivity : SightBaseActivity(), ChatRoomIconAdapter.ChatRoomIconListener {
    /**
     *  選択可能アイコンリスト
     */
    lateinit var iconGroupListView: ExpandableListView

    /**
     *  選択可能アイコンリストのアダプタ
     */
    lateinit var iconGroupListAdapter: ChatRoomIconAdapter
    /**
     * インテントから渡された初期アイコン情報
     */
    var initialIconData: CidNumber? = null
    /**
     * 選択されたアイコン情報
     */
    var iconData: CidNumber? = null
    /**
     * 選択されたアイコン設定
     */
    var iconSetting: ListItem? = null

    /**
     * ルームオーナー情報
     */
    var ownerInfo: PortraitListItem? = null

    /**
     * onCreate時、インテントからの値才ひ設定列をviewに設定.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            //onCreate直後にfinishしてる
            return
        }
        setContentView(R.layout.activity_chat_room_icon_setting)
        setTitleRes(R.string.m023_title)

        this.initialIconData =
            intent.getSerializableExtra(ResourceKeys.initialIconDataKey) as CidNumber?
        this.iconData =
            intent.getSerializableExtra(ResourceKeys.iconDataKey) as CidNumber?
        this.ownerInfo =
            intent.getSerializableExtra(ResourceKeys.ownerInfoKey) as PortraitListItem?

        iconGroupListView = findViewById<View>(R.id.expandable_icon_group_list) as ExpandableListView
        iconGroupListAdapter = ChatRoomIconAdapter(this, this)
        iconGroupListView.setAdapter(iconGroupListAdapter)

        // show current setting
        if (this.iconData != null) {
            // With no owner passed and an empty cid, the current user is treated as owner, and
            // their portrait is built from the application's own character.
            if (ownerInfo == null && this.iconData!!.cid.isEmpty()) {
                // チャットルーム設定が所持者
                val appl = applicationContext as SightApplication
                val character = appl.getMyCharacter()
                this.ownerInfo =
                    PortraitListItem( character.contentId, character.characterName, character.portraitUrl)
            }
            // The adapter receives the current selection before any groups are loaded.
            iconGroupListAdapter.chatRoom = iconData
        }

        //プライベートチャットの場合のもう一人の情報
        var friendsItem: PortraitListItem? = null
        // A second portrait is made only when the initial icon has a non-empty cid that differs
        // from the user's own character id. An empty or matching cid adds nothing.
        if (this.initialIconData != null &&
            !this.initialIconData!!.cid.isEmpty() &&
            this.initialIconData!!.cid != (applicationContext as SightApplication).getCharacterId()
        ) {
            val appl = applicationContext as SightApplication
            val character = appl.getMyCharacter()
            friendsItem =
                PortraitListItem( character.contentId,
                    character.characterName,
                    character.portraitUrl)
        }
        ArrayList<ItemSection>()
        val newItems = ArrayList<ItemSection>()

        // オーナーの顔アイコンを設定(あれば)
        val ownerCharacters = ArrayList<ListItem>()
        if (ownerInfo != null) {
            ownerCharacters.add(ownerInfo!!)
        }
        if (friendsItem != null) {
            ownerCharacters.add(friendsItem)
        }
        // This untitled section is always the first group. It holds zero, one or two portraits and
        // is added even when empty.
        newItems.add(ItemSection("", ownerCharacters))

        // リストの形を整形
        val map = LinkedHashMap<StatusKey, MutableList<ListItem>>()
        // A null detail list counts as empty. LinkedHashMap keeps categories in first-seen order,
        // so details with categories A, B, A give section A with two items, then section B with
        // one.
        GameDataCache.instance.getDetails().orEmpty().forEach() {
            if (map[it.category] == null) {
                map[it.category] = ArrayList()
            }
            map[it.category]!!.add(SourcedListItem(it))
        }
        map.forEach {
            // Each category label is resolved to a display string that becomes the section title.
            val groupNameName = ResourceUtil.resolveString(this, it.key.label, null)
            newItems.add(ItemSection(groupNameName, it.value))
        }

        // リストにデータ登録
        iconGroupListAdapter.groups.clear()
        iconGroupListAdapter.groups.addAll(newItems)
        iconGroupListAdapter.notifyDataSetChanged()

        // リスト表示
        for (i in 0..iconGroupListAdapter.groupCount - 1) {
            iconGroupListView.expandGroup(i)
        }
        // Returning true consumes group clicks, so the expanded groups cannot be collapsed.
        iconGroupListView.setOnGroupClickListener { _, _, _, _ -> true }
    }


    /**
     * アイコンがクリックされたら選択状態に設定する。<br>
     * @param selectedItem 選択したアイコン情報
     * @param iconSetting 選択したアイコンの設定情報
     */
    override fun onIconClicked(selectedItem: CidNumber?, iconSetting: ListItem?) {
        // 選択したアイコンの情報をローカルに保持
        this.iconData    = selectedItem
        // Both fields must be set before finish, because finish reads them into the result intent.
        this.iconSetting = iconSetting
        // 呼び出し元画面に戻す
        finish()
        overrideTransition( R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * finish時、選択結果をintentに設定.
     */
    override fun finish() {
        // The result is always RESULT_OK. Leaving without a click returns the icon from the intent
        // and a null setting.
        val intent = MiscUtils.intentWithExtra(ResourceKeys.resultExtraKey, ResourceKeys.resultExtraValue)
        intent.putExtra("ICON_DATA", iconData)
        intent.putExtra("ICON_SETTING", iconSetting)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    companion object {
        const val REQUEST_NONE = 0
    }
}
