/*
 * Refreshes the chat each time a BackgroundObserver reports that the app came to the foreground.
 * start registers this listener and then starts the observer. The refresh runs in a coroutine on
 * the Default dispatcher.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.helpers.BackgroundListener
import com.syvinor.shake.internal.helpers.BackgroundObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatSynchronizer(
    private val backgroundObserver: BackgroundObserver,
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository,
) : BackgroundListener {
    private val scope = CoroutineScope(Dispatchers.Default)

    override fun onAppForeground() {
        scope.launch {
            val user = userRepository.getUser()
            if (user != null) {
                // A missing user or a null userId skips the refresh; an empty userId still
                // triggers refreshChat.
                user.userId?.let { ticketRepository.refreshChat() }
            }
        }
    }

    override fun onAppBackground() {
    }

    fun start() {
        backgroundObserver.addListener(this)
        backgroundObserver.start()
    }
}
