package app.menu

/**
 * @property displayName リスト内で表示される要素の名前
 */
data class SelectionHeaderOptionParam(
    val displayName: String = "",
)
