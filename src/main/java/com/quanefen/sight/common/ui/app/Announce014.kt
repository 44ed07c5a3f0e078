/*
 * Makes a tappable announcement row that passes its own clicks on to whatever listener setup last
 * stored.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class Announce014(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.announce014, this)
        // クリックを設定されたリスナーへ渡す
        setOnClickListener { clickListener?.onClick(it) }
    }

    var clickListener : View.OnClickListener? = null

    fun setup(listener: View.OnClickListener?) {
        clickListener = listener
    }

    companion object {
        const val initialState = 0
    }
}
