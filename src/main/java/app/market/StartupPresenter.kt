/*
 * Presenter that only passes its context and view to BasePresenter and adds no behavior of its
 * own.
 */
package app.market

import android.content.Context
import app.ui.view.SplashView2

class StartupPresenter(context: Context, splashView: SplashView2) : BasePresenter(context, splashView)
