/*
 * Packs the arguments of one of two deferred calls into a Runnable, and the constructor used fixes
 * tag a: 0 for a pair of s0_2.b_2 operations with a shared-element map, 1 for a Crashlytics
 * session event. run switches on a, casts c, d and e back to the types that constructor stored,
 * and forwards them with b.
 */
package androidx.fragment.app

import android.view.View
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport

public class e_2 private constructor(
    @JvmField public val a: Int,
    @JvmField public val c: Any?,
    @JvmField public val d: Any?,
    @JvmField public val b: Boolean,
    @JvmField public val e: Any?,
) : Runnable {
    public constructor(c: s0_2.b_2, d: s0_2.b_2, b: Boolean, e: o.b_2<String, View>) : this(0, c, d, b, e) {
    }

    public constructor(c: SessionReportingCoordinator, d: CrashlyticsReport.Session.Event, e: String, b: Boolean) : this(1, c, d, b, e) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Tag 0 passes each operation's c to h0_2.a, and any other tag goes to the coordinator's
        // static b.
        if (this.a == 0) {
            val inOperation: s0_2.b_2 = this.c as s0_2.b_2
            val outOperation: s0_2.b_2 = this.d as s0_2.b_2
            val sharedElements: o.b_2<String, View> = this.e as o.b_2<String, View>
            h0_2.a(inOperation.c, outOperation.c, this.b, sharedElements)
        } else {
            SessionReportingCoordinator.b(this.c as SessionReportingCoordinator?, this.d as CrashlyticsReport.Session.Event?, this.e as String?, this.b)
        }
    }
}
