package app.dialog.loginbonus

import androidx.activity.x_2
import runtime.ComposeScope

// ContentHolder：
// 默认空内容 Composable，用于初始化 PopupLayoutView 的内容占位
internal object ContentHolder {
    val defaultContent = x_2.T(-368146217, { helper: ComposeScope, changed: Int ->
        // 不渲染任何内容，可跳过时直接跳到组末尾
        if ((changed and 11) == 2 && helper.shouldSkip()) {
            // When skipping is not allowed, the body still emits nothing, so the placeholder
            // always renders empty.
            helper.skipToGroupEnd()
        }
    }, false)
}
