/*
 * Hosts Compose content in its own sub-window above the window of a given ComposeView. The
 * constructor builds the window layout params and copies the host's lifecycle, ViewModel-store and
 * saved-state owners onto this view. attachContent stores the composable in observable state and
 * turns on composition creation for when the view is attached to a window.
 */
package app.dialog.loginbonus

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

internal class PopupLayoutView(composeView: ComposeView) :
    AbstractComposeView(composeView.context, null, 0) {
    val windowManager: WindowManager =
        context.getSystemService("window") as WindowManager
    val windowParams: WindowManager.LayoutParams
    val contentState: MutableState<@Composable () -> Unit>

    // 是否在附加到窗口时创建 Compose 合成
    var shouldCreateComposition: Boolean

    var isDismissed: Boolean

    init {
        // 初始化默认内容为空操作占位
        contentState = mutableStateOf(ContentHolder.defaultContent)
        this.shouldCreateComposition = false
        this.isDismissed = false
        // The sub-window type together with the host's application window token ties this popup to
        // the host window; it is full width, wraps its height, sits at the top, and may extend
        // past the screen bounds.
        this.windowParams = WindowManager.LayoutParams().apply {
            gravity = Gravity.TOP
            type = WindowManager.LayoutParams.FIRST_SUB_WINDOW
            token = composeView.applicationWindowToken
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            format = PixelFormat.TRANSLUCENT
            flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        }
        // 从父视图沿视图树继承各个所有者
        setViewTreeLifecycleOwner(composeView.findViewTreeLifecycleOwner())
        setViewTreeViewModelStoreOwner(composeView.findViewTreeViewModelStoreOwner())
        setViewTreeSavedStateRegistryOwner(composeView.findViewTreeSavedStateRegistryOwner())
    }

    // 设置当前 Composable 内容并请求重新组合
    fun attachContent(content: @Composable () -> Unit) {
        // Content is stored before the flag is set, so a composition created on attach starts with
        // this lambda rather than the empty default.
        this.content = content
        shouldCreateComposition = true
    }

    /**
     * Backed by contentState, so replacing it after composition recomposes Content() with the new
     * lambda.
     */
    private var content: @Composable () -> Unit
        get() = contentState.value
        set(value) {
            contentState.value = value
        }

    /**
     * Stays false until attachContent runs.
     */
    override val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = shouldCreateComposition

    @Composable
    override fun Content() {
        content()
    }
}
