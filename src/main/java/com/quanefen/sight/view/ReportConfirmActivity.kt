/*
 * Shows a summary of a report before it is sent: the schedule type and text, the category name,
 * and the reason taken from the launching intent. The schedule, member, type ids and category list
 * come from ReportFormActivity and are read after bindViews2. The edit and send buttons get
 * handlers with codes 0 and 1, and a ReportSubmitter is created with the report language string.
 * finish always returns RESULT_OK with a flag telling the previous screen whether to close too,
 * and onReady shows the success dialog.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import activity.tracker.GameDataCache
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.ReportConfirmView
import app.ui2.MessageDialog
import app.market.ReportSubmitter
import app.listeners.ActionClickListener2
import app.listeners.ViewClickDispatcher
import app.listeners.ReportFormActivity
import util001.framework.init.ResourceKeys

public class ReportConfirmActivity : ReportFormActivity(), ReportConfirmView {
    var reportType: Int = 0
    var categoryId: Int = 0
    var reason: String = ""
    var reportSubmitter: ReportSubmitter? = null
    var finishPrevActivity: Boolean = false
    public override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        if(isFinishing) {
            return
        }
        // A missing TYPE or category extra falls back to 0, and a missing REASON leaves reason as
        // an empty string.
        reportType = getIntent().getIntExtra("TYPE", 0)
        categoryId = getIntent().getIntExtra(ResourceKeys.CATEGORY_ID, 0)
        val ret = getIntent().getStringExtra("REASON")
        if(ret != null) {
            reason = ret
        }
        setContentView(R.layout.activity_report_confirm)
        setTitleRes(R.string.report_confirm_title)
        super.bindViews2()
        val viewType = findViewById<LinearLayout>(R.id.view_type)
        // When both schedule and scheduleMember are null there is no schedule text, so the whole
        // type row is hidden.
        if(schedule == null && scheduleMember == null) {
            viewType.setVisibility(View.GONE)
        } else {
            val txtType = findViewById<TextView>(R.id.txt_type)
            // Schedule is preferred over scheduleMember when both exist. In this branch at least
            // one is non-null, so the !! on scheduleMember holds whenever schedule is null. A type
            // matching neither id leaves the label and contentText unchanged.
            if(reportType == scheduleTypeTitleId) {
                txtType.setText(this.getString(R.string.report_schedule_type_title))
                contentText = if(schedule != null) {
                    schedule!!.title
                } else {
                    scheduleMember!!.title
                }
            } else if(reportType == scheduleTypeDetailId) {
                txtType.setText(this.getString(R.string.report_schedule_type_detail))
                contentText =   if(schedule != null) {
                                    schedule!!.comment
                                } else {
                                    scheduleMember!!.comment
                                }
            }
        }
        val txtCategory = findViewById<TextView>(R.id.txt_category)
        // Only the first category whose id matches is used, and if none matches, the category
        // label keeps its layout default.
        val reportCategory2 = reportCategories.find{ x -> x.id == categoryId }
        if(reportCategory2 != null) {
            val reportCategory = reportCategory2
            txtCategory.setText(ResourceUtil.getLocalizedText(this, reportCategory.nameKey, null))
        }
        
        findViewById<TextView>(R.id.txt_reason).setText(reason)
        findViewById<Button>(R.id.btn_edit).setOnClickListener(ActionClickListener2(this, 0))
        findViewById<Button>(R.id.btn_send).setOnClickListener(ViewClickDispatcher(this, 1))
        reportSubmitter = ReportSubmitter(this, this.getString(R.string.LANG_report))
    }
    
    override fun finish() {
        val intent = Intent()
        // The extra carries the current value of finishPrevActivity, which starts as false.
        intent.putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }
    
    public override fun onReady() {
        
        val succeedDialog = GameDataCache.instance.findDialogByName("Report_Submit_Ok")
        val dialog = MessageDialog(this, succeedDialog, null)
        // Cancelling the success dialog runs the handler with action code 26.
        dialog.onCancelListener = unnamed.ActionClickListener2(this, 26)
        dialog.show()
    }
    
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
