/*
 * Wraps a flow of database chat message lists as a flow of domain messages. Nothing runs until
 * collect, which subscribes the source with a converting collector.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.domain.models.ChatMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatMessagesFlow(private val flow: Flow<List<DbChatMessage>>, private val repository: TicketRepositoryImpl) : Flow<List<ChatMessage>> {
    override suspend fun collect(collector: FlowCollector<List<ChatMessage>>) {
        flow.collect(ChatMessagesCollector(collector, repository))
    }
}
