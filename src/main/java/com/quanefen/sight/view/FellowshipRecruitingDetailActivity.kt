/*
 * Pages through a list of fellowship recruitment posts and lets the user join one. onCreate takes
 * the starting index and the post list from the intent, loads the ids of fellowships already
 * joined, and sets up a ViewPager2 whose adapter and page-change listener both call back into this
 * activity. showRecruitment opens a join confirmation whose cancel listener carries the post;
 * onRecruitmentSaved records the new id, marks the current page's fragment as joined and shows a
 * completion dialog. currentPage is the shared pager position that onJoinChanged moves and
 * onRecruitmentSaved reads.
 */
package com.quanefen.sight.view

import android.widget.Toast
import app.ui.adapter.RecruitPagerAdapter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.listeners.AddressBookBase
import app.listeners.FellowshipPageChangeListener
import activity.tracker.GameDataCache
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.FellowshipRecruitingDetailView
import app.database.FellowshipQuery
import app.ui2.ActionClickListener
import app.ui2.MessageDialog
import app.ui.CharacterActions
import app.ui.FellowshipRecruitingFragment
import app.model.RecruitmentPost
import app.market.FellowshipRecruitingDetailPresenter
import app.home.AddressBookViewModel2

class FellowshipRecruitingDetailActivity :
    AddressBookBase(),
    FellowshipRecruitingDetailView,
    FellowshipRecruitingFragment.RecruitingListener {

    var pager: ViewPager2? = null
    private var adapter: RecruitPagerAdapter? = null
    var presenter: FellowshipRecruitingDetailPresenter? = null
    private var recruitments: List<RecruitmentPost> = emptyList()
    /**
     * Renames the generated getter so it does not clash on the JVM with the explicit
     * getViewModel() override below.
     */
    @get:JvmName("viewModelProperty")
    private val viewModel: AddressBookViewModel2 by viewModels()
    private var recruitingIndex = 0
    var currentPage = 0
    /**
     * Ids of fellowships the user belongs to; read by isJoined and extended by onRecruitmentSaved.
     */
    private var joinedIds = mutableListOf<String>()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        if (!isFinishing) {
            recruitingIndex = intent.getIntExtra("RECRUITING_INDEX", 0)
            // The extra must be present and hold a list; a missing extra makes this cast throw,
            // and element types are not checked here.
            @Suppress("UNCHECKED_CAST")
            recruitments = intent.getSerializableExtra("RECRUITMENTS_LIST")
                    as List<RecruitmentPost>

            // レイアウトを設定する。
            setContentView(R.layout.activity_fellowship_recruiting_detail)
            joinedIds = FellowshipQuery.loadFellowshipIds()
            pager = findViewById<View>(R.id.pager) as ViewPager2
            adapter = RecruitPagerAdapter(
                this,
                this,
                recruitments
            ).apply {
                pager?.adapter = this
                // With multiple pages the adapter's positions are shifted by one, so post index 2
                // sits at pager position 3.
                currentPage = recruitingIndex.let { index ->
                    if (multiple) index + 1 else index
                }
                pager?.setCurrentItem(currentPage, false)

                // The page-change listener is attached only when there is more than one post.
                if (getInnerCount() > 1) {
                    pager?.registerOnPageChangeCallback(FellowshipPageChangeListener(this@FellowshipRecruitingDetailActivity, this))
                }
            }

            setTitleRes(R.string.c153_title)

            presenter = FellowshipRecruitingDetailPresenter(this)
        }
    }

    override fun openCharacter(characterId: String?) {
        // A null id and an id with no matching entry both fall through to the error toast.
        characterId?.let { viewModel.findEntryById(it) }?.let { server ->
            CharacterActions.handle(server)
        }
            ?: run {
                ToastUtil.showToast(Toast.LENGTH_SHORT, getString(R.string.c103_member_unknown_error))
            }
    }

    override fun isJoined(fid: String?): Boolean {
        return joinedIds.contains(fid)
    }

    override fun showRecruitment(item: RecruitmentPost?) {
        GameDataCache.instance
            .findDialogByName("Fellow_Join_Confirm")
            .let { message ->
                MessageDialog(
                    this,
                    message,
                    HashMap<String, List<String>>()
                        .apply {
                            // item must be non-null here; a null post throws before the dialog is
                            // built.
                            this["MessageMain"] = listOf(item!!.name)
                        }
                )
            }
            .apply {
                onCancelListener = ActionClickListener(8, this@FellowshipRecruitingDetailActivity, item)
            }
            .show()
    }

    override fun onJoinChanged(isJoined: Boolean) {
        val pagerAdapter = adapter ?: return // adapterがnullの場合は何もしない

        if (pagerAdapter.multiple) {
            // ページ数が複数の場合はページを一つ移動する。
            val count = pagerAdapter.getInnerCount()

            // Example with count 3 (positions 1 to 3): joined at 3 wraps to 1, otherwise steps
            // forward; not joined at 1 wraps to 3, otherwise steps back. Positions 0 and count + 1
            // are mapped back into 1..count as well.
            currentPage = when {
                isJoined ->
                    if (currentPage == count || currentPage == 0)
                        1
                    else
                        currentPage + 1
                else ->
                    if (currentPage == 1 || currentPage == count + 1)
                        count
                    else
                        currentPage - 1
            }
            pager?.setCurrentItem(currentPage, false)
        }
    }

    override fun showProgress(show: Boolean) {
        setLoadingOverlayVisible(show)
    }

    override fun onRecruitmentSaved(detail: RecruitmentPost) {
        // 参加済みフェローシップIDに追加する。
        joinedIds.add(detail.freeCompanyFid)

        // 現在のフラグメントの参加状態を更新する。
        (adapter!!.fragmentCache.get(currentPage) as FellowshipRecruitingFragment?)!!
            .apply { updateJoinState(true) }

        // 参加完了メッセージを表示する。
        GameDataCache.instance
            .findDialogByName("Fellow_Join_Complete")
            .let { message ->
                MessageDialog(
                    this,
                    message,
                    HashMap<String, List<String>>()
                        .apply {
                            this["Title"] = listOf(detail.name)
                        }
                )
            }
            .show()
    }

    override fun getViewModel(): AddressBookViewModel2 = viewModel

    companion object {
        const val initialState = 0
    }
}
