/*
 * Serializable download state: resource, progress starting at 3, and crest state.
 */
package app.model4

import app.model.GroupCrest
import java.io.Serializable

class StartupDownloadState: Serializable {
    var resource: ResourceRef? = null
    var progress = 3
    var state: GroupCrest? = null
}
