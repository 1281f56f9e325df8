/*
 * Hands back the repository's ticket flow unchanged; the Unit parameter is ignored, and collecting
 * the flow is left to the caller.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow

internal class GetTicketsUseCase(
    private val ticketRepository: ChatRepository
) : UseCase<Unit, Flow<List<Ticket>>>() {

    override fun execute(p: Unit): Flow<List<Ticket>> {
        return ticketRepository.observeTickets()
    }
}
