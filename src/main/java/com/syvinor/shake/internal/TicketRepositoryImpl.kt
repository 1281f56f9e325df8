/*
 * Keeps support tickets, participants and chat messages in the DAO and syncs them with the API.
 * Observed data comes from database flows wrapped by the collector classes, which call back into
 * db and mapper, all shifted onto Dispatchers.IO. Outgoing messages are saved locally first and
 * then sent. After a send, the server's reply is swapped in, or the local copy is flagged failed.
 * Read receipts mark a ticket pending, then synced true or false, so syncReadReceipts can resend
 * them later. Most errors are swallowed and turned into defaults such as 0, an empty list or no
 * action.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.report.ReportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File
import java.util.UUID

/**
 * db and mapper are internal rather than private because the ticket, message and participant
 * collectors reach into them on every emission.
 */
class TicketRepositoryImpl(
    internal val db: TicketDao,
    private val api: ShakeApi,
    internal val mapper: TicketMapper2
) : ChatRepository {

    //region Tickets

    override suspend fun getTicket(ticketId: String): Ticket? {
        return db.getTicket(ticketId)?.let { mapper.toTicket(it) }
    }

    override fun observeTicket(ticketId: String): Flow<Ticket> {
        // flowOn moves everything upstream onto the IO dispatcher, including the collector's
        // mapping and its per-ticket message query, while the caller collects on its own context.
        return TicketFlow(db.observeTicket(ticketId), this).flowOn(Dispatchers.IO)
    }

    override fun observeTickets(): Flow<List<Ticket>> {
        return TicketsFlow(db.observeTickets(), this).flowOn(Dispatchers.IO)
    }

    //endregion

    //region Chat messages

    override fun observeChatMessages(): Flow<List<ChatMessage>> {
        return ChatMessagesFlow(db.observeChatMessages(), this).flowOn(Dispatchers.IO)
    }

    //endregion

    //region Participants

    override fun observeChatParticipants(): Flow<List<ChatParticipant>> {
        return ChatParticipantsFlow(db.observeChatParticipants(), this).flowOn(Dispatchers.IO)
    }

    //endregion

    override suspend fun sendReadReceipt(ticketUrl: String, ticketId: String) {
        // A ticket whose messages all have read other than 0 sends no request. Any exception from
        // the lookups or the send is caught here, and nothing is reported to the caller.
        withContext(Dispatchers.IO) {
            try {
                val ticket = db.getTicket(ticketId)
                val messages = db.getChatMessages(ticketId)

                // Send read receipt only if the ticket has unread messages
                if (messages.any { message -> message.read == 0 }) {
                    sendReadReceipt(ticketUrl, ticket)
                }
            } catch (e: Exception) {
                // Read receipt not sent
            }
        }
    }

    private suspend fun sendChatMessage(ticketUrl: String, message: DbChatMessage) {
        withContext(Dispatchers.IO) {
            // messageId is read before the try so the catch block can find the local row to flag.
            // A null id becomes an empty string.
            val messageId = message.id ?: ""
            try {
                val ticketId = message.ticketId ?: ""

                val ticket = db.getTicket(message.ticketId)
                val type = ticket.type ?: ""

                val requestParams = ReplyTicketRequest(ticketId, type, message.body ?: "")
                val response = api.replyToTicket(ticketUrl, requestParams)

                // The server's reply is mapped to a database message for ticketId and handed to
                // replaceChatMessage together with the local id. The ticket's last timestamp is
                // then refreshed from whichever message now comes last.
                val dbMessage = mapper.toDbChatMessage(response, ticketId)

                db.replaceChatMessage(messageId, dbMessage)

                saveLastTimestamp(ticketId)
            } catch (e: Exception) {
                // Mark message as failed
                val savedMessage = db.getChatMessage(messageId)
                savedMessage.failed = 1
                db.saveChatMessage(savedMessage)
            }
        }
    }

    /**
     * Unlike most methods here, this does not switch to IO, so its queries run on the caller's
     * context. A null ticket list gives false, and a single message with read 0 in any ticket
     * gives true.
     */
    override suspend fun hasUnreadMessages(): Boolean {
        val tickets = db.getTickets()
        return tickets?.any { ticket -> db.getChatMessages(ticket.id).any { message -> message.read == 0 } } ?: false
    }

    override suspend fun refreshChat() {
        // Only deletes stored chat messages; no request is made.
        db.clearChatMessages()
    }

    override suspend fun syncTickets() {
        // Only deletes stored tickets; no network sync happens here.
        db.clearTickets()
    }

    override fun sendReport(shakeReport: ShakeReport): Call<ResponseBody>? {
        val reportType = shakeReport.reportType
        // Branches are tested in order, so a type accepted by both checks goes to sendReport. A
        // null or unrecognised type returns null and builds no call.
        return when {
            reportType == null -> {
                null
            }
            ReportType.isFeedbackReport(reportType) -> {
                api.sendReport(AppStorage.appKey(), shakeReport)
            }
            ReportType.isCrashReport(reportType) -> {
                api.sendCrashReport(AppStorage.appKey(), shakeReport)
            }
            else -> {
                null
            }
        }
    }

    override fun uploadFile(file: File): Call<RemoteUrl> {
        // Returns a Retrofit Call that has not run yet; the upload only happens when the caller
        // executes or enqueues it.
        val imagePart = FileUtils.toMultipartPart(file)
        return api.uploadFile(imagePart)
    }

    override fun uploadCrashReport(crashFile: File): Call<ResponseBody> {
        val crashFilePart = FileUtils.toMultipartPart(crashFile)
        return api.uploadCrashReport(crashFilePart)
    }

    override suspend fun sendChatMessage(ticketUrl: String, ticketId: String, message: String) {
        withContext(Dispatchers.IO) {
            try {
                // Get the reporter participant id (offline)
                val participants = db.getParticipants()
                // The reporter is the first stored participant whose role is MOBILE_SDK. If there
                // is none, the message gets an empty sender id.
                val reporter = participants.firstOrNull { it.role == "MOBILE_SDK" }

                val messageId = UUID.randomUUID().toString()
                // A fresh random UUID serves as the local id until the server's reply replaces the
                // row. The timestamp starts at the current time.
                val chatMessage = DbChatMessage(
                    messageId,
                    message,
                    0,
                    0,
                    1,
                    ticketId,
                    DateUtils.now(),
                    reporter?.id ?: ""
                )

                // Make sure message has valid timestamp
                adjustTimestamp(chatMessage)

                // Save message offline first
                db.saveChatMessage(chatMessage)

                // Save last timestamp
                saveLastTimestamp(ticketId)

                // Passing the String id selects the public overload, which reloads the saved row
                // and sends it. That is why the save above must come first. adjustTimestamp must
                // also run before the save, because it edits the message object in place.
                sendChatMessage(ticketUrl, messageId)
            } catch (e: Exception) {
                // Message not sent
            }
        }
    }

    override suspend fun sendChatMessage(ticketUrl: String, messageId: String) {
        withContext(Dispatchers.IO) {
            try {
                // Because it reloads by id and resends whatever is stored, this overload can also
                // resend a message already flagged failed.
                val message = db.getChatMessage(messageId)
                sendChatMessage(ticketUrl, message)
            } catch (e: Exception) {
                // Message not sent
            }
        }
    }

    override suspend fun getLastActivityTimestamp(): Long {
        return withContext(Dispatchers.IO) {
            try {
                val tickets = db.getTickets()
                // Only the first ticket the DAO returns is consulted. An empty list gives an empty
                // string to parse.
                val timestamp = tickets.firstOrNull()?.lastActivity ?: ""

                // Last activity of the first ticket, moved forward by one
                var parsedTimestamp = DateUtils.parse(timestamp)
                // A parsed value of 0 is treated as no timestamp and returned unchanged; otherwise
                // one is added, e.g. 1000 becomes 1001. Any exception yields 0.
                if (parsedTimestamp != 0L) {
                    parsedTimestamp++
                }

                parsedTimestamp
            } catch (e: Exception) {
                // Timestamp not available, using 0 as default
                0L
            }
        }
    }

    override fun observeChatMessages(ticketId: String): Flow<List<ChatMessage>> {
        // Same mapping as observeChatMessages() but limited to one ticket's messages, converted by
        // TicketChatMessagesCollector.
        return TicketChatMessagesFlow(db.observeChatMessages(ticketId), this).flowOn(Dispatchers.IO)
    }

    override suspend fun logout() {
        // Only calls clearAll on the DAO; nothing is sent to the server.
        db.clearAll()
    }

    private fun saveLastTimestamp(ticketId: String) {
        try {
            // Save timestamp of the last message
            val messages = db.getChatMessages(ticketId)
            // The last message in the order getChatMessages returns is stored as the ticket's last
            // timestamp. With no messages the stored value is left alone, and any error is
            // ignored.
            val lastMessage = messages.lastOrNull()

            if (lastMessage != null) {
                val lastTimestamp = lastMessage.timestamp
                db.setLastTimestamp(ticketId, lastTimestamp)
            }
        } catch (e: Exception) {
            // Timestamp not available
        }
    }

    override suspend fun fetchTickets(syncUrl: String?, since: Long): List<ChatNotification> {
        return withContext(Dispatchers.IO) {
            try {
                // A since of 0 or below is sent as null, e.g. since 0 gives null while since 1500
                // is passed as is.
                val sinceParam = if (since <= 0) null else since
                val response = api.fetchTickets(syncUrl, sinceParam)

                val tickets = mapper.toDbTickets(response.tickets ?: emptyList())
                // Messages are extracted from the ticket list rather than a separate field, and
                // null lists are treated as empty.
                val chatMessages = mapper.toDbChatMessages(response.tickets ?: emptyList())
                val participants = mapper.toDbChatParticipants(response.participants ?: emptyList())

                // Save tickets offline
                db.saveTickets(tickets)
                db.saveParticipants(participants)
                db.saveChatMessages(chatMessages)

                // Notifications are built from the raw response, not from the saved rows. Any
                // failure, network or database, returns an empty list instead.
                return@withContext ticketsToNotifications(response)
            } catch (e: Exception) {
                return@withContext listOf()
            }
        }
    }

    private fun ticketsToNotifications(response: FetchTicketsResponse): List<ChatNotification> {
        val notifications = mutableListOf<ChatNotification>()

        // A null ticket list returns the empty list. Otherwise each ticket yields at most one
        // notification, carrying the first message whose isRead is false, and tickets without one
        // are skipped.
        val tickets = response.tickets ?: return notifications
        for (ticket in tickets) {
            // The ticket id is what the notification carries in its URL position, with null turned
            // into an empty string.
            val ticketUrl = ticket.id
            val ticketTitle = ticket.title ?: ""
            val unreadMessage = ticket.messages?.firstOrNull { !it.isRead }

            if (unreadMessage != null) {
                notifications.add(
                    ChatNotification(
                        ticketUrl ?: "",
                        ticketTitle,
                        unreadMessage.message ?: ""
                    )
                )
            }
        }

        return notifications
    }

    private suspend fun sendReadReceipt(syncUrl: String, ticket: DbTicket) {
        withContext(Dispatchers.IO) {
            val ticketId = ticket.id ?: ""
            val ticketType = ticket.type ?: ""

            try {
                // The ticket is marked pending before the request. Success sets synced to true and
                // any failure sets it to false. syncReadReceipts later sends a receipt for each
                // ticket getUnsyncedTickets returns.
                db.markTicketPending(ticketId)

                val requestParams =
                    ReadTicketRequest(
                        ticketId,
                        ticketType
                    )
                api.readTicket(syncUrl, requestParams)

                // Successfully read ticket
                db.setTicketSynced(ticketId, true)
            } catch (e: Exception) {
                // Read ticket failed
                db.setTicketSynced(ticketId, false)
            }
        }
    }

    private fun adjustTimestamp(message: DbChatMessage) {
        // Make sure that the new message is newer than the ticket's last activity
        try {
            val ticket = db.getTicket(message.ticketId)
            val lastMessageTimestamp = DateUtils.parse(ticket.lastActivity ?: "")
            val messageTimestamp = DateUtils.parse(message.timestamp ?: "")

            // The message is moved only when both timestamps parse to nonzero values and the
            // ticket's is later, e.g. last activity 5000 and message 4000 gives 5001. A message
            // already later, or a zero from either parse, is left as is.
            if (lastMessageTimestamp != 0L && messageTimestamp != 0L && lastMessageTimestamp > messageTimestamp) {
                message.timestamp = DateUtils.format(lastMessageTimestamp + 1)
            }
        } catch (e: Exception) {
            // Timestamp not available
        }
    }

    override suspend fun syncReadReceipts(syncUrl: String) {
        withContext(Dispatchers.IO) {
            try {
                // Tickets are sent one at a time. A failed request is caught inside
                // sendReadReceipt, so the loop goes on to the next ticket. An exception from
                // getUnsyncedTickets ends the sync silently.
                val tickets = db.getUnsyncedTickets()

                for (ticket in tickets) {
                    sendReadReceipt(syncUrl, ticket)
                }
            } catch (e: Exception) {
                // Read receipts not synced
            }
        }
    }
}
