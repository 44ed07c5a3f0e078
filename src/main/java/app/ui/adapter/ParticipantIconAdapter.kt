/*
 * Binds a list of address-book characters to rows that show only a portrait. To build the portrait
 * URL, the code reads a cached URL template, falling back to a second key if the first is empty.
 * It then fills the template with the character's portrait hash and the image-updated time.
 * Picasso loads the URL into the row's ImageView with a placeholder, and a result handler built
 * from the same URL, placeholder and view receives the outcome.
 */
package app.ui.adapter

import activity.tracker.GameDataCache
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.dto.AddressBookCharacterDto
import app.image.ImageUtil.Companion.LoadResultHandler
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import app.listeners.MiscUtils
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import com.squareup.picasso.Picasso
import app.util.HashUtils

class ParticipantIconAdapter(val context: Context) : ItemListAdapter(MiscUtils.newEmptyList(context, "context")) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val iconHolder = holder as IconHolder
        // The items must be AddressBookCharacterDto instances, otherwise this cast throws
        // ClassCastException.
        val member = this.items[position] as AddressBookCharacterDto

        val img = iconHolder.icon
        val hash = member.portrait
        var url = GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_FACE")
        // Falls back to the default URL template when no game-specific one is set
        if (url.isEmpty()) url = GameDataCache.instance.getStringByKey("IMG_CHARACTER_FACE")
        val urlParams = listOf(hash, SettingUtil.getCharacterImageUpdatedTime().toString())
        url = ResourceUtil.getTextWithArgs(context, url, urlParams)
        val placeholder: Int? = R.drawable.common_placeholder
        val placeholderResourceId = placeholder ?: R.drawable.common_null
        try {
            Picasso.get().load(url).apply {
                placeholder(placeholderResourceId)
            }.into(img, LoadResultHandler(
                SuccessCallbackHolder(null),
                LoadImageWithFallback(url, placeholderResourceId, img, null)
            ))
        } catch (e: Exception) {
            // Picasso's load throws synchronously for some inputs, such as an empty URL. In that
            // case the view gets the placeholder directly instead of failing the bind.
            HashUtils.setFallback(img, placeholderResourceId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.row_schedule_participant_icon_list, parent, false)
        return IconHolder(view)
    }

    /**
     * Looks up the image view once per inflated row, so binding does not repeat findViewById.
     */
    inner class IconHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.img_character)
    }

}
