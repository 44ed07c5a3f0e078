/*
 * Feeds recruitment pages to a fragment pager so that scrolling can wrap around. When there is
 * more than one post, the constructor pads the list with a copy of the last post in front and the
 * first post at the end. createFragment maps each padded position back to a page index, and every
 * fragment it builds is kept in fragmentCache by position.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.database.GameDataLoader
import app.model.RecruitmentPost
import app.model2.CircleActivity
import app.ui.FellowshipRecruitingFragment
import app.ui.FellowshipRecruitingFragment.RecruitingListener

/**
 * {@link FellowshipRecruitingFragment} をカルーセル回転スクロールするための
 * アダプタクラス。
 */
class RecruitPagerAdapter constructor(
    /** ハンドラオブジェクト。 */
    private val listener: RecruitingListener,
    /** ホストとなるアクティビティ。 */
    fm: FragmentActivity,
    /** 表示全件のリスト。 */
    defRecruitments: List<RecruitmentPost>
) : FragmentStateAdapter(fm) {
    /** カルーセル回転スクロールが有効かどうか。 */
    val multiple: Boolean = defRecruitments.size > 1
    /** 連続スクロールになるように表示順を変更した募集リスト。 */
    private val recruitments: ArrayList<RecruitmentPost> = ArrayList()
    /** 活動ロケーションのマップ。 */
    private val circles: Map<Int, CircleActivity> =
            GameDataLoader.loadDataMap()

    /** 表示位置ごとに生成したフラグメントのマップ。 */
    val fragmentCache = HashMap<Int, FellowshipRecruitingFragment>()

    /**
     * An empty list makes multiple false and leaves recruitments empty.
     */
    init {
        if (multiple) {
            recruitments.add(defRecruitments[defRecruitments.size - 1])
        }

        for ((count, _) in defRecruitments.withIndex()) {
            recruitments.add(defRecruitments[count])
        }

        if (multiple) {
            recruitments.add(defRecruitments[0])
        }
    }

    /** {@inheritDoc} */
    override fun getItemCount(): Int {
        return recruitments.size
    }

    /** {@inheritDoc}
     * <p>
     * 表示位置からページ番号を求めてフラグメントを生成する。
     * </p>
     */
    override fun createFragment(position: Int): Fragment {
        val currentRecruit = recruitments[position]
        val pageSize = getInnerCount()
        // With posts A, B, C the list is C, A, B, C, A, so position 0 gives index 2, positions 2
        // and 3 give 1 and 2, and the last position 4 gives 0.
        val index = when (position) {
            0 -> pageSize - 1
            1 -> 0
            itemCount - 1 -> 0
            else -> position - 1
        }

        val fragment = FellowshipRecruitingFragment()
        fragment.recruitment = currentRecruit
        fragment.listener = listener
        fragment.activityMap = circles
        fragment.pageCount = pageSize
        fragment.pageIndex = index

        fragmentCache[position] = fragment
        return fragment
    }

    /**
     * カルーセル回転スクロールの0からの採番スクロール回数を取得する。
     *
     * @return 0からの採番スクロール回数
     */
    fun getInnerCount(): Int {
        return if (multiple) {
            // Drops the two padding copies, so three posts give 5 - 2 = 3.
            recruitments.size - 2
        } else {
            recruitments.size
        }
    }

}
