package app.menu

import app.media.MenuCategory
import app.media.MenuSubCategory
import app.media.MenuType

/**
 * @property id メニューの識別子
 * @property menuType メニュー自体の種類 (内部管理に使う)
 * @property category メニューのカテゴリ分け (基本的な性質はこれに準じる)
 * @property subCategory メニュー内での補助的なカテゴリ分け
 * @property option メニューのオプション (上記いずれのカテゴリにも当てはまらない要素が保管される)
 * @property columnSpanSize レイアウトパラメータ 占有する列数幅の設定
 * @property rowSpanSize レイアウトパラメータ 占有する行数幅の設定
 */
data class HomeMenuButtonLayoutParam(
        val id: String,
        val menuType: MenuType,
        var category: MenuCategory,
        var subCategory: MenuSubCategory,
        var option: Any?,
        var columnSpanSize: Int,
        var rowSpanSize: Int
)
