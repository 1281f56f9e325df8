/*
 * Adapts a collector of domain participant lists so it can accept database participant lists.
 * Every emitted list goes through the repository mapper's toChatParticipants before being
 * forwarded.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.domain.models.ChatParticipant
import kotlinx.coroutines.flow.FlowCollector

class ChatParticipantsCollector(private val delegate: FlowCollector<List<ChatParticipant>>, private val repository: TicketRepositoryImpl) : FlowCollector<List<DbChatParticipant>> {
    override suspend fun emit(value: List<DbChatParticipant>) {
        delegate.emit(repository.mapper.toChatParticipants(value))
    }
}
