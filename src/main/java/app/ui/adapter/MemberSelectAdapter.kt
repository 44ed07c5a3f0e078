/*
 * Backs an ExpandableListView of address-book sections: each group is a section, and each child is
 * a character row with a selection checkbox, or a single warning cell when a section has no
 * characters. Selection lives outside the adapter, and every checkbox reads it from
 * SelectionListener.isSelected. A group counts as selected only when all of its characters are.
 * The caller assigns sections and the list then pulls views. Binding each character row also calls
 * refreshCheckBoxes, which re-syncs the on-screen group and child checkboxes. Row, checkbox and
 * header clicks are handed to listener classes together with this adapter.
 */
package app.ui.adapter

import activity.tracker.GameDataCache
import app.model.AddressBookKey
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import android.widget.TextView
import app.character.CharacterCellBinder
import app.chat.binding.CharacterViewHolder
import app.chat.data.AddressBookSectionData
import app.chat.stamp.SessionInfo
import app.dto.AddressBookCharacterDto
import app.listeners.MultiActionClickListener2
import app.market.TaggedClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.util.StringUtils

class MemberSelectAdapter (val context: Context, val listView: ExpandableListView?, val listener: SelectionListener?): BaseExpandableListAdapter() {
    /**
     * Every position-based method indexes this list directly, so a groupPosition outside its range
     * throws.
     */
    var sections: List<AddressBookSectionData> = emptyList()

    /**
     * Provides edit mode, selection and highlight state keyed by character cid; within the adapter
     * only isEditMode, isSelected and isHighlighted are read.
     */
    interface SelectionListener {
        fun isEditMode(): Boolean
        fun hasEntry(cid: String): Boolean
        fun setSelected(cid: String, selected: Boolean)
        fun setSelectedInternal(cid: String, selected: Boolean)
        fun isSelected(cid: String): Boolean
        fun isHighlighted(cid: String): Boolean
        fun onSelectionChanged()
    }

    companion object {
        // ViewTypes
        const val VIEW_TYPE_ENTRY = 0
    }

    /**
     * True only when the section has at least one character and the listener reports each one as
     * selected. An empty section or a null listener gives false. For example, with 3 characters of
     * which 2 are selected, the loop stops at the unselected one and returns false.
     */
    fun isGroupSelected(groupPosition: Int): Boolean {
        var isSelected = false

        val section = sections[groupPosition]
        if (section.characters.isNotEmpty()) {
            isSelected = true
            for (character in section.characters) {
                if ((listener?.isSelected(character.cid) != true)) {
                    isSelected = false
                    break
                }
            }
        }

        return isSelected
    }

    /**
     * Updates the checkboxes of rows currently laid out in listView from listener state, without
     * rebinding them. Each packed position becomes a flat position, and subtracting
     * firstVisiblePosition gives the child index on screen. keepCurrentGroupPosition names one
     * group whose checkbox is never snapped, so its transition can animate.
     */
    fun refreshCheckBoxes(keepCurrentGroupPosition: Int?) {
        // Refresh group checkboxes
        for (i in 0 until groupCount) {
            val groupPackedPosition = ExpandableListView.getPackedPositionForGroup(i)
            // With no listView the flat position falls back to 0.
            val groupFlatPosition = listView?.getFlatListPosition(groupPackedPosition) ?: 0
            val groupView = listView?.getChildAt(groupFlatPosition - (listView?.firstVisiblePosition ?: 0))
            val shouldCheck = isGroupSelected(i)
            val groupCheckbox = groupView?.findViewById<CheckBox>(R.id.checkbox)

            // True when the checkbox keeps its state, so the animation can be skipped
            val animationDone = groupCheckbox?.let {
                // For the kept group this is false. For any other group whose checkbox already
                // matches, it is true and the drawable is snapped. It is null when the group row
                // has no view.
                return@let (keepCurrentGroupPosition == null || keepCurrentGroupPosition != i) && shouldCheck == it.isChecked
            }

            // Refresh all children checkboxes
            for (j in 0 until getChildrenCount(i)) {
                // Failures for one row are swallowed so the remaining rows are still refreshed.
                try {
                    val childPackedPosition = ExpandableListView.getPackedPositionForChild(i, j)
                    val childFlatPosition = listView?.getFlatListPosition(childPackedPosition) ?: 0
                    // Rows outside the visible window have no view and are skipped; getChildView
                    // sets their state when they are bound.
                    val childView = listView?.getChildAt(childFlatPosition - (listView?.firstVisiblePosition ?: 0)) ?: continue
                    // Skip blanks
                    if (getChildType(i, j) == VIEW_TYPE_ENTRY) {
                        val character = getChild(i, j) as? AddressBookCharacterDto
                        val childCheckbox = childView.findViewById<CheckBox>(R.id.checkbox)
                        if (character != null && childCheckbox != null) {
                            childCheckbox.isChecked = listener?.isSelected(character.cid) == true
                        }
                    }
                } catch (_: Exception) {}
            }

            groupCheckbox?.apply {
                isChecked = shouldCheck

                // Snapping happens only when the state was unchanged, so a checkbox that actually
                // flipped keeps its animation.
                if (animationDone == true) {
                    jumpDrawablesToCurrentState()
                }
            }
        }
    }

