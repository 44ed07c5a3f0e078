/*
 * Shows a confirmation screen for buying one market listing. onCreate reads the buyer's gil, item
 * count and listing from the launching intent and reads storage, point and tax limits from
 * GameDataCache. It then hands the listing to MarketPurchasePresenter, which reports back through
 * the MarketPurchaseConfirmView methods. showPurchaseConfirm fills the price breakdown and sets
 * the buy button, showWallet picks one of three payment dialogs, and onPurchaseComplete or
 * showError end the flow. Every call to finish goes through the override, so the flags and amounts
 * that the callbacks set reach the calling screen as result extras.
 */
package com.quanefen.sight.view

import activity.tracker.GameDataCache
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.ScheduleCallback
import app.listeners.MiscUtils
import app.listeners.PurchaseConfirmClickListener
import app.listeners.PurchaseConfirmClickListener2
import app.market.MarketPurchasePresenter
import app.model.ItemDetail
import app.ui.view.MarketPurchaseConfirmView
import app.ui2.MessageDialog
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ActionClickListener
import unnamed.ClickActionListener
import util001.framework.init.ResourceKeys

class MarketPurchaseConfirmActivity : SightBaseActivity(), MarketPurchaseConfirmView {

    /**
     * Gets its click listener in onCreate, and showPurchaseConfirm sets its enabled appearance
     * from the gil, stack and storage checks.
     */
    var buyButton: CommandButton? = null
    var purchasePresenter: MarketPurchasePresenter? = null
    var itemDetails: SimpleItemDetails? = null
    /**
     * Null until showPurchaseConfirm stores the listing the presenter chose.
     */
    var listingItem: ItemDetail.EntryPair? = null
    /**
     * Starts as the gil passed in by the caller and is replaced by the remaining gil in
     * onPurchaseComplete; finish returns whichever value it holds.
     */
    var gilAmount: Int = 0
    var itemsCount: Int = 0
    /**
     * Stays 0 until showPossessedCount sets it, and finish returns it under OWNED_STACK_KEY.
     */
    var ownedStackCount: Int = 0
    var storageMax: Int = 0
    var pointMax: Int = 0
    var usePointType: Int = 0
    var useCoinType: Int = 0
    /**
     * A percentage, applied to the base total to get the market fee.
     */
    var marketTaxRate: Int = 0
    var totalPrice: Int = 0
    /**
     * Set to true on a completed purchase and on the first group of server errors in showError, so
     * that finish can tell the caller to update.
     */
    var updatePrevActivity = false
    var showAcquisition = false
    var refresh = false
    var success = true
    /** The text of the last announcement loadMessage read, for a toast. */
    var message: String = ""

