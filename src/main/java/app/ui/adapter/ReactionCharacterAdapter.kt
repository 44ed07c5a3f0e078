/*
 * Binds AddressBookCharacterDto items to reaction rows with a face image, a name and a status
 * icon. Blocked or blacklisted characters get a placeholder image, a masked name, the matching
 * status icon and half opacity. All others get their own name and a face image whose address comes
 * from a format string looked up in GameDataCache.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import activity.tracker.GameDataCache
import app.dto.AddressBookCharacterDto
import app.image.ImageUtil
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ReactionCharacterAdapter(
    val context: Context,
    listener: ReactionListener
) : BaseItemAdapter(ArrayList<Any>()) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val columnHolder = holder as ReactionCharacterHolder
        val item = items[position] as AddressBookCharacterDto
        // Every visibility and alpha set in one branch is reset in the other, since recycled
        // holders may carry the previous character's look.
        if (item.isBlockedOrBlackList()) {
            columnHolder.characterImage.setImageResource(R.drawable.no_character_img)
            columnHolder.nameText.text = ResourceUtil.ResourceHelper.resolveString(
                context,
                "common_mask_character",
                null
            )
            // isBlocked picks the block icon; any other case reaching here shows the blacklist
            // icon.
            val stringResId = if (item.isBlocked) R.string.ICON_app_block else R.string.ICON_app_black
            columnHolder.statusIcon.setText(stringResId)
            columnHolder.statusIcon.visibility = View.VISIBLE
            columnHolder.characterImage.alpha = 0.5f
            columnHolder.nameText.alpha = 0.5f
        } else {
            columnHolder.nameText.text = item.characterName
            val idString = item.portrait
            val gameString = "IMG_CHARACTER_FACE"
            // The format is read with getGameStringByKey first, falling back to getStringByKey
            // when that returns an empty string; it is then filled with the portrait and the
            // character image update time.
            var imgName = GameDataCache.getGameStringByKey(gameString)
            if (imgName.isEmpty()) {
                imgName = GameDataCache.getStringByKey(gameString)
            }
            ImageUtil.loadCharacterImage(
                columnHolder.characterImage,
                ResourceUtil.ResourceHelper.resolveString(
                    context,
                    imgName,
                    listOf(idString, SettingUtil.getCharacterImageUpdatedTime().toString())
                )
            )
            columnHolder.statusIcon.visibility = View.GONE
            columnHolder.characterImage.alpha = 1.0f
            columnHolder.nameText.alpha = 1.0f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_message_reaction_character, parent, false)
        return ReactionCharacterHolder(view)
    }

    interface ReactionListener {
    }

    /**
     * Nested rather than inner, so it holds no reference to the adapter; its views are looked up
     * once per created row.
     */
    class ReactionCharacterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val characterImage: ImageView = itemView.findViewById(R.id.img_character)
        val nameText: QUANEFENTextView = itemView.findViewById(R.id.txt_name)
        val statusIcon: TextView = itemView.findViewById(R.id.icon_status)
    }
}
