package com.syvinor.shake.internal

internal class SendReadReceiptUseCase
constructor(
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository
) : UseCase<SendReadReceiptUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        // Null params fall back to an empty ticket id, and the update below still runs with it.
        val ticketId = params?.ticketId ?: ""

        val userId = userRepository.getUser()?.userId

        // Without a known user there is no one to send the receipt for
        if (userId.isNullOrEmpty()) {
            return
        }

        // Reached only when the user has a non-empty id.
        ticketRepository.updateChatMessage(userId, ticketId)
    }

    data class Params(val ticketId: String)
}
