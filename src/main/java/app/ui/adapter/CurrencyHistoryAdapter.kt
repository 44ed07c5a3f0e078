/*
 * Binds transaction records to list rows. Each row shows a category icon and name, a signed amount
 * with currency styling, and a date. The category metadata is built once per adapter from a shared
 * game-data cache. If the cache is unset, the metadata comes from the storage catalog, or, when
 * that is also empty, from a query on the game database, and the result is saved in both places.
 * onCreateViewHolder inflates each row into a HistoryViewHolder, and onBindViewHolder matches the
 * record's type name against the metadata and picks text, colour and image by mode.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import activity.tracker.GameDataCache
import app.chat.serial.SightDatabaseHelper
import app.memory.RetainerStorage
import app.model.TransactionLog
import app.model2.CategoryIconInfo
import app.sight.callback.QueryHandler
import app.sqlcipher.ProtoUtil
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

// --- 点数ログ用Adapter ---
class CurrencyHistoryAdapter(
    val mode: Int,
    val context: Context
) : BaseItemAdapter(mutableListOf()) {

    // 1. カテゴリアイコン情報 (未取得ならゲームDBから読み込んでキャッシュする)
    val items3: List<CategoryIconInfo> = run {
        val gameCache = GameDataCache.instance
        // Only a null cache starts a load. An empty but non-null list is kept as it is.
        if (gameCache.groups == null) {
            // Creates and registers the storage singleton if it is absent, so later reads share
            // one instance.
            var records = (RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }).catalog.iconInfos
            // The database is queried only when the catalog has no entries.
            if (records.isEmpty()) {
                val appContext = SightApplication.instance.applicationContext
                val query = QueryHandler(5)
                val helper = SightDatabaseHelper.getInstance(appContext, "game.sqlite")
                // With no helper, loaded stays null and records become an empty list, which is
                // still saved.
                val loaded = if (helper == null) {
                    null
                } else {
                    val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        // setTransactionSuccessful runs only if execute returns normally, and the
                        // finally block ends the transaction either way.
                        query.execute(db).also { db.setTransactionSuccessful() }
                    } finally {
                        db.endTransaction()
                    }
                }
                // Looked up again, creating it if absent, so the loaded list goes to whichever
                // instance is current.
                val storage = RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }
                records = (loaded as List<CategoryIconInfo>?) ?: emptyList()
                storage.catalog.iconInfos = records
            }
            // After this the cache is non-null, even if empty, so later adapters skip the load.
            gameCache.groups = records
        }
        gameCache.groups ?: emptyList()
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.row_currency_history, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other type is left unbound.
        val vh = holder as? HistoryViewHolder ?: return
        // This is null when the item is not a TransactionRecord. The row then gets the fallback
        // icon, an empty name and no amount update.
        val entity = items[position] as? TransactionLog.TransactionRecord

        // メタデータの取得
        val meta = items3.firstOrNull { it.typeName == entity?.typeName }

        // An unknown type name falls back to the generic payment symbol and the raw type name.
        if (meta == null) {
            vh.icon.setText(R.string.ICON_app_payment_symbol)
            vh.itemName.text = entity?.typeName ?: ""
        } else {
            // The icon string is found by name, for example iconName "coin" resolves "ICON_coin".
            vh.icon.setText(ResourceUtil.ResourceHelper.resolveString(context, "ICON_" + meta.iconName, null))
            vh.itemName.text = meta.displayName
        }

        // 4. モードごとの表示設定
        if (entity != null) {
            // Modes 1 and 3 use the minus format and mode 2 the plus format. Mode 1 uses the point
            // colour and image, while modes 2 and 3 use the medal colour and the coin image. Other
            // modes set nothing.
            when (mode) {
                1 -> {
                    vh.amountText.text = ResourceUtil.ResourceHelper.resolveString(context, "pa021_history_coin_minus", StringUtils.formatArgs(entity.amount.toString()))
                    vh.amountText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "PaymentTxtPointColor"))

                    val iconRes1 = ResourceUtil.ResourceHelper.getAttrResourceId(context, "PaymentPointTabImage")
                    vh.currencyIcon.setImageResource(iconRes1)
                }
                2 -> {
                    vh.amountText.text = "+${entity.amount}"
                    vh.amountText.text = ResourceUtil.ResourceHelper.resolveString(context, "pa021_history_coin_plus", StringUtils.formatArgs(entity.amount.toString()))
                    vh.amountText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "PaymentTxtMedalColor"))

                    val iconRes2 = ResourceUtil.ResourceHelper.getAttrResourceId(context, "PaymentCoinTabImage")
                    vh.currencyIcon.setImageResource(iconRes2)
                }
                3 -> {
                    vh.amountText.text = ResourceUtil.ResourceHelper.resolveString(context, "pa021_history_coin_minus", StringUtils.formatArgs(entity.amount.toString()))
                    vh.amountText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "PaymentTxtMedalColor"))

                    val iconRes3 = ResourceUtil.ResourceHelper.getAttrResourceId(context, "PaymentCoinTabImage")
                    vh.currencyIcon.setImageResource(iconRes3)
                }
            }
        }

        // 5. 日付表示
        vh.dateText.text = ResourceUtil.ResourceHelper.resolveTextWithDates(context, "pa021_history_date_time", null, StringUtils.formatArgs(entity?.createdAt))
    }

    internal class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: QUANEFENAppIcon = view.findViewById(R.id.icon_category)
        val itemName: TextView = view.findViewById(R.id.txt_item)
        val dateText: TextView = view.findViewById(R.id.txt_date)
        val amountText: TextView = view.findViewById(R.id.txt_amount)
        val currencyIcon: ImageView = view.findViewById(R.id.img_currency)
    }
}
