/*
 * Forwards each Boolean from the unread-ticket flow into the view model's hasUnreadTickets.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.flow.FlowCollector

internal class UnreadTicketsCollector(
    private val viewModel: InspectScreenViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.hasUnreadTickets.value = value
    }
}
