/*
 * Collects the string names the screens share, so that the writer and the reader of an intent
 * extra, dialog, setting or colour agree on one spelling. Many constants are aliases of another
 * constant and compile to the same text, so changing the target changes every alias. Others repeat
 * the same literal without being linked, and each of those must be changed by hand to stay in
 * step. The values are used elsewhere: extras in intents, dialog and setting names in
 * GameDataCache, colour names through ResourceUtil, and formats in String.format, MessageFormat or
 * DecimalFormat.
 */
package util001.framework.init

/**
 * Names shared by the screens: intent extra keys, text separators and formats, theme colour and
 * attribute names resolved through ResourceUtil, master-data dialog and setting names looked up in
 * GameDataCache, and parameter keys of message dialogs.
 */
object ResourceKeys {
    // Intent extra naming the screen that started or answered (read back as one key everywhere).
    const val RESULT_SOURCE = "ACTIVITY_NAME"
    /**
     * Every alias from here to sourceExtraKey is the same "ACTIVITY_NAME" key, so a screen may
     * write with one name and read with another and still meet the same extra. The values stored
     * under it are screen names such as those below.
     */
    const val RESULT_SOURCE_KEY = RESULT_SOURCE
    const val EXTRA_CALLER = RESULT_SOURCE
    const val EXTRA_SOURCE_SCREEN = RESULT_SOURCE
    const val EXTRA_SOURCE_ACTIVITY = RESULT_SOURCE
    const val EXTRA_SOURCE = RESULT_SOURCE
    const val EXTRA_FROM_ACTIVITY = RESULT_SOURCE
    const val EXTRA_KEY = RESULT_SOURCE
    const val INTENT_KEY = RESULT_SOURCE
    const val KEY_SOURCE_SCREEN = RESULT_SOURCE
    const val RESULT_ACTION = RESULT_SOURCE
    const val SOURCE_ACTIVITY_KEY = RESULT_SOURCE
    const val TARGET_EXTRA_KEY = RESULT_SOURCE
    const val callerKey = RESULT_SOURCE
    const val intentKey = RESULT_SOURCE
    const val resultExtraKey = RESULT_SOURCE
    const val resultIntentKey = RESULT_SOURCE
    const val resultSourceKey = RESULT_SOURCE
    const val sourceExtraKey = RESULT_SOURCE
    /**
     * resultExtraValue and ICON_SELECT_SOURCE are two separate literals with the same text, not
     * aliases, so a rename has to touch both.
     */
    const val resultExtraValue = "ChatRoomIconSettingActivity"
    const val resultIntentValue = "CurrencyShopActivity"
    const val memberSelectResultValue = "ChatRoomMemberSelectActivity"
    const val ICON_SELECT_SOURCE = "ChatRoomIconSettingActivity"
    /**
     * EXTRA_EVENT is the same key once more, so the sound selection answer travels under the same
     * key as every other source and differs only by the value EVENT_SOUND_SELECTED.
     */
    const val EXTRA_EVENT = RESULT_SOURCE
    const val EVENT_SOUND_SELECTED = "EorzeaAlarmSoundSelectActivity"

