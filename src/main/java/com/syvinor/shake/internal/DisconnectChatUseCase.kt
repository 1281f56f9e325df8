/*
 * Closes the chat socket, but only when getUser returns a user with a non-empty userId; otherwise
 * nothing is called.
 */
package com.syvinor.shake.internal

internal class DisconnectChatUseCase(
    private val chatWebSocket: ChatSocketClient,
    private val userRepository: UserRepository
) : UseCase2<Unit, Unit>() {

    override suspend fun execute(input: Unit) {
        val userId = userRepository.getUser()?.userId
        if (userId.isNullOrEmpty().not()) {
            chatWebSocket.disconnect()
        }
    }

}
