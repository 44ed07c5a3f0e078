/*
 * Builds and binds the rows of a RecyclerView list of inventory storage entries, setting each
 * row's icons, colors, count gauge and enabled state. onCreateViewHolder inflates
 * row_inventory_list and wraps it in InventoryViewHolder, which finds its child views once.
 * onBindViewHolder then reads the entry at the position from the inherited items list and branches
 * on storageType into placeholder rows, a download row or a normal row. The selectedItem field is
 * read on every bind, so it decides which row looks selected. Download and normal rows get click
 * handlers built from this adapter and an int code.
 */
package app.ui.adapter

import android.content.Context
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
import androidx.recyclerview.widget.RecyclerView
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import androidx.core.content.ContextCompat
import app.image.ImageUtil
import app.listeners.MiscUtils
import app.listeners.ViewClickHandler
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import app.model.InventoryModels.InventoryItem
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.BA

/**
 * Binds InventoryItem rows. The selected row is the one whose characterId and storageType both match
 * selectedItem.
 */
class InventoryListAdapter(
    val context: Context,
    val listener: InventoryListener
) :
    ItemListAdapter(
        MiscUtils.newEmptyList(context, "context")
    ) {
    interface InventoryListener {
        fun onRefresh()

        fun onItemSelected(item: InventoryItem)
    }

    val items2: List<InventoryItem> = emptyList()
    /**
     * Matched by characterId and storageType, not by object equality. Assigning it does not redraw
     * anything by itself: rows already on screen keep their old look until they are bound again.
     */
    var selectedItem: InventoryItem? = null

    /**
     * attachToRoot is false so RecyclerView attaches the row itself, while the parent still
     * supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_inventory_list, parent, false)
        return InventoryViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var bgResourceId: Int
        var txtColor: Int

        // Every entry in items must be an InventoryItem, or this cast throws.
        val item = items[position] as InventoryItem
        // Safe only because onCreateViewHolder always returns an InventoryViewHolder; viewType is
        // not consulted.
        val viewHolder = holder as InventoryViewHolder
        val statusIcon = viewHolder.statusIcon
        val inventoryIcon = viewHolder.inventoryIcon
        val inventoryText = viewHolder.inventoryText
        // The row's root view: the background tint and the enabled state apply to the whole row.
        val enableView = holder.itemView
        val inventoryLock = viewHolder.lockIcon
        val selected = selectedItem
        val countView = viewHolder.countView
        val labelText = viewHolder.countText
        val alertIcon = viewHolder.infoIcon
        val progressBar = viewHolder.countBar

        // Placeholder rows are drawn greyed out and disabled. The early return hides the lock and
        // the count and skips the click listener.
        if (item.storageType == "invalid_buddy" || item.storageType == "invalid_retainer") {
            bgResourceId =
                ResourceUtil.ResourceHelper.getAttrResourceId(this.context, "ItemCharacterSelectBgDisableColor")
            ImageUtil.tintBackground(this.context, enableView, bgResourceId)

            statusIcon.setText(R.string.ICON_app_block)
            statusIcon.setTextColor(
                ResourceUtil.ResourceHelper.getColor(this.context, "ItemCharacterSelectIconDisableColor")
            )
            statusIcon.setVisibility(View.VISIBLE)
            ImageUtil.tintBackground(this.context, statusIcon, android.R.color.transparent)

            // icon is used as a string resource id through setText(Int); a null icon throws here.
            inventoryIcon.setText(item.icon!!.toInt())
            inventoryIcon.setTextColor(
                ResourceUtil.ResourceHelper.getColor(this.context, "ItemCharacterSelectIconDisableColor")
            )
            inventoryIcon.setVisibility(View.VISIBLE)

            inventoryText.setText(item.name)
            inventoryText.setTextColor(
                ResourceUtil.ResourceHelper.getColor(this.context, "ItemCharacterSelectTxtDisableColor")
            )

            alertIcon.setVisibility(View.GONE)
            inventoryLock.setVisibility(View.GONE)

            countView.setVisibility(View.GONE)
            enableView.isEnabled = false
            return
        } else if (item.storageType == "invalid_retainer_download") {
            // A download row stays enabled and gets handler code 10. It returns before the lock
            // and count logic, so those views are just hidden.
            enableView.setOnClickListener(ViewClickHandler(this, 10))
            bgResourceId =
                ResourceUtil.ResourceHelper.getAttrResourceId(this.context, "ItemCharacterSelectBgEnableColor")
            ImageUtil.tintBackground(this.context, enableView, bgResourceId)

            statusIcon.setText(R.string.ICON_app_view_refresh)
            statusIcon.setTextColor(
                ResourceUtil.ResourceHelper.getColor(this.context, "ItemCharacterSelectTxtEnableColor")
            )
            statusIcon.setVisibility(View.VISIBLE)
            ImageUtil.tintBackground(this.context, statusIcon, android.R.color.transparent)

            inventoryIcon.setVisibility(View.GONE)
            inventoryText.setText(item.name)
            inventoryText.setTextColor(
                ResourceUtil.ResourceHelper.getColor(this.context, "ItemCharacterSelectTxtEnableColor")
            )

            alertIcon.setVisibility(View.GONE)
            inventoryLock.setVisibility(View.GONE)
            countView.setVisibility(View.GONE)
            enableView.isEnabled = true
            return
        } else {
            // Precedence: a selected row gets the active color even if renameRequired is set, and
            // an unselected row needing a rename keeps the disable color. With no selection, only
            // renameRequired decides between disable and enable.
            var bgKey = "ItemCharacterSelectBgDisableColor"
            if (selected != null && item.characterId == selected.characterId && item.storageType == selected.storageType) {
                bgKey = "ItemCharacterSelectBgActiveColor"
            } else if (!item.renameRequired) {
                bgKey = "ItemCharacterSelectBgEnableColor"
            }
            bgResourceId = ResourceUtil.ResourceHelper.getAttrResourceId(this.context, bgKey)
            ImageUtil.tintBackground(this.context, enableView, bgResourceId)

            // The status icon follows the same precedence: a check mark for the selected row, an
            // alert triangle plus a disabled row when renameRequired is set, otherwise INVISIBLE,
            // which keeps the icon's space in the layout, unlike GONE.
            if (item.characterId == selected?.characterId && item.storageType == selected?.storageType) {
                statusIcon.setText(R.string.ICON_app_symbol_check)
                statusIcon.setTextColor(
                    ResourceUtil.ResourceHelper.getColor(this.context, "ItemCharacterSelectIconSelectedColor")
                )
                statusIcon.setVisibility(View.VISIBLE)
                enableView.isEnabled = true
            } else if (item.renameRequired) {
                statusIcon.setText(R.string.ICON_app_symbol_alert_triangle)
                statusIcon.setTextColor(
                    ResourceUtil.ResourceHelper.getColor(this.context, "ItemCharacterSelectIconAlertColor")
                )
                statusIcon.setVisibility(View.VISIBLE)
                enableView.isEnabled = false
            } else {
                statusIcon.setVisibility(View.INVISIBLE)
                enableView.isEnabled = true
            }
            ImageUtil.tintBackground(this.context, statusIcon, android.R.color.transparent)

            // Normal rows always show the icon, because a recycled view may have had it set to
            // GONE by a download row.
            inventoryIcon.setText(item.icon!!.toInt())
            inventoryIcon.setTextColor(
                ResourceUtil.ResourceHelper.getColor(this.context, "ItemCharacterSelectTxtEnableColor")
            )
            inventoryIcon.setVisibility(View.VISIBLE)

            inventoryText.setText(item.name)
            inventoryText.setTextColor(
                ResourceUtil.ResourceHelper.getColor(this.context, "ItemCharacterSelectTxtEnableColor")
            )

            // The lock is shown only to non-premium users, and only on chocoboBagPaid storage.
            val inventoryLockVisibility =
                if (SightApplication.R.isPremium) View.GONE else if (item.storageType == "chocoboBagPaid") View.VISIBLE else View.GONE
            inventoryLock.setVisibility(inventoryLockVisibility)

            val currentCount = item.count
            // A null count hides the whole count area, so the label, the gauge and the capacity
            // read are skipped.
            if (currentCount == null) {
                countView.setVisibility(View.GONE)
            } else {
                val maxCount = item.capacity
                // The label is count, then BA.SA, then capacity, joined as strings.
                labelText.setText(currentCount.toString() + BA.SA + maxCount)
                // Percentage through doubles, e.g. 45 of 60 gives 0.75 * 100 = 75. A null capacity
                // throws here. A zero capacity gives Infinity or NaN, which toInt turns into
                // Int.MAX_VALUE or 0, and ProgressBar clamps the result to its range.
                val progressValue = (currentCount.toDouble() / maxCount!!.toDouble() * 100).toInt()
                progressBar.setProgress(progressValue)

                // Free slots pick the color band: 0 is full, more than 3 is normal, and anything
                // else is remain. For example, 58 of 60 leaves 2 and gets the remain colors. A
                // count above capacity gives a negative number, which also lands in remain.
                val remainingByte = maxCount - currentCount
                var stackTxtColor: Int
                var gaugeBgColor: Int
                if (remainingByte == 0) {
                    stackTxtColor = resolveResourceId(
                        this.context, R.attr.ItemCharacterStackTxtFullColor,
                        R.color.Param00ItemCharacterStackTxtFullColor
                    )
                    gaugeBgColor = resolveResourceId(
                        this.context, R.attr.ItemCharacterGaugeBgFullColor,
                        R.color.Param00ItemCharacterGaugeBgFullColor
                    )
                } else if (remainingByte > 3) {
                    stackTxtColor = resolveResourceId(
                        this.context, R.attr.ItemCharacterStackTxtBaseColor,
                        R.color.Param00ItemCharacterStackTxtBaseColor
                    )
                    gaugeBgColor = resolveResourceId(
                        this.context, R.attr.ItemCharacterGaugeBgNormalColor,
                        R.color.Param00ItemCharacterGaugeBgNormalColor
                    )
                } else {
                    stackTxtColor = resolveResourceId(
                        this.context, R.attr.ItemCharacterStackTxtRemainColor,
                        R.color.Param00ItemCharacterStackTxtRemainColor
                    )
                    gaugeBgColor = resolveResourceId(
                        this.context, R.attr.ItemCharacterGaugeBgRemainColor,
                        R.color.Param00ItemCharacterGaugeBgRemainColor
                    )
                }

                // A non-premium user's paid chocobo bag shows its count in the disable color
                // instead of the stack color. The gauge keeps its band color either way.
                if (SightApplication.R.isPremium || item.storageType != "chocoboBagPaid") {
                    txtColor = stackTxtColor
                } else {
                    txtColor = resolveResourceId(
                        this.context, R.attr.ItemCharacterStackTxtDisableColor,
                        R.color.Param00ItemCharacterStackTxtDisableColor
                    )
                }

                // txtColor and gaugeBgColor are color resource ids, not colors, so the theme
                // attributes must reference color resources for getColor to resolve them.
                labelText.setTextColor(ContextCompat.getColor(this.context, txtColor))
                val layerDrawable = progressBar.progressDrawable as LayerDrawable
                // API 29 and up tint through a SRC_IN blend-mode filter, older versions through
                // PorterDuff SRC_IN. Both tint layer 2, so the progress drawable must be a
                // LayerDrawable with at least three layers, or the cast or index fails.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val gaugeDrawable = layerDrawable.getDrawable(2)
                    gaugeDrawable.colorFilter = BlendModeColorFilter(
                        ContextCompat.getColor(this.context, gaugeBgColor),
                        BlendMode.SRC_IN
                    )
                } else {
                    layerDrawable.getDrawable(2)
                        .setColorFilter(
                            ContextCompat.getColor(
                                this.context,
                                gaugeBgColor
                            ), PorterDuff.Mode.SRC_IN
                        )
                }
                countView.setVisibility(View.VISIBLE)
            }
            // The listener is set again on every bind so a recycled row carries the item it now
            // shows, with handler code 9.
            enableView.setOnClickListener(ActionClickListener(9, this, item))

            // The info icon is hidden in every branch shown here.
            alertIcon.setVisibility(View.GONE)
        }
    }

    // Resolves a theme attribute to its resource id, or returns the fallback when it cannot be resolved.
    private fun resolveResourceId(context: Context?, attr: Int, fallback: Int): Int {
        // A null context skips straight to the fallback. resolveRefs = true follows attribute
        // references, so resourceId names the final resource rather than another attribute.
        if (context != null) {
            val value = TypedValue()
            if (context.theme.resolveAttribute(attr, value, true)) {
                return value.resourceId
            }
        }
        return fallback
    }

    /**
     * Inner, so each holder keeps a reference to the adapter. It looks up the row's child views
     * once per inflated row, so binding does no view searches.
     */
    inner class InventoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val statusIcon: QUANEFENAppIcon
        val inventoryIcon: QUANEFENAppIcon
        val inventoryText: TextView
        val countView: LinearLayout
        val lockIcon: QUANEFENAppIcon
        val countText: TextView
        val countBar: ProgressBar
        val infoIcon: QUANEFENAppIcon

        /**
         * Each id must exist in row_inventory_list. The properties are non-null, so a missing view
         * makes the holder fail at construction instead of later during binding.
         */
        init {
            this.statusIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_status)
            this.inventoryIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_inventory)
            this.inventoryText = view.findViewById<TextView>(R.id.txt_inventory)
            this.countView = view.findViewById<LinearLayout>(R.id.view_count)
            this.lockIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_lock)
            this.countText = view.findViewById<TextView>(R.id.txt_count)
            this.countBar = view.findViewById<ProgressBar>(R.id.bar_count)
            this.infoIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_info)
        }
    }
}