    // Other intent extras.
    const val ACQUISITION_KEY = "ACQUISITION"
    /**
     * ALARM_ID and EXTRA_ALARM_ID are two literals with the same text, not aliases; keeping them
     * equal keeps writers and readers of either name matched.
     */
    const val ALARM_ID = "ALARM_ID"
    const val BIRTH_INFO_EXTRA = "BIRTH"
    const val birthKey = BIRTH_INFO_EXTRA
    const val CATEGORY_ID = "CATEGORY_ID"
    const val CHARACTER_BACK_SCREEN = "BACK_SCREEN"
    const val CHARACTER_ID = "CHARACTER_ID"
    /**
     * CHARACTER_RESPONSE_INFO and KEY_CHARACTER both hold "CHARACTER", while CHARACTER_ID is a
     * different key, so reading one under the other finds no extra.
     */
    const val CHARACTER_RESPONSE_INFO = "CHARACTER"
    const val KEY_CHARACTER = CHARACTER_RESPONSE_INFO
    const val KEY_DATA_CENTER = "DATA_CENTER"
    const val CHAT_ROOM_SETTINGS = "CHAT_ROOM_SETTINGS"
    const val EXTRA_ALARM_BODY = "ALARM_BODY"
    const val EXTRA_ALARM_CATEGORY_IMAGE = "ALARM_CATEGORY_IMAGE"
    const val EXTRA_ALARM_CHANGED = "ALARM_CHANGED"
    const val EXTRA_ALARM_ID = "ALARM_ID"
    const val EXTRA_ALARM_KEY = "ALARM_KEY"
    const val EXTRA_ALARM_REPEATABLE = "ALARM_REPEATABLE"
    const val EXTRA_ALARM_TITLE = "ALARM_TITLE"
    const val EXTRA_CATALOG_ITEM = "CATALOG_ITEM"
    const val KEY_CATALOG_ITEM = EXTRA_CATALOG_ITEM
    const val EXTRA_CURRENT_SOUND = "DEFAULT_SOUND"
    const val EXTRA_SELECTED_SOUND = "SOUND"
    const val EXTRA_DEFAULT_ICON = "DEFAULT_ICON"
    const val EXTRA_FC_ID = "FC_ID"
    const val FC_ID_KEY = EXTRA_FC_ID
    const val EXTRA_FC_MASTER_ID = "FC_MASTER_ID"
    const val MASTER_CID_KEY = EXTRA_FC_MASTER_ID
    const val EXTRA_FROM_EXHIBIT = "FROM_EXHIBIT"
    /**
     * EXTRA_GROUP_INFO and KEY_SHARE_STATE, further down, both alias CHAT_ROOM_SETTINGS, so all
     * three name one extra.
     */
    const val EXTRA_GROUP_INFO = CHAT_ROOM_SETTINGS
    /**
     * The icon extras have shorter aliases: ownerInfoKey, iconDataKey and initialIconDataKey are
     * the same keys as EXTRA_ICON_ITEM, EXTRA_SELECTED_ICON and EXTRA_DEFAULT_ICON.
     */
    const val EXTRA_ICON_ITEM = "ICON_OWNER"
    const val ownerInfoKey = EXTRA_ICON_ITEM
    const val EXTRA_SELECTED_ICON = "ICON_DATA"
    const val iconDataKey = EXTRA_SELECTED_ICON
    const val initialIconDataKey = EXTRA_DEFAULT_ICON
    // The market's browse mode (the character still in the game): the screens it opens are locked until a game login.
    const val EXTRA_LAUNCH_FLAG = "BROWSE_MODE"
    /**
     * EXTRA_OPENED_FROM_SHORTCUT, flagKey, FAVORITE_MODE, favoriteModeKey and KEY_PURCHASE_LOCKED
     * all resolve to "BROWSE_MODE". A value stored under any one of them is what each of the
     * others reads, and renaming EXTRA_LAUNCH_FLAG moves all five.
     */
    const val EXTRA_OPENED_FROM_SHORTCUT = EXTRA_LAUNCH_FLAG
    const val flagKey = EXTRA_LAUNCH_FLAG
    const val EXTRA_MEMBER_SELECTED = "MEMBER_SELECTED"
    const val EXTRA_MESSAGE = "MESSAGE"
    const val KEY_CHAT_MESSAGE = EXTRA_MESSAGE
    const val EXTRA_PUSH_UPDATED = "PUSH_UPDATED"
    const val EXTRA_RELOAD = "REFRESH"
    const val FAVORITE_MODE = EXTRA_LAUNCH_FLAG
    const val favoriteModeKey = FAVORITE_MODE
    const val FAVORITE_UPDATED = "FAVORITE_UPDATED"
    const val KEY_FAVORITE_CHANGED = FAVORITE_UPDATED
    /**
     * ICON_HQ_KEY holds the literal "ITEM_NAME" instead of aliasing KEY_ITEM_NAME, so it shares
     * the item name extra today but would not follow a change to that constant.
     */
    const val ICON_HQ_KEY = "ITEM_NAME"
    const val KEY_CROSS_WORLD = "CROSS_WORLD"
    const val KEY_ITEM_NAME = "ITEM_NAME"
    const val listedItemNameKey = KEY_ITEM_NAME
    const val itemKey = KEY_ITEM_NAME
    const val mapKey = "ITEM_MAP"
    const val KEY_PURCHASE_LOCKED = EXTRA_LAUNCH_FLAG
    const val KEY_SCHEDULE_EVENT = "DETAIL_SCHEDULE"
    const val KEY_SHARE_STATE = CHAT_ROOM_SETTINGS
    const val OWNED_STACK_KEY = "OWNED_STACK"

