/*
 * Shows one venture task: an image for the task's reward icon and a label with the task name, with
 * the level added when one is set. The constructor inflates the layout into this view and keeps
 * the two child views in fields. setup then fills those views from a RetainerVentureTask, so it
 * has to be called after construction, and it can be called again for a different task.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.util.HashUtils
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import app.util.StringUtils

class Announce024 : LinearLayout {
    var icon: ImageView? = null
    var taskName: TextView? = null

    /**
     * Only this two-argument constructor exists, so the view is built by layout inflation. Using
     * this as the root attaches the children, which lets findViewById find them straight away.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.announce024, this)
        icon = findViewById<ImageView>(R.id.img_item)
        taskName = findViewById<TextView>(R.id.txt_task_name)
    }

    fun setup(requestedTask: RetainerVentureTask) {
        val context = getContext()
        val iconView: ImageView? = icon
        val it = requestedTask.reward.icon
        try {
            val loadRequest = Picasso.get().load(it)
            // Skipping the memory cache for both reading and writing means every setup call loads
            // the icon again instead of reusing a stored bitmap.
            loadRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            loadRequest.placeholder(R.drawable.common_null)
            val callback: ImageUtil.Companion.LoadResultHandler =
                ImageUtil.Companion.LoadResultHandler(
                    SuccessCallbackHolder(null),
                    LoadImageWithFallback(it, R.drawable.common_null, iconView!!, null)
                )
            loadRequest.into(iconView, callback)
        } catch (e: Exception) {
            iconView?.let { HashUtils.setImage(it, R.drawable.common_null) }
        }
        val label: TextView? = taskName
        if (label != null) {
            var name: String = requestedTask.taskName
            val lvl = requestedTask.taskLevel
            // Levels 0 and null show the plain task name
            if (!listOf<Int?>(0, null).contains(lvl)) {
                val params: HashMap<String, Any> = HashMap<String, Any>()
                params.put("lv", lvl.toString())
                params.put("name", name)
                // For a level 5 task named Foo, lv becomes "5" and name becomes "Foo". The text
                // resolved from the venture_task_list_name template then replaces the plain name.
                name = ResourceUtil.ResourceHelper.resolveTemplate(getContext(), "venture_task_list_name", params)
            }
            label.text = name
        }
    }
}
