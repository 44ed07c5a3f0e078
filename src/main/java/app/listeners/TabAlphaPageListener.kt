/*
 * Dims every tab except the selected one whenever the pager changes page.
 */
package app.listeners

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import app.dispatch.DeleteDataActivityRef
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * ページ切り替え時に、タブの透明度を変更するリスナー
 * （選択中のタブは不透明、それ以外は半透明）
 * @param owner タブレイアウトを持つアクティビティ
 * @param tabLayout タブ数の取得元
 */
class TabAlphaPageListener(private val owner: DeleteDataActivityRef, private val tabLayout: TabLayout) :
        ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // The loop count comes from the constructor's tab layout, but each tab is fetched from the
        // owner's R.id.tab_layout. A missing layout or tab skips that index. Example: with three
        // tabs and position 1, the alphas become 0.5, 1.0 and 0.5.
        for (i in 0 until tabLayout.tabCount) {
            val tabLayout: TabLayout = owner.findViewById(R.id.tab_layout) ?: continue
            val tab: TabLayout.Tab = tabLayout.getTabAt(i) ?: continue
            val tabView: View = tab.view
            tabView.alpha = if (i == position) 1.0f else 0.5f
        }
    }
}
