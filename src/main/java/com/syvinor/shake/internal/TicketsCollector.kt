/*
 * Maps each emitted list of database tickets to domain tickets. It marks a ticket read only if
 * none of its stored messages has read equal to 0, which costs one message query per ticket before
 * the list is emitted.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.FlowCollector

class TicketsCollector(private val delegate: FlowCollector<List<Ticket>>, private val repository: TicketRepositoryImpl) : FlowCollector<List<DbTicket>> {
    override suspend fun emit(value: List<DbTicket>) {
        val tickets = repository.mapper.toTickets(value)

        for (ticket in tickets) {
            val messages = repository.db.getChatMessages(ticket.id)
            ticket.read = messages.none { message -> message.read == 0 }
        }

        delegate.emit(tickets)
    }
}
