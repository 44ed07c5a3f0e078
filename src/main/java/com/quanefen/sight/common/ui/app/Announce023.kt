/*
 * Inflates a retainer row and keeps its icon, name and task end time views in public fields. The
 * class has no setup method, so callers fill these views themselves after construction.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class Announce023(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    var retainerIcon : QUANEFENAppIcon?= null
    var retainerName : TextView?= null
    var taskEndTimeText : QUANEFENTextView?= null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce023, this)
        retainerIcon = findViewById(R.id.icon_retainer)
        retainerName = findViewById(R.id.txt_retainer)
        taskEndTimeText = findViewById(R.id.txt_task_end_time)
    }
}
