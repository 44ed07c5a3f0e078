/*
 * Shows one fellowship recruitment post as a page: onCreateView inflates the layout, and each
 * onStart wraps the view in RecruitingViews and fills it from recruitment, activityMap, pageIndex
 * and pageCount. These fields and the listener must be set before onStart, because they are only
 * read there. showActivity and setLanguageIconState style single widgets. updateJoinState changes
 * the join button, and it does nothing until onStart has stored views. Taps on the recruiter,
 * leader, join and paging widgets go to RecruitingListener; the fragment keeps no join state of
 * its own.
 */
package app.ui

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.model.RecruitmentPost
import app.model2.CircleActivity
import app.support2.AppUtils

import app.util.StringUtils

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import util001.framework.init.ResourceKeys

class FellowshipRecruitingFragment() : Fragment() {
    /**
     * Post to display; if it is null at onStart, the views are looked up but left as the layout
     * defines them.
     */
    var recruitment: RecruitmentPost? = null
    /**
     * Total page count; it only feeds the paging label.
     */
    var pageCount: Int = 0
    /**
     * Zero-based position of this page, shown one-based in the paging label.
     */
    var pageIndex: Int = 0
    var listener: RecruitingListener? = null
    var views: RecruitingViews? = null
    /**
     * Activity definitions keyed by activity id; key 0 is the fallback entry that showActivity and
     * onStart use for ids missing from the map.
     */
    var activityMap: Map<Int, CircleActivity> = emptyMap()

    /**
     * Callbacks that the host supplies; onStart reads isJoined once, and the other methods run on
     * taps.
     */
    interface RecruitingListener {
        fun isJoined(fellowshipId: String?): Boolean

        fun showRecruitment(recruitmentPost: RecruitmentPost?)

        fun openCharacter(characterId: String?)

        fun onJoinChanged(isJoined: Boolean)
    }

    /**
     * Joined posts get the joined label and a button that can't be enabled or clicked; otherwise
     * the join label returns and the button works again, so the call can switch either way.
     */
    fun updateJoinState(isJoined: Boolean) {
        val viewsLocal: RecruitingViews? = this.views
        // Before the first onStart, views is null and the call is dropped, so the join state is
        // not applied then.
        if (viewsLocal == null) {
            return
        }
        if (!isJoined) {
            viewsLocal.joinText.setText(ResourceUtil.ResourceHelper.resolveString(this.context, "c153_button_join", null))
            viewsLocal.joinButton.setEnabled(true)
            viewsLocal.joinButton.setClickable(true)
            return
        }
        viewsLocal.joinText.setText(ResourceUtil.ResourceHelper.resolveString(this.context, "c153_button_joined", null))
        viewsLocal.joinButton.setEnabled(false)
        viewsLocal.joinButton.setClickable(false)
    }

    /**
     * Fills one icon/name pair for an activity id, as onStart does for the main and two sub
     * activities.
     */
    fun showActivity(iconView: TextView, nameView: TextView, activityId: Int) {
        // Unknown activity ids fall back to the entry for id 0
        val activityId_copy: Int
        if (this.activityMap.containsKey(activityId)) {
            activityId_copy = activityId
        }
        else {
            activityId_copy = 0
        }
        val activity: CircleActivity? = this.activityMap.get(Integer.valueOf(activityId_copy))
        // When key 0 is also missing, nothing is written and the widgets keep their previous text.
        if (activity == null) {
            return
        }
        val name: String? = activity.name
        // Example: id 7 is not in the map, so the entry for 0 is used; the icon is cleared and the
        // name uses NO_ACTIVITY_COLOR.
        if (activityId_copy == 0) {
            iconView.setText("")
            nameView.setText(name)
            nameView.setTextColor(ResourceUtil.ResourceHelper.getColor(this.getContext(), ResourceKeys.NO_ACTIVITY_COLOR))
            return
        }
        else {
            // Icon text is the string resource named "ICON_" followed by the activity's icon
            // value.
            iconView.setText(ResourceUtil.ResourceHelper.resolveString(this.getContext(), "ICON_" + activity.icon, null))
            nameView.setText(name)
            nameView.setTextColor(ResourceUtil.ResourceHelper.getColor(this.getContext(), ResourceKeys.ACTIVITY_COLOR))
            return
        }
    }

