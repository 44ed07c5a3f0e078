/*
 * Listener for an animator's end: it ends view b's transition in g_2's ViewGroup, hands b to the
 * operation's a.a only when c is true, then calls e.a().
 */
package androidx.fragment.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import java.util.Objects

public class i_2(
    @JvmField public val a: g_2,
    @JvmField public val b: View,
    @JvmField public val c: Boolean,
    @JvmField public val d: s0_2.b_2,
    @JvmField public val e: g_2.a_2,
) : AnimatorListenerAdapter() {
    public override fun onAnimationEnd(animation: Animator) {
        val viewGroup: ViewGroup = this.a.a
        val view: View = this.b
        // This releases the view that the group kept during the animation.
        viewGroup.endViewTransition(view)
        if (this.c) {
            this.d.a.a(view)
        }
        this.e.a()
        if (y_2.I(2)) {
            Objects.toString(this.d)
        }
    }
}
