/*
 * Fetches chat notifications newer than a stored timestamp for the current user and shows them
 * locally. execute runs executeSync on the use case's coroutine scope. executeSync fetches
 * notifications since the saved time and stores the repository's new sync time. It then passes
 * each notification to ShowChatNotificationUseCase, unless a push token is stored.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.utils.Logger
import kotlinx.coroutines.launch

internal class FetchTicketsUseCase(
    private val fetchTimestampStorage: KeyValueStorage<Long>,
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository,
    private val firebaseTokenStorage: FirebaseTokenStorage,
    private val showChatNotificationUseCase: ShowChatNotificationUseCase
) : UseCase<Unit>() {

    override fun execute(params: Unit) {
        scope().launch {
            executeSync()
        }
    }

    suspend fun executeSync() {
        val userId = userRepository.getUser()?.userId
        // With no user, or an empty id, nothing is fetched and the stored timestamp stays as it
        // was.
        if (userId.isNullOrEmpty()) {
            return
        }

        val lastSuccessfulFetchTime = fetchTimestampStorage.get()

        val newMessages =
            ticketRepository.fetchChatNotifications(userId, lastSuccessfulFetchTime)

        val newSuccessfulFetchTime = ticketRepository.getLastSyncTime()
        // The time is saved before notifications are filtered, so messages skipped because of a
        // push token are not fetched again; if the fetch throws, the time is left unchanged.
        fetchTimestampStorage.set(newSuccessfulFetchTime)

        showNotifications(userId, newMessages)
    }

    private suspend fun showNotifications(userId: String, notifications: List<ChatNotification>) {
        if (notifications.isEmpty()) {
            return
        }

        // stop showing local notification if user has configured push solution
        val token = firebaseTokenStorage.getToken()
        if (!token.isNullOrEmpty()) {
            Logger.log("Push notifications are enabled. Skipping default chat notifications.")
            return
        }

        notifications.forEach {
            // Each notification is stamped with the id it was fetched for before it is shown.
            it.userId = userId
            showChatNotificationUseCase.execute(ShowChatNotificationUseCase.ChatNotificationEvent(it))
        }
    }
}
