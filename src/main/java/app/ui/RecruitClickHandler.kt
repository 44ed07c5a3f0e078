/*
 * Click listener whose fixed actionId picks the action: 0 opens the recruiter's character, and any
 * other id reports a join through the fragment's listener.
 */
package app.ui

import android.view.View

class RecruitClickHandler(
    private val fragment: FellowshipRecruitingFragment,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                fragment.listener?.openCharacter(fragment.recruitment!!.recruiterCharacterId)
            }
            else -> {
                fragment.listener!!.onJoinChanged(true)
            }
        }
    }
}
