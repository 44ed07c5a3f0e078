/*
 * Feeds an expandable list where each group is one storage and its children are the items in that
 * storage that can be merged. The count, type and data methods branch on the same storage flags in
 * the same order, so a child position resolves to the same row in each of them. getChildView uses
 * getChildType to pick a layout: item rows are bound through a StorageViewHolder and a
 * CheckableItemController, and the message rows use small fixed layouts. getGroupView draws the
 * storage header with either a check box or a status icon, plus the name, a fill counter and a bar
 * colored by free space. Clicks go to listener objects that are built from this adapter and the
 * row's positions, and groups and checkboxesEnabled are read from outside state each time a row is
 * bound.
 */
package app.ui.adapter

import activity.tracker.GameDataCache
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import app.character.CheckableItemController
import app.chat.binding.StorageViewHolder
import app.image.LoadImageWithFallback
import app.image.ImageUtil.Companion.LoadResultHandler
import app.image.SuccessCallbackHolder
import app.listeners.ClickRouter
import app.listeners.MultiClickListener
import app.listeners.ViewClickDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ItemMergeActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import com.squareup.picasso.Picasso
import app.util.HashUtils
import java.util.Arrays

/**
 * アイテム統合チェック一覧用アダプタ。
 *
 * <p>
 * [構造]<br>
 * ・グループ：ストレージ<br>
 * ・子要素：マージ対象アイテム<br>
 * </p>
 */
