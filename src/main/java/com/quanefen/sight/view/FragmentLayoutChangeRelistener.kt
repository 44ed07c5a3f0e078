package com.quanefen.sight.view

import android.view.View

class FragmentLayoutChangeRelistener constructor(fragment: FirestoreChatRoomActivity) : View.OnLayoutChangeListener {
    private var fragment: FirestoreChatRoomActivity? = null

    /**
     * Same as FragmentLayoutChangeListener: it re-registers itself on scrollState at each layout,
     * then calls restoreScrollPosition.
     */
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val scrollState = fragment!!.scrollState
        scrollState.layoutChangeListener = this
        fragment!!.restoreScrollPosition()
    }

    init {
        this.fragment = fragment
    }
}
