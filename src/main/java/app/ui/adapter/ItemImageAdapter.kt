/*
 * Binds inventory item entries to image cells by building each icon URL from a text template and
 * loading it with Picasso. The template is looked up under one key, first among game strings and
 * then among general strings. It is filled with the item's icon value and the current Lodestone
 * version. A placeholder drawable shows while the image loads. The same drawable is passed to the
 * completion callback and is also set directly if building the request throws.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import activity.tracker.GameDataCache
import androidx.recyclerview.widget.RecyclerView
import app.image.LoadImageWithFallback
import app.image.ImageUtil.Companion.LoadResultHandler
import app.image.SuccessCallbackHolder
import com.squareup.picasso.Picasso
import app.model.InventoryModels
import app.util.HashUtils
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ItemImageAdapter(context: Context) : BaseItemAdapter(ArrayList()) {
    val context: Context

    init {
        this.context = context
    }

    inner class ItemImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView

        init {
            image = (itemView as View).findViewById(R.id.img_item)
            val imgFrame: ImageView = itemView.findViewById(R.id.img_frame)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder as ItemImageViewHolder
        val item = items.get(position)
        // Every item must be an InventoryModels.ItemEntry; any other type throws
        // ClassCastException.
        val entry = item as InventoryModels.ItemEntry
        val itemId = entry.item.icon
        val gameCache = GameDataCache.instance
        val templateKey = "IMG_ITEM_ICON"
        var template = gameCache.getGameStringByKey(templateKey)
        // An empty game string falls back to the general string table under the same key.
        if (template.isEmpty()) {
            template = gameCache.getStringByKey(templateKey)
        }
        val lodestoneVersion = SettingUtil.getLodestoneVersion()
        var versionStr = ""
        if (lodestoneVersion != null) {
            versionStr = lodestoneVersion.version.toString()
        }
        // A null icon becomes an empty argument. For example, icon 1234 with version 5 gives the
        // arguments 1234 and "5"; with no stored version, the second argument is empty.
        val args = listOf<Any>(itemId ?: "", versionStr)
        val imageUrl = ResourceUtil.ResourceHelper.resolveString(this.context, template, args)
        // Any exception while creating or starting the request is caught, and the view gets the
        // null drawable instead.
        try {
            val loader = Picasso.get()
            val request = loader.load(imageUrl)
            request.placeholder(R.drawable.common_null)
            // The callback is given the resolved URL, the null drawable and the target view, so it
            // can act on this cell when the load ends.
            request.into(v.image, LoadResultHandler(SuccessCallbackHolder(null), LoadImageWithFallback(imageUrl, R.drawable.common_null, v.image, null)))
        } catch (e: Exception) {
            HashUtils.setFallback(v.image, R.drawable.common_null)
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(this.context)
        val view = inflater.inflate(R.layout.column_item_image, parent, false)
        return ItemImageViewHolder(view)
    }
}
