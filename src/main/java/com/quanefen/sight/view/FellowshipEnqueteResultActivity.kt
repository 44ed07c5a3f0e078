/*
 * Shows the results of a fellowship survey: the question, its answer period, each answer's vote
 * count and the user's own answer. onCreate reads the fellowship id and start time from the
 * intent, attaches an empty result list, and starts EnqueteResultPresenter, whose callbacks are
 * showResult and onContentReady. showResult turns the raw counts into PollOption rows and replaces
 * the adapter's contents with them.
 */
package com.quanefen.sight.view

import app.ui.adapter.FellowshipEnqueteResultAdapter
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.FellowshipEnqueteResultView
import app.model.EnqueteResult
import app.model.PollOption
import app.market.EnqueteResultPresenter

class FellowshipEnqueteResultActivity : SightBaseActivity(), FellowshipEnqueteResultView {

    private var resultList: ListView? = null
    private var adapter: FellowshipEnqueteResultAdapter? = null
    private var fellowshipId: String = ""
    private var startedAt: Long = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        if (!isFinishing) {
            overrideExitAnimation(R.anim.slide_from_bottom)
            overrideEnterAnimation(R.anim.slide_to_bottom)

            fellowshipId = intent.getStringExtra("FID") ?: ""
            startedAt = intent.getLongExtra("STARTEDAT", 0)

            // レイアウトを設定する。
            setContentView(R.layout.activity_fellowship_enquete_result)
            // A hard cast: the layout's list_answer view must be a ListView or onCreate throws.
            resultList = findViewById<View>(R.id.list_answer) as ListView
            adapter = FellowshipEnqueteResultAdapter(this, ArrayList<PollOption>())
            resultList?.adapter = adapter

            setNavButtonsVisible(true)
            setTitleRes(R.string.c112_title)

            // The presenter is not kept in a field; after this call only its callbacks into this
            // view matter.
            EnqueteResultPresenter(this).loadEnquete(startedAt, fellowshipId)
        }
    }

    override fun showResult(enquete: EnqueteResult) {
        var count = 0
        var max = 0
        // At most five answers are read, matching the five entries in questionNumbers; answerItems
        // must hold at least this many entries.
        val answerCount = Math.min(5, enquete.answerResult.size)
        // Example: results 3, 7, 7, 0 give count 17 and max 7; count also includes answers whose
        // label is empty.
        for (i in 0 until answerCount) {
            count += enquete.answerResult[i]
            if (enquete.answerResult[i] > max) {
                max = enquete.answerResult[i]
            }
        }

        val items = mutableListOf<PollOption>().apply {
            for (i in 0 until answerCount) {
                // Options with an empty label are dropped, but each kept option keeps its original
                // index i, so indexes can skip.
                if (enquete.answerItems[i].isNotEmpty()) {
                    // Every option sharing the top count is flagged, so both 7s above are marked;
                    // when all counts are 0, max stays 0 and none is.
                    val option = PollOption(
                        i,
                        enquete.answerItems[i],
                        enquete.answerResult[i],
                        enquete.answerItems[i].isNotEmpty(),
                        max > 0 && max == enquete.answerResult[i],
                        questionNumbers[i]
                    )
                    add(option)
                }
            }
        }

        // ビューに問題文を適用する。
        findViewById<TextView>(R.id.txt_question)
            .apply { text = enquete.sentence }

        // ビューに回答期限を適用する。
        findViewById<TextView>(R.id.txt_question_limit)
            .apply {
                text = ResourceUtil.resolveTextWithDates(
                    this@FellowshipEnqueteResultActivity,
                    "c101_question_limit",
                    null,
                    listOf(enquete.answerPeriod)
                )
            }

        // ビューに回答項目を適用する。
        adapter?.apply {
            // The adapter receives the total of all counts, not the highest single count.
            maxCount = count
            selectedIndex = enquete.answerNumber
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }

    override fun onContentReady() {
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    /**
     * Initialised at construction, so it is ready before any presenter callback reaches
     * showResult.
     */
    private val questionNumbers = listOf(
        R.string.ICON_app_fellow_question_no1,
        R.string.ICON_app_fellow_question_no2,
        R.string.ICON_app_fellow_question_no3,
        R.string.ICON_app_fellow_question_no4,
        R.string.ICON_app_fellow_question_no5
    )
}
