/*
 * Turns a single-ticket database flow into a domain ticket flow. Each emission is mapped, and its
 * read flag is computed by TicketCollector.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TicketFlow(private val flow: Flow<DbTicket>, private val repository: TicketRepositoryImpl) : Flow<Ticket> {
    override suspend fun collect(collector: FlowCollector<Ticket>) {
        flow.collect(TicketCollector(collector, repository))
    }
}
