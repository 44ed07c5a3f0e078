/*
 * Runs the coin shop screen: it lists store products, confirms a purchase, shows purchase-limit
 * and result dialogs, and reports the outcome back to the screen that opened it. onCreate builds
 * the layout, wires this activity in as both the adapter's selection listener and the
 * ProductListPresenter's view, then asks the presenter for products. The presenter calls back the
 * view methods; showItems, showTransactionResult and showPurchaseSummary post their work to the UI
 * thread. selectedPrice (set on the buy tap), mogCoins (set by showMogCoins) and
 * shouldUpdatePrevActivity are shared between these callbacks, finish packs two of them into the
 * result, and onDestroy tears down the presenter's billing client.
 */
package com.quanefen.sight.view

import app.ui.adapter.BillingLimitsAdapter
import app.ui.adapter.CurrencyShopAdapter
import app.ui.adapter.BaseItemAdapter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingResultFactory
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.MoogleCoins
import com.google.android.gms.internal.play_billing.zzb
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.CurrencyShopView
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import app.listeners.MiscUtils
import app.model.BirthInfo
import app.model.MoogleCoinsInfo
import app.market.ProductListPresenter
import app.model4.MarketFormData
import app.model4.BillingLimit
import app.model4.SearchState
import util001.framework.init.ResourceKeys
import unnamed.ClickActionListener

/**
 * ムーグルコインのショップ画面.
 */
class CurrencyShopActivity : SightBaseActivity(), CurrencyShopView, CurrencyShopAdapter.ProductSelectListener {

    var recyclerProducts: RecyclerView? = null
    var productAdapter: CurrencyShopAdapter? = null
    var billingPresenter: ProductListPresenter? = null
    var helpLayout: LinearLayout? = null // ヘルプ項目

    private var coinCountText: TextView? = null // ムーグルコイン枚数
    /**
     * Read from the launching intent in onCreate. It is null when the extra is missing or is not a
     * BirthInfo.Birth, and showCount then passes null month and year into the age text.
     */
    private var birthDate: BirthInfo.Birth? = null
    /**
     * Assigned only in showCount, which then adds its views to this dialog and shows it.
     */
    var activeDialog: MessageDialog? = null
    /**
     * Last balance given to showMogCoins. showPurchaseSummary shows nothing while it is null, and
     * finish returns it to the caller as MOG_COINS.
     */
    var mogCoins: MoogleCoins? = null
    /**
     * Taken from product.query when the buy button is pressed and shown as the total price in
     * showPurchaseSummary. It stays empty until a purchase has started.
     */
    private var selectedPrice = "" // 購入中の商品の価格

    /**
     * Set to true on the buy tap and back to false in showCount, showTransactionResult and
     * showPurchaseSummary.
     */
    var isShowingDialog: Boolean = false // ダイアログ表示中フラグ

