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
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** J18: Home's venture button -> retainer list -> summary -> task list -> request confirm; the request reaches the server. */
@RunWith(RobolectricTestRunner::class)
class VentureJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        MarketTestSupport.signedIn()
        MarketTestSupport.gameInts("STORAGE_MAX_CHARACTER" to 140)
        MarketTestSupport.classJob(16, "MIN", "Miner")
        MarketTestSupport.item(5111, "Fire Shard")
    }

    @After
    fun tearDown() {
        MarketTestSupport.reset()
        server.stop()
    }

    private fun task(id: Int, status: String) = """{"taskId":$id,"taskLevel":10,"taskClassJobCategory":"BATTLE","taskName":"Hunt $id",
        "taskTypeName":"procurement","taskEndTimeSeconds":3600,"taskEndAt":0,"taskEndStatus":"$status",
        "reward":{"catalogId":5111,"icon":"http://127.0.0.1:18765/i.png","name":"Fire Shard","exp":300,"quantity":20,"eorzeadbItemId":"e1"},
        "requiredConditionParameter":{"type":"none","value":0},"isCollected":true,"sortKey":1,"companionRequest":true}"""

    private val retainer = """{"retainerId":"r-1","retainerName":"Rina","classJob":"GLA","level":50,"levelCap":90,"exp":10,"nextLevelExp":1000,
        "acquisition":0,"averageItemLevel":100,"pushStatus":"on"}"""

    @Test
    fun aRetainerIsSentOnAVenture() {
        server.put("GET", "/retainers/ventures", """{"retainers":[{"retainerId":"r-1","retainerName":"Rina","createUnixTime":1,"status":1,
            "isRenamed":false,"ventureSummary":{"classJob":"GLA","level":50,"taskId":"0","taskName":"","taskCategory":"","taskLevel":0,
            "taskEndAt":0,"taskEndStatus":"none","pendingTaskId":[]}}]}""")
        server.put("GET", "/retainers/r-1/venture", """{"retainer":$retainer,"requestedTask":${task(0, "none")},"pendingTaskExists":false,
            "pendingTask":{"taskId":0,"taskLevel":0,"taskName":""},"requestTaskList":[${task(5, "none")}]}""")
        server.put("POST", "/market/payment/transaction", """{"updatedAt":1,"transactionId":"tx-1"}""")
        server.put("GET", "/wallet", """{"kupoNuts":[],"mogCoins":{"free":3,"paid":2}}""")
        server.put("POST", "/retainers/r-1/venture/request", """{"retainer":$retainer,"requestedTask":${task(5, "ongoing")}}""")

        val list = MarketTestSupport.start(Intent().putExtra("WKT", false), VentureRetainerListActivity::class.java).get()
        assertTrue(texts(list).toString(), texts(list).contains("Rina"))
        val rows = list.findViewById<RecyclerView>(R.id.recycler_retainer_list)
        rows.getChildAt(0).performClick()
        MarketTestSupport.settle()
        val toSummary = shadowOf(list).nextStartedActivity
        assertEquals(VentureSummaryActivity::class.java.name, toSummary.component!!.className)
        assertEquals("r-1", toSummary.getStringExtra("RETAINER_ID"))

        val summary = MarketTestSupport.start(toSummary, VentureSummaryActivity::class.java).get()
        assertTrue(texts(summary).toString(), texts(summary).containsAll(listOf("Rina", "50")))
        // the summary's command opens the task list (its drawer wraps it), whose task opens the confirmation
        summary.findViewById<Button>(R.id.btn_command).performClick()
        val tasks = MarketTestSupport.start(shadowOf(summary).nextStartedActivity, VentureTaskListActivity::class.java).get()
        assertTrue(texts(tasks).toString(), texts(tasks).contains("Hunt 5"))
        val taskList = tasks.findViewById<RecyclerView>(R.id.recycler_task_list)
        taskList.getChildAt(0).performClick()
        val toConfirm = shadowOf(tasks).nextStartedActivity
        assertEquals(5, toConfirm.getIntExtra("TASK_ID", 0))

        val confirm = MarketTestSupport.start(toConfirm, VentureRequestConfirmActivity::class.java).get()
        assertTrue(texts(confirm).toString(), texts(confirm).contains("Fire Shard"))
        confirm.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        MarketTestSupport.settle()
        MarketTestSupport.pressDialogMain()
        val sent = server.last("POST", "/retainers/r-1/venture/request") ?: error(server.requests().toString())
        assertTrue(sent.body, sent.body.contains("\"taskId\":5") && sent.body.contains("tx-1"))
        // the answer is stored and the screen closes with its result
        SignedIn.until { confirm.isFinishing }
    }

    private fun detail(status: String, type: String = "procurement") = """{"retainer":$retainer,"requestedTask":${task(3, status).replace("procurement", type)},
        "pendingTaskExists":false,"pendingTask":{"taskId":0,"taskLevel":0,"taskName":""},"requestTaskList":[${task(5, "none")}]}"""

    @Test
    fun aCompletedVentureIsReceivedInTheApp() {
        server.put("POST", "/retainers/r-1/venture/complete", """{"retainer":$retainer,"requestedTask":${task(0, "none")},
            "completedTask":${task(3, "completed")},"pendingTaskExists":false,"pendingTask":{"taskId":0,"taskLevel":0,"taskName":""},
            "requestTaskList":[${task(5, "none")}],"ventureResultItem":[]}""")
        val store = org.koin.java.KoinJavaComponent.get<app.home.RetainerVentureStore>(app.home.RetainerVentureStore::class.java)
        store.updateRetainer(Gson().fromJson(detail("completed"), RetainerVentureResponse::class.java))
        val summary = MarketTestSupport.start(Intent().putExtra("RETAINER_ID", "r-1"), VentureSummaryActivity::class.java).get()
        val button = summary.findViewById<Button>(R.id.btn_command)
        assertEquals(summary.getString(R.string.v010_button_receive_in_app), button.text.toString())
        button.performClick()
        MarketTestSupport.settle()
        assertTrue(server.last("POST", "/retainers/r-1/venture/complete")!!.body.contains("\"bag\""))
    }

    /** The summary's command follows the venture's state: none -> request a venture, ongoing -> cancel it. */
    @Test
    fun theCommandFollowsTheVentureState() {
        val store = org.koin.java.KoinJavaComponent.get<app.home.RetainerVentureStore>(app.home.RetainerVentureStore::class.java)
        for ((status, type, label) in listOf(Triple("none", "procurement", R.string.retainer_task_category_normal),
                Triple("ongoing", "procurement", R.string.v010_button_cancel))) {
            store.updateRetainer(Gson().fromJson(detail(status, type), RetainerVentureResponse::class.java))
            val summary = MarketTestSupport.start(Intent().putExtra("RETAINER_ID", "r-1"), VentureSummaryActivity::class.java).get()
            assertEquals(status, summary.getString(label), summary.findViewById<Button>(R.id.btn_command).text.toString())
        }
    }
}
