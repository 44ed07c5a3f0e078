/*
 * Backs a grid of stamp images: getView inflates or reuses a cell, caches its ImageView in a
 * holder kept in the view's tag, draws the stamp image and reports a tap on it to
 * StampGroupAdapter's StampSelectListener. The stamp list starts empty and is filled from outside
 * through stamps.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import app.chat.stamp.Stamp
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

internal class StampListAdapter(private val mContext: Context,
                                private val mStampSelectListener: StampGroupAdapter.StampSelectListener)
    : BaseAdapter() {

    private var mStamps: ArrayList<Stamp> = ArrayList()
    /**
     * Returns the same list object as mStamps, so changes made through it are what getCount and
     * getView see.
     */
    val stamps: ArrayList<Stamp> get() = mStamps

    init {
        mStamps = ArrayList()
    }

    override fun getCount(): Int {
        return mStamps.size
    }

    override fun getItem(pos: Int): Any {
        return mStamps[pos]
    }

    /**
     * Uses the stamp's own id, so an id stays with its stamp rather than with a position.
     */
    override fun getItemId(pos: Int): Long {
        return mStamps[pos].id.toLong()
    }

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {
        val stamp = getItem(pos) as Stamp

        var view = convertView
        val holder: StampViewHolder
        if (view == null) {
            val inflater = LayoutInflater.from(mContext)
            view = inflater.inflate(R.layout.stamp_item, parent, false)
            holder = StampViewHolder(view)
            view.tag = holder
        } else {
            // Falls back to a new holder when a reused view carries no StampViewHolder in its tag.
            holder = (view.tag as? StampViewHolder) ?: StampViewHolder(view)
        }

        val drawable = androidx.core.content.ContextCompat.getDrawable(mContext,
                                          ResourceUtil.getAttrResourceId(mContext, stamp.imageName))
        holder.image.setImageDrawable(drawable)
        holder.image.setOnClickListener { mStampSelectListener.onStampSelected(it, stamp) }
        return view
    }

    class StampViewHolder(stampView: View) {
        val image: ImageView = stampView.findViewById(R.id.img_stamp) //get the img
    }
}
