/*
 * Marks a chat ticket read for the current user: the message id from Params, or an empty string
 * when params is null, goes to setTicketRead only when the user has a non-empty userId.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

internal class SyncChatMessageUseCase(
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository
) : UseCase2<SyncChatMessageUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        val messageId = params?.messageId ?: ""

        val user: User? = userRepository.getUser()
        val userId = user?.userId
        if (userId.isNullOrEmpty()) {
            return
        }

        ticketRepository.setTicketRead(userId, messageId)
    }

    data class Params(val messageId: String)
}
