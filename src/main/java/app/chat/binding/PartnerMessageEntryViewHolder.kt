/*
 * Partner message row holder inheriting all PartnerMessageViewHolder views, requiring a
 * LinearLayout root.
 */
package app.chat.binding

import android.widget.LinearLayout

class PartnerMessageEntryViewHolder(
    itemView: LinearLayout
) : PartnerMessageViewHolder(itemView) {

}
