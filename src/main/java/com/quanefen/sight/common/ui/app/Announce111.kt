/*
 * Inflates its layout and keeps the single item row child in a public field, which is null if the
 * layout has no view with that id.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class Announce111(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var itemRow: Announce011? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.announce111, this)

        this.itemRow = findViewById<Announce011>(R.id.announce011)
    }
}
