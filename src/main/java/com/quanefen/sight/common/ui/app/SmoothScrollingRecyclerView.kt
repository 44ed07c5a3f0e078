/*
 * Estimates scrollbar metrics at 1000 units per adapter item, so the range is itemCount × 1000.
 * The first range call that finds item 0 fully visible caches the bottom-edge position as the
 * extent. Until then, extent and offset are 0. After that, the offset is how far the bottom edge
 * has moved since that snapshot.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SmoothScrollingRecyclerView(context: Context, attrs: AttributeSet?)
    : RecyclerView(context, attrs) {

    // スクロール範囲を表す値をキャッシュする
    private var cachedScrollRange = -1
    private var cachedCutoff = -1f

    private fun getCutoff(): Float {
        layoutManager ?: return 0f

        val layoutManager = layoutManager as? LinearLayoutManager ?: return 0f

        val firstPos = layoutManager.findFirstVisibleItemPosition()
        if(firstPos == RecyclerView.NO_POSITION) {
            return 0f
        }
        val firstVisibleHolder = layoutManager.findViewByPosition(firstPos) ?: return 0f

        // Counts item heights from the first visible item's top to the list bottom, assuming all
        // items share that height. Height 1000, item top -50 and item height 200 give 5.25, so
        // position 2 returns 7.25.
        val visibility = (height - firstVisibleHolder.top).toFloat() / firstVisibleHolder.height
        return firstPos + visibility
    }

    override fun computeVerticalScrollExtent(): Int {
        return if(cachedScrollRange != -1) {
            cachedScrollRange
        } else {
            0
        }
    }

    override fun computeVerticalScrollOffset(): Int {
        return if(cachedCutoff == -1f) {
            0
        } else {
            ((getCutoff() - cachedCutoff) * 1000).toInt()
        }
    }

    override fun computeVerticalScrollRange(): Int {
        if(cachedScrollRange == -1) {
            // LinearLayoutManager以外の場合はnullのまま例外となる
            val firstVisibleIndex = (layoutManager as? LinearLayoutManager)
                ?.let { manager ->
                    manager.findFirstCompletelyVisibleItemPosition()
                }

            // With no fully visible item the caches stay -1, so the measurement is tried again on
            // the next call.
            if(firstVisibleIndex != RecyclerView.NO_POSITION) {
                if(firstVisibleIndex != 0) {
                    throw IllegalStateException("RecyclerViewはその範囲の一番上に配置する必要があります")
                }

                cachedCutoff = getCutoff()
                cachedScrollRange = (cachedCutoff * 1000).toInt()
            }
        }

        return (adapter?.itemCount ?: 0) * 1000
    }
}
