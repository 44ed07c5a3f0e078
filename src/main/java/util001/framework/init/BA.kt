package util001.framework.init

/**
 * Short-named constants shared by the screens: intent extra keys, separators, colour attribute
 * names resolved through ResourceUtil, master-data dialog keys and server error codes.
 */
object BA {
    // Separators and fixed texts.
    const val AA = "\n"
    const val SA = "/"
    const val HA = "%d"
    const val cA = "99"

    // Intent extras.
    const val iA = ResourceKeys.RESULT_SOURCE
    const val qA = ResourceKeys.EXTRA_MEMBER_SELECTED
    const val LB = "EDIT"
    const val ha = "COPY"
    const val QB = "EXISTING_MEMBER_IDS"

    // Colour attribute names.
    const val BB = "CommonTxtCautionColor"
    const val CB = "CommonTxtBaseColor"
    const val DB = "WidgetTxtMaxColor"
    const val EB = "CommonTxtSubColor"
    const val oa = ResourceKeys.groupIconColor
    const val Wa = "CommonIconDisableColor"
    const val Xa = "CommonIconAlertColor"

    // Replacement key of warning texts.
    const val Ta = "Lodestone"

    // Master-data dialog and announce keys.
    const val qa = "Chat_Send_Retry_Confirm"
    const val ra = "Chat_Notification_Setting_Guide"
    const val za = "Chat_Join_Notification_Confirm"
    const val DATA_UPDATE_KEY = "App_Common_Data_Update_Confirm"
    const val sA = "Payment_Process_Failed"

    // Server error codes.
    const val tA = "SERVER_ERROR_INFO_MAINTENANCE"
    const val uA = "SERVER_ERROR_SERVER_UNAVAILABLE"
    const val vA = "SERVER_ERROR_SERVICE_UNAVAILABLE"
}
