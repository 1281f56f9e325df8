/*
 * Presents a database participant list flow as a domain participant flow. Collecting it subscribes
 * the underlying flow with a ChatParticipantsCollector, so conversion happens once per emission.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.domain.models.ChatParticipant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatParticipantsFlow(private val flow: Flow<List<DbChatParticipant>>, private val repository: TicketRepositoryImpl) : Flow<List<ChatParticipant>> {
    override suspend fun collect(collector: FlowCollector<List<ChatParticipant>>) {
        flow.collect(ChatParticipantsCollector(collector, repository))
    }
}
