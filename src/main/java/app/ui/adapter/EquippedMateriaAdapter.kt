/*
 * Binds MateriaItem rows, held in BaseItemAdapter's list, to row_equipped_materia views, with
 * MateriaViewHolder caching the four child views once per inflated row. onBindViewHolder builds
 * every view from the row's kind, its ItemLink, the disabled flag and parameterValue. Kinds 0 and
 * 1 get the normal or prohibition slot and grade artwork, other kinds get neither, and kind 2 also
 * blanks both texts. Each bind sets or clears every view, so a recycled holder keeps nothing from
 * its previous row.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.MiscUtils
import app.model2.ItemLink
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class EquippedMateriaAdapter(
    private val context: Context
) : BaseItemAdapter(mutableListOf()) {

    val statCache = mutableMapOf<Any, Any>()

    /**
     * One row's data: kind selects the slot style, materia may be null, isDisabled picks the
     * status colour, and parameterValue is the number printed beside the stat name.
     */
    class MateriaItem(
        val kind: Int,
        val materia: ItemLink?,
        val isDisabled: Boolean,
        val parameterValue: Int
    )

    inner class MateriaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val slotIcon: ImageView = itemView.findViewById(R.id.img_slot)
        val gradeIcon: ImageView = itemView.findViewById(R.id.img_grade)
        val nameText: TextView = itemView.findViewById(R.id.txt_name)
        val statusText: TextView = itemView.findViewById(R.id.txt_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_equipped_materia, parent, false)
        return MateriaViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts throw ClassCastException if the list holds a row of another type or the
        // holder came from elsewhere.
        val materiaHolder = holder as MateriaViewHolder
        val itemModel = items[position] as MateriaItem

        val slotType = itemModel.kind
        val linkedItem = itemModel.materia

        // Kind 2 already loses both icons in the branches below; this flag also clears the name
        // and status text.
        val isCISM = slotType == 2

        // 一般欄位圖標
        if (slotType == 0) {
            materiaHolder.slotIcon.setImageResource(R.drawable.item_materia_normal_slot)
        }

        // 禁斷欄位圖標
        if (slotType == 1) {
            materiaHolder.slotIcon.setImageResource(R.drawable.item_materia_prohibition_slot)
        }

        // 其他種類不顯示欄位圖標
        if (slotType != 0 && slotType != 1) {
            materiaHolder.slotIcon.setImageDrawable(null)
        }

        // The grade drawable name is built from a per-kind prefix and the materia's grade, then
        // resolved by name; kinds other than 0 and 1 give null, which hides the grade icon.
        val gradeResId = when (slotType) {
            0 -> MiscUtils.concatObject(
                "item_materia_normal_grade",
                linkedItem?.grade
            )
            1 -> MiscUtils.concatObject(
                "item_materia_prohibition_grade",
                linkedItem?.grade
            )
            else -> null
        }

        // 圖標綁定
        if (gradeResId == null) {
            materiaHolder.gradeIcon.visibility = View.GONE
        } else {
            materiaHolder.gradeIcon.setImageDrawable(
                ResourceUtil.ResourceHelper.getDrawable(context, gradeResId)
            )
            materiaHolder.gradeIcon.visibility = View.VISIBLE
        }

        // 名稱綁定
        materiaHolder.nameText.text = if (isCISM) {
            null
        } else {
            ResourceUtil.ResourceHelper.resolveString(
                context,
                "item_materia_name",
                listOf<Any>(linkedItem?.name ?: "")
            )
        }

        // 能力值綁定：參數名稱為空或等級為 0 時不顯示
        var valueText: String? = null
        // The stat line appears only when the param name is non-empty and value is not zero, where
        // a null anywhere in either chain lets that check pass; the printed number is
        // parameterValue, not the value tested here.
        if (!isCISM) {
            val hasParam = !(linkedItem?.param?.name?.isEmpty() ?: false)
            val hasLevel = !(linkedItem?.value == 0)

            if (hasParam && hasLevel) {
                valueText = ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "item_materia_parameter",
                    listOf(
                        linkedItem?.param?.name ?: "",
                        itemModel.parameterValue.toString()
                    )
                )
            }
        }
        materiaHolder.statusText.text = valueText

        // 文字顏色
        val colorKey = if (itemModel.isDisabled) {
            ResourceKeys.DISABLED_TEXT_COLOR
        } else {
            ResourceKeys.NORMAL_TEXT_COLOR
        }

        // Only the status text takes the disabled or normal colour; the name text keeps the colour
        // from the layout.
        materiaHolder.statusText.setTextColor(
            ResourceUtil.ResourceHelper.getColor(context, colorKey)
        )
    }
}
