/*
 * Converts each emitted list of database messages for a ticket into domain messages with the
 * repository's mapper. It then forwards the result to the wrapped collector unchanged.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.domain.models.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

class TicketChatMessagesCollector(private val delegate: FlowCollector<List<ChatMessage>>, private val repository: TicketRepositoryImpl) : FlowCollector<List<DbChatMessage>> {
    override suspend fun emit(value: List<DbChatMessage>) {
        delegate.emit(repository.mapper.toChatMessages(value))
    }
}
