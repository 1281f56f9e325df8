/*
 * Socket event listener that ignores the event's arguments and runs a ticket fetch.
 */
package com.syvinor.shake.internal

import io.socket.emitter.Emitter

internal class FetchTicketsEventListener(private val fetchTicketsUseCase: FetchTicketsUseCase) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        fetchTicketsUseCase.execute()
    }
}
