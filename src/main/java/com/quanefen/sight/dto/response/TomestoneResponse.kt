/*
 * Holds a serializable tomestone response and turns it into a widget DTO carrying the character's
 * cid and this response as its data.
 */
package com.quanefen.sight.dto.response

import app.dto.TomestoneWidgetDto
import kotlinx.serialization.Serializable

@Serializable
data class TomestoneResponse(
  var character: Character,
  var expire: Long,
  var lastUpdatedAt: Long,
  var tomestoneList: List<TomestoneList>
){
  fun toDto(): TomestoneWidgetDto {
    return TomestoneWidgetDto().also {
      it.cid = this.character.cid
      it.data = this
      it.warning = ""
      it.maintenance = ""
    }
  }
}
