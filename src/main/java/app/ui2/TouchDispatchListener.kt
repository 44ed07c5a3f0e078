/*
 * Touch listener that either tracks taps on a ScrollableRecyclerView or, for any other type,
 * forwards each touch to a chat row's retry callback. For the list, ACTION_DOWN stores the start
 * point. ACTION_MOVE records the y and tells the scroll listener the scroll was cancelled.
 * ACTION_UP hides the soft keyboard when the finger moved less than 10 pixels on both axes. Every
 * path returns false, so the touched view still handles the event itself.
 */
package app.ui2

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.character.ChatMessageRow
import com.quanefen.sight.common.ui.app.ScrollableRecyclerView

/**
 * Only type SCROLLABLE_LIST_VIEW (0) makes target a ScrollableRecyclerView, and any other value
 * treats it as a ChatMessageRow.
 */
class TouchDispatchListener(val target: Any, val type: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (type) {
            SCROLLABLE_LIST_VIEW -> {
                val recyclerView = target as ScrollableRecyclerView
                recyclerView.adapter
                return when (event.action) {
                    // 1．タッチ開始時の位置（X座標：Y座標）を保持する。
                    MotionEvent.ACTION_DOWN -> {
                        // downX keeps the start x and previousX keeps the start y, and ACTION_UP
                        // measures movement against these two.
                        recyclerView.downX = event.x
                        recyclerView.previousX = event.y

                        false
                    }

                    // 2．タッチ終了時の位置を保持し、指の移動量が小さい場合は
                    // タップとみなしてキーボードを閉じる。
                    MotionEvent.ACTION_UP -> {
                        recyclerView.downY = event.x
                        recyclerView.currentX = event.y

                        // 指が移動した範囲を算出する
                        val largeX = Math.abs(recyclerView.downY - recyclerView.downX)
                        val largeY = Math.abs(recyclerView.currentX - recyclerView.previousX)

                        if (largeX < 10.0f) {
                            // X座標の移動量が最小値を下回った。
                            // -> Next.
                        } else {
                            // X座標の移動量が最小値以上。
                            // ⇒ Skip.
                            return false
                        }

                        if (largeY < 10.0f) {
                            // Y座標の移動量が最小値を下回った。
                            // -> Next.
                        } else {
                            // Y座標の移動量が最小値以上。
                            // ⇒ Skip.
                            return false
                        }

                        // キーボードを閉じて、ビューにフォーカスを移す。
                        val manager =
                            recyclerView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        manager.hideSoftInputFromWindow(view.windowToken, 0)
                        view.requestFocus()

                        false
                    }

                    // 3．リスナーがある場合、Y座標を更新してリスナーに通知する。
                    MotionEvent.ACTION_MOVE -> {
                        val listener = recyclerView.scrollListener ?: return false

                        recyclerView.currentX = event.y
                        listener.onScrollCancelled()

                        false
                    }

                    else -> false
                }
            }
            else -> {
                val row = target as ChatMessageRow
                // This runs on every action, whether DOWN, MOVE or UP, so one gesture can call
                // onRetryClick several times.
                row.listRowListener.onRetryClick(row.sender)
            }
        }

        return false
    }

    companion object {
        private const val SCROLLABLE_LIST_VIEW = 0x00
    }
}