    override fun finish() {
        // The result intent always carries all five values, whatever path led to finish, and
        // always with RESULT_OK.
        val intent = MiscUtils.intentWithExtra(ResourceKeys.TARGET_EXTRA_KEY, "MarketPurchaseConfirmActivity")
        intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        intent.putExtra("SUCCESS", success)
        intent.putExtra("REFRESH", refresh)
        intent.putExtra("GIL_AMOUNT", gilAmount)
        intent.putExtra(ResourceKeys.OWNED_STACK_KEY, ownedStackCount)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /** Reads the master data's announcement [key] with [args] in its placeholders into [message]. */
    fun loadMessage(key: String, args: List<String>?) {
        // findAnnouncementByName may find nothing, and its null-safe result is passed to
        // resolveString as is.
        message = ResourceUtil.resolveString(this, GameDataCache.instance.findAnnouncementByName(key)?.message, args)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class already began finishing, setup is skipped so that no layout is set and
        // no views are looked up.
        if (isFinishing) {
            return
        }

        // The cast is to a nullable type, so a missing LISTING extra yields null instead of
        // throwing.
        val itemEntry = intent.getSerializableExtra("LISTING") as ItemDetail.ItemEntry?
        val listing = itemEntry
        val iconUrl = intent.getStringExtra("ICON")
        val iconUrlHq = intent.getStringExtra(ResourceKeys.ICON_HQ_KEY)
        gilAmount = intent.getIntExtra("GIL_AMOUNT", 0)
        itemsCount = intent.getIntExtra("ITEMS_COUNT", 0)
        showAcquisition = intent.getBooleanExtra(ResourceKeys.ACQUISITION_KEY, false)
        val cache = GameDataCache.instance
        // storageMax limits the item count shown in txt_count and the storage check in
        // showPurchaseConfirm.
        storageMax = cache.getGameIdByName("STORAGE_MAX_CHARACTER")

        val isPremium = (applicationContext as SightApplication).isPremium
        // Premium users get a different point maximum, which is shown later in the point payment
        // dialog.
        val maxKey = if (isPremium) "PAYMENT_POINT_MAX_ROLE_PREMIUM" else "PAYMENT_POINT_MAX_ROLE_NORMAL"
        pointMax = cache.getIdByName(maxKey)

        usePointType = cache.getIdByName("PAYMENT_USE_TYPE_POINT")
        useCoinType = cache.getIdByName("PAYMENT_USE_TYPE_COIN")
        marketTaxRate = cache.getGameIdByName("MARKET_TAX_COMPANION")

        setContentView(R.layout.activity_market_purchase_confirm)
        setTitleRes(R.string.p005_title)

        itemDetails = findViewById<SimpleItemDetails>(R.id.simple_item_details)
        val view = findViewById<RoundedCornersLinearLayout>(R.id.view_acquisition)
        if (showAcquisition)
            view.setVisibility(View.VISIBLE)
        else
            view.setVisibility(View.GONE)


        findViewById<TextView>(R.id.txt_gil).text = NumberUtil.formatInt(gilAmount)
        // Renders the current count against the limit, e.g. 95, the separator, then 100.
        findViewById<TextView>(R.id.txt_count).text = "$itemsCount${ResourceKeys.COUNT_SEPARATOR}$storageMax"
        findViewById<TextView>(R.id.txt_guide).text = ResourceUtil.ResourceHelper.resolveString(this, "p003_guide_buy_tax", StringUtils.toArgList(marketTaxRate.toString()))

        buyButton = findViewById<CommandButton>(R.id.btn_buy)
        // The same listener class is built with 1 as its second argument for the coin payment
        // dialog in showWallet.
        buyButton?.setOnClickListener(PurchaseConfirmClickListener(this, 0))

        // The presenter is created before the null check, so it exists even without a listing. In
        // that case onCreate returns early, leaving the price fields empty and the button as the
        // layout set it.
        purchasePresenter = MarketPurchasePresenter(this, this, usePointType)
        if (listing == null) {
            return
        }

        // The presenter gets the listing and both icon URLs, and its view callbacks fill in the
        // rest of the screen.
        purchasePresenter!!.buildPurchaseView(listing, iconUrl, iconUrlHq)

    }

    override fun showPurchaseConfirm(selectedListing: ItemDetail.EntryPair) {
        listingItem = selectedListing
        itemDetails?.setItem(selectedListing)

        val unitPriceView = findViewById<TextView>(R.id.txt_unit_price)
        val totalQuantityView = findViewById<TextView>(R.id.txt_quantity)
        val commissionView = findViewById<TextView>(R.id.txt_fee)
        val totalPriceView = findViewById<TextView>(R.id.txt_total_price)
        val totalPriceAfterView = findViewById<TextView>(R.id.txt_total_price_after)

        val entry = selectedListing.entry
        unitPriceView.text = NumberUtil.formatInt(entry.sellPrice)
        totalQuantityView.text = entry.stack.toString()

        val baseTotal = entry.sellPrice * entry.stack

        // Tax rate is a percentage of the base total
        val marketFee = (baseTotal.toLong() * marketTaxRate / 100.0).toInt()

        commissionView.text = NumberUtil.formatInt(marketFee)

        // Stored in a field so that it outlives this call.
        totalPrice = baseTotal + marketFee

        totalPriceView.text = NumberUtil.formatInt(totalPrice)

        // A total within the gil held uses the normal gil color and anything above it uses the
        // alert color; both total labels share the choice.
        val colorKey = if (totalPrice <= gilAmount) "ItemCommonTxtGilColor" else "MarketPriceTxtAlertColor"

        val textColor = ResourceUtil.ResourceHelper.getColor(this, colorKey)
        totalPriceView.setTextColor(textColor)
        totalPriceAfterView.setTextColor(textColor)

        // Buying is allowed only if the gil suffices and the item still fits (stack limit or storage limit)
        if (totalPrice <= gilAmount) {
            // Catalog IDs known to GameDataCache get the stack check, and any other ID gets the
            // storage count check.
            if (GameDataCache.instance.containsId(entry.catalogId)) {

                // ownedStackCount is assigned only in showPossessedCount and stays 0 until then. The
                // listing's whole stack must fit under maxStack together with what is already
                // owned.
                val isAllowed = listingItem!!.config.maxStack >= ownedStackCount + entry.stack
                // For example, with a maxStack of 999, 990 owned and a stack of 20, 1010 exceeds
                // 999 and the button is disabled.
                buyButton?.applyEnabledAppearance(isAllowed)
            } else {
                // Enabled only while a free slot remains, so 100 items against a limit of 100
                // disables it.
                buyButton?.applyEnabledAppearance(itemsCount < storageMax)
            }

        } else {
            // Not enough gil disables the button whatever the stack or storage state.
            buyButton?.applyEnabledAppearance(false)
        }
    }

    override fun onPurchaseComplete(gilLeft: Int) {
        // Stores the remaining gil before finish so that the caller receives it as GIL_AMOUNT.
        gilAmount = gilLeft
        updatePrevActivity = true
        success = true
        finish()
        // Runs after finish, so the closing screen slides out to the right.
        overrideTransition(R.anim.hold, R.anim.slide_to_right)

    }

    override fun showError(th: Throwable, originalError: ScheduleCallback?) {
        // Anything that is not an ApiException, or is one without an error or an error name, falls
        // back to the generic error dialog.
        if (th is ApiException == false) {
            this@MarketPurchaseConfirmActivity.showErrorDialog(th, originalError)
            return
        }

        val error = (th as ApiException).error
        if (error == null) {
            this@MarketPurchaseConfirmActivity.showErrorDialog(th, originalError)
            return
        }

        val errorCode = error.name
        if (errorCode == null) {
            this@MarketPurchaseConfirmActivity.showErrorDialog(th, originalError)
            return
        }
        when (errorCode) {
            "SERVER_ERROR_MARKET_BUY_MYSELF", "SERVER_ERROR_MARKET_BUY_RARE_DUPLICATE", "SERVER_ERROR_ITEM_GIL_SHORT", "SERVER_ERROR_ITEM_STORAGE_MAX", "SERVER_ERROR_MARKET_BUY_CRYSTAL_MAX" -> {
                // Shows the announcement for the error id with the bag storage name as its
                // argument. The screen stays open, and the caller is flagged to update once it
                // closes.
                showAnnounceById(error.id, StringUtils.toArgList(getString(R.string.storage_name_bag)))
                updatePrevActivity = true
            }
            "SERVER_ERROR_MARKET_BUY_NG", "SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL", "SERVER_ERROR_MARKET_BUY_UNKNOWN" -> {

                // The dialog comes from the error id, and its cancel listener receives the
                // throwable.
                val dialogInfo = GameDataCache.instance.findDialogById(error.id)

                val messageDialog = MessageDialog(this@MarketPurchaseConfirmActivity, dialogInfo, null)
                messageDialog.onCancelListener = ClickActionListener(13, this@MarketPurchaseConfirmActivity, th)
                messageDialog.show()
            }
            else -> {
                this@MarketPurchaseConfirmActivity.showErrorDialog(th, originalError)
            }
        }
    }

    override fun showWallet(response: WalletResponse) {
        val cache = GameDataCache.instance
        val kupoNuts = response.kupoNuts
        // Three cases: no kupo nuts and no free or paid coins, coins only, or any kupo nuts. In
        // the last case coin balances are not looked at.
        if (kupoNuts.isEmpty() && response.mogCoins.free <= 0 && response.mogCoins.paid <= 0) {

            val dialogInfo = cache.findDialogByName("Market_Buy_PayNone")
            val messageDialog = MessageDialog(this@MarketPurchaseConfirmActivity, dialogInfo, null)

            // Inflating against topContainer with attachToRoot false takes the container's layout
            // params without attaching; addToTopContainer attaches the view afterwards.
            val dialogContent = layoutInflater.inflate(R.layout.dialog243, messageDialog.topContainer, false) as LinearLayout
            messageDialog.onCancelListener = ActionClickListener(this@MarketPurchaseConfirmActivity, 27)
            messageDialog.addToTopContainer(dialogContent)
            messageDialog.show()

        } else if (kupoNuts.isEmpty()) {
            // For example, 30 paid and 20 free coins show 50.
            val totalAvailable = response.mogCoins.paid + response.mogCoins.free
            val dialogInfo = cache.findDialogByName("Market_Buy_PayCoin_Confirm")

            val messageDialog = MessageDialog(this@MarketPurchaseConfirmActivity, dialogInfo, null)
            val dialogContent = layoutInflater.inflate(R.layout.dialog241, messageDialog.topContainer, false) as RelativeLayout
            (dialogContent.findViewById<TextView>(R.id.txt_coin)).text = NumberUtil.formatInt(totalAvailable)

            messageDialog.onCancelListener = PurchaseConfirmClickListener(this@MarketPurchaseConfirmActivity, 1)
            messageDialog.addToTopContainer(dialogContent)
            messageDialog.show()

        } else {
            // This counts the list's entries and does not sum any amounts in them.
            val kupoNutsCount = kupoNuts.size

            val dialogInfo = cache.findDialogByName("Market_Buy_PayPoint_Confirm")

            val messageDialog = MessageDialog(this@MarketPurchaseConfirmActivity, dialogInfo, null)

            val dialogContent = layoutInflater.inflate(R.layout.dialog242, messageDialog.topContainer, false) as RelativeLayout

            (dialogContent.findViewById<TextView>(R.id.txt_point)).text = kupoNutsCount.toString()
            (dialogContent.findViewById<TextView>(R.id.txt_stack)).text = pointMax.toString()

            messageDialog.onCancelListener = PurchaseConfirmClickListener2(this@MarketPurchaseConfirmActivity, 1)
            messageDialog.addToTopContainer(dialogContent)
            messageDialog.show()
        }
    }

    override fun showPossessedCount(count: Int) {
        // This is the only place ownedStackCount is written, and showPurchaseConfirm's stack check
        // reads it.
        ownedStackCount = count
    }

    override fun showLoading(drawable: Int, visible: Boolean) {
        handleResultOnUi(drawable, visible)
    }

    override fun hideLoading() {
        // Passing -1 with false hides the loading indicator through the same handler that
        // showLoading uses.
        handleResultOnUi(-1, false)
    }

    companion object {
        const val DEFAULT_RESULT_CODE = 0
    }
}