    /**
     * Becomes true only in showTransactionResult and reaches the caller as UPDATE_PREV_ACTIVITY in
     * finish.
     */
    private var shouldUpdatePrevActivity: Boolean = false // 遷移元画面に更新を通知するためのフラグ
    /**
     * This is the list both purchase-limit tables receive, in showCount and onTick.
     */
    private val itemSource = emptyList<BillingLimit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) // 親クラスの実装を呼び出す
        // Returning here leaves billingPresenter null, so onDestroy exits at its null check.
        if (this.isFinishing) return // 終了している場合は以降の処理を実行しない

        overrideExitAnimation(R.anim.slide_from_bottom) // 遷移先のアニメーションをスライドに変更する
        overrideEnterAnimation(R.anim.slide_to_bottom) // 遷移元のアニメーションをスライドに変更する

        // The safe cast yields null instead of throwing on a missing or mismatched extra.
        birthDate = intent.getSerializableExtra(ResourceKeys.birthKey) as? BirthInfo.Birth // 生年月日を設定する
        setContentView(R.layout.activity_currency_shop)

        recyclerProducts = findViewById(R.id.recycler_products)
        recyclerProducts?.let { MiscUtils.setLinearLayoutManager(1, it) }
        // Passing this as the listener routes row taps to onProductSelected.
        productAdapter = CurrencyShopAdapter(this@CurrencyShopActivity, this) // アダプターを作成する
        recyclerProducts?.adapter = productAdapter // アダプターを設定する

        coinCountText = findViewById(R.id.txt_count) // ムーグルコイン枚数
        findViewById<QUANEFENAppIcon>(R.id.icon_info).setOnClickListener { openHowToBuy() } // 購入手順補足
        helpLayout = findViewById(R.id.view_help)
        // openHowToBuy toggles this view between GONE and VISIBLE.
        helpLayout?.visibility = View.GONE // 一旦項目を非表示にする

        val viewBillingRestrictions: LinearLayout = findViewById(R.id.view_billing_restrictions)
        val viewTransactionSummary: LinearLayout = findViewById(R.id.view_transaction)
        val viewSettlement: LinearLayout = findViewById(R.id.view_settlement)
        // These three sections stay hidden; nothing in this class makes them visible again.
        viewBillingRestrictions.visibility = View.GONE // 一旦非表示にする
        viewTransactionSummary.visibility = View.GONE // 一旦非表示にする
        viewSettlement.visibility = View.GONE // 一旦非表示にする

        val viewTerms = findViewById<LinearLayout>(R.id.view_terms)
        findViewById<LinearLayout>(R.id.btn_terms)?.setOnClickListener { openTerms() }
        viewTerms.visibility = View.VISIBLE

        setTitleRes(R.string.pa101_title) // 画面タイトルを設定する
        setNavButtonsVisible(true) // 戻るボタンを表示する
        // Closing goes through the overridden finish, so the result intent is always set.
        closeButton.setOnClickListener { finish() } // 画面を閉じる

        // 支払いライブラリ初期化
        billingPresenter = ProductListPresenter(this, this, this)

        // ストアから商品情報を取得する
        billingPresenter?.subscribeProducts()
    }

    /**
     * 商品一覧を表示する.
     */
    override fun showItems(products: List<SearchState>) {
        // Posting to the UI thread lets this run from any thread, because the RecyclerView may
        // only be touched on the main thread.
        this@CurrencyShopActivity.runOnUiThread {
            // The scroll position is reset before the new list goes in, so a refreshed list starts
            // at the top.
            recyclerProducts?.scrollToPosition(0) // スクロール位置を初期化する
            productAdapter?.setItems(products) // アダプターにデータを渡す
        }
    }

    /**
     * 商品選択時に呼ばれるイベント.
     */
    override fun onProductSelected(product: SearchState) {
        val dialog = GameDataCache.instance.findDialogByName("Payment_Buy_Confirm")
        val confirmDialog = MessageDialog(this@CurrencyShopActivity, dialog, null)
        val parentView = confirmDialog.bottomContainer

        // 購入内容を表示する
        val view224 = this@CurrencyShopActivity.layoutInflater.inflate(R.layout.dialog224, parentView, false) as LinearLayout
        val paidGem = product.filter.coinPaid // 有償ムーグルコイン
        val freeGem = product.filter.coinFree // 無償ムーグルコイン
        // The total is free plus paid. For example, coinPaid 100 and coinFree 20 show 120, with
        // 100 and 20 in the breakdown.
        view224.findViewById<TextView>(R.id.txt_amount).text = (freeGem + paidGem).toString() // 購入するムーグルコイン数
        view224.findViewById<TextView>(R.id.txt_price).text = product.query // 価格
        view224.findViewById<TextView>(R.id.txt_amount_paid).text = paidGem.toString() // 有償ムーグルコインの付与枚数
        view224.findViewById<TextView>(R.id.txt_amount_free).text = freeGem.toString() // 無償ムーグルコインの付与枚数
        // With coinFree 0 the whole amount is paid, so the breakdown is hidden.
        view224.findViewById<RoundedCornersLinearLayout>(R.id.view_breakdown).visibility = if (freeGem == 0) View.GONE else View.VISIBLE // 無償枚数が0の時は内訳を表示しない

        // 購入・確定の注意事項
        val view202ConfirmButton = this@CurrencyShopActivity.layoutInflater.inflate(R.layout.dialog202, parentView, false) as LinearLayout
        view202ConfirmButton.findViewById<TextView>(R.id.txt_annotation).setText(R.string.pa102_guide_connection) // 購入・確定の注意事項

        // ダイアログの「購入」ボタンを押下時に実行
        confirmDialog.onCancelListener = View.OnClickListener {
            this@CurrencyShopActivity.isShowingDialog = true // 複数回タップさせないようにする
            this@CurrencyShopActivity.selectedPrice = product.query
            ClickActionListener(6, this@CurrencyShopActivity, product).onClick(it) // 商品購入
        }
        // 注意事項
        val view202Terms = this@CurrencyShopActivity.layoutInflater.inflate(R.layout.dialog202, parentView, false) as LinearLayout
        view202Terms.findViewById<TextView>(R.id.txt_annotation).setText(R.string.pa102_guide_terms) // 注意事項

        confirmDialog.addToBottomContainer(view224, view202ConfirmButton, view202Terms) // 画面に要素を追加する
        confirmDialog.show() // ダイアログを表示する
    }

    /**
     * 購入上限の案内ダイアログを表示.
     * @param count 表示する金額
     */
    override fun showCount(count: Int) {
        val dialog = GameDataCache.instance.findDialogByName("Payment_InfoLimit")
        val limitDialog = MessageDialog(this@CurrencyShopActivity, dialog, null)
        this@CurrencyShopActivity.activeDialog = limitDialog
        val parent = limitDialog.bottomContainer

        // 年齢区分
        val view231Period = this@CurrencyShopActivity.layoutInflater.inflate(R.layout.dialog231, parent, false) as LinearLayout
        val textAge = view231Period.findViewById<TextView>(R.id.txt_age) // 年齢区分のテキスト
        // The unchecked cast lets a map that may hold null values reach resolveTemplate.
        textAge.text = ResourceUtil.resolveTemplate(this@CurrencyShopActivity, "pa122_birth_year_month", hashMapOf<String, Any?>(
            "month" to this@CurrencyShopActivity.birthDate?.month,
            "year" to this@CurrencyShopActivity.birthDate?.year
        ) as HashMap<String, Any>)

        // 消費額
        val view233Amount = this@CurrencyShopActivity.layoutInflater.inflate(R.layout.dialog233, parent, false) as RelativeLayout
        val txtAmount = view233Amount.findViewById<TextView>(R.id.txt_amount)
        txtAmount.text = NumberUtil.formatInt(count) // 電点ショップでの消費額

        // 購入限度額の一覧
        val view232Limit = this@CurrencyShopActivity.layoutInflater.inflate(R.layout.dialog232, parent, false) as RecyclerView
        view232Limit.layoutManager = LinearLayoutManager(this@CurrencyShopActivity, RecyclerView.VERTICAL, false)
        val viewLimitAdapter: BaseItemAdapter = BillingLimitsAdapter(context = this@CurrencyShopActivity)
        view232Limit.adapter = viewLimitAdapter
        // The adapter is typed as BaseItemAdapter, and setItems feeds it the shared itemSource
        // list.
        viewLimitAdapter.setItems(items = itemSource)

        val view202Terms = this@CurrencyShopActivity.layoutInflater.inflate(R.layout.dialog202, parent, false) as LinearLayout

        view202Terms.findViewById<TextView>(R.id.txt_annotation).setText(R.string.pa125_guide_age_calc) // 補足事項
        activeDialog?.addToBottomContainer(view231Period, view233Amount, view232Limit, view202Terms)
        activeDialog?.show() // ダイアログを表示する
        // Clearing the flag after the limit dialog opens lets the user tap a product again.
        isShowingDialog = false // タップ可能状態にする
    }

    /**
     * Shows the message of key; its button runs retry.
     */
    override fun showError(key: String, retry: View.OnClickListener?) {
        // The dialog content comes from GameDataCache by key. The retry listener, which may be
        // null, is attached as the dialog's button handler.
        val dialogView = MessageDialog(this@CurrencyShopActivity, GameDataCache.instance.findDialogByName(key), null)
        dialogView.onCancelListener = retry
        dialogView.show()
    }

    /**
     * This behaves exactly like showError, except that retry must not be null.
     */
    override fun showBlankMessage(key: String, retry: View.OnClickListener) = showError(key, retry)

    /**
     * A purchase the store paid and the server has not finished shows the unfinished-purchase notice.
     */
    override fun showUnfinishedPurchase(data: MarketFormData) = showTransactionResult(data)

    /**
     * 処理失敗時の警告ダイアログを表示.
     */
    override fun showProcessFailedDialog() {
        val dialog = GameDataCache.instance.findDialogByName("Payment_Process_Failed")
        val dialogView = MessageDialog(this@CurrencyShopActivity, dialog, null)

        dialogView.show()
    }

    /**
     * ムーグルゴインの枚数表示.
     * @param mogCoins ムーグルゴイン
     */
    override fun showMogCoins(mogCoins: MoogleCoins) {
        this@CurrencyShopActivity.mogCoins = mogCoins
        coinCountText?.text = NumberUtil.formatInt(mogCoins.paid + mogCoins.free) // 指定のフォーマットで表示する
    }

    /**
     * 購入結果を表示する.
     */
    override fun showTransactionResult(callback: MarketFormData) {
        this@CurrencyShopActivity.runOnUiThread {
            // The callback argument is not read here. The dialog is looked up by this fixed name.
            val dialog = GameDataCache.instance.findDialogByName("Payment_Process_Failed")
            val dialogView = MessageDialog(this@CurrencyShopActivity, dialog, null)
            dialogView.show() // ダイアログを表示する

            isShowingDialog = false // タップ可能状態にする
            // This makes finish tell the calling screen to refresh.
            shouldUpdatePrevActivity = true // 遷移元画面を更新する
        }
    }

    /**
     * 購入申請完了画面を表示する.
     */
    override fun showPurchaseSummary(moogleCoinsInfo: MoogleCoinsInfo) {
        this@CurrencyShopActivity.runOnUiThread {
            // Because this is posted, the activity may have started finishing by the time it runs,
            // so nothing is shown then.
            if (!isFinishing) {
                val dialog = GameDataCache.instance.findDialogByName("Payment_Order_Summary")
                val dialogView = MessageDialog(this@CurrencyShopActivity, dialog, null)
                isShowingDialog = false // タップ可能状態にする

                // ダイアログに画面要素を追加する
                val view235OrderSummary = layoutInflater.inflate(R.layout.dialog235, dialogView.bottomContainer, false) as LinearLayout

                // 現在のムーグルコイン枚数から画面情報を設定する
                val mogCoins = mogCoins ?: return@runOnUiThread
                view235OrderSummary.findViewById<TextView>(R.id.txt_total_amount).text = (moogleCoinsInfo.mogCoins.addCoins.paid + moogleCoinsInfo.mogCoins.addCoins.free).toString() // 合計購入数
                view235OrderSummary.findViewById<TextView>(R.id.txt_total_price).text = selectedPrice // 合計支払い金額
                view235OrderSummary.findViewById<TextView>(R.id.txt_total_paid).text = moogleCoinsInfo.mogCoins.addCoins.paid.toString() // 有償分の数量
                view235OrderSummary.findViewById<TextView>(R.id.txt_total_free).text = moogleCoinsInfo.mogCoins.addCoins.free.toString() // 無償分の数量
                view235OrderSummary.findViewById<TextView>(R.id.txt_total_before).text = (mogCoins.paid + mogCoins.free).toString() // 購入前の枚数
                // For example, adding paid 100 and free 20 to a balance of paid 50 and free 30
                // shows a total of 120, 80 before and 200 after.
                val amountAfter = (moogleCoinsInfo.mogCoins.addCoins.paid + moogleCoinsInfo.mogCoins.addCoins.free) + mogCoins.paid + mogCoins.free
                view235OrderSummary.findViewById<TextView>(R.id.txt_total_after).text = amountAfter.toString() // 購入後の枚数
                // These two fields show the balance before the purchase, not the added coins.
                view235OrderSummary.findViewById<TextView>(R.id.txt_amount_paid).text = mogCoins.paid.toString() // 有償分の数量
                view235OrderSummary.findViewById<TextView>(R.id.txt_amount_free).text = mogCoins.free.toString() // 無償分の数量

                dialogView.addToTopContainer(view235OrderSummary)
                dialogView.show() // ダイアログを表示する
            }
        }
    }

    /**
     * Shows the purchase-limit-reached dialog: a warning on top, and below it the limit table and
     * an age button.
     */
    override fun onTick() {
        // ダイアログの支払い上限の補足説明
        val dialog = GameDataCache.instance.findDialogByName("Payment_Buy_Ng_Limit")
        val dialogView = MessageDialog(this@CurrencyShopActivity, dialog, null)
        val warning = this@CurrencyShopActivity.layoutInflater.inflate(R.layout.dialog234, dialogView.topContainer, false) as LinearLayout
        val parent = dialogView.bottomContainer

        // 購入限度額の一覧
        val viewLimit = this@CurrencyShopActivity.layoutInflater.inflate(R.layout.dialog232, parent, false) as RecyclerView
        viewLimit.layoutManager = LinearLayoutManager(this@CurrencyShopActivity, RecyclerView.VERTICAL, false)
        val limitAdapter: BaseItemAdapter = BillingLimitsAdapter(context = this@CurrencyShopActivity)
        viewLimit.adapter = limitAdapter
        limitAdapter.setItems(items = itemSource)

        // 年齢計算
        val btnAge = this@CurrencyShopActivity.layoutInflater.inflate(R.layout.dialog201, parent, false) as RelativeLayout

        btnAge.findViewById<TextView>(R.id.txt_btn).setText(R.string.pa111_button_age)
        btnAge.findViewById<QUANEFENAppIcon>(R.id.icon_btn).setText(R.string.ICON_app_symbol_info_square)
        // The age button only closes the dialog.
        btnAge.setOnClickListener { dialogView.dismiss() }

        dialogView.addToTopContainer(warning)
        dialogView.addToBottomContainer(viewLimit, btnAge)
        dialogView.show() // ダイアログを表示する
    }

    override fun finish() {
        // The extras are added and setResult is called before super.finish, so the caller receives
        // them in its activity result.
        val intent = MiscUtils.intentWithExtra(ResourceKeys.resultIntentKey, ResourceKeys.resultIntentValue)
        intent.putExtra("UPDATE_PREV_ACTIVITY", shouldUpdatePrevActivity)
        intent.putExtra("MOG_COINS", mogCoins)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Google Play Billing Libraryを終了する
     */
    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs first. The rest is skipped when the presenter or its payment
        // handler was never created.
        val paymentHandler = billingPresenter?.paymentHandler ?: return // 定義されていない場合にはスキップする
        val mBillingClient = paymentHandler.billingClient
        // A result is dispatched to the client before its receivers and service connection are
        // torn down.
        mBillingClient.dispatchResult(result = BillingResultFactory.create(12))

        try {
            try {
                // 受信処理が存在する場合は、受信を停止する
                mBillingClient.receiverHolder?.let { holder -> holder.stateReceiver.unregister(context = holder.context) }

                mBillingClient.receiverHolder?.let { holder -> holder.otherReceiver.unregister(context = holder.context) }
                mBillingClient.serviceConnection?.let { serviceConnection ->
                    synchronized(serviceConnection.lock) {
                        serviceConnection.listener = null // リスナーをクリアする
                        serviceConnection.closed = true
                    }
                }

                // The client unbinds only when both the connection and the service are set. The
                // connection is nulled after unbinding, so a repeated teardown skips this step.
                if (mBillingClient.serviceConnection != null && mBillingClient.billingService != null) {
                    zzb.zzj(ResourceKeys.logTag, "Unbinding from service.")
                    mBillingClient.context.unbindService(mBillingClient.serviceConnection!!)
                    mBillingClient.serviceConnection = null
                }

                // The service reference is cleared even when no unbind happened.
                mBillingClient.billingService = null
                mBillingClient.executor?.let {
                    // The executor is stopped with shutdownNow and its reference dropped, so a
                    // later teardown skips this.
                    it.shutdownNow()
                    mBillingClient.executor = null
                }
            } catch (e: Exception) {
                // Any teardown exception is logged and swallowed, so onDestroy never throws from
                // here.
                zzb.zzl(ResourceKeys.logTag, "There was an exception while ending connection!", e)
            }
        } finally {
            // Because this is in finally, the state is set whether the teardown succeeded or
            // threw.
            mBillingClient.state = 3
        }
    }

    /**
     * ヘルプ欄の開閉を行う
     */
    private fun openHowToBuy() {
        // This does nothing when the help view was not found.
        val layout = this.helpLayout ?: return
        layout.visibility = if (layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    companion object {
        private const val ZERO_CODE = 0
    }

    /**
     * 利用規約を開く.
     */
    private fun openTerms() {
        // Shows the store terms dialog, with an annotation view added to its top container.
        val dialog = GameDataCache.instance.findDialogByName("Policy_Store")
        val dialogView = MessageDialog(this@CurrencyShopActivity, dialog, null)

        val ph101Terms = this@CurrencyShopActivity.layoutInflater.inflate(R.layout.dialog239, dialogView.topContainer, false) as RelativeLayout
        ph101Terms.findViewById<TextView>(R.id.txt_annotation)?.setText(R.string.ph102_annotation)

        dialogView.addToTopContainer(ph101Terms)
        dialogView.show() // ダイアログを表示する
    }
}
