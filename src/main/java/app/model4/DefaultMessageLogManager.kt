/*
 * Concrete MessageLogManager that adds nothing, passing context and source straight through.
 */
package app.model4

import android.content.Context

class DefaultMessageLogManager(
    context: Context,
    source: MessageLogManager.MessageSource?
) : MessageLogManager(context, source)
