/*
 * Handles taps on a category screen's header controls for a CategorySelectFragment, with the
 * constructor's mode choosing the action. Mode 0 reverses the fragment's purchaseItems, swaps the
 * dimming of the two sort icons and asks the fragment to redraw. Any other mode toggles between
 * the grid and list recyclers, recolours their icons and backgrounds, and stores the choice with
 * SettingUtil. All state lives in the fragment, which the listener reads and writes directly.
 */
package app.ui

import android.view.View
import app.image.ImageUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil

/**
 * The mode is fixed at construction, so one instance acts only as the sort toggle or only as the
 * layout toggle; every nonzero mode means the layout toggle.
 */
class CategoryViewModeClickListener(
    private val owner: CategorySelectFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // With nothing to reverse, the tap is ignored before the icons change, so the
                // icons never drift out of step with the list order.
                if (owner.purchaseItems.isEmpty()) {
                    return
                }

                // Swap which sort-order icon is highlighted
                owner.categoryViews?.ascendingIcon?.let {
                    val icon = owner.categoryViews?.ascendingIcon
                    // Only an alpha of exactly 1 dims to 0.2, and any other value becomes 1. An
                    // icon pair at 1 and 0.2 therefore swaps, while a pair both at 1 would both
                    // dim.
                    it.alpha = if (icon?.alpha == 1f) 0.2f else 1f
                }
                owner.categoryViews?.descendingIcon?.let {
                    val icon2 = owner.categoryViews?.descendingIcon
                    it.alpha = if (icon2?.alpha == 1f) 0.2f else 1f
                }

                // Reversing, not re-sorting, means a second tap restores the earlier order.
                owner.purchaseItems = owner.purchaseItems.reversed()

                // This must run after the reassignment so the redraw reads the reversed list.
                owner.refreshItems(owner.isFilterActive)
            }
            else -> {
                // The flag flips before the views change, so the saved value is the new mode.
                // isListLayout holds the grid flag: the fragment seeds it negated and clicks once.
                if (!owner.isListLayout) {
                    // The grid becomes active: the grid icon and layout get the active colours,
                    // the list ones get the disabled colours, and the grid recycler is shown while
                    // the list is hidden.
                    owner.isListLayout = true
                    owner.categoryViews?.gridIcon?.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            owner.context,
                            "CommonIconBaseColor",
                        )
                    )
                    ImageUtil.tintBackground(
                        owner.context,
                        owner.categoryViews?.gridLayout,
                        ResourceUtil.ResourceHelper.getAttrResourceId(
                            owner.context,
                            "MarketCategoryViewModeBgActiveColor",
                        ),
                    )

                    owner.categoryViews?.listIcon?.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            owner.context,
                            "CommonIconDisableColor",
                        )
                    )
                    ImageUtil.tintBackground(
                        owner.context,
                        owner.categoryViews?.listLayout,
                        ResourceUtil.ResourceHelper.getAttrResourceId(
                            owner.context,
                            "MarketCategoryViewModeBgDisableColor",
                        ),
                    )
                    // If categoryViews is null, every view update is skipped, yet the flag still
                    // flips and is saved.
                    owner.categoryViews?.categoryGridRecycler?.visibility = View.VISIBLE
                    owner.categoryViews?.categoryListRecycler?.visibility = View.GONE
                    SettingUtil.saveBoolean("is_category_grid", owner.isListLayout)
                } else {
                    // This mirrors the branch above with list and grid exchanged, so the value
                    // saved here is false.
                    owner.isListLayout = false
                    owner.categoryViews?.listIcon?.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            owner.context,
                            "CommonIconBaseColor",
                        )
                    )
                    ImageUtil.tintBackground(
                        owner.context,
                        owner.categoryViews?.listLayout,
                        ResourceUtil.ResourceHelper.getAttrResourceId(
                            owner.context,
                            "MarketCategoryViewModeBgActiveColor",
                        ),
                    )
                    owner.categoryViews?.gridIcon?.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            owner.context,
                            "CommonIconDisableColor",
                        )
                    )
                    ImageUtil.tintBackground(
                        owner.context,
                        owner.categoryViews?.gridLayout,
                        ResourceUtil.ResourceHelper.getAttrResourceId(
                            owner.context,
                            "MarketCategoryViewModeBgDisableColor",
                        ),
                    )
                    owner.categoryViews?.categoryListRecycler?.visibility = View.VISIBLE
                    owner.categoryViews?.categoryGridRecycler?.visibility = View.GONE
                    SettingUtil.saveBoolean("is_category_grid", owner.isListLayout)
                }
            }
        }
    }
}
