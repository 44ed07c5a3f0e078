/*
 * On each layout change of the watched view, registers itself as the scroll state's layout-change
 * listener and then has the activity restore its scroll position.
 */
package com.quanefen.sight.view

import android.view.View

class FragmentLayoutChangeListener constructor(fragment: FirestoreChatRoomActivity) : View.OnLayoutChangeListener {
    var fragment: FirestoreChatRoomActivity? = null

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val scrollState = fragment!!.scrollState
        scrollState.layoutChangeListener = this
        fragment!!.restoreScrollPosition()
    }

    init {
        this.fragment = fragment
    }
}
