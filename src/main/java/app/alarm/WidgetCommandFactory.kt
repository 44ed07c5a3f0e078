/*
 * Turns string resources into a LocalizedCommandArgs holding an alarm command name and its
 * parameter names. The object keeps no state, so each call reads the resources afresh.
 */
package app.alarm

import android.content.Context
import app.alarm.LocalizedCommandArgs
import com.quanefen.sight.common.util.ResourceUtil

/**
 * Both builders fill LocalizedCommandArgs from string resources. They differ only in the resource
 * prefix and in clear, which only the text variant sets.
 */
object WidgetCommandFactory {
    fun buildAlarmCommands(context: Context?): LocalizedCommandArgs {
        val value = LocalizedCommandArgs()
        // A null context returns the args with their default field values instead of throwing, so
        // callers always get an object back.
        if (context == null) return value

        // Only the alarm name gets the leading slash; the parameter names below are stored exactly
        // as resolved.
        value.alarm = "/" + ResourceUtil.ResourceHelper.resolveString(context, "quanefen_export_command_alarm", null)
        value.repeat = ResourceUtil.ResourceHelper.resolveString(context, "quanefen_export_command_param_repeat", null)
        value.se = ResourceUtil.ResourceHelper.resolveString(context, "quanefen_export_command_param_se", null)
        value.et = ResourceUtil.ResourceHelper.resolveString(context, "quanefen_export_command_param_et", null)
        value.lt = ResourceUtil.ResourceHelper.resolveString(context, "quanefen_export_command_param_lt", null)
        value.st = ResourceUtil.ResourceHelper.resolveString(context, "quanefen_export_command_param_st", null)
        // The description comes from the same alarm_name_placeholder resource in both builders, so
        // it does not change with the prefix.
        value.description = ResourceUtil.ResourceHelper.resolveString(context, "alarm_name_placeholder", null)
        return value
    }

    /**
     * Same steps as buildAlarmCommands, reading the text-prefixed resources; without a context,
     * clear also stays at its default.
     */
    fun buildTextCommands(context: Context?): LocalizedCommandArgs {
        val value = LocalizedCommandArgs()
        if (context == null) return value

        value.alarm = "/" + ResourceUtil.ResourceHelper.resolveString(context, "quanefen_text_command_alarm", null)
        // Only this builder assigns clear, so args from buildAlarmCommands leave clear at its
        // default value.
        value.clear = ResourceUtil.ResourceHelper.resolveString(context, "quanefen_text_command_param_clear", null)
        value.repeat = ResourceUtil.ResourceHelper.resolveString(context, "quanefen_text_command_param_repeat", null)
        value.se = ResourceUtil.ResourceHelper.resolveString(context, "quanefen_text_command_param_se", null)
        value.et = ResourceUtil.ResourceHelper.resolveString(context, "quanefen_text_command_param_et", null)
        value.lt = ResourceUtil.ResourceHelper.resolveString(context, "quanefen_text_command_param_lt", null)
        value.st = ResourceUtil.ResourceHelper.resolveString(context, "quanefen_text_command_param_st", null)
        value.description = ResourceUtil.ResourceHelper.resolveString(context, "alarm_name_placeholder", null)
        return value
    }
}
