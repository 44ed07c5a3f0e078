package com.quanefen.sight.view.chat

import android.view.View
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleJson
import com.quanefen.sight.view.SignedIn
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** What the chat tests share beside SignedIn: the chat project, settling, dialogs. */
object ChatTestSupport {
    /** The signed-in character's cid (SignedIn.CHARACTER). */
    const val MY_CID = "c-100"

    /** The signed-in state (SignedIn.app()). */
    fun signIn() {
        SignedIn.app()
    }

    /** The stand-in server's address book: one friend, Beta Friend (cid 2002), the partner of the 1:1 room tests. */
    fun friendInAddressBook(server: standin.StandInServer) {
        server.put("GET", "/address-book", """{"updatedAt":5,"addressBook":{"fr":[{"name":"Friends","dcName":"Dc",
            "characters":[{"cid":"2002","accid":22,"name":"Beta Friend","dcName":"Dc","world":"World","portrait":"","isSightUser":true}]}]}}""")
    }

    /** The 1:1 room with Beta Friend (room-1), as the server's talk-room creation leaves it in Firestore, opened as the room list opens it. */
    fun openTalkRoom(): com.quanefen.sight.view.FirestoreTalkRoomActivity {
        com.google.firebase.firestore.FirebaseFirestore.getInstance(com.google.firebase.FirebaseApp.getInstance("firestore-chat"))
            .collection("chatrooms").document("room-1")
            .set(mapOf("rid" to "room-1", "chatType" to "talk", "talkMemberCid" to "2002", "displayStatus" to "none"))
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), com.quanefen.sight.view.FirestoreTalkRoomActivity::class.java)
            .putExtra("RID", "room-1")
        val room = org.robolectric.Robolectric.buildActivity(com.quanefen.sight.view.FirestoreTalkRoomActivity::class.java, intent).setup().get()
        settle()
        return room
    }

    /** Lets the app's requests to the stand-in server finish and their answers reach the screen. */
    fun settle(times: Int = 4) {
        repeat(times) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) // frames (layout) run too
            Thread.sleep(150)
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /** The texts of the dialog shown last (a TextView walk of its window), empty without one. */
    fun dialogTexts(): List<String> {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() ?: return emptyList()
        val out = ArrayList<String>()
        fun walk(v: android.view.View) {
            if (v is android.widget.TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        dialog.window?.decorView?.let { walk(it) }
        return out
    }

    /** The chat project's settings, as FirebaseConfigParser stores the server's answer; a fresh Firestore and session state, as the splash leaves them. */
    fun chatProject() {
        val realm = app.realm.RealmProvider.getRealm()
        realm.beginTransaction()
        realm.insert(com.quanefen.sight.realm.FirebaseConfigRealmObject().apply {
            projectID = "chat-test"; storageBucket = "chat-test.appspot.com"
            apiKey = "AIzaTestKey"; applicationId = "1:123:android:abc"
        })
        realm.commitTransaction()
        realm.close()
        com.google.firebase.firestore.FirebaseFirestore.resetAll()
        app.provider.AppState.instance = app.provider.AppState() // the splash's fresh session state (no listener of an earlier test)
        com.quanefen.sight.common.util.FirebaseProvider.getFirestore() // the splash opens the chat project
    }

    /** Presses the main button of the MessageDialog shown last (it runs the dialog's onCancelListener, the action). */
    fun confirmDialog() {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()!!
        val ok = listOf("btn_main").map {
            RuntimeEnvironment.getApplication().resources.getIdentifier(it, "id", RuntimeEnvironment.getApplication().packageName)
        }.filter { it != 0 }.mapNotNull { dialog.findViewById<android.view.View>(it) }.firstOrNull()
        ok!!.performClick()
    }

    /** The first view of this type under root, depth first. */
    fun <T : android.view.View> find(root: android.view.View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /** Clicks the row with this title in the popup menu (appcompat's PopupMenu) shown last. */
    fun clickPopupRow(title: String) {
        val window = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val items = find(window.contentView, android.widget.ListView::class.java)!!
        val i = (0 until items.adapter.count).first { items.adapter.getItem(it).toString() == title }
        items.performItemClick(items.adapter.getView(i, null, items), i, items.adapter.getItemId(i))
    }

    /** The first view under root that shows this text, depth first. */
    fun withText(root: android.view.View, text: String): android.view.View? {
        if (root is android.widget.TextView && root.text.toString() == text) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) withText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** "Raid night" (ScheduleJson) whose organiser, a friend in the address book as the splash stores it, answered "Count me in", open in its detail. */
    fun openScheduleWithAnswer(server: standin.StandInServer, join: Int = 0): ScheduleDetailActivity {
        server.put("GET", "/schedules/s-1", ScheduleJson.detail(join = join).replace("\"join\":1,\"comment\":\"\"", "\"join\":1,\"comment\":\"Count me in\""))
        server.put("GET", "/address-book/characters", ScheduleJson.MEMBERS)
        server.put("GET", "/address-book", """{"updatedAt":5,"addressBook":{"fr":[{"name":"Friends","dcName":"Light","characters":[${ScheduleJson.MEMBERS.substringAfter("[").substringBeforeLast("]")}]}]}}""")
        var book = false
        app.home.AddressBookViewModel2().loadAddressBook(false, { book = true })
        SignedIn.until { book }
        val open = android.content.Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java).putExtra("SID", "s-1")
        val detail = org.robolectric.Robolectric.buildActivity(ScheduleDetailActivity::class.java, open).setup().get()
        SignedIn.until { detail.findViewById<View>(R.id.txt_comment).isShown }
        return detail
    }

    /** The members page (a swipe; the layout has no tab strip): the organiser's answer comment, its menu (the framework's PopupMenu), others. */
    fun chooseAnswerOthers(detail: ScheduleDetailActivity) {
        detail.pager!!.currentItem = 1
        SignedIn.until { withText(detail.window.decorView, "Count me in")?.isShown == true }
        var answer = withText(detail.memberFragment!!.requireView(), "Count me in")!!
        while (answer.id != R.id.view_comment) answer = answer.parent as View
        answer.performLongClick()
        val menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        val others = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == detail.getString(R.string.sched_menu_others) }
        org.robolectric.Shadows.shadowOf(menu).onMenuItemClickListener.onMenuItemClick(others)
    }

    /** The room list, once it lists the row that shows this name: that row's menu (a long press), others. */
    fun openRoomRowOthers(name: String): com.quanefen.sight.view.ChatRoomListActivity {
        val list = org.robolectric.Robolectric.buildActivity(com.quanefen.sight.view.ChatRoomListActivity::class.java).setup().get()
        SignedIn.until { withText(list.window.decorView, name) != null }
        var row = withText(list.window.decorView, name)!!
        while (!row.isLongClickable) row = row.parent as View
        row.performLongClick()
        clickPopupRow(list.getString(R.string.chat_menu_others))
        return list
    }
}
