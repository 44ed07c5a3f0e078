/*
 * Hides the activity's stamp preview image whenever the attached chat list reports a scroll;
 * changes in scroll state are ignored.
 */
package app.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.view.FirestoreChatRoomActivity

/**
 * スクロール時にプレビュー画像を非表示にする
 */
class ChatListScrollListener(protected val fragment: FirestoreChatRoomActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView : RecyclerView, newState : Int) {
    }

    override fun onScrolled(recyclerView : RecyclerView, dx : Int, dy : Int) {
        fragment.stampPreviewImage?.visibility = View.GONE
    }
}
