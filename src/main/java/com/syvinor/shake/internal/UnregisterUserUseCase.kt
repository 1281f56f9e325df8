/*
 * Logs the current user out of chat and tickets in a fixed order. It first closes the chat socket,
 * then unregisters the user, refreshes the chat, logs out and syncs tickets, and finally clears
 * the stored fetch time and chat notifications. It does nothing when no user is stored.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.Logger

internal class UnregisterUserUseCase(
    private val userRepository: UserRepository,
    private val ticketRepository: ChatRepository,
    private val fetchTimestampStorage: KeyValueStorage<Long>,
    private val disconnectChatUseCase: DisconnectChatUseCase,
    private val clearChatNotificationsUseCase: ClearChatNotificationsUseCase,
) : UseCase2<Unit, Unit>() {

    override suspend fun execute(input: Unit?) {
        // Any exception is logged and swallowed, and all steps after the one that failed are
        // skipped; for example, if unregisterUser throws, the tickets are never synced and the
        // timestamp stays stored.
        try {
            Logger.info("Unregistering user...")

            val user = userRepository.getUser()
            if (user == null) {
                // If user already not existing skip features unregister
                Logger.info("User not existing. Skipping unregister.")
                return
            }

            // Disconnect chat socket connection
            disconnectChatUseCase.execute()

            userRepository.unregisterUser()

            ticketRepository.refreshChat()

            ticketRepository.logout()

            ticketRepository.syncTickets()

            // Clear fetch timestamp
            fetchTimestampStorage.clear()

            // Clear all unread chats
            clearChatNotificationsUseCase.execute()

            Logger.info("User unregistered.")
        } catch (e: Exception) {
            Logger.error("Failed to unregister user.", e)
        }
    }

}
