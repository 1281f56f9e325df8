/*
 * Starts a chat fetch only when the repository reports unread messages; the fetch then runs in its
 * own coroutine.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.launch

internal class InitTicketsUseCase(
    private val fetchTicketsUseCase: FetchTicketsUseCase,
    private val ticketRepository: ChatRepository,
) : UseCase<Unit>() {

    override fun execute(params: Unit) {
        scope().launch {
            if (ticketRepository.hasUnreadMessages()) {
                fetchTicketsUseCase.execute(Unit)
            }
        }
    }
}
