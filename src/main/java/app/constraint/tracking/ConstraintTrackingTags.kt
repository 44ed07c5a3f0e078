/*
 * Holds a zero default constant and builds a prefixed logger tag on initialization.
 */
package app.constraint.tracking

import androidx.work.Logger

object ConstraintTrackingTags {
    const val DEFAULT: Int = 0
    
    init {
        var TAG_DEFAULT = Logger.tagWithPrefix("ConstraintTrkngWrkr")
    }
}
