package com.quanefen.sight.view.adapter

import androidx.recyclerview.widget.GridLayoutManager

class NonScrollingGridLayoutManager : GridLayoutManager {
    override fun q() = false

    /**
     * Passes 0 to GridLayoutManager as the span count; there is no other constructor.
     */
    protected constructor() : super(0)
}
