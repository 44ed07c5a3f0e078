/*
 * Handles clicks for FellowshipRecruitingFragment according to the action code passed in at
 * construction.
 */
package app.ui

import android.view.View

internal class ReactionClickListener(
    private val fragment: FellowshipRecruitingFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // With action 0, a missing listener ends the click silently, but recruitment must be
            // non-null. Any other action reports onJoinChanged(false) and needs a non-null
            // listener.
            0 -> {
                val recruitingListener: FellowshipRecruitingFragment.RecruitingListener =
                    fragment.listener ?: return
                recruitingListener.openCharacter(fragment.recruitment!!.leaderCharacterId)
            }
            else -> fragment.listener!!.onJoinChanged(
                false
            )
        }
    }
}
