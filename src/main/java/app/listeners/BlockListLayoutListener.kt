/*
 * Reveals the block list screen's content on the first layout pass of its list view, then
 * unregisters itself so later layout changes do nothing.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.BlockListActivity

/**
 * ブロックしたキャラクタの一覧表示画面のレイアウトリスナ
 * @param activity ブロックリスト画面
 */
class BlockListLayoutListener(private val activity: BlockListActivity) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
    ) {
        activity.showContent()
        activity.blockListView.removeOnLayoutChangeListener(this)
    }
}
