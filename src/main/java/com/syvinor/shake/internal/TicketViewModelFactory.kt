/*
 * Supplies a TicketViewModel to a ViewModelProvider for one ticket id, holding the application
 * plus nullable repositories, use cases and a mapper that it hands on unchanged. It keeps no state
 * beyond these constructor values, so each create call builds a fresh view model from the same
 * inputs.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TicketViewModelFactory(
    private val application: Application,
    private val ticketId: String,
    private val chatMessageMapper: ChatMessageMapper?,
    private val attachmentRepository: AttachmentRepository?,
    private val observeTicketUseCase: ObserveTicketUseCase?,
    private val createTicketUseCase: CreateTicketUseCase?,
    private val observeChatParticipantsUseCase: ObserveChatParticipantsUseCase?,
    private val sendMessageUseCase: SendMessageUseCase?,
    private val getTicketUseCase: GetTicketUseCase?,
    private val updateTicketUseCase: UpdateTicketUseCase?,
    private val syncChatMessageUseCase: SyncChatMessageUseCase?,
    private val sendReadReceiptUseCase: SendReadReceiptUseCase?,
    private val fetchTicketsUseCase: FetchTicketsUseCase?,
) : ViewModelProvider.Factory {
    /**
     * Succeeds only when TicketViewModel is assignable to modelClass; any other class throws.
     * Arguments go by position, so keep their order matched to the TicketViewModel constructor.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes when modelClass is TicketViewModel or one of its supertypes: a request for
        // ViewModel::class.java succeeds, while a subclass of TicketViewModel falls through to the
        // throw.
        if (modelClass.isAssignableFrom(TicketViewModel::class.java)) {
            // Because T is erased at runtime, the cast itself checks nothing.
            @Suppress("UNCHECKED_CAST")
            return TicketViewModel(
                application,
                ticketId,
                chatMessageMapper,
                attachmentRepository,
                observeTicketUseCase,
                createTicketUseCase,
                observeChatParticipantsUseCase,
                sendMessageUseCase,
                getTicketUseCase,
                updateTicketUseCase,
                syncChatMessageUseCase,
                sendReadReceiptUseCase,
                fetchTicketsUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
