/*
 * Shows LodestoneTopics banners in a RecyclerView, one data-bound row per topic, with the banner
 * image loaded by Picasso. onBindViewHolder alone decides whether a row shows the image or the
 * error text.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LodestoneTopicBinding
import app.image.ImageUtil
import com.squareup.picasso.Picasso
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.dto.response.LodestoneTopics
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class BannerAdapter(private val banners: List<LodestoneTopics>) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {
    override fun getItemCount(): Int {
        // An empty list still shows one row with the error text
        return if (banners.isEmpty()) 1 else banners.size
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // getOrNull returns null for the single row shown when the list is empty, so that row
        // takes the error branch.
        val topics: LodestoneTopics? = banners.getOrNull(position)
        val binding: LodestoneTopicBinding = holder.binding
        val image: AspectRatioImageView = binding.image
        if (topics == null) {
            binding.errorText.visibility = View.VISIBLE
            return
        }
        binding.topics = topics
        try {
            // Picasso loads the image asynchronously and reports the result to a handler built
            // from two actions on this holder.
            Picasso.get().load(topics.banner).into(
                image,
                ImageUtil.Companion.LoadResultHandler(
                    ShowDetailsAction(holder),
                    ShowPlaceholderAction(holder)
                )
            )
        } catch (e: Exception) {
            // If starting the load throws, the row falls back to the error text and the image no
            // longer takes up space.
            image.visibility = View.GONE
            binding.errorText.visibility = View.VISIBLE
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val binding = DataBindingUtil.inflate<LodestoneTopicBinding>(
            LayoutInflater.from(parent.getContext()),
            R.layout.row_lodestone_banner, parent, false, null
        )
        return BannerViewHolder(binding)
    }

    class BannerViewHolder(val binding: LodestoneTopicBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
