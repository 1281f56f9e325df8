/*
 * Declares the chat and ticket data source in three call styles. Flow streams observe messages,
 * tickets, participants and single tickets. Kotlin suspend functions handle sync, send, read,
 * delete and logout work; Java sees them as methods that take a Continuation and return Object.
 * Retrofit Call objects handle report, file and crash uploads, which the caller must execute or
 * enqueue itself.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.chat.ChatNotification;
import com.syvinor.shake.internal.domain.models.ChatMessage;
import com.syvinor.shake.internal.domain.models.ChatParticipant;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.Ticket;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import okhttp3.ResponseBody;
import retrofit2.Call;

public interface ChatRepository {
    Flow<List<ChatMessage>> observeChatMessages();
    Flow<List<Ticket>> observeTickets();
    Flow<List<ChatParticipant>> observeParticipants();
    Flow<Ticket> observeTicket(String ticketId);
    Flow<List<ChatMessage>> observeTicketMessages(String ticketId);

    Object fetchChatNotifications(String appId, long lastSyncTime, Continuation<? super List<ChatNotification>> continuation);

    Object setTicketRead(String appId, String ticketId, Continuation<? super Unit> continuation);
    Object sendChatMessage(String appId, String message, String answerTo, Continuation<? super Unit> continuation);

    Object updateChatMessage(String appId, String localMessageId, Continuation<? super Unit> continuation);
    Object refreshChat(Continuation<? super Unit> continuation);
    Object syncTickets(Continuation<? super Unit> continuation);

    /**
     * By the Kotlin suspend convention, the Long arrives either as the returned Object or, if the
     * call suspends, later through the continuation.
     */
    Object getLastSyncTime(Continuation<? super Long> continuation);
    Object getTicket(String ticketId, Continuation<? super Ticket> continuation);
    Object deleteTicket(String ticketId, Continuation<? super Unit> continuation);

    /**
     * Returns an unexecuted Retrofit call, and nothing is sent until the caller runs execute or
     * enqueue on it.
     */
    Call<ResponseBody> sendReport(ShakeReport shakeReport);
    Call<RemoteUrl> uploadFile(File file);

    Call<ResponseBody> uploadCrashReport(File file);
    Object logout(Continuation<? super Unit> continuation);
    Object hasUnreadMessages(Continuation<? super Boolean> continuation);
}
