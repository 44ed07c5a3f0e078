/*
 * Reacts to radio selections on two schedule screens by reading the Int tag of the checked child.
 * Type 0 stores that tag as the ScheduleDetailActivity's repeatMode. Any other type writes it to
 * the repeat rule's month on a ScheduleRepeatSettingsActivity and then refreshes its state. The
 * owner must match the type's activity class, or the cast throws.
 */
package app.listeners

import android.widget.RadioGroup
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity
import com.quanefen.sight.view.SightBaseActivity

class ScheduleRadioListener
    (
        private val owner: SightBaseActivity,
        private val type: Int
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(rg: RadioGroup?, checkedId: Int) {
        when (type) {
            0 -> {
                val activity = (this.owner as ScheduleDetailActivity)
                var i = 0
                val childCount = rg!!.getChildCount()
                // Linear search for the child whose id equals checkedId; if none matches, the
                // method returns with repeatMode unchanged.
                while (true) {
                    if (i >= childCount) {
                        return
                    }
                    if (rg.getChildAt(i).getId() == checkedId) {
                        break
                    }
                    i++
                }
                // A non-Int or null tag makes this cast throw.
                val tag = rg.getChildAt(i).tag as Int
                activity.repeatMode = tag
                return
            }
            else -> {
                val activity2 = (this.owner as ScheduleRepeatSettingsActivity)
                var i2 = 0
                val childCount2 = rg!!.getChildCount()
                // The scan continues after a match, so each child with the checked id writes the
                // month.
                while (i2 < childCount2) {
                    if (rg.getChildAt(i2).getId() == checkedId) {
                        val h = activity2.repeatSettings
                        // Missing settings or rule skip the write, but the refresh below still
                        // runs.
                        if (h != null) {
                            val rule = h!!.rule
                            if (rule != null) {
                                // a tag that is not an Int clears the value
                                rule.month = rg.getChildAt(i2).tag as? Int
                            }
                        }
                    }
                    i2++
                }
                activity2.refreshRepeatState()
                return
            }
        }
    }
}
