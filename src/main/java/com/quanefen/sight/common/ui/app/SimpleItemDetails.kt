/*
 * Renders one item into a fixed panel of rows: name, category, level, rare/Ex/bind markers, sell
 * price, materia, dye, glamour, crafter and retainer. For each row it decides whether to show it
 * and what text or colour it gets from the item's data. Construction inflates the layout into the
 * view itself, keeps references to its children, wires the two materia lists and reads category
 * and durability constants once. Callers then use one of four fillers: setItemInfo for an owned
 * entry, setCatalogItem for a catalog entry, setItem for a listing with retainer and town, and
 * setItemPossession for a reduced summary. These share setDetailsView, setMateriaView,
 * setCraftView and the stain and price helpers. Materia stat caps are loaded from the game
 * database once per item id and kept in the list adapter's statCache.
 */
package com.quanefen.sight.common.ui.app

import app.ui.adapter.EquippedMateriaAdapter
import app.ui.adapter.MateriaSlotAdapter
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ItemSortUtil
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import app.chat.serial.SightDatabaseHelper
import app.sqlcipher.ProtoUtil
import app.model2.ItemConfig
import app.model2.ItemLink
import app.model2.NamedId
import gamedata.TownTable
import app.icon.ItemIcon
import app.database.GameDataLoader
import app.database.ItemStatTask
import java.math.BigDecimal
import app.ui2.ItemDetailsClickListener
import app.model.Catalog.CatalogItem
import app.model.InventoryModels.ItemEntry
import app.model.ItemDetail.EntryPair
import unnamed.ActionClickListener2
import unnamed.ViewClickDispatcher
import app.util.StringUtils
import util001.framework.init.StringTable

/**
 * The constructor takes a Context and an AttributeSet, the form used when the view is inflated
 * from XML. Every child lookup below depends on the init block having inflated the layout first.
 */
