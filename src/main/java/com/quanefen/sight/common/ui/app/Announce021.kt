/*
 * Shows one market listing: a retainer icon, the retainer name, a town image and a number. The
 * constructor inflates the layout and finds the views, and setup fills them from a MarketListing.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model4.MarketListing

class Announce021(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    var retainerIcon : QUANEFENAppIcon?= null
    var retainerName : TextView?= null
    var townImage : ImageView?= null
    var countText : QUANEFENTextView?= null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce021, this)
        retainerIcon = findViewById(R.id.icon_retainer)
        retainerName = findViewById(R.id.txt_retainer)
        townImage = findViewById(R.id.img_town)
        val icon :QUANEFENAppIcon?  = findViewById(R.id.icon_listing)
        countText = findViewById(R.id.txt_count)
    }

    fun setup(selection: MarketListing) {
        // The resource key is built by appending count, so a count of 3 gives
        // "ICON_storage_retainer3".
        retainerIcon?.setText(ResourceUtil.resolveString(context, "ICON_storage_retainer"+selection.count, null))
        retainerName?.text = selection.item.retainerName

        // town.value is resolved as a theme attribute. When state is null, the image keeps
        // whatever it showed before.
        selection.state?.let {town ->
            townImage?.setImageResource(ResourceUtil.getAttrResourceId(context, town.value))
        }

        // targetPrice is shown in countText. When it is null the earlier text stays, which matters
        // if the same view is bound again.
        selection.targetPrice?.let {count ->
            countText?.text = count.toString()
        }

    }
}
