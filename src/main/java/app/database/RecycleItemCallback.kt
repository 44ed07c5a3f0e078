/*
 * Holds two unrelated behaviours, and which one applies depends on the secondary constructor used.
 * As a database callback, execute moves an inventory item into recycle storage in t_item, can
 * credit its sale value to the character's currency row, deletes a linked row, then reloads the
 * in-memory item cache. As a tab configuration strategy, onConfigureTab builds one reaction tab
 * per position. The private constructor keeps every argument as Any or Serializable, so each
 * method casts the fields back to the types its matching constructor supplied. itemType is a
 * currency flag in execute and a tab position in onConfigureTab.
 */
package app.database

import android.content.ContentValues
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.emoji2.widget.EmojiTextView

import app.memory.RetainerStorage

import app.util.StringUtils

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ItemSortUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import app.chat.serial.DatabaseCallback

import java.io.Serializable

import app.model.InventoryModels
import app.model.RecycleInfo

import net.sqlcipher.database.SQLiteDatabase

import reaction.ReactionEntity


import util001.framework.init.ResourceKeys

class RecycleItemCallback private constructor(
    @JvmField val itemType: Int,
    @JvmField val holder: Any,
    @JvmField val auxData: Serializable,
    @JvmField val context: Any,
) : DatabaseCallback<Any?>, TabLayoutMediator.TabConfigurationStrategy {

    // アイテムのリサイクル処理用のコンストラクタ
    constructor(holder: RecycleInfo,
                auxData: InventoryModels.ItemEntry,
                itemType: Int,
                context: InventoryModels.InventoryItem)
    : this(itemType, holder as Any, auxData as Serializable, context as Any)

    // リアクションアイコン表現のコンストラクタ
    constructor(holder: LinearLayout,
                auxData: LinkedHashMap<Int, ReactionEntity>,
                context: FirestoreMessageDetailActivity)
    : this(
        itemType = 0,       // この位置のタブには holder をそのまま使う
        holder = holder,
        auxData = auxData,
        context = context
    )

    // アイテムをリサイクルへ移し、所持金とアイテムのキャッシュを更新する
    override fun execute(database: SQLiteDatabase): Any {
        // These casts only succeed for instances built by the item-recycle constructor; a reaction
        // instance fails here with ClassCastException.
        val processItemDto = holder as RecycleInfo
        val item = auxData as InventoryModels.ItemEntry
        val inventory = context as InventoryModels.InventoryItem

        val dao = ItemListDao(database)
        var recycleAffected = 0
        val recycleDeleted: Int

        val itemEditValue = ContentValues()
        itemEditValue.put("characterId", SightApplication.instance.getMyCharacterId())
        itemEditValue.put("storageType", "recycle")
        itemEditValue.put("itemType", itemType)
        itemEditValue.put("dateLastModified", processItemDto.recycle.updatedTime)
        // The sale value is the vendor price times the stack size: a price of 12 with a stack of 5
        // gives 60, which is stored on the row and reused for the currency credit.
        val sellPrice = ItemSortUtil.getVendorPrice(item) * item.item.stack
        itemEditValue.put("sellPrice", sellPrice)
        // Success later requires that this matches exactly one row by itemId.
        val ii_affected: Int = database.update(
            "t_item",
            itemEditValue,
            "itemId = ?",
            arrayOf(item.item.itemId)
        )

        // 売却額を所持金(currency)に加算
        if (itemType == 1) {
            // A null gil counts as 0: gil 1000 plus a sale value of 60 writes 1060 as the currency
            // row's stack.
            val valueCurrent = (inventory.gil ?: 0) + sellPrice
            val currencyValue = ContentValues()
            currencyValue.put("stack", valueCurrent)
            recycleAffected = database.update(
                "t_item",
                currencyValue,
                "characterId = ? AND storageType = ?",
                arrayOf(inventory.characterId, "currency")
            )
        }
        if (processItemDto.recycle.deletedItemId != null) {
            recycleDeleted = database.delete(
                "t_item",
                "itemId = ?",
                arrayOf(processItemDto.recycle.deletedItemId)
            )
        } else {
            // With no linked row to delete, this is set to 1 so the deletion check below still
            // passes.
            recycleDeleted = 1
        }

        // True only when the item update hit exactly one row and the deletion removed at least one
        // row or was not needed.
        var result = ii_affected == 1
                && recycleDeleted > 0

        if (itemType == 1) {
            // When itemType is 1, the currency update must also have hit exactly one row.
            result = result && (recycleAffected == 1)
        }

        // On failure, false is returned before the cache is touched.
        if (!result) return result

        // Creates and registers the shared storage instance if none exists yet.
        val storage = RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }

        // Drops the moved item from the cache, then reloads both the player's and the inventory
        // character's items from the database.
        storage.removeItems(StringUtils.listOf(item.item.itemId))

        // 自身アイテム
        val ownerid = SightApplication.instance.getMyCharacterId()
        val own_items = dao.getItemsByStorageType(ownerid)
        storage.putAllItems(ownerid, own_items)

        // インベントリ側キャラクターのアイテム
        val retainerid = inventory.characterId
        // characterId must be non-null here, or this throws.
        val items = dao.getItemsByStorageType(retainerid!!)
        storage.putAllItems(retainerid, items)

        return result
    }

    // リアクション用
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val reactionDto = auxData as LinkedHashMap<Int, ReactionEntity>
        val disp = context as FirestoreMessageDetailActivity
        val reactDto: ReactionEntity?
        val tabs = holder as LinearLayout

        // The reaction constructor sets itemType to 0, so the tab at position 0 shows the holder
        // layout as given.
        if (itemType == position) {
            tab.setCustomView(tabs)
        } else {
            // The map is keyed by tab position; with no entry, the tab gets the inflated layout
            // with no icon and no count.
            reactDto = reactionDto[position]
            val linear = View.inflate(disp,
                R.layout.tab_message_reaction_character, null) as LinearLayout

            // アイコン
            val iconLayout = linear.findViewById<LinearLayout>(R.id.layout_icon)
            if (reactDto != null) {
                // emojiアイコン追加(表示)
                if (reactDto.category != 11) {
                    // Any category other than 11 is drawn as Unicode emoji; 11 uses a drawable
                    // resource instead.
                    val reactionTab = View.inflate(disp,
                        R.layout.tab_item_reaction_emoji, null)

                    // リアクションアイコン(emoji)
                    val emoji = reactionTab
                        ?.findViewById<EmojiTextView>(R.id.icon_reaction_emoji)
                    // The code is split on '-' or '_', each part is read as a hex code point, and
                    // parts that are not hex are dropped: "1f44d" becomes the single character
                    // U+1F44D.
                    emoji?.text = reactDto.code.split('-', '_')
                        .mapNotNull { it.toIntOrNull(16) }
                        .joinToString("") { String(Character.toChars(it)) }

                    // リアクションアイコン(子)
                    iconLayout.addView(reactionTab)
                } else {
                    val reactionTab = View.inflate(disp,
                        R.layout.tab_item_reaction_quanefen, null)

                    // リアクションアイコン(quanefen)
                    val emoji = reactionTab
                        ?.findViewById<ImageView>(R.id.icon_reaction_ffxvi)
                    // The resource name is the prefix plus the code; if no drawable is found, the
                    // image is left unchanged.
                    val drawable = ResourceUtil
                        .getDrawable(disp, "chat_emoji_" + reactDto.code)
                    if (drawable != null) emoji?.setImageDrawable(drawable)

                    // リアクションアイコン(子)
                    iconLayout.addView(reactionTab)
                }

                // 件数(表示)
                val count = linear.findViewById<TextView>(R.id.txt_count)
                // Counts above 99 use the badge format filled with the ResourceKeys value; 99 and
                // below are shown as plain digits.
                if (reactDto.count > 99) {
                    // 99を超える場合はバッジ用の書式で表示
                    val text: String = ResourceUtil.resolveString(
                        disp,
                        "format_badge_over_num",
                        StringUtils.listOf(ResourceKeys.badgeOverNumValue)
                    )
                    count.text = text
                } else {
                    count.text = reactDto.count.toString()
                }
            }

            // タブのビューを設定
            tab.setCustomView(linear)
        }
    }
}
