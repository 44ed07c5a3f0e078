/*
 * Builds the group rows for one address-book character and draws each as an icon plus a label. The
 * init block reads the character's friend and free company flags and two JSON-encoded membership
 * lists. It turns each group into a WorldInfo whose worldId serves as a row-kind code, then passes
 * the list to setItems. onBindViewHolder switches on that code to choose the icon, colour and
 * label, and rows appear as friend, free company, cross-world linkshells, then linkshells.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto.AddressBookCharacterDto
import app.dto.BelongCWLS
import app.dto.NameComparator
import app.listeners.MiscUtils
import app.model4.WorldInfo
import app.util.StringUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.lang.reflect.Type
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
* Class: CharacterAddressGroupAdapter
* func: ユーザーに対するグループ名一覧adapter
*/
class CharacterAddressGroupAdapter(val context: Context, model: AddressBookCharacterDto) :
    ItemListAdapter(MiscUtils.newEmptyList(context, "context")) {

    /**
     * Rows come only from the model given to the constructor; nothing in this class rebuilds them
     * afterwards.
     */
    init {

        // Build list items.
        val list = ArrayList<WorldInfo>()

        // フレンド追加
        if (model.isFriend) {
            val item = WorldInfo()
            list.add(item)
        }

        // FCメンバー追加
        if (model.isFreeCompanyMember) {
            // Code 2 marks the free company row; the data-centre field stays empty because that
            // branch reads only the name.
            val item = WorldInfo(2, model.freeCompanyName, "")
            list.add(item)
        }

        // CWLS
        // 加入しているCWLS一覧追加
        if (model.belongCWLSList.isNotEmpty()) {
            // The TypeToken keeps the generic element type, so Gson builds BelongCWLS objects
            // rather than untyped maps; malformed JSON throws here and construction fails.
            val type: Type = object : TypeToken<List<BelongCWLS>>() {}.type
            val dtoList = Gson().fromJson<List<BelongCWLS>>(
                model.belongCWLSList,
                type
            )
            // The list is sorted with NameComparator, so the order in the stored JSON does not
            // decide the display order.
            val sorted: List<BelongCWLS> = dtoList.sortedWith(NameComparator<BelongCWLS>())
            for (dto in sorted) {
                // Code 5 selects the CWLS branch, the only one that also shows dcName.
                val item = WorldInfo(5, dto.name, dto.dcName)
                list.add(item)
            }
        }

        // Linkshells.
        // 加入しているリンクシェル一覧追加
        if (model.belongLinkShellList.isNotEmpty()) {
            // Linkshells are stored as a plain JSON array of names and decoded with
            // kotlinx.serialization; a malformed string throws and the adapter is not created.
            var lsList = Json.decodeFromString<List<String>>(
                model.belongLinkShellList
            )
            // Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
            lsList = lsList.sorted()
            for (lsName in lsList) {
                val item = WorldInfo(3, lsName, "")
                list.add(item)
            }
        }


        // Set list.
        setItems(list)
    }

    /**
     * Creates ViewHolder.
     *
     * @param viewType View type
     */
    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.row_character_address_group_list, parent, false)
        return GroupViewHolder(v)
    }

    /**
     * Every branch hides the category text and returns after setting the icon glyph, its colour
     * and the label. An item whose worldId is not 1, 2, 3 or 5 matches no branch, and the holder
     * keeps what it last displayed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as GroupViewHolder
        val item = items[position] as WorldInfo
        val iconView = holder.icon
        val categoryView = holder.categoryText
        val txtView = holder.labelText
        val worldId = item.worldId
        val name = item.name
        val datacenter = item.dcName

        // フレンドリスト
        if (worldId == 1) {
            iconView.setText(R.string.ICON_app_friend)
            val color = ResourceUtil.ResourceHelper.getColor(context, "AddressSymbolIconFriendColor")
            iconView.setTextColor(color)
            txtView.setText(R.string.a101_d_friend)
            categoryView.visibility = View.GONE
            return
        }

        // FCメンバー
        if (worldId == 2) {
            iconView.setText(R.string.ICON_app_fc)
            val color = ResourceUtil.ResourceHelper.getColor(context, "AddressSymbolIconFcColor")
            iconView.setTextColor(color)
            categoryView.visibility = View.GONE

            // グループ・FC名
            val str = StringUtils.formatArg(name)
            txtView.text = ResourceUtil.ResourceHelper.resolveString(context, "a101_d_fc", str)
            return
        }

        // リンクシェル
        if (worldId == 3) {
            iconView.setText(R.string.ICON_app_ls)
            val color = ResourceUtil.ResourceHelper.getColor(context, "AddressSymbolIconLsColor")
            iconView.setTextColor(color)

            // リンクシェルカテゴリ
            categoryView.visibility = View.GONE

            // グループ名
            val str = StringUtils.formatArg(name)
            txtView.text = ResourceUtil.ResourceHelper.resolveString(context, "a101_d_ls", str)
            return
        }

        // CWLS
        if (worldId == 5) {
            // CWLS rows reuse the linkshell glyph and colour; only the label string differs from
            // code 3.
            iconView.setText(R.string.ICON_app_ls)
            val color = ResourceUtil.ResourceHelper.getColor(context, "AddressSymbolIconLsColor")
            iconView.setTextColor(color)

            // リンクシェルカテゴリ
            categoryView.visibility = View.GONE

            // グループ・データセンター名
            if (datacenter.isNotEmpty()) {
                // With a data-centre name, both values go into a101_d_cwls_dc, e.g. name "Alpha"
                // and data centre "Beta" as two arguments; otherwise only the name fills
                // a101_d_cwls.
                val str = StringUtils.formatArgs(
                    arrayOf(
                        name,
                        datacenter
                    )
                )
                txtView.text = ResourceUtil.ResourceHelper.resolveString(context, "a101_d_cwls_dc", str)
            } else {
                val str = StringUtils.formatArg(name)
                txtView.text = ResourceUtil.ResourceHelper.resolveString(context, "a101_d_cwls", str)
            }
            return
        }
    }

    /**
     * ViewHolder.
     */
    inner class GroupViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val icon: QUANEFENAppIcon
        val categoryText: TextView
        val labelText: TextView

        /**
         * Constructor.
         */
        init {
            // Views are looked up once per holder, so binding a recycled row does not repeat
            // findViewById.
            icon = row.findViewById<QUANEFENAppIcon>(R.id.icon_social)
            categoryText = row.findViewById<TextView>(R.id.txt_category)
            labelText = row.findViewById<TextView>(R.id.txt_label)
        }
    }
}
