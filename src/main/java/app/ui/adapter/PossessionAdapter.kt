/*
 * Shows one row per storage box in a RecyclerView. onCreateViewHolder inflates row_item_possession
 * into an ItemList holder that looks up its child views once, and onBindViewHolder reads the
 * StorageBox at that position and sets the row from its storageStatus. The status decides three
 * things together: which status icon or button appears, whether the NQ, HQ and masterpiece counts
 * or a single message panel is shown, and whether the button gets a click handler. Counts go
 * through bindCount, which caps the shown number at 999 and attaches a popup with the full value
 * for larger counts. Because holders are recycled, each bind first resets the status views and the
 * count touch listeners.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.IndexedClickListener
import app.listeners.MiscUtils
import app.model.BagContents
import app.util.StringUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.PopupTouchListener
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.text.NumberFormat
import util001.framework.init.ResourceKeys

/**
 * 持ち物リストアダプタ
 *
 */
class PossessionAdapter /**
 * コンストラクタ
 *
 * @param context  Context
 * @param listener 選択リスナー
 */
(
    private val context: Context,
    // 選択リスナー
    val listener: OnItemSelectedListener?
): ItemListAdapter(MiscUtils.newEmptyList(context, "context")) {

    /**
     * イベントリスナー・インターフェース
     *
     */
    public interface OnItemSelectedListener {
        /**
         * アイテムを選択
         *
         * @param m String
         */
        fun onItemSelected(m: String)
    }

    /**
     * リストのViewHolder
     *
     */
    inner class ItemList(view: View) : RecyclerView.ViewHolder(view) {
        // アイコン
        val storageIcon: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.storage_icon)

        // ストレージ名
        val storageName: TextView  = view.findViewById<TextView>(R.id.storage_name)

        // ステータス更新ボタン
        val statusButton: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.storage_status_button)

        // ステータス(正常)アイコン
        val statusIconOk: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.storage_status_icon_ok)

        // ステータス(異常)アイコン
        val statusIconNg: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.storage_status_icon_ng)

        // アイテム情報
        val dataLayout: LinearLayout = view.findViewById<LinearLayout>(R.id.storage_data)

        // 「なし」テキスト
        val noneText: TextView = view.findViewById<TextView>(R.id.storage_data_none)

        // 「なし」表示View
        val noneView: RoundedCornersLinearLayout = view.findViewById<RoundedCornersLinearLayout>(R.id.storage_data_none_view)

        // NQ所持数
        val nqCount: TextView =view.findViewById<TextView>(R.id.nq_cnt)

        // NQ所持数上限
        val nqCountOver: TextView = view.findViewById<TextView>(R.id.nq_cnt_over)

        // HQ所持数
        val hqCount: TextView = view.findViewById<TextView>(R.id.hq_cnt)

        // HQ所持数上限
        val hqCountOver: TextView = view.findViewById<TextView>(R.id.hq_cnt_over)

        // 逸品所持数
        val masterpieceCount: TextView = view.findViewById<TextView>(R.id.masterpiece_cnt)

        // 逸品所持数上限
        val masterpieceCountOver: TextView = view.findViewById<TextView>(R.id.masterpiece_cnt_over)
    }

    /**
     * アイテムViewHolderの作成
     *
     * @param parent   親View
     * @param viewType ビュータイプ
     * @return 作成されたViewHolder
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while the RecyclerView itself attaches the row.
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_item_possession, parent, false)
        return ItemList(view!!)
    }

    /**
     * アイテムViewへデータをバインド
     *
     * @param holder ViewHolder
     * @param index  行インデックス
     */
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // Only ItemList holders are bound. Any other holder, or an entry at this index that is not
        // a StorageBox, leaves the row as it was.
        if (holder !is ItemList) {
            // ItemList以外の場合
            return
        }
        // アイテム情報
        val item: BagContents.StorageBox = items[index] as? BagContents.StorageBox ?: return
        // ステータス
        val status: Int? = item.storageStatus
        // 所持数非表示
        var dataHide: Int = 0;

        // アイコン
        holder.storageIcon.setText(item.storageIcon.toInt())

        // ストレージ名
        holder.storageName.setText(item.storageName)

        // ステータス表示を初期化
        holder.statusIconOk.setVisibility(View.GONE)
        // All three status views are hidden first because a recycled holder may still show the
        // icon or button of the storage it last displayed. The branches below turn at most one of
        // them back on.
        holder.statusIconNg.setVisibility(View.GONE)
        holder.statusButton.setVisibility(View.GONE)

        // ステータス設定
        if (status == BagContents.BAG) {
            // 所持品の場合
            // ステータス正常
            holder.statusIconOk.setVisibility(View.VISIBLE)

        } else if (status == BagContents.CHOCOBO_BAG
            || status == BagContents.RECYCLE
            || status == BagContents.RETAINER
            || status == BagContents.UNKNOWN_TYPE
        ) {
            // Within this group, CHOCOBO_BAG gets the refresh button, RECYCLE and RETAINER get the
            // empty icon in CommonTxtSmallColor, and UNKNOWN_TYPE gets the invalid icon in
            // INVALID_ICON_COLOR. A status outside all listed values, including null, shows no
            // status view at all.
            if (status == BagContents.CHOCOBO_BAG) {
                // チョコボバッグ
                // ステータス更新
                holder.statusButton.setText((R.string.ICON_item_storage_search_refresh))
                holder.statusButton.setVisibility(View.VISIBLE)
            }
            else if (status == BagContents.RECYCLE
                || status == BagContents.RETAINER
            ) {
                // 空の場合
                holder.statusIconNg.setText((R.string.ICON_storage_empty))
                // 色設定
                holder.statusIconNg.setTextColor(
                    ResourceUtil.ResourceHelper.getColor(context, "CommonTxtSmallColor")
                )
                holder.statusIconNg.setVisibility(View.VISIBLE)
            }
            else if (status == BagContents.UNKNOWN_TYPE) {
                // 未サポートの場合
                // ステータス異常
                holder.statusIconNg.setText((R.string.ICON_storage_invalid))
                // 色設定
                holder.statusIconNg.setTextColor(
                    ResourceUtil.ResourceHelper.getColor(context, ResourceKeys.INVALID_ICON_COLOR)
                )
                holder.statusIconNg.setVisibility(View.VISIBLE)
            }


        } else if (status == BagContents.ARMORY_CHEST) {
            // アーマリーチェストの場合
            // ステータス更新
            holder.statusButton.setText((R.string.ICON_item_storage_search_unknown))
            // ARMORY_CHEST shows the button with the unknown icon rather than the refresh icon
            // used for CHOCOBO_BAG.
            holder.statusButton.setVisibility(View.VISIBLE)
        }

        // 所持数非表示設定
        dataHide = 0
        // dataHide becomes 1 for ARMORY_CHEST, RECYCLE, RETAINER and UNKNOWN_TYPE, each with its
        // own message in noneText. BAG, CHOCOBO_BAG and any other status keep 0 and show counts.
        // For example, a RETAINER row shows the retainer-list blank message and no counts.
        if (status == BagContents.ARMORY_CHEST) {
            // アーマリーチェストは不明
            holder.noneText.setText((R.string.i013_result_unknown))
            // 非表示設定
            dataHide = 1
        }
        else if (status == BagContents.RECYCLE) {
            // リサイクルは「NONE」表示
            holder.noneText.setText((R.string.blank_message_chocobo_bag))
            // 非表示設定
            dataHide = 1
        }
        else if (status == BagContents.RETAINER) {
            // リテイナーは「NONE」表示
            holder.noneText.setText((R.string.blank_message_retainer_list))
            // 非表示設定
            dataHide = 1
        }
        else if (status == BagContents.UNKNOWN_TYPE) {
            // 未サポートは不明
            holder.noneText.setText((R.string.i013_result_unknown))
            // 非表示設定
            dataHide = 1
        }

        // 所持数の表示
        if (dataHide != 1) {
            // 通常品(NQ)
            bindCount(holder.nqCount, holder.nqCountOver, item.stackNq.toInt())
            // 上質品（HQ）
            bindCount(holder.hqCount, holder.hqCountOver, item.stackHq.toInt())
            // 逸品
            bindCount(holder.masterpieceCount, holder.masterpieceCountOver, item.stackMasterpiece.toInt())
        }

        // Viewの表示/非表示の切替
        val view = holder.noneView
        val layout = holder.dataLayout
        // Exactly one of the count layout and the message panel is visible. When counts are hidden
        // they are not rebound, so the earlier values of a recycled holder stay inside the gone
        // layout.
        if (dataHide == 0) {
            layout.setVisibility(View.VISIBLE)
            view.setVisibility(View.GONE)
        } else {
            layout.setVisibility(View.GONE)
            view.setVisibility(View.VISIBLE)
        }

        // ステータス更新ボタンが押下可能か
        if (listener == null) {
            // Without a listener the button is only enabled, and no click handler is set here.
            holder.statusButton.setEnabled(true)
        } else {
            // With a listener, ARMORY_CHEST and CHOCOBO_BAG rows get an ActionClickListener built
            // with 0, this adapter and the StorageBox, while every other status gets
            // IndexedClickListener(2). Setting a handler in every case replaces the one left by a
            // previous bind.
            if (status == BagContents.ARMORY_CHEST || status == BagContents.CHOCOBO_BAG) {
                // アーマリーチェスト・チョコボバッグ
                holder.statusButton.setOnClickListener(ActionClickListener(0, (this as PossessionAdapter), item))
            } else {
                // 更新しない
                holder.statusButton.setOnClickListener(IndexedClickListener(2))
            }
            holder.statusButton.setEnabled(true)
        }
    }

    /**
     * 所持数をViewへバインド
     *
     * @param countView 所持数View
     * @param limitView 上限View
     * @param v         所持数
     */
    private fun bindCount(countView: TextView, limitView: TextView, v: Int) {

        // 前回のポップアップ用タッチリスナーを解除
        countView.setOnTouchListener(null)

        // 上限テキストの表示フラグ
        var hideOver = 4   // 表示／非表示タイプ

        // 上限テキストの色
        var overColor = ResourceKeys.COUNT_LIMIT_COLOR
        // 所持数の色
        var countColor = "CommonTxtSmallColor"

        // 個数表示用
        var countString: String

        // There are three ranges. 0 prints "0" in CommonTxtSmallColor. Any other value up to 999,
        // negatives included, prints the number in COUNT_COLOR. 1000 and above prints the capped
        // value.
        if (v == 0) {
            countString = v.toString()
        }
        else{
            if (v <= 999) {
                // 999以下
                countString = v.toString()
                // Below 1000, hideOver keeps its initial 4, which is View.INVISIBLE, so the limit
                // text is hidden but still takes its space in the row.
                countColor = ResourceKeys.COUNT_COLOR

            }else{
                // 1000以上
                countString = "999"

                // 上限テキストを表示
                hideOver = View.VISIBLE

                // Over the cap the count is drawn in the limit color, so 1500 appears as 999 in
                // COUNT_LIMIT_COLOR next to the visible limit text.
                countColor = overColor

                // The exact value is formatted with the default locale's grouping, so 12345
                // becomes 12,345 in an English locale, and is shown in the popup instead of in the
                // row.
                val formatter = NumberFormat.getNumberInstance()
                val formatView = formatter.format(v)

                // A new PopupWindow is built on every bind of a count above 999. The touch
                // listener cleared at the top of this method keeps an earlier popup from staying
                // attached once the count drops to 999 or less.
                val pw = PopupWindow(context)
                val popView =
                    LayoutInflater.from(context).inflate(R.layout.popup_item_possession, null)
                val popText = popView.findViewById<TextView>(R.id.pop_item_possession_cnt)
                popText.text = formatView
                pw.contentView = popView


                // Measuring with UNSPECIFIED specs gives the popup content its natural size, which
                // then becomes the window size, since this view is not yet part of any layout.
                popView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                //ポップアップのサイズ取得
                val wPianobi = popView.measuredWidth
                val hPianobi = popView.measuredHeight
                pw.width = wPianobi
                pw.height = hPianobi
                // Outside touch together with focusable lets a tap elsewhere dismiss the popup.
                pw.isOutsideTouchable = true //外側タッチでキャンセル
                pw.isFocusable = true
                // The window gets a BitmapDrawable with no bitmap, so it has a background that
                // draws nothing.
                pw.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
                // PopupTouchListener receives the measured width and height along with the window
                // and its content view.
                countView.setOnTouchListener(
                    PopupTouchListener(
                        wPianobi,
                        hPianobi,
                        pw,
                        popView
                    )
                )
            }
        }
        // メッセージフォーマット
        val messageFormat = ResourceUtil.ResourceHelper.resolveString(
            context,
            "i013_result_count",
            StringUtils.toFormatArgs(countString)
        )

        // 表示フォーマットで文字を入れる
        countView.text = messageFormat

        // 所持数色を変える
        countView.setTextColor(ResourceUtil.ResourceHelper.getColor(context, countColor))

        // 上限テキスト
        limitView.setText(R.string.i013_result_count_limit)

        // 色設定
        limitView.setTextColor(ResourceUtil.ResourceHelper.getColor(context, overColor))

        // 上限の表示／非表示
        limitView.setVisibility(hideOver)
    }

}
