package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatParticipant
import kotlinx.coroutines.flow.Flow

/**
 * Returns list of chat participants.
 */
class ObserveChatParticipantsUseCase(
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository
) : UseCase2<Unit, Flow<List<ChatParticipant>>?>() {

    override suspend fun execute(param: Unit?): Flow<List<ChatParticipant>>? {
        // Only observe participants if the user has a userId.
        if (!userRepository.getUser()?.userId.isNullOrEmpty()) {
            return ticketRepository.observeParticipants()
        }
        return null
    }
}
