/*
 * Shows one retainer's status in an inflated layout and toggles an extra detail panel. The init
 * block inflates the layout into this view and looks up the child views. bind fills them from a
 * Retainer, looking up the class job in the GameDataCache detail list, and sets the click
 * listeners. Tapping the details area calls onExpandClicked, which flips the sub-info panel.
 * Tapping the pending status area passes the task to ActionClickListener.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import app.util.StringUtils

import activity.tracker.GameDataCache

import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.PendingTask
import app.ui2.ActionClickListener
import com.quanefen.sight.dto.response.Retainer
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * 簡易リテイナーステータスViewクラス
 *
 */
class SimpleRetainerDetails(context: Context?, attrs: AttributeSet?): LinearLayout(context, attrs) {

    /**
     * The child views are filled only by the lookups in init, and every later use goes through ?.
     * so a missing child is skipped instead of throwing.
     */
    private var nameText: TextView? = null
    private var classJobText: TextView? = null
    private var jobClassIcon: ImageView? = null
    private var levelText: TextView? = null
    private var levelCapText: TextView? = null
    private var expText: TextView? = null
    private var nextExpText: TextView? = null
    private var parameterCategoryText: TextView? = null
    private var parameterText: TextView? = null

    /**
     * Shown only when the retainer's exp has reached a positive nextLevelExp, and hidden
     * otherwise.
     */
    private var alertExpCapIcon: QUANEFENAppIcon? = null

    private var pendingStatusView: LinearLayout? = null
    private var additionalDetailsView: LinearLayout? = null
    /**
     * Public so callers can reach it; onExpandClicked swaps its arrow image to match the panel
     * state.
     */
    var expandIcon: ImageView? = null
    private var subInfoView: NestedScrollView? = null

    /**
     * True while subInfoView is expanded. It starts false, so the first tap expands the panel, and
     * bind never resets it, so a rebound view keeps its expanded state.
     */
    private var highlighted: Boolean = false

    init {
        // Inflating with this as the root attaches the children to this view, which the
        // findViewById lookups below depend on, so this call must come first.
        LayoutInflater.from(this.context).inflate(R.layout.simple_retainer_details, this)

        // ビュー参照を構築
        nameText = findViewById(R.id.txt_name)
        classJobText = findViewById(R.id.txt_class_job)
        jobClassIcon = findViewById(R.id.img_job_class)
        levelText = findViewById(R.id.txt_level)
        levelCapText = findViewById(R.id.txt_level_cap)
        expText = findViewById(R.id.txt_exp)
        nextExpText = findViewById(R.id.txt_next_exp)
        parameterCategoryText = findViewById(R.id.txt_parameter_category)
        parameterText = findViewById(R.id.txt_parameter)
        alertExpCapIcon = findViewById(R.id.icon_alert_exp_cap)
        pendingStatusView = findViewById(R.id.view_pending_status)
        additionalDetailsView = findViewById(R.id.view_additional_details)
        expandIcon = findViewById(R.id.icon_expand)
        subInfoView = findViewById(R.id.view_subinfo)
    }