    // Parameter keys of message dialogs.
    const val KEY_LODESTONE_LINKS = "MessageMain"
    /**
     * Every name here is the single parameter key "MessageMain", so whichever name a dialog is
     * built with, the reader sees one entry.
     */
    const val LANG_KEY = KEY_LODESTONE_LINKS
    const val LANG_LODESTONE = KEY_LODESTONE_LINKS
    const val LODESTONE = KEY_LODESTONE_LINKS
    const val LODESTONE_KEY = KEY_LODESTONE_LINKS
    const val LODESTONE_PARAM = KEY_LODESTONE_LINKS
    const val WARNING_PARAM_KEY = KEY_LODESTONE_LINKS

    // Master-data dialog and message names.
    const val ADDRESS_BLOCK_CHECK = "Address_Block_Confirm"
    const val ADDRESS_FAVORITE_REMOVE_CHECK = "Address_Favorite_Remove_Confirm"
    const val ADDRESS_UNBLOCK_CHECK = "Address_Unblock_Confirm"
    const val BLACK_LIST_DIALOG = "Chat_BlackList_Invalid"
    const val BLACK_LIST_GUIDE = "Address_BlackList_Guide"
    const val BLOCKED_DIALOG = "Chat_Block_Invalid"
    const val CREATE_DIALOG_KEY = "Chat_FcCreate_Confirm"
    const val DELETE_APP_DATA_DIALOG = "Config_DeleteAppData_Confirm"
    const val DIALOG_DISCARD_CHANGES = "Schedule_Edit_Discard_Confirm"
    const val UNSAVED_CHANGES_DIALOG = "Alarm_Edit_Discard_Confirm"
    /**
     * ERROR_DIALOG_KEY aliases ERROR_DIALOG, while POPUP_MESSAGE_SERVER_ERROR and defaultErrorCode
     * are separate literals that both hold "SERVER_ERROR_UNKNOWN".
     */
    const val ERROR_DIALOG = "APP_ERROR_UNKNOWN"
    const val ERROR_DIALOG_KEY = ERROR_DIALOG
    const val FAVORITE_CHECK_LIMIT = "Address_Favorite_Ng_Limit"
    const val FILE_SIZE_MESSAGE_ID = "Boot_Download_Confirm"
    const val GROUP_ROOM_DIALOG = "Chat_Group_Hide_Confirm"
    const val TALK_ROOM_DIALOG = "Chat_Talk_Hide_Confirm"
    const val LEAVE_DIALOG = "Report_Edit_Discard_Confirm"
    const val LEAVE_GROUP_CHAT = "Chat_Group_Leave_Confirm"
    const val MEMBER_DIALOG = "Chat_Member_Kick_Confirm"
    const val deleteTalkRoomDialogKey = "Chat_Talk_Delete_Confirm"
    const val unavailableTalkDialogKey = "Chat_Talk_Ng_Unavailable"
    const val KEY_ACCOUNT_ERROR = "Boot_CharacterList_Account_Ng"
    const val KEY_LOAD_ERROR = "Boot_CharacterList_Load_Ng"
    const val NO_ALARMS_WARNING = "Alarm_List_Blank"
    const val NO_FILTER_MATCH_WARNING = "Alarm_List_Filter_Blank"
    const val POPUP_MESSAGE_SERVER_ERROR = "SERVER_ERROR_UNKNOWN"
    const val MISSING_TASK_MESSAGE = "Venture_Task_Ng_Missing"
    const val RETAINER_NOT_FOUND_MESSAGE = "Retainer_Ng_Missing"
    const val retainerMissingMessage = RETAINER_NOT_FOUND_MESSAGE
    const val SAVE_FAILED = "APP_ERROR_SAVE"
    const val authTokenMissing = "APP_ERROR_AUTH_TOKEN"
    const val defaultErrorCode = "SERVER_ERROR_UNKNOWN"
    /**
     * Five aliases share "APP_ERROR_OFFLINE". networkUnavailableKey holds the timeout message name
     * and is not one of them, and retryErrorKey is a third, distinct name.
     */
    const val CONNECTION_ERROR_KEY = "APP_ERROR_OFFLINE"
    const val NETWORK_ERROR_KEY = CONNECTION_ERROR_KEY
    const val NO_CONNECTION_ERROR_KEY = CONNECTION_ERROR_KEY
    const val networkErrorKey = CONNECTION_ERROR_KEY
    const val networkInvalid = CONNECTION_ERROR_KEY
    const val networkInvalidKey = CONNECTION_ERROR_KEY
    const val networkUnavailableKey = "APP_ERROR_TIMEOUT"
    const val retryErrorKey = "APP_ERROR_OFFLINE_RETRY_TIMEOUT"

