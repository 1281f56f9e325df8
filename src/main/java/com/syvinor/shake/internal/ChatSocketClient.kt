package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.Logger
import io.socket.client.IO
import io.socket.client.Socket

internal class ChatSocketClient(
    private val serverUrl: String,
    private val newMessageListener: FetchTicketsEventListener,
    private val chatReconnectEventListener: ChatReconnectListener
) {
    private var socket: Socket? = null

    fun connect(userId: String) {
        try {
            Logger.log("Connecting chat web socket.")

            // Returns early when a socket exists and is connected, so repeated calls do not open a
            // second socket.
            if (socket != null && socket!!.connected()) {
                return
            }

            // The token is read on every connect, so the header carries whatever token is stored
            // at that moment.
            val token = "Bearer ${AppStorage.accessToken()}"

            val options = IO.Options().apply {
                query = "app_user_id=$userId"
                extraHeaders = mapOf("Authorization" to listOf(token))
                transports = arrayOf("websocket")
            }

            // A socket that exists but is not connected (e.g. reconnecting) is closed before it is
            // replaced, so it does not keep reconnecting with its listeners.
            socket?.disconnect()
            socket = IO.socket("${serverUrl}mobile", options)
            socket?.on("ticket_chat_added", newMessageListener)
            // Runs the reconnect handling once now, then again on every "connect" event.
            chatReconnectEventListener.onReconnect()
            socket?.on("connect", chatReconnectEventListener)

            socket?.connect()

            Logger.log("Chat web socket connected.")
        } catch (e: Exception) {
            Logger.log("Failed to connect chat websocket.", e)
        }
    }

    fun disconnect() {
        try {
            // Only a missing socket returns early: one that is not connected (e.g. reconnecting) is
            // closed and cleared too.
            if (socket == null) {
                return
            }

            socket?.disconnect()
            // Clearing the field lets the next connect build a fresh socket.
            socket = null
            Logger.log("Chat web socket disconnected.")
        } catch (e: Exception) {
            Logger.log("Failed to disconnect socket server.", e)
        }
    }
}