    //########################
    // ADAPTER
    //########################
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val section = sections[groupPosition]
        // An empty section yields one placeholder fetched from GameDataCache under a fixed key;
        // the !! throws if that lookup returns null.
        return (if (section.characters.isNotEmpty()) section.characters[childPosition] else GameDataCache.instance.findLinkedItem("Address_Filter_Blank"))!!
    }
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are unique only within a group, which fits hasStableIds returning false.
        return childPosition.toLong()
    }
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val section = sections[groupPosition]
        return if (section.characters.isNotEmpty()) VIEW_TYPE_ENTRY else 1
    }
    override fun getChildTypeCount(): Int {
        return 2
    }
    /**
     * Character entries inflate or reuse row_address_book with a CharacterViewHolder tag. The
     * placeholder uses warning_cell. A recycled view whose tag is not a CharacterViewHolder is
     * returned as it is.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView_: View?, parent: ViewGroup?): View? {
        val viewType = getChildType(groupPosition, childPosition)
        val entry: AddressBookCharacterDto?
        val convertView: View?
        val holder: CharacterViewHolder?
        val context = context

        if (viewType == VIEW_TYPE_ENTRY) {
            entry = getChild(groupPosition, childPosition) as? AddressBookCharacterDto
            if (convertView_ == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
                holder = CharacterViewHolder(convertView)
                convertView.tag = holder
            } else {
                val tag = convertView_.tag
                if (tag is CharacterViewHolder) {
                    holder = tag
                    convertView = convertView_
                } else {
                    return convertView_
                }
            }

            // A null entry falls through to the final return unbound.
            if (entry != null) {
                CharacterCellBinder(
                    context = context,
                    character = entry,
                    views = holder,
                    position = childPosition,
                    count = getChildrenCount(groupPosition),
                ).bind(showOriginalText = true)

                holder.selectorView.visibility = View.VISIBLE

                val highlighted = (listener?.isHighlighted(entry.cid) == true)
                val isEditMode = (listener?.isEditMode() == true)
                val editModeIndicator: View = holder.memberIndicatorIcon
                val selectedBackground: View = holder.memberBaseIcon
                val selectBtn: View = holder.itemView
                val cbxSelect: CheckBox = holder.checkBox

                // In edit mode, highlighted rows show the indicator and background instead of a
                // checkbox and get no click listener, so they cannot be toggled.
                if (isEditMode && highlighted) {
                    selectedBackground.visibility = View.VISIBLE
                    editModeIndicator.visibility = View.VISIBLE
                    cbxSelect.visibility = View.GONE

                    selectBtn.setOnClickListener(null)

                    refreshCheckBoxes(null)

                    return convertView
                }
                else {
                    selectedBackground.visibility = View.GONE
                    editModeIndicator.visibility = View.GONE
                    cbxSelect.visibility = View.VISIBLE

                    // The whole row takes the tap; the checkbox is made non-clickable so taps
                    // reach this listener.
                    selectBtn.setOnClickListener(SelectionClickListener(holder, this, groupPosition, entry))
                    cbxSelect.isClickable = false

                    cbxSelect.isChecked = listener?.isSelected(entry.cid) == true

                    // Snaps a recycled checkbox to its new value instead of animating from the
                    // previous row's state.
                    cbxSelect.jumpDrawablesToCurrentState()

                    refreshCheckBoxes(null)

                    return convertView
                }
            }
        }
        else {
            // The type 1 child is cast to SessionInfo, and the warning_cell root is cast to
            // Warning, so either cast throws if the types differ.
            val data: SessionInfo = getChild(groupPosition, childPosition) as SessionInfo
            convertView = convertView_ ?: LayoutInflater.from(context).inflate(R.layout.warning_cell, parent, false)

            val warnCell = convertView as Warning
            warnCell.setWarning(data)
        }

        return convertView
    }
    override fun getChildrenCount(groupPosition: Int): Int {
        // A section with no characters reports 1 for its placeholder row, so 0 characters gives 1
        // and 4 gives 4. With no sections this returns 1 as well.
        return if (sections.isEmpty()) 1 else {
            val section = sections[groupPosition]
            if (section.characters.isEmpty()) 1 else section.characters.size
        }
    }
    override fun getGroup(groupPosition: Int): Any? {
        return sections[groupPosition]
    }
    override fun getGroupCount(): Int {
        return sections.size
    }
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView_: View?, parent: ViewGroup?): View? {
        val group = getGroup(groupPosition) as AddressBookSectionData
        val cView = convertView_ ?: LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false)
        val headerArea = cView.findViewById<RelativeLayout>(R.id.view_header)
        val txtHeader = cView.findViewById<TextView>(R.id.txt_header)

        // Header text depends on the ordinal of the section type
        val sectionName = when(AddressBookKey.AddressBookGroupTypeLookup.fromType(group.section.sectionType).ordinal) {
            2 -> {
                ResourceUtil.resolveString(context, "address_list_section_ls_head", StringUtils.singleArg(group.section.sectionName))
            }

            3 -> {
                ResourceUtil.resolveString(context, "address_list_section_fc_head", (StringUtils.singleArg(group.section.sectionName)))
            }

            8 -> {
                if (group.section.dcName.isNotEmpty())
                    ResourceUtil.resolveString(context, "address_list_section_cwls_dc_head", (StringUtils.argsOf(arrayOf(group.section.sectionName, group.section.dcName))))
                else
                    ResourceUtil.resolveString(context, "address_list_section_cwls_head", (StringUtils.singleArg(group.section.sectionName)))
            }

            else -> {
                // Here sectionName is itself used as the string resource key, with no arguments.
                ResourceUtil.resolveString(context, group.section.sectionName, null)
            }
        }

        val cbxSection = cView.findViewById<CheckBox>(R.id.checkbox)
        cbxSection.visibility = View.VISIBLE
        cbxSection.setOnClickListener(TaggedClickListener(this, groupPosition, cbxSection, 2))
        cbxSection.isChecked = isGroupSelected(groupPosition)
        // Enabled in edit mode, or when at least one character is not highlighted. Outside edit
        // mode an empty section is disabled too, because all() on an empty list is true.
        cbxSection.isEnabled = listener?.isEditMode() == true || !group.characters.all { listener?.isHighlighted(it.cid) == true }
        cbxSection.jumpDrawablesToCurrentState()

        // Group indicator (expanded/collapsed icon)
        val ffAppIcon: QUANEFENAppIcon = cView.findViewById(R.id.group_indicator)
        // The expand/collapse icon is hidden when there is at most one group.
        if (groupCount <= 1) {
            ffAppIcon.visibility = View.GONE
        } else {
            ffAppIcon.visibility = View.VISIBLE
            ffAppIcon.setText(if (isExpanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown)
        }

        // Header click listener
        headerArea.setOnClickListener(MultiActionClickListener2(parent!!, this, group, groupPosition, 2))

        // Header
        txtHeader?.text = sectionName
        headerArea.visibility = View.VISIBLE

        return cView
    }
    override fun hasStableIds(): Boolean {
        return false
    }
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
