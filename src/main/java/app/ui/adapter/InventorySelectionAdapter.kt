/*
 * Fills a RecyclerView with inventory rows and turns taps on them into calls on an
 * InventoryListener. onBindViewHolder picks one of three looks from each item's storageType.
 * Unavailable rows are greyed and disabled, a download-failure row offers a retry, and every other
 * row is drawn from the mode, currentInventory, targetInventory and enabled fields. Those fields
 * are read only while binding, so a change appears once the affected rows are bound again. For
 * normal rows that have a count, bindCounts sizes and colours a fill gauge, and
 * resolveColorResource maps theme attributes to colour resources, with a fallback.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.InventoryModels.InventoryItem
import app.image.ImageUtil
import util001.framework.init.BA

/**
 * Uses the Context for inflation and colour lookups; rows are bound from the items list kept by
 * BaseItemAdapter, which starts here as an empty ArrayList.
 */
class InventorySelectionAdapter(
    val context: Context,
    val listener: InventoryListener?,
    var inventories: List<InventoryItem>
) :
    BaseItemAdapter(ArrayList()) {

    /**
     * Every callback is made through a safe call on the nullable listener, so when no listener is
     * given, taps on rows do nothing.
     */
    interface InventoryListener {
        fun onItemSelected(item: InventoryItem)

        fun onItemInfoClick(item: InventoryItem)

        fun onRetryClick()
    }


    // 現在のインベントリ
    var currentInventory: InventoryItem? = null

    // 選択中のインベントリ
    var targetInventory: InventoryItem? = null

    // 表示モード
    var mode: Int = 0

    // mode == 1 のときの行の有効状態
    var enabled = true

    /**
     * ViewHolderの作成
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /*
         * ViewHolder作成
         */
        val view =
            LayoutInflater.from(context).inflate(R.layout.row_inventory_list, parent, false)

        // Every viewType gets the same layout and holder type, which is what lets onBindViewHolder
        // cast the holder without checking it.
        return InventoryViewHolder(view)
    }

    /**
     * ViewHolderにデータをバインドする
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as InventoryViewHolder
        // Binding reads items from the base adapter. Every entry must be an InventoryItem
        // or the cast throws.
        val invItem = items[position] as InventoryItem

        val statusIcon = holder.statusIcon
        val icon = holder.itemIcon
        val text = holder.itemText
        val view_count = holder.countLayout
        val view_lock = holder.lockIcon
        val count = holder.countText
        val view_info = holder.infoIcon
        val view = holder.itemView

        // Both unavailable storage types share one greyed look; the row is disabled and only the
        // block icon, item icon and name stay visible.
        if (invItem.storageType == "invalid_buddy" || invItem.storageType == "invalid_retainer") {
            // 入手不可

            // 背景色セット
            ImageUtil.tintBackground(
                context,
                view,
                ResourceHelper.getAttrResourceId(context, "ItemCharacterSelectBgDisableColor")
            )

            // ステータスアイコンとその背景セット
            statusIcon.setText(R.string.ICON_app_block)
            statusIcon.setTextColor(
                ResourceHelper.getColor(
                    context,
                    "ItemCharacterSelectIconDisableColor"
                )
            )
            statusIcon.visibility = View.VISIBLE
            // Clears any tint left on a recycled status icon by a row drawn earlier as the current
            // inventory, which is the only case that gives the badge a coloured background.
            ImageUtil.tintBackground(context, statusIcon, android.R.color.transparent)

            // Items reaching this branch must carry an icon, since the !! throws on null; the
            // normal branch below asserts the same.
            icon.setText(invItem.icon!!)
            icon.setTextColor(
                ResourceHelper.getColor(
                    context,
                    "ItemCharacterSelectIconDisableColor"
                )
            )
            icon.visibility = View.VISIBLE

            text.setText(invItem.name)
            text.setTextColor(
                ResourceHelper.getColor(
                    context,
                    "ItemCharacterSelectTxtDisableColor"
                )
            )

            view_count.visibility = View.GONE

            // A disabled view does not react to taps, so a click listener left on this recycled
            // view from an earlier row is not triggered.
            view.isEnabled = false
        } else if (invItem.storageType == "invalid_retainer_download") {
            // 再取得
            view.setOnClickListener { listener?.onRetryClick() }

            // 背景色セット
            ImageUtil.tintBackground(
                context,
                view,
                ResourceHelper.getAttrResourceId(context, "ItemCharacterSelectBgEnableColor")
            )

            statusIcon.setText(R.string.ICON_app_view_refresh)
            statusIcon.setTextColor(
                ResourceHelper.getColor(
                    context,
                    "ItemCharacterSelectTxtEnableColor"
                )
            )
            statusIcon.visibility = View.VISIBLE
            ImageUtil.tintBackground(context, statusIcon, android.R.color.transparent)

            // The retry row hides the item icon, the count and the info icon, leaving only the
            // refresh status icon and the name; a tap anywhere on the row calls onRetryClick.
            icon.visibility = View.GONE

            text.setText(invItem.name)
            text.setTextColor(
                ResourceHelper.getColor(
                    context,
                    "ItemCharacterSelectTxtEnableColor"
                )
            )

            view_info.visibility = View.GONE
            view_count.visibility = View.GONE
            // Enabled explicitly, because a recycled view may have been disabled while it showed
            // an unavailable row or the current inventory.
            view.isEnabled = true
        } else {
            // 入手不可以外の処理
            if (mode == 1) {
                // currentInventory を選択状態として表示する
                val strColor =
                    if (currentInventory != null && invItem.characterId == currentInventory?.characterId && invItem.storageType == currentInventory?.storageType)
                        "ItemCharacterSelectBgActiveColor"
                    else
                        "ItemCharacterSelectBgEnableColor"

                // 背景色セット
                ImageUtil.tintBackground(context, view, ResourceHelper.getAttrResourceId(context, strColor))

                // ステータスアイコンセット
                if (invItem.characterId == currentInventory?.characterId && invItem.storageType == currentInventory?.storageType) {
                    // A row matches only when both characterId and storageType equal
                    // currentInventory's, so another storage of the same character gets no check
                    // mark.
                    statusIcon.setText(R.string.ICON_app_symbol_check)
                    statusIcon.setTextColor(
                        ResourceHelper.getColor(
                            context,
                            "ItemCharacterSelectIconSelectedColor"
                        )
                    )
                    statusIcon.visibility = View.VISIBLE
                } else if (invItem.renameRequired) {
                    // 警告
                    statusIcon.setText(R.string.ICON_app_symbol_alert_triangle)
                    statusIcon.setTextColor(
                        ResourceHelper.getColor(
                            context,
                            "ItemCharacterSelectIconAlertColor"
                        )
                    )
                    statusIcon.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space in the layout while it is
                    // hidden.
                    statusIcon.visibility = View.INVISIBLE
                }
                // In mode 1 the status icon background is always cleared, because the current row
                // here gets a coloured check mark, not a tinted badge.
                ImageUtil.tintBackground(context, statusIcon, android.R.color.transparent)
            } else {
                // Outside mode 1 the highlight follows targetInventory, while currentInventory
                // only gets a badge in the branches below.
                val strColor =
                    if (targetInventory != null && invItem.characterId == targetInventory?.characterId && invItem.storageType == targetInventory?.storageType)
                        "ItemCharacterSelectBgActiveColor"
                    else
                        "ItemCharacterSelectBgEnableColor"

                // 背景色セット
                ImageUtil.tintBackground(context, view, ResourceHelper.getAttrResourceId(context, strColor))

                // ステータスアイコンとその背景セット/ 選択項目セット
                if (targetInventory != null && targetInventory?.characterId == invItem.characterId && targetInventory?.storageType == invItem.storageType) {
                    // 現在選択中のインベントリ
                    ImageUtil.tintBackground(context, statusIcon, android.R.color.transparent)
                    // targetInventory is tested before currentInventory, so a row that matches
                    // both shows the selected check and stays enabled.
                    statusIcon.setText(R.string.ICON_app_symbol_check)
                    statusIcon.setTextColor(
                        ResourceHelper.getColor(
                            context,
                            "ItemCharacterSelectIconSelectedColor"
                        )
                    )
                    statusIcon.visibility = View.VISIBLE
                    view.isEnabled = true
                } else if (currentInventory != null && currentInventory?.characterId == invItem.characterId && currentInventory?.storageType == invItem.storageType) {
                    // 現在のインベントリ
                    ImageUtil.tintBackground(
                        context,
                        statusIcon,
                        ResourceHelper.getAttrResourceId(context, "ItemCharacterSelectIconTargetColor")
                    )
                    statusIcon.setText(R.string.ICON_app_symbol_check)
                    statusIcon.setTextColor(Color.parseColor("#4D000000"))
                    statusIcon.visibility = View.VISIBLE
                    // The current inventory gets a tinted badge and a fixed colour literal in
                    // place of a theme colour, and stays disabled, because outside mode 1 nothing
                    // further down re-enables it.
                    view.isEnabled = false
                } else if (invItem.renameRequired) {
                    // 警告
                    ImageUtil.tintBackground(context, statusIcon, android.R.color.transparent)
                    statusIcon.setText(R.string.ICON_app_symbol_alert_triangle)
                    statusIcon.setTextColor(
                        ResourceHelper.getColor(
                            context,
                            "ItemCharacterSelectIconAlertColor"
                        )
                    )
                    statusIcon.visibility = View.VISIBLE
                    view.isEnabled = true
                } else {
                    statusIcon.visibility = View.INVISIBLE
                    view.isEnabled = true
                }
            }

            // Same precondition as the unavailable branch: a normal item must have a non-null
            // icon.
            icon.setText(invItem.icon!!)
            icon.setTextColor(
                ResourceHelper.getColor(
                    context,
                    "ItemCharacterSelectTxtEnableColor"
                )
            )
            icon.visibility = View.VISIBLE

            text.setText(invItem.name)
            text.setTextColor(
                ResourceHelper.getColor(
                    context,
                    "ItemCharacterSelectTxtEnableColor"
                )
            )

            // The lock shows only for chocoboBagPaid while the user is not premium; when isPremium
            // is true it is hidden for every storage type.
            view_lock.visibility =
                if (SightApplication.isPremium || invItem.storageType != "chocoboBagPaid") View.GONE else View.VISIBLE
            // A null count hides the whole count layout, while a non-null count also needs a
            // non-null capacity, because bindCounts asserts both.
            if (null != invItem.count) {
                val count_value = "${invItem.count}${BA.SA}${invItem.capacity}"
                count.setText(count_value)
                // bindCounts ends by making the count layout visible again, undoing a GONE set on
                // this recycled holder for an earlier item.
                bindCounts(holder, invItem)
            } else {
                view_count.visibility = View.GONE
            }

            // In mode 1 (the owner) the row selects the storage shown; otherwise it picks the
            // receiver. Its enabled state follows enabled for every normal row, replacing any value set above.
            if (mode == 1) {
                view.setOnClickListener { listener?.onItemSelected(invItem) }
                view_info.visibility = View.GONE
                view.isEnabled = enabled
            } else {
                // Outside mode 1 the enabled state picked in the status branches above is kept,
                // and every normal row shows the info icon.
                view.setOnClickListener { listener?.onItemInfoClick(invItem) }
                view_info.visibility = View.VISIBLE
            }
        }
    }

    /**
     * ViewHolder for InventoryViewHolder
     */
    inner class InventoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 状態アイコン
        val statusIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_status)

        // アイテムアイコン
        val itemIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_inventory)

        // アイテム名
        val itemText: TextView = itemView.findViewById(R.id.txt_inventory)

        // カウントレイアウト
        val countLayout: LinearLayout = itemView.findViewById(R.id.view_count)

        // ロック
        val lockIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_lock)

        // カウント
        val countText: TextView = itemView.findViewById(R.id.txt_count)

        // カウントバー
        val countBar: ProgressBar = itemView.findViewById(R.id.bar_count)

        // info
        val infoIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_info)
    }

    /**
     * Sets the gauge percentage, then picks text and gauge colours from the remaining space, and
     * shows the count layout last; callers must ensure count and capacity are non-null.
     */
    fun bindCounts(holder: InventoryViewHolder, invItem: InventoryItem) {
        // The division is done in Double and then truncated, e.g. count 1 and capacity 3 give
        // 33.33, so the progress is 33; a capacity of 0 gives Infinity or NaN, which toInt turns
        // into Int.MAX_VALUE or 0.
        val gaugeValue = (invItem.count!!.toDouble() / invItem.capacity!!.toDouble() * 100).toInt()
        holder.countBar.progress = gaugeValue
        var textColor: Int
        val gradientColor: Int
        val remain = invItem.capacity!! - invItem.count!!
        // remain 0 uses the full colours, 4 or more the base colours, and anything else the
        // remaining colours; e.g. 47 of 50 leaves 3 and gets the remaining colours, 46 of 50
        // leaves 4 and gets the base ones, and a count above capacity gives a negative remain,
        // which also lands in else.
        when {
            remain == 0 -> {
                // バッグが満杯
                textColor =
                    resolveColorResource(R.attr.ItemCharacterStackTxtFullColor, R.color.Param00ItemCharacterStackTxtFullColor)
                gradientColor =
                    resolveColorResource(R.attr.ItemCharacterGaugeBgFullColor, R.color.Param00ItemCharacterGaugeBgFullColor)
            }

            remain > 3 -> {
                // 余裕があるとき
                textColor =
                    resolveColorResource(R.attr.ItemCharacterStackTxtBaseColor, R.color.Param00ItemCharacterStackTxtBaseColor)
                gradientColor =
                    resolveColorResource(R.attr.ItemCharacterGaugeBgNormalColor, R.color.Param00ItemCharacterGaugeBgNormalColor)
            }

            else -> {
                // 残り少ない
                textColor =
                    resolveColorResource(R.attr.ItemCharacterStackTxtRemainColor, R.color.Param00ItemCharacterStackTxtRemainColor)
                gradientColor =
                    resolveColorResource(R.attr.ItemCharacterGaugeBgRemainColor, R.color.Param00ItemCharacterGaugeBgRemainColor)
            }
        }

        // An unpaid chocoboBagPaid keeps the gauge colour chosen above but greys the text,
        // matching the lock icon shown by onBindViewHolder.
        if (!SightApplication.isPremium
            && invItem.storageType == "chocoboBagPaid"
        ) {
            textColor = resolveColorResource(
                R.attr.ItemCharacterStackTxtDisableColor,
                R.color.Param00ItemCharacterStackTxtDisableColor
            )
        }

        // textColor holds a colour resource id, not a colour value, so it is turned into a colour
        // against the context here.
        holder.countText.setTextColor(ContextCompat.getColor(context, textColor))

        // The bar's progress drawable must be a LayerDrawable with at least three layers, or the
        // cast or getDrawable(2) fails; with SRC_IN only the pixels that layer draws take the
        // colour.
        val layerDrawable = holder.countBar.progressDrawable as LayerDrawable

        // BlendModeColorFilter exists only from API 29 (Q), so older devices use the PorterDuff
        // form of setColorFilter with the same SRC_IN mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            layerDrawable.getDrawable(2)
                .setColorFilter(ContextCompat.getColor(context, gradientColor), PorterDuff.Mode.SRC_IN)
        } else {
            layerDrawable.getDrawable(2)
                .colorFilter = BlendModeColorFilter(ContextCompat.getColor(context, gradientColor), BlendMode.SRC_IN)
        }

        holder.countLayout.visibility = View.VISIBLE
    }

    /**
     * Asks the current theme for the attribute, following references because resolveRefs is true,
     * and returns the resource id it points to; a theme without the attribute yields fallbackId,
     * e.g. R.color.Param00ItemCharacterGaugeBgFullColor for ItemCharacterGaugeBgFullColor.
     */
    private fun resolveColorResource(attrId: Int, fallbackId: Int): Int {
        val typedValue = TypedValue()
        val found = context.theme.resolveAttribute(attrId, typedValue, true)
        return if (found) typedValue.resourceId else fallbackId
    }

}
