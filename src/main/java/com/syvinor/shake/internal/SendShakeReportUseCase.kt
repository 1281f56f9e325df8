/*
 * Turns the callback-based report send into a suspending call that returns the created ticket id
 * or throws. execute suspends until the SendShakeReportCallback it hands to the report manager is
 * told either that a ticket was created or that the send failed.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class SendShakeReportUseCase(private val shakeReportManager: ReportManager) :
    UseCase2<SendShakeReportUseCase.Params, String>() {

    override suspend fun execute(params: Params?): String {
        // Null params throw before anything is sent.
        if (params == null) throw Exception("Params not provided")

        return suspendCoroutine { continuation ->
            val callback = SendShakeReportCallback(continuation)
            shakeReportManager.sendReport(params.shakeReport, callback)
        }
    }

    class SendShakeReportCallback(private val continuation: Continuation<String>) : ReportSendListener {

        override fun onTicketCreated(ticketId: String) {
            // A Continuation may be resumed only once per call.
            continuation.resume(ticketId)
        }

        override fun onFailure() {
            continuation.resumeWithException(Exception("Failed to send shake report"))
        }
    }

    internal data class Params(
        val shakeReport: ShakeReport,
    )
}
