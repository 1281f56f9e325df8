/*
 * Wraps a database ticket list flow as a domain ticket list flow. Collection subscribes the source
 * through a TicketsCollector that maps tickets and sets read flags.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TicketsFlow(private val flow: Flow<List<DbTicket>>, private val repository: TicketRepositoryImpl) : Flow<List<Ticket>> {
    override suspend fun collect(collector: FlowCollector<List<Ticket>>) {
        flow.collect(TicketsCollector(collector, repository))
    }
}