    // Master-data setting names read as numbers.
    const val KEY_GROUP_NAME_MAX_LENGTH = "CHAT_MAXLENGTH_GROUP_NAME"
    const val MAXIMUM_FAVORITE_NUM = "ADDRESS_FAVORITE_MAX"
    const val maxMembersKey = "CHAT_GROUP_MEMBER_MAX"
    const val CHAT_MESSAGE_COUNT_LOG_KEY = "chat_message_count"

    // Theme colour and attribute names.
    const val ACTIVITY_COLOR = "FellowRecruitActivityTxtOnColor"
    const val NO_ACTIVITY_COLOR = "FellowRecruitActivityTxtOffColor"
    const val ALERT_COLOR = "CommonIconAlertColor"
    const val ALERT_ICON_COLOR = ALERT_COLOR
    const val NOTIFICATION_ALERT_COLOR = ALERT_COLOR
    /**
     * STORAGE_ALERT_COLOR, COUNT_LIMIT_COLOR, TEXT_COLOR_WARNING and memberCountOverColorAttr all
     * spell "CommonTxtCautionColor" on their own; only storageWarningColor and
     * FULL_COUNT_TEXT_COLOR are aliases.
     */
    const val STORAGE_ALERT_COLOR = "CommonTxtCautionColor"
    const val storageWarningColor = STORAGE_ALERT_COLOR
    const val WARNING_COLOR = "CommonIconWarningColor"
    const val ATTR_ABSENT_ICON_COLOR = "ScheduleStatusIconAbsentColor"
    const val ATTR_REQUEST_ICON_COLOR = "ScheduleStatusIconRequestColor"
    const val CHILD_SCHEDULE_ICON_COLOR = "ScheduleRepeatIconChildColor"
    const val COLOR_ACTIVE = "FellowDetailTxtActiveColor"
    const val COLOR_INACTIVE = "FellowDetailTxtInactiveColor"
    const val COUNT_COLOR = "CommonTxtBaseColor"
    const val COUNT_TEXT_COLOR = COUNT_COLOR
    const val COUNT_LIMIT_COLOR = "CommonTxtCautionColor"
    const val FULL_COUNT_TEXT_COLOR = COUNT_LIMIT_COLOR
    const val MAX_COUNT_COLOR = "WidgetTxtMaxColor"
    /**
     * These two name images rather than colours.
     */
    const val DEFAULT_CATEGORY_ICON = "AlarmCategoryDefaultImage"
    const val DEFAULT_STAMP_NAME = "StampDefaultImage"
    const val DISABLED_TEXT_COLOR = "CommonTxtDisableColor"
    const val NORMAL_TEXT_COLOR = "CommonTxtBaseColor"
    const val EXP_CAPPED_COLOR = "VentureExpTxtCappedColor"
    const val EXP_NORMAL_COLOR = "VentureExpTxtNormalColor"
    const val expCappedColor = EXP_CAPPED_COLOR
    const val expNormalColor = EXP_NORMAL_COLOR
    const val FILTER_BUTTON_ON_COLOR = "CommonFilterButtonBgBaseONColor"
    const val FILTER_ON_COLOR_ATTR = FILTER_BUTTON_ON_COLOR
    const val FILTER_ON_COLOR_KEY = FILTER_BUTTON_ON_COLOR
    const val INVALID_ICON_COLOR = "CommonIconDisableColor"
    const val LIST_TINT_ATTR = "CommonListTintColor"
    const val SELECTED_TEXT_COLOR = "CommonTxtSelectedColor"
    /**
     * UNSELECTED_TEXT_COLOR and TEXT_COLOR_NONE are the same sub-text attribute name, so an
     * unselected entry and an empty value resolve to one colour.
     */
    const val UNSELECTED_TEXT_COLOR = "CommonTxtSubColor"
    const val TAX_RATE_MATCH_COLOR = "MarketTaxTxtMatchColor"
    const val TAX_RATE_OTHER_COLOR = "MarketTaxTxtOtherColor"
    const val TEXT_COLOR_DEFAULT = "CommonTxtBaseColor"
    const val TEXT_COLOR_NONE = "CommonTxtSubColor"
    const val TEXT_COLOR_WARNING = "CommonTxtCautionColor"
    const val TaskNameColor = "VentureTaskTxtNameColor"
    const val badgeBgColorKey = "BadgeBgColor"
    const val buttonColor = "CommonButtonBgBaseColor"
    const val groupIconColor = "ChatGroupIconColor"
    const val groupIconColorAttr = groupIconColor
    const val talkIconColor = "ChatTalkIconColor"
    const val talkIconColorAttr = talkIconColor
    const val memberCountColorAttr = "CommonTxtBaseColor"
    const val memberCountOverColorAttr = "CommonTxtCautionColor"

