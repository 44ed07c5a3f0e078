package app.menu

import androidx.databinding.ObservableField

/**
 * @property displayName メニュー名
 * @property icon メニューに表示するアイコン
 * @property badgeCount バッジの通知数
 * @property operationStatus メニューの動作状態
 * @property url メニューの遷移先Url
 */
data class MenuButtonOptionParam(
    val displayName: String = "",
    val icon: Int? = null,
    val badgeCount: ObservableField<Int> = ObservableField(0),
    val operationStatus: ObservableField<Int> = ObservableField(0),
    val url: String = "",
)
