/*
 * Grid layout manager that refuses vertical scrolling; the span count goes straight to
 * GridLayoutManager.
 */
package com.quanefen.sight.view.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class NonScrollingGridLayoutManager : GridLayoutManager {
    override fun canScrollVertically() = false

    constructor(context: Context, spanCount: Int) : super(context, spanCount)
}
