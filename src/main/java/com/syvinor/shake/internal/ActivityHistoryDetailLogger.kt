/*
 * Turns a list of activity history details into plain text and passes it to the log writer for the
 * given file path. Each entry becomes a line with its formatted timestamp followed by its text and
 * a blank line. Any exception during formatting or writing is logged at debug level and not
 * rethrown.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.util.Log
import com.syvinor.shake.internal.helpers.LogWriter
import com.syvinor.shake.internal.utils.ViewClickBinder
import java.io.File

internal class ActivityHistoryDetailLogger(private val context: Context, private val logWriter: LogWriter) :
    UseCase<ActivityHistoryDetailLogger.Params, Unit>() {

    override fun invoke(params: Params?) {
        try {
            val detailFilePath = params?.filePath ?: ""
            val detailsString = formatEntries(params?.data ?: ArrayList())
            val detailFile = File(detailFilePath)

            logWriter.write(detailsString, detailFile)
        } catch (e: Exception) {
            Log.d("Shake", "Failed to write activity history detail log", e)
        }
    }

    private fun formatEntries(activityHistoryDetails: List<ActivityHistoryDetail>): String {
        var detail = ""

        for (ah in activityHistoryDetails) {
            val timeStamp = ViewClickBinder.formatTimestamp(context, ah.timestamp)
            // Example: entries (t1, a) and (t2, b) produce "t1 \na\n\nt2 \nb\n\n", keeping the
            // space after each timestamp.
            detail += "$timeStamp \n"

            detail += "${ah.text}\n\n"
        }

        return detail
    }

    internal data class Params(
        val filePath: String,
        val data: List<ActivityHistoryDetail>,
    )
}
