/*
 * Converts each database ticket into a domain ticket and queries that ticket's stored messages. It
 * sets read to true only when none has read equal to 0, so a ticket with no messages counts as
 * read.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.FlowCollector

class TicketCollector(private val delegate: FlowCollector<Ticket>, private val repository: TicketRepositoryImpl) : FlowCollector<DbTicket> {
    override suspend fun emit(value: DbTicket) {
        val ticket = repository.mapper.toTicket(value)

        // Check read status
        val messages = repository.db.getChatMessages(ticket.id)
        ticket.read = messages.none { message -> message.read == 0 }

        delegate.emit(ticket)
    }
}
