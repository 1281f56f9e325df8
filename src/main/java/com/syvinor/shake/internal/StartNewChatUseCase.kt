/*
 * Opens a chat by sending the given report as a user-reported, chat-tagged ticket that carries the
 * message as both title and chat text. It then fetches tickets synchronously and returns the new
 * ticket id only if the chat repository now holds that ticket.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.CustomField
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class StartNewChatUseCase(
    private val ticketRepository: ChatRepository,
    private val sendShakeReportUseCase: SendShakeReportUseCase,
    private val fetchTicketsUseCase: FetchTicketsUseCase
) : UseCase2<StartNewChatUseCase.Params, String>() {

    override suspend fun execute(params: Params?): String {
        if (params == null) throw Exception("Params not provided")

        val shakeReport = params.shakeReport
        // Mutates the caller's report object in place, and customFields replaces any existing
        // fields.
        shakeReport.userReported = true
        shakeReport.customFields = listOf(CustomField("title", "Title", params.message))
        shakeReport.chatMessage = params.message
        shakeReport.tags.add("chat")
        val ticketId = sendShakeReportUseCase.execute(SendShakeReportUseCase.Params(shakeReport))

        fetchTicketsUseCase.executeSync()

        ticketRepository.getTicket(ticketId) ?: throw Exception("Ticket not fetched")
        return ticketId
    }

    internal data class Params(
        val shakeReport: ShakeReport,
        val message: String,
    )
}
