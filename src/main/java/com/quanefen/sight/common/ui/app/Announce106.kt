/*
 * Holds two item detail views, left and right, and the announce view, all taken from its inflated
 * layout. Its constructor binds no announcement, so the announce field keeps whatever the layout
 * gives it.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class Announce106(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var leftDetail: Announce012? = null
    var rightDetail: Announce012? = null
    var announce: Announce? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.announce106, this)

        this.leftDetail = findViewById<Announce012>(R.id.announce012_1)
        this.rightDetail = findViewById<Announce012>(R.id.announce012_2)
        this.announce = findViewById<Announce>(R.id.announce)
    }
}
