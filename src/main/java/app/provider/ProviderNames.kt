package app.provider

// The providers under the names their callers use: every provider is a BaseApiProvider with its
// own shared instance.
typealias ScheduleApiProvider = SingletonHolder2
typealias ChatApiProvider = ApiProvider
typealias ChatGroupApiProvider = ApiProvider
typealias FcChatProvider = ApiProvider
