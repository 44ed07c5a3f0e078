/*
 * Builds a full-screen inventory selection dialog from its layout and binds its list to an
 * `InventorySelectionAdapter` over the given items. It keeps the title, footer, counter and
 * destination views in fields for later updates. All view lookups happen in the constructor, so
 * the fields are set once construction ends. A view missing from the layout leaves its field null,
 * except the close button and the two tinted containers, whose casts throw. `setSelectCount`
 * rewrites the counter text, and `applyMode` reconfigures the adapter, title and footer, then
 * shows the dialog.
 */
package app.listeners

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageUtil
import app.model.InventoryModels
import app.ui.adapter.InventorySelectionAdapter
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ActionClickListener2

class InventorySelectionDialog(
    context: Context,
    listener: InventorySelectionAdapter.InventoryListener,
    items: ArrayList<InventoryModels.InventoryItem>
) {
    val dialog: Dialog = Dialog(context, android.R.style.Theme_Material_NoActionBar)
    var items: List<InventoryModels.InventoryItem> = items

    var destinationIcon: QUANEFENAppIcon? = null
    var destinationText: TextView? = null
    var emptyIcon: QUANEFENAppIcon? = null
    var footer: LinearLayout? = null
    var loadingOverlay: RelativeLayout? = null
    var recyclerView: RecyclerView? = null

    var adapter: InventorySelectionAdapter? = null

    var selectCountText: TextView? = null
    var titleText: TextView? = null

    init {
        val d = dialog
        // The window is configured before `setContentView`, because Android requires
        // `requestFeature` to be called before content is added.
        val window = d.getWindow()
        if (window != null) {
            window.requestFeature(1)
            // 设置动画
            val layoutParams = window.attributes
            layoutParams.windowAnimations = R.style.App_Animation_SlideFromBottom

        }
        d.setContentView(R.layout.overlay_inventory_selection)
        val btnClose = dialog.findViewById<View?>(R.id.btn_close)
        (btnClose as QUANEFENAppIcon).setOnClickListener(ActionClickListener2(this, 19))
        val recycler = dialog.findViewById<RecyclerView?>(R.id.recycler_inventory_list)
        this.recyclerView = recycler
        if (recycler != null) {
            // The layout manager is set only when the list view exists; the adapter is still
            // assigned through a null-safe call.
            MiscUtils.setLinearLayoutManager(1, recycler)
        }
        // The adapter starts from `this.items`, the list passed to the constructor.
        this.adapter = InventorySelectionAdapter(context, listener, this.items)
        this.recyclerView?.adapter = this.adapter
        this.titleText = dialog.findViewById<TextView?>(R.id.txt_title)
        this.loadingOverlay = dialog.findViewById<RelativeLayout?>(R.id.loading_overlay)
        this.footer = dialog.findViewById<LinearLayout?>(R.id.footer)
        val vSelectCount = dialog.findViewById<RoundedCornersRelativeLayout?>(R.id.view_select_count)

        ImageUtil.tintBackground(context,
            vSelectCount as RoundedCornersRelativeLayout,
            ResourceUtil.getAttrResourceId(context, "ItemStatusBgDisableColor")
        )

        this.selectCountText = vSelectCount.findViewById<TextView?>(R.id.txt_select_count)
        // The counter reads "0/10" until a selection changes it.
        this.setSelectCount(0)
        val vDestination = dialog.findViewById<RoundedCornersRelativeLayout?>(R.id.view_destination)
        ImageUtil.tintBackground(
            context,
            vDestination as RoundedCornersRelativeLayout,
            ResourceUtil.getAttrResourceId(context, "ItemStatusBgDisableColor")
        )
        this.emptyIcon = vDestination.findViewById(R.id.icon_empty)
        this.destinationIcon = vDestination.findViewById(R.id.icon_destination)
        this.destinationText = vDestination.findViewById<TextView?>(R.id.txt_destination)
    }

    /**
     * Writes the count over a fixed 10, so a count of 3 shows "3/10". Nothing happens if the
     * counter view was not found.
     */
    fun setSelectCount(count: Int) {
        val game = StringBuilder()
        game.append(count)
        game.append("/")
        game.append(10)
        val str = game.toString()
        val textView = this.selectCountText
        textView?.setText(str)
    }

    /**
     * A mode of 1 shows the owner title with the footer hidden, and a mode of 2 shows the receiver
     * title with the footer visible. Any other mode also gets the receiver title and a hidden
     * footer.
     */
    fun applyMode(mode: Int) {
        val adapter = this.adapter
        if (adapter != null) {
            // `enabled` is reset to true on every call, so a disabled state from an earlier use
            // does not carry over.
            adapter.enabled = true
            adapter.setItems(adapter.inventories)
        }
        val adapterBase2 = this.adapter
        if (adapterBase2 != null) {
            adapterBase2.mode = mode
            adapterBase2.setItems(adapterBase2.inventories)
        }
        val titleText = this.titleText
        titleText?.setText(if (mode == 1) R.string.i100_title_select_item_owner else R.string.i100_title_select_item_reciever)
        val footer = this.footer
        if (footer != null) {
            footer.setVisibility(if ((mode == 2)) View.VISIBLE else View.GONE)
        }

        // Showing the dialog is the last step, after the adapter, title and footer are set for the
        // new mode.
        this.dialog.show()
    }
}
