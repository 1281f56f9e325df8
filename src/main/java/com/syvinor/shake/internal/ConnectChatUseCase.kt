/*
 * Opens the chat socket for the user returned by getCachedUser, and does nothing when there is no
 * user or its userId is null or empty.
 */
package com.syvinor.shake.internal

internal class ConnectChatUseCase(
    private val chatWebSocket: ChatSocketClient,
    private val userRepository: UserRepository
) : UseCase<Unit, Unit>() {

    override fun execute(input: Unit) {
        val userId = userRepository.getCachedUser()?.userId
        if (userId.isNullOrEmpty().not()) {
            chatWebSocket.connect(userId!!)
        }
    }

}