class SimpleItemDetails(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    companion object {
        @JvmField
        val NONE = 0
    }

    /**
     * Child views are found once in init and reached only through safe calls, so a layout lacking
     * one of these ids leaves that row untouched instead of throwing.
     */
    @JvmField var txtName: TextView? = null
    @JvmField var txtCategory: TextView? = null
    @JvmField var txtSellPrice: TextView? = null
    @JvmField var btnDetails: QUANEFENAppIcon? = null
    @JvmField var viewAdditionalDetails: RelativeLayout? = null
    @JvmField var txtLevel: TextView? = null
    @JvmField var txtRare: TextView? = null
    @JvmField var txtEx: TextView? = null
    @JvmField var txtBind: TextView? = null
    @JvmField var iconExpand: QUANEFENAppIcon? = null

    /**
     * Expandable section holding the detail rows; setSubInfoView collapses it and shows the socket
     * strip instead.
     */
    @JvmField var viewSubinfo: NestedScrollView? = null
    @JvmField var recyclerMateriaSlots: RecyclerView? = null
    /**
     * Drives the horizontal strip of socket markers; buildSocketStates rebuilds its states in
     * every filler except setItemPossession.
     */
    @JvmField var materiaSlotAdapter: MateriaSlotAdapter? = null
    @JvmField var recyclerMateriaList: RecyclerView? = null
    /**
     * Lists the attached materia. Its statCache maps an item id to per-parameter caps, so
     * setMateriaView queries the database only on the first call for an id.
     */
    @JvmField var materiaListAdapter: EquippedMateriaAdapter? = null

    @JvmField var viewMateria: RelativeLayout? = null
    @JvmField var viewGlamorPrism: RelativeLayout? = null
    @JvmField var viewStain: RelativeLayout? = null
    @JvmField var viewCondition: RelativeLayout? = null
    @JvmField var viewCraft: RelativeLayout? = null
    @JvmField var viewRetainer: RelativeLayout? = null
    /**
     * Tracks the expand state; setSubInfoView resets it to false together with the slide-down icon
     * text.
     */
    @JvmField var isExpanded = false

    /**
     * Game constants read once in init. The level rule compares item categories to these, and the
     * listing stain check uses stainCategory.
     */
    @JvmField var stainCategory: Int = 0
    @JvmField var baitCategory: Int = 0
    @JvmField var foodCategory: Int = 0
    @JvmField var mealUiCategory: Int = 0
    /**
     * Lower bound for the market check in setItemInfo: an item whose durability is below it shows
     * the no-market text.
     */
    @JvmField var maxDurability: Int = 0

    init {
        // Passing this as the root attaches the inflated children to this view, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.simple_item_details, this)
        txtName = findViewById(R.id.txt_name)
        txtCategory = findViewById(R.id.txt_category)
        txtSellPrice = findViewById(R.id.txt_sell_price)
        btnDetails = findViewById(R.id.btn_details)
        viewAdditionalDetails = findViewById(R.id.view_additional_details)
        txtLevel = findViewById(R.id.txt_level)
        txtRare = findViewById(R.id.txt_rare)
        txtEx = findViewById(R.id.txt_ex)
        txtBind = findViewById(R.id.txt_bind)
        iconExpand = findViewById(R.id.icon_expand)

        viewSubinfo = findViewById<NestedScrollView>(R.id.view_subinfo)
        viewMateria = findViewById(R.id.view_materia)
        viewGlamorPrism = findViewById(R.id.view_glamor_prism)
        viewStain = findViewById(R.id.view_stain)
        viewCondition = findViewById(R.id.view_condition)
        viewCraft = findViewById(R.id.view_craft)
        viewRetainer = findViewById(R.id.view_retainer)

        recyclerMateriaSlots = findViewById(R.id.recycler_materia_slots)
        // Sockets are laid out left to right in one row.
        recyclerMateriaSlots?.setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
        val socketAdapter = MateriaSlotAdapter(getContext())
        materiaSlotAdapter = socketAdapter
        recyclerMateriaSlots?.setAdapter(socketAdapter)

        recyclerMateriaList = findViewById(R.id.recycler_materia_list)
        // Attached materia are stacked top to bottom, one row each.
        recyclerMateriaList?.setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
        val listAdapter = EquippedMateriaAdapter(getContext())
        materiaListAdapter = listAdapter
        recyclerMateriaList?.setAdapter(listAdapter)

        // Constants are fetched by key once here rather than on each bind, so every later
        // comparison uses the values current at construction.
        val cache = GameDataCache.instance
        stainCategory = cache.getConstant("ITEM_CATEGORY_STAIN")
        baitCategory = cache.getConstant("ITEM_CATEGORY_BAIT")
        foodCategory = cache.getConstant("ITEM_CATEGORY_FOOD")
        mealUiCategory = cache.getConstant("ITEM_UICATEGORY_MEAL")
        maxDurability = cache.getConstant("ITEM_DURABILITY_MAX")
    }

    /**
     * Shows the glamour item's name only when the entry carries a glamour and the item's own
     * pattern id is not exactly 0.
     */
    private fun setGlamorPrismView(itemEntry: ItemEntry) {
        // A pattern of 0 hides the row even if itemEntry.pattern is set. A null item pattern with
        // a non-null itemEntry.pattern shows it.
        if ((itemEntry.item.pattern != null && itemEntry.item.pattern == 0) || itemEntry.pattern == null) {
            viewGlamorPrism?.visibility = View.GONE
            return
        }
        val txtGlamorPrism: TextView = findViewById(R.id.txt_glamor_prism)
        txtGlamorPrism.text = itemEntry.pattern.name
        viewGlamorPrism?.visibility = View.VISIBLE
    }

    /**
     * Price text for a listing. Items that cannot be disposed of get no_dispose, and a sell price
     * of exactly 0 gets no_sell. Materia get the base price raised by a tenth and rounded up.
     * Other items go through ItemSortUtil.calculatePrice with the HQ flag and the attached materia
     * count.
     */
    private fun setSellPrice(itemEntry: EntryPair) {
        if (itemEntry.itemDetails.isDisposable) {
            val itemInfo = itemEntry.itemDetails
            if (itemInfo.sellPrice != null && itemInfo.sellPrice == 0) {
                txtSellPrice?.setText(R.string.item_status_no_sell)
                return
            }

            // The materia category id is looked up on each call here, not cached in a field like
            // the other categories.
            val category = GameDataCache.instance.getConstant("ITEM_CATEGORY_MATERIA")
            val price: Int
            val listingItem = itemEntry.listingItem
            if (itemInfo.category != null && itemInfo.category == category) {
                // Going through the float's string form makes ceil act on its shortest decimal
                // value. A base of 7 gives about 7.7, which rounds up to 8; a base of 100 gives
                // 110.
                val plusPrice = itemInfo.sellPrice.toInt() * 1.1f
                val ceilVal = Math.ceil(BigDecimal(plusPrice.toString()).toDouble())
                price = ceilVal.toInt()
            } else {
                // The HQ flag, the base price and the number of attached materia all feed the
                // price; the result is the unit price before any stack total.
                val hq = listingItem.hq.toInt()
                val attachedMateriaCount = itemEntry.materias.size
                val basePrice = itemInfo.sellPrice
                price = ItemSortUtil.calculatePrice(hq, basePrice.toInt(), attachedMateriaCount)
            }

            // The unit price is formatted with ItemSortUtil.formatGil; the stack total below uses
            // the same formatter.
            var formattedPrice = ItemSortUtil.formatGil(price, this.context)
            // Append the stack total when the item stacks and more than one is listed
            if ((itemInfo.stackSize == null || itemInfo.stackSize != 1) && (listingItem.stack == null || listingItem.stack != 1)) {
                // A stack of 5 at a unit price of 12 gives the unit text followed by the formatted
                // 60 in parentheses. A stack of exactly 1, or a stack size of exactly 1, keeps
                // only the unit text.
                formattedPrice = "$formattedPrice(" + ItemSortUtil.formatGil(listingItem.stack!!.toInt() * price, this.context) + ")"
            }

            txtSellPrice?.setText(formattedPrice)
        } else {
            // Non-disposable listings skip all price work and show the no_dispose string.
            txtSellPrice?.setText(R.string.item_status_no_dispose)
        }
    }

    /**
     * Fills the dye row for a listing. The row is considered only for dyeable items or items in
     * the dye category, and only when at least one stain entry has a positive key. Stain type 0 or
     * 1 shows one slot, type 2 shows up to two, and anything else leaves the row hidden.
     */
    private fun setStainView(itemEntry: EntryPair) {
        // Hiding the row first means every early return below leaves it hidden rather than showing
        // the previous item's dyes.
        viewStain?.visibility = View.GONE
        if (itemEntry.itemDetails.canDye || (itemEntry.itemDetails.category != null && itemEntry.itemDetails.category == stainCategory)) {
            val stainList = itemEntry.stain
            if (stainList.isNullOrEmpty()) {
                return
            }
            // Nothing to show unless a slot holds an actual dye
            if (stainList.none { it.key.toInt() > 0 }) {
                return
            }

            val iconStainContent1 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content1)
            val iconStainContent2 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content2)
            val txtStain1 = findViewById<TextView>(R.id.txt_stain1)
            val txtStain2 = findViewById<TextView>(R.id.txt_stain2)
            val iconStain1 = findViewById<FrameLayout>(R.id.icon_stain1)
            val iconStain2 = findViewById<FrameLayout>(R.id.icon_stain2)

            // Both slots are reset before filling, so a two-slot item followed by a one-slot item
            // does not leave the second slot visible.
            iconStain1.visibility = View.GONE
            txtStain1.visibility = View.GONE
            iconStain2.visibility = View.GONE
            txtStain2.visibility = View.GONE

            val stainType = itemEntry.itemDetails.stain
            if (stainType != null && (stainType == 0 || stainType == 1)) {
                // Single dye channel
                val abgr: String? = stainList[0]?.color
                val color1: Int = if (abgr == null) {
                    0
                } else {
                    try {
                        // The color string is read as a decimal integer. A non-numeric value, or a
                        // formatted string that parseColor rejects, falls back to color 0.
                        val intValue: Int = Integer.parseInt(abgr)
                        // Masking with 0xFFFFFF keeps only the low 24 bits, so 0xFF123456 becomes
                        // 0x123456 before it is formatted.
                        val format: String = String.format(StringTable.COLOR_FORMAT, Integer.valueOf(intValue and 0xFFFFFF))
                        Color.parseColor(format)
                    } catch (unused: Exception) {
                        0
                    }
                }
                iconStainContent1.setTextColor(color1)
                txtStain1.setText(stainList[0]?.name)
                iconStain1.visibility = View.VISIBLE
                txtStain1.visibility = View.VISIBLE
            } else if (stainType != null && stainType == 2) {
                // Two dye channels, each shown only when dyed
                if (itemEntry.dyed(0)) {
                    val abgr2: String? = stainList[0]?.color
                    val color2: Int = if (abgr2 == null) {
                        0
                    } else {
                        try {
                            val intValue2: Int = Integer.parseInt(abgr2)
                            val format2: String = String.format(StringTable.COLOR_FORMAT, Integer.valueOf(intValue2 and 0xFFFFFF))
                            Color.parseColor(format2)
                        } catch (unused2: Exception) {
                            0
                        }
                    }
                    iconStainContent1.setTextColor(color2)
                    txtStain1.setText(stainList[0]?.name)
                    iconStain1.visibility = View.VISIBLE
                    txtStain1.visibility = View.VISIBLE
                }
                // Each slot in the two-channel case is shown on its own, so an item dyed only in
                // the second channel shows slot two alone. Index 1 of stainList is read only when
                // dyed(1) is true.
                if (itemEntry.dyed(1)) {
                    val abgr3: String? = stainList[1]?.color
                    val color3: Int = if (abgr3 == null) {
                        0
                    } else {
                        try {
                            val intValue3: Int = Integer.parseInt(abgr3)
                            val format3: String = String.format(StringTable.COLOR_FORMAT, Integer.valueOf(intValue3 and 0xFFFFFF))
                            Color.parseColor(format3)
                        } catch (unused3: Exception) {
                            0
                        }
                    }
                    iconStainContent2.setTextColor(color3)
                    txtStain2.setText(stainList[1]?.name)
                    iconStain2.visibility = View.VISIBLE
                    txtStain2.visibility = View.VISIBLE
                }
            } else {
                // Stain types other than 0, 1 and 2 return here with the row still hidden.
                return
            }
            // Reached for the single-channel and two-channel cases, even when neither channel in
            // the two-channel case was dyed.
            viewStain?.visibility = View.VISIBLE
        } else {
            return
        }
    }

    /**
     * Overload for owned entries. It hides both the dye and condition rows, then shows the dye row
     * when the item has a positive stain id and resolved stains. Otherwise it may show the
     * condition row instead, so at most one of the two ends up visible.
     */
    private fun setStainView(itemEntry: ItemEntry) {
        viewStain?.visibility = View.GONE
        viewCondition?.visibility = View.GONE
        val stainIds = itemEntry.item.stain
        // Null or empty stain ids skip straight to the condition check below.
        if (stainIds != null && stainIds.isNotEmpty()) {
            var isStain = false
            for (integer in stainIds) {
                if (integer > 0) {
                    isStain = true
                    break
                }
            }
            // A positive stain id with null resolved stains also falls through to the condition
            // check.
            if (isStain && itemEntry.stains != null) {
                val iconStainContent1 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content1)
                val iconStainContent2 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content2)
                val txtStain1 = findViewById<TextView>(R.id.txt_stain1)
                val txtStain2 = findViewById<TextView>(R.id.txt_stain2)
                val iconStain1 = findViewById<FrameLayout>(R.id.icon_stain1)
                val iconStain2 = findViewById<FrameLayout>(R.id.icon_stain2)

                iconStain1.visibility = View.GONE
                txtStain1.visibility = View.GONE
                iconStain2.visibility = View.GONE
                txtStain2.visibility = View.GONE

                // Number of dye channels, preferring the glamour item's value
                val stainType: Number = itemEntry.pattern?.stain ?: itemEntry.itemDetails.stain ?: return

                // If neither the pattern nor the item gives a type, the elvis above returns with
                // both rows hidden. Unlike the listing overload, type 0 is not single-channel
                // here: it and any type other than 1 or 2 reach the return below with both rows
                // hidden.
                if (stainType.toInt() == 1) {
                    val abgr: String? = itemEntry.stains[0]?.color
                    val color1: Int = if (abgr == null) {
                        0
                    } else {
                        try {
                            val intValue: Int = Integer.parseInt(abgr)
                            val format: String = String.format(StringTable.COLOR_FORMAT, Integer.valueOf(intValue and 0xFFFFFF))
                            Color.parseColor(format)
                        } catch (unused: Exception) {
                            0
                        }
                    }
                    iconStainContent1.setTextColor(color1)
                    txtStain1.setText(itemEntry.stains[0]?.name)
                    iconStain1.visibility = View.VISIBLE
                    txtStain1.visibility = View.VISIBLE
                    viewStain?.visibility = View.VISIBLE
                } else if (stainType.toInt() == 2) {
                    // Each channel shows only when dyed. The row itself is made visible after both
                    // checks, even if neither channel was dyed.
                    if (itemEntry.dyed(0)) {
                        val abgr2: String? = itemEntry.stains[0]?.color
                        val color2: Int = if (abgr2 == null) {
                            0
                        } else {
                            try {
                                val intValue2: Int = Integer.parseInt(abgr2)
                                val format2: String = String.format(StringTable.COLOR_FORMAT, Integer.valueOf(intValue2 and 0xFFFFFF))
                                Color.parseColor(format2)
                            } catch (unused2: Exception) {
                                0
                            }
                        }
                        iconStainContent1.setTextColor(color2)
                        txtStain1.setText(itemEntry.stains[0]?.name)
                        iconStain1.visibility = View.VISIBLE
                        txtStain1.visibility = View.VISIBLE
                    }
                    if (itemEntry.dyed(1)) {
                        val abgr3: String? = itemEntry.stains[1]?.color
                        val color3: Int = if (abgr3 == null) {
                            0
                        } else {
                            try {
                                val intValue3: Int = Integer.parseInt(abgr3)
                                val format3: String = String.format(StringTable.COLOR_FORMAT, Integer.valueOf(intValue3 and 0xFFFFFF))
                                Color.parseColor(format3)
                            } catch (unused3: Exception) {
                                0
                            }
                        }
                        iconStainContent2.setTextColor(color3)
                        txtStain2.setText(itemEntry.stains[1]?.name)
                        iconStain2.visibility = View.VISIBLE
                        txtStain2.visibility = View.VISIBLE
                    }
                    viewStain?.visibility = View.VISIBLE
                }
                // Returning here keeps the condition row hidden for any item that entered the dye
                // branch.
                return
            }
        }
        // The condition row is shown only for items that can be dyed.
        if (GameDataLoader.isStainAvailable(itemEntry.itemDetails.key.toInt())) {
            viewCondition?.visibility = View.VISIBLE
        }
    }

    /**
     * Prepares the expandable area for an owned entry. It collapses the area, then fills the
     * materia, glamour, dye and crafter rows in that order. setItemInfo calls it only outside
     * select mode.
     */
    private fun setSubInfoView(itemEntry: ItemEntry) {
        // Each fill resets the collapsed state, so a panel reused for another item never opens
        // already expanded.
        iconExpand?.setText(R.string.ICON_app_action_slidedown)
        isExpanded = false
        recyclerMateriaSlots?.setVisibility(VISIBLE)
        viewSubinfo?.setVisibility(GONE)

        val materiaSockets: Int = itemEntry.itemDetails.materiaSockets.toInt()
        val itemId = itemEntry.item.itemId
        val hq = itemEntry.item.hq.toInt()
        val itemInfo = itemEntry.itemDetails
        // A null materia list is treated as no attached materia, so setMateriaView lists only
        // empty sockets.
        val materiaList = itemEntry.materia ?: emptyList()

        setMateriaView(materiaSockets, itemId, hq, itemInfo, materiaList)
        setGlamorPrismView(itemEntry)
        setStainView(itemEntry)
        setCraftView(itemEntry.item.signatureName, itemEntry.item.isCrafted)
    }

    /**
     * Builds the price text. In select mode the unit is the vendor price for materia and the raw
     * sell price otherwise, and only the unit text is returned. Outside select mode the vendor
     * price is used and a stack total may be appended.
     */
    fun getSellPriceText(itemEntry: ItemEntry, isSelectMode: Boolean): String {
        val unitPrice: Int?
        if (isSelectMode && itemEntry.itemDetails.category != null && itemEntry.itemDetails.category == GameDataCache.instance.getConstant("ITEM_CATEGORY_MATERIA")) {
            unitPrice = ItemSortUtil.getVendorPrice(itemEntry)
        } else if (isSelectMode) {
            unitPrice = itemEntry.itemDetails.sellPrice
        } else {
            unitPrice = ItemSortUtil.getVendorPrice(itemEntry)
        }

        // The unit price must be non-null here; the non-null assertion throws otherwise.
        val totalAmount: Int = unitPrice!!
        var formatText = ""
        // Without a context the text stays empty and the price is not formatted.
        if (getContext() != null) {
            formatText = ResourceUtil.ResourceHelper.resolveString(getContext(), "format_price_gil", StringUtils.singletonList(NumberUtil.formatInt(totalAmount)))
        }

        // Select mode shows the per-unit price only, never a stack total.
        if (isSelectMode) {
            return formatText
        }

        if ((itemEntry.itemDetails.stackSize == null || itemEntry.itemDetails.stackSize != 1) && (itemEntry.item.stack == null || itemEntry.item.stack != 1)) {
            // For a stack of 3 at 250 each, the total is 750, and the text becomes the unit price
            // followed by the 750 price in parentheses.
            val total = itemEntry.item.stack!!.toInt() * totalAmount
            var cntFormatText = ""
            if (getContext() != null) {
                cntFormatText = ResourceUtil.ResourceHelper.resolveString(getContext(), "format_price_gil", StringUtils.singletonList(NumberUtil.formatInt(total)))
            }
            val totalText = "$formatText($cntFormatText)"

            return totalText
        }

        return formatText
    }

    /**
     * Shows the crafter row only for crafted items; null and false both hide it.
     */
    fun setCraftView(userName: String?, isCrafted: Boolean?) {
        if (isCrafted == null || !isCrafted) {
            viewCraft?.visibility = View.GONE
            return
        }

        val txtCraft: TextView = findViewById(R.id.txt_craft)
        var signTxt = userName

        // A missing or empty signature name is replaced by the signature-error string rather than
        // leaving the row blank.
        if (signTxt == null || signTxt.isEmpty()) {
            signTxt = context.getString(R.string.item_signature_get_error)
        }

        txtCraft.text = signTxt
        viewCraft?.visibility = View.VISIBLE
    }

    /**
     * Fills the panel for an owned entry. Select mode switches the icon to catalog mode, drops the
     * HQ and collectible marks, leaves the bind marker unlit and skips the expandable sections.
     * sourceType 0 and 1 choose between two price rules; any other value leaves the price text
     * unchanged. The method ends by enabling or disabling the expand control.
     */
    fun setItemInfo(item: ItemEntry, sourceType: Int, isSelectMode: Boolean, itemLink: String?) {
        val commonItemIcon = this.findViewById<CommonItemIcon>(R.id.common_item_icon)

        // The icon mode follows select mode: user-item view normally, catalog view when selecting.
        if (!isSelectMode) {
            commonItemIcon.viewState = ItemIcon.ViewMode.VIEW_MODE_USER_ITEM
        } else {
            commonItemIcon.viewState = ItemIcon.ViewMode.VIEW_MODE_CATALOG_ITEM
        }
        val data = ItemIcon.fromEntry(item, itemLink)
        commonItemIcon.itemIconData = data

        var hqMarks = ""
        // HQ takes precedence over the collectible mark, so an item flagged as both shows only the
        // HQ mark.
        if (!isSelectMode) {
            val hq = item.item.hq
            val collectible = item.item.masterpiece
            if (hq != null && hq == 1) {
                hqMarks = getContext().getString(R.string.ICON_hq)
            } else if (collectible != null && collectible == 1) {
                hqMarks = getContext().getString(R.string.ICON_masterpiece)
            }
        }
        // The space is appended even when there is no mark, so the name of a normal item ends in a
        // trailing space.
        txtName?.text = item.itemDetails.name + " " + hqMarks
        txtCategory?.text = item.itemDetails.uiCategory.name

        // Level shows for equipment, for bait, and for food whose UI category is the meal
        // category. Food in any other UI category, and all other items, hide it.
        if (item.itemDetails.equipInfo != null || (item.itemDetails.category != null && item.itemDetails.category == baitCategory) || (item.itemDetails.uiCategory.id != null && item.itemDetails.uiCategory.id == mealUiCategory && item.itemDetails.category != null && item.itemDetails.category == foodCategory)) {
            txtLevel?.setText(ResourceUtil.ResourceHelper.resolveString(
                    getContext(), "item_level",
                    StringUtils.singletonList(item.itemDetails.itemLevel.toString())
            ))
            txtLevel?.visibility = View.VISIBLE
        } else {
            txtLevel?.visibility = View.GONE
        }

        // Rare, Ex and bind differ here only by theme color, the enable or the disable attribute;
        // their visibility is not touched.
        txtRare?.setTextColor(ContextCompat.getColor(getContext(), ResourceUtil.ResourceHelper.getAttrResourceId(
                getContext(),
                if (item.itemDetails.isRare) "ItemInfoSignTxtEnableColor" else "ItemInfoSignTxtDisableColor"
        )))

        txtEx?.setTextColor(ContextCompat.getColor(getContext(), ResourceUtil.ResourceHelper.getAttrResourceId(
                getContext(),
                if (item.itemDetails.isEx) "ItemInfoSignTxtEnableColor" else "ItemInfoSignTxtDisableColor"
        )))

        // Bind marker is lit for refined, non-exclusive items outside select mode
        txtBind?.setTextColor(ContextCompat.getColor(getContext(), ResourceUtil.ResourceHelper.getAttrResourceId(
                getContext(),
                if (!item.itemDetails.isEx && !isSelectMode && item.item.refine.toInt() > 0) "ItemInfoSignTxtEnableColor" else "ItemInfoSignTxtDisableColor"
        )))

        // Socket states use the count of attached materia from the entry, or 0 when its list is
        // null.
        materiaSlotAdapter?.buildSocketStates(item.itemDetails, item.item.materia?.size ?: 0, isSelectMode)

        // Source 0 checks disposal, then a zero sell price, then collectible status. Source 1 runs
        // the market-board check described below before the disposal and price checks.
        when (sourceType) {
            0 -> {
                if (!item.itemDetails.isDisposable) {
                    txtSellPrice?.setText(R.string.item_status_no_dispose)
                } else if (item.itemDetails.sellPrice == null || item.itemDetails.sellPrice != 0) {
                    // Collectibles show no_sell even when they have a non-zero sell price.
                    if (item.item.masterpiece != null && item.item.masterpiece == 1) {
                        txtSellPrice?.setText(R.string.item_status_no_sell)
                    } else {
                        txtSellPrice?.text = getSellPriceText(item, isSelectMode)
                    }
                } else {
                    txtSellPrice?.setText(R.string.item_status_no_sell)
                }
            }
            1 -> {
                val details = item.itemDetails
                val entry = item.item
                // Items outside select mode and excluded containers must be fit for the market board
                if (!isSelectMode && !GameDataCache.instance.isExcludedContainer(entry.storageType) &&
                        !((details.tradable == null || details.tradable != 0) &&
                                !details.isEx &&
                                entry.refine.toInt() <= 0 &&
                                entry.durability.toInt() >= maxDurability &&
                                entry.pattern != null && entry.pattern == 0 &&
                                !(details.hqTradable != null && details.hqTradable == 0 && entry.hq != null && entry.hq == 1))) {
                    // To be marketable, the item must meet all of these: tradable not 0, not Ex,
                    // no refine value, durability at least the maximum, and pattern id exactly 0
                    // (null fails). It also must not be an HQ copy of an item whose HQ is
                    // untradable. Anything else shows no_market before the disposal or price
                    // checks.
                    txtSellPrice?.setText(R.string.item_status_no_market)
                } else if (!details.isDisposable) {
                    // Reached only when the item passed the market check or the check did not
                    // apply.
                    txtSellPrice?.setText(R.string.item_status_no_dispose)
                } else if (details.sellPrice == null || details.sellPrice != 0) {
                    txtSellPrice?.text = getSellPriceText(item, isSelectMode)
                } else {
                    txtSellPrice?.setText(R.string.item_status_no_sell)
                }
            }
        }

        // The details button uses the entry's database link and HQ flag; an empty link hides it.
        setDetailsView(item.item.eorzeadbItemId, item.item.hq, isSelectMode)

        // In select mode the expandable sections are not refreshed, so their rows keep the
        // previous item's state; the expand control is disabled below in that mode.
        if (!isSelectMode) {
            setSubInfoView(item)
        }

        // These flags decide whether expanding has anything to show: sockets, a glamour, any dye,
        // or a crafter signature.
        val hasMaterial = item.itemDetails.materiaSockets != null && item.itemDetails.materiaSockets > 0
        // This matches setGlamorPrismView's test, so the glamour flag is set exactly when that row
        // would be shown.
        val hasGlamor = (item.item.pattern == null || item.item.pattern != 0) && item.pattern != null
        var hasStain = false
        // Dye counts if any raw stain id is positive or, failing that, if any resolved stain has a
        // positive key.
        if (item.item.stain?.any { it > 0 } == true) {
            hasStain = true
        } else if (item.stains != null && item.stains.any { it.key.toInt() > 0 }) {
            hasStain = true
        }
        val hasCraft = item.item.isCrafted == true
        // The control is dimmed to 0.1 alpha and disabled when nothing would appear, and in select
        // mode regardless of the flags.
        if (!isSelectMode && (hasMaterial || hasGlamor || hasStain || hasCraft)) {
            iconExpand?.alpha = 1.0f
            viewAdditionalDetails?.isEnabled = true
        } else {
            iconExpand?.alpha = 0.1f
            viewAdditionalDetails?.isEnabled = false
        }
        // The click listener is replaced on every fill, even when the view is disabled.
        viewAdditionalDetails?.setOnClickListener(ViewClickDispatcher(this, 3))
    }

    /**
     * Fills the panel from a catalog item, which has no owner data: no HQ mark, an unlit bind
     * marker, no attached materia and no expandable sections.
     */
    fun setCatalogItem(catalogItem: CatalogItem, detailLink: String?, imgUri: String?, isHQ: Boolean) {
        val commonItemIcon = this.findViewById<CommonItemIcon>(R.id.common_item_icon)
        commonItemIcon.viewState = ItemIcon.ViewMode.VIEW_MODE_CATALOG_ITEM
        val data =
                ItemIcon.fromCatalog(catalogItem, imgUri, isHQ)
        commonItemIcon.itemIconData = data

        val item = catalogItem.itemDetails
        txtName?.text = item.name
        txtCategory?.text = item.uiCategory.name

        // The same level rule as in setItemInfo, written as the negation of "no level
        // applies".
        if (!(item.equipInfo == null && ((item.category == null || item.category != baitCategory) && (item.uiCategory.id == null || item.uiCategory.id != mealUiCategory || item.category == null || item.category != foodCategory)))) {
            txtLevel?.text = ResourceUtil.ResourceHelper.resolveString(
                    getContext(), "item_level",
                    StringUtils.singletonList(item.itemLevel.toString())
            )
            txtLevel?.visibility = View.VISIBLE
        } else {
            txtLevel?.visibility = View.GONE
        }

        txtRare?.setTextColor(ContextCompat.getColor(getContext(), ResourceUtil.ResourceHelper.getAttrResourceId(
                getContext(),
                if (item.isRare) "ItemInfoSignTxtEnableColor" else "ItemInfoSignTxtDisableColor"
        )))

        txtEx?.setTextColor(ContextCompat.getColor(getContext(), ResourceUtil.ResourceHelper.getAttrResourceId(
                getContext(),
                if (item.isEx) "ItemInfoSignTxtEnableColor" else "ItemInfoSignTxtDisableColor"
        )))

        // The bind marker is drawn in the disable color without any condition.
        txtBind?.setTextColor(ContextCompat.getColor(getContext(), ResourceUtil.ResourceHelper.getAttrResourceId(
                getContext(),
                "ItemInfoSignTxtDisableColor"
        )))

        // Zero attached materia and select mode true are passed, so the strip shows the item's
        // sockets as empty.
        materiaSlotAdapter?.buildSocketStates(item, 0, true)
        // HQ flag 0 and select mode false are passed to the details listener regardless of isHQ.
        setDetailsView(detailLink, 0, false)

        // The price follows the same order as elsewhere: no_dispose first, then no_sell for a sell
        // price of exactly 0, otherwise the formatted price.
        if (!item.isDisposable) {
            txtSellPrice?.setText(R.string.item_status_no_dispose)
        } else {
            var sellPrice = item.sellPrice
            if (sellPrice == null || sellPrice != 0) {
                val materiaCategory = GameDataCache.instance.getConstant("ITEM_CATEGORY_MATERIA")
                if (item.category != null && item.category == materiaCategory) {
                    // Materia are shown at the base price raised by a tenth and rounded up, as in
                    // setSellPrice; 100 becomes 110.
                    val plusPrice = sellPrice.toInt() * 1.1f
                    val ceilVal = Math.ceil(BigDecimal(plusPrice.toString()).toDouble())
                    sellPrice = ceilVal.toInt()
                }

                txtSellPrice?.text = if (getContext() != null) {
                    ResourceUtil.ResourceHelper.resolveString(
                            getContext(), "format_price_gil",
                            StringUtils.singletonList(NumberUtil.formatInt(sellPrice!!))
                    )
                } else {
                    ""
                }
            } else {
                txtSellPrice?.setText(R.string.item_status_no_sell)
            }
        }

        // Catalog items never expand, so the control is dimmed and disabled.
        this.iconExpand?.alpha = 0.1f
        viewAdditionalDetails?.isEnabled = false
    }

    /**
     * Hides the details button when the link is null or empty. Otherwise it installs a new
     * ItemDetailsClickListener carrying this view, the link, select mode and the HQ flag.
     */
    fun setDetailsView(itemLink: String?, hqFlag: Int?, isSelect: Boolean) {
        if (itemLink == null || itemLink.isEmpty()) {
            btnDetails?.visibility = View.GONE
        } else {
            btnDetails?.setOnClickListener(
                    ItemDetailsClickListener(
                            this,
                            itemLink,
                            isSelect,
                            hqFlag
                    )
            )
            btnDetails?.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the attached-materia list. For each materia it adds the value to a running total for
     * its parameter and compares that total against the parameter's cap for the item. An entry
     * over the cap is marked, along with the amount that still fits. Remaining sockets are padded
     * with empty entries.
     */
    fun setMateriaView(
            materiaSockets: Int,
            itemId: String,
            hq: Int,
            itemInfo: ItemConfig,
            materiaList: List<ItemLink>
    ) {
        // Items with no sockets hide the section; the list already in the adapter is not cleared.
        if (materiaSockets <= 0) {
            viewMateria?.visibility = View.GONE
            return
        }

        // With no list adapter, the section is made visible without content.
        val adapter = materiaListAdapter
        if (adapter != null) {
            val list = ArrayList<EquippedMateriaAdapter.MateriaItem>()

            // Caps already loaded for this item id are reused; otherwise they are computed once
            // and stored back under the same id.
            var prefMap: Map<NamedId, Int>? = adapter.statCache[itemId] as Map<NamedId, Int>?
            if (prefMap == null) {
                // Load the per-parameter caps for this item from the game database
                val applicationContext = SightApplication.instance.applicationContext
                // The task computes the caps from the HQ flag, the item's config and its attached
                // materia.
                val stateTask = ItemStatTask(hq, itemInfo, materiaList)
                val gameDB = SightDatabaseHelper.getInstance(applicationContext, "game.sqlite")
                val result = if (gameDB == null) {
                    null
                } else {
                    val database = ProtoUtil.openDatabase(gameDB, gameDB.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val value = stateTask.execute(database)
                        database.setTransactionSuccessful()
                        value
                    } finally {
                        // endTransaction runs in finally, so the transaction is closed whether or
                        // not execute throws; without setTransactionSuccessful it is rolled back.
                        database.endTransaction()
                    }
                }
                prefMap = result as Map<NamedId, Int>
                adapter.statCache[itemId] = prefMap
            }

            // Running total of the value added per parameter
            val useMateria: MutableMap<NamedId, Int> =
                    LinkedHashMap<NamedId, Int>()
            // Seeding every capped parameter at 0 keeps their order; parameters without a cap are
            // added on first use.
            for (key in prefMap.keys) {
                useMateria[key] = 0
            }

            var clcIndex = 0
            val listSize = materiaList.size
            while (clcIndex < listSize) {
                val pair = materiaList[clcIndex]
                val orderNum = clcIndex + 1
                // Materia beyond the item's socket count get state 1 and the rest get state 0.
                // With 2 sockets and 3 materia, the third is state 1.
                val state = if (orderNum > itemInfo.materiaSockets.toInt()) {
                    1
                } else {
                    0
                }
                // A parameter missing from the caps has a cap of 0, so any positive value marks it
                // over the cap with 0 attachable.
                var inst = prefMap[pair.param]
                if (inst == null) {
                    inst = 0
                }
                // A null value counts as 0; a null param throws at the non-null assertion when the
                // total is stored.
                var attachedCount: Int = useMateria[pair.param] ?: 0
                attachedCount += pair.value ?: 0
                useMateria[pair.param!!] = attachedCount
                // Once a parameter's running total passes its cap, this materia and every later
                // materia of that parameter are flagged.
                if (attachedCount > inst) {
                    // remain is how much of this materia fit before the cap. With a cap of 50 and
                    // three +20 materia, totals 20 and 40 pass; the third reaches 60 and gets
                    // 50−60+20 = 10. A fourth would get −10, clamped to 0.
                    val remain = inst - attachedCount + (pair.value ?: 0)
                    var attachable = 0
                    if (remain > 0) {
                        attachable = remain
                    }
                    list.add(
                            EquippedMateriaAdapter.MateriaItem(
                                    state,
                                    materiaList[clcIndex],
                                    true,
                                    attachable
                            )
                    )
                } else {
                    // Under the cap, the full value is shown as applied.
                    list.add(
                            EquippedMateriaAdapter.MateriaItem(
                                    state,
                                    materiaList[clcIndex],
                                    false,
                                    pair.value ?: 0
                            )
                    )
                }

                // Advances to the next materia; orderNum already holds clcIndex + 1.
                clcIndex = orderNum
            }

            // Fill the remaining sockets with empty slots
            val sockets = itemInfo.materiaSockets.toInt()
            // Pads with state-2 empty entries up to the socket count. When materia outnumber
            // sockets, no padding is added and the extra entries remain.
            while (list.size < sockets) {
                list.add(EquippedMateriaAdapter.MateriaItem(2, null, false, 0))
            }

            // The adapter gets the new list in full, replacing the previous item's entries.
            adapter.setItems(list)
        }
        // Reached after filling, or when there is no adapter.
        viewMateria?.visibility = View.VISIBLE
    }

    /**
     * Fills the panel for a listing. It sets the dye colors on the icon, the name with its HQ
     * mark, category, level, markers, price, details button, materia and crafter, then the
     * retainer row with its town icon. The bind marker is unlit and the glamour row hidden for
     * every listing.
     */
    fun setItem(listing: EntryPair) {
        val commonItemIcon = this.findViewById<CommonItemIcon>(R.id.common_item_icon)

        commonItemIcon.viewState = ItemIcon.ViewMode.VIEW_MODE_USER_ITEM
        val stainList = listing.stain
        val stain1: String
        val stain2: String
        // Missing stain slots become empty strings, so a one-slot list gives stain2 = "".
        if (stainList.isNullOrEmpty()) {
            stain1 = ""
            stain2 = ""
        } else {
            stain1 = if (stainList.size > 0) stainList[0]?.color ?: "" else ""
            stain2 = if (stainList.size > 1) stainList[1]?.color ?: "" else ""
        }

        val itemInfo = listing.itemDetails
        // resolveStainFlag combines both colors with whether the item can be dyed; the result
        // controls palette loading on both stain icons.
        val stainFlag: Boolean = ItemIcon.resolveStainFlag(
                stain1,
                stain2,
                GameDataLoader.isStainAvailable(itemInfo.key.toInt())
        )

        // The stain type selects which icon colors are passed. Type 1 or more keeps the first,
        // type 2 keeps the second as well, and type 0 passes neither.
        val stainType: Int = itemInfo.stain
        val targetFirst = CommonStainIcon.StainIconData(
                color = if (stainType >= 1) stain1 else "",
                showLongPressDetail = false,
                loadPalette = stainFlag
        )

        val targetSecond = CommonStainIcon.StainIconData(
                color = if (stainType == 2) stain2 else "",
                showLongPressDetail = false,
                loadPalette = stainFlag
        )

        // Icon path, stack size, category and listing stack are asserted non-null, so a listing
        // missing any of them throws here.
        val informationData = ItemIcon.ItemIconData(
                listing.iconPath!!, itemInfo.stackSize!!, StringUtils.listOf(targetFirst, targetSecond),
                itemInfo.category!!, listing.listingItem.stack!!
        )
        commonItemIcon.itemIconData = informationData

        // Listings get only the HQ mark; collectible status is not checked here.
        var hqMarks = ""
        val hq = listing.listingItem.hq
        if (hq != null && hq == 1) {
            hqMarks = getContext().getString(R.string.ICON_hq)
        }
        txtName?.text = itemInfo.name + " " + hqMarks
        txtCategory?.text = itemInfo.uiCategory.name

        // Uses the listing overload, which requires canDye or the dye category and a positive
        // stain key.
        setStainView(listing)

        if (itemInfo.equipInfo != null || (itemInfo.category != null && itemInfo.category == baitCategory) || (itemInfo.uiCategory.id != null && itemInfo.uiCategory.id == mealUiCategory && itemInfo.category != null && itemInfo.category == foodCategory)) {
            txtLevel?.text = ResourceUtil.ResourceHelper.resolveString(
                    getContext(), "item_level",
                    StringUtils.singletonList(itemInfo.itemLevel.toString())
            )
            txtLevel?.visibility = View.VISIBLE
        } else {
            txtLevel?.visibility = View.GONE
        }

        txtRare?.setTextColor(ContextCompat.getColor(getContext(), ResourceUtil.ResourceHelper.getAttrResourceId(
                getContext(),
                if (itemInfo.isRare) "ItemInfoSignTxtEnableColor" else "ItemInfoSignTxtDisableColor"
        )))

        txtEx?.setTextColor(ContextCompat.getColor(getContext(), ResourceUtil.ResourceHelper.getAttrResourceId(
                getContext(),
                if (itemInfo.isEx) "ItemInfoSignTxtEnableColor" else "ItemInfoSignTxtDisableColor"
        )))

        txtBind?.setTextColor(ContextCompat.getColor(getContext(), ResourceUtil.ResourceHelper.getAttrResourceId(
                getContext(),
                "ItemInfoSignTxtDisableColor"
        )))

        // Socket states use the listing's materia count, with select mode false.
        materiaSlotAdapter?.buildSocketStates(itemInfo, listing.materias.size, false)

        // The listing price path applies the materia surcharge or calculatePrice and appends a
        // stack total.
        setSellPrice(listing)

        val link = listing.detailLink
        val hqFlag = listing.listingItem.hq
        setDetailsView(link, hqFlag, false)

        val materiaSockets: Int = itemInfo.materiaSockets.toInt()
        val itemId = listing.listingItem.itemId
        val hqValue = listing.listingItem.hq.toInt()
        val materiaList = listing.materias
        // The listing's own item id keys the cap cache, and its materia list is passed without a
        // null check.
        setMateriaView(materiaSockets, itemId, hqValue, itemInfo, materiaList)
        setCraftView(listing.listingItem.crafterName, listing.listingItem.isCrafted)

        // Retainer views are looked up inside viewRetainer; if that row is missing, the name and
        // town are skipped.
        val view: RelativeLayout? = this.viewRetainer

        val txtOwner: TextView? = view?.findViewById(R.id.txt_retainer)
        txtOwner?.text = listing.listingItem.retainerName

        val imgTown: ImageView? = viewRetainer?.findViewById(R.id.img_town)

        // A town id with no table entry leaves the icon invisible, which keeps its space so the
        // retainer name does not shift.
        val town: TownTable? =
                GameDataCache.instance.getTown(listing.listingItem.townId)

        if (town != null) {
            imgTown?.setImageResource(ResourceUtil.ResourceHelper.getAttrResourceId(getContext(), town.iconName))
            imgTown?.visibility = View.VISIBLE
        } else {
            imgTown?.visibility = View.INVISIBLE
        }

        viewRetainer?.visibility = View.VISIBLE
        // Hidden without condition, so a panel reused after setItemInfo does not keep a glamour
        // row for the listing.
        viewGlamorPrism?.visibility = View.GONE

        // Unlike setItemInfo, this sets only the expand control's listener; its enabled state and
        // alpha are not changed here.
        viewAdditionalDetails?.setOnClickListener(
                ActionClickListener2(
                        this,
                        2
                )
        )
    }

    /**
     * Reduced summary. With an entry, it fills the icon, the name with its HQ or collectible mark,
     * the category and the level. With or without an entry, it hides the markers, materia, price
     * and expand icon using INVISIBLE, so the layout keeps its size.
     */
    fun setItemPossession(itemEntry: ItemEntry?) {
        if (itemEntry != null) {
            val commonItemIcon = this.findViewById<CommonItemIcon>(R.id.common_item_icon)
            commonItemIcon.viewState = ItemIcon.ViewMode.VIEW_MODE_CATALOG_ITEM
            val data =
                    ItemIcon.fromEntry(itemEntry, null)
            commonItemIcon.itemIconData = data

            var hqMarks = ""
            val hq = itemEntry.item.hq
            val collectible = itemEntry.item.masterpiece
            if (hq != null && hq == 1) {
                hqMarks = getContext().getString(R.string.ICON_hq)
            } else if (collectible != null && collectible == 1) {
                hqMarks = getContext().getString(R.string.ICON_masterpiece)
            }
            txtName?.text = itemEntry.itemDetails.name + " " + hqMarks
            txtCategory?.text = itemEntry.itemDetails.uiCategory.name

            // Same level rule as the other fillers, but a hidden level keeps its space here
            // instead of collapsing.
            if (itemEntry.itemDetails.equipInfo == null && ((itemEntry.itemDetails.category == null || itemEntry.itemDetails.category != baitCategory) && (itemEntry.itemDetails.uiCategory.id == null || itemEntry.itemDetails.uiCategory.id != mealUiCategory || itemEntry.itemDetails.category == null || itemEntry.itemDetails.category != foodCategory))) {
                txtLevel?.visibility = View.INVISIBLE
            } else {
                txtLevel?.text = ResourceUtil.ResourceHelper.resolveString(
                        getContext(), "item_level",
                        StringUtils.singletonList(itemEntry.itemDetails.itemLevel.toString())
                )
                txtLevel?.visibility = View.VISIBLE
            }
        }

        txtRare?.visibility = View.INVISIBLE
        txtEx?.visibility = View.INVISIBLE
        txtBind?.visibility = View.INVISIBLE
        viewMateria?.visibility = View.INVISIBLE
        txtSellPrice?.visibility = View.INVISIBLE
        // A null entry gives a null link, which hides the details button.
        setDetailsView(itemEntry?.item?.eorzeadbItemId, itemEntry?.item?.hq, false)
        iconExpand?.visibility = View.INVISIBLE
    }
}
