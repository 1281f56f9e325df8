/*
 * Writes activity history events to a file as text through the log writer, one formatted event per
 * line. formatEvents seeds the output with the first event, then walks consecutive pairs and
 * inserts a blank line wherever the event type changes. Failures are logged at debug level and
 * swallowed.
 */
package com.syvinor.shake.internal

import android.util.Log
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.helpers.LogWriter
import java.io.File

internal class ActivityHistoryLogger(private val logWriter: LogWriter) :
    UseCase<ActivityHistoryLogger.Params, Unit>() {

    override fun invoke(params: Params?) {
        try {
            val eventsFilePath = params?.filePath ?: ""
            val eventsString = formatEvents(params?.data ?: ArrayList())
            val eventsFile = File(eventsFilePath)

            logWriter.write(eventsString, eventsFile)
        } catch (e: Exception) {
            Log.d("Shake", "Failed to write activity history log", e)
        }
    }

    private fun formatEvents(activityHistoryEvents: List<ActivityHistoryEvent>): String {
        // The first event is added here because reduceOrNull only ever passes it as the initial
        // accumulator, never as next; an empty list gives an empty string.
        var eventsFormatted = activityHistoryEvents.firstOrNull()?.let { "${it.format()}\n" } ?: ""

        activityHistoryEvents.reduceOrNull { previous: ActivityHistoryEvent, next: ActivityHistoryEvent ->
            // Add a new line in-between when events are of different types
            if (previous.activityHistoryEventType != next.activityHistoryEventType) {
                eventsFormatted += "\n"
            }

            eventsFormatted += "${next.format()}\n"
            // Returning next makes it the next accumulator, so each comparison is between
            // neighbours. Example: types A, A, B give a1, a2, a blank line, then b1.
            return@reduceOrNull next
        }

        return eventsFormatted
    }

    internal data class Params(
        val filePath: String,
        val data: List<ActivityHistoryEvent>,
    )
}
