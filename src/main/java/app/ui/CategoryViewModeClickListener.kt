package app.ui

import android.view.View
import app.image.ImageUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil

/**
 * Mode 0 reverses the sort order; any other mode toggles between grid and list layouts.
 */
class CategoryViewModeClickListener(
    private val owner: CategorySelectFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // With no items there is nothing to reverse, so the icons are left unchanged too.
                if (owner.items.isEmpty()) {
                    return
                }

                // Swap which sort-order icon is highlighted
                owner.binding?.sortUpIcon?.let {
                    val icon = owner.binding?.sortUpIcon
                    // Each icon flips between 1 and 0.2 on its own, and any alpha other than 1
                    // becomes 1. They stay opposite only if they start opposite.
                    it.alpha = if (icon?.alpha == 1f) 0.2f else 1f
                }
                owner.binding?.sortDownIcon?.let {
                    val icon2 = owner.binding?.sortDownIcon
                    it.alpha = if (icon2?.alpha == 1f) 0.2f else 1f
                }

                // Reversing in place, not re-sorting, means a second tap restores the earlier
                // order.
                owner.items.reverse()

                owner.refreshItems(owner.itemSource)
            }
            else -> {
                // The flag flips before the views change, so the saved value is the new mode.
                if (!owner.isGridMode) {
                    owner.isGridMode = true
                    owner.binding?.gridModeLabel?.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            owner.context,
                            "CommonIconBaseColor",
                        )
                    )
                    ImageUtil.tintBackground(
                        owner.context,
                        owner.binding?.gridModeButton,
                        ResourceUtil.ResourceHelper.getAttrResourceId(
                            owner.context,
                            "MarketCategoryViewModeBgActiveColor",
                        ),
                    )

                    owner.binding?.listModeLabel?.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            owner.context,
                            "CommonIconDisableColor",
                        )
                    )
                    ImageUtil.tintBackground(
                        owner.context,
                        owner.binding?.listModeButton,
                        ResourceUtil.ResourceHelper.getAttrResourceId(
                            owner.context,
                            "MarketCategoryViewModeBgDisableColor",
                        ),
                    )
                    // Exactly one of the two recycler views is visible after either branch.
                    owner.binding?.gridRecyclerView?.visibility = View.VISIBLE
                    owner.binding?.listRecyclerView?.visibility = View.GONE
                    SettingUtil.saveBoolean("is_category_grid", owner.isGridMode)
                } else {
                    // This mirrors the grid branch with the label, button and recycler roles
                    // swapped.
                    owner.isGridMode = false
                    owner.binding?.listModeLabel?.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            owner.context,
                            "CommonIconBaseColor",
                        )
                    )
                    ImageUtil.tintBackground(
                        owner.context,
                        owner.binding?.listModeButton,
                        ResourceUtil.ResourceHelper.getAttrResourceId(
                            owner.context,
                            "MarketCategoryViewModeBgActiveColor",
                        ),
                    )
                    owner.binding?.gridModeLabel?.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            owner.context,
                            "CommonIconDisableColor",
                        )
                    )
                    ImageUtil.tintBackground(
                        owner.context,
                        owner.binding?.gridModeButton,
                        ResourceUtil.ResourceHelper.getAttrResourceId(
                            owner.context,
                            "MarketCategoryViewModeBgDisableColor",
                        ),
                    )
                    owner.binding?.listRecyclerView?.visibility = View.VISIBLE
                    owner.binding?.gridRecyclerView?.visibility = View.GONE
                    SettingUtil.saveBoolean("is_category_grid", owner.isGridMode)
                }
            }
        }
    }
}
