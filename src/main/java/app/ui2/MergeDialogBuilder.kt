/*
 * Builds and drives a progress dialog for merging items, placed inside a MessageDialog whose text
 * comes from the cached dialog found by name, filled with the MessageMain and MessageSub template
 * values. inflateViews must run before updateState, because every view field stays null until then
 * and the safe calls in updateState would do nothing. updateState takes an integer state code from
 * 0 to 6 and sets the status text, icon, progress bar, animation, alert and buttons for that
 * state. It calls refreshItems to rebuild the list, and calls startLoadingAnimation for states 0
 * and 6.
 */
package app.ui2

import activity.tracker.GameDataCache
import app.listeners.MiscUtils
import app.model.InventoryModels
import app.ui.adapter.ItemMergeListAdapter
import app.ui.adapter.ItemMergeListAdapter.ItemMergeDialogListData
import app.ui.adapter.ItemMergeStorageData
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.ItemMergeActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * アイテム合成 - ダイアログ組み立て
 */
class MergeDialogBuilder(
	activity: ItemMergeActivity,
	messageMain: Int,
	messageSub: Int,
	name: String
) {

	// ダイアログ要素
	var dialogLayout: RelativeLayout? = null
	/**
	 * Inflated into the dialog's bottom container and holds the merge list and the alert views;
	 * the status views come from dialogLayout instead.
	 */
	var secondaryLayout: RelativeLayout? = null
	var itemMergeList: RecyclerView? = null
	var adapter: ItemMergeListAdapter? = null
	var alertLayout: RoundedCornersRelativeLayout? = null
	var alertText: TextView? = null
	var statusIcon: QUANEFENAppIcon? = null
	var statusText: TextView? = null
	var progressBar: ProgressBar? = null
	var progressAnimation: ImageView? = null

	// ヘッダー行データ
	var mergeInfo: InventoryModels.InventoryItem? = null

	// 内部データ
	val context: Context
	/**
	 * Created once in init; updateState later rewires its buttons on every state change.
	 */
	val dialog: MessageDialog

	/**
	 * インスタンス生成
	 */
	init {
		// コンテキスト取得
		this.context = activity

		// ダイアログ生成
		var dialogMessage = GameDataCache.instance.findDialogByName(name)
		// Each key maps to a one-element list holding the decimal form of the number, so a
		// messageMain of 3 becomes ["3"].
		var templateParams = HashMap<String, List<String>>().apply {
			put("MessageMain", listOf(messageMain.toString()))
			put("MessageSub", listOf(messageSub.toString()))
		}
		dialog = MessageDialog(activity, dialogMessage, templateParams)
	}

	/**
	 * 状態更新
	 */
	fun updateState(state: Int, itemList: List<ItemMergeStorageData>, onSelectConfirm: (() -> Unit)? = null, onSelectCancel: (() -> Unit)? = null) {
		// ステータスごとに処理分離
		when (state) {

			// 合成開始中
			0 -> {
				// 各種UIを更新
				statusText?.setText(ResourceUtil.resolveString(context, "item_merge_progress_ongoing", null))
				startLoadingAnimation()
				// Percent done is the count of items with status 1 or 3 over the count of checked
				// items; with 4 checked, 1 at status 1 and 1 at status 3, this gives 2 / 4 * 100 =
				// 50. With nothing checked the division is 0.0 / 0.0, which gives NaN, and toInt
				// turns that into 0.
				progressBar?.progress = (itemList.sumOf { it.mergeItemList.count { it.mergeStatus == 1 || it.mergeStatus == 3 } }.toDouble() / itemList.sumOf { it.mergeItemList.count { it.checked } }.toDouble() * 100).toInt()
				refreshItems(itemList)

				// ボタン処理再設定
				dialog.setMainButton(R.string.common_button_abort, ActionClickListener2(onSelectConfirm, 0))
				// The main button becomes Abort and is wired to the confirm callback with code 0.
				dialog.bindButtons(true)
				dialog.setMainButtonEnabled(true)
			}

			// 合成処理完了
			1 -> {
				// 各種UIを更新
				progressBar?.progress = 100
				refreshItems(itemList)
				// Only checked items count toward the total, so unchecked items never block the
				// all-success case.
				val allCount = itemList.sumOf { it.mergeItemList.count { it.checked } }
				val failedCount = itemList.sumOf { it.mergeItemList.count { it.mergeStatus == 3 } }
				val successCount = itemList.sumOf { it.mergeItemList.count { it.mergeStatus == 1 } }

				// 全アイテム合成成功
				if (successCount == allCount) {
					statusText?.setText(ResourceUtil.resolveString(context, "item_merge_progress_finished", null))
					progressAnimation?.setBackgroundResource(R.drawable.alert_info)
					alertLayout?.visibility = View.GONE
				}

				// 全アイテム合成失敗
				else if (allCount == failedCount) {
					statusText?.setText(ResourceUtil.resolveString(context, "item_merge_progress_failed", null))
					progressBar?.visibility = View.GONE
					statusIcon?.visibility = View.VISIBLE
					statusIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
					statusIcon?.setTextColor(ResourceUtil.getColor(context, "Dialog110TitleErrorColor"))
					statusText?.setTextColor(ResourceUtil.getColor(context, "Dialog110TitleErrorColor"))
					progressAnimation?.setBackgroundResource(R.drawable.alert_error)
					alertLayout?.visibility = View.VISIBLE
					alertText?.setText(ResourceUtil.resolveString(context, "item_merge_progress_max", null))
				}

				// 一部まで合成成功
				else {
					statusText?.setText(ResourceUtil.resolveString(context, "item_merge_progress_finished", null))
					progressAnimation?.setBackgroundResource(R.drawable.alert_info)
					alertLayout?.visibility = View.VISIBLE
					alertText?.setText(ResourceUtil.resolveString(context, "item_merge_progress_partial", null))
				}
				// Stops the sliding motion started by startLoadingAnimation, now that the
				// background frames have been replaced.
				progressAnimation?.clearAnimation()

				// ボタン処理再設定
				dialog.setMainButton(R.string.common_button_close, ActionClickListener2(onSelectConfirm, 1))
				dialog.bindButtons(false)
				dialog.setMainButtonEnabled(true)
			}

			// キャンセル要求中
			2 -> {
				statusText?.setText(ResourceUtil.resolveString(context, "item_merge_progress_cancelling", null))
				// Disables the main button while the cancel is pending, so it can't be pressed
				// twice; states 3, 4, 5 and 6 turn it back on.
				dialog.setMainButtonEnabled(false)
			}

			// 合成キャンセル完了
			3 -> {
				// 各種UIを更新
				statusText?.setText(ResourceUtil.resolveString(context, "item_merge_progress_cancelled", null))
				progressBar?.visibility = View.GONE
				statusIcon?.visibility = View.VISIBLE
				statusIcon?.setText(R.string.ICON_app_block)
				progressAnimation?.setBackgroundResource(R.drawable.alert_error)
				progressAnimation?.clearAnimation()
				refreshItems(itemList)

				// ボタン処理再設定
				dialog.setMainButton(R.string.common_button_close, ActionClickListener2(onSelectConfirm, 1))
				dialog.bindButtons(false)
				dialog.setMainButtonEnabled(true)
				// Hides the sub button, which state 5 may have made visible.
				dialog.subButton.visibility = View.GONE
			}

			// アイテム合成失敗
			4 -> {
				// 各種UIを更新
				statusText?.setText(ResourceUtil.resolveString(context, "item_merge_progress_failed", null))
				progressBar?.visibility = View.GONE
				statusIcon?.visibility = View.VISIBLE
				statusIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
				statusIcon?.setTextColor(ResourceUtil.getColor(context, "Dialog110TitleErrorColor"))
				statusText?.setTextColor(ResourceUtil.getColor(context, "Dialog110TitleErrorColor"))
				progressAnimation?.setBackgroundResource(R.drawable.alert_error)
				progressAnimation?.clearAnimation()
				refreshItems(itemList)

				// ボタン処理再設定
				dialog.setMainButton(R.string.common_button_close, ActionClickListener2(onSelectConfirm, 1))
				dialog.bindButtons(false)
				dialog.setMainButtonEnabled(true)
			}

			// 合成サーバー接続異常
			5 -> {
				// 各種UIを更新
				statusText?.setText(ResourceUtil.resolveString(context, "item_merge_progress_unresponsive", null))
				progressBar?.visibility = View.GONE
				statusIcon?.visibility = View.VISIBLE
				statusIcon?.setText(R.string.ICON_app_progress_failed)
				statusIcon?.setTextColor(ResourceUtil.getColor(context, "Dialog110TitleErrorColor"))
				statusText?.setTextColor(ResourceUtil.getColor(context, "Dialog110TitleErrorColor"))
				progressAnimation?.setBackgroundResource(R.drawable.alert_error)
				progressAnimation?.clearAnimation()
				refreshItems(itemList)

				// ボタン処理再設定
				dialog.setMainButton(R.string.common_button_retry, ActionClickListener2(onSelectConfirm, 2))
				dialog.subButton.setText(R.string.common_button_cancel)
				// The Cancel sub button shown here gets the cancel callback with code 2, while the
				// main Retry button keeps the confirm callback.
				dialog.onConfirmListener = ActionClickListener2(onSelectCancel, 2)
				dialog.subButton.visibility = View.VISIBLE
				dialog.bindButtons(true)
				dialog.setMainButtonEnabled(true)
			}

			// 合成接続開始
			6 -> {
				// 各種UIを更新
				statusText?.setText(ResourceUtil.resolveString(context, "item_merge_progress_connecting", null))
				// Undoes what states 3, 4 and 5 did by showing the bar again, hiding the icon and
				// resetting the text color below, so a retry looks like a fresh start.
				progressBar?.visibility = View.VISIBLE
				statusIcon?.visibility = View.GONE
				refreshItems(itemList)
				startLoadingAnimation()
				statusText?.setTextColor(ResourceUtil.getColor(context, "Dialog110TitleBaseColor"))

				// ボタン処理再設定
				dialog.setMainButton(R.string.common_button_cancel, ActionClickListener2(onSelectConfirm, 2))
				dialog.bindButtons(false)
				dialog.subButton.visibility = View.GONE
				dialog.setMainButtonEnabled(true)
			}
		}

		return
	}

	/**
	 * ダイアログ内容構築
	 */
	fun inflateViews(forUnsynced: Boolean) {
		// 要素取得
		var dialogContent: LinearLayout?
		var dialogFooter: LinearLayout?
		dialogContent = dialog.topContainer
		dialogFooter = dialog.bottomContainer
		// If the cast fails the inflater is null, and every view field set in this method stays
		// null.
		var inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater

		// メインダイアログ要素生成
		dialogLayout = inflater?.inflate(R.layout.dialog261, dialogContent, false) as? RelativeLayout
		secondaryLayout = inflater?.inflate(R.layout.dialog262, dialogFooter, false) as? RelativeLayout
		dialog.addToTopContainer(dialogLayout)
		dialog.addToBottomContainer(secondaryLayout)

		// 合成素材リスト生成
		itemMergeList = secondaryLayout?.findViewById<RecyclerView>(R.id.recycler_item_merge_list)
		itemMergeList?.let { MiscUtils.setLinearLayoutManager(RecyclerView.VERTICAL, it) }
		// The forUnsynced flag is passed to the adapter, which is created fresh each time this
		// method runs.
		adapter = ItemMergeListAdapter(context, forUnsynced)
		itemMergeList?.setAdapter(adapter)

		// アラート要素生成
		alertLayout = secondaryLayout?.findViewById<RoundedCornersRelativeLayout>(R.id.view_alert)
		alertText = secondaryLayout?.findViewById<TextView>(R.id.text_alert)

		// ステータス要素生成
		statusIcon = dialogLayout?.findViewById<QUANEFENAppIcon>(R.id.icon_dialog_status)
		statusText = dialogLayout?.findViewById<TextView>(R.id.text_dialog_status)
		progressBar = dialogLayout?.findViewById<ProgressBar>(R.id.progress_bar)
		progressAnimation = dialogLayout?.findViewById<ImageView>(R.id.animation_progress)

		return
	}

	/**
	 * アニメーション開始
	 */
	fun startLoadingAnimation() {
		// アニメーション再生中の場合はスキップ
		if (progressAnimation?.animation != null && progressAnimation?.animation?.hasStarted() == true) {
			// Skips when a translation has already started, so repeated state-0 updates don't
			// restart the sprite frames or the slide.
			return
		}

		// 再生開始
		progressAnimation?.setBackgroundResource(R.drawable.loading_spriggan)
		(progressAnimation?.background as AnimationDrawable).start()

		// アニメーション生成
		val animation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.6f, Animation.RELATIVE_TO_PARENT, 0.6f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f)
		// Slides the sprite from -0.6 to 0.6 of the parent's width over 10 seconds, with no
		// vertical movement, and repeats without end until clearAnimation is called.
		animation.duration = 10000L
		animation.repeatCount = Animation.INFINITE
		progressAnimation?.startAnimation(animation)

		return
	}

	/**
	 * リスト更新
	 */
	fun refreshItems(mergeStorageList: List<ItemMergeStorageData>) {
		// リスト生成（処理済みの最後の行へスクロール）
		var nodeIndex = 0
		// Rows are flattened by type: 0 is the header with mergeInfo, 1 is a storage and 2 is a
		// checked item. nodeIndex ends on the last item with a status above 0. For example, with
		// header 0, storage 1, item A at status 1 in row 2 and item B at status 0 in row 3,
		// nodeIndex is 2.
		var rowList = ArrayList<ItemMergeDialogListData>().apply {
			add(ItemMergeDialogListData(0, mergeInfo))
			// Storages with no checked item get no row at all, so empty groups never appear.
			for (mergeStorage in mergeStorageList.filter { it.mergeItemList.any { it.checked } }) {
				add(ItemMergeDialogListData(1, mergeStorage.storage))
				for (mergeItem in mergeStorage.mergeItemList.filter { it.checked }) {
					add(ItemMergeDialogListData(2, null, mergeItem))
					if (mergeItem.mergeStatus > 0) {
						// lastIndex here is the row just added for this item.
						nodeIndex = lastIndex
					}
				}
			}
		}
		adapter?.setItems(rowList)
		// If no item has started yet, nodeIndex stays 0 and the list shows the header row.
		itemMergeList?.scrollToPosition(nodeIndex)

		return
	}
}
