/*
 * Builds and runs a report form screen with a reason text box, an optional schedule-type chooser,
 * a category popup menu and cancel, next and support buttons. The text limit comes from
 * GameDataCache and caps both the input and the counter text. The type row is hidden when there is
 * neither a schedule nor a schedule member. The back key and onContentReady both go through
 * finishEditing, which closes at once when the box is empty and otherwise shows a leave dialog.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui2.MessageDialog
import app.dispatch3.CallbackDispatcher
import java.text.MessageFormat
import activity.tracker.GameDataCache
import kotlin.math.abs
import app.listeners.ActionClickListener2
import app.listeners.ReportEditCallbacks
import app.listeners.ReportEditClickListener
import app.listeners.ReportEditClickListener2
import app.listeners.ReportEditTextListener
import app.listeners.ReportFormActivity
import util001.framework.init.ResourceKeys

class ReportEditActivity : ReportFormActivity() {

    lateinit var countLayout: LinearLayout
    lateinit var countTextView: TextView
    lateinit var inputReason: TextInput

    /**
     * Starts at NONE_VALUE; in this class it is set only when the type is fixed to the title
     * entry.
     */
    var selectedType: Int = NONE_VALUE
    var selectedCategory: Int = NONE_VALUE
    /**
     * Set once in onCreate and used both as the input's cap and as the number shown in the
     * counter.
     */
    var maxLength: Int = 0
    /**
     * Hold the ACTION_DOWN position so ACTION_UP can measure how far the finger moved.
     */
    var touchDownX: Float = 0f
    var touchDownY: Float = 0f

    /**
     * Delegates to finishEditing, so an empty box closes the screen and typed text raises the
     * leave dialog.
     */
    override fun onContentReady() {
        finishEditing()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                // For example, a down at (100, 200) and an up at (105, 208) give 5 and 8, both
                // under 10, so focus may be cleared; an up at (100, 215) gives 15 and does not.
                val moveX: Float = abs(ev.x - touchDownX)
                val moveY: Float = abs(ev.y - touchDownY)
                // Only a tap (barely moved) is passed on to the input
                if (moveX < 10 && moveY < 10) {
                    inputReason.clearFocusOutside(ev)
                }
            }
        }
        // Every event still reaches the normal dispatch, whatever the tap check decided.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the parent's setup already began finishing, the rest of the view setup is skipped.
        if (isFinishing) {
            return
        }
        overrideExitAnimation(R.anim.slide_from_bottom)
        overrideEnterAnimation(R.anim.slide_to_bottom)

        val gameData = GameDataCache.instance
        maxLength = gameData.getIdByName("REPORT_TEXTFIELD_LIMIT")

        setContentView(R.layout.activity_report_edit)

        setTitleRes(R.string.report_form_title)

        super.bindViews2()

        countLayout = findViewById<View>(R.id.view_count) as LinearLayout

        countTextView = findViewById<View>(R.id.txt_count) as TextView
        // The counter text is filled from the format key with the full limit.
        val excess = MessageFormat.format(
            ResourceKeys.COUNT_FORMAT,
            maxLength
        )

        countTextView.text = excess
        inputReason = findViewById<View>(R.id.input_reason) as TextInput
        inputReason.setMaxLength(maxLength)

        val typeLayout: RelativeLayout = findViewById<View>(R.id.view_type) as RelativeLayout
        val separatorView: View = findViewById(R.id.view_separator)
        val schedule = schedule
        val scheduleMember = scheduleMember
        // With no schedule and no schedule member, the type row and its separator are both hidden.
        if (schedule == null && scheduleMember == null) {
            typeLayout.visibility = View.GONE
            separatorView.visibility = View.GONE
        } else {
            val unelectedIcon: QUANEFENAppIcon = findViewById<View>(R.id.icon_type_unselected) as QUANEFENAppIcon
            val unelectedIcon2: QUANEFENAppIcon = findViewById<View>(R.id.icon_type_selected) as QUANEFENAppIcon
            val txtType: TextView = findViewById<View>(R.id.txt_type) as TextView
            // The && operators bind before ||, so this is true when either object that is present
            // has an empty comment.
            val showSelect = schedule != null && schedule.comment.isEmpty() ||
                    scheduleMember != null && scheduleMember.comment.isEmpty()

            // The type is fixed to the title entry and the selected icon is shown, with no menu
            // attached.
            if (showSelect) {
                selectedType = scheduleTypeTitleId
                txtType.setText(R.string.report_schedule_type_title)
                unelectedIcon.visibility = View.GONE
                unelectedIcon2.visibility = View.VISIBLE
            } else {
                // Otherwise a popup offers the title and detail entries, ordered 1 and 2, and the
                // row opens it when clicked.
                val actionSheet = PopupMenu(this, typeLayout)
                actionSheet.menu.add(0, scheduleTypeTitleId, 1, getString(R.string.report_schedule_type_title))
                actionSheet.menu.add(0, scheduleTypeDetailId, 2, getString(R.string.report_schedule_type_detail))
                actionSheet.setOnMenuItemClickListener(ReportEditCallbacks(this, txtType, unelectedIcon, unelectedIcon2))
                typeLayout.setOnClickListener(ActionClickListener2(actionSheet, 1))
            }
        }

        val categoryLayout: RelativeLayout = findViewById<View>(R.id.view_category) as RelativeLayout
        val unelectedIcon3: QUANEFENAppIcon = findViewById<View>(R.id.icon_category_unselected) as QUANEFENAppIcon
        val unelectedIcon4: QUANEFENAppIcon = findViewById<View>(R.id.icon_category_selected) as QUANEFENAppIcon
        val txtCategory: TextView = findViewById<View>(R.id.txt_category) as TextView
        val actionSheet2 = PopupMenu(this, categoryLayout)
        // Each category adds one menu item with its own id and order, and its label is resolved
        // from its name key.
        for (entry in reportCategories) {
            val value = ResourceUtil.ResourceHelper.resolveString(this, entry.nameKey, null)
            actionSheet2.menu.add(0, entry.id, entry.order, value)
        }
        actionSheet2.setOnMenuItemClickListener(ReportCategoryMenuListener(this, txtCategory, unelectedIcon3, unelectedIcon4))
        categoryLayout.setOnClickListener(unnamed.ActionClickListener2(actionSheet2, 28))

        inputReason.setOnTextChangedListener(ReportEditTextListener(this))

        val txtGuide: TextView = findViewById<View>(R.id.txt_guide) as TextView
        val resolved = ResourceUtil.ResourceHelper.resolveString(this, "report_form_description_text", null)
        txtGuide.text = resolved

        findViewById<View>(R.id.btn_cancel).setOnClickListener(ReportEditClickListener(this, 1))
        findViewById<View>(R.id.btn_next).setOnClickListener(unnamed.ActionClickListener2(this, 27))
        findViewById<View>(R.id.btn_support).setOnClickListener(ReportEditClickListener2(this, 0))

        setNavButtonsVisible(true)

        registerResultCallback(CallbackDispatcher(this, 15))
    }

    /**
     * On back, only finishEditing runs and super.onKeyDown is skipped.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishEditing()
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The result depends only on the reason text: null or zero length closes the screen with a
     * hold and slide-to-bottom transition.
     */
    fun finishEditing() {
        val inputText: CharSequence? = inputReason.text
        if (inputText == null || inputText.length <= 0) {
            finish()
            overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
        } else {
            val app = GameDataCache.instance
            // Non-empty text looks up the leave dialog's options by name and shows it, with
            // ReportEditClickListener (mode 0) as its cancel listener.
            val option = app.findDialogByName(ResourceKeys.LEAVE_DIALOG)
            val save = MessageDialog(this, option, null)
            save.onCancelListener = ReportEditClickListener(this, 0)
            save.show()
        }
    }

    companion object {
        /**
         * Marks that no type or category has been chosen yet.
         */
        const val NONE_VALUE = 0
    }
}
