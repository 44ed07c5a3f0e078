/*
 * Shows address book sections in an expandable list: each AddressBookSectionData is a group, and
 * its characters are the child rows. The group header text is chosen from the section's
 * AddressBookKey. A section with no characters gets a single placeholder child from GameDataCache,
 * drawn in a warning cell. getChildView asks getChildType which layout to use, then casts
 * getChild's result to the type that layout expects, so the two methods must agree for every
 * position. selectedNames decides which character rows are bound as checked.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import activity.tracker.GameDataCache
import app.character.CharacterCellBinder
import app.chat.binding.CharacterViewHolder
import app.chat.data.AddressBookSectionData
import app.chat.stamp.SessionInfo
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.AddressBookKey

class AddressBookAdapter(val context: Context?) : BaseExpandableListAdapter() {
    /**
     * Groups in display order; a group position is used directly as an index into this list.
     */
    var sections = listOf<AddressBookSectionData>()
    /**
     * Character cids that are bound as checked, matched against AddressBookCharacterDto.cid in
     * getChildView.
     */
    var selectedNames = listOf<String>()

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val sectionData = sections.get(groupPosition)
        // An empty section's only child is the linked item from GameDataCache; the !! throws if
        // that lookup returns null.
        if (sectionData.characters.isEmpty()) {
            return GameDataCache.instance.findLinkedItem("Address_Filter_Blank")!!
        }

        // The position is split around size: below it gives a character, equal to it gives a
        // resolved subheader string, and above it is shifted by size + 1; for example, size 3 and
        // position 5 read character 1.
        val size = sectionData.characters.size
        if (childPosition < size) {
            return sectionData.characters.get(childPosition)!!
        } else if (childPosition == size) {
            return ResourceUtil.resolveString(context, "address_list_section_app_unused", null)!!
        } else {
            return sectionData.characters.get(childPosition - size - 1)!!
        }
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are just positions, and hasStableIds returns false, so they are not expected to
        // identify an entry across data changes.
        return childPosition.toLong()
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        // Types are 2 for the empty-section placeholder, 0 for the subheader position and 1 for a
        // character; they must stay below getChildTypeCount so the list only passes back a
        // recycled view built for the same type.
        val sectionData = sections.get(groupPosition)
        if (sectionData.characters.isEmpty()) {
            return 2
        }

        val size = sectionData.characters.size
        return if (childPosition == size) 0 else 1
    }

    override fun getChildTypeCount(): Int {
        return 3
    }

    override fun getChildView(groupPosition: Int, childPosition: Int,
                              isLastChild: Boolean, convertView: View?,
                              parent: ViewGroup?): View? {
        var view: View
        val type = getChildType(groupPosition, childPosition)
        when (type) {
            0 -> {
                view = convertView ?: LayoutInflater.from(context).inflate(R.layout.header_group_subsection, parent, false)
                val header = getChild(groupPosition, childPosition) as String
                val headerView = view.findViewById<TextView>(R.id.txt_subheader)
                headerView.setText(header)
            }
            1 -> {
                val holder: CharacterViewHolder
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
                    holder = CharacterViewHolder(view)
                    view.tag = holder
                } else {
                    view = convertView
                    holder = view.tag as CharacterViewHolder
                }
                //bind data
                val item = getChild(groupPosition, childPosition) as? AddressBookCharacterDto ?: return null
                val isChecked = selectedNames.contains(item.cid)
                // context!! throws if the adapter was built with a null context; position and
                // child count are passed so the binder knows where the row sits.
                CharacterCellBinder(context!!, item, holder, childPosition, getChildrenCount(groupPosition), isChecked)
                        .bind(showOriginalText = true)
            }
            2 -> {
                view = convertView ?: LayoutInflater.from(context).inflate(R.layout.warning_cell, parent, false)
                // A placeholder that is not a SessionInfo becomes null, and setWarning runs only
                // when the inflated view is a Warning.
                val warningItem = getChild(groupPosition, childPosition) as? SessionInfo
                (view as? Warning)?.setWarning(warningItem)
            }
            else -> return convertView
        }

        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val sectionData = sections.get(groupPosition)
        // Reports one child for an empty section so that its placeholder row is shown.
        if (sectionData.characters.isEmpty()) {
            return 1
        }

        return sectionData.characters.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return sections.get(groupPosition)
    }

    override fun getGroupCount(): Int {
        return sections.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean,
                              convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false)
        val sectionData = getGroup(groupPosition) as AddressBookSectionData

        val headerBackgroundView: RelativeLayout? = view.findViewById(R.id.view_header)
        val headerView: TextView? = view.findViewById(R.id.txt_header)

        // Determine section type.
        val type = AddressBookKey.fromType(sectionData.section.sectionType)
        // Set the header text.
        val headerText = when (type.ordinal) {
            // The enum ordinal selects the header: 2, 3 and 8 format the section name into a
            // string resource, 8 also adds dcName when it is non-empty, and any other ordinal
            // treats sectionName itself as the resource key.
            2 -> ResourceUtil.resolveString(context, "address_list_section_ls_head", listOf(sectionData.section.sectionName))
            3 -> ResourceUtil.resolveString(context, "address_list_section_fc_head", listOf(sectionData.section.sectionName))
            8 -> {
                val dcName = sectionData.section.dcName
                if (dcName.isNotEmpty()) {
                    ResourceUtil.resolveString(context, "address_list_section_cwls_dc_head", listOf(sectionData.section.sectionName, sectionData.section.dcName))
                } else {
                    ResourceUtil.resolveString(context, "address_list_section_cwls_head", listOf(sectionData.section.sectionName))
                }
            }
            else -> ResourceUtil.resolveString(context, sectionData.section.sectionName, null)
        }
        // Update group indicator.
        val groupIndicator: QUANEFENAppIcon = view.findViewById(R.id.group_indicator)
        // groupCount is the number of sections, not this section's children.
        val count = groupCount

        // With one section, the indicator shows only for LINK_SHELL or CWLS; with two or more it
        // always shows. For example, count 1 with any other type sets it to GONE.
        val shouldShow = count >= 1 && (
            count > 1                              ||
            type == AddressBookKey.LINK_SHELL      ||
            type == AddressBookKey.CWLS
        )

        if (shouldShow) {
            groupIndicator.visibility = View.VISIBLE
            // The arrow follows the current expanded state, so it flips each time the group is
            // toggled.
            val icon = if (isExpanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown
            groupIndicator.setText(icon)
        } else {
            groupIndicator.visibility = View.GONE
        }
        headerView?.text = headerText
        headerBackgroundView?.visibility = View.VISIBLE

        return view
    }

    /**
     * Indicates whether the child and group IDs are stable across changes to the
     * underlying data.
     *
     * @return whether or not the same ID always refers to the same object
     * @see android.widget.Adapter.hasStableIds
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Whether the child at the specified position is selectable.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Only character rows are selectable; subheaders and the empty-section placeholder are
        // not.
        return this.getChild(groupPosition, childPosition) is AddressBookCharacterDto
    }
}
