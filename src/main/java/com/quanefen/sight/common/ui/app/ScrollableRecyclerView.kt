/*
 * A RecyclerView that reports, through a ScrollListener, when scrolling comes to rest and whether
 * it reached the start or end of the list. Direction comes from currentX minus previousX, which
 * this class reads but never writes, and lastScrollState makes sure each settle is reported once.
 * A SizeChangedListener is notified of size changes only while an adapter is attached.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.ui2.TouchDispatchListener

class ScrollableRecyclerView(context: Context, atts: AttributeSet?) : RecyclerView(context, atts) {
    @JvmField
    var downX = 0.0f
    @JvmField
    var downY = 0.0f
    @JvmField
    var previousX = .0f
    @JvmField
    var currentX = .0f
    @JvmField
    var scrollListener: ScrollListener? = null
    @JvmField
    var sizeChangedListener: SizeChangedListener? = null
    // -1 until the first scroll state change is seen
    @JvmField
    var lastScrollState = -1

    init {
        setOnTouchListener(TouchDispatchListener(this, 0))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Size changes before an adapter is set are not reported.
        if (null == adapter) {
            return
        }

        sizeChangedListener?.let {
            it.onViewSizeChanged()
        }
    }

    /**
     * Each non-null call adds another OnScrollListener bound to that listener; earlier ones stay
     * attached, and passing null does not detach them.
     */
    fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
        scrollListener?.let {
            addOnScrollListener(object: OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Reports only the move into IDLE, not repeated IDLE states.
                    if (newState == SCROLL_STATE_IDLE && lastScrollState != newState) {
                        val scrollDirection = currentX - previousX

                        // A positive difference checks the start, a negative one the end, and zero
                        // checks neither: previousX 100 and currentX 160 give 60, so
                        // onReachedStart fires only if position 0 is first visible.
                        when {
                            0.0f < scrollDirection -> when (it.getFirstVisiblePosition()) {
                                0 -> it.onReachedStart()
                            }
                            scrollDirection < 0.0f -> when (it.getLastVisiblePosition()) {
                                it.getCount() - 1 -> it.onReachedEnd()
                            }
                        }

                        // Called on every settle, whether or not an edge was reached.
                        it.onScrollSettled()
                    }

                    lastScrollState = newState
                }
            })
        }
    }

    fun setSizeChanged(sizeChanged: SizeChangedListener?) {
        this.sizeChangedListener = sizeChanged
    }

    fun setSuppressLayout(suppressLayout: Boolean) {
        super.suppressLayout(suppressLayout)
    }

    interface ScrollListener {
        fun getCount(): Int
        fun getFirstVisiblePosition(): Int
        fun getLastVisiblePosition(): Int
        fun onReachedStart()
        fun onReachedEnd()
        fun onScrollCancelled()
        fun onScrollSettled()
    }

    interface SizeChangedListener {
        fun onViewSizeChanged()
    }
}
