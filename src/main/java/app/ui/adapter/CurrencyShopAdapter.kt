/*
 * Shows a list of currency packs, each row giving total, paid and free coin amounts with a price
 * and a buy button. Rows are made by onCreateViewHolder and filled by onBindViewHolder from the
 * SearchState items in the base adapter's list. Buy clicks go through a ClickDispatcher with code
 * 26 that carries the row's SearchState. The user's role is read once, when the adapter is built,
 * and dims the buy button for one role.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.MiscUtils
import app.model4.SearchState
import app.ui.click.ClickDispatcher
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class CurrencyShopAdapter(val context: Context, val listener: ProductSelectListener) : BaseItemAdapter(MiscUtils.newEmptyList(context, "context")) 
{
    // Load the session settings first when the role is not known yet
    val role: Int = with(SightApplication.instance) 
    {
        userRoleId ?: loadSessionSettings()
        // This throws if the role is still null after loading. The value stays fixed for the
        // adapter's life, so a later role change needs a new adapter.
        userRoleId!!
    }
    val roleOkLimit: Int = GameDataCache.instance.getIdByName("LOGIN_ROLE_OK_LIMIT")

    interface ProductSelectListener 
    {
        fun onProductSelected(state: SearchState)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) 
    {
        holder as CurrencyShopViewHolder
        val item = items[position]
        val searchState = item as SearchState

        holder.run {
            // Show the total amount, then the paid and free parts
            searchState.filter.run { holder.amountText.text = "${coinPaid + coinFree}" }
            searchState.query.also { holder.priceText.text = it }
            searchState.filter.run { holder.amountPaidText.text = "$coinPaid" }
            searchState.filter.run { holder.amountFreeText.text = "$coinFree" }
            // For coinPaid 100 and coinFree 20, the rows read 120, 100 and 20. With coinFree 0,
            // the breakdown is hidden.
            searchState.filter.run { holder.breakdownView.visibility = if (coinFree == 0) View.GONE else View.VISIBLE }

            buyButton.setOnClickListener(ClickDispatcher(26, this@CurrencyShopAdapter, searchState))
            
            // Only the look changes here: the click listener set above stays attached whatever the
            // role.
            buyButton.alpha = if (role == roleOkLimit) 0.5f else 1.0f

            // Hide divider for the last item in list
            dividerView.visibility = if (position != items.size - 1) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder 
    {
        val inflater = LayoutInflater.from(context)
        
        // attachToRoot is false because the RecyclerView adds the row itself.
        return CurrencyShopViewHolder(inflater.inflate(R.layout.row_currency_shop, parent, false))
    }

    inner class CurrencyShopViewHolder(view: View) : RecyclerView.ViewHolder(view) 
    {
        val amountText: TextView = view.findViewById(R.id.txt_amount)
        val priceText: TextView = view.findViewById(R.id.txt_price)
        val breakdownView: LinearLayout = view.findViewById(R.id.view_breakdown)
        val amountPaidText: TextView = view.findViewById(R.id.txt_amount_paid)
        val amountFreeText: TextView = view.findViewById(R.id.txt_amount_free)
        val buyButton: Button = view.findViewById(R.id.btn_buy)
        val dividerView: View = view.findViewById(R.id.divider)
    }
}