    // Text pieces and formats.
    const val COUNT_SEPARATOR = "/"
    const val SEPARATOR = "/"
    const val countSeparator = COUNT_SEPARATOR
    const val PAGE_SEPARATOR = "/"
    const val SA = "/"
    const val separator = " "
    const val NAME_SEPARATOR = " "
    const val TITLE_JOIN = " "
    const val COUNT_SUFFIX = ""
    const val COUNT_LABEL = "0"
    /**
     * As a MessageFormat pattern, the # subformat prints the argument without grouping, so a limit
     * of 1000 gives "0 / 1000" rather than "0 / 1,000".
     */
    const val COUNT_FORMAT = "0 / {0,number,#}" // the reason's count before typing, as ReportEditTextListener writes it
    /**
     * DecimalFormat pattern that groups by thousands and shows no fraction; for example, 1234567
     * gives "1,234,567".
     */
    const val DECIMAL_PATTERN = "#,###"
    /**
     * Shows exactly one fraction digit and at least one integer digit. Under DecimalFormat's
     * default half-even rounding, 0.25 gives "0.2" and 1234.56 gives "1,234.6".
     */
    const val SIZE_FORMAT_PATTERN = "#,##0.0"
    /**
     * Gives two lowercase hex digits per byte with a leading zero, so 10 gives "0a". String.format
     * treats a negative Byte as unsigned, so -1 gives "ff".
     */
    const val FORMAT_HASH_BYTE = "%02x"
    /**
     * Takes two String.format arguments; for example, "Weekly" and "Mon" give "Weekly (Mon)".
     */
    const val FORMAT_WEEKLY_REPEAT = "%s (%s)"
    /**
     * Joins an address and a query with "?"; for example, "a/face.jpg" and "123" give
     * "a/face.jpg?123".
     */
    const val PORTRAIT_URL_FORMAT = "%s?%s"
    const val DIRECTORY_SUFFIX = "/"
    /**
     * HQ_PLACEHOLDER aliases this token, so both names match the same text.
     */
    const val ICON_PLACEHOLDER = "{HQ}"
    const val HQ_PLACEHOLDER = ICON_PLACEHOLDER
    const val DEFAULT_AMOUNT = "0"
    const val DEFAULT_VALUE = "0"
    const val DEFAULT_VERSION = "0.0.0"
    const val DEFAULT_STAIN = ""
    /**
     * EMPTY_COUNT is "-" while EMPTY_COUNT_TEXT is "0", so the two names are not interchangeable.
     */
    const val EMPTY_COUNT = "-"
    const val EMPTY_COUNT_TEXT = "0"
    const val INITIAL_TEXT = "-"
    const val LIMIT_PREFIX = "/"
    const val NO_VALUE = "-"
    const val NOT_AVAILABLE = "-"
    const val UNKNOWN_COUNT = "-"
    /**
     * Puts the "-" before a separator, so a limit of 20 appended to it reads "-/20".
     */
    const val UNKNOWN_COUNT_PREFIX = "-/"
    const val UNKNOWN_GIL = "-"
    const val TALK_MEMBER_COUNT = "2"
    const val placeholderText = "-"
    /**
     * Holds the same "99" text as BA.cA, but it is a separate literal and does not follow a change
     * there.
     */
    const val badgeOverNumValue = "99"
    const val seenFeatureValue = "1"
    const val nicknameKey = "nickname"
    const val QUERY_LIMIT = "1"
    const val appVersion = "1.0.0"
    const val logTag = "BillingClient"
    const val billingLogTag = logTag

    // Master-data category names.
    const val ItemLevelJobCategory = "BATTLE"
    const val ALWAYS_AVAILABLE_CATEGORY = "QUICK"

    // Tab titles of the retainer listing screen.
    const val TAB_BAG = "Inventory"
    const val TAB_CHOCOBO = "Saddlebag"
    const val TAB_EXHIBIT = "Listed"
    const val TAB_RETAINER = "Retainer"
}
