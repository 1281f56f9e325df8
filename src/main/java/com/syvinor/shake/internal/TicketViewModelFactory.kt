package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TicketViewModelFactory(
    private val application: Application,
    private val ticketId: String,
    private val chatRepository: ChatMessageMapper?,
    private val attachmentRepository: AttachmentRepository?,
    private val messageRepository: ObserveTicketUseCase?,
    private val createTicketUseCase: CreateTicketUseCase?,
    private val getMessagesUseCase: ObserveChatParticipantsUseCase?,
    private val sendMessageUseCase: SendMessageUseCase?,
    private val getTicketUseCase: GetTicketUseCase?,
    private val updateTicketUseCase: UpdateTicketUseCase?,
    private val deleteTicketUseCase: SyncChatMessageUseCase?,
    private val sendReadReceiptUseCase: SendReadReceiptUseCase?,
    private val ticketSyncUseCase: FetchTicketsUseCase?,
) : ViewModelProvider.Factory {
    /**
     * Succeeds only when TicketViewModel is assignable to modelClass; any other class throws.
     * Arguments go by position, so keep their order matched to the TicketViewModel constructor by
     * type, not by parameter name.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TicketViewModel::class.java)) {
            // The cast holds because the isAssignableFrom check above passed.
            @Suppress("UNCHECKED_CAST")
            return TicketViewModel(
                application,
                ticketId,
                chatRepository,
                attachmentRepository,
                messageRepository,
                createTicketUseCase,
                getMessagesUseCase,
                sendMessageUseCase,
                getTicketUseCase,
                updateTicketUseCase,
                deleteTicketUseCase,
                sendReadReceiptUseCase,
                ticketSyncUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