    /**
     * Colours a language badge with the on or off colour key; the badge text is not changed.
     */
    fun setLanguageIconState(view: QUANEFENTextView, enable: Boolean) {
        if (enable) {
            view.setTextColor(ResourceUtil.ResourceHelper.getColor(this.getContext(), "FellowRecruitLanguageIconColor"))
            return
        }
        else {
            view.setTextColor(ResourceUtil.ResourceHelper.getColor(this.getContext(), "FellowRecruitLanguageIconOFFColor"))
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_fellowship_recruiting, container, false)
    }

    override fun onStart() {
        super.onStart()
        // With no view from onCreateView, there is nothing to bind.
        if (this.getView() == null) {
            return
        }
        // Built again on each start, so views always points into the current view hierarchy.
        val viewsLocal: RecruitingViews = RecruitingViews(this.requireView())
        this.views = viewsLocal
        val recruitmentLocal: RecruitmentPost? = this.recruitment
        if (recruitmentLocal != null) {
            var circleActivity: CircleActivity? = null
            // Same fallback to entry 0 as in showActivity, here used for the header icon and ring.
            if (this.activityMap.containsKey(recruitmentLocal.mainActivity)) {
                circleActivity = this.activityMap.get(Integer.valueOf(recruitmentLocal.mainActivity))
            }
            else {
                circleActivity = this.activityMap.get(Integer.valueOf(0))
            }
            if (circleActivity != null) {
                val resource: String? = ResourceUtil.ResourceHelper.getIconString(this.getContext(), circleActivity.icon)
                viewsLocal.fellowshipIcon.setText(resource)
                val gradientDrawable: GradientDrawable = viewsLocal.iconRing.getBackground() as GradientDrawable
                // mutate() gives this ring its own drawable state, so changing orientation and
                // colours does not alter other users of the same background resource.
                gradientDrawable.mutate()
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR)
                gradientDrawable.setColors(AppUtils.createColorRamp(ResourceUtil.ResourceHelper.getColor(this.getContext(), circleActivity.color1), ResourceUtil.ResourceHelper.getColor(this.getContext(), circleActivity.color2)))
                viewsLocal.iconRing.setBackground(gradientDrawable)
            }
            viewsLocal.fellowshipName.setText(recruitmentLocal.name)
            // Open slots are the goal minus current members; a goal of 20 with 15 members shows 5.
            val count: Int = recruitmentLocal.recruitingGoalMemberCount - recruitmentLocal.memberCount
            val string: String? = ResourceUtil.ResourceHelper.resolveString(this.context, "c153_recruit_member_count", StringUtils.singleItemList(count.toString() + ""))
            viewsLocal.recruitMemberCount.setText(string)
            viewsLocal.memberCount.setText(recruitmentLocal.memberCount.toString() + "")
            viewsLocal.recruitmentInfo.setText(TextUtil.normalizeNewlines(recruitmentLocal.comment))
            this.showActivity(viewsLocal.mainActivityIcon, viewsLocal.mainActivityName, recruitmentLocal.mainActivity)
            this.showActivity(viewsLocal.subActivity1Icon, viewsLocal.subActivity1Name, recruitmentLocal.subActivity1)
            this.showActivity(viewsLocal.subActivity2Icon, viewsLocal.subActivity2Name, recruitmentLocal.subActivity2)
            viewsLocal.recruiterName.setText(recruitmentLocal.recruiterCharacterName)
            // These lambdas read the recruitment field when tapped, not the captured local, so
            // assigning a new post later changes which character opens. Click and long click act
            // the same way.
            viewsLocal.recruiterLayout.setOnClickListener { listener?.openCharacter(recruitment?.recruiterCharacterId) }
            viewsLocal.recruiterLayout.setOnLongClickListener {
                listener?.openCharacter(recruitment?.recruiterCharacterId)
                true
            }
            viewsLocal.recruiterWorld.setText(recruitmentLocal.recruiterCharacterWorld)
            viewsLocal.leaderName.setText(recruitmentLocal.leaderCharacterName)
            viewsLocal.leaderLayout.setOnClickListener { listener?.openCharacter(recruitment?.leaderCharacterId) }
            viewsLocal.leaderLayout.setOnLongClickListener {
                listener?.openCharacter(recruitment?.leaderCharacterId)
                true
            }
            viewsLocal.leaderWorld.setText(recruitmentLocal.leaderCharacterWorld)
            // The post period fills the single placeholder of the c153_recruit_date text.
            viewsLocal.recruitLimit.setText(ResourceUtil.ResourceHelper.resolveTextWithDates(this.getContext(), "c153_recruit_date", null, StringUtils.singleItemList(recruitmentLocal.period)))
            // Each badge is lit only when lang contains its code: ja, en, de or fr.
            this.setLanguageIconState(viewsLocal.langJapaneseIcon, recruitmentLocal.lang.contains("ja"))
            this.setLanguageIconState(viewsLocal.langEnglishIcon, recruitmentLocal.lang.contains("en"))
            this.setLanguageIconState(viewsLocal.langGermanIcon, recruitmentLocal.lang.contains("de"))
            this.setLanguageIconState(viewsLocal.langFrenchIcon, recruitmentLocal.lang.contains("fr"))
            // Example: pageIndex 0 and pageCount 3 give "1", the separator, then "3".
            viewsLocal.pagingText.setText((pageIndex + 1).toString() + ResourceKeys.PAGE_SEPARATOR + pageCount)
            viewsLocal.joinButton.setOnClickListener { listener?.showRecruitment(recruitment) }
            // The listener is required here: when a post is set, onStart throws if listener is
            // still null.
            this.updateJoinState(listener!!.isJoined(recruitmentLocal.freeCompanyFid))
            // Previous reports false and next reports true through onJoinChanged; the fragment
            // does not page itself.
            viewsLocal.previousIcon.setOnClickListener { listener?.onJoinChanged(false) }
            viewsLocal.nextIcon.setOnClickListener { listener?.onJoinChanged(true) }
        }
    }

    /**
     * Finds every child widget once per onStart; each id must exist in
     * fragment_fellowship_recruiting, because a null lookup assigned to these non-null properties
     * fails while the object is built.
     */
    class RecruitingViews(view: View) {
        val fellowshipIcon: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.txt_fellowship_icon)
        val iconRing: ImageView = view.findViewById<ImageView>(R.id.bg_fellowship_icon_ring)
        val fellowshipName: TextView = view.findViewById<TextView>(R.id.txt_fellowship_name)
        val recruitMemberCount: QUANEFENTextView = view.findViewById<QUANEFENTextView>(R.id.txt_recruit_member_count)
        val memberCount: QUANEFENTextView = view.findViewById<QUANEFENTextView>(R.id.txt_member_count)
        val recruitmentInfo: QUANEFENTextView = view.findViewById<QUANEFENTextView>(R.id.txt_recruitment_info)
        val mainActivityIcon: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_main_activity)
        val mainActivityName: TextView = view.findViewById<TextView>(R.id.txt_main_activity)
        val subActivity1Icon: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_sub_activity1)
        val subActivity1Name: TextView = view.findViewById<TextView>(R.id.txt_sub_activity1)
        val subActivity2Icon: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_sub_activity2)
        val subActivity2Name: TextView = view.findViewById<TextView>(R.id.txt_sub_activity2)
        val recruiterLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.layout_recruiter)
        val recruiterName: TextView = view.findViewById<TextView>(R.id.txt_recruiter_character_name)
        val recruiterWorld: TextView = view.findViewById<TextView>(R.id.txt_recruiter_world_name)
        val leaderLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.layout_leader)
        val leaderName: TextView = view.findViewById<TextView>(R.id.txt_leader_character_name)
        val leaderWorld: TextView = view.findViewById<TextView>(R.id.txt_leader_world_name)
        val recruitLimit: TextView = view.findViewById<TextView>(R.id.txt_recruitment_limit)
        val langJapaneseIcon: QUANEFENTextView = view.findViewById<QUANEFENTextView>(R.id.icon_lang_j)
        val langEnglishIcon: QUANEFENTextView = view.findViewById<QUANEFENTextView>(R.id.icon_lang_e)
        val langGermanIcon: QUANEFENTextView = view.findViewById<QUANEFENTextView>(R.id.icon_lang_d)
        val langFrenchIcon: QUANEFENTextView = view.findViewById<QUANEFENTextView>(R.id.icon_lang_f)
        val pagingText: TextView = view.findViewById<TextView>(R.id.txt_paging)
        /**
         * The layout acting as the join button; updateJoinState toggles it while joinText holds
         * its label.
         */
        val joinButton: LinearLayout = view.findViewById<LinearLayout>(R.id.btn_recruit)
        val joinText: TextView = view.findViewById<TextView>(R.id.txt_recruit)
        val previousIcon: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_previous)
        val nextIcon: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_next)
    }
}
