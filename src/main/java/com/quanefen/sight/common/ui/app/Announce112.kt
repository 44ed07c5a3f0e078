/*
 * Inflates its layout through its only constructor and keeps the single item row child in a public
 * field for callers to fill.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class Announce112 : LinearLayout{
    var itemRow: Announce011? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.announce112, this)
        this.itemRow = findViewById<Announce011>(R.id.announce011)
    }
}
