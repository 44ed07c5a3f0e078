package com.quanefen.sight.view

import android.content.Intent
import android.widget.Button
import com.google.gson.Gson
import com.quanefen.sight.dto.response.RetainerVentureResponse
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.StartTestSupport.texts
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Home's venture button -> retainer list -> summary -> task list -> request confirm; a cancel and a completion from the summary. */
@RunWith(RobolectricTestRunner::class)
class VentureJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        MarketTestSupport.signedIn()
        MarketTestSupport.gameInts("STORAGE_MAX_CHARACTER" to 140)
        MarketTestSupport.classJob(1, "GLA", "Gladiator")
        MarketTestSupport.item(5111, "Fire Shard")
        SignedIn.download()
    }

    @After
    fun tearDown() {
        MarketTestSupport.reset()
        server.stop()
    }

    private fun task(id: Int, status: String, level: Int = 10) = """{"taskId":$id,"taskLevel":$level,"taskClassJobCategory":"BATTLE","taskName":"Hunt $id",
        "taskTypeName":"procurement","taskEndTimeSeconds":3600,"taskEndAt":0,"taskEndStatus":"$status",
        "reward":{"catalogId":5111,"icon":"http://127.0.0.1:18765/i.png","name":"Fire Shard","exp":300,"quantity":20,"eorzeadbItemId":"e1"},
        "requiredConditionParameter":{"type":"averageItemLevel","value":90},"isCollected":true,"sortKey":1,"companionRequest":true}"""

    private val retainer = """{"retainerId":"r-1","retainerName":"Rina","classJob":"GLA","level":50,"levelCap":90,"exp":10,"nextLevelExp":1000,
        "acquisition":0,"averageItemLevel":100,"pushStatus":"on"}"""

    /** Rina's venture (task [id] in [status]) and the tasks she may take: Hunt 5 (level 10) and Hunt 7 (level 3). */
    private fun detail(id: Int, status: String, tasks: String = "${task(5, "none")},${task(7, "none", 3)}") = """{"retainer":$retainer,"requestedTask":${task(id, status)},"pendingTaskExists":false,
        "pendingTask":{"taskId":0,"taskLevel":0,"taskName":""},"requestTaskList":[$tasks]}"""

    /** The stand-in's retainer list and Rina's venture. */
    private fun serve(id: Int, status: String) {
        server.put("GET", "/retainers/ventures", """{"retainers":[{"retainerId":"r-1","retainerName":"Rina","createUnixTime":1,"status":1,
            "isRenamed":false,"ventureSummary":{"classJob":"GLA","level":50,"taskId":"$id","taskName":"${if (id == 0) "" else "Hunt $id"}","taskCategory":"",
            "taskLevel":10,"taskEndAt":0,"taskEndStatus":"$status","pendingTaskId":[]}}]}""")
        server.put("GET", "/retainers/r-1/venture", detail(id, status))
    }

    /** A tap on Rina in the retainer list; gives the intent it started and her summary. */
    private fun openSummary(list: VentureRetainerListActivity): Pair<Intent, VentureSummaryActivity> {
        SignedIn.until { texts(list).contains("Rina") }
        list.findViewById<RecyclerView>(R.id.recycler_retainer_list).getChildAt(0).performClick()
        MarketTestSupport.settle()
        val toSummary = shadowOf(list).nextStartedActivity
        assertEquals(VentureSummaryActivity::class.java.name, toSummary.component!!.className)
        return toSummary to MarketTestSupport.start(toSummary, VentureSummaryActivity::class.java).get()
    }

    private fun openList() = MarketTestSupport.start(Intent().putExtra("WKT", false), VentureRetainerListActivity::class.java).get()

    /** A tap on the first row with a back at once, then back from the screen the tap opened without asking there: the host stays; gives what a second tap starts. */
    private fun <T : android.app.Activity> tapBackAndTapAgain(host: android.app.Activity, rows: RecyclerView, opened: Class<T>): Intent? {
        rows.getChildAt(0).performClick()
        host.onBackPressed()
        MarketTestSupport.settle()
        val toOpened = shadowOf(host).nextStartedActivity
        val screen = MarketTestSupport.start(toOpened, opened).get()
        screen.finish()
        shadowOf(host).receiveResult(toOpened, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue(!host.isFinishing)
        rows.getChildAt(0).performClick()
        MarketTestSupport.settle()
        return shadowOf(host).nextStartedActivity
    }

    /** Summary -> task list (its level filter) -> request confirmation; then, back on the list, the venture cancelled from the summary. */
    @Test
    fun aRetainerIsSentOnAVentureAndCalledBack() {
        serve(0, "none")
        server.put("POST", "/market/payment/transaction", """{"updatedAt":1,"transactionId":"tx-1"}""")
        server.put("GET", "/wallet", """{"kupoNuts":[],"mogCoins":{"free":3,"paid":2}}""")
        server.put("POST", "/retainers/r-1/venture/request", """{"retainer":$retainer,"requestedTask":${task(5, "ongoing")}}""")

        val list = openList()
        val (toSummary, summary) = openSummary(list)
        assertEquals("r-1", toSummary.getStringExtra("RETAINER_ID"))
        assertTrue(texts(summary).toString(), texts(summary).containsAll(listOf("Rina", "50")))

        // the summary's command opens the tasks; the level filter 6+ leaves Hunt 5 (level 10)
        summary.findViewById<Button>(R.id.btn_command).performClick()
        val toTasks = shadowOf(summary).nextStartedActivity
        val tasks = MarketTestSupport.start(toTasks, VentureTaskListActivity::class.java).get()
        fun shown() = tasks.taskAdapter!!.items.map { (it as app.home.RetainerVentureTaskDetail).task.taskName }
        assertEquals(listOf("Hunt 7", "Hunt 5"), shown())
        val levels = tasks.findViewById<RecyclerView>(R.id.recycler_level_filter)
        val filter = levels.adapter!!
        assertEquals(2, filter.itemCount)
        // the second level row, 6+ (the row as the list binds it)
        val row = filter.createViewHolder(levels, filter.getItemViewType(1)).also { filter.bindViewHolder(it, 1) }
        assertEquals("6+", row.itemView.findViewById<android.widget.TextView>(R.id.txt_filter).text.toString())
        row.itemView.performClick()
        MarketTestSupport.settle(2)
        assertEquals(listOf("Hunt 5"), shown())
        tasks.findViewById<RecyclerView>(R.id.recycler_task_list).getChildAt(0).performClick()
        val toConfirm = shadowOf(tasks).nextStartedActivity

        val confirm = MarketTestSupport.start(toConfirm, VentureRequestConfirmActivity::class.java).get()
        assertEquals(5, toConfirm.getIntExtra("TASK_ID", 0))
        // the item level the venture asks for, beside the retainer's class glyph
        assertTrue(texts(confirm).toString(), texts(confirm).containsAll(listOf("Fire Shard", "GLA")))
        confirm.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        MarketTestSupport.settle()
        MarketTestSupport.pressDialogMain()
        val sent = server.last("POST", "/retainers/r-1/venture/request") ?: error(server.requests().toString())
        assertTrue(sent.body, sent.body.contains("\"taskId\":5") && sent.body.contains("tx-1"))
        // the request closes the confirmation, the tasks and the summary; the list reads the retainers again
        SignedIn.until { confirm.isFinishing }
        serve(5, "ongoing")
        shadowOf(tasks).receiveResult(toConfirm, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent)
        assertTrue(tasks.isFinishing)
        shadowOf(summary).receiveResult(toTasks, shadowOf(tasks).resultCode, shadowOf(tasks).resultIntent)
        assertTrue(summary.isFinishing)
        shadowOf(list).receiveResult(toSummary, shadowOf(summary).resultCode, shadowOf(summary).resultIntent)
        SignedIn.until { server.requests().count { it.method == "GET" && it.path == "/retainers/ventures" } == 2 }

        // the summary again: the venture under way, cancelled
        server.put("PATCH", "/retainers/r-1/venture", detail(0, "none"))
        val again = openSummary(list).second
        val command = again.findViewById<Button>(R.id.btn_command)
        assertEquals(again.getString(R.string.v010_button_cancel), command.text.toString())
        command.performClick()
        MarketTestSupport.pressDialogMain()
        SignedIn.until { server.last("PATCH", "/retainers/r-1/venture") != null }
        assertEquals("cancel", server.last("PATCH", "/retainers/r-1/venture")!!.query("action"))
        SignedIn.until { command.text.toString() == again.getString(R.string.retainer_task_category_normal) }
    }

    /** The venture request answered with a server error: the general error dialog shows. */
    @Test
    fun aFailedVentureRequestShowsTheErrorDialog() {
        serve(0, "none")
        server.put("POST", "/market/payment/transaction", """{"updatedAt":1,"transactionId":"tx-1"}""")
        server.put("GET", "/wallet", """{"kupoNuts":[],"mogCoins":{"free":3,"paid":2}}""")
        server.put("POST", "/retainers/r-1/venture/request", 500, "{}")
        val summary = openSummary(openList()).second
        summary.findViewById<Button>(R.id.btn_command).performClick()
        val tasks = MarketTestSupport.start(shadowOf(summary).nextStartedActivity, VentureTaskListActivity::class.java).get()
        tasks.findViewById<RecyclerView>(R.id.recycler_task_list).getChildAt(0).performClick()
        val confirm = MarketTestSupport.start(shadowOf(tasks).nextStartedActivity, VentureRequestConfirmActivity::class.java).get()
        confirm.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        MarketTestSupport.settle()
        MarketTestSupport.pressDialogMain()
        SignedIn.until { server.last("POST", "/retainers/r-1/venture/request") != null }
        SignedIn.until { org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it.isShowing &&
            it.findViewById<android.widget.TextView>(R.id.txt_title)?.text?.toString() == confirm.getString(R.string.app_error_general_title) } }
    }

    /** Back pressed right after a tap on Rina and on a task: back from the confirmation without a request, a tap opens it again. */
    @Test
    fun aBackDuringATapStopsNoLaterTap() {
        serve(0, "none")
        val list = openList()
        SignedIn.until { texts(list).contains("Rina") }
        val again = tapBackAndTapAgain(list, list.findViewById(R.id.recycler_retainer_list), VentureSummaryActivity::class.java)
        assertEquals(VentureSummaryActivity::class.java.name, again?.component?.className)

        val summary2 = MarketTestSupport.start(again!!, VentureSummaryActivity::class.java).get()
        summary2.findViewById<Button>(R.id.btn_command).performClick()
        val tasks = MarketTestSupport.start(shadowOf(summary2).nextStartedActivity, VentureTaskListActivity::class.java).get()
        val toConfirm = tapBackAndTapAgain(tasks, tasks.findViewById(R.id.recycler_task_list), VentureRequestConfirmActivity::class.java)
        assertEquals(VentureRequestConfirmActivity::class.java.name, toConfirm?.component?.className)
    }

    /** Rina with no task she may take: the task list opens, with no level filter and no task. */
    @Test
    fun aRetainerWithoutTasksOpensTheTaskList() {
        serve(0, "none")
        server.put("GET", "/retainers/r-1/venture", detail(0, "none", tasks = ""))
        val summary = openSummary(openList()).second
        summary.findViewById<Button>(R.id.btn_command).performClick()
        val tasks = MarketTestSupport.start(shadowOf(summary).nextStartedActivity, VentureTaskListActivity::class.java).get()
        assertEquals(0, tasks.findViewById<RecyclerView>(R.id.recycler_level_filter).adapter!!.itemCount)
        assertEquals(0, tasks.taskAdapter!!.items.size)
    }

    /** A completed procurement, received in the app from Rina's summary; the summary then offers a new venture. */
    @Test
    fun aCompletedVentureIsReceivedInTheApp() {
        serve(3, "completed")
        server.put("POST", "/retainers/r-1/venture/complete", """{"retainer":$retainer,"requestedTask":${task(0, "none")},
            "completedTask":${task(3, "completed")},"pendingTaskExists":false,"pendingTask":{"taskId":0,"taskLevel":0,"taskName":""},
            "requestTaskList":[${task(5, "none")}],"ventureResultItem":[]}""")
        val summary = openSummary(openList()).second
        val button = summary.findViewById<Button>(R.id.btn_command)
        assertEquals(summary.getString(R.string.v010_button_receive_in_app), button.text.toString())
        button.performClick()
        MarketTestSupport.settle()
        assertTrue(server.last("POST", "/retainers/r-1/venture/complete")!!.body.contains("\"bag\""))
        SignedIn.until { button.text.toString() == summary.getString(R.string.retainer_task_category_normal) }
    }

    /** The summary's command follows the venture's state: none -> request a venture, ongoing -> cancel it. */
    @Test
    fun theCommandFollowsTheVentureState() {
        val store = org.koin.java.KoinJavaComponent.get<app.home.RetainerVentureStore>(app.home.RetainerVentureStore::class.java)
        for ((status, label) in listOf("none" to R.string.retainer_task_category_normal, "ongoing" to R.string.v010_button_cancel)) {
            store.updateRetainer(Gson().fromJson(detail(3, status), RetainerVentureResponse::class.java))
            val summary = MarketTestSupport.start(Intent().putExtra("RETAINER_ID", "r-1"), VentureSummaryActivity::class.java).get()
            assertEquals(status, summary.getString(label), summary.findViewById<Button>(R.id.btn_command).text.toString())
        }
    }
}
