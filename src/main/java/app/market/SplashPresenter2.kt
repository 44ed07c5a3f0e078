package app.market

import android.content.Context
import app.ui.view.SplashView

internal class SplashPresenter2(
    context: Context,
    view: SplashView
) : BasePresenter(context, view) {

    /**
     * Runs the block immediately, with no condition checked first.
     */
    override fun proceed(block: () -> Unit) {
        block()
    }

}
