/*
 * Holds one record's identifiers, name, status and path strings.
 */
package app.dto

/**
 * Every default is an empty string, so a no-argument constructor exists.
 */
data class FcDetailDto(
    var fcid: String = "",
    var rid: String = "",
    var myCID: String = "",
    var name: String = "",
    var chatRoomOperateStatus: String = "",
    var masterCID: String = "",
    var lodestonePath: String = "",
    var crestBasePath: String = "",
    var crestFramePath: String = "",
    var crestSymbolPath: String = "",
)
