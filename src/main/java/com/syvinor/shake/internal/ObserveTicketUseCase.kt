/*
 * Returns a flow of one ticket's updates from the chat repository only when the stored user has a
 * non-empty userId. Otherwise execute returns null.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.flow.Flow

internal class ObserveTicketUseCase(
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository,
) : UseCase2<ObserveTicketUseCase.Params, Flow<Ticket>?>() {
    override suspend fun execute(params: Params?): Flow<Ticket>? {
        // Null params become an empty ticket id, which is still passed to observeTicket.
        val ticketId = params?.ticketId.orEmpty()
        val user: User? = userRepository.getUser()
        if (!user?.userId.isNullOrEmpty()) {
            return ticketRepository.observeTicket(ticketId)
        }

        return null
    }

    data class Params(val ticketId: String)
}
