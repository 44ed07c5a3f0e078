/*
 * One Runnable type that carries one of two deferred jobs, chosen by a kind tag that each public
 * constructor sets. Kind 0 blurs a CharacterActivity background between two layouts and then fades
 * out the header activity's loading view. Kind 1 passes a Firestore client, query, list and task
 * completion source to FirestoreClient.p. The slots are untyped and cast back in run, so each
 * constructor's slot order must match the casts there.
 */
package app.listeners

import android.widget.LinearLayout
import app.image.ImageUtil
import com.quanefen.sight.view.CharacterActivity
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.core.Query

class DeferredActionRunnable : Runnable {
    val first: Any
    val second: Any
    val third: Any?
    val fourth: Any?
    val kind: Int

    /**
     * Kind 0 puts headerView in second and titleBar and content in third and fourth, so its
     * argument order differs from its slot order.
     */
    private constructor(
        kind: Int,
        a: Any,
        b: Any,
        c: Any?,
        d: Any?
    ) {
        this.kind = kind
        this.first = a
        this.second = b
        this.third = c
        this.fourth = d
    }

    constructor(
        characterActivity: CharacterActivity,
        titleBar: LinearLayout?,
        content: LinearLayout?,
        headerView: CharacterActivity
    ) : this(0, characterActivity, headerView, titleBar, content)

    constructor(
        queueBase: FirestoreClient,
        tiers: Query,
        pieces: List<*>,
        entropy: TaskCompletionSource<*>
    ) : this(1, queueBase, tiers, pieces, entropy)

    override fun run() {
        when (kind) {
            0 -> {
                val headerActivity = second as CharacterActivity
                // The layouts may be passed as null, but these non-null casts then throw when the
                // job runs.
                val headerLayout = third as LinearLayout
                val contentLayout = fourth as LinearLayout
                val defaultFlags = CharacterActivity.defaultFlags
                ImageUtil.blurViewBackground(
                    first as CharacterActivity,
                    headerLayout,
                    contentLayout,
                    0.2,
                )
                headerActivity.fadeOutLoadingView()
            }
            else -> {
                FirestoreClient.p(
                    first as FirestoreClient,
                    second as Query,
                    third as List<*>,
                    fourth as TaskCompletionSource<*>,
                )
            }
        }
    }
}