class ItemMergeAdapter(
    context: ItemMergeActivity,
    listener: ItemMergeActivity
) : BaseExpandableListAdapter() {

    /** コンテキスト */
    val context: Context = context

    /** リスナ */
    val listener: ItemMergeListener = listener

    /**
     * グループ（ストレージ）の一覧。
     * @see [ItemMergeStorageData]
     */
    var groups: List<ItemMergeStorageData> = listOf()

    /**
     * The checks run in priority order: a pending rename comes first, then missing bag data, then
     * an empty list, then the enable flag. A disabled storage gets an extra warning row at
     * position 0, so a disabled storage with three items has children 0 to 3, where 0 is type 3
     * and 1 to 3 are item rows.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val group = this.groups[groupPosition]

        if (group.storage.renameRequired) {
            // ... ロック中の警告表示
            return 4
        }

        if (!group.bagAcquired) {
            // ..."データ未取得" メッセージとボタン表示のためのViewタイプ1
            return 1
        }

        if (group.mergeItemList.isEmpty()) {
            // ... 重複アイテムなしメッセージ表示
            return 2
        }

        if (group.enable) {
            // ... マージ対象アイテム
            return ROW_TYPE_ITEM
        }

        // ... ↓ 選択不可に対する警告メッセージ表示
        return if (childPosition == 0) {
            3
        } else {
            // ... 警告行以降はマージアイテム
            ROW_TYPE_ITEM
        }
    }

    /**
     * The count must cover every value that getChildType can return, which is 0 through 4, because
     * the list recycles views by type. A new row type needs this number raised.
     */
    override fun getChildTypeCount(): Int {
        return 5 // ... 表示アイテム種類(アイテム、選択不可警告、各種メッセージ)をカウント
    }

    /**
     * Item rows get their MergeItemData. Message rows get the Int 0 instead, and getChildView
     * turns that into null through its safe cast.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {

        val group = this.groups[groupPosition]

        if (group.storage.renameRequired) {
            // ... ロック中の場合は 0 を返す
            return 0
        }

        val mergeItemList =
            group.mergeItemList;

        if (mergeItemList.isEmpty()) {
            // ..."なし" メッセージ表示
            return 0
        }

        if (group.enable) {
            return mergeItemList[childPosition]
        }

        // ... 選択操作不可警告追加
        return if (childPosition == 0) {
            // ... 先頭は警告行
            0
        } else {
            // 先頭は警告のため、マージアイテムは-1
            mergeItemList[childPosition - 1]
        }
    }

    /**
     * Ids are positions, shifted by one for disabled storages to match the warning row.
     * hasStableIds returns false, so these ids are not declared stable.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        val group = this.groups[groupPosition]

        return if (group.enable) {
            // ... マージ対象の場合は、そのままふる
            childPosition.toLong()
        } else {
            // ... ↓ 選択不可に対する警告が追加されているので、+1して上げる
            (childPosition + 1).toLong()
        }
    }

    /**
     * This count must agree with getChildType and getChild. A rename-locked storage or an empty
     * list gets one row, an enabled storage gets one row per item, and a disabled storage gets one
     * extra row for the warning. For example, four items in a disabled storage give five rows.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val group =
            this.groups[groupPosition]

        // ... ロック中
        if (group.storage.renameRequired) {
            return 1
        }

        val mergeItemList =
            group.mergeItemList

        // ... "なし"メッセージの数を加算
        if (mergeItemList.isEmpty()) {
            return 1
        }

        return if (group.enable) {
            mergeItemList.size
        } else {
            // ... 選択不可警告追加
            mergeItemList.size + 1
        }
    }

    /**
     * getGroupView casts the result back to ItemMergeStorageData.
     */
    override fun getGroup(groupPosition: Int): Any {
        return this.groups.get(groupPosition)
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Item rows inflate or reuse row_item_merge. Types 2 to 4 go through getWarningView, and type
     * 1 shows the download row. Because the list recycles by child type, a convertView passed in
     * for a type already has that type's layout.
     */
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        var view = convertView

        val childType = this.getChildType(groupPosition, childPosition);

        if (childType == ROW_TYPE_ITEM) {

            val holder: StorageViewHolder
            if (convertView == null) {
                view = LayoutInflater.from(this.context)
                    .inflate(R.layout.row_item_merge, parent, false)
                holder = StorageViewHolder(view)
                // The holder is kept in the tag so that the else branch can fetch it when this
                // view is recycled for another item row.
                view!!.setTag(holder)
            } else {
                // Only item rows reach this branch, so a recycled view here came from
                // row_item_merge and its tag is a StorageViewHolder.
                holder = convertView.tag as StorageViewHolder
            }

            var data =
                this.getChild(groupPosition, childPosition) as? MergeItemData

            // data is null when getChild returned the Int placeholder instead of an item. The
            // method then returns null without binding anything.
            if (data == null) {
                return null
            }

            val group = this.groups[groupPosition]

            // A new controller is built on every bind from the current positions, the holder and
            // the group's enable flag. Its showCheckbox and showSeparator values drive the binding
            // below, and it is also the row's click target.
            val controller = CheckableItemController(
                this.context,
                this.listener,
                data,
                childPosition,
                groupPosition,
                holder,
                group.enable,
            )

            // This value comes from the adapter-wide flag, not from the controller. It only
            // decides further down whether the check box skips its animation.
            val showCheckbox =
                this.checkboxesEnabled

            val checkBox = holder.checkBox
            // Taps are handled by the listener on the whole row, so the box itself only displays
            // the state.
            checkBox.isClickable = false

            // Rows that the controller marks as not checkable are dimmed, show the lock icon and
            // ignore taps. The warning strip is hidden because it is shown only on selectable
            // rows.
            if (!controller.showCheckbox) {
                checkBox.isChecked = false
                checkBox.visibility = View.GONE

                // ... チェック無効
                holder.inventoryLockIcon.visibility = View.VISIBLE
                holder.itemRow.alpha = 0.5f
                holder.warningView.visibility = View.GONE
                holder.itemView.isClickable = false
            } else {
                val checked =
                    data.checked
                checkBox.isChecked = checked
                checkBox.visibility = View.VISIBLE

                // ... チェック有効
                holder.inventoryLockIcon.visibility = View.GONE
                holder.itemRow.alpha = 1.0f
                holder.itemView.setClickable(true)
                // The dispatcher is replaced on every bind, so a recycled row never keeps the
                // previous item's controller.
                holder.itemView.setOnClickListener(
                    ViewClickDispatcher(
                        controller,
                        21
                    )
                )

                // 他のストレージで選択されていたら出す警告メッセージ
                val otherCheckStorage = data.otherCheckStorage
                // A non-empty otherCheckStorage is inserted into the i031_alert_selected string
                // and shown under the row. An empty value hides the strip, which clears a warning
                // left over from a recycled row.
                if (otherCheckStorage.isNotEmpty()) {
                    val text = ResourceUtil.ResourceHelper.resolveString(
                        this.context,
                        "i031_alert_selected",
                        listOf(
                            otherCheckStorage
                        )
                    )
                    holder.warningText.text = text
                    holder.warningView.visibility = View.VISIBLE
                } else {
                    holder.warningView.visibility = View.GONE
                }
            }

            // The checked state was set above. When checkboxes are disabled, this snaps the box
            // straight to its final drawable instead of animating.
            if (!showCheckbox) {
                // チェックボックス無効時は状態変化のアニメーションを省略する
                checkBox.jumpDrawablesToCurrentState()
            }

            // アイテムアイコン
            val itemIconImageView = holder.itemImage
            val item = data.item
            val iconKey = item.item.icon
            // The URL template key is looked up in the game-string table first and falls back to
            // the plain string table if that returns an empty key.
            val ns =
                GameDataCache.instance
            var imageKey = ns.getGameStringByKey("IMG_ITEM_ICON")
            if (imageKey.isEmpty()) {
                imageKey = ns.getStringByKey("IMG_ITEM_ICON")
            }

            // The version code is an empty string when no version is stored. Both the icon key and
            // the version code are filled into the template that imageKey names.
            val lodestoneVersion = SettingUtil.getLodestoneVersion()
            val lodestoneVersionCode =
                if (lodestoneVersion == null) "" else lodestoneVersion.version.toString()
            val gsUrl: String = ResourceUtil.ResourceHelper.resolveString(
                this.context,
                imageKey,
                Arrays.asList(
                    iconKey, lodestoneVersionCode
                )
            )

            // Any exception while setting up or starting the Picasso request sets success to
            // false, and the placeholder is then set directly below. Failures after the request
            // has started are left to the error drawable and the fallback loader.
            var success = true
            try {
                val loader = Picasso.get()
                val req = loader.load(gsUrl)
                // The error drawable has to be set on the request before into() runs for it to
                // apply to this load.
                req.error(R.drawable.common_null)
                try {
                    req.into(
                        itemIconImageView,
                        LoadResultHandler(
                            SuccessCallbackHolder(null),
                            LoadImageWithFallback(
                                gsUrl, R.drawable.common_null,
                                itemIconImageView, null
                            )
                        )
                    )
                } catch (ignore: Exception) {
                    success = false
                }
            } catch (ignore: Exception) {
                success = false
            }

            // The common_null drawable is set directly only when the request could not be started
            // at all.
            if (!success && itemIconImageView != null) {
                HashUtils.setImageResource(
                    itemIconImageView,
                    R.drawable.common_null
                )
            }

            var ichecon1 = ""
            val stackCount = item.item.hq
            // The HQ icon suffix is added only when hq is exactly 1. Otherwise the name
            // ends with a trailing space.
            if (stackCount != null && stackCount == 1) {
                ichecon1 = this.context.getString(R.string.ICON_hq)
            }

            val iteName = "${item.itemDetails.name} $ichecon1"
            holder.itemNameText.text = iteName

            holder.stackText.text = item.item.stack.toString()

            holder.storageIcon1.setText(data.fromStorageIcon)

            // Totals above 999 are capped so they fit the column: 1000 shows "999+" while 999
            // shows "999". The destination total below uses the same rule.
            val stackSum1 = data.fromStackSum
            val ss1 = if (999 < stackSum1) {
                "999+"
            } else {
                "" + stackSum1
            }
            holder.countText1.text = ss1

            holder.storageIcon2.setText(data.toStorageIcon)

            val stackSum2 = data.toStackSum;
            val ss2 = if (999 < stackSum2) {
                "999+"
            } else {
                "" + stackSum2
            }
            holder.countText2.text = ss2

            // Any non-zero value from the controller shows the divider, and zero hides it.
            val separator = controller.showSeparator
            val separatorView = holder.separatorLine
            if (separator != 0) {
                separatorView.visibility = View.VISIBLE
            } else {
                separatorView.visibility = View.GONE
            }

        } else if (childType == 2 || childType == 3 || childType == 4) {

            // Types 2, 3 and 4 share one warning layout, which getWarningView fills with the
            // matching text and background.
            view = this.getWarningView(childType, convertView, parent)

        } else if (childType == 1) {
            // "データ未取得"
            if (convertView == null) {
                // The layout is inflated only when there is no recycled view. A recycled view of
                // type 1 already has the download layout.
                view = LayoutInflater.from(this.context)
                    .inflate(R.layout.row_item_merge_download, parent, false)
            }

            if (view == null) {
                return null
            }

            val getDataBtn =
                view.findViewById<RoundedCornersLinearLayout>(R.id.btm_get_data)

            // The listener is set again on every bind so that it carries the current
            // groupPosition. ClickRouter receives this adapter and the constant 3.
            getDataBtn.setOnClickListener(
                ClickRouter(
                    groupPosition,
                    3,
                    this
                )
            )
        }

        return view
    }

    /**
     * 警告コンテンツを取得する。
     *
     * @param warningType 警告タイプ
     */
    fun getWarningView(
        warningType: Int, convertView: View?,
        parent: ViewGroup
    ): View {
        // The local variable shadows the parameter so that a freshly inflated view can replace it.
        var convertView = convertView

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context)
                .inflate(R.layout.row_item_merge_warning, parent, false)
        }

        val linearLayout =
            convertView!!.findViewById<LinearLayout>(R.id.view_warning)
        val textView = convertView.findViewById<TextView>(R.id.txt_warning)

        // Types 2 and 4 get a transparent background, and type 3 gets the theme color
        // AppDataDeleteBgAgreeColor. Any other value leaves the text and background exactly as the
        // recycled view had them.
        if (warningType == 2) {
            // ... 重複アイテムなしメッセージ表示
            textView.setText(R.string.i031_alert_not_duplicate)
            if (this.context == null) {
                return convertView
            }
            linearLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this.context, android.R.color.transparent
                )
            )
        } else if (warningType == 3) {
            // ... ↓ 選択不可に対する警告メッセージ表示 (ホームインベントリ警告)
            textView.setText(R.string.i031_alert_not_home)
            linearLayout.setBackgroundColor(
                ResourceUtil.ResourceHelper.getColor(this.context, "AppDataDeleteBgAgreeColor")
            )
        } else if (warningType == 4) {
            // ... ↓ 選択不可に対する警告メッセージ表示 (名前変更警告)
            textView.setText(R.string.retainer_select_error_rename_flag)
            if (this.context == null) {
                return convertView
            }
            linearLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this.context, android.R.color.transparent
                )
            )
        }
        return convertView
    }

    /**
     * false のときはチェックボックスの状態変化アニメーションを省略する。
     */
    var checkboxesEnabled: Boolean = true

    override fun getGroupCount(): Int {
        return this.groups.size
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // The header layout is reused as is when a view is recycled. Every visibility and text
        // below is set again so that no state from another storage carries over.
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context)
                .inflate(R.layout.header_group_section_item_merge, parent, false)
        }

        val groupData = this.getGroup(groupPosition) as ItemMergeStorageData

        val checkboxLayout =
            convertView!!.findViewById<RelativeLayout>(R.id.view_checkbox)
        val checkbox = convertView.findViewById<AppCompatCheckBox>(R.id.checkbox)
        val headerLockIcon = convertView.findViewById<TextView>(R.id.icon_inventory_lock)
        val groupImageView = convertView.findViewById<QUANEFENAppIcon>(R.id.icon_inventory)
        val typeText = convertView.findViewById<TextView>(R.id.txt_inventory_name)

        val storageCountLayout =
            convertView.findViewById<LinearLayout>(R.id.view_count)
        val countText = convertView.findViewById<QUANEFENTextView>(R.id.txt_count)

        val headerIconText = convertView.findViewById<QUANEFENAppIcon>(R.id.group_indicator)
        val outerLayout = convertView.findViewById<LinearLayout>(R.id.view_header)

        // ストレージヘッダのチェックボックスは、マージ対象がある場合のみ出す。
        if (!groupData.storage.renameRequired) {
            // The header shows one state in priority order: rename required shows the alert
            // triangle, a disabled storage shows the block icon, missing bag data shows the
            // unknown icon, no merge items shows the block icon, and otherwise the check box
            // appears.
            if (groupData.enable) {
                if (groupData.bagAcquired) {
                    if (groupData.mergeItemList.isNotEmpty()) {
                        checkbox.visibility = View.VISIBLE
                        headerLockIcon.visibility = View.GONE

                        // The header box is checked only when every item is checked. For example,
                        // with 3 of 4 items checked it shows unchecked.
                        val anyUnchecked: Boolean =
                            groupData.mergeItemList.any { data -> !data.checked }
                        checkbox.isChecked = !anyUnchecked
                    } else {
                        checkbox.visibility = View.GONE
                        headerLockIcon.visibility = View.VISIBLE
                        headerLockIcon.setText(R.string.ICON_app_block)
                        headerLockIcon.setTextColor(
                            ResourceUtil.ResourceHelper.getColor(
                                this.context, "SectionIconKnobColor"
                            )
                        )
                    }
                } else {
                    checkbox.visibility = View.GONE
                    headerLockIcon.visibility = View.VISIBLE
                    headerLockIcon.setText(R.string.ICON_item_storage_search_unknown)
                    headerLockIcon.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            this.context, "SectionIconKnobColor"
                        )
                    )
                }
            } else {
                checkbox.visibility = View.GONE
                headerLockIcon.visibility = View.VISIBLE
                headerLockIcon.setText(R.string.ICON_app_block)
                headerLockIcon.setTextColor(
                    ResourceUtil.ResourceHelper.getColor(
                        this.context, "SectionIconKnobColor"
                    )
                )
            }
        } else {
            // ... ロック中のため警告アイコン
            checkbox.visibility = View.GONE
            headerLockIcon.visibility = View.VISIBLE
            headerLockIcon.setText(R.string.ICON_app_symbol_alert_triangle)
            headerLockIcon.setTextColor(
                ResourceUtil.ResourceHelper.getColor(
                    this.context, "ButtonBgAlertColor"
                )
            )

        }

        // The surrounding layout is always visible, and only the check box or the lock icon inside
        // it is switched. The click listener is attached even while the check box is hidden.
        checkboxLayout.visibility = View.VISIBLE
        checkbox.setOnClickListener(
            MultiClickListener(
                this,
                groupPosition,
                checkbox,
                1
            )
        )

        // チェックボックス無効時は状態変化のアニメーションを省略する
        if (!this.checkboxesEnabled) {
            checkbox.jumpDrawablesToCurrentState()
        }

        val storage = groupData.storage

        // storage.icon must be non-null here, because the !! throws otherwise.
        groupImageView.setText(storage.icon!!)

        // A null storage name is inserted into the i031_merge_target template as an empty string.
        val text = ResourceUtil.ResourceHelper.resolveString(
            this.context, "i031_merge_target",
            listOf(
                storage.name ?: ""
            )
        )
        typeText.text = text;

        val stackCount = storage.count
        // A storage without a count hides the whole counter, bar included.
        if (stackCount == null) {
            storageCountLayout.visibility = View.GONE
        } else {
            val maxStack = storage.capacity
            countText.text = "$stackCount/$maxStack"
            if (this.context != null) {

                val countBarView =
                    convertView.findViewById<ProgressBar>(R.id.bar_count)
                // Progress is the fill percentage truncated to an Int, so 45 of 60 gives 75.
                // capacity must be non-null, because the !! throws otherwise.
                countBarView.progress = (stackCount.toDouble() / maxStack!!.toDouble() * 100).toInt()

                // 残り容量に応じてテキスト、プログレスバーのカラーを変える
                var countColor: Int
                var barGaugeId: Int
                // Colors are chosen by free slots. Zero picks the full colors, more than 3 picks
                // the base and normal colors, and anything else picks the remain colors, including
                // 1 to 3 and negative values. For example, 58 of 60 leaves 2 and picks the remain
                // colors.
                val remain = maxStack - stackCount
                if (remain == 0) {
                    // Each color comes from a theme attribute. When the theme does not define it,
                    // the fixed Param00 color resource is used instead.
                    val tv = TypedValue()
                    val found =
                        this.context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtFullColor, tv, true)
                    countColor =
                        if (!found) R.color.Param00ItemCharacterStackTxtFullColor else tv.resourceId

                    val tv2 = TypedValue()
                    val found2 =
                        this.context.theme.resolveAttribute(R.attr.ItemCharacterGaugeBgFullColor, tv2, true)
                    barGaugeId =
                        if (!found2) R.color.Param00ItemCharacterGaugeBgFullColor else tv2.resourceId
                } else if (remain > 3) {
                    val tv = TypedValue()
                    val found =
                        this.context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtBaseColor, tv, true)
                    countColor =
                        if (!found) R.color.Param00ItemCharacterStackTxtBaseColor else tv.resourceId

                    val tv2 = TypedValue()
                    val found2 =
                        this.context.theme.resolveAttribute(R.attr.ItemCharacterGaugeBgNormalColor, tv2, true)
                    barGaugeId =
                        if (!found2) R.color.Param00ItemCharacterGaugeBgNormalColor else tv2.resourceId
                } else {
                    val tv = TypedValue()
                    val found =
                        this.context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtRemainColor, tv, true)
                    countColor =
                        if (!found) R.color.Param00ItemCharacterStackTxtRemainColor else tv.resourceId

                    val tv2 = TypedValue()
                    val found2 =
                        this.context.theme.resolveAttribute(R.attr.ItemCharacterGaugeBgRemainColor, tv2, true)
                    barGaugeId =
                        if (!found2) R.color.Param00ItemCharacterGaugeBgRemainColor else tv2.resourceId
                }


                // 非プレミアム時・有料チョコボ袋だけグレイアウト色
                val prem = SightApplication.instance.isPremium
                // Without premium, the chocoboBagPaid storage shows its count text in the disable
                // color. The bar keeps the gauge color chosen above.
                if (!prem && storage.storageType == "chocoboBagPaid") {
                    val tv = TypedValue()
                    val found =
                        this.context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtDisableColor, tv, true)
                    countColor =
                        if (!found) R.color.Param00ItemCharacterStackTxtDisableColor else tv.resourceId
                }

                countText.setTextColor(
                    ContextCompat.getColor(
                        this.context, countColor
                    )
                )

                // Layer 2 of the progress drawable is the one tinted, so the bar's drawable needs
                // at least three layers. Q and later use BlendModeColorFilter, while earlier
                // versions use the PorterDuff overload.
                val bar = countBarView.progressDrawable as LayerDrawable
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val drawable2 = bar.getDrawable(2)
                    drawable2.setColorFilter(
                        ContextCompat.getColor(
                            this.context, barGaugeId
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else {
                    bar.getDrawable(2)
                        .setColorFilter(
                            BlendModeColorFilter(
                                ContextCompat.getColor(this.context, barGaugeId),
                                BlendMode.SRC_IN
                            )
                        )
                }

                storageCountLayout.visibility = View.VISIBLE
            }
        }

        headerIconText.visibility = View.VISIBLE
        // The indicator shows slide-up while the group is expanded and slide-down while it is
        // collapsed.
        headerIconText.setText(if (isExpanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown)

        // The listener captures this bind's isExpanded value, the parent and the indicator view.
        // parent must be non-null here, because the !! throws otherwise.
        outerLayout.setOnClickListener(
            GroupToggleListener(
                parent!!, this, isExpanded, groupPosition, headerIconText
            )
        )

        return convertView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Rows never report themselves as selectable. Item rows and headers handle taps through their
     * own click listeners instead.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    companion object {
        /**
         * This is the type for item rows. The message types 1 to 4 appear as plain literals in
         * getChildType and getChildView.
         */
        const val ROW_TYPE_ITEM: Int = 0
    }

    /**
     * インタフェース：ストレージ統合用リスナー。
     */
    interface ItemMergeListener {

        /**
         * @param groupPosition 対象のグループ(ストレージ)の位置
         * @param checked 選択状態
         */
        fun onGroupCheckChanged(
            groupPosition: Int, checked: Boolean
        )

        /**
         * @param groupPosition 対象のグループ(ストレージ)の位置
         * @param childPosition 対象のグループ子要素の位置
         * @param checked 選択状態
         */
        fun onChildCheckChanged(
            groupPosition: Int, childPosition: Int, checked: Boolean
        )

        /**
         * @param storageUpdated 対象のストレージ
         */
        fun onGroupDataUpdated(
            storageUpdated: ItemMergeStorageData
        )

        /**
         * @param groupPosition グループポジション
         * @param isExpanded 展開状態
         */
        fun onGroupExpandChanged(groupPosition: Int, isExpanded: Boolean)
    }
}
