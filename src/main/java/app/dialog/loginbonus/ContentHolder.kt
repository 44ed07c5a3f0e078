package app.dialog.loginbonus

import androidx.compose.runtime.Composable

// ContentHolder：
// 默认空内容 Composable，用于初始化 PopupLayoutView 的内容占位
internal object ContentHolder {
    // 不渲染任何内容
    val defaultContent: @Composable () -> Unit = {}
}
