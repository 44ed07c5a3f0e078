package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import com.quanefen.sight.common.util.KeyStoreUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.home.HomeStart
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager
import standin.StandInServer

/** What the widget tests share: the signed-in state with its token, WorkManager on this test's application, the widget's texts. */
object WidgetSupport {
    fun signIn(server: StandInServer) {
        val app = HomeStart.signIn(server)
        // what sign-in and the splash screen leave besides: the token, the character in the login history
        SettingUtil.getPreferences().edit().putString("app_token", KeyStoreUtil.encryptWithKeyStore("tok")).commit()
        SettingUtil.saveLoginCharacter(SettingUtil.getAppCharacter())
        // the startup provider initialises WorkManager once per process; each test has a new application. The app's
        // process is named after its package (Robolectric's application info names none, so WorkManager would run nothing)
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setDefaultProcessName(app.packageName).build()))
    }

    fun tearDown() {
        WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().result.get()
    }

    val manager: ShadowAppWidgetManager get() = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))

    /** The texts a placed widget shows. */
    fun shown(widgetId: Int) = textViews(widgetId).map { it.text.toString() }

    /** The colours of the counts (txt_count) a placed widget shows, by their text. */
    fun countColours(widgetId: Int) = textViews(widgetId).filter { it.id == R.id.txt_count }.associate { it.text.toString() to it.currentTextColor }

    private fun textViews(widgetId: Int) = textViews(manager.getViewFor(widgetId))

    private fun textViews(v: View): List<TextView> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v)
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun waitFor(server: StandInServer, what: String, condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25))
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out: $what; requests: ${server.requests()}")
    }

    /**
     * A widget placed on the home screen. The first widget starts the periodic refresh, which runs at once; a test of
     * what the configure screen or a resize draws stops it, so its run doesn't draw over them meanwhile.
     */
    fun place(provider: Class<out android.appwidget.AppWidgetProvider>, initial: Int, keepRefresh: Boolean = false): Int {
        val widgetId = manager.createWidget(provider, initial)
        if (!keepRefresh) androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelUniqueWork("AppWidgetUpdateWork").result.get()
        return widgetId
    }

    /**
     * The configure screen's face image switched off: the face's download calls back from another thread with a full
     * update of views the main thread may still be filling, and under Robolectric that update redraws the placed widget
     * at once, racing the texts a test reads.
     */
    fun faceImageOff(screen: app.listeners.WidgetConfigureActivity<*>) {
        if (screen.binding!!.firstSwitch.isChecked) screen.binding!!.firstSwitch.performClick()
    }

    /** The home screen removes a widget (Robolectric's manager has no call for it), then the system tells its provider. */
    @Suppress("UNCHECKED_CAST")
    fun delete(widgetId: Int) {
        val infos = ShadowAppWidgetManager::class.java.getDeclaredField("widgetInfos").apply { isAccessible = true }.get(manager) as MutableMap<Int, Any>
        val provider = manager.getAppWidgetProviderFor(widgetId)
        infos.remove(widgetId)
        provider.onReceive(RuntimeEnvironment.getApplication(),
            android.content.Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
    }
}
