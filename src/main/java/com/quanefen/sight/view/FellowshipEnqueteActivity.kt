/*
 * Shows one fellowship survey question, lets the user pick one answer, and confirms completion
 * with a dialog. onCreate reads the fellowship id and start time from the intent, wires a radio
 * adapter that reports taps back here, then asks FellowshipEnqueteLoader to load. Results return
 * through the view callbacks: showEnquete fills the screen, the overlay methods toggle loading,
 * onDetailUpdated shows the completion message and onContentReady closes. The picked row is kept
 * in selectedIndex, and the answer button hands the loaded detail to ClickDispatcher.
 */
package com.quanefen.sight.view

import app.ui.adapter.RadioAnswerAdapter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import activity.tracker.GameDataCache
import unnamed.ActionClickListener
import app.ui.click.ClickDispatcher
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.FellowshipEnqueteView
import app.ui2.MessageDialog
import app.model.Enquete
import app.model.EnqueteDetail
import app.market.FellowshipEnqueteLoader

class FellowshipEnqueteActivity :
    SightBaseActivity(),
    FellowshipEnqueteView,
    RadioAnswerAdapter.OnAnswerSelectedListener {

    private var enqueteList: ListView? = null
    private var answerButton: Button? = null
    private var adapter: RadioAnswerAdapter? = null
    var presenter: FellowshipEnqueteLoader? = null
    var fellowshipId = ""
    var startedAt = 0L
    /**
     * Minus one means nothing has been picked yet; onAnswerSelected replaces it with the tapped
     * row's index.
     */
    var selectedIndex = -1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Setup runs only while the activity is not finishing, so a closing screen never starts a
        // load.
        if (!isFinishing) {
            overrideExitAnimation(R.anim.slide_from_bottom)
            overrideEnterAnimation(R.anim.slide_to_bottom)

            // Missing extras fall back to an empty id and a start time of 0, which go to the
            // loader unchanged.
            fellowshipId = intent.getStringExtra("FID") ?: ""
            startedAt = intent.getLongExtra("STARTEDAT", 0)

            setContentView(R.layout.activity_fellowship_enquete)
            enqueteList = findViewById<View>(R.id.list_enquete) as? ListView
            // The activity is both the context and the selection listener, so row taps arrive in
            // onAnswerSelected.
            adapter = RadioAnswerAdapter(this, this)
            enqueteList?.adapter = adapter

            answerButton = findViewById<Button>(R.id.button_question_answer)

            setNavButtonsVisible(true)
            setTitleRes(R.string.c111_title)

            // The load starts only after the adapter exists, because showEnquete fills that
            // adapter when the data arrives.
            presenter = FellowshipEnqueteLoader(this).apply {
                loadEnquete(startedAt, this@FellowshipEnqueteActivity.fellowshipId)
            }
        }
    }

    override fun showEnquete(enquete: Enquete) {
        val detail = EnqueteDetail(enquete)

        // ビューに問題文を適用する。
        findViewById<TextView>(R.id.txt_question)
            .apply { text = detail.sentence }

        // ビューに回答期限を適用する。
        findViewById<TextView>(R.id.txt_question_limit)
            .apply {
                text = ResourceUtil.resolveTextWithDates(
                    this@FellowshipEnqueteActivity,
                    "c101_question_limit",
                    null,
                    listOf(detail.answerPeriod)
                )
            }

        // ビューに回答項目を適用する。
        adapter?.let { answerAdapter ->
            val question = detail.question
            // Clearing first means a repeated showEnquete replaces the rows instead of appending a
            // second copy.
            answerAdapter.items.clear()
            answerAdapter.items.addAll(question)
            answerAdapter.notifyDataSetChanged()
        }

        // ビューに操作ハンドラを適用する。
        findViewById<Button>(R.id.button_question_answer)
            .setOnClickListener(ClickDispatcher(6, this, detail))
    }

    // 回答イベントを処理する。
    override fun onAnswerSelected(index: Int) {
        selectedIndex = index
        // This is the only line here that enables the answer button, so enabling follows the first
        // pick.
        answerButton?.isEnabled = true
    }

    override fun setLoadingOverlay(visible: Boolean) {
        setLoadingOverlayVisible(visible)
    }

    override fun hideLoading() {
        setLoadingOverlayVisible(false)
    }

    override fun onDetailUpdated() {
        // アンケート回答完了メッセージを表示する。
        GameDataCache.instance
            .findDialogByName("Fellow_Question_Complete")
            .let { message ->
                MessageDialog(this, message, null)
                    .apply {
                        // Only the cancel path gets a listener; the dialog is built with no
                        // parameter map.
                        onCancelListener = ActionClickListener(this@FellowshipEnqueteActivity, 18)
                    }
                    .show()
            }
    }

    override fun onContentReady() {
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    companion object {
        const val initialState = 0
    }
}
