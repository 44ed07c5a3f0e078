/*
 * On every global layout, measures how much of the root view's height lies outside the window's
 * visible frame and treats a large enough gap as an open keyboard. keyboardVisible holds the last
 * reported state, starting at false, so the callback fires only on a switch and never twice in a
 * row with the same value.
 */
package com.quanefen.sight.view

import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

/**
 * Layout listener to detect soft keyboard visibility.
 */
class KeyboardVisibilityListener constructor(view: View, callback: MarketPurchaseCategorySelectActivity.BooleanCallback) : ViewTreeObserver.OnGlobalLayoutListener {
    private var callback: MarketPurchaseCategorySelectActivity.BooleanCallback? = null
    private var keyboardVisible: Boolean = false
    /**
     * Reused and refilled on each layout, not allocated per call.
     */
    private var visibleFrame: Rect = Rect()
    private var view: View? = null

    override fun onGlobalLayout() {
        val displayMetrics: DisplayMetrics = view!!.getResources().getDisplayMetrics()
        // Hidden height (148dp) from which the keyboard counts as shown
        val thresholdPx: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 148.0f, displayMetrics).toInt()
        view!!.getWindowVisibleDisplayFrame(visibleFrame)
        val screenHeight: Int = view!!.getRootView().getHeight()
        val visibleHeight: Int = (visibleFrame.bottom - visibleFrame.top)
        // For example, a 2400 px root with a visible frame from 0 to 1500 gives 900 px; at density
        // 2.625 the threshold truncates to 388 px, so the keyboard counts as shown.
        val keyboardHeight: Int = screenHeight - visibleHeight
        val nextVisibility: Boolean
        if (keyboardHeight >= thresholdPx) {
            nextVisibility = true
        } else {
            nextVisibility = false
        }
        // An unchanged state returns here, so a keyboard that is hidden from the start is never
        // reported.
        if (nextVisibility == keyboardVisible) {
            return
        }
        keyboardVisible = nextVisibility
        callback!!.onResult(nextVisibility)
    }

    init {
        this.view = view
        this.callback = callback
    }
}
