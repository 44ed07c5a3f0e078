/*
 * Screen for setting the price and count of an inventory item to list on the market, or for
 * editing an item that is already listed. It reads the item and retainer selection from intent
 * extras and works out a gil allowance from the game limit, the retainer's other listings and its
 * currency. The price and count inputs are wired to watchers that share that allowance and the
 * total-price view. It asks MarketListingController for current offers on the same catalog item
 * and shows them, cheapest first, up to a cap. Submitting either previews a sale for an existing
 * listing or calls purchaseItem, and the view callbacks later close the screen with the listed
 * item as its result.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.listeners.MarketListingClickHandler
import app.listeners.MarketListingClickListener
import app.listeners.MarketPriceTextWatcher
import app.listeners.MarketSettingClickListener
import app.listeners.MiscUtils
import app.listeners.PriceInputWatcher
import app.market.MarketListingController
import app.market.PaymentUnfinishedHandler
import app.market.SellItemAction
import app.database.AppDataAccess
import app.database.StorageRepository
import app.model.InventoryModels.ItemEntry
import app.image.ScheduleCallback
import app.model.ItemDetail
import app.model4.MarketListing
import app.provider.WorldRequests
import app.ui.adapter.MarketListingAdapter
import app.ui.view.MarketListingSettingsView
import app.ui2.MessageDialog
import app.image.ImageUtil
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ItemSortUtil
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import kotlin.math.abs
import util001.framework.init.ResourceKeys

class MarketListingSettingsActivity : SightBaseActivity(), MarketListingSettingsView {

	@JvmField
	var itemDetails: SimpleItemDetails? = null

	@JvmField
	var priceInput: TextInput? = null

	@JvmField
	var countInput: TextInput? = null

	@JvmField
	var presenter: MarketListingController? = null

	@JvmField
	var itemRecyclerView: RecyclerView? = null

	@JvmField
	var itemAdapter: MarketListingAdapter? = null

	@JvmField
	var confirmButton: CommandButton? = null

	@JvmField
	var item: ItemEntry? = null

	@JvmField
	var selection: MarketListing? = null

	/**
	 * Gil ceiling from game data; it caps the suggested unit price and is the base of the
	 * remaining allowance computed in onCreate.
	 */
	@JvmField
	var maxGil: Int = 0

	/**
	 * Point ceiling, read from the premium or the normal key depending on the application's
	 * isPremium flag; shown in the point payment dialog.
	 */
	@JvmField
	var maxPoint: Int = 0

	/**
	 * Starting count for crystal items; a smaller crystal stack is used as is.
	 */
	@JvmField
	var defaultCrystalCount: Int = 0

	@JvmField
	var exhibitStackLimit: Int = 0

	/**
	 * Most existing offers that showListings hands to the adapter.
	 */
	@JvmField
	var catalogExtractMax: Int = 0

	/**
	 * Passed to MarketListingController when it is built in onCreate.
	 */
	@JvmField
	var pointPaymentType: Int = 0

	@JvmField
	var coinPaymentType: Int = 0

	/**
	 * For an existing listing this is set to its current unit price parsed from sellPrice, not to
	 * price times count.
	 */
	@JvmField
	var lastTotalPrice: Long = 0L

	@JvmField
	var isCrystalItem: Boolean = false

	/**
	 * Gil value, not an item count: the sum of sellPrice times stack over the retainer's listings,
	 * leaving out merchantState 2 and less the item being edited.
	 */
	@JvmField
	var totalListedCount: Long = 0L

	/**
	 * Sum of the stacks of the retainer's "currency" storage entries.
	 */
	@JvmField
	var currencyCount: Int = 0

	/**
	 * Pointer position at ACTION_DOWN, compared with the position at ACTION_UP to tell a tap from
	 * a drag.
	 */
	@JvmField
	var touchDownX = 0f

	@JvmField
	var touchDownY = 0f

	@JvmField
	var gilOverLayout: LinearLayout? = null

	/**
	 * The id and name below are returned to the caller by finish and are set only through
	 * showListedItem.
	 */
	@JvmField
	var listedItemId: String = ""

	@JvmField
	var listedItemName: String = ""

	override fun dispatchTouchEvent(event: MotionEvent): Boolean {
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				this.touchDownX = event.x
				this.touchDownY = event.y
			}
			MotionEvent.ACTION_UP -> {
				// For example, down at (100, 200) and up at (105, 203) differ by 5 and 3, so both
				// inputs may clear focus; a move of 10 or more on either axis keeps it.
				val x = abs(event.x - touchDownX)
				val y = abs(event.y - touchDownY)
				// A tap with little movement lets the inputs drop their focus
				if (x < 10.0f && y < 10.0f) {
					priceInput?.clearFocusOutside(event)
					countInput?.clearFocusOutside(event)
				}
			}
		}
		// The event is always passed on, so taps still reach the views beneath.
		return super.dispatchTouchEvent(event)
	}

	override fun finish() {
		// Every exit, including back, reports RESULT_OK with the last stored id and name, which
		// are empty if showListedItem never ran.
		val intent: Intent = MiscUtils.intentWithExtra(ResourceKeys.callerKey, "MarketListingSettingsActivity")
		intent.putExtra("LISTED_ITEM_ID", this.listedItemId)
		intent.putExtra(ResourceKeys.listedItemNameKey, this.listedItemName)
		setResult(Activity.RESULT_OK, intent)
		super.finish()
	}

	private fun isListingItem(): Boolean {
		// A null item or storage type makes this false, so the "Add" dialog names are used.
		return item?.item?.storageType.equals("listing")
	}

	/**
	 * Picks exactly one dialog, each branch returning after show: points when kupoNuts has any
	 * entry, otherwise coins when free or paid is positive, otherwise the no-payment dialog.
	 * isListingItem picks the "Change" or the "Add" dialog name.
	 */
	override fun showWalletInfo(walletResponse: WalletResponse) {
		var messageDialog: MessageDialog
		if (walletResponse.kupoNuts.isNotEmpty()) {
			// The number of point entries is shown, not a sum of their values.
			val pointCount = walletResponse.kupoNuts.size
			messageDialog = MessageDialog(
				this,
				GameDataCache.instance.findDialogByName(if (isListingItem()) "Market_Change_PayPoint_Confirm" else "Market_Add_PayPoint_Confirm"),
				null
			)
			val inflate = layoutInflater.inflate(
				R.layout.dialog242,
				messageDialog.topContainer,
				false
			) as RelativeLayout
			inflate.findViewById<TextView>(R.id.txt_point)?.text = pointCount.toString()
			inflate.findViewById<TextView>(R.id.txt_stack)?.text = maxPoint.toString()
			messageDialog.onCancelListener = MarketListingClickListener(this, 1)
			messageDialog.addToTopContainer(inflate)
			messageDialog.show()
			return
		}
		if (walletResponse.mogCoins.free > 0 || walletResponse.mogCoins.paid > 0) {
			// Paid and free coins are added together; for example 3 paid and 5 free show as 8.
			val coinTotal = walletResponse.mogCoins.paid + walletResponse.mogCoins.free
			messageDialog = MessageDialog(
				this,
				GameDataCache.instance.findDialogByName(if (isListingItem()) "Market_Change_PayCoin_Confirm" else "Market_Add_PayCoin_Confirm"),
				null
			)
			val inflate = layoutInflater.inflate(R.layout.dialog241, messageDialog.topContainer, false) as RelativeLayout
			inflate.findViewById<TextView>(
				R.id.txt_coin
			)?.text = NumberUtil.formatInt(coinTotal)
			messageDialog.onCancelListener = MarketListingClickHandler(this, 2)
			messageDialog.addToTopContainer(inflate)
			messageDialog.show()
			return
		}
		messageDialog = MessageDialog(
			this,
			GameDataCache.instance.findDialogByName(if (isListingItem()) "Market_Change_PayNone" else "Market_Add_PayNone"),
			null
		)
		(layoutInflater.inflate(R.layout.dialog243, messageDialog.topContainer, false) as LinearLayout).also {
			messageDialog.onCancelListener = MarketSettingClickListener(this, 1)
			messageDialog.addToTopContainer(it)
			messageDialog.show()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The base activity may already have begun finishing, and then nothing is set up.
		if (isFinishing) {
			return
		}
		item =
			intent.getSerializableExtra("ITEM") as ItemEntry?
		selection =
			intent.getSerializableExtra("SELECTION") as MarketListing?
		maxGil = GameDataCache.instance.getGameIdByName("ITEM_GIL_MAX")
		maxPoint = GameDataCache.instance.getIdByName(if ((applicationContext as SightApplication).isPremium) "PAYMENT_POINT_MAX_ROLE_PREMIUM" else "PAYMENT_POINT_MAX_ROLE_NORMAL")
		defaultCrystalCount = GameDataCache.instance.getGameIdByName("MARKET_EXHIBIT_CRYSTAL_DEFAULT")
		exhibitStackLimit = GameDataCache.instance.getGameIdByName("MARKET_EXHIBIT_STACK_LIMIT")
		catalogExtractMax = GameDataCache.instance.getGameIdByName("MARKET_CATALOG_EXTRACT_MAX")
		pointPaymentType = GameDataCache.instance.getIdByName("PAYMENT_USE_TYPE_POINT")
		coinPaymentType = GameDataCache.instance.getIdByName("PAYMENT_USE_TYPE_COIN")
		var i = 0
		var i2 = 0L
		for (itemEntry in StorageRepository.getStorageItems(
			selection?.item?.retainerId ?: "", "listing"
		)) {
			// Entries with merchantState 2 are left out; every other listing adds its sell price
			// times stack to the listed total.
			if (itemEntry.item.merchantState != 2) {
				// A listing priced 1000 with a stack of 3 adds 3000; a null sellPrice throws here.
				i2 += itemEntry.item.sellPrice!!.toInt().toLong() * itemEntry.item.stack
			}
		}
		// The item being edited is not counted against the listed total
		if (item!!.item.storageType.equals("listing")) {
			// For example, an edited listing priced 500 with a stack of 2 removes 1000 from the
			// sum.
			i2 -= item!!.item.sellPrice!!.toLong() * item!!.item.stack
		}
		totalListedCount = i2
		for (itemEntry2 in StorageRepository.getStorageItems(
			selection?.item?.retainerId ?: "", "currency"
		)) {
			i += itemEntry2.item.stack
		}
		currencyCount = i
		setContentView(R.layout.activity_market_listing_settings)
		setTitleRes(R.string.e020_title)
		itemDetails = findViewById(R.id.simple_item_details) as SimpleItemDetails?
		itemRecyclerView = findViewById(R.id.recycler_item_market_listing) as RecyclerView?
		itemRecyclerView?.let {
			MiscUtils.setLinearLayoutManager(1, it)
		}
		itemAdapter =
			MarketListingAdapter(this, null)
		itemRecyclerView?.adapter = itemAdapter
		(findViewById(R.id.btn_listing) as CommandButton?)?.setOnClickListener(
			MarketListingClickHandler(
				this,
				0
			)
		)
		(findViewById(R.id.btn_transaction) as CommandButton?)?.setOnClickListener(
			MarketListingClickListener(
				this,
				0
			)
		)
		confirmButton = findViewById(R.id.btn_confirm) as CommandButton?
		confirmButton?.setOnClickListener(MarketSettingClickListener(this, 0))
		ImageUtil.tintBackground(
			this,
			findViewById<TextView>(R.id.header_settings),
			R.color.ListingSettingsHeaderBg
		)
		ImageUtil.tintBackground(
			this,
			findViewById<RelativeLayout>(R.id.view_total_price),
			R.color.ListingSettingsContentBg
		)
		(findViewById(R.id.icon_unit_price) as TextView).text =
			ResourceUtil.resolveString(
				this,
				"e020_price_gil",
				null
			)
		(findViewById(R.id.icon_total_price) as TextView).text =
			ResourceUtil.resolveString(
				this,
				"e020_price_gil",
				null
			)
		// Gil that may still be used for new listings
		val i3 = maxGil - (currencyCount + totalListedCount)
		// The allowance i3 is handed to both watchers; with maxGil 1000, currency 300 and listed
		// 200 it is 500, and it turns negative when the limit is already passed.
		val findViewById = findViewById(R.id.txt_total_price) as TextView
		priceInput = findViewById(R.id.input_price) as TextInput?
		priceInput?.setSelectAllOnFocus(true)
		countInput = findViewById(R.id.input_count) as TextInput?
		countInput?.setSelectAllOnFocus(true)
		priceInput?.setOnTextChangedListener(PriceInputWatcher(this, findViewById, i3))
		countInput?.setOnTextChangedListener(
			MarketPriceTextWatcher(
				this,
				findViewById,
				i3
			)
		)
		val findViewById2 = findViewById(R.id.txt_guide) as TextView
		// A merchantState of 1 chooses the mannequin text; otherwise a selection price of 0
		// chooses the zero-tax text, and any other price is put into the tax text.
		if (item?.item?.merchantState == 1) {
			findViewById2.setText(R.string.e020_guide_tax_mannequin)
		} else if (selection?.price == 0) {
			findViewById2.setText(R.string.e020_guide_tax_0)
		} else {
			findViewById2.text = ResourceUtil.resolveString(
				this,
				"e020_guide_tax",
				listOf(selection?.price.toString())
			)
		}
		// The gil-over guide quotes the allowance plus one, so an allowance of 500 shows 501,
		// while an allowance below 1 shows 1.
		gilOverLayout = findViewById(R.id.layout_gil_over) as LinearLayout?
		var longValue: Long = 1
		(findViewById(R.id.txt_guide_gil_over) as QUANEFENTextView?)?.text =
			ResourceUtil.resolveString(
				this,
				"e020_guide_gil_over",
				listOf(NumberUtil.formatLong(if (i3 >= 1) longValue + i3 else longValue))
			)
		// This runs before the inputs are filled below; with empty inputs the product is 0, so the
		// warning shows only when the allowance is negative.
		updateGilOverWarning(i3.toLong())
		val repository = AppDataAccess.loadProfile()
		presenter =
			MarketListingController(this, this, pointPaymentType)
		// Listings are requested only when the catalog id is present, using the profile's world or
		// an empty string; the offers come back through showListings.
		item?.item?.catalogId?.let { catalogId ->
			presenter?.loadMarketListings(
				catalogId,
				repository.world ?: ""
			)
		}
		val currentItem = item
		if (currentItem != null) {
			itemDetails?.setItemInfo(currentItem, 1, false, null)
			isCrystalItem = GameDataCache.instance.containsId(currentItem.item.catalogId)
			// An existing listing keeps its stack as a disabled count and prefills its current
			// price; the confirm button is given its disabled appearance.
			if ("listing" == currentItem.item.storageType) {
				countInput?.text = currentItem.item?.stack?.toString()
				countInput?.isEnabled = false
				tintCountDisabled(countInput)
				countInput?.setTextColor(ResourceUtil.getColor(this, "InputPriceTxtDisableColor"))
				countInput?.clearFocus()
				priceInput?.text = currentItem.item?.sellPrice
				priceInput?.clearFocus()
				try {
					var j: Long = 0
					val str = currentItem.item?.sellPrice
					if (str != null) {
						j = str.toInt().toLong()
					}
					// If sellPrice does not parse as an Int, the exception is printed and
					// lastTotalPrice keeps its earlier value.
					lastTotalPrice = j
				} catch (e: Exception) {
					e.printStackTrace()
				}
				confirmButton?.applyEnabledAppearance(false)
			} else {
				// Crystals start at the smaller of stack and defaultCrystalCount, so a stack of 50
				// with a default of 10 starts at 10; the crystal count input stays enabled.
				if (currentItem.item.storageType == "crystal") {
					val stack = currentItem.item.stack
					countInput?.text = (
						if (stack >= defaultCrystalCount) defaultCrystalCount else currentItem.item.stack
					).toString()
				} else {
					countInput?.text = currentItem.item.stack.toString()
					// Other items allow editing the count only when the item's stackSize is above
					// 1.
					countInput?.isEnabled = currentItem.itemDetails.stackSize > 1
					if (currentItem.itemDetails.stackSize == 1) {
						tintCountDisabled(countInput)
						countInput?.setTextColor(ResourceUtil.getColor(this, "InputPriceTxtDisableColor"))
					}
				}
				countInput?.clearFocus()
				try {
					val text = countInput?.text
					val i4 = if (text != null) {
						Integer.valueOf(text).toInt()
					} else {
						0
					}
					val vendorPrice: Int = ItemSortUtil.getVendorPrice(currentItem)
					// Cap the suggested unit price so the total stays within the gil limit
					if (vendorPrice * i4 > maxGil) {
						priceInput?.text = (maxGil / i4).toString()
					} else {
						priceInput?.text = vendorPrice.toString()
					}
					priceInput?.clearFocus()
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}
	}

	/**
	 * Paints the count input's background in the disabled color from the theme attribute.
	 */
	private fun tintCountDisabled(countInput: TextInput?) {
		val colorResId = ResourceUtil.getAttrResourceId(this, "InputPriceBgDisableColor")
		val background = countInput?.background
		if (background != null) {
			// mutate keeps the tint from reaching other views that share this drawable.
			var currentDrawable = background.mutate()
			// For a layered background only the layer with id item_tint is tinted; if that layer
			// is missing the whole drawable is tinted.
			if (background is LayerDrawable) {
				val layerDrawable = currentDrawable as? LayerDrawable
				val tintLayer = layerDrawable?.findDrawableByLayerId(R.id.item_tint)
				if (tintLayer != null) {
					currentDrawable = tintLayer
				}
			}
			DrawableCompat.setTint(
				currentDrawable,
				ContextCompat.getColor(this, colorResId)
			)
			countInput.invalidate()
		}
	}

	/**
	 * Uses one of two request paths, both driven through the presenter, whose results return
	 * through the view callbacks below.
	 */
	fun submitListing(paymentType: Int) {
		val itemEntry = item ?: return
		try {
			// Non-numeric text throws NumberFormatException, which the catch below turns into an
			// announcement.
			val parseInt = countInput?.text?.toInt() ?: 0
			val parseInt2 = priceInput?.text?.toInt() ?: 0
			// An existing listing only sends the new unit price, with a loading indicator shown
			// first; the count is not sent.
			if (itemEntry.item?.storageType == "listing") {
				val currentPresenter = presenter ?: return
				val str = selection?.item?.retainerId ?: ""
				currentPresenter.view.showLoading(R.drawable.loading_letter_moogle, true)
				val sellItemAction = SellItemAction(currentPresenter, str, itemEntry, paymentType, parseInt2)
				WorldRequests.getInstance().requestPreviewSales(
					sellItemAction,
					PaymentUnfinishedHandler(currentPresenter)
				)
				return
			}
			// The item counts as the character's when its characterId matches the application's,
			// otherwise as the retainer's.
			val hasFlag = if (itemEntry.item?.characterId == (applicationContext as SightApplication).characterId) {
				"character"
			} else {
				"retainer"
			}
			val currentPresenter2 = presenter ?: return
			val retainerId = selection?.item?.retainerId ?: ""
			currentPresenter2.purchaseItem(
				retainerId,
				paymentType,
				hasFlag,
				itemEntry.item?.storageType ?: "",
				itemEntry,
				parseInt,
				parseInt2
			)
		} catch (unused: Exception) {
			// The announcement is shown and any loading state is cleared.
			showAnnounceByKey("Market_Sell_Setting_Invalid", null)
			handleResultOnUi(-1, false)
		}
	}

	// Shows the gil-over warning when the total price exceeds the remaining allowance
	fun updateGilOverWarning(i: Long) {
		var editable = priceInput?.text
		val j = if (editable.isNullOrEmpty()) 0L else editable.toLong()
		editable = countInput?.text
		val jLongValue = if (editable.isNullOrEmpty()) 0L else editable.toLong()
		// Empty inputs count as 0; with an allowance of 500, price 120 and count 5 the total 600
		// shows the warning, and a negative allowance always shows it.
		val withinLimit = i >= 0 && i >= j * jLongValue
		gilOverLayout?.visibility = if (withinLimit) View.GONE else View.VISIBLE
	}

	override fun showLoading(drawable: Int, visible: Boolean) {
		handleResultOnUi(drawable, visible)
	}

	/**
	 * hideLoading, refreshView and refreshList all make the same call as the error path of
	 * submitListing.
	 */
	override fun hideLoading() {
		handleResultOnUi(-1, false)
	}

	override fun refreshView() {
		handleResultOnUi(-1, false)
	}

	override fun refreshList() {
		handleResultOnUi(-1, false)
	}

	override fun showError(e: Exception, retry: ScheduleCallback) {
		showErrorDialog(e, retry)
	}

	/**
	 * An updated item also closes the screen, with the same result as a new listing.
	 */
	override fun onItemUpdated(itemId: String, baseItemId: String) {
		showListedItem(itemId, baseItemId)
	}

	/**
	 * The id and name are stored before finish, which puts them into the result intent.
	 */
	override fun showListedItem(str: String, str2: String) {
		listedItemId = str
		listedItemName = str2
		finish()
		overrideTransition(R.anim.hold, R.anim.slide_to_right)
	}

	/**
	 * A null list shows the failure warning and an empty list shows the blank warning; both show
	 * the content first.
	 */
	override fun showListings(list: List<ItemDetail.ItemEntry>?) {
		if (list == null) {
			showContent()
			showWarningWithDetails(
				"Market_Sell_ExhibitList_Ng",
				null,
				null
			)
			return
		}
		if (list.isEmpty()) {
			showContent()
			showWarningWithDetails(
				"Market_Sell_ExhibitList_Blank",
				null,
				null
			)
			return
		}
		// The adapter gets a sorted copy of the list, cheapest offers first
		val sortedList = list.sortedWith(ListingComparator())
		// With 30 offers and catalogExtractMax 20, only the 20 cheapest reach the adapter.
		var i = sortedList.size
		if (i > catalogExtractMax) {
			i = catalogExtractMax
		}
		// subList is a view of the sorted copy, not a further copy.
		val subList = sortedList.subList(0, i)
		// A one-shot listener shows the content after the list's next layout and then removes
		// itself.
		itemRecyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
			override fun onLayoutChange(
				view: View,
				i: Int,
				i2: Int,
				i3: Int,
				i4: Int,
				i5: Int,
				i6: Int,
				i7: Int,
				i8: Int
			) {
				showContent()
				itemRecyclerView?.removeOnLayoutChangeListener(this)
			}
		})
		// Without an adapter the warning is still hidden, but no rows are set.
		val myItemAdapter = itemAdapter ?: return hideWarning()
		myItemAdapter.setItems(subList)
		hideWarning()
	}

	/**
	 * Orders offers by ascending sellPrice; compareValues puts a null price before any other.
	 */
	class ListingComparator : Comparator<ItemDetail.ItemEntry> {
		override fun compare(itemEntry: ItemDetail.ItemEntry, itemEntry2: ItemDetail.ItemEntry): Int {
			return compareValues(itemEntry.sellPrice, itemEntry2.sellPrice)
		}
	}

	companion object {
		const val ZERO = 0
	}
}
