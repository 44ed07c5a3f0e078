package androidx.fragment.app

import android.view.View

// Stops listening after the first attach of the view.
public class `e0_2$a`(@JvmField public val `val$a`: View) : View.OnAttachStateChangeListener {
    public override fun onViewAttachedToWindow(p0: View) {
        // It removes itself before the call, so the call runs once, on the first attach only.
        this.`val$a`.removeOnAttachStateChangeListener(this)
        r2.l0_2.c_2.c(this.`val$a`)
    }

    public override fun onViewDetachedFromWindow(p0: View) {
    }
}
