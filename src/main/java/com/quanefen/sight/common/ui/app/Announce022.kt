/*
 * Shows one item for sale: its icon, its name with a quality mark, the unit price, the stack count
 * and the total price. The constructor inflates the layout and keeps the views, and setup fills
 * them from one ItemEntry. The icon URL comes from a GameDataCache template filled with the icon
 * name and image server version, then loads through Picasso without using the memory cache. Both
 * prices go through the same format_price_gil string.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import com.squareup.picasso.MemoryPolicy
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import activity.tracker.GameDataCache
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import com.squareup.picasso.Picasso
import app.model.InventoryModels
import app.util.StringUtils
import app.util.HashUtils
import util001.framework.init.ResourceKeys

class Announce022(context: Context, attrs: AttributeSet?) : RoundedCornersRelativeLayout(context, attrs) {

    var itemIcon : ImageView?= null
    var itemName : TextView?= null
    var unitPriceText : TextView?= null
    var countText : TextView?= null
    var totalPriceText : TextView?= null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce022, this)
        itemIcon = findViewById(R.id.img_item)
        itemName = findViewById(R.id.txt_item)
        val layout : LinearLayout? = findViewById(R.id.view_settings)
        unitPriceText = findViewById(R.id.txt_unit_price)
        countText = findViewById(R.id.txt_count)
        totalPriceText = findViewById(R.id.txt_total_price)
    }

    fun setup(item: InventoryModels.ItemEntry) {
        val ctx = context
        val imgUrl = itemIcon
        val imgBaseUrl = context

        //画像取得
        val pictureName = item.item.icon
        // The game-specific string is used first, and the general one only when the first is
        // empty.
        var baseImgUrl = GameDataCache.instance.getGameStringByKey("IMG_ITEM_ICON")
        if (baseImgUrl.isEmpty()) {
            baseImgUrl = GameDataCache.instance.getStringByKey("IMG_ITEM_ICON")
        }

        // 画像サーバーバージョン
        val cdnVersion = SettingUtil.getLodestoneVersion()
        // A missing version becomes an empty string, so the template still gets both parameters in
        // order.
        val cdnVersionStr = if(cdnVersion == null) "" else "${cdnVersion.version}"

        // 取得した文字列のパラメータを置き換える
        val imgUrlReplaced = ResourceUtil.resolveString(
            imgBaseUrl, baseImgUrl,
            listOf<Any>(pictureName ?: "", cdnVersionStr)
        )

        // イメージを読み込む
        try {
            // 表示するURL、リトライ回数、表示するImageView、画像取得非同期ロード中・ロード完了時に実行する処理
            val request = Picasso.get().load(imgUrlReplaced)
            // common_null is shown while loading and whenever the load fails.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            // NO_CACHE skips looking in Picasso's memory cache and NO_STORE keeps the result out
            // of it. Each setup therefore loads the icon anew instead of reusing a bitmap held in
            // memory.
            request.placeholder(R.drawable.common_null)
            // The load runs asynchronously. The handler gets an empty success holder and a
            // fallback built from the same URL, common_null and the target view.
            request.into(
                imgUrl,
                ImageUtil.Companion.LoadResultHandler(
                        SuccessCallbackHolder(null),
                        LoadImageWithFallback(imgUrlReplaced, R.drawable.common_null, imgUrl!!, null)
                    )
            )
        } catch (e: Exception) {
            // This runs only if building or starting the request throws, and common_null is then
            // shown at once.
            if (imgUrl != null) {
                HashUtils.setImage(imgUrl, R.drawable.common_null)
            }
        }

        //アイテム名
        val isHQ = item.item.hq?.toInt() == 1
        val isMasterPieace = item.item.masterpiece?.toInt() == 1
        var hqIcon = ""
        // HQ takes precedence when both flags equal 1, and null flags count as not set.
        if (isHQ) {
            hqIcon = context.getString(R.string.ICON_hq)
        } else if (isMasterPieace) {
            hqIcon = context.getString(R.string.ICON_masterpiece)
        }
        // The title and the mark are joined with ResourceKeys.NAME_SEPARATOR, not a plain space.
        val name = "${item.config?.title}${ResourceKeys.NAME_SEPARATOR}$hqIcon"
        itemName?.text = name


        // A missing sellPrice counts as 0, which makes both the unit and total price lines show
        // zero.
        val unitPrice = (item.item.sellPrice ?: "0").toInt()
        unitPriceText?.text = if (ctx != null) ResourceUtil.resolveString(ctx, "format_price_gil", StringUtils.wrapInList(
            NumberUtil.formatInt(unitPrice))) else ""

        val count = item.item.stack
        countText?.text = "$count"

        // Example: a stack of 3 at a unit price of 1500 gives 4500, formatted the same way as the
        // unit price.
        val totalPrice = count.toInt() * unitPrice

        totalPriceText?.text = if (ctx != null) ResourceUtil.resolveString(ctx, "format_price_gil", StringUtils.wrapInList(
            NumberUtil.formatInt(totalPrice))) else ""
    }
}