    /**
     * データをセットする
     *
     * @param retainer リテイナーデータ
     * @param showPending 実行中ステータスを表示するかどうか。
     * @param pendingTask 実行中のタスク情報
     */
    fun bind(retainer: Retainer, showPending: Boolean, pendingTask: PendingTask?) {
        // bind may run again on the same view, so each branch below sets both sides of every
        // visibility, color and text to avoid leaving values from an earlier retainer.
        nameText?.text = retainer.retainerName

        // The game data detail list must already be loaded, or the `!!` throws. When no entry
        // matches retainer.classJob, classJob is null: the name shows "--", the icon is cleared
        // and the parameter rows are hidden.
        val classJob = GameDataCache.instance.getDetailList()!!.firstOrNull { it.key == retainer.classJob }
        classJobText?.text = classJob?.name ?: "--"

        // Resource id 0 clears the icon when no class job matched.
        jobClassIcon?.setImageResource(if(classJob != null) {
            ResourceUtil.getAttrResourceId(context, classJob.iconName)
        } else {
            0
        })

        levelText?.text = retainer.level.toString()
        // The cap text comes from a string resource looked up by name, with the cap value as its
        // format argument.
        levelCapText?.text = ResourceUtil.resolveString(
            context,
            "retainer_status_level_cap",
            StringUtils.toFormatArgs(retainer.levelCap.toString())
        )

        // With exp 5000 and nextLevelExp 5000 the alert shows and the texts turn to the caution
        // color. If nextLevelExp is 0 or negative, no alert shows even when exp is equal or
        // higher.
        if(retainer.exp >= retainer.nextLevelExp && retainer.nextLevelExp > 0) {
            alertExpCapIcon?.visibility = View.VISIBLE

            // テキストを警告色に
            levelText?.setTextColor(ResourceUtil.getColor(context, "CommonTxtCautionColor"))
            expText?.setTextColor(ResourceUtil.getColor(context, "CommonTxtCautionColor"))
        } else {
            // This branch restores the normal color, because a reused view may still carry the
            // caution color from an earlier bind.
            alertExpCapIcon?.visibility = View.GONE

            // テキストを白く
            levelText?.setTextColor(ResourceUtil.getColor(context, "ThemeWhiteColor"))
            expText?.setTextColor(ResourceUtil.getColor(context, "ThemeWhiteColor"))
        }

        // EXPは0以上の場合のみ表示
        expText?.text = if(retainer.exp >= 0) { retainer.exp.toString() } else { "-" }

        // 次LvまでのEXPは0以上の場合のみ表示
        nextExpText?.text = if(retainer.nextLevelExp >= 0) { retainer.nextLevelExp.toString() } else { "-" }

        if(classJob == null) {
            // クラスジョブ情報がない場合、パラメータを非表示
            parameterCategoryText?.visibility = View.GONE
            parameterText?.visibility = View.GONE
        } else {
            parameterCategoryText?.visibility = View.VISIBLE
            parameterText?.visibility = View.VISIBLE

            // A class job of role 0 (a gatherer) selects the gathering label with acquisition. Any other role
            // shows averageItemLevel.
            if(classJob.role.id == 0) {
                // 採集系
                parameterCategoryText?.text = ResourceUtil.resolveString(
                    context, "retainer_status_gathering", null)
                parameterText?.text = retainer.acquisition.toString()
            } else {
                // 戦闘系
                parameterCategoryText?.text = ResourceUtil.resolveString(
                    context, "retainer_status_item_level", null)
                parameterText?.text = retainer.averageItemLevel.toString()
            }
        }

        // 詳細表示切り替え
        additionalDetailsView?.setOnClickListener { onExpandClicked() }

        // 処理中のタスク情報
        if(!showPending || pendingTask == null) {
            // The area is hidden when either condition fails. Any listener from an earlier bind
            // stays attached but cannot be tapped while the view is GONE.
            pendingStatusView?.visibility = View.GONE
        } else {
            pendingStatusView?.visibility = View.VISIBLE
            pendingStatusView?.setOnClickListener { onPendingStatusClicked(pendingTask) }
        }
    }

    /**
     * クリックした時の動き
     *
     */
    fun onExpandClicked() {
        // Each tap flips the panel, the arrow and the flag together, so all three stay in step.
        if(highlighted) {
            subInfoView?.visibility = View.GONE
            expandIcon?.setImageResource(R.drawable.vector_arrow_down_continuous)
            highlighted = false
        } else {
            subInfoView?.visibility = View.VISIBLE
            expandIcon?.setImageResource(R.drawable.vector_arrow_up_continuous)
            highlighted = true
        }
    }

    /**
     * 状態表示部分をクリックした時の動き
     *
     * @param pendingTask 実行中のタスク情報
     */
    private fun onPendingStatusClicked(pendingTask: PendingTask) {
        // The shared listener's action 0 shows the pending task in the Venture_Status_Pending dialog.
        ActionClickListener(0, pendingTask, this).onClick(this)
    }

    companion object {
        private val STATE_DEFAULT = 0
    }
}
