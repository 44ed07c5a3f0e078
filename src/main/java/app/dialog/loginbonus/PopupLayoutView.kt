package app.dialog.loginbonus

import android.view.WindowManager
import androidx.activity.x_2
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.r0_2
import androidx.lifecycle.m0_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.o0_2
import androidx.lifecycle.p0_2
import runtime.ComposeScope
import runtime.MarketItemModelHolder
import savedstate.OwnerTagGetter
import savedstate.ParentViewGetter
import savedstate.SavedStateOwner
import sequences.FlowOps
import sequences.ListingLongClickListener
import app.util.StringUtils

internal class PopupLayoutView(composeView: r0_2) :
    AbstractComposeView(composeView.context, null, 0) {
    val windowManager: WindowManager =
        context.getSystemService("window") as WindowManager
    val layoutParams: WindowManager.LayoutParams
    val contentState: MarketItemModelHolder

    // 是否在附加到窗口时创建 Compose 合成
    var shouldCreateComposition: Boolean

    var isDismissed: Boolean

    init {
        // 初始化默认内容为空操作占位
        contentState = StringUtils.mutableStateOf(ContentHolder.defaultContent)
        this.shouldCreateComposition = false
        this.isDismissed = false
        this.layoutParams = WindowManager.LayoutParams().apply {
            gravity = 48
            // 1000 is the first sub-window type, so this panel needs the parent window's token set
            // below.
            type = 1000
            token = composeView.applicationWindowToken
            width = -1
            height = -2
            format = -3
            // 0x200 is FLAG_LAYOUT_NO_LIMITS, so the window may extend past the screen edges.
            flags = flags or 0x200
        }
        // 从父视图沿视图树继承各个所有者
        n0_2.b(this, n0_2.a(composeView))
        // The lookup may find no owner; a null result is passed on as it is.
        val parentOwner = FlowOps.first(
            FlowOps.map(ListingLongClickListener.create(composeView, o0_2.a), p0_2.a)
        ) as m0_2?
        x_2.l1(this, parentOwner)
        val savedStateOwner = FlowOps.first(
            FlowOps.map(ListingLongClickListener.create(composeView, ParentViewGetter.INSTANCE), OwnerTagGetter.INSTANCE)
        ) as SavedStateOwner?
        x_2.m1(this, savedStateOwner)
    }

    // 设置当前 Composable 内容并请求重新组合
    fun attachContent(content: Function2<ComposeScope, Int, Unit>) {
        this.content = content
        // Only set here, so attaching before content is supplied creates no composition.
        shouldCreateComposition = true
    }

    private var content: Function2<ComposeScope, Int, Unit>
        get() = contentState.value as Function2<ComposeScope, Int, Unit>
        set(value) {
            contentState.value = value
        }

    override fun getShouldCreateCompositionOnAttachedToWindow(): Boolean {
        return shouldCreateComposition
    }

    override fun Content(composer: ComposeScope, changed: Int) {
        val helper = composer.startRestartGroup(1544048227)
        // A changed value of 0 means the placeholder's skip check never passes.
        content.invoke(helper, 0)
        val restartData = helper.endRestartGroup()
        if (restartData != null) restartData.restartBlock =
            { helper, _ -> Content(helper, changed or 1) }
    }
}
