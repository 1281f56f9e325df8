/*
 * Exposes one ticket's database message flow as a flow of domain messages. On collection it
 * subscribes the source through a TicketChatMessagesCollector that maps each list.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.domain.models.ChatMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TicketChatMessagesFlow(private val flow: Flow<List<DbChatMessage>>, private val repository: TicketRepositoryImpl) : Flow<List<ChatMessage>> {
    override suspend fun collect(collector: FlowCollector<List<ChatMessage>>) {
        flow.collect(TicketChatMessagesCollector(collector, repository))
    }
}
