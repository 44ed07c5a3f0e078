/*
 * Builds the server JSON for the schedule tests around one shared start time. The schedule is s-1,
 * "Raid night", created by c-2. listed gives the list form, detail gives one schedule with its
 * single-date repetition, and MEMBERS gives an address-book member list. The role and join
 * parameters set the signed-in character's answer, and tests rewrite these strings with replace.
 */
package com.quanefen.sight.view

/** Schedules as the server answers them: "Raid night" by c-2 a day ahead, the signed-in character invited. */
object ScheduleJson {
    /**
     * The current time is floored to the minute, plus one day. For example, 10:15:42.300 becomes
     * 10:15:00.000 on the next day. It is computed once, when the object is first used.
     */
    val start = System.currentTimeMillis() / 60_000 * 60_000 + 86_400_000L
    /**
     * One hour after start.
     */
    val end = start + 3_600_000L

    fun listed(role: String = "1") = """{"responseTime":5,"schedules":[
        {"sid":"s-1","cid":"c-2","title":"Raid night","startTime":$start,"endTime":$end,"category":1,"comment":"",
         "closed":false,"canceled":false,"updatedAt":1,"modifiedAt":1,"deletedAt":0,"censoredAt":0,"titleCensoredAt":0,
         "commentCensoredAt":0,"scheduleDeletedAt":0,"character":{"role":"$role","join":1},
         "joinStatus":{"unanswered":1,"yes":2,"no":0,"declined":0},"repetition":false}]}"""

    /**
     * The signed-in character is the second member. join and role appear both in its entry and in
     * the date's joinInfo.
     */
    fun detail(join: Int = 0, role: String = "") = """{"updatedAt":2,"schedule":{"sid":"s-1","parentSid":"p-1","cid":"c-2","title":"Raid night",
        "startTime":$start,"endTime":$end,"category":1,"comment":"Bring food","closed":false,"canceled":false,
        "modifiedAt":1,"deletedAt":0,"censoredAt":0,"titleCensoredAt":0,"commentCensoredAt":0,"scheduleDeletedAt":0,"pushStatus":true,
        "characters":[{"cid":"c-2","join":1,"comment":"","role":"0"},{"cid":"${SignedInSupport.CID}","join":$join,"comment":"","role":"1"}]},
        "repetition":[{"parentSid":"p-1","rule":{"loop":1,"cycle":0,"week":[],"month":0,"timezone":"UTC"},"schedules":[{"sid":"s-1","startTime":$start,"endTime":$end,
        "closed":false,"canceled":false,"joinInfo":{"sid":"s-1","join":$join,"role":"$role","comment":""}}]}]}"""

    const val MEMBERS = """{"name":"","dcName":"","characters":[
        {"cid":"c-2","accid":9,"name":"Bryn Vale","dcName":"Light","world":"Odin","portrait":"","isSightUser":true}]}"""
}
