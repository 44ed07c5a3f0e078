/*
 * Shows address-book characters in a RecyclerView, one row_address_book row per item. Binding
 * first hands the row to CharacterCellBinder, then sets the status icon, opacity and role icon
 * from the character's block and blacklist flags, isSightUser and the two mutable fields
 * currentCharacterId and mutedIds. Those fields are read only while a row binds, so a caller that
 * changes them must have the rows rebound before the change shows. New click and long-click
 * listeners are made on every bind, and the long-click one carries a popup menu already bound to
 * that character.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.character.CharacterCellBinder
import app.chat.binding.CharacterViewHolder
import app.dto.AddressBookCharacterDto
import app.ui2.CharacterPopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ClickActionListener

/**
 * Passes a new empty ArrayList as the base adapter's items, so every row comes from items added
 * after construction.
 */
internal class AddressBookAdapter5(
    private val context: Context,
    val listener: AddressBookListener
): BaseItemAdapter(
    items = ArrayList()
) {

    // 現在選択中のキャラクターID
    var currentCharacterId: String? = null

    // ミュート中のキャラクターIDリスト
    var mutedIds: List<String>? = null

    //---------------------------------------------------------------------
    // クリックリスナー
    //---------------------------------------------------------------------

    interface AddressBookListener {

        // リストアイテムクリック
        fun onCharacterClick(character: AddressBookCharacterDto)

        // リストアイテムロングクリック
        fun onCharacterLongClick(popup: CharacterPopupMenu, character: AddressBookCharacterDto)
    }

    //---------------------------------------------------------------------
    // ユーザーインタフェース(オーバーライド：RecyclerView.Adapter)
    //---------------------------------------------------------------------

    // View を生成する
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent is passed only for layout parameters; attachToRoot stays false because
        // RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.row_address_book, parent, false
        )
        return CharacterViewHolder(
            itemView = view
        )
    }

    // ViewHolder と データを関連づける
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns CharacterViewHolder, so this unchecked cast holds
        // as long as that stays so.
        val viewHolder = holder as CharacterViewHolder
        // 表示情報
        val character = items[position] as AddressBookCharacterDto
        val itemCount = items.size
        // The "== true" turns a null mutedIds into not muted; for example, mutedIds ["a"] and cid
        // "a" give true, and mutedIds null gives false. The result is passed to the binder as
        // highlighted.
        val isMute = mutedIds?.contains(character.cid) == true
        // 表示情報
        CharacterCellBinder(
            context = context,
            character = character,
            views = viewHolder,
            position = position,
            count = itemCount,
            highlighted = isMute
        ).bind(
            showOriginalText = true
        )

        // ステータスアイコンとアルファ値を設定する
        viewHolder.statusIcon.let {statusIcon ->
            // ブロック・ブラックリスト判定
            val isBlockedOrBlackList = character.isBlockedOrBlackList()

            // ブロック・ブラックリスト、または Sightユーザー以外
            if ((isBlockedOrBlackList) || (!character.isSightUser)) {
                // ブロック・ブラックリストのユーザー
                if (isBlockedOrBlackList) {
                    // This branch runs only when isBlockedOrBlackList is true, so a character that
                    // is not blocked must be blacklisted and gets the black icon; isBlocked wins
                    // when both apply.
                    statusIcon.setText(if(character.isBlocked) R.string.ICON_app_block else R.string.ICON_app_black)
                    statusIcon.visibility = View.VISIBLE
                }
                // 非利用者
                else {
                    // A character that is not blocked or blacklisted but has isSightUser false
                    // shows no icon, yet still falls through to the half alpha below.
                    statusIcon.visibility = View.GONE
                }
                // 見た目をハーフアルファにする
                viewHolder.setContentAlpha(
                    alpha = 0.5f
                )
            }
            // Sightユーザー
            else {
                // ステータスアイコン非表示
                statusIcon.visibility = View.GONE
                // 見た目を不透明にする
                viewHolder.setContentAlpha(1f)
            }
        }

        // ロールアイコン
        viewHolder.roleIcon.let { roleIcon ->
            // 現在選択キャラと一致すれば表示
            if (character.cid == currentCharacterId) {
                // Only the row whose cid equals currentCharacterId gets the icon; while
                // currentCharacterId is null, no row with a non-null cid matches.
                roleIcon.setText(R.string.ICON_app_fellow_member_master)
                roleIcon.visibility = View.VISIBLE
            }
            else {
                // Holders are recycled, so GONE must be set explicitly; otherwise a row that once
                // showed the icon would keep it for another character.
                roleIcon.visibility = View.GONE
            }
        }

        // ショートクリックリスナー
        holder.itemView.setOnClickListener(ClickActionListener(20, this, character))
        // ロングタップポップアップメニュー
        CharacterPopupMenu(
            context, holder.itemView
        ).let { popupMenu ->
            popupMenu.bindCharacter(character)
            // ロングタップ設定
            holder.itemView.setOnLongClickListener(
                LongClickDispatcher(2, popupMenu, this, character)
            )
        }
    }
}
