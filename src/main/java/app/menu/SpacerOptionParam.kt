package app.menu

/**
 * @property displayName リスト内で表示される要素の名前
 */
data class SpacerOptionParam(
    val displayName: String = "",
)
