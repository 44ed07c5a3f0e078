package app.listeners

import android.database.sqlite.SQLiteDatabase
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.view.ReportEditActivity
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.firestore.util.Listener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One object implementing three unrelated interfaces. What the four slots hold depends on the
 * method called, and each method casts them itself.
 */
class ReportEditCallbacks(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : androidx.appcompat.widget.r0_2.b_2, y7.o_2.a_2<Any?, Any?>, Listener<Any?> {

    override fun apply(db: Any?): Any? {
        val eventStore = first as y7.o_2
        val sql = second as String
        val args = third as Map<*, *>
        val callback = fourth as u7.a_2.a_3
        val database = db as SQLiteDatabase
        val supportsAtMostOnePending = y7.o_2.f
        // sql runs with an empty argument array, so it must contain no ? placeholders.
        return y7.o_2.n(
            database.rawQuery(sql, emptyArray()),
            o4.d_2(6, eventStore, args, callback)
        ) as u7.a_2
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = first as ReportEditActivity
        val titleView = second as TextView
        val enabledIcon = third as QUANEFENAppIcon
        val disabledIcon = fourth as QUANEFENAppIcon
        val noneValue = ReportEditActivity.NONE_VALUE
        // Stores the picked item's id and shows its title, hiding enabledIcon and showing
        // disabledIcon. Returning true consumes the click.
        activity.selectedType = item.itemId
        titleView.text = item.title
        enabledIcon.visibility = View.GONE
        disabledIcon.visibility = View.VISIBLE
        return true
    }

    override fun onValue(value: Any?) {
        // A null value passes through as a null User.
        FirestoreClient.w(
            first as FirestoreClient,
            second as AtomicBoolean,
            third as TaskCompletionSource<*>,
            fourth as AsyncQueue,
            value as User?
        )
    }
}
