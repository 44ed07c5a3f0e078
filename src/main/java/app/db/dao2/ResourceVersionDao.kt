/*
 * Declares insert, lookup and delete of last referenced resource versions by cid.
 */
package app.db.dao2

import app.dto.LastReferencedResourceVersion

interface ResourceVersionDao {
  fun insert(resourceVersion: LastReferencedResourceVersion)

  fun getByCid(cid: String): LastReferencedResourceVersion?

  fun deleteByCid(cid: String)
}
